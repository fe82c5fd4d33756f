/*
 * Reads display properties from an Activity's resources and window manager and turns them into
 * short labels or pixel counts. Each method queries the platform afresh and keeps no state.
 */
package sk.minotra.zombiesnguns.inapp;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;

public class AndroidUtils {
	
	/**
	 * Matches the exact density scale factor to a bucket name, e.g. 1.5 gives "hdpi". Any other
	 * factor falls through to its decimal text, so 2.625 returns "2.625".
	 */
	public static String getDesity(Activity activity){
		String result="";
		float density= activity.getResources().getDisplayMetrics().density;
		if(density==0.75)result="ldpi";
		else if(density==1.0)result="mdpi";
		else if(density==1.5)result="hdpi";
		else if(density==2.0)result="xhdpi";
		else if(density==3.0)result="xxhdpi";
		else if(density==4.0)result="xxxhdpi";
		else result = Float.toString(density);
		return result;
	}
	
	public static int getScreenWidth(Activity activity){
		Display display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics ();
		display.getMetrics(outMetrics);
		float w=outMetrics.widthPixels;
		return (int)w;
	}
	
	public static String getScreenSize(Activity activity){
		String result="";
		// Each comparison first masks screenLayout down to its size bits. Any size value that
		// matches none of the four constants, including an undefined one, yields "> xlarge".
		if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			result="large";
		 } else if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
		    result="normal";
		 } else if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
			 result="small";
		 } else if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			 result="xlarge";
		 } else {
			 result="> xlarge";
		 }
		return result;
	}

}
