/*
 * A set of static helpers for the game. It pulls a number out of a price string and formats
 * integers with grouping separators. It clears and grows arrays and vectors, prints debug output,
 * and converts between dp and pixels using the activity's display density. saveClip and
 * restoreClip share one set of static clip fields, so they must be called in pairs and cannot
 * nest. Drawing helpers print digit strings from a bitmap font strip, and there are small image,
 * pixel-index, string and rounding utilities.
 */
package sk.minotra.zombiesnguns.util;

import inlogic.android.app.InlogicMidletActivity;

import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.zombiesnguns.MainCanvas;

public final class Tools {
	
	
	
	public static final String getPriceFromString(String priceWithCurrency){
		// Matches digits, a comma or dot, then digits. For example, "€1,99" yields "1,99". If no
		// such number is found, group(0) throws IllegalStateException.
		Pattern p=Pattern.compile("[0-9]+[\\,\\.][0-9]+");
		Matcher m=p.matcher(priceWithCurrency);
		m.find();
		String retVal=m.group(0);
		return retVal;
	}
	
	public static final String addThousandsSeparator(String price){
		// Throws NumberFormatException when the text is not a plain integer. The separator follows
		// the default locale; in English "1234567" becomes "1,234,567".
		int priceNum=Integer.valueOf(price);
		String retVal=NumberFormat.getIntegerInstance().format(priceNum);
		return retVal;
	}
	
	public static final void releaseArrayContent(Object[]arr){
		if(arr!=null){
			for(int i=0;i<arr.length;i++){
				arr[i]=null;
			}
		}
	}
	public static float pixelsToDp(float px) {
		return px / InlogicMidletActivity.DEFAULT_ACTIVITY.getApplicationContext().getResources().getDisplayMetrics().density;
	}

	public static float dpToPixels(float dp) {
		// With a density of 2, 10 dp becomes 20 px. pixelsToDp divides by the same factor.
		return dp * InlogicMidletActivity.DEFAULT_ACTIVITY.getApplicationContext().getResources().getDisplayMetrics().density;
	}

	public static final void releaseVectorContent(Vector vec){
		if(vec!=null){
			for(int i=0;i<vec.size();i++){
				vec.setElementAt(null, i);
			}
			// The elements are set to null and then removed, so the vector ends up empty.
			vec.clear();
		}
	}
	
	public static final int[] expandArray(int []oldArray,int expandBy){
		// The old values keep their indices, and the added tail holds zeros (or nulls in the Image
		// overload).
		int []newArray=new int[oldArray.length+expandBy];
		System.arraycopy(oldArray, 0, newArray, 0, oldArray.length);
		return newArray;
	}
	
	public static final Image[][] expandArray(Image [][]oldArray,int expandBy){
		Image[][]newArray=new Image[oldArray.length+expandBy][];
		System.arraycopy(oldArray, 0, newArray, 0, oldArray.length);
		return newArray;
	}
	
	public static final void traceArray(String s,int[][]arr){
		// Walks y as the outer loop over arr[0].length, so the array must be non-empty and every
		// row at least as long as the first.
		for(int y=0;y<arr[0].length;y++){
			for(int x=0;x<arr.length;x++){
				System.out.println(s+"["+x+"]["+y+"]: "+arr[x][y]);
			}
		}
	}
	
	public static final void traceArray(String s,char[][]arr){
		for(int y=0;y<arr[0].length;y++){
			for(int x=0;x<arr.length;x++){
				System.out.println(s+"["+x+"]["+y+"]: "+arr[x][y]);
			}
		}
	}
	
	public static final void traceArray(String s,int[]arr){
		for(int i=0;i<arr.length;i++){
				System.out.println(s+"["+i+"]: "+arr[i]);
		}
	}
	
	public static final boolean vectorContainsString(Vector<String>v,String s){
		boolean retVal=false;
		Enumeration e=v.elements();
		while(e.hasMoreElements()){
			String str=(String)e.nextElement();
			// The comparison ignores case, so "Gun" matches "gun".
			if(str.equalsIgnoreCase(s)){
				retVal=true;
				break;
			}
		}
		return retVal;
	}
	
	/**
	 * Returns a copy of the vector in reversed order (last element first).
	 */
	public static final Vector translateVector(Vector v){
		new Vector<Integer>();
		int size = v.size();
		Vector tmpV=v;
		Vector v1=new Vector<Integer>();
		for (int i = size-1; i>=0; i--) {
			v1.addElement(tmpV.elementAt(i));
		}
		return v1;
	}
	
	public static final Vector<Integer> fillVectorWithIntegers(int[]integers) {
		Vector<Integer> v=new Vector<Integer>();
		for (int i = 0, len = integers.length; i < len; i++) {
			v.addElement(integers[i]);
		}
		return v;
	}

	
	public static void dtr(String s) {
		System.out.println(s);
	}

	public static void tr(String s) {
		System.out.println(s);
	}

	/**
	 * A single saved clip shared by all callers. A second saveClip before restoreClip overwrites
	 * the first.
	 */
	private static int cX, cY, cW, cH;

	public static void saveClip(Graphics g) {
		cX = g.getClipX();
		cY = g.getClipY();
		cW = g.getClipWidth();
		cH = g.getClipHeight();
	}

	public static void restoreClip(Graphics g) {
		g.setClip(cX, cY, cW, cH);
	}

	public static void setFullClip(Graphics g) {
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
	}

	public static void fillScreen(Graphics g, int color) {
		setFullClip(g);
		g.setColor(color);
		g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
	}

	//vypise do konzoly stav pamate
	public static void printMemStats() {
		Runtime rt = Runtime.getRuntime();
		System.out.println("\t***************MemoryStatistics***********");
		System.out.println("\tfreeMemory()=" + rt.freeMemory());
		System.out.println("\ttotalMemory=" + rt.totalMemory());
		System.out.println("\tfreeMemory relative=" + (rt.totalMemory() - rt.freeMemory()));
		System.out.println("\t*****************************************");
	}
	
	
	public final static int getBarWidth(int maxPoints, int points, int maxWidth) {
		// Multiplies before dividing so small ratios are not truncated to 0. For example, max 200,
		// points 50, width 80 gives 80*50/200 = 20. Negative points give 0, and a maxPoints of 0
		// throws when points is 0 or more.
		return (points >= 0) ? maxWidth * points / maxPoints : 0;
	}
	
	
	final static String NUMBERS = "0123456789";
	final static int NUMBERS_LENGTH = NUMBERS.length();
	public final static int GRAPHICS_TOP_LEFT = Graphics.TOP | Graphics.LEFT;
	public final static int CORNER_TL=0;
	public final static int CORNER_TR=1;
	public final static int CORNER_BL=2;
	public final static int CORNER_BR=3;

	public static final void drawNumbers(final String string, final Image font, int x, int y, final Graphics g) {

		int oldClipX = g.getClipX();
		int oldClipY = g.getClipY();
		int oldClipW = g.getClipWidth();
		int oldClipH = g.getClipHeight();

		// The font image is a strip of ten equal glyph cells in the order of NUMBERS. With a
		// 100-px-wide strip each cell is 10 px.
		int cw = font.getWidth() / NUMBERS_LENGTH;
		int ch = font.getHeight();

		for (int loop = 0; loop < string.length(); loop += 1) {
			// A character that is not a digit, such as a separator, leaves a 3-px gap and draws
			// nothing.
			int index = NUMBERS.indexOf(string.charAt(loop));
			if(index<0){
				x+=3;
				continue;
			}
			// Clipping to one cell and shifting the strip left by index*cw shows only that glyph.
			// A '3' draws the strip at x-30.
			g.setClip(x, y, cw, ch);
			int xxMove = cw * (index);
			g.drawImage(font, x - xxMove, y, GRAPHICS_TOP_LEFT);
			x += cw + 1;
		}

		// Puts back the caller's clip, which the per-glyph clipping overwrote.
		g.setClip(oldClipX, oldClipY, oldClipW, oldClipH);
	}

	public final static int TRANS_V_MIRROR=2;
	public final static int TRANS_H_MIRROR=1;
	public final static int TRANS_ROT_90_RIGHT=4;
	public final static int TRANS_ROT_90_LEFT=8;
	
	public static final Image createRGBRotatedImage(Image source,int rotation) {
		Image rotatedImage = null;
		// Both mirror bits (3) are tested first so they don't fall into the horizontal-only
		// branch. The rotation bits are consulted only when neither mirror bit is set. A value
		// with none of these bits returns null.
		if ((rotation&3) == 3) { // fully mirrored == 180 degrees rotated
			rotatedImage = Image.createRGBScaledImage(source, -1f, -1f, 0f);
		} else if ((rotation & 1) == 1) { // mirrored horizontally
			rotatedImage = Image.createRGBScaledImage(source, -1f, 1f, 0f);
		} else if ((rotation & 2) == 2) { // mirrored vertically is not supported
			rotatedImage = null;
		} else if ((rotation & 8) == 8) {
			rotatedImage = Image.createRGBScaledImage(source, 1f, 1f, -90f);
		} else if ((rotation & 4) == 4) {
			rotatedImage = Image.createRGBScaledImage(source, 1f, 1f, 90f);
		}
		return rotatedImage;
	}

	public static int getPixelIndexOnCorner(int corner,int w,int h){
		int retVal=0;
		// Row-major pixel index. With w=4 and h=3: TR gives 3, BL gives 8, BR gives 11. Any other
		// corner value gives 0.
		switch(corner){
			case CORNER_TL:
				retVal=0;
			break;
			case CORNER_TR:
				retVal=w-1;
			break;
			case CORNER_BL:
				retVal=(h-1)*w;
			break;
			case CORNER_BR:
				retVal=w*h-1;
				break;
		}
		return retVal;
	}
	
	
	
	/**
	 * Replaces every occurrence, searching on after each inserted replacement, so text produced
	 * by a replacement is not searched again. For example, "a" to "b" in "aXa" gives "bXb". An
	 * empty needle leaves the haystack as it is.
	 */
	public static String replace(String needle,String replacement,String haystack){
		String result=haystack;
		int index=needle.length()==0?-1:haystack.indexOf(needle);
		if(index==0){
			result=replacement+replace(needle, replacement, haystack.substring(needle.length()));
		}
		else if(index>0){
			result=haystack.substring(0,index)+replacement+replace(needle, replacement, haystack.substring(index+needle.length()));
		}
		return result;
	}
	
	public static final int roundClassic(float val){
		// The cast truncates toward zero, then adds one when the remaining fraction is 0.5 or
		// more. So 2.5 gives 3, 2.4 gives 2, and -2.7 gives -2.
		int iVal=(int)val;
		if(val-iVal>=0.5f)iVal++;
		return iVal;
	}
	
	public static final String getMarketUrl(){
		// Builds the store details link from this app's package name, with a fixed referrer
		// parameter attached.
		String packageName=InlogicMidletActivity.DEFAULT_ACTIVITY.getPackageName();
		return "https://play.google.com/store/apps/details?id="+packageName+"&referrer=utm_source%3Dfacebook";
	}
}
