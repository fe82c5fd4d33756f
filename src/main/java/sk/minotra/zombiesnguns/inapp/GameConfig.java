/*
 * Holds compile-time feature switches, one mutable ad flag, and the settings used for social
 * sharing.
 */
package sk.minotra.zombiesnguns.inapp;

import sk.minotra.zombiesnguns.util.Tools;

public class GameConfig {
	
	public static final boolean ADMOB_ALLOWED=true;
	
	public static boolean ADMOB_IN_GAME=false;
	
	public static final boolean FACEBOOK_ALLOWED=true;
	
	public static final String ONLY_LANGUAGE="";
	
	public static final boolean SHOW_13_41_BONUS_IMAGES=true;
	public static final boolean SHOW_APPRATE=true;
	
	public static String[] getFacebookStuff(){
		String appid="YOUR_FACEBOOK_APP_ID";
		String pagename="zombiesandguns";
		String storeurl = Tools.getMarketUrl();
		// The order is fixed: index 0 is the app id, 1 the page name, and 2 the store URL from
		// Tools.
		String[] res={appid,pagename,storeurl};
		return res;
	}
}
