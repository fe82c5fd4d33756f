package sk.minotra.zombiesnguns.util;

/**
 * 16.16 fixed point. sin and cos take whole degrees (any int) and return fixed point.
 */
public class Fixed {

	public static int intToFixed(int i) {
		return i << 16;
	}

	public static int fixedToInt(int f) {
		return f >> 16;
	}

	public static int mul(int a, int b) {
		return (int) (((long) a * b) >> 16);
	}

	public static int div(int a, int b) {
		return (int) (((long) a << 16) / b);
	}

	public static int sin(int deg) {
		return (int) Math.round(Math.sin(Math.toRadians(deg)) * 65536);
	}

	public static int cos(int deg) {
		return (int) Math.round(Math.cos(Math.toRadians(deg)) * 65536);
	}
}
