/*
 * Draws one image as a layout item, taken either from the constructor directly or from
 * Resources.resImgs by index; a missing image measures and paints as nothing. The image is drawn
 * at x and y plus verticalMargin, and every height counts the margin twice, once for each side.
 */
package sk.minotra.zombiesnguns.graphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.zombiesnguns.Resources;
import sk.minotra.zombiesnguns.util.Rectangle;

public class DrawableImage implements Drawable {

	Image img;
	/**
	 * -1 means no resource index; the index is used only when img is null.
	 */
	int imgIdx = -1;
	int x = 0;
	int y = 0;
	int verticalMargin = 0;
	int yOffset = 0;

	public DrawableImage(int imgIdx, int verticalMargin, int x, int y) {
		super();
		this.x = x;
		this.y = y;
		this.verticalMargin = verticalMargin;
		this.imgIdx = imgIdx;
	}

	public DrawableImage(Image img, int verticalMargin, int x, int y) {
		super();
		this.x = x;
		this.y = y;
		this.verticalMargin = verticalMargin;
		this.img = img;
	}

	/**
	 * y accumulates across calls while yOffset keeps only the last value, which getHeight adds.
	 * For example, two calls with 5 move y by 10 but grow the height by 5.
	 */
	public void addYOffset(int val) {
		yOffset = val;
		y += val;
	}

	/**
	 * Returns the shifted y position, not the stored offset.
	 */
	public int getYOffset() {
		return y;
	}

	/**
	 * Bottom edge including both margins: y 10, image height 40 and margin 5 give 60, with the
	 * image itself drawn from 15.
	 */
	public int getBottom() {
		if (img == null) {
			if (imgIdx != -1) {
				if (Resources.resImgs[imgIdx] != null) {
					return y + Resources.resImgs[imgIdx].getHeight() + verticalMargin * 2;
				} else {
					return 0;
				}
			} else {
				return 0;
			}

		} else {
			if (img != null) {
				return y + img.getHeight() + verticalMargin * 2;
			} else {
				return 0;
			}
		}
	}

	public int getWidth() {
		if (img == null) {
			if (imgIdx != -1) {
				if (Resources.resImgs[imgIdx] != null) {
					return Resources.resImgs[imgIdx].getWidth();
				} else {
					return 0;
				}

			} else {
				return 0;
			}

		} else {
			if (img != null) {
				return img.getWidth();
			} else {
				return 0;
			}
		}
	}

	public int getHeight() {
		int _res = 0;

		if (img == null) {
			if (imgIdx != -1) {
				if (Resources.resImgs[imgIdx] != null) {
					_res = Resources.resImgs[imgIdx].getHeight() + verticalMargin * 2 + yOffset;
				} else {
					_res = 0;
				}

			} else {
				_res = 0;
			}

		} else {
			if (img != null) {
				_res = img.getHeight() + verticalMargin * 2 + yOffset;
			} else {
				_res = 0;
			}
		}

		return _res;
	}

	public void paint(Graphics g) {
		if (img == null) {
			if (imgIdx != -1) {
				if (Resources.resImgs[imgIdx] != null) {
					g.drawImage(Resources.resImgs[imgIdx], x, y + verticalMargin, 96);
				}
			}

		} else {
			if (img != null) {
				g.drawImage(img, x, y + verticalMargin, 96);
			}
		}
	}

	public void paintWithOffsetHCentered(Graphics g, int xOffset, int yOffset, Rectangle clip) {
		if (img == null) {
			if (imgIdx != -1) {
				if (Resources.resImgs[imgIdx] != null) {
					g.drawImage(Resources.resImgs[imgIdx], x + xOffset, y + verticalMargin + yOffset, 80);
				}
			}

		} else {
			if (img != null) {
				g.drawImage(img, x + xOffset, y + verticalMargin + yOffset, 80);
			}
		}
	}

	public void paintWithOffset(Graphics g, int xOffset, int yOffset, Rectangle clip) {
		if (img == null) {
			if (imgIdx != -1) {
				if (Resources.resImgs[imgIdx] != null) {
					g.drawImage(Resources.resImgs[imgIdx], x + xOffset, y + verticalMargin + yOffset, Graphics.TOP | Graphics.LEFT);
				}
			}

		} else {
			if (img != null) {
				g.drawImage(img, x + xOffset, y + verticalMargin + yOffset, Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	/**
	 * Only an image passed in directly is recycled; images held by index in Resources.resImgs are
	 * not touched.
	 */
	public void releaseData() {
		if (img != null) {
			if (img.getBitmap() != null) {
				Resources.recycleBitmap(img);
				img.finalizeBitmap();
			}
		}
	}

}
