package sk.minotra.zombiesnguns;

import sk.minotra.halloweenzombiemassacre.android.R;

/**
 * The music tracks. The SOUND_* values index GAME_SOUND_FILES, the play list that MainCanvas hands
 * to the SoundManager.
 */
public class Sounds {

	public static final int SOUND_MENU_MUSIC = 0;
	public static final int SOUND_GAME_DAY_MUSIC = 1;
	public static final int SOUND_GAME_NIGHT_MUSIC = 2;
	public static final int SOUND_CONTINUE = 3;

	public static final int[] GAME_SOUND_FILES = { R.raw.menu, R.raw.day, R.raw.night, R.raw.revive };
}
