// J2ME-on-Android layer, the hosting Activity (the app's launcher): a small working replacement of
// the original layer, written from the game's callers. It makes the Canvas's view with the 800x480
// back buffer, creates and starts the game's MIDlet sk.minotra.zombiesnguns.X, and hands the
// Activity's lifecycle, keys and results on to the MIDlet and the Canvas.
package inlogic.android.app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CanvasView;
import javax.microedition.midlet.MIDlet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.WindowManager;

public class InlogicMidletActivity extends Activity {

	/** The game's MIDlet, made by name. */
	static final String MIDLET = "sk.minotra.zombiesnguns.X";
	static final String NOTIFICATION_EXTRA = "sk.minotra.zombiesandguns.notification.type";

	public static InlogicMidletActivity DEFAULT_ACTIVITY;
	/** The notification extra of the intent that (re)started the Activity. */
	public static String bundleStringExtra;
	/** No sound plays while true; nothing here sets it. */
	public boolean bScreenLocked;

	private Handler handler;
	private MIDlet midlet;
	private CanvasView view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DEFAULT_ACTIVITY = this;
		MIDlet.DEFAULT_ACTIVITY = this;
		handler = new Handler(Looper.getMainLooper());
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		view = new CanvasView(this);
		Canvas.canvasSurfaceView = view;
		setContentView(view);
		bundleStringExtra = getIntent().getStringExtra(NOTIFICATION_EXTRA);
		try {
			midlet = (MIDlet) Class.forName(MIDLET).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		midlet.callStartApp();
	}

	/** A Handler on the main looper. */
	public Handler getHandler() {
		return handler;
	}

	public static boolean isDeviceWithGoodMemory() {
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		view.shown(false);
		midlet.callPauseApp();
	}

	@Override
	protected void onResume() {
		super.onResume();
		view.shown(true);
		view.getCanvas().onDefaultActivityResume();
		midlet.callStartApp();
	}

	@Override
	protected void onDestroy() {
		midlet.callDestroyApp();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		String extra = intent.getStringExtra(NOTIFICATION_EXTRA);
		if (extra != null) {
			bundleStringExtra = extra;
			view.getCanvas().onStartActivityFromNotification(extra);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (!view.getCanvas().onDefaultActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/** Key codes go to the game unchanged, but BACK, which is the game's back key -7 and is kept from the system. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getRepeatCount() == 0) {
			view.key(gameKey(keyCode), true);
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		view.key(gameKey(keyCode), false);
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyUp(keyCode, event);
	}

	private static int gameKey(int keyCode) {
		return keyCode == KeyEvent.KEYCODE_BACK ? -7 : keyCode;
	}
}
