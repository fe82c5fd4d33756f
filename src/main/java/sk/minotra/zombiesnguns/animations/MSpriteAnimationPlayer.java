package sk.minotra.zombiesnguns.animations;

/**
 * A player whose anchor and orientation come from its sprite, which also hears the end of a
 * once-played animation.
 */
public class MSpriteAnimationPlayer extends MPlayer {
	private final MSprite sprite;

	public MSpriteAnimationPlayer(MSpriteData data, MSprite sprite) {
		super(data);
		this.sprite = sprite;
	}

	protected void notifyStartOfAnimation() {
	}

	protected void notifyEndOfAnimation() {
		sprite.endOfAnimation();
	}

	public byte getSpriteOrientation() {
		return sprite.getSpriteOrientation();
	}

	public int getSpriteDrawX() {
		return sprite.getSpriteDrawX();
	}

	public int getSpriteDrawY() {
		return sprite.getSpriteDrawY();
	}
}
