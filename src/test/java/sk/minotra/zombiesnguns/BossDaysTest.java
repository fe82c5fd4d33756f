package sk.minotra.zombiesnguns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sk.minotra.zombiesnguns.DayKindsTest.*;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * Boss days: the bosses of days 14 and 29, the red mini-bosses of day 27. Where only the boss matters
 * the day's zombies count as killed, so none come.
 */
@RunWith(GameTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class BossDaysTest {

	/** Boss animations (boss.anu): the slam, death, escape. */
	static final int SLAM = 1, DIES = 2, FLEES = 4;

	/** The boss low on life, the hero turns to it and fires. */
	static void killTheBoss(ScreenGame g) {
		g.specialDataObjectLife = 1;
		Play.tap(g.player.posX < g.specialDataPosX ? RIGHT_X : LEFT_X, BUTTONS_Y);
		hold(FIRE_X, true);
	}

	@Test
	public void day14SlamsAreDodgedByJumpingAndTheBossFlees() {
		int level = 13;
		ScreenGame g = play(level);
		g.enemiesKilledWithWeapon[0] = Levels.getAllReqEnemiesForLevel(level);
		assertTrue(soon(() -> g.bossPlayer.getAnimation() == SLAM, 8000));
		int life = g.player.life;
		assertTrue(soon(() -> g.bossPlayer.getAnimation() != SLAM, 3000));
		assertTrue(g.player.life < life); // the hero stood
		// crouched on a jump button, the hero jumps as the next slam comes
		hold(JUMP_X, true);
		assertTrue(soon(() -> g.bossPlayer.getAnimation() == SLAM || g.bossAttackDelay.getRemainingTime() < 150, 8000));
		hold(JUMP_X, false);
		life = g.player.life;
		assertTrue(soon(() -> g.bossPlayer.getAnimation() == SLAM, 3000));
		assertTrue(soon(() -> g.bossPlayer.getAnimation() != SLAM, 3000));
		assertEquals(life, g.player.life);
		assertTrue(Play.waitFor(() -> !g.player.isJumping(), 3000));
		killTheBoss(g);
		assertTrue(Play.waitFor(() -> g.bossPlayer.getAnimation() == FLEES, 10000));
		assertTrue(result(g, 15000));
		hold(FIRE_X, false);
		next(g, level);
	}

	@Test
	public void day29SlamKillsAHeroLowOnLife() {
		int level = 28;
		ScreenGame g = play(level);
		g.enemiesKilledWithWeapon[0] = Levels.getAllReqEnemiesForLevel(level);
		g.player.life = 5;
		assertFalse(result(g, 15000));
		assertEquals(0, g.player.life);
		assertEquals(8000, g.specialDataObjectLife);
		assertEquals(level, Saved.prefs().getInt("Levels.currentLevel", -1));
	}

	@Test
	public void day27CompanionsFightRedMiniBosses() {
		int level = 26;
		ScreenGame g = play(level);
		assertEquals(2, g.companionsForLevel.length);
		// the day's brain, indian and farmer zombies are red mini-bosses with three times the life
		int[] life = { Enemy.ENEMY1_CURRENT_LIFE, 0, Enemy.ENEMY3_CURRENT_LIFE, Enemy.ENEMY4_CURRENT_LIFE };
		Map<Enemy, Integer> seen = new HashMap<>();
		assertTrue(Play.waitFor(() -> {
			for (Enemy e : g.enemies) {
				if (e != null && e.alive && e.type != 1 && e.type != 4 && seen.put(e, e.life) == null) {
					assertTrue(e.isBoss);
					assertTrue(e.life > 2 * life[e.type]);
				}
			}
			return !seen.isEmpty();
		}, 15000));
		// the hero does not fire: the companions hit the zombies
		assertTrue(Play.waitFor(() -> {
			for (Enemy e : g.enemies) {
				Integer first = e == null ? null : seen.putIfAbsent(e, e.life);
				if (first != null && (!e.alive || e.life < first)) return true;
			}
			return false;
		}, 20000));
		g.enemiesKilledWithWeapon[0] = Levels.getAllReqEnemiesForLevel(level);
		assertTrue(result(g, 10000));
		next(g, level);
	}
}
