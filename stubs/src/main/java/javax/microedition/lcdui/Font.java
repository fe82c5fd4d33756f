// J2ME-on-Android layer, Font: a small working replacement of the original layer, written from the
// game's callers (text/PreparedText only, on a path nothing constructs). It measures Android's
// default text paint, the one Graphics.drawString draws with.
package javax.microedition.lcdui;

import android.graphics.Paint;

public class Font {

	private final Paint paint = new Paint();

	public int getHeight() {
		return paint.getFontMetricsInt(null);
	}

	public int stringWidth(String s) {
		return (int) paint.measureText(s);
	}
}
