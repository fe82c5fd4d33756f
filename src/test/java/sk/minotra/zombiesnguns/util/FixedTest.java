/*
 * Checks the whole-degree sine and cosine of two fixed-point helpers, Fixed where 65536 is 1.0 and
 * MathFP where 256 is 1.0, plus a Fixed multiply that converts back to 6.
 */
package sk.minotra.zombiesnguns.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FixedTest {

	@Test
	public void sinAndCosTakeWholeDegrees() {
		assertEquals(0, Fixed.sin(0));
		assertEquals(65536, Fixed.sin(90));
		assertEquals(0, Fixed.sin(180));
		assertEquals(65536, Fixed.cos(0));
		assertEquals(0, Fixed.cos(90));
		assertEquals(-65536, Fixed.cos(180));
		assertEquals(6, Fixed.fixedToInt(Fixed.mul(Fixed.intToFixed(3), Fixed.intToFixed(2))));

		assertEquals(0, MathFP.SIN(0));
		assertEquals(256, MathFP.SIN(90));
		assertEquals(0, MathFP.SIN(180));
		assertEquals(256, MathFP.COS(0));
		assertEquals(0, MathFP.COS(90));
		assertEquals(-256, MathFP.COS(180));
		// -450 degrees is 270 after whole turns, whose sine is -1, so -256.
		assertEquals(-256, MathFP.SIN(-450)); // the selector's angle falls without bound
	}
}
