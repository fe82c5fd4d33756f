/*
 * Checks that MainCanvas.resetGameValues clears progress in both obscured preference files while
 * it keeps the premium purchase flag. Both statics are first pointed at fresh wrappers over the
 * app's preferences, because the reset works on whichever objects MainCanvas holds.
 */
package sk.minotra.zombiesnguns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import sk.minotra.zombiesnguns.util.ObscuredSharedPreferences;

@RunWith(RobolectricTestRunner.class)
public class MainCanvasResetGameValuesTest {

	@Test
	public void resetGameValuesKeepsPremiumBought() {
		Context c = RuntimeEnvironment.getApplication();
		MainCanvas.gameSaves = new ObscuredSharedPreferences(c, c.getSharedPreferences("game_saves", Context.MODE_PRIVATE));
		MainCanvas.fbSaves = new ObscuredSharedPreferences(c, c.getSharedPreferences("cUi9yHJ", Context.MODE_PRIVATE));
		MainCanvas.saveGameValue("premiumBought", true);
		MainCanvas.saveGameValue("shopController.coins", 900);
		// This key goes through the editor instead of saveGameValue, so it lands in the second
		// file and not in the game save.
		MainCanvas.fbSaves.edit().putInt("liked", 1).commit();

		MainCanvas.resetGameValues();

		assertTrue(MainCanvas.gameSaves.getBoolean("premiumBought", false));
		assertEquals(0, MainCanvas.gameSaves.getInt("shopController.coins", 0));
		assertFalse(MainCanvas.fbSaves.contains("liked"));
	}
}
