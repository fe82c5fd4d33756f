package sk.minotra.zombiesnguns;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import sk.minotra.zombiesnguns.util.ObscuredSharedPreferences;

/** The game's own save ("game_saves"), as MainCanvas reads and writes it; tests set a save up before the start. */
public class Saved {

	public static ObscuredSharedPreferences prefs() {
		Context c = RuntimeEnvironment.getApplication();
		return new ObscuredSharedPreferences(c, c.getSharedPreferences("game_saves", Context.MODE_PRIVATE));
	}

	/** A saved game at level index level with coins; "daysInRow" makes MainCanvas load it. */
	public static void game(int level, int coins) {
		prefs().edit().putInt("daysInRow", 0).putInt("Levels.currentLevel", level).putInt("shopController.coins", coins).commit();
	}
}
