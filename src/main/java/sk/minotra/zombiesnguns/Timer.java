package sk.minotra.zombiesnguns;

/**
 * One-shot millisecond timer polled by update(); it has no thread of its own. start() begins
 * counting from 0. When the elapsed time reaches the duration the timer finishes and calls
 * fireTimer(tag) on its delegate once. A negative duration never expires (the count-up clock).
 * With reverse set, getMiliseconds, getSeconds and getMinutes count down (remaining time),
 * otherwise up (elapsed time).
 */
public class Timer {

	public long elapsedTime = 0;
	public int duration;
	public boolean reverse = false;

	private TimerDelegate delegate = null;
	private int tag = 0;

	private boolean running = false;
	private boolean paused = false;
	private long startTime = 0;
	private long pauseStart = 0;
	private long pausedTotal = 0;

	public Timer(int ms) {
		this(ms, null, 0, false);
	}

	public Timer(int ms, TimerDelegate d) {
		this(ms, d, 0, false);
	}

	public Timer(int ms, TimerDelegate d, int tag) {
		this(ms, d, tag, false);
	}

	public Timer(int ms, TimerDelegate d, int tag, boolean reverse) {
		reset(ms, d, tag, reverse);
	}

	/**
	 * Keeps delegate, tag and reverse.
	 */
	public void reset(int ms) {
		reset(ms, delegate, tag, reverse);
	}

	/**
	 * Keeps the tag and reverse: the shop re-arms its tag 1 timer this way.
	 */
	public void reset(int ms, TimerDelegate d) {
		reset(ms, d, tag, reverse);
	}

	public void reset(int ms, TimerDelegate d, int tag) {
		reset(ms, d, tag, false);
	}

	/**
	 * Arms the timer without starting it; start() follows.
	 */
	public void reset(int ms, TimerDelegate d, int tag, boolean reverse) {
		this.duration = ms;
		this.delegate = d;
		this.tag = tag;
		this.reverse = reverse;
		running = false;
		paused = false;
		elapsedTime = 0;
	}

	/**
	 * Starts (or restarts) counting from 0 and clears a pause.
	 */
	public void start() {
		startTime = System.currentTimeMillis();
		pausedTotal = 0;
		paused = false;
		running = true;
		elapsedTime = 0;
	}

	/**
	 * Returns true while the timer runs (or is paused), false before start and after expiry. The
	 * callback comes last, since a delegate often re-arms this same timer inside fireTimer.
	 */
	public boolean update() {
		if (!running) {
			return false;
		}
		if (paused) {
			return true;
		}
		elapsedTime = System.currentTimeMillis() - startTime - pausedTotal;
		if (duration >= 0 && elapsedTime >= duration) {
			elapsedTime = duration;
			running = false;
			if (delegate != null) {
				delegate.fireTimer(tag);
			}
			return false;
		}
		return true;
	}

	public void pause() {
		if (running && !paused) {
			paused = true;
			pauseStart = System.currentTimeMillis();
		}
	}

	public void resume() {
		if (paused) {
			paused = false;
			pausedTotal += System.currentTimeMillis() - pauseStart;
		}
	}

	public boolean isPaused() {
		return paused;
	}

	public int getRemainingTime() {
		return (int) Math.max(0, duration - elapsedTime);
	}

	public int getMiliseconds() {
		return reverse ? getRemainingTime() : (int) elapsedTime;
	}

	/**
	 * Whole seconds in total (not the 0-59 part), rounded down.
	 */
	public int getSeconds() {
		return getMiliseconds() / 1000;
	}

	public int getMinutes() {
		return getSeconds() / 60;
	}
}
