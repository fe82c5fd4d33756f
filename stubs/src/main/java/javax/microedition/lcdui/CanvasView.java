// J2ME-on-Android layer, the Canvas's view: a small working replacement of the original layer,
// written from the game's callers. It holds the 800x480 back buffer and its one persistent screen
// Graphics, draws the buffer stretched over the view, and turns Android's touches into the
// Canvas's pointer calls in back-buffer coordinates, each finger with its id.
package javax.microedition.lcdui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public class CanvasView extends View {

	static final int WIDTH = 800, HEIGHT = 480;

	private final Bitmap buffer = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
	private final Graphics graphics = new Graphics(buffer);
	private final Paint scaling = new Paint(Paint.FILTER_BITMAP_FLAG);
	/** The canvas shown, set by the Canvas constructor. */
	Canvas canvas;

	public CanvasView(Context context) {
		super(context);
	}

	/** The screen Graphics, the same one every frame; its clip starts as the whole 800x480. */
	public Graphics getGraphics() {
		return graphics;
	}

	public Canvas getCanvas() {
		return canvas;
	}

	/** A key from the Activity, for the next repaint(). */
	public void key(int keyCode, boolean pressed) {
		canvas.post(pressed ? Canvas.KEY_PRESSED : Canvas.KEY_RELEASED, keyCode);
	}

	/** The Activity resumed (true) or paused (false). */
	public void shown(boolean shown) {
		if (shown) {
			canvas.showNotify();
		} else {
			canvas.hideNotify();
		}
	}

	void paintFrame(Canvas c) {
		synchronized (buffer) {
			c.paint(graphics);
		}
		postInvalidate();
	}

	@Override
	protected void onDraw(android.graphics.Canvas c) {
		synchronized (buffer) {
			c.drawBitmap(buffer, null, new Rect(0, 0, getWidth(), getHeight()), scaling);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int count = e.getPointerCount();
		switch (e.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				pointer(Canvas.POINTER_PRESSED, e, e.getActionIndex(), count);
				break;
			case MotionEvent.ACTION_MOVE:
				for (int i = 0; i < count; i++) {
					pointer(Canvas.POINTER_DRAGGED, e, i, count);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				pointer(Canvas.POINTER_RELEASED, e, e.getActionIndex(), count);
				break;
			case MotionEvent.ACTION_CANCEL:
				for (int i = 0; i < count; i++) {
					pointer(Canvas.POINTER_RELEASED, e, i, count - i);
				}
				break;
		}
		return true;
	}

	private void pointer(int type, MotionEvent e, int i, int count) {
		canvas.post(type, (int) (e.getX(i) * WIDTH / getWidth()), (int) (e.getY(i) * HEIGHT / getHeight()), e.getPointerId(i), count);
	}
}
