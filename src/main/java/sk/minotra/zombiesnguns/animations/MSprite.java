package sk.minotra.zombiesnguns.animations;

/**
 * An object that an MSpriteAnimationPlayer draws: it gives the anchor (the foot point of a
 * character), the orientation (0 as drawn in the file, 1 mirrored) and hears when a once-played
 * animation has ended.
 */
public interface MSprite {
	int getSpriteDrawX();

	int getSpriteDrawY();

	byte getSpriteOrientation();

	void endOfAnimation();
}
