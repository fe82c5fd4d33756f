// J2ME-on-Android layer, Graphics: a small working replacement of the original layer, written from
// the game's callers. It draws with android.graphics.Canvas into a Bitmap (the screen's 800x480
// back buffer, or a mutable Image). Anchors use the game's own bit values (Common.java's legend),
// not MIDP's.
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

public class Graphics {

	public static final int BASELINE = 1, BOTTOM = 2, LEFT = 4, RIGHT = 8, TOP = 16, VCENTER = 32, HCENTER = 64;

	/** Per MIDP transform (Sprite.TRANS_*): whether it mirrors, and the clockwise rotation after that. */
	private static final boolean[] MIRRORED = { false, true, true, false, true, false, false, true };
	private static final int[] ROTATION = { 0, 180, 0, 180, 270, 90, 270, 90 };

	private android.graphics.Canvas canvas;
	private final int base;
	/** The clip in absolute (untranslated) pixels. */
	private final Region clip;
	private int tx, ty;

	private int color = 0xFF000000, alpha = 255;
	private boolean blending, tintWithColor, filterBitmap;
	private ColorFilter filter;
	private final Paint paint = new Paint(), imagePaint = new Paint();

	Graphics(Bitmap target) {
		canvas = new android.graphics.Canvas(target);
		base = canvas.save();
		clip = new Region(0, 0, target.getWidth(), target.getHeight());
		applyClip();
	}

	/** Android's clip can only shrink, so the clip is kept as a Region and applied afresh. */
	private void applyClip() {
		canvas.restoreToCount(base);
		canvas.save();
		if (clip.isRect() || clip.isEmpty()) {
			canvas.clipRect(clip.getBounds());
		} else {
			canvas.clipPath(clip.getBoundaryPath());
		}
		canvas.translate(tx, ty);
	}

	public void translate(int dx, int dy) {
		tx += dx;
		ty += dy;
		canvas.translate(dx, dy);
	}

	public int getTranslateX() {
		return tx;
	}

	public int getTranslateY() {
		return ty;
	}

	public void setClip(int x, int y, int w, int h) {
		clip.set(x + tx, y + ty, x + tx + w, y + ty + h);
		applyClip();
	}

	private void clipOp(int x, int y, int w, int h, Region.Op op) {
		clip.op(x + tx, y + ty, x + tx + w, y + ty + h, op);
		applyClip();
	}

	public void clipRect(int x, int y, int w, int h) {
		clipOp(x, y, w, h, Region.Op.INTERSECT);
	}

	public void clipAdd(int x, int y, int w, int h) {
		clipOp(x, y, w, h, Region.Op.UNION);
	}

	public void clipSubtract(int x, int y, int w, int h) {
		clipOp(x, y, w, h, Region.Op.DIFFERENCE);
	}

	/** The clip getters give the bounding box of the clip, relative to the translation. */
	public int getClipX() {
		return clip.getBounds().left - tx;
	}

	public int getClipY() {
		return clip.getBounds().top - ty;
	}

	public int getClipWidth() {
		return clip.getBounds().width();
	}

	public int getClipHeight() {
		return clip.getBounds().height();
	}

	/** A colour with alpha 0 is the game's plain RGB and counts as opaque. */
	public void setColor(int c) {
		color = (c >>> 24) == 0 ? c | 0xFF000000 : c;
	}

	public void setARGB(int a, int r, int g, int b) {
		color = (a << 24) | (r << 16) | (g << 8) | b;
	}

	/** Alpha (0..255) of the following image draws. */
	public void setAlpha(int a) {
		alpha = a;
	}

	public void setFilterBitmap(boolean filter) {
		filterBitmap = filter;
	}

	/** Tints the following image draws with the colour current at draw time. */
	public void enableColorBlending() {
		blending = true;
		tintWithColor = true;
		filter = null;
	}

	/** Blending on; the filter comes from the next setColorWithFilter. */
	public void enableColorBlendingWithoutFilter() {
		blending = true;
		tintWithColor = false;
		filter = null;
	}

	public void setColorWithFilter(int c, LightingColorFilter f) {
		setColor(c);
		filter = f;
	}

	public void disableColorBlending() {
		blending = false;
		filter = null;
	}

	private Paint shapePaint(Paint.Style style) {
		paint.setColor(color);
		paint.setStyle(style);
		return paint;
	}

	/** Images: the alpha, filtering and, while blending, the colour's tint at the colour's alpha. */
	private Paint imagePaint() {
		int a = alpha;
		ColorFilter f = null;
		if (blending) {
			a = a * (color >>> 24) / 255;
			f = tintWithColor ? new PorterDuffColorFilter(color | 0xFF000000, PorterDuff.Mode.SRC_ATOP) : filter;
		}
		imagePaint.setAlpha(a);
		imagePaint.setColorFilter(f);
		imagePaint.setFilterBitmap(filterBitmap);
		imagePaint.setAntiAlias(filterBitmap);
		return imagePaint;
	}

	public void fillRect(int x, int y, int w, int h) {
		if (w > 0 && h > 0) {
			canvas.drawRect(x, y, x + w, y + h, shapePaint(Paint.Style.FILL));
		}
	}

	/** MIDP outline: covers w+1 by h+1 pixels. */
	public void drawRect(int x, int y, int w, int h) {
		if (w >= 0 && h >= 0) {
			canvas.drawRect(x + 0.5f, y + 0.5f, x + w + 0.5f, y + h + 0.5f, shapePaint(Paint.Style.STROKE));
		}
	}

	public void fillRoundRect(int x, int y, int w, int h, int arcW, int arcH) {
		if (w > 0 && h > 0) {
			canvas.drawRoundRect(x, y, x + w, y + h, arcW / 2f, arcH / 2f, shapePaint(Paint.Style.FILL));
		}
	}

	/** Dashes and gaps of step pixels each. */
	public void drawDottedLine(int x1, int y1, int x2, int y2, float step) {
		Paint p = shapePaint(Paint.Style.STROKE);
		p.setPathEffect(new DashPathEffect(new float[] { step, step }, 0));
		canvas.drawLine(x1 + 0.5f, y1 + 0.5f, x2 + 0.5f, y2 + 0.5f, p);
		p.setPathEffect(null);
	}

	public void drawString(String s, int x, int y, int anchor) {
		Paint p = shapePaint(Paint.Style.FILL);
		Paint.FontMetrics fm = p.getFontMetrics();
		float baseline = (anchor & BASELINE) != 0 ? y
				: (anchor & VCENTER) != 0 ? y - (fm.ascent + fm.descent) / 2
				: (anchor & BOTTOM) != 0 ? y - fm.descent : y - fm.ascent;
		canvas.drawText(s, anchorX(x, (int) p.measureText(s), anchor), baseline, p);
	}

	private static int anchorX(int x, int w, int anchor) {
		return (anchor & HCENTER) != 0 ? x - w / 2 : (anchor & RIGHT) != 0 ? x - w : x;
	}

	private static int anchorY(int y, int h, int anchor) {
		return (anchor & VCENTER) != 0 ? y - h / 2 : (anchor & BOTTOM) != 0 ? y - h : y;
	}

	/** A missing or released image draws nothing. */
	private static Bitmap bitmapOf(Image img) {
		Bitmap b = img == null ? null : img.getBitmap();
		return b == null || b.isRecycled() ? null : b;
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		Bitmap b = bitmapOf(img);
		if (b != null) {
			canvas.drawBitmap(b, anchorX(x, b.getWidth(), anchor), anchorY(y, b.getHeight(), anchor), imagePaint());
		}
	}

	/** MIDP: the anchor places the transformed region. */
	public void drawRegion(Image src, int xSrc, int ySrc, int w, int h, int transform, int xDst, int yDst, int anchor) {
		Bitmap b = bitmapOf(src);
		if (b == null) {
			return;
		}
		Matrix m = new Matrix();
		if (MIRRORED[transform]) {
			m.setScale(-1, 1);
		}
		m.postRotate(ROTATION[transform]);
		RectF r = new RectF(0, 0, w, h);
		m.mapRect(r);
		m.postTranslate(anchorX(xDst, (int) r.width(), anchor) - r.left, anchorY(yDst, (int) r.height(), anchor) - r.top);
		canvas.save();
		canvas.concat(m);
		canvas.drawBitmap(b, new Rect(xSrc, ySrc, xSrc + w, ySrc + h), new RectF(0, 0, w, h), imagePaint());
		canvas.restore();
	}

	/** (x,y) is the top-left of the unturned image; it turns by degrees about its centre. */
	public void drawImageRotated(Image img, int x, int y, float degrees) {
		drawImageRotated(img, x, y, degrees, 1f);
	}

	public void drawImageRotated(Image img, int x, int y, float degrees, float scale) {
		Bitmap b = bitmapOf(img);
		if (b == null) {
			return;
		}
		float cx = x + b.getWidth() / 2f, cy = y + b.getHeight() / 2f;
		canvas.save();
		canvas.rotate(degrees, cx, cy);
		canvas.scale(scale, scale, cx, cy);
		canvas.drawBitmap(b, x, y, imagePaint());
		canvas.restore();
	}

	/** Drawing into a mutable image is finished; the image stays drawable. */
	public void releaseData() {
		canvas = null;
	}
}
