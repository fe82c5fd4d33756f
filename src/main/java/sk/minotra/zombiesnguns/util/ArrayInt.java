package sk.minotra.zombiesnguns.util;

import java.util.Arrays;

public class ArrayInt {

	/**
	 * Marks every slot empty with -9999999, the value the managers test for.
	 */
	public static void resetArray(int[] a) {
		Arrays.fill(a, -9999999);
	}
}
