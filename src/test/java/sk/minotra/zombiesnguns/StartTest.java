/*
 * Starts the game the way the launcher does and checks the screen order: the logos screen within
 * 10 s, then the main/equip menu within 20 s. After a 1.5 s pause it grabs a frame and checks that
 * two pixels of one row differ, one left of the PLAY button and one on it, so something was drawn
 * there.
 */
package sk.minotra.zombiesnguns;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import android.graphics.Bitmap;

@RunWith(GameTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartTest {

	@Test
	public void launcherShowsTheLogosThenTheMainMenu() {
		Play.start();
		assertTrue(Play.waitFor(() -> MainCanvas.activeScreenType == MainCanvas.SCREEN_LOGOS, 10000));
		assertTrue(Play.waitFor(() -> MainCanvas.activeScreenType == MainCanvas.SCREEN_MENU_EQUIP, 20000));
		Play.waitMs(1500);
		Bitmap f = Play.frame();
		// the PLAY button (60,84,120,84) stands on the left pane
		assertNotEquals(f.getPixel(30, 120), f.getPixel(65, 120));
	}
}
