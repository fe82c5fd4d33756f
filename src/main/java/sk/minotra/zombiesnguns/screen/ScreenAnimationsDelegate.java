/*
 * Callbacks reporting that a screen's start or end animation finished.
 */
package sk.minotra.zombiesnguns.screen;

public interface ScreenAnimationsDelegate {

	void startAnimationEnded(int currentScreen);

	void endAnimationEnded(int currentScreen);
}
