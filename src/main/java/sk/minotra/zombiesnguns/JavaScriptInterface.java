package sk.minotra.zombiesnguns;

import android.content.Context;

/**
 * The object the "more games" page sees as "Android". It exposes no method to the page.
 */
public class JavaScriptInterface {

	private final Context context;

	public JavaScriptInterface(Context c) {
		context = c;
	}
}
