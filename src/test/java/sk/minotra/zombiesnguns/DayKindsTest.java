package sk.minotra.zombiesnguns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sk.minotra.zombiesnguns.Reach.*;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.util.DataSource;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.MotionEvent;
import sk.minotra.halloweenzombiemassacre.android.R;
import sk.minotra.zombiesnguns.fx.SoundManager;

/**
 * Kinds of day, each from the game's own save through the launcher. Tests set the situation up
 * through game state (object life low, the clock near its end); the game's rules decide the day.
 */
@RunWith(GameTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class DayKindsTest {

	static final int LEFT_X = 50, RIGHT_X = 170, JUMP_X = 620, FIRE_X = 750, BUTTONS_Y = 430;
	static final String SLOT = "shopController.purchasedConsumablesItems[%d].type";

	/** Day level+1 from a save with no coins (a revive needs 800) and the given (slot, type) items bought. */
	static ScreenGame play(int level, int... slots) {
		DataSource.setFileDescriptorTransform((fd, offset) -> "raw@" + offset); // music files by their place
		for (int i = 0; i < slots.length; i += 2) {
			Saved.prefs().edit().putInt(String.format(SLOT, slots[i]), slots[i + 1]).commit();
		}
		return Reach.play(level, 0);
	}

	/** Waits for the result window (OK through the end texts); true when the day was won. */
	static boolean result(ScreenGame g, long ms) {
		assertTrue(Play.waitFor(() -> {
			if (g.mode == 5 || g.mode == 6) ok(g);
			return g.mode == ScreenGame.MODE_LEVEL_END;
		}, ms));
		return (Boolean) field(g, "levelSuccess");
	}

	/** Continue on the victory window saves the next day. */
	static void next(ScreenGame g, int level) {
		tapUntil(g, "continue", () -> MainCanvas.activeScreenType != MainCanvas.SCREEN_GAME);
		assertEquals(level + 1, Saved.prefs().getInt("Levels.currentLevel", -1));
	}

	static void hold(int x, boolean down) {
		Play.touch(down ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, x, BUTTONS_Y);
	}

	/** Play.waitFor polling often, for what lasts a fraction of a second. */
	static boolean soon(BooleanSupplier c, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!c.getAsBoolean()) {
			if (System.currentTimeMillis() > end) return false;
			Play.waitMs(1);
		}
		return true;
	}

	static void assertMusic(int raw) throws Exception {
		AssetFileDescriptor a = RuntimeEnvironment.getApplication().getResources().openRawResourceFd(raw);
		assertEquals(DataSource.toDataSource(a.getFileDescriptor(), a.getStartOffset(), a.getLength()),
				shadowOf((MediaPlayer) field(SoundManager.class, "apPlayer")).getDataSource());
	}

	/** Pixels of the play field in one of the colours. */
	static int pixels(int... rgb) {
		Bitmap b = Play.frame();
		int n = 0;
		for (int y = 60; y < 380; y += 2) {
			for (int x = 0; x < 800; x += 2) {
				for (int c : rgb) n += (b.getPixel(x, y) & 0xffffff) == c ? 1 : 0;
			}
		}
		return n;
	}

	@Test
	public void defendDayIsLostWhenTheObjectIsDestroyed() {
		int level = 9; // day 10: defend the well
		ScreenGame g = play(level);
		g.player.setPositionX(g.specialDataPosX + 700); // the hero is away
		g.specialDataObjectLife = 1;
		Enemy[] z = new Enemy[1]; // a zombie (not the preacher, who keeps to the hero) at the well's far side
		assertTrue(Play.waitFor(() -> {
			for (Enemy e : g.enemies) {
				if (e != null && e.alive && e.type != Enemy.ENEMY_TYPE_FARAR) z[0] = e;
			}
			return z[0] != null;
		}, 15000));
		z[0].shouldAttackOnPlayer = false;
		z[0].posX = g.specialDataPosX - 50;
		z[0].posXshifted = z[0].posX << 4;
		assertFalse(result(g, 30000));
		assertEquals(0, g.specialDataObjectLife);
		assertEquals(1, Saved.prefs().getInt("deathsInRow", 0));
		assertEquals(level, Saved.prefs().getInt("Levels.currentLevel", -1));
	}

	@Test
	public void walkDayIsWonAtTheObjectInDaylight() throws Exception {
		int level = 4; // day 5: walk to the wagon
		ScreenGame g = play(level);
		assertEquals(0, Levels.isNight);
		assertMusic(R.raw.day);
		g.player.setPositionX(g.specialDataPosX - 300);
		hold(RIGHT_X, true);
		assertTrue(result(g, 20000));
		hold(RIGHT_X, false);
		assertTrue(g.player.posX >= g.specialDataPosX);
		next(g, level);
	}

	@Test
	public void nestDayIsWonWhenTheNestFalls() {
		int level = 19; // day 20
		ScreenGame g = play(level);
		g.specialDataObjectLife = 10;
		hold(FIRE_X, true);
		assertTrue(result(g, 20000));
		hold(FIRE_X, false);
		assertTrue(g.specialDataObjectLife <= 0);
		next(g, level);
	}

	@Test
	public void timedNightIsWonWhenTheClockRunsOut() throws Exception {
		int level = 11; // day 12
		ScreenGame g = play(level);
		assertEquals(1, Levels.isNight);
		assertMusic(R.raw.night);
		assertTrue(g.gameTimer.duration >= 59000 && g.gameTimer.duration < 79000);
		g.cricketTimer.duration = 0;
		SoundPool pool = (SoundPool) field(SoundManager.class, "pSoundPool");
		assertTrue(Play.waitFor(() -> shadowOf(pool).wasResourcePlayed(R.raw.cikady_new), 5000));
		g.gameTimer.duration = (int) g.gameTimer.elapsedTime + 1000;
		assertTrue(result(g, 10000));
		next(g, level);
	}

	@Test
	public void undergroundDayHasGreyZombiesAndSlimeThatHalvesTheWalk() throws Exception {
		int level = 16; // day 17: an even day, but underground it is night
		ScreenGame g = play(level);
		assertEquals(1, Levels.isNight);
		assertMusic(R.raw.night);
		// zombies in the grey colours of tools/images.txt (mozogg, zenag, indiang, ropus, zakl), none in the day ones
		assertTrue(Play.waitFor(() -> pixels(0x6f8a6f, 0xa07090, 0xa08a70, 0x8a9a20, 0x20808a) > 200, 15000));
		assertEquals(0, pixels(0x5aa83a, 0xd04f9a, 0xe07a20, 0xa0522d, 0x7040b0));
		g.rm.createRihanica(g.player.posX + 60, MainCanvas.mainPosY, 0, g.player); // slime under the hero
		assertTrue(Play.waitFor(() -> g.player.MOVE_SPEED == g.player.DEFAULT_SPEED / 2, 2000));
		hold(RIGHT_X, true);
		assertTrue(Play.waitFor(() -> g.player.MOVE_SPEED == g.player.DEFAULT_SPEED, 5000));
		hold(RIGHT_X, false);
	}

	@Test
	public void boughtCompanionAndWagonDefenseFightThenAreUsedUp() {
		int level = 10; // day 11: defend the wagon with a gunman (companion 2) and a rifle on the wagon (defense 2)
		ScreenGame g = play(level, 0, ShopItemTypes.SIT_COMPANION_2, 3, ShopItemTypes.SIT_DEFENSE_2);
		assertEquals(3, g.companion.pickedItem.getType());
		// the hero does not fire; zombies fall to the gunman's gun (weapon 3) and to the wagon's rifle (weapon 5)
		assertTrue(Play.waitFor(() -> g.enemiesKilledWithWeapon[3] > 0 && g.enemiesKilledWithWeapon[5] > 0, 30000));
		g.enemiesKilledWithWeapon[0] = Levels.getAllReqEnemiesForLevel(level);
		assertTrue(result(g, 10000));
		next(g, level);
		assertEquals(-1, Saved.prefs().getInt(String.format(SLOT, 0), 0));
		assertEquals(-1, Saved.prefs().getInt(String.format(SLOT, 3), 0));
	}
}
