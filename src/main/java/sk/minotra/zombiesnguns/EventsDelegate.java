/*
 * Callback that EventsManager.update invokes on each registered listener when an event's timer
 * runs out.
 */
package sk.minotra.zombiesnguns;

public interface EventsDelegate {

    public void eventFired(Event event);
}
