package sk.minotra.zombiesnguns.animations;

import javax.microedition.lcdui.Image;

/**
 * Supplies the images of a sprite file. The array holds the image and its horizontally mirrored
 * copy, or null in place of the copy.
 */
public interface MSpriteImageLoader {
	Image[] loadImage(String spriteName, int imageId, int orientationUsedInStudio);

	Image[] loadImageClip(String spriteName, int imageId, int x, int y, int w, int h, int orientationUsedInStudio);
}
