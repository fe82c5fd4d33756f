// J2ME-on-Android layer, Sprite: a small working replacement of the original layer, written from the
// game's callers. Frames are cut row by row from a sheet; the sprite draws its current frame at
// its position through Graphics.
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite {

	public static final int TRANS_NONE = 0, TRANS_MIRROR_ROT180 = 1, TRANS_MIRROR = 2, TRANS_ROT180 = 3,
			TRANS_MIRROR_ROT270 = 4, TRANS_ROT90 = 5, TRANS_ROT270 = 6, TRANS_MIRROR_ROT90 = 7;

	private final Image image;
	private final int frameWidth, frameHeight, columns, rawFrameCount;
	private int[] sequence;
	private int index, x, y;

	/** Pixels left over beyond whole frames are dropped. */
	public Sprite(Image image, int frameWidth, int frameHeight) {
		this.image = image;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		columns = image.getWidth() / frameWidth;
		rawFrameCount = columns * (image.getHeight() / frameHeight);
	}

	/** An index into the frame sequence. */
	public void setFrame(int sequenceIndex) {
		index = sequenceIndex;
	}

	public int getFrame() {
		return index;
	}

	/** Wraps to 0 after the last frame of the sequence. */
	public void nextFrame() {
		index = (index + 1) % (sequence == null ? rawFrameCount : sequence.length);
	}

	public int getRawFrameCount() {
		return rawFrameCount;
	}

	public void setFrameSequence(int[] sequence) {
		this.sequence = sequence;
		index = 0;
	}

	/** The top-left of the frame. */
	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getWidth() {
		return frameWidth;
	}

	public int getHeight() {
		return frameHeight;
	}

	public void paint(Graphics g) {
		int frame = sequence == null ? index : sequence[index];
		g.drawRegion(image, frame % columns * frameWidth, frame / columns * frameHeight, frameWidth, frameHeight,
				TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
	}

	/** Frees the sheet; the sprite is not drawn again. */
	public void releaseData() {
		image.getBitmap().recycle();
		image.finalizeBitmap();
	}
}
