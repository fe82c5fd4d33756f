/*
 * Splits a string on a whole delimiter string; adjacent delimiters give empty tokens, a trailing
 * delimiter gives a final empty token, and null input gives none.
 */
package sk.minotra.zombiesnguns.text;

public class StringTokenizer {
	private String string;
	private String delim;
	
	public StringTokenizer(String aString, String aDelim) {
		string = aString;
		delim = aDelim;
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
			// With no delimiter left, the rest is returned and null ends iteration.
			string = null;
		}
		
		return result;
	}

}
