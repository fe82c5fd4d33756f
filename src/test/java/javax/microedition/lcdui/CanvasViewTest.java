/*
 * Robolectric test showing that a CanvasView holds its touch events until the Canvas is repainted.
 * On repaint it delivers them as pointer callbacks in back-buffer coordinates, followed by paint.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.view.MotionEvent;

import sk.minotra.zombiesnguns.GameTestRunner;

@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CanvasViewTest {

	/**
	 * Every callback appends to this list, so the assertion checks the order of calls as well as
	 * their values.
	 */
	private final List<String> calls = new ArrayList<String>();

	/**
	 * Each x,y pair becomes one pointer whose id equals its index, so "#1" means the second pair.
	 */
	private MotionEvent touch(int action, float... xyPairs) {
		int n = xyPairs.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xyPairs[2 * i];
			coords[i].y = xyPairs[2 * i + 1];
		}
		return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void touchesReachTheCanvasInBackBufferPixelsOnRepaint() {
		CanvasView view = new CanvasView(RuntimeEnvironment.getApplication());
		Canvas.canvasSurfaceView = view;
		Canvas canvas = new Canvas() {
			protected void paint(Graphics g) {
				calls.add("paint");
			}
			protected void pointerPressed(int x, int y, int id) {
				calls.add("pressed " + x + "," + y + " #" + id);
			}
			protected void pointerDragged(int x, int y, int id, int count) {
				calls.add("dragged " + x + "," + y + " #" + id + "/" + count);
			}
			protected void pointerReleased(int x, int y, int id, int count) {
				calls.add("released " + x + "," + y + " #" + id + "/" + count);
			}
		};
		// With a 400 x 240 layout, the expected coordinates are double the touch coordinates; for
		// example, 100,60 arrives as 200,120.
		view.layout(0, 0, 400, 240);
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 60));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 60, 300, 200));
		// Only pointer 0 moves, yet both pointers get a dragged call, each reporting 2 pointers
		// down.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 110, 60, 300, 200));
		// Pointer 1's release reports a count of 2 and the final UP reports 1, so the count
		// includes the pointer being lifted.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 110, 60, 300, 200));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 110, 60));
		// Nothing reaches the canvas during dispatch.
		assertEquals(0, calls.size());
		// Repaint delivers the queued events in order and only then paints.
		canvas.repaint();
		assertEquals(List.of("pressed 200,120 #0", "pressed 600,400 #1", "dragged 220,120 #0/2", "dragged 600,400 #1/2",
				"released 600,400 #1/2", "released 220,120 #0/1", "paint"), calls);
	}
}
