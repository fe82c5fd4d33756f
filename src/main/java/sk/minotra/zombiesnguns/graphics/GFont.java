package sk.minotra.zombiesnguns.graphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.zombiesnguns.util.Rectangle;

/**
 * Bitmap font. Glyphs sit side by side in rows of one image, and every row is image height divided
 * by row count.
 */
public class GFont {

	private Image font = null;
	private short[] charLenght = null;
	private short[] charXPos = null;
	private short[] charYPos = null;
	private char[] chrs = null;
	private int height = 0, baseLineHeight = 0, spaceWidth = 0, charSpaceWidth = 0;

	Rectangle view = new Rectangle();
	Rectangle charView = new Rectangle();

	/**
	 * Builds the font from an image holding the glyphs; a '\n' in chars starts
	 * the next row of glyphs in the image.
	 */
	public GFont(Image fontImg, char[] chars, short[] lenghts, int charSpaceWidth, int spaceWidth) {
		font = fontImg;
		charLenght = lenghts;

		this.spaceWidth = spaceWidth;
		this.charSpaceWidth = charSpaceWidth;

		int lines = 1;
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == '\n') {
				lines++;
			}
		}

		// Example: an image 60 high with two '\n' in chars gives 3 rows of 20 px each.
		this.height = fontImg.getHeight() / lines;
		// The baseline defaults to the full row height.
		this.setBaseLineHeight(height);

		// The '\n' separators take no glyph slot, so lenghts is indexed by glyph, not by position
		// in chars.
		chrs = new char[chars.length - (lines - 1)];
		charXPos = new short[chrs.length];
		charYPos = new short[chrs.length];

		int k = 0, xPos = 0, yPos = 0;
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] != '\n') {
				chrs[k] = chars[i];
				charXPos[k] = (short) xPos;
				charYPos[k] = (short) yPos;
				xPos += lenghts[k];
				k++;
			} else {
				xPos = 0;
				yPos += height;
			}
		}
	}

	public int getSpaceWidth() {
		return spaceWidth;
	}

	public void setSpaceWidth(int val) {
		spaceWidth = val;
	}

	public int getCharSpaceWidth() {
		return charSpaceWidth;
	}

	public void setCharSpaceWidth(int val) {
		charSpaceWidth = val;
	}

	/**
	 * Draw character at specified coordinates
	 * 
	 * @param g
	 * @param x
	 * @param y
	 * @param ch
	 */
	public void drawChar(Graphics g, int x, int y, char ch) {
		// Leaves the clip narrowed to this glyph cell.
		int index = getIndex(ch);
		if (index == -1) {
			return;
		}

		g.setClip(x, y, charLenght[index], height);
		g.drawImage(font, x - charXPos[index], y - charYPos[index], Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Draw string to graphics at the given anchor
	 * 
	 * @param g
	 * @param str
	 * @param x
	 * @param y
	 * @param anchor
	 */
	public void drawString(Graphics g, char[] str, int x, int y, int anchor) {
		final int length = str.length;

		// The caller's clip is saved here and restored at the end, since per-glyph drawing treats
		// it as the visible view.
		view.x = g.getClipX();
		view.y = g.getClipY();
		view.width = g.getClipWidth();
		view.height = g.getClipHeight();

		// Bit 2 makes y the bottom edge and bit 32 the vertical centre; otherwise y is the top.
		if ((anchor & 2) == 2) {
			y -= height;

		} else if ((anchor & 32) == 32) {
			y -= height / 2;

		}

		int index;

		// Bit 64 centres the string on x and then draws left to right. Characters missing from the
		// font advance by spaceWidth.
		if ((anchor & Graphics.LEFT) == Graphics.LEFT || (anchor & 64) == 64) {
			if ((anchor & 64) == 64) {
				x -= stringWidth(str) / 2;
			}

			for (int i = 0; i < length; i++) {
				index = getIndex(str[i]);

				if (index == -1) {
					x += spaceWidth;

				} else {
					drawChar(g, view, x, y, index);
					x += charLenght[index] + charSpaceWidth;
				}
			}

		} else if ((anchor & Graphics.RIGHT) == Graphics.RIGHT) {
			// RIGHT walks backwards so the last glyph ends at x. Example: glyphs 5 and 7 wide,
			// spacing 1, from x 100: the 7-wide glyph is drawn at 93, the 5-wide one at 87.
			for (int i = length - 1; i >= 0; i--) {
				index = getIndex(str[i]);

				if (index == -1) {
					x -= spaceWidth;

				} else {
					x -= charLenght[index];
					drawChar(g, view, x, y, index);
					x -= charSpaceWidth;
				}
			}
		}

		g.setClip(view.x, view.y, view.width, view.height);
	}

	/**
	 * Draw character at specified coordinates within given screen view
	 * 
	 * @param g
	 * @param view
	 * @param x
	 * @param y
	 * @param index
	 */
	private void drawChar(Graphics g, Rectangle view, int x, int y, int index) {
		// Glyphs lying wholly outside the view are skipped.
		if (charLenght[index] + x > view.x && x < view.x + view.width && height + y > view.y && y < view.y + view.height) {
			charView.x = x;
			charView.y = y;
			charView.width = charLenght[index];
			charView.height = height;

			if (x < view.x) {
				charView.x = view.x;
				charView.width = charLenght[index] - (view.x - x);
			}

			if (y < view.y) {
				charView.y = view.y;
				charView.height = height - (view.y - y);
			}

			if ((charView.x + charView.width) > (view.x + view.width)) {
				charView.width = charView.width - ((charView.x + charView.width) - (view.x + view.width));
			}

			if ((charView.y + charView.height) > (view.y + view.height)) {
				charView.height = charView.height - ((charView.y + charView.height) - (view.y + view.height));
			}

			g.drawRegion(font, charXPos[index], charYPos[index], charLenght[index], height, 0, x, y, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Get index of given character
	 * 
	 * @param ch
	 * @return index, or -1 if the font has no such character
	 */
	private int getIndex(char ch) {
		// The first match wins if a character occurs twice.
		int i;
		for (i = 0; i < chrs.length; i++) {
			if (chrs[i] == ch) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Calculate width of specified part of a char array
	 * 
	 * @param str
	 * @param offset
	 * @param length
	 * @return
	 */
	public int charsWidth(char[] str, int offset, int length) {
		int res = 0;

		// Each glyph adds its width plus charSpaceWidth, so the total includes a trailing gap;
		// unknown characters add spaceWidth only. Example: widths 5 and 7 with spacing 1 give 14.
		for (int i = offset + length - 1; i >= offset; i--) {
			int index = getIndex(str[i]);

			if (index == -1) {
				res += spaceWidth;

			} else {
				res += charLenght[index] + charSpaceWidth;
			}
		}

		return res;
	}

	/**
	 * Calculate width of specified char array
	 * 
	 * @param str
	 * @return
	 */
	public int stringWidth(char[] str) {
		int res = 0;

		// Same sum as charsWidth, over the whole array.
		for (int i = str.length - 1; i >= 0; i--) {
			int index = getIndex(str[i]);

			if (index == -1) {
				res += spaceWidth;

			} else {
				res += charLenght[index] + charSpaceWidth;
			}
		}

		return res;
	}

	public int getHeight() {
		return height;
	}

	public int getBaseLineHeight() {
		return baseLineHeight;
	}

	public void setBaseLineHeight(int height) {
		baseLineHeight = height;
	}
}
