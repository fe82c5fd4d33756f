// Stand-in for the maker's banner ad wrapper (an ad SDK that can't be had here): a plain
// replacement written from the game's callers. No banner is ever shown; every call does nothing.
package sk.minotra.ads;

import android.content.Context;

public class OperaBannerAd {

	public enum AdInitMode { NORMAL_MODE }

	public OperaBannerAd(Context context, String version, String appId, String zoneIds, String siteId, AdInitMode mode) {
	}

	public boolean isVisible() {
		return false;
	}

	public void hideAd() {
	}

	/** Called every frame while the reset dialogs are open: stays silent. */
	public void forceShowAd() {
	}
}
