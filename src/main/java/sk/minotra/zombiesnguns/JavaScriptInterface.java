package sk.minotra.zombiesnguns;

import android.content.Context;

/**
 * The object the "more games" page sees as "Android". It exposes no method to the page.
 */
public class JavaScriptInterface {

	public JavaScriptInterface(Context c) {
	}
}
