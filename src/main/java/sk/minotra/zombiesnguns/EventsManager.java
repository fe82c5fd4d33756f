/*
 * Static registry that drives the game's timed events: update polls each event and, when one
 * reports false, hands it to every registered delegate, then drops it unless it rearms itself.
 * eventsCount and delegatesCount cache the vector sizes and are updated by every method that
 * changes the vectors.
 */
package sk.minotra.zombiesnguns;

import java.util.Vector;

import sk.minotra.zombiesnguns.util.Tools;

public class EventsManager {

    private static Vector delegates = new Vector();
    private static int delegatesCount = 0;

    private static Vector events = new Vector();
    private static int eventsCount = 0;

    public static void addDelegate(EventsDelegate d) {
        // Registering the same delegate twice has no effect, since contains matches by equals.
        if (!delegates.contains(d)) {
            delegates.addElement(d);
            delegatesCount = delegates.size();
        }
    }

    public static void addEvent(Event e) {
        events.addElement(e);
        eventsCount = events.size();
    }

    /**
     * Also removes every delegate, so listeners must register again with addDelegate afterwards.
     */
    public static void deleteAllEvents() {
        System.out.println("**************DELETING EVENTS");
        Tools.releaseVectorContent(events);
        events.removeAllElements();
        Tools.releaseVectorContent(delegates);
        delegates.removeAllElements();
        eventsCount = 0;
        delegatesCount = 0;
    }

    public static void update() {
        for (int i = 0; i < eventsCount; i++) {
            if (!((Event) events.elementAt(i)).update()) {
                for (int d = 0; d < delegatesCount; d++) {
                    if (delegates != null && delegates.elementAt(d) != null) {
                        ((EventsDelegate) delegates.elementAt(d)).eventFired((Event) events.elementAt(i));
                    }
                }
                // a delegate may have deleted all events
                if (eventsCount == 0) {
                    return;
                }
                // Only one-shot events are removed, and the return skips the remaining events for
                // this call, so at most one event is removed per update.
                if (((Event) events.elementAt(i)).timingType != Events.TYPE_RANDOM_IN_TIME_EVENT && ((Event) events.elementAt(i)).timingType != Events.TYPE_REPEATING_EVENT) {
                    events.removeElementAt(i);
                    eventsCount--;
                    return;
                }
            }
        }
    }
}
