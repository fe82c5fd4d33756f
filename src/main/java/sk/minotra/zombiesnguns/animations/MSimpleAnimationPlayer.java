package sk.minotra.zombiesnguns.animations;

/**
 * A player that keeps its own anchor and orientation; it counts as playing from setAnimation until
 * a once-played animation ends.
 */
public class MSimpleAnimationPlayer extends MPlayer {
	private int spriteX;
	private int spriteY;
	private byte orientation = 0;
	private boolean playing = false;

	public MSimpleAnimationPlayer(MSpriteData data, int spriteX, int spriteY) {
		super(data);
		this.spriteX = spriteX;
		this.spriteY = spriteY;
	}

	public void setSpriteX(int x) {
		spriteX = x;
	}

	public void setSpriteY(int y) {
		spriteY = y;
	}

	public void setSpriteOrientation(byte o) {
		orientation = o;
	}

	public boolean isPlaying() {
		return playing;
	}

	protected void notifyStartOfAnimation() {
		playing = true;
	}

	protected void notifyEndOfAnimation() {
		playing = false;
	}

	public byte getSpriteOrientation() {
		return orientation;
	}

	public int getSpriteDrawX() {
		return spriteX;
	}

	public int getSpriteDrawY() {
		return spriteY;
	}
}
