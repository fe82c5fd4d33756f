package sk.minotra.zombiesnguns.util;

/**
 * Sine and cosine of whole degrees (any int), scaled by 256.
 */
public class MathFP {

	public static int SIN(int deg) {
		return (int) Math.round(Math.sin(Math.toRadians(deg)) * 256);
	}

	public static int COS(int deg) {
		return (int) Math.round(Math.cos(Math.toRadians(deg)) * 256);
	}
}
