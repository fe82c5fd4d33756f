/*
 * Checks that Keys turns raw key codes into action numbers and tracks which keys are held, in
 * static state shared by all its callers.
 */
package sk.minotra.zombiesnguns.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class KeysTest {

	@Test
	public void pressAndReleaseMapToActions() {
		Keys.resetAllPressedKeysAndActions();
		Keys.keyPressed(12);
		assertTrue(Keys.isKeyPressed(12));
		// Key 12 raises action 5 and is recorded as its source; 18 and -7 are the left and right
		// function keys and do not raise action 5.
		assertTrue(Keys.isActionPressed(5));
		assertTrue(Keys.isActionGeneratedByKey(5, 12));
		assertFalse(Keys.isFKLeft(12) || Keys.isFKRight(12));
		assertTrue(Keys.isFKLeft(18) && !Keys.isActionGeneratedByKey(5, 18));
		assertTrue(Keys.isFKRight(-7) && !Keys.isActionGeneratedByKey(5, -7));
		Keys.keyReleased(12);
		// A second release of a key that is no longer held must do no harm.
		Keys.keyReleased(12);
		assertFalse(Keys.isKeyPressed(12) || Keys.isActionPressed(5));

		// two keys for up: the action holds until both are released
		Keys.keyPressed(19);
		// Keys 19 and 9 both raise action 1, and the action stays on until the last of them is
		// released.
		Keys.keyPressed(9);
		Keys.keyReleased(9);
		assertTrue(Keys.isActionPressed(1));
		Keys.keyReleased(19);
		assertFalse(Keys.isActionPressed(1));
	}

	@Test
	public void resetClearsKeysAndActions() {
		Keys.keyPressed(21);
		Keys.keyPressed(8);
		Keys.resetAllPressedKeysAndActions();
		assertFalse(Keys.isKeyPressed(8) || Keys.isKeyPressed(21) || Keys.isActionPressed(3));
		Keys.keyPressed(21);
		assertTrue(Keys.isActionPressed(3));
		// Leaves the static state clear for any test that runs after this one.
		Keys.resetAllPressedKeysAndActions();
	}
}
