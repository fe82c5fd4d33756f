/*
 * A layout item that reports its size, paints itself in place or shifted by an offset against a
 * clip rectangle, and frees its data.
 */
package sk.minotra.zombiesnguns.graphics;

import javax.microedition.lcdui.Graphics;

import sk.minotra.zombiesnguns.util.Rectangle;

public interface Drawable {

	public int getWidth();

	public int getHeight();

	public void paint(Graphics g);

	public void paintWithOffsetHCentered(Graphics g, int xOffset, int yOffset, Rectangle clip);

	public void paintWithOffset(Graphics g, int xOffset, int yOffset, Rectangle clip);

	public void releaseData();
}
