package sk.minotra.zombiesnguns;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import inlogic.android.app.InlogicMidletActivity;

/**
 * The start command (README): the host's part only. It starts the launcher Activity as Android does, plays the
 * steps of -Dsteps, saves the 800x480 screen after each step as target/play/NN.png and prints the active screen.
 * Steps, separated by spaces: tap:X,Y  hold:X,Y  drag:X,Y  release:X,Y  key:BACK|CODE  wait:MS  (canvas pixels).
 */
@RunWith(GameTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class Play {

	public static ActivityController<InlogicMidletActivity> controller;

	public static InlogicMidletActivity start() {
		// Android plays any sound file; Robolectric's MediaPlayer must be told it is a playable one.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		controller = Robolectric.buildActivity(InlogicMidletActivity.class).setup();
		return controller.get();
	}

	/** Lets the game's own thread run for ms while the main looper does what it is asked to. */
	public static void waitMs(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		} while (System.currentTimeMillis() < end);
	}

	/** Waits at most ms for the condition; true when it came. */
	public static boolean waitFor(BooleanSupplier condition, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			waitMs(50);
		}
		return true;
	}

	public static void touch(int action, int x, int y) {
		View view = Canvas.canvasSurfaceView;
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x * view.getWidth() / 800f, y * view.getHeight() / 480f, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
		waitMs(100);
	}

	public static void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public static void key(int keyCode) {
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		waitMs(100);
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		waitMs(100);
	}

	/** The screen as the player sees it. */
	public static Bitmap frame() {
		View view = Canvas.canvasSurfaceView;
		Bitmap b = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		android.graphics.Canvas c = new android.graphics.Canvas(b);
		c.scale(800f / view.getWidth(), 480f / view.getHeight());
		view.draw(c);
		return b;
	}

	public static String activeScreen() throws Exception {
		Field f = MainCanvas.class.getDeclaredField("activeScreen");
		f.setAccessible(true);
		Object screen = f.get(null);
		return (screen == null ? "none" : screen.getClass().getSimpleName()) + " (" + MainCanvas.activeScreenType + ")";
	}

	@Test
	public void play() throws Exception {
		File dir = new File("target/play");
		dir.mkdirs();
		start();
		int n = 0;
		for (String step : System.getProperty("steps", "wait:5000").trim().split("\\s+")) {
			String[] s = step.split("[:,]");
			switch (s[0]) {
				case "tap": tap(Integer.parseInt(s[1]), Integer.parseInt(s[2])); break;
				case "hold": touch(MotionEvent.ACTION_DOWN, Integer.parseInt(s[1]), Integer.parseInt(s[2])); break;
				case "drag": touch(MotionEvent.ACTION_MOVE, Integer.parseInt(s[1]), Integer.parseInt(s[2])); break;
				case "release": touch(MotionEvent.ACTION_UP, Integer.parseInt(s[1]), Integer.parseInt(s[2])); break;
				case "key": key(s[1].matches("-?\\d+") ? Integer.parseInt(s[1]) : KeyEvent.keyCodeFromString("KEYCODE_" + s[1])); break;
				case "wait": waitMs(Long.parseLong(s[1])); break;
				default: throw new IllegalArgumentException("unknown step " + step);
			}
			File png = new File(dir, String.format("%02d.png", ++n));
			try (FileOutputStream out = new FileOutputStream(png)) {
				frame().compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("PLAY " + n + " " + step + " -> " + activeScreen() + "  " + png);
		}
	}
}
