// J2ME-on-Android layer, Image: a small working replacement of the original layer, written from the
// game's callers. An Image wraps an android.graphics.Bitmap; images are read from "/assets" + name
// on the class path (the app's AssetManager as fallback).
package javax.microedition.lcdui;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.midlet.MIDlet;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

public class Image {

	/** A hint for decoding and for new images; a PNG with alpha keeps its alpha whatever it says. */
	private static Bitmap.Config imageConfig = Bitmap.Config.ARGB_8888;

	private Bitmap bitmap;
	private final int width, height;

	Image(Bitmap bitmap) {
		this.bitmap = bitmap;
		width = bitmap.getWidth();
		height = bitmap.getHeight();
	}

	public static Image createImage(String name) throws IOException {
		InputStream in = Image.class.getResourceAsStream("/assets" + name);
		if (in == null) {
			in = MIDlet.DEFAULT_ACTIVITY.getAssets().open(name.substring(1));
		}
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = imageConfig;
			Bitmap b = BitmapFactory.decodeStream(in, null, options);
			if (b == null) {
				throw new IOException("not an image: " + name);
			}
			return new Image(b);
		} finally {
			in.close();
		}
	}

	/** A mutable image, drawn into through getGraphics(). */
	public static Image createImage(int w, int h) {
		return new Image(Bitmap.createBitmap(w, h, imageConfig));
	}

	/** src scaled by (scaleX, scaleY), then turned by rotation degrees: mirrors and quarter turns. */
	public static Image createRGBScaledImage(Image src, float scaleX, float scaleY, float rotation) {
		Matrix m = new Matrix();
		m.setScale(scaleX, scaleY);
		m.postRotate(rotation);
		return new Image(Bitmap.createBitmap(src.bitmap, 0, 0, src.width, src.height, m, false));
	}

	public static Bitmap.Config getImageConfig() {
		return imageConfig;
	}

	public static void setImageConfig(Bitmap.Config config) {
		imageConfig = config;
	}

	/** Null once finalizeBitmap() has been called. */
	public Bitmap getBitmap() {
		return bitmap;
	}

	/** Forgets the bitmap (the caller has recycled it); drawing the image then draws nothing. */
	public void finalizeBitmap() {
		bitmap = null;
	}

	public Graphics getGraphics() {
		return new Graphics(bitmap);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
