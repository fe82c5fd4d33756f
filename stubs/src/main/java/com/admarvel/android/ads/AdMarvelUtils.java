// Stand-in for the AdMarvel ad mediation SDK (can't be had here): a plain replacement written
// from the game's callers. Initialising does nothing.
package com.admarvel.android.ads;

import android.content.Context;

import java.util.Map;

public class AdMarvelUtils {

	public enum SDKAdNetwork { ADCOLONY }

	public static void initialize(Context context, Map<SDKAdNetwork, String> publisherIds) {
	}
}
