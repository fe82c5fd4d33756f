package sk.minotra.zombiesnguns;

import javax.microedition.midlet.MIDlet;

import com.opera.ognsdk.Ogn;

/**
 * The game's MIDlet: creates MainCanvas and sets its game thread going.
 */
public class X extends MIDlet {

	public static X singleton;
	public static MainCanvas mainCanvas;
	public static final Ogn ogn = new Ogn();

	/**
	 * The host calls it again on every resume; only the first call of this instance starts the
	 * game.
	 */
	protected void startApp() {
		if (singleton == this) {
			return;
		}
		singleton = this;
		mainCanvas = new MainCanvas();
		mainCanvas.startGame();
	}

	/** The host itself hides and shows the canvas (hideNotify/showNotify). */
	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

	public static void quitApp() {
		singleton.destroyApp(true);
		singleton.notifyDestroyed();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
