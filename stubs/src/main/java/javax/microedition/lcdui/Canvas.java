// J2ME-on-Android layer, Canvas: a small working replacement of the original layer, written from the
// game's callers (MainCanvas subclasses it). The screen is one fixed 800x480 back buffer held by
// canvasSurfaceView; repaint() paints it synchronously on the calling thread and then shows it.
// Touches and keys that Android delivers to the view and the Activity are queued and handed to the
// pointer and key methods by the next repaint(), on the game thread, before paint.
package javax.microedition.lcdui;

import java.util.ArrayList;

import android.content.Intent;

public abstract class Canvas {

	static final int KEY_PRESSED = 0, KEY_RELEASED = 1, POINTER_PRESSED = 2, POINTER_DRAGGED = 3, POINTER_RELEASED = 4;

	/** The view with the back buffer; the InlogicMidletActivity makes it before the MIDlet starts. */
	public static CanvasView canvasSurfaceView;

	private final ArrayList<int[]> events = new ArrayList<int[]>();

	/** The new canvas is the one the view shows and sends input to. */
	protected Canvas() {
		canvasSurfaceView.canvas = this;
	}

	protected abstract void paint(Graphics g);

	/** Delivers the queued input, paints a frame into the back buffer, then shows it (MIDP: only if this canvas is the one shown). */
	public final void repaint() {
		if (canvasSurfaceView.canvas != this) {
			return;
		}
		int[][] pending;
		synchronized (events) {
			pending = events.toArray(new int[0][]);
			events.clear();
		}
		for (int[] e : pending) {
			switch (e[0]) {
				case KEY_PRESSED: keyPressed(e[1]); break;
				case KEY_RELEASED: keyReleased(e[1]); break;
				case POINTER_PRESSED: pointerPressed(e[1], e[2], e[3]); break;
				case POINTER_DRAGGED: pointerDragged(e[1], e[2], e[3], e[4]); break;
				default: pointerReleased(e[1], e[2], e[3], e[4]);
			}
		}
		canvasSurfaceView.paintFrame(this);
	}

	void post(int... event) {
		synchronized (events) {
			events.add(event);
		}
	}

	/** The Activity is already full screen (its theme). */
	public void setFullScreenMode(boolean mode) {
	}

	protected void keyPressed(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	protected void pointerPressed(int x, int y, int pointerId) {
	}

	/** pointerCount counts the fingers down. */
	protected void pointerDragged(int x, int y, int pointerId, int pointerCount) {
	}

	/** pointerCount includes the lifted finger: 1 when the last one goes up. */
	protected void pointerReleased(int x, int y, int pointerId, int pointerCount) {
	}

	protected void showNotify() {
	}

	protected void hideNotify() {
	}

	/** Activity.onActivityResult; true when handled. */
	public boolean onDefaultActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void onDefaultActivityResume() {
	}

	/** The Activity was started again by a notification carrying this extra. */
	public void onStartActivityFromNotification(String extra) {
	}
}
