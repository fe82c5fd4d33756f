/*
 * Wraps a Timer as one scheduled game event: the constructor arms the timer according to one of
 * the Events.TYPE_ timing codes, and update reports true while the timer is still running. When it
 * runs out, a timed event marks itself destroyed, while random and repeating events rearm the same
 * timer and start again. In each of these cases update then returns false, which EventsManager
 * treats as the moment to notify delegates.
 */
package sk.minotra.zombiesnguns;

public class Event {

    int timingType = -1;
    int type = -1;
    int randomTime = 0;
    int timeInMillis = 0;
    boolean destroyed = false;
    Timer timer = null;

    public Event(int timingtype, int type, int time) {
        createEvent(timingtype, type, time);
    }

    /**
     * timeInMillis is stored only for the two rearming types, as the base for their later delays.
     */
    private void createEvent(int timingType, int type, int timems) {
        switch (timingType) {
            case Events.TYPE_TIMED_EVENT:
                timer = new Timer(timems);
                timer.start();
                break;
            case Events.TYPE_RANDOM_IN_TIME_EVENT:
                timeInMillis = timems;
                randomTime = Common.getRandomUInt(timems);
                timer = new Timer(randomTime);
                timer.start();
                break;
            case Events.TYPE_REPEATING_EVENT:
                timeInMillis = timems;
                timer = new Timer(timems);
                timer.start();
                break;
        }
        this.timingType = timingType;
        this.type = type;
        destroyed = false;
    }

    /**
     * Also returns false once the event is destroyed, so a timed event that has fired keeps
     * reporting false on later calls.
     */
    public boolean update() {
        boolean result = false;
        if (!destroyed) {
            if (timer.update()) {
                destroyed = false;
            } else {
                if (timingType == Events.TYPE_TIMED_EVENT) {
                    destroyed = true;
                    return result;
                } else {
                    if (timingType == Events.TYPE_RANDOM_IN_TIME_EVENT) {
                        // The next delay is ScreenGame.getTopLimitForZombieCreating() plus a
                        // random amount based on the original time; a limit of 1000 and a draw of
                        // 300 rearm the timer for 1300.
                        randomTime = ScreenGame.getTopLimitForZombieCreating();
                        randomTime += Common.getRandomUInt(timeInMillis);
                        ScreenGame.tr("randomTime: " + randomTime);
                        if (timer == null) {
                            timer = new Timer(randomTime);
                        } else {
                            timer.reset(randomTime);
                        }

                        timer.start();
                        return result;
                    } else {
                        if (timingType == Events.TYPE_REPEATING_EVENT) {
                            if (timer == null) {
                                timer = new Timer(timeInMillis);
                            } else {
                                timer.reset(timeInMillis);
                            }
                            timer.start();
                            return result;
                        }
                    }
                }
            }

            result = true;
        }
        return result;
    }
}
