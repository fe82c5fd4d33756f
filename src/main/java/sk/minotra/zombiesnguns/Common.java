/*
 * Shared helpers: bounded random integers from one Random instance, and drawNumbers, which paints
 * digit strings from a strip image of eleven equal-width glyphs ordered as in NUMBERS.
 */
package sk.minotra.zombiesnguns;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Common {
	static final Random randGenerator = new Random();

	static final  int ANCHOR_CENTER				= 96;
	static final  int ANCHOR_CENTERBOTTOM		= 66;
	static final  int ANCHOR_CENTERTOP			= 80;
	static final  int ANCHOR_LEFTBOTTOM			= 6;
	static final  int ANCHOR_LEFTCENTER			= 36;
	static final  int ANCHOR_LEFTTOP			= 20;
	static final  int ANCHOR_RIGHTBOTTOM		= 10;
	static final  int ANCHOR_RIGHTTOP			= 24;

	static final String NUMBERS = "0123456789x";
	static final int NUMBERS_LENGTH = 11;

	static final int getRandomInt(final int rozsah) { 
		// The remainder keeps the sign of nextInt, so results lie between -(rozsah-1) and
		// rozsah-1; rozsah 0 throws ArithmeticException.
		return randGenerator.nextInt() % rozsah;
	}


	public static final int getRandomUInt(final int rozsah) {

		if (rozsah == 1 || rozsah==0) {
			return 0;
		} else {
			return Math.abs(randGenerator.nextInt() % rozsah);
		}
	}

	public static final int getRandomUIntInRange(int min, int max) {

		if (max==1 || max==0) {
			return 0;
		} else if ( (max<min) ){
			return 0;
		} else if (max==min){
			return max;
		} else {
			// Result lies in min to max-1: min 3 and max 7 give 3 plus 0 to 3.
			return min+Math.abs(randGenerator.nextInt() % (max-min));
		}
	}


	static final byte getRandomByte(final int rozsah) { 
		return (byte) Math.abs(getRandomInt(rozsah));
	} 

	static final void drawNumbers(final String stringNumber, final Image font, int x, final int y, final Graphics g) {
		int charactWidth;
		int character;
		int xxMove;

		final int oldClipX = g.getClipX();
		final int oldClipY = g.getClipY();
		final int oldClipW = g.getClipWidth();
		final int oldClipH = g.getClipHeight();

		charactWidth = font.getWidth() / NUMBERS_LENGTH;

		final int ch = font.getHeight();

		for (int loop = 0; loop < stringNumber.length(); loop++) {
			character = NUMBERS.indexOf(stringNumber.charAt(loop));

			if (character < 0) {
				x += 3;
				continue;
			}

			// Clips to one glyph cell and shifts the strip left by the glyph's index. With a
			// 110-pixel strip each cell is 10 wide, so '3' draws the image at x-30.
			g.setClip(x, y, charactWidth, ch);

			xxMove = charactWidth * character;
			g.drawImage(font, x - xxMove, y, 0x14);

			x += charactWidth + 1;
		}

		g.setClip(oldClipX, oldClipY, oldClipW, oldClipH);
	}


}
