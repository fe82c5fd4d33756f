/*
 * Runs MSimpleAnimationPlayer on the game's hero.anu and sliz.anu sprite files, with a loader that
 * returns generated images. It checks frame timing, stopping at the end versus looping, and
 * drawing mirrored about the anchor both with and without a mirrored image from the loader. It
 * also checks a collision rectangle that exists on one frame and flips with the orientation.
 */
package sk.minotra.zombiesnguns.animations;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;

import sk.minotra.zombiesnguns.GameTestRunner;

@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MPlayerTest {

	/** Player's ANIMATION_FIRE_SEKERA, ANIMATION_RUN_SEKERA and ANIMATION_FIRE_MOLOTOV. */
	private static final int FIRE_SEKERA = 3, RUN_SEKERA = 21, FIRE_MOLOTOV = 8;

	/** Gives every image id a 40x30 image, red on the left half and blue on the right. */
	private static class Loader implements MSpriteImageLoader {
		/**
		 * When true the loader returns a mirrored copy as the second image; otherwise that slot is
		 * null and the player must mirror by itself.
		 */
		final boolean mirroredCopy;

		Loader(boolean mirroredCopy) {
			this.mirroredCopy = mirroredCopy;
		}

		public Image[] loadImage(String spriteName, int imageId, int orientationUsedInStudio) {
			// Left half red and right half blue, so a wrong mirror shows up in the pixels.
			Image img = Image.createImage(40, 30);
			img.getBitmap().eraseColor(0xFFFF0000);
			Graphics g = img.getGraphics();
			g.setColor(0x0000FF);
			g.fillRect(20, 0, 20, 30);
			return new Image[] { img, mirroredCopy ? Image.createRGBScaledImage(img, -1f, 1f, 0f) : null };
		}

		public Image[] loadImageClip(String spriteName, int imageId, int x, int y, int w, int h, int o) {
			return null;
		}
	}

	@Test
	public void playsFramesWithTheirDelaysThenEndsOrLoops() throws Exception {
		MSpriteData data = MSpriteLoader.loadMSprite("/480x800/hero.anu", false, new Loader(false));
		// hero.anu refers to six images, each one made by this loader.
		assertEquals(6, data.imageVector.size());
		MSimpleAnimationPlayer p = new MSimpleAnimationPlayer(data, 0, 0);
		// Offset -1 makes the animation stop on its last frame; offset 0, set further down, makes
		// it loop back to frame 0.
		p.setLoopOffset(-1);
		p.setAnimation(FIRE_SEKERA);
		int[] delays = data.delays[FIRE_SEKERA];
		int last = delays.length - 1;
		for (int f = 0; f <= last; f++) {
			// Frame 0 lasts its full delay and later frames one update fewer, because the update
			// that changes frame counts as their first. With delays {3,2,4}: 3 false updates, a
			// true one, 1 false, a true one, then 3 false.
			int waits = f == 0 ? delays[0] : Math.max(delays[f] - 1, 0);
			for (int i = 0; i < waits; i++) {
				assertEquals(f, p.getCurrentFrame());
				assertFalse(p.update());
				// the axe lands when the last frame has waited once more: Player checks delay 2
				if (f == last && i == 0) {
					assertEquals(2, p.getCurrentDelay());
				}
			}
			// The last frame has no change to report; the extra update after its waits ends
			// playback, and the frame stays on the last one.
			if (f < last) {
				assertTrue(p.update());
			}
		}
		assertTrue(p.isPlaying());
		assertFalse(p.update());
		assertFalse(p.isPlaying());
		assertEquals(last, p.getCurrentFrame());

		p.setAnimation(RUN_SEKERA);
		p.setLoopOffset(0);
		// Counts frame changes until there are as many as the animation has frames, which must
		// wrap the frame back to 0 while it keeps playing.
		for (int changes = 0; changes < p.getFrameCount();) {
			if (p.update()) {
				changes++;
			}
		}
		assertEquals(0, p.getCurrentFrame());
		assertTrue(p.isPlaying());
	}

	@Test
	public void mirroredFrameIsDrawnMirroredAboutTheAnchor() throws Exception {
		// Draws one frame three times: orientation 0, and orientation 1 with and without the
		// loader's mirrored copy.
		int[] normal = draw(new Loader(true), (byte) 0);
		int[] withCopy = draw(new Loader(true), (byte) 1);
		int[] withoutCopy = draw(new Loader(false), (byte) 1);
		int drawn = 0;
		for (int y = 0; y < 200; y++) {
			for (int x = 0; x < 300; x++) {
				// The anchor x of 150 is the middle of the 300-pixel row, so mirroring about it
				// maps x to 299 - x, and both mirrored images must match the normal one pixel for
				// pixel.
				assertEquals(normal[y * 300 + x], withCopy[y * 300 + 299 - x]);
				assertEquals(normal[y * 300 + x], withoutCopy[y * 300 + 299 - x]);
				drawn += normal[y * 300 + x] != 0 ? 1 : 0;
			}
		}
		// Makes sure the comparisons did not pass on blank images.
		assertTrue(drawn > 0);
	}

	/** The slime puddle (last frame of sliz.anu) at anchor (150, 150) on a 300x200 image. */
	private static int[] draw(Loader loader, byte orientation) throws Exception {
		MSimpleAnimationPlayer p = new MSimpleAnimationPlayer(MSpriteLoader.loadMSprite("/480x800/sliz.anu", false, loader), 150, 150);
		p.setAnimation(0);
		p.setFrame(p.getFrameCount() - 1);
		p.setSpriteOrientation(orientation);
		Image target = Image.createImage(300, 200);
		// Clears to 0, so pixels the frame does not touch compare equal.
		target.getBitmap().eraseColor(0);
		p.drawFrame(target.getGraphics());
		int[] px = new int[300 * 200];
		Bitmap b = target.getBitmap();
		b.getPixels(px, 0, 300, 0, 0, 300, 200);
		return px;
	}

	@Test
	public void molotovThrowCarriesItsCollisionRectangleOnTheLastFrameOnly() throws Exception {
		MSimpleAnimationPlayer p = new MSimpleAnimationPlayer(MSpriteLoader.loadMSprite("/480x800/hero.anu", false, new Loader(false)), 0, 0);
		p.setAnimation(FIRE_MOLOTOV);
		// Frame 0 has no rectangle, and asking for a missing index gives null.
		assertEquals(0, p.getNumberOfCollisionRect());
		assertNull(p.getCollisionRect(0));
		p.setFrame(p.getFrameCount() - 1);
		assertEquals(1, p.getNumberOfCollisionRect());
		assertArrayEquals(new int[] { 90, -20, 40, 40 }, p.getCollisionRect(0));
		p.setSpriteOrientation((byte) 1);
		// Orientation 1 mirrors x about the anchor: -(90 + 40) = -130, while y, width and height
		// stay the same.
		assertArrayEquals(new int[] { -130, -20, 40, 40 }, p.getCollisionRect(0));
		assertNull(p.getCollisionRect(1));
	}
}
