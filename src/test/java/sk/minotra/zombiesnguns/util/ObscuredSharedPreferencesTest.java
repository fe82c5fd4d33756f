/*
 * Checks that ObscuredSharedPreferences wraps a plain SharedPreferences, stores values in a form
 * that does not show them, and reads them back. A missing or unreadable value gives the default,
 * and an editor applies clear before its puts.
 */
package sk.minotra.zombiesnguns.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.SharedPreferences;

@RunWith(RobolectricTestRunner.class)
public class ObscuredSharedPreferencesTest {

	@Test
	public void readsBackWhatItWroteObscured() {
		Context c = RuntimeEnvironment.getApplication();
		SharedPreferences plain = c.getSharedPreferences("t", Context.MODE_PRIVATE);
		ObscuredSharedPreferences p = new ObscuredSharedPreferences(c, plain);
		p.edit().putInt("coins", 4711).putBoolean("premium", true).commit();

		assertEquals(4711, p.getInt("coins", 0));
		assertTrue(p.getBoolean("premium", false));
		assertTrue(p.contains("coins"));
		// The plain store holds a string for each key that does not contain the written value.
		String stored = plain.getString("coins", null);
		assertFalse(stored.contains("4711"));
		assertFalse(plain.getString("premium", null).contains("true"));

		assertEquals(-1, p.getInt("missing", -1));
		// "%%%" cannot be read back, so getInt returns the default 3 instead of throwing.
		plain.edit().putString("broken", "%%%").commit();
		assertEquals(3, p.getInt("broken", 3));

		// clear() of an editor goes before its puts, whatever the order of the calls
		ObscuredSharedPreferences.Editor e = p.edit();
		e.clear();
		e.putBoolean("premium", true);
		e.commit();
		// coins, written before, is gone while premium, put after clear, stays.
		assertFalse(p.contains("coins"));
		assertTrue(p.getBoolean("premium", false));
	}
}
