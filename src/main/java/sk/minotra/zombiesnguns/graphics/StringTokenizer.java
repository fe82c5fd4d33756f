/*
 * Splits a string on a whole delimiter string, one token per nextToken call, keeping empty tokens:
 * "a,,b" with "," yields "a", "", "b".
 */
package sk.minotra.zombiesnguns.graphics;

public class StringTokenizer {

	private String string;
	private String delim;

	public StringTokenizer(String string, String delim) {
		this.string = string;
		this.delim = delim;
	}

	public boolean hasMoreTokens() {
		return string != null;
	}

	public String nextToken() {
		String result;

		int index = string.indexOf(delim);
		if (index != -1) {
			result = string.substring(0, index);
			string = string.substring(index + delim.length());
		} else {
			result = string;
			string = null;
		}

		return result;
	}

}
