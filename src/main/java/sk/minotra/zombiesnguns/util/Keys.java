package sk.minotra.zombiesnguns.util;

import java.util.HashSet;

import javax.microedition.lcdui.Canvas;

/**
 * Which keys are held and which actions they stand for. Actions: 1 up, 2 down, 3 left, 4 right,
 * 5 fire/select. The touch code sends 12 (fire), 18 (left soft key, the positive choice) and -7
 * (right soft key, back; Android's BACK arrives as -7 too); 8 and 10 are asked for raw. MainCanvas
 * calls keyPressed before the screen's keyPressed and keyReleased after the screen's keyReleased,
 * so a key counts as held while the screen handles it. Written from the UI thread and polled from
 * the game loop, hence synchronized.
 */
public class Keys {

	public static Canvas canvas;

	private static final HashSet<Integer> pressedKeys = new HashSet<Integer>();
	private static final int[] pressedActions = new int[6];

	/**
	 * The action a key code stands for, 0 for none.
	 */
	private static int getAction(int keyCode) {
		switch (keyCode) {
			case 19: // DPAD_UP
			case 9: // 2
				return 1;
			case 20: // DPAD_DOWN
			case 15: // 8
				return 2;
			case 21: // DPAD_LEFT
			case 11: // 4
				return 3;
			case 22: // DPAD_RIGHT
			case 13: // 6
				return 4;
			case 23: // DPAD_CENTER
			case 66: // ENTER
			case 12: // 5
				return 5;
			default:
				return 0;
		}
	}

	public static synchronized void keyPressed(int keyCode) {
		if (pressedKeys.add(keyCode)) {
			pressedActions[getAction(keyCode)]++;
		}
	}

	/**
	 * Releasing a key that is not held does nothing (ScreenEquip releases once more itself).
	 */
	public static synchronized void keyReleased(int keyCode) {
		if (pressedKeys.remove(keyCode)) {
			pressedActions[getAction(keyCode)]--;
		}
	}

	public static synchronized void resetAllPressedKeysAndActions() {
		pressedKeys.clear();
		for (int i = 0; i < pressedActions.length; i++) {
			pressedActions[i] = 0;
		}
	}

	public static synchronized boolean isKeyPressed(int keyCode) {
		return pressedKeys.contains(keyCode);
	}

	public static synchronized boolean isActionPressed(int action) {
		return pressedActions[action] > 0;
	}

	public static boolean isActionGeneratedByKey(int action, int keyCode) {
		return getAction(keyCode) == action;
	}

	public static boolean isFKLeft(int keyCode) {
		return keyCode == 18;
	}

	public static boolean isFKRight(int keyCode) {
		return keyCode == -7;
	}
}
