package sk.minotra.zombiesnguns;

/**
 * Receives the expiry of a Timer, with the tag the timer was armed with.
 */
public interface TimerDelegate {

	public void fireTimer(int tag);
}
