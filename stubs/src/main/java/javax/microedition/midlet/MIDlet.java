// J2ME-on-Android layer, MIDlet: a small working replacement of the original layer, written from the
// game's callers. The hosting InlogicMidletActivity drives the lifecycle through callStartApp,
// callPauseApp and callDestroyApp, since the methods the game's MIDlet implements are protected.
package javax.microedition.midlet;

import android.app.Activity;

public abstract class MIDlet {

	/** The running Activity, set by the InlogicMidletActivity before it makes the MIDlet. */
	public static Activity DEFAULT_ACTIVITY;
	public static MIDlet DEFAULT_MIDLET;

	protected MIDlet() {
		DEFAULT_MIDLET = this;
	}

	public Activity getActivity() {
		return DEFAULT_ACTIVITY;
	}

	protected abstract void startApp() throws MIDletStateChangeException;

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional) throws MIDletStateChangeException;

	/** The MIDlet has ended: the Activity finishes. */
	public final void notifyDestroyed() {
		DEFAULT_ACTIVITY.finish();
	}

	public final void callStartApp() {
		try {
			startApp();
		} catch (MIDletStateChangeException e) {
			throw new IllegalStateException(e);
		}
	}

	public final void callPauseApp() {
		pauseApp();
	}

	public final void callDestroyApp() {
		try {
			destroyApp(true);
		} catch (MIDletStateChangeException e) {
			throw new IllegalStateException(e);
		}
	}
}
