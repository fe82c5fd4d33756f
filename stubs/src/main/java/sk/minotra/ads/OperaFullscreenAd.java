// Stand-in for the maker's fullscreen ad wrapper (an ad SDK that can't be had here): a plain
// replacement written from the game's callers. No ad is ever loaded or opened.
package sk.minotra.ads;

import android.content.Context;

public class OperaFullscreenAd {

	/** Stays false: the game loop skips its sleep and its painting while it is true. */
	public volatile boolean isOpened = false;

	public OperaFullscreenAd(Context context, String siteId) {
	}

	public void requestNewAd() {
	}

	public void showAlways() {
	}
}
