package sk.minotra.zombiesnguns.animations;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * One loaded sprite file. imageVector holds an Image[2] (image, mirrored copy or null) per image
 * id; the game swaps its entries at run time, so players read it at every draw.
 */
public class MSpriteData {
	public Vector<Image[]> imageVector = new Vector<Image[]>();
	/**
	 * delays[animation][frame]: the updates a frame waits before the next one.
	 */
	int[][] delays;
	/**
	 * parts[animation][frame][part] = {image, dx, dy, sx, sy, w, h}, dx/dy relative to the anchor.
	 * w < 0 takes the whole image. image < 0 marks a collision rectangle {x=dx, y=dy, w, h}.
	 */
	int[][][][] parts;

	/**
	 * Drops the references only: the images are shared with AnimationsLoader and ScreenGame, which
	 * release the bitmaps themselves.
	 */
	public void releaseData() {
		imageVector = null;
		delays = null;
		parts = null;
	}
}
