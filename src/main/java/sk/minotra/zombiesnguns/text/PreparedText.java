/*
 * Wraps text into lines no wider than a pixel width and draws them clipped to a rectangle, using
 * whichever font was given: the bitmap GFont or the LCDUI Font. prepareText must run before
 * drawing or measuring. It splits the text at newlines, word-wraps each part into textLines and
 * stores the offset used for vertical centring. The two draw methods place the lines one line
 * height apart from an anchor point and restore the caller's clip afterwards. release drops the
 * lines.
 */
package sk.minotra.zombiesnguns.text;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import sk.minotra.zombiesnguns.graphics.GFont;
import sk.minotra.zombiesnguns.util.Rectangle;

public class PreparedText {

	/**
	 * Wrapped lines; null before prepareText and after release, when the draw and height methods
	 * would throw.
	 */
	private Vector<char[]> textLines = null;
	private Font font = null;
	private GFont gFont = null;
	/**
	 * Example: 3 lines of height 10 give 30/2 - 10/2 = 10, so with a bounds centre of 100 the
	 * lines start at 90, 100 and 110 and the middle line sits on the centre.
	 */
	private int vCenterOffsetY = 0;
	/**
	 * Applied only when drawing with the LCDUI Font.
	 */
	private int fontColor = 0xff00;
	
	String empty = "";
	String space = " ";
	/**
	 * Scratch buffer reused by every wrap; it is reset at the start and end of
	 * separateTextToLines.
	 */
	StringBuffer sb = new StringBuffer(100);
	String newLine = "\n";
	Rectangle tmpClip = new Rectangle();
	
	public PreparedText(Font aFont) {
		font = aFont;
	}	
	public PreparedText(GFont aFont) {
		gFont = aFont;
	}	
	/**
	 * Greedy wrap: words are added while the candidate fits. Example: limit 50, "aa bb" fits and
	 * "aa bb cc" is 60 wide, so "aa bb" is emitted and "cc" starts the next line.
	 */
	private void separateTextToLines(Vector<char[]> aLines, String aText, int aMaxLineWidth) {		
		String acceptableStr = empty;
		sb.setLength(0);		
		int tmpStrWidth = 0;
	
		StringTokenizer st = new StringTokenizer(aText,space);							
		while (st.hasMoreTokens()) {										
			String tokenStr = st.nextToken();										
			// Adds a space except before the first word of a line.
			sb.append(sb.toString().equals(empty) ? empty : space);
			sb.append(tokenStr);
			if (gFont != null)
				tmpStrWidth = gFont.stringWidth(sb.toString().toCharArray());
			else if (font != null)
				tmpStrWidth = font.stringWidth(sb.toString());
				
			// The empty check keeps a single word wider than the limit on its own line instead of
			// emitting an empty line.
			if (tmpStrWidth <= aMaxLineWidth || acceptableStr.length() == 0) {
				acceptableStr = new String(sb);
			} else {
				aLines.addElement(acceptableStr.toCharArray());
				sb.setLength(0);					
				sb.append(tokenStr);
				acceptableStr = tokenStr;
			}
		}
		// Emits the remaining line; empty input still yields one empty line.
		aLines.addElement(acceptableStr.toCharArray());
		sb.setLength(0);
	}
	
	public void prepareText(String aText, int aMaxLineWidth) {	
		Vector<String> hardLines = new Vector<String>();
		// The custom tokenizer returns empty tokens for consecutive newlines, so blank lines
		// survive as empty lines.
		StringTokenizer st = new StringTokenizer(aText,newLine);
		while (st.hasMoreTokens()) {
			hardLines.addElement(st.nextToken());
		}
		
		if (textLines != null){
			for (int i = 0; i < textLines.size();i++){
				textLines.setElementAt(null, i);
			}
			textLines.clear();
			textLines = null;
		}
		
		textLines = new Vector<char[]>();
		int hardLinesCount = hardLines.size();
		for (int i = 0; i < hardLinesCount; i++) {
			separateTextToLines(textLines, hardLines.elementAt(i), aMaxLineWidth);
		}
		int fontHeight = 0;
		if (gFont != null)
			fontHeight = gFont.getHeight();
		else if (font != null)
			fontHeight = font.getHeight();
		vCenterOffsetY = getTextHeight()/2 - fontHeight/2;

		if (hardLines != null){
			for (int i = 0; i < hardLines.size();i++){
				hardLines.setElementAt(null, i);
			}
			hardLines.clear();
		}
		
	}
	/**
	 * Anchor bit 2 starts at the bottom edge, bit 0x20 at the centre minus vCenterOffsetY,
	 * otherwise at the top. Bit 8 uses the right edge, bit 0x40 the centre x, otherwise the left.
	 * The anchor is also passed unchanged to each draw call.
	 */
	public void drawText(Graphics g, Rectangle aBounds, int anOffsetY, int anAnchor) {
		int fontHeight = 0;
		
		tmpClip.x = g.getClipX();
		tmpClip.y = g.getClipY();
		tmpClip.width = g.getClipWidth();
		tmpClip.height = g.getClipHeight();
		// clipRect intersects with the current clip, so text stays inside both; the saved clip is
		// restored at the end.
		g.clipRect(aBounds.x, aBounds.y, aBounds.width, aBounds.height);

		if (gFont != null)
			fontHeight = gFont.getHeight();
		else if (font != null)
			fontHeight = font.getHeight();
		
		int linesCount = textLines.size();
		int x = aBounds.x;
		int y = aBounds.y;
		if ((anAnchor & 2) == 2)
			y = aBounds.getBottom();
		else if ((anAnchor & 0x20) == 0x20)
			y = aBounds.getCenterY() - vCenterOffsetY;

		if ((anAnchor & 8) == 8)
			x = aBounds.getRight();
		else if ((anAnchor & 0x40) == 0x40)
			x = aBounds.getCenterX();
			
		// Line i is drawn at i * fontHeight + y - anOffsetY, so a larger anOffsetY scrolls the
		// text upward.
		for (int i = 0; i < linesCount; i++) {
			if (gFont != null)
				gFont.drawString(g, textLines.elementAt(i), x, i * fontHeight + y - anOffsetY, anAnchor);
			else if (font != null) {
				g.setColor(fontColor);
				g.drawString(String.valueOf(textLines.elementAt(i)).toString(), x, i * fontHeight + y - anOffsetY, anAnchor);
				
			}
				
		}
		
		g.setClip(tmpClip.x, tmpClip.y, tmpClip.width, tmpClip.height);
	}
	
	/**
	 * Same layout as drawText but with lines aLineH apart; the centring offset still comes from
	 * prepareText.
	 */
	public void drawTextWithLineH(Graphics g, Rectangle aBounds, int anOffsetY, int aLineH, int anAnchor) {
		int fontHeight = aLineH;
		
		tmpClip.x = g.getClipX();
		tmpClip.y = g.getClipY();
		tmpClip.width = g.getClipWidth();
		tmpClip.height = g.getClipHeight();
		g.clipRect(aBounds.x, aBounds.y, aBounds.width, aBounds.height);


		
		int linesCount = textLines.size();
		int x = aBounds.x;
		int y = aBounds.y;
		if ((anAnchor & 2) == 2)
			y = aBounds.getBottom();
		else if ((anAnchor & 0x20) == 0x20)
			y = aBounds.getCenterY() - vCenterOffsetY;

		if ((anAnchor & 8) == 8)
			x = aBounds.getRight();
		else if ((anAnchor & 0x40) == 0x40)
			x = aBounds.getCenterX();
			
		for (int i = 0; i < linesCount; i++) {
			if (gFont != null)
				gFont.drawString(g, textLines.elementAt(i), x, i * fontHeight + y - anOffsetY, anAnchor);
			else if (font != null) {
				g.setColor(fontColor);
				g.drawString(String.valueOf(textLines.elementAt(i)).toString(), x, i * fontHeight + y - anOffsetY, anAnchor);
				
			}
				
		}
		
		g.setClip(tmpClip.x, tmpClip.y, tmpClip.width, tmpClip.height);
	}
	
	public void setFontColor(int aColor) {
		fontColor = aColor;
	}
	
	public int getTextHeight() {
		int fontHeight = 0;
		if (gFont != null)
			fontHeight = gFont.getHeight();
		else if (font != null)
			fontHeight = font.getHeight();

		// Line count times the font height, e.g. 4 lines at 12 px give 48.
		return textLines.size() * fontHeight;
	}
	
	public int getTextHeight(int aLineH) {
		return textLines.size() * aLineH;
	}
	
	
	public void release() {
		if (textLines != null){
			for (int i = 0; i < textLines.size();i++){
				textLines.setElementAt(null, i);
			}
			textLines.clear();
			textLines = null;
		}
	}
}
