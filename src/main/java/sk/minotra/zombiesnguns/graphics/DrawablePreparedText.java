/*
 * Lays out text once, wrapped to maxW by PreparedText, and draws it within a bounds rectangle as a
 * layout item. Offset painting moves a copy of bounds and draws only when that copy intersects the
 * clip.
 */
package sk.minotra.zombiesnguns.graphics;

import javax.microedition.lcdui.Graphics;

import sk.minotra.zombiesnguns.text.PreparedText;
import sk.minotra.zombiesnguns.util.Rectangle;

public class DrawablePreparedText implements Drawable {

	PreparedText pt = null;
	int maxW = 0;
	int verticalMargin = 0;
	int align = Graphics.TOP | Graphics.LEFT;

	int yOffset = 0;

	Rectangle tmpRect = null;
	Rectangle tmpRect2 = null;
	Rectangle tmpRect3 = null;
	Rectangle tmpRect4 = null;

	Rectangle bounds;

	/**
	 * Moves bounds down by val but stores only the latest val, which getHeight adds to the text
	 * height.
	 */
	public void addYOffset(int val) {
		yOffset = val;
		bounds.y += val;
	}

	public DrawablePreparedText(GFont font, String text, int maxW, int verticalMargin, int x, int y, int align) {
		super();
		pt = new PreparedText(font);
		this.pt.prepareText(text, maxW);
		this.maxW = maxW;
		this.verticalMargin = verticalMargin;
		this.align = align;

		// The bounds height is fixed here, before any offset. tmpRect copies bounds once for
		// offset painting, so later height changes never reach it.
		bounds = new Rectangle(x, y, maxW, getHeight());
		tmpRect = new Rectangle(bounds);
	}

	public int getBottom() {
		return bounds.getBottom();
	}

	public int getWidth() {
		return maxW;
	}

	public int getHeight() {
		return pt.getTextHeight() + verticalMargin * 2 + yOffset;
	}

	public void paint(Graphics g) {
		pt.drawText(g, bounds, 0, align);
	}

	/**
	 * Draws the same way as paintWithOffset, aligning the text by align within tmpRect.
	 */
	public void paintWithOffsetHCentered(Graphics g, int xOffset, int yOffset, Rectangle clip) {
		tmpRect.x = bounds.x + xOffset;
		tmpRect.y = bounds.y + yOffset;

		tmpRect2 = tmpRect.getIntersectsRectangle(clip);

		if (tmpRect2 != null) {
			pt.drawText(g, tmpRect, 0, align);
		}
	}

	public void paintWithOffset(Graphics g, int xOffset, int yOffset, Rectangle clip) {
		tmpRect.x = bounds.x + xOffset;
		tmpRect.y = bounds.y + yOffset;

		tmpRect2 = tmpRect.getIntersectsRectangle(clip);

		if (tmpRect2 != null) {
			pt.drawText(g, tmpRect, 0, align);
		}
	}

	public void releaseData() {
		pt.release();
	}

}
