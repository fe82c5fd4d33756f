/*
 * Drives the J2ME Graphics layer against real Android bitmaps and reads pixels back to check
 * anchoring, clip regions, translation, mirrored region copies and decoding. Each test draws into
 * a fresh 40×40 image from setUp. px reads one of its pixels, where 0 means nothing was drawn, and
 * solid builds filled source images.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;

import javax.microedition.lcdui.game.Sprite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;
import android.graphics.Color;

import sk.minotra.zombiesnguns.GameTestRunner;

@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicsTest {

	private Image target;
	private Graphics g;

	@Before
	public void setUp() {
		target = Image.createImage(40, 40);
		g = target.getGraphics();
	}

	private int px(int x, int y) {
		return target.getBitmap().getPixel(x, y);
	}

	private static Image solid(int w, int h, int color) {
		Image img = Image.createImage(w, h);
		img.getBitmap().eraseColor(color);
		return img;
	}

	@Test
	public void anchorsUseTheGamesBits() {
		// A 10×10 image centred at (20, 20) covers 15..24 on both axes, so (15, 15) is red while
		// (14, 14) and (25, 25) stay empty.
		g.drawImage(solid(10, 10, Color.RED), 20, 20, 96); // centre
		assertEquals(Color.RED, px(15, 15));
		assertEquals(0, px(14, 14));
		assertEquals(0, px(25, 25));
		// Anchored right-bottom at (40, 40) it covers 30..39, which leaves the red square's (24,
		// 24) untouched.
		g.drawImage(solid(10, 10, Color.BLUE), 40, 40, Graphics.RIGHT | Graphics.BOTTOM);
		assertEquals(Color.BLUE, px(30, 30));
		assertEquals(Color.RED, px(24, 24));
	}

	@Test
	public void clipUnionSubtractAndTranslate() {
		// From an empty clip, the two adds give two 10-wide squares whose bounds span 0..30. The
		// fill lands only inside the squares, never in the gap at x 15.
		g.setClip(0, 0, 0, 0);
		g.clipAdd(0, 0, 10, 10);
		g.clipAdd(20, 0, 10, 10);
		assertEquals(30, g.getClipWidth());
		g.setColor(0x00FF00);
		g.fillRect(0, 0, 40, 40);
		assertEquals(Color.GREEN, px(25, 5));
		assertEquals(0, px(15, 5));

		g.setClip(0, 0, 40, 40);
		// Subtracting 0..30 leaves only x 30..39 drawable, so the blue fill cannot cover the
		// earlier green.
		g.clipSubtract(0, 0, 30, 40);
		g.setColor(Color.BLUE);
		g.fillRect(0, 0, 40, 40);
		assertEquals(Color.GREEN, px(5, 5));
		assertEquals(Color.BLUE, px(35, 5));

		// The two translations add up to (10, 20). The clip is set and read in translated
		// coordinates, so it covers device pixels 10..14 × 20..24 while getClipX reports 0.
		g.translate(5, 10);
		g.translate(5, 10);
		g.setClip(0, 0, 5, 5);
		assertEquals(0, g.getClipX());
		g.setColor(Color.RED);
		g.fillRect(-10, -20, 40, 40);
		assertEquals(Color.RED, px(12, 22));
		assertEquals(0, px(16, 22));
		assertEquals(0, px(12, 19));
	}

	@Test
	public void drawRegionMirrors() {
		Image src = Image.createImage(4, 1);
		src.getBitmap().setPixels(new int[] { Color.RED, Color.GREEN, Color.BLUE, Color.WHITE }, 0, 4, 0, 0, 4, 1);
		// The region is the green and blue pixels; mirrored it reads blue, green. Anchored right
		// at x 10, it fills x 8 and 9 only.
		g.drawRegion(src, 1, 0, 2, 1, Sprite.TRANS_MIRROR, 10, 0, Graphics.RIGHT);
		assertEquals(Color.BLUE, px(8, 0));
		assertEquals(Color.GREEN, px(9, 0));
		assertEquals(0, px(10, 0));
	}

	@Test
	public void decodingKeepsAlphaWhenRgb565IsAsked() throws Exception {
		Bitmap png = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
		png.setPixel(1, 0, Color.RED);
		// the class path folder of the tests
		File dir = new File(new File(getClass().getResource("/robolectric.properties").toURI()).getParent(), "assets/test");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "alpha.png"))) {
			png.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Bitmap.Config old = Image.getImageConfig();
		// The image config is static, so finally restores it even when an assertion fails.
		Image.setImageConfig(Bitmap.Config.RGB_565);
		try {
			Bitmap b = Image.createImage("/test/alpha.png").getBitmap();
			// Pixel 0 was never set, so it is transparent in the PNG, and that alpha must survive
			// the RGB_565 request.
			assertEquals(0, Color.alpha(b.getPixel(0, 0)));
			assertEquals(Color.RED, b.getPixel(1, 0));
		} finally {
			Image.setImageConfig(old);
		}
	}
}
