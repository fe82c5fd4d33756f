/*
 * Builds and runs the screen shown while a level loads. beforeShow loads resources and paints a
 * one-off map bitmap. The bitmap shows the level just played and the next five, with scenery,
 * dotted paths, level numbers and icons. beforeShow also lays out the title, hint and continue
 * areas. update slides the map and hint in and waits for the section divider animation, then
 * switches the active screen to 4 and starts the hero walking from spot 0 to spot 1; the static
 * updateHero and updateMoving drive that walk through shared static position fields. paint draws
 * the prepared bitmap, the hero and a circle animation on arrival; once setGameIsLoaded has been
 * called, a pointer release makes the next update open the game screen, and afterHide releases the
 * bitmap and most of the loaded images.
 */
package sk.minotra.zombiesnguns;

import android.graphics.Bitmap;
import android.graphics.Color;

import inlogic.android.app.InlogicMidletActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Comparator;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.halloweenzombiemassacre.android.R;
import sk.minotra.zombiesnguns.animations.MSimpleAnimationPlayer;
import sk.minotra.zombiesnguns.animations.MSpriteData;
import sk.minotra.zombiesnguns.animations.MSpriteLoader;
import sk.minotra.zombiesnguns.fx.SoundManager;
import sk.minotra.zombiesnguns.graphics.Rendering2D;
import sk.minotra.zombiesnguns.screen.IScreen;
import sk.minotra.zombiesnguns.text.PreparedText;
import sk.minotra.zombiesnguns.util.Rectangle;
import sk.minotra.zombiesnguns.util.Tools;

public class ScreenLoading implements IScreen {

	/**
	 * Number of level spots drawn on the map, starting with the level just played. It sizes
	 * spotsXY and the positions array in beforeShow, and must be at least 2 because the hero walks
	 * from spot 0 to spot 1.
	 */
	public static int AMOUNT_OF_NEXT_GENERATED_LEVELS = 6;

	Rectangle shopTitleBackground = null;

	String hintTitle, hintTxt;
	/**
	 * screenChar holds the title text, and touchToContinueText holds the prompt that is drawn once
	 * the game is loaded.
	 */
	char screenChar[], touchToContinueText[];

	boolean endingAnimation = false;

	/**
	 * Base spacing unit, set in beforeShow and used for margins throughout the layout.
	 */
	int mainOffset = 0;
	/**
	 * Top of the filled panel in paint: the bottom of the title bar plus mainOffset.
	 */
	int itemsAreaY = 0;
	
	/**
	 * Full-screen rectangle that slides in from the right. mapImage is drawn at its center, and
	 * the hero and circle sprites are shifted by its center minus half the bitmap size so they
	 * move with it.
	 */
	Rectangle mapImageRect = null;
	Image mapImage = null;

	/**
	 * Set when beforeShow starts the divider animation; update then waits for that animation
	 * before switching screens.
	 */
	private boolean changingEndAnimation = false;
	/**
	 * Latched by update once the divider animation has ended, and cleared again when the switch is
	 * made.
	 */
	private boolean changingEndAnimationEnded = false;

	/**
	 * The hero walk state is static because updateHero and updateMoving are static. heroX/heroY
	 * and moveToX/moveToY are in map-bitmap coordinates, not screen coordinates.
	 */
	static boolean moving = false;
	static int moveToX = 0;
	static int moveToY = 0;
	static int heroX = 0;
	static int heroY = 0;

	/**
	 * True from the hero's arrival until the circle sprite shows its last frame.
	 */
	static boolean showCircleSprite = false;

	/**
	 * Flipped on every step sound so that the two step effects alternate.
	 */
	static boolean sfxGate = true;
	
	PreparedText hint = null;
	Rectangle hintArea = null;
	
	Rectangle continueArea = null;
	/**
	 * Set by a pointer release, but only once the game is loaded; update then leaves for the game
	 * screen.
	 */
	private boolean touchedContinue = false;
	
	/**
	 * Set through setGameIsLoaded. It enables both the continue prompt and touch handling.
	 */
	public boolean gameLoaded = false;

	// kvoli tomu aby to bolo centrovane s use bude toto nastavene
	private int bottomOfMapImageOffset = 0;
	private int leftOfMapImageOffset = 0;

	/**
	 * Centers of the visible spots in map-bitmap coordinates, one {x, y} pair per level. Rebuilt
	 * in every beforeShow and nulled in afterHide.
	 */
	Integer[][] spotsXY = new Integer[AMOUNT_OF_NEXT_GENERATED_LEVELS][2];
	/**
	 * Center of the spot just before spot 0, or null when there is none. Used only to draw the
	 * lead-in dotted line.
	 */
	Integer[] positionBefore = new Integer[2];
	/**
	 * Center of the spot just past the last visible one, used for its scenery and for the trailing
	 * dotted line.
	 */
	Integer[] positionAfter = new Integer[2];

	/**
	 * Image config in force before beforeShow switches to ARGB_8888; it is restored right after
	 * the map bitmap is created.
	 */
	Bitmap.Config tmp = null;
	
	private MSpriteData heroData = null;
	
	MSimpleAnimationPlayer heroPlayer = null;
	AnimationsLoader al = new AnimationsLoader();
	
	/**
	 * Poster texts. They start empty and are filled only when the poster block in beforeShow runs.
	 */
	char[] wantedTxt = "".toCharArray();
	char[] rewardTxt = "".toCharArray();

	/**
	 * Stays false until the screen switch in update. Until then the hero sprite is pinned to the
	 * sliding map and updateHero does nothing.
	 */
	boolean startAnimating = false;

	/**
	 * Sprite played around the hero's arrival spot.
	 */
	Sprite circleAnim = null;

	/**
	 * Paint counter; the circle sprite advances on every second paint.
	 */
	int cnt = 0;

	/**
	 * Once true, paint keeps drawing image 227 over spot 1, the spot the hero walked to.
	 */
	boolean showHeroSpot = false;
	
	MainCanvas mc;

	/**
	 * Returns the instance registered in MainCanvas.screens[11]; the static hero methods reach
	 * this screen's fields only through it.
	 */
	public static final ScreenLoading getInstance() {
		return (ScreenLoading) MainCanvas.screens[11];
	}

	public ScreenLoading(MainCanvas _canvas) {
		mc = _canvas;
	}

	/**
	 * Prepares everything in one pass. It loads sprites and images, builds the hero player, paints
	 * the static map into mapImage, and lays out the title, continue and hint areas. The per-visit
	 * flags are reset at the end, so each call starts a fresh visit.
	 */
	@Override
	public void beforeShow(int fromScreen, int canvasLW, int canvasLH,
			int canvasRW, int canvasRH) {

		MainCanvas.logHeap("[ScreenLoading 1]");

		tmp = Image.getImageConfig();

		// For example, a 480 px tall screen gives 6.
		mainOffset = MainCanvas.HEIGHT / 80;
		
		Resources.loadSprites(new int[] { 5 });
		Resources.loadImages(new int[] {
				226, 227, 228, 229, 230, 231, 232, 233, 234, 235, 236, 237, 238, 239, 240, 241,
				242, 243, 244, 245, 246, 247, 248, 249, 250, 251, 252, 253, 254, 255, 256, 257, 258, 259, 260, 261, 262,
				263, 264, 265, 266, 267, 268, 269, 270, 273, 274, 275, 278, 279, 285, 286, 287, 288, 289, 290, 354, 355,
				356, 358, 359, 174 } );

		// A failure here is printed, and the rest of the setup continues.
		try {
			heroData = MSpriteLoader.loadMSprite(Resources.graphicsDisplayDir + "hero_map.anu", false, al);
			heroPlayer = new MSimpleAnimationPlayer( heroData, 0, 0);
			// Animation 12 is the one updateHero checks on frame 0 for step sounds; it stays set
			// while the hero walks.
			heroPlayer.setAnimation(12);
			heroPlayer.setLoopOffset(0);
			heroPlayer.setFrame(0);
		} catch(Exception e) {
			e.printStackTrace();
		}

		Image prazdnySpot = Resources.resImgs[228];
		Image usedSpot = Resources.resImgs[226];
		Image sikmaCiaraHore = Resources.resImgs[230];

		Image den = Resources.resImgs[274];
		Image noc = Resources.resImgs[275];
		
		Image podzemie = Resources.resImgs[356];
		
		Image hora1 = Resources.resImgs[232];
		Image hora2 = Resources.resImgs[233];
		Image hora3 = Resources.resImgs[234];
		Image hora4 = Resources.resImgs[235];

		Image nahrobok1 = Resources.resImgs[285];
		Image nahrobok2 = Resources.resImgs[286];
		Image nahrobok3 = Resources.resImgs[287];

		Image strom1 = Resources.resImgs[288];
		Image strom2 = Resources.resImgs[289];
		Image strom3 = Resources.resImgs[290];
		
		circleAnim = Resources.createSprite(
				Resources.createImage(Resources.graphicsDisplayDir + "mapa_animacia.png"),
				1, 7);
		
		// Parked far off screen so the sprite stays out of view until updateMoving moves it to the
		// arrival spot.
		ScreenLoading.getInstance().circleAnim.setPosition(5000, 5000);
		
		// Vertical step between spot rows: the height of image 230.
		int ciaryVOffset = sikmaCiaraHore.getHeight();

		mapImageRect = new Rectangle(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		// Starts the map outside the right edge; update animates it back to its idle place.
		mapImageRect.animateFromRightOutScreen();

		// The map bitmap is created in ARGB_8888 and cleared to fully transparent, so whatever
		// paint draws below it shows through outside the drawn map. The previous config is
		// restored for later images.
		Image.setImageConfig(Bitmap.Config.ARGB_8888);

		mapImage = Image.createImage(MainCanvas.WIDTH, MainCanvas.HEIGHT);
		mapImage.getBitmap().eraseColor(Color.argb(0, 0, 0, 0));
		Image.setImageConfig(tmp);

		// Left and bottom edges of image 257 when centered. For example, WIDTH2 400 and a 700 px
		// wide image give leftOfMap 50.
		bottomOfMapImageOffset = MainCanvas.HEIGHT2
				- (Resources.resImgsH[257] >> 1);
		leftOfMapImageOffset = MainCanvas.WIDTH2
				- (Resources.resImgsW[257] >> 1);

		int bottomOfMap = MainCanvas.HEIGHT - bottomOfMapImageOffset;
		int leftOfMap = leftOfMapImageOffset;

		// poloha prveho generovaneho spotu
		int baseSpotCenterY = bottomOfMap - MainCanvas.HEIGHT*25/96;

		// Image 257 is split into seven columns. Visible spots sit on columns 1–6, the spot before
		// on column 0 and the spot after on column 7. For example, a width of 700 and leftOfMap 50
		// give oneSpotX 100, spot x values 150…650, 50 for the spot before and 750 for the spot
		// after.
		int oneSpotX = Resources.resImgsW[257] / (7);

		Graphics g = mapImage.getGraphics();

		int okrajHOffset = 0;
		int okrajVOffset = 0;
		
		// Extra shift applied to the two side ornaments drawn after the map, used only at 800x480;
		// other sizes draw them flush with image 257.
		if (MainCanvas.WIDTH == 800 && MainCanvas.HEIGHT == 480) {
			okrajVOffset = 6;
			okrajHOffset = 7;			
		}

		
		// Background of the map, centered on the screen; everything else on the bitmap is drawn
		// over it.
		g.drawImage(Resources.resImgs[257],
				MainCanvas.WIDTH >> 1, MainCanvas.HEIGHT >> 1, 96);

		System.out.println("ScreenLoading++++++++++++++++++++++");
		// 0-based index of the level just played. A Levels.currentLevel of 0 or 1 both give 0,
		// which also means there is no spot before spot 0.
		int currentLevel = Levels.currentLevel-1;
		if (Levels.currentLevel == 0) {currentLevel = 0;}
		System.out.println("CurrentLevel: " + currentLevel);
		
		// Reallocated on each visit because afterHide sets it to null.
		spotsXY = new Integer[AMOUNT_OF_NEXT_GENERATED_LEVELS][2];
		
		// positions[i] is the slot, 0–9, of spot i in the ten-level layout that repeats.
		int[] positions = new int[AMOUNT_OF_NEXT_GENERATED_LEVELS];

		int positionAfterInt = 0;
		
		for (int level = 0; level < AMOUNT_OF_NEXT_GENERATED_LEVELS; level++) {

			System.out.println("\tlevel " + (currentLevel + level) + " type: " + Levels.getLevelTypeName(Levels.getLevelType(currentLevel + level)));

			// For example, currentLevel 4 gives slots 4,5,6,7,8,9, and currentLevel 7 gives
			// 7,8,9,0,1,2, so the map shape repeats every ten levels.
			int position = (currentLevel+level)%10;
			
			// The lead-in spot uses column index -1, which calculateSpots places on leftOfMap.
			if (level == 0) {
				if (currentLevel == 0) {
					positionBefore = null;
				} else {
					positionBefore = calculateSpots(ciaryVOffset,
							leftOfMap, baseSpotCenterY, oneSpotX, (currentLevel+level-1)%10, level-1);					
				}
			}
			
			// The trailing spot uses column index 6, one column past the last visible spot;
			// positionAfterInt keeps its slot for the scenery passes.
			if (level == AMOUNT_OF_NEXT_GENERATED_LEVELS-1) {
				positionAfter = calculateSpots(ciaryVOffset,
						leftOfMap, baseSpotCenterY, oneSpotX, ((currentLevel+level+1)%10), level+1);
				positionAfterInt = (currentLevel+level+(1))%10;
			}
			
			spotsXY[level] = calculateSpots(ciaryVOffset,
					leftOfMap, baseSpotCenterY, oneSpotX, position, level);
			positions[level] = position;
		}

		// x grows with the column index and object sorting is stable, so the spots stay in level
		// order and positions[i] still matches spotsXY[i].
		Arrays.sort(spotsXY,

		new Comparator<Integer[]>() {

			@Override
			public int compare(Integer[] spot1, Integer[] spot2) {
				Integer x1 = spot1[0];
				Integer x2 = spot2[0];

				return x1.compareTo(x2);
			}
		});

		// Clips to the bounds of image 257, so scenery around the lead-in and trailing spots is
		// cut at the map edges.
		g.setClip((MainCanvas.WIDTH >> 1)
				- (Resources.resImgsW[257] >> 1),
				(MainCanvas.HEIGHT >> 1)
						- (Resources.resImgsH[257] >> 1),
				Resources.resImgsW[257],
				Resources.resImgsH[257]);

		// najskor hory dole
		for (int i = 0; i < spotsXY.length + 1; i++) {

			// The extra pass, i == spotsXY.length, draws the trailing spot's scenery from a copy
			// of positionAfter.
			int tmpPosition;
			Integer[] tmpSpot;
			
			if (i == spotsXY.length) {
				Integer[] tmpPosAfter = new Integer[2];
				tmpPosAfter[0] = positionAfter[0];
				tmpPosAfter[1] = positionAfter[1];
				tmpPosition = positionAfterInt;
				tmpSpot  = tmpPosAfter;
			} else {			
				tmpPosition = positions[i];
				tmpSpot = spotsXY[i];								
			}
			
			// Slots 1, 3 and 6 get two hora images, slots 0, 2, 4 and 5 get one, and slots 7–9 get
			// none; getPositionForHory also returns null for 7–9, and a null skips the draw.
			if (tmpPosition == 6 || tmpPosition == 1 || tmpPosition == 3) {
				for (int cnt = 0; cnt < 2; cnt++) {
	
					switch (tmpPosition) {
	
					case 1:
						if (cnt == 0) {
							int[] posXY = getPositionForHory(tmpSpot[0], tmpSpot[1], tmpPosition, 1);
							if (null != posXY) g.drawImage(hora1, posXY[0], posXY[1], 20);
						} else {
							int[] posXY = getPositionForHory(tmpSpot[0], tmpSpot[1], tmpPosition, 3);
							if (null != posXY) g.drawImage(hora3, posXY[0], posXY[1], 20);
						}
						break;
	
					case 3:
						if (cnt == 0) {
							int[] posXY = getPositionForHory(tmpSpot[0], tmpSpot[1], tmpPosition, 3);
							if (null != posXY) g.drawImage(hora3, posXY[0], posXY[1], 20);
						} else {
							int[] posXY = getPositionForHory(tmpSpot[0], tmpSpot[1], tmpPosition, 4);
							if (null != posXY) g.drawImage(hora4, posXY[0], posXY[1], 20);
						}
						break;
	
					case 6:
						if (cnt == 0) {
							int[] posXY = getPositionForHory(tmpSpot[0], tmpSpot[1], tmpPosition, 1);
							if (null != posXY) g.drawImage(hora1, posXY[0], posXY[1], 20);
						} else {
							int[] posXY = getPositionForHory(tmpSpot[0], tmpSpot[1], tmpPosition, 2);
							if (null != posXY)g.drawImage(hora2, posXY[0], posXY[1], 20);
						}
						break;
					}
				}
			} else {
				switch (tmpPosition) {
	
				case 0:
				{
					int[] posXY = getPositionForHory(tmpSpot[0], tmpSpot[1], tmpPosition, 3);
					if (null != posXY)g.drawImage(hora3, posXY[0], posXY[1], 20);
				} break;
	
				case 2:
				{
					int[] posXY = getPositionForHory(tmpSpot[0], tmpSpot[1], tmpPosition, 2);
					if (null != posXY)g.drawImage(hora2, posXY[0], posXY[1], 20);
				} break;
	
				case 4:
				{
					int[] posXY = getPositionForHory(tmpSpot[0], tmpSpot[1], tmpPosition, 4);
					if (null != posXY)g.drawImage(hora4, posXY[0], posXY[1], 20);
				} break;
	
				case 5:
				{
					int[] posXY = getPositionForHory(tmpSpot[0], tmpSpot[1], tmpPosition, 3);
					if (null != posXY)g.drawImage(hora3, posXY[0], posXY[1], 20);
				} break;
				}
			}
		}

		// decor hore
		for (int i = 0; i < spotsXY.length + 1; i++) {
			
			// This second pass runs after every hora image is drawn, so this scenery lies on top
			// of them; it also covers the trailing spot.
			int tmpPosition;
			Integer[] tmpSpot;
			
			if (i == spotsXY.length) {
				Integer[] tmpPosAfter = new Integer[2];
				tmpPosAfter[0] = positionAfter[0];
				tmpPosAfter[1] = positionAfter[1];
				tmpPosition = positionAfterInt;
				tmpSpot  = tmpPosAfter;
			} else {			
				tmpPosition = positions[i];
				tmpSpot = spotsXY[i];								
			}
			
			// Slots 1, 2, 5 and 8 get two items, slot 7 gets three, slots 0, 3 and 9 get one, and
			// slots 4 and 6 get none. The last argument is the image index that
			// getPositionForDecor keys its offsets on.
			if (tmpPosition == 1 || tmpPosition == 2 || tmpPosition == 5 || tmpPosition == 8) {
				for (int cnt = 0; cnt < 2; cnt++) {
	
					switch (tmpPosition) {
	
					case 1:
						if (cnt == 0) {
							int[] posXY = getPositionForDecor(tmpSpot[0], tmpSpot[1], tmpPosition, 285);
							if (null != posXY)g.drawImage(nahrobok1, posXY[0], posXY[1], 20);
						} else if (cnt == 1) {
							int[] posXY = getPositionForDecor(tmpSpot[0], tmpSpot[1], tmpPosition, 287);
							if (null != posXY)g.drawImage(nahrobok3, posXY[0], posXY[1], 20);
						}
						break;
	
					case 2:
						if (cnt == 0) {
							int[] posXY = getPositionForDecor(tmpSpot[0], tmpSpot[1], tmpPosition, 286);
							if (null != posXY) g.drawImage(nahrobok2, posXY[0], posXY[1], 20);
						} else if (cnt == 1) {
							int[] posXY = getPositionForDecor(tmpSpot[0], tmpSpot[1], tmpPosition, 289);
							if (null != posXY) g.drawImage(strom2, posXY[0], posXY[1], 20);
						}
						break;
	
					case 5:
						if (cnt == 0) {
							int[] posXY = getPositionForDecor(tmpSpot[0], tmpSpot[1], tmpPosition, 288);
							if (null != posXY)g.drawImage(strom1, posXY[0], posXY[1], 20);
						} else if (cnt == 1) {
							int[] posXY = getPositionForDecor(tmpSpot[0], tmpSpot[1], tmpPosition, 289);
							if (null != posXY)g.drawImage(strom2, posXY[0], posXY[1], 20);
						}
						break;
	
					case 8:
						if (cnt == 0) {
							int[] posXY = getPositionForDecor(tmpSpot[0], tmpSpot[1], tmpPosition, 290);
							if (null != posXY)g.drawImage(strom3, posXY[0], posXY[1], 20);
						} else if (cnt == 1) {
							int[] posXY = getPositionForDecor(tmpSpot[0], tmpSpot[1], tmpPosition, 289);
							if (null != posXY)g.drawImage(strom2, posXY[0], posXY[1], 20);
						}

						break;
					}
				}
			} else if (tmpPosition == 7) {
				for (int cnt = 0; cnt < 3; cnt++) {
					if (cnt == 0) {
						int[] posXY = getPositionForDecor(tmpSpot[0], tmpSpot[1], tmpPosition, 289);
						if (null != posXY)g.drawImage(strom2, posXY[0], posXY[1], 20);
					} else if (cnt == 1) {
						int[] posXY = getPositionForDecor(tmpSpot[0], tmpSpot[1], tmpPosition, 288);
						if (null != posXY)g.drawImage(strom1, posXY[0], posXY[1], 20);
					} else if (cnt == 2) {
						int[] posXY = getPositionForDecor(tmpSpot[0], tmpSpot[1], tmpPosition, 290);
						if (null != posXY)g.drawImage(strom3, posXY[0], posXY[1], 20);
					}
				}
				
			} else {
				switch (tmpPosition) {
	
				case 0:
				{
					int[] posXY = getPositionForDecor(tmpSpot[0], tmpSpot[1], tmpPosition, 286);
					if (null != posXY)g.drawImage(nahrobok2, posXY[0], posXY[1], 20);
				} break;
	
				case 3:
				{
					int[] posXY = getPositionForDecor(tmpSpot[0], tmpSpot[1], tmpPosition, 285);
					if (null != posXY)g.drawImage(nahrobok1, posXY[0], posXY[1], 20);
				} break;
				
				case 9:
				{
					int[] posXY = getPositionForDecor(tmpSpot[0], tmpSpot[1], tmpPosition, 290);
					if (null != posXY)g.drawImage(strom3, posXY[0], posXY[1], 20);
				}
					break;
				}
			}
		}
		
		// Color used for every dotted line drawn below.
		g.setColor(7627070);

		// teraz vykreslime spoty
		int spotW2 = prazdnySpot.getWidth() >> 1;
		// Half the spot size: lines run between spot edges, and labels sit below the spot.
		int spotH2 = prazdnySpot.getHeight() >> 1;

		// Right edge of the previous spot; -1 means no spot has been drawn yet, so no line is
		// drawn before spot 0.
		int lastX = -1;
		int lastY = -1;

		// Lead-in line from the center of the spot before to the left edge of spot 0.
		if (positionBefore != null) {
			g.drawDottedLine(positionBefore[0], positionBefore[1],
					(spotsXY[0][0]-spotW2+2), spotsXY[0][1], 5.0F);
		}

		if (positionAfter != null) {
			g.drawDottedLine(
					(spotsXY[spotsXY.length-1][0]+spotW2+2), spotsXY[spotsXY.length-1][1], 
					positionAfter[0],
					positionAfter[1], 5.0F);
		}
		
		
		// Spots are drawn after all scenery, so they and their labels lie on top.
		for (int level = 0; level < AMOUNT_OF_NEXT_GENERATED_LEVELS; level++) {

			Image spot = null;
			Image iconUnderSpot = null;

			// Spot 0, the level just played, uses the used-spot image; every other spot uses the
			// empty one.
			if (level == 1) {
				spot = prazdnySpot;
			} else {
				if (level == 0) {
					spot = usedSpot;
				} else {
					spot = prazdnySpot;
				}

			}

			if (lastX != -1) {
				g.drawDottedLine(lastX, lastY,
						(spotsXY[level][0] - spotW2)+2, spotsXY[level][1], 5.0F);
			}

			lastX = spotsXY[level][0] + spotW2;
			lastY = spotsXY[level][1];

			g.drawImage(spot, spotsXY[level][0], spotsXY[level][1], 96);

			// The label is the 1-based level number; for example, currentLevel 4 labels the spots
			// 5 to 10.
			mc.mapFont.drawString(g,
					("" + (currentLevel + 1 + level)).toCharArray(), spotsXY[level][0],
					spotsXY[level][1] + spotH2 + mainOffset, 80);

			// For example, WIDTH 800 gives 136. Image 236 is drawn only once, in the level 0 pass.
			int compassOffset = MainCanvas.WIDTH * 500/2941;
			
			if (level == 0) {
				g.drawImage(Resources.resImgs[236], compassOffset, compassOffset, 96);

				heroPlayer.setSpriteX(5000);
				heroPlayer.setSpriteY(5000);

				// The hero starts on spot 0. On the very first level he stands still in animation
				// 3; otherwise he is set to walk to spot 1.
				if (Levels.currentLevel == 0) {
					heroX = spotsXY[level][0] + 5;
					heroY = spotsXY[level][1];
					moving = false;

					getInstance().heroPlayer.setAnimation(3);
					getInstance().heroPlayer.setLoopOffset(0);
					getInstance().heroPlayer.setFrame(0);
				} else {
					heroX = spotsXY[level][0] + 5; // 5 je hardcoded
													// center offset
					heroY = spotsXY[level][1];
					moveToX = spotsXY[level + 1][0] + 5;
					moveToY = spotsXY[level + 1][1];
					moving = true;
				}
			}
			
			// The icon below the label is chosen by level type first, then replaced by a shop
			// unlock, and last by an unlocked weapon, so a weapon wins over both.
			int unlockedWeapon = Levels.getStartingWeaponTypeForLevel(currentLevel+level);
			
			switch (Levels.getLevelType(currentLevel+level)) {
				case 1: 
				case 3: 
				case 26: {
					// For indices beyond the levelType table, Levels is asked with the spot index,
					// not the level number, whether the generated level is underground.
					if ((currentLevel+level) > Levels.levelType.length) {
						if (Levels.isLevelGeneratedUndergroundForLoading(level)) {
							iconUnderSpot = Resources.resImgs[355];
						} else {
							iconUnderSpot = Resources.resImgs[279];						
						}						
					} else {
						if (ScreenGame.isUnderground(currentLevel+level)) {
							iconUnderSpot = Resources.resImgs[355];
						} else {
							iconUnderSpot = Resources.resImgs[279];
						}
					}
				} break;
				case 4: {
					iconUnderSpot = Resources.resImgs[268];
				} break;
				case 5:
				case 20: {
					iconUnderSpot = Resources.resImgs[242];
				} break;
				case 6: {
					iconUnderSpot = Resources.resImgs[259];
				} break;
				case 7: {
					iconUnderSpot = Resources.resImgs[273];
				} break;
				case 8: {
					iconUnderSpot = Resources.resImgs[251];
				} break;
				case 9:
				case 24: {
					iconUnderSpot = Resources.resImgs[239];
				} break;
				case 10:
				case 11: {
					iconUnderSpot = Resources.resImgs[278];
				} break;
				case 12:
				case 13: {
					iconUnderSpot = Resources.resImgs[269];
				} break;
				case 14:
				case 15: {
					iconUnderSpot = Resources.resImgs[262];
				} break;
				case 16:
				case 17: {
					iconUnderSpot = Resources.resImgs[266];
				} break;
				case 18:
				case 19: {
					iconUnderSpot = Resources.resImgs[240];
				} break;
				case 21: {
					iconUnderSpot = Resources.resImgs[244];
				} break;
				case 22: {
					iconUnderSpot = Resources.resImgs[270];
				} break;
				case 23: {
					iconUnderSpot = Resources.resImgs[251];
				} break;
				case 28:
				case 29: {
					iconUnderSpot = Resources.resImgs[354];
				} break;
			}
			
			// Medikit and companion unlocks replace the type icon.
			if (mc.shopController.getUnlockedItemsForLevel(currentLevel+level) != null && mc.shopController.getUnlockedItemsForLevel(currentLevel+level).type == ShopItemTypes.SIT_MEDIKIT_1) {
				iconUnderSpot = Resources.resImgs[249];
			} else if (mc.shopController.getUnlockedItemsForLevel(currentLevel+level) != null && mc.shopController.getUnlockedItemsForLevel(currentLevel+level).type == ShopItemTypes.SIT_COMPANION_1) {
				iconUnderSpot = Resources.resImgs[259];
			}
			
			if (unlockedWeapon != 0) {
				switch (unlockedWeapon) {
					case 1: {
						iconUnderSpot = Resources.resImgs[245];									
					} break;
					case 2: {
						iconUnderSpot = Resources.resImgs[264];
					} break;
					case 3: {
						iconUnderSpot = Resources.resImgs[255];
					} break;
					case 4: {
						iconUnderSpot = Resources.resImgs[246];
					} break;
					case 5: {
						iconUnderSpot = Resources.resImgs[261];							
					} break;
					case 6: {
						iconUnderSpot = Resources.resImgs[263];							
					} break;
					case 7: {
						iconUnderSpot = Resources.resImgs[256];							
					} break;
					case 8: {
						iconUnderSpot = Resources.resImgs[267];							
					} break;
				}
			}
			
			// Level types missing from the switch leave no icon unless a shop item or weapon set
			// one.
			if (iconUnderSpot != null) {
				g.drawImage(iconUnderSpot, spotsXY[level][0],
						spotsXY[level][1] + spotH2 + 2*mainOffset + mc.mapFont.getHeight(),
						80);
			}
			
			// Marker to the left of the level number: underground levels get podzemie, others get
			// den on even level indices and noc on odd ones. Table and generated levels are split
			// the same way as for the icon.
			if ((currentLevel+level) > Levels.levelType.length) {
				if (Levels.isLevelGeneratedUndergroundForLoading(level)) {
					g.drawImage(podzemie, spotsXY[level][0] - (mc.mapFont.stringWidth(("" + (currentLevel + 1 + level)).toCharArray())/2),
								spotsXY[level][1] + spotH2 + mainOffset + mc.mapFont.getHeight()/2,
								40);
				} else
				if ((currentLevel+level)%2 == 0) {
					g.drawImage(den, spotsXY[level][0] - (mc.mapFont.stringWidth(("" + (currentLevel + 1 + level)).toCharArray())/2),
								spotsXY[level][1] + spotH2 + mainOffset + mc.mapFont.getHeight()/2,
								40);
				} else {
					g.drawImage(noc, spotsXY[level][0] - (mc.mapFont.stringWidth(("" + (currentLevel + 1 + level)).toCharArray())/2),
								spotsXY[level][1] + spotH2 + mainOffset + mc.mapFont.getHeight()/2,
								40);					
				}
			} else if (ScreenGame.isUnderground(currentLevel+level)) {
				g.drawImage(podzemie, spotsXY[level][0] - (mc.mapFont.stringWidth(("" + (currentLevel + 1 + level)).toCharArray())/2),
						spotsXY[level][1] + spotH2 + mainOffset + mc.mapFont.getHeight()/2,
						40);
			} else
			if ((currentLevel+level)%2 == 0) {
				g.drawImage(den, spotsXY[level][0] - (mc.mapFont.stringWidth(("" + (currentLevel + 1 + level)).toCharArray())/2),
							spotsXY[level][1] + spotH2 + mainOffset + mc.mapFont.getHeight()/2,
							40);
			} else {
				g.drawImage(noc, spotsXY[level][0] - (mc.mapFont.stringWidth(("" + (currentLevel + 1 + level)).toCharArray())/2),
							spotsXY[level][1] + spotH2 + mainOffset + mc.mapFont.getHeight()/2,
							40);					
			}
		}

		// Ornaments 253 and 254 are drawn after the clip is reset, so they may extend past image
		// 257.
		Tools.setFullClip(g);
		
		g.drawImage(Resources.resImgs[253],
				(MainCanvas.WIDTH >> 1)
						- (Resources.resImgsW[257] >> 1) - okrajHOffset,
						(MainCanvas.HEIGHT >> 1) - okrajVOffset, 96);						
		
		g.drawImage(Resources.resImgs[254], 
				(MainCanvas.WIDTH >> 1)
						+ (Resources.resImgsW[257] >> 1) + okrajHOffset,
						(MainCanvas.HEIGHT >> 1) - okrajVOffset, 96);						
		
		try {
			// The poster is shown only for Levels.currentLevel 14 to 28; for example, 20 gives
			// daysOfTravel 8, which replaces [X] in the DAYS_OF_TRAVEL text. Any exception in this
			// block is caught without stopping the rest of the setup.
			if (Levels.currentLevel > 13) {
				
				int daysOfTravel = 28-Levels.currentLevel;
				
				if (daysOfTravel >= 0) {
					g.drawImage(Resources.resImgs[358],
							800-(Resources.resImgsW[358])-mainOffset,
							mc.mainFont.getHeight()+(mainOffset*4)+mainOffset	, 0);			
					g.drawImage(Resources.resImgs[359], 800 - Resources.resImgsW[358]/2- mainOffset, 
							mc.mainFont.getHeight()+(mainOffset*4)+mainOffset + 87, 64);
					
					// hlavaY is the top of image 359. The reward text sits above it and the wanted
					// text below it, all centered on middleX.
					int hlavaY = mc.mainFont.getHeight()+(mainOffset*4)+mainOffset+87;
					int middleX = 800 - Resources.resImgsW[358]/2- mainOffset;
					
					char[] rewardAmountTxt = Tools.addThousandsSeparator(""+12000).toCharArray();
					char[] daysOfTravelTxt = "".toCharArray();
					
					try {
						wantedTxt = Resources.resTexts[0].getHashedString("ACHIV_3_3").toCharArray();	
						rewardTxt = Resources.resTexts[0].getHashedString("FB_REWARD").toCharArray();
						daysOfTravelTxt = Tools.replace("[X]", daysOfTravel+"", Resources.resTexts[0].getHashedString("DAYS_OF_TRAVEL")).toCharArray();
					} catch (Throwable e){ e.printStackTrace(); }
					
					mc.mainFontBig.drawString(g, wantedTxt, middleX , 
							hlavaY+Resources.resImgsH[359]+mainOffset,
							80);
					
					mc.mainFont.drawString(g, rewardTxt, middleX,
							hlavaY-mainOffset-mc.mainFont.getHeight(), 66);
					
					mc.mainFont.drawString(g, rewardAmountTxt, 
							middleX+(Resources.resImgsW[174]+mainOffset)/2,
							hlavaY-mainOffset, 66);
					
					g.drawImage(Resources.resImgs[174], 
							middleX-mc.mainFont.stringWidth(rewardAmountTxt)/2-mainOffset+
							(Resources.resImgsW[174]+mainOffset)/2, hlavaY-mainOffset-(Resources.resImgsH[174]/2), 
							40);
					
					
					// The font is shared, so its spacing is saved, narrowed for the days text and
					// restored right after; without the restore, every later string drawn with
					// mainFont would change.
					int csw = mc.mainFont.getCharSpaceWidth();
					int sw 	= mc.mainFont.getSpaceWidth();
					
					mc.mainFont.setCharSpaceWidth(-1);
					mc.mainFont.setSpaceWidth(sw-2);
					mc.mainFont.drawString(g, daysOfTravelTxt, 
							middleX, mc.mainFont.getHeight()+(mainOffset*4)+mainOffset+
							(Resources.resImgsH[358])-15,
							66);
					mc.mainFont.setCharSpaceWidth(csw);
					mc.mainFont.setSpaceWidth(sw);
				}
			}
		} catch (Exception e){}
		
		// Drawing into mapImage ends here; nothing else paints onto the bitmap after this.
		g.releaseData();
		
		try {
			screenChar = (Resources.resTexts[0]
					.getHashedString("LEVEL_NAME") + ": " + (Levels.currentLevel+1))
					.toCharArray();
		} catch (Throwable e) { e.printStackTrace(); }

		
		// The title bar starts at the left edge of image 257, less the ornament offset. It is at
		// least 166 px wide, or wider if the title plus 4*mainOffset needs more.
		int titleX = ((MainCanvas.WIDTH >> 1) - (Resources.resImgsW[257] >> 1)) - okrajHOffset;
		
		int titleW = 166;
		int titleWcalc = mc.mainFont.stringWidth(screenChar) + 4*mainOffset;
		if (titleWcalc > titleW) titleW = titleWcalc;
		
		shopTitleBackground = new Rectangle(titleX, 0, 
				titleW, mc.mainFont.getHeight()+(mainOffset*4)
				);
		
		shopTitleBackground.setIdlePosition(shopTitleBackground.x,
				shopTitleBackground.y);

		itemsAreaY = shopTitleBackground.getBottom() + mainOffset;
		
		// Starts the section divider animation; update waits for it to end before switching
		// screens.
		mc.moveSectionDividerToEnd();
		changingEndAnimation = true;

		// Fallback prompt, kept if the text lookup below fails.
		touchToContinueText = "TOUCH TO CONTINUE".toCharArray();
		
		try {
			touchToContinueText = Resources.resTexts[0]
						.getHashedString("LOADING_TOUCH").toCharArray();
			
			// The hint key is HINT_ followed by getRandomUInt(10) + 1.
			hintTxt = Resources.resTexts[0]
						.getHashedString("HINT_" + (Common
										.getRandomUInt(10) + 1));

			hintTitle = Resources.resTexts[0]
						.getHashedString("HINT");

		} catch (Throwable e) { e.printStackTrace(); }			
		
		// The continue area fills the rest of the top bar to the right of the title, at the same
		// height.
		continueArea = new Rectangle(
				shopTitleBackground.getRight(), 0,
				MainCanvas.WIDTH
						- shopTitleBackground.getRight(),
				shopTitleBackground.height);
		
		continueArea.setIdlePosition(continueArea.x,
				continueArea.y);		

		// The continue area becomes MainCanvas's loading item, with its dot offset reset.
		MainCanvas.loadingDotsOffset = 0;
		MainCanvas.selectedItemWithLoading = continueArea;
		
		hint = new PreparedText(mc.mainFont);
		
		hint.prepareText(hintTitle + ": " + hintTxt, MainCanvas.WIDTH
						- mainOffset * 4);

		// The hint area starts at the y that paint gives the divider, SECTION_DIVIDER_Y - 20, plus
		// the light stripe, and runs to the bottom of the screen.
		hintArea = new Rectangle(mainOffset*2, 
				MainCanvas.SECTION_DIVIDER_Y-20+MainCanvas.SECTION_DIVIDER_LIGHT_STRIPE_W, 
				MainCanvas.WIDTH-mainOffset*4, 
				MainCanvas.HEIGHT - (MainCanvas.SECTION_DIVIDER_Y-20+MainCanvas.SECTION_DIVIDER_LIGHT_STRIPE_W)
				);
		
		hintArea.setIdlePosition(hintArea.x, hintArea.y);
		
		// Slides in from the left and is updated every frame in update.
		hintArea.animateFromLeftOutScreen();
		
		// Resets the per-visit flags, so a new visit starts with no circle, no arrival marker and
		// no pending continue.
		showHeroSpot = false;
		showCircleSprite = false;
		gameLoaded = false;
		touchedContinue = false;
		
		MainCanvas.logHeap("[ScreenLoading 2]");
	}

	/**
	 * Returns the {x, y} center of a spot in map-bitmap coordinates. x depends only on the column
	 * index, as (level + 1) * oneSpotX + leftOfMap, and y only on the slot. Slots 0, 7, 8 and 9
	 * sit on baseSpotCenterY, slots 1, 2, 5 and 6 one row (ciaryVOffset) higher, and slots 3 and 4
	 * two rows higher. For example, slot 3 at index 2, with oneSpotX 100, leftOfMap 50, base 300
	 * and row 40, gives (350, 220).
	 */
	private Integer[] calculateSpots(int ciaryVOffset, int leftOfMap,
			int baseSpotCenterY, int oneSpotX, int position, int level) {

		Integer[] retVal = new Integer[2];

		switch (position) {
		case 0:
			retVal[0] = (level + 1) * oneSpotX + leftOfMap;
			retVal[1] = baseSpotCenterY;
			break;

		case 1:
			retVal[0] = (level + 1) * oneSpotX + leftOfMap;
			retVal[1] = baseSpotCenterY - ciaryVOffset;
			break;

		case 2:
			retVal[0] = (level + 1) * oneSpotX + leftOfMap;
			retVal[1] = baseSpotCenterY - ciaryVOffset;
			break;

		case 3:
			retVal[0] = (level + 1) * oneSpotX + leftOfMap;
			retVal[1] = baseSpotCenterY - ciaryVOffset * 2;
			break;

		case 4:
			retVal[0] = (level + 1) * oneSpotX + leftOfMap;
			retVal[1] = baseSpotCenterY - ciaryVOffset * 2;
			break;

		case 5:
			retVal[0] = (level + 1) * oneSpotX + leftOfMap;
			retVal[1] = baseSpotCenterY - ciaryVOffset;
			break;

		case 6:
			retVal[0] = (level + 1) * oneSpotX + leftOfMap;
			retVal[1] = baseSpotCenterY - ciaryVOffset * 1;
			break;

		case 7:
			retVal[0] = (level + 1) * oneSpotX + leftOfMap;
			retVal[1] = baseSpotCenterY - ciaryVOffset * 0;
			break;

		case 8:
			retVal[0] = (level + 1) * oneSpotX + leftOfMap;
			retVal[1] = baseSpotCenterY - ciaryVOffset * 0;
			break;

		case 9:
			retVal[0] = (level + 1) * oneSpotX + leftOfMap;
			retVal[1] = baseSpotCenterY - ciaryVOffset * 0;
			break;
		}

		return retVal;
	}

	/**
	 * Returns the top-left point of a hora image near a spot: a fixed offset per slot, added to
	 * the spot center. Returns null for slots 7–9. Only slots 1, 3 and 6 use horyIdx to choose
	 * between two offsets, and an index not listed there leaves the offset at 0, 0. For example,
	 * slot 0 at center (200, 300) gives (53, 190).
	 */
	private int[] getPositionForHory(int spotCenterX, int spotCenterY, int position,
			int horyIdx) {

		int[] retVal = new int[2];

		switch (position) {
		case 0:
			retVal[0] = -147;
			retVal[1] = -110;
			break;

		case 1:
			if (horyIdx == 1) {
				retVal[0] = -166;
				retVal[1] = -123;
			} else if (horyIdx == 3) {
				retVal[0] = -166;
				retVal[1] = -92;
			}
			break;

		case 2:
			retVal[0] = -133;
			retVal[1] = -145;
			break;

		case 3:
			if (horyIdx == 3) {
				retVal[0] = -132;
				retVal[1] = -113;
			} else if (horyIdx == 4) {
				retVal[0] = -151;
				retVal[1] = -66;
			}
			break;

		case 4:
			retVal[0] = -132;
			retVal[1] = -104;
			break;

		case 5:
			retVal[0] = -108;
			retVal[1] = -131;
			break;

		case 6:
			if (horyIdx == 1) {
				retVal[0] = -96;
				retVal[1] = -144;
			} else if (horyIdx == 2) {
				retVal[0] = -99;
				retVal[1] = -106;
			}
			break;

		case 7:
			retVal = null;
			break;

		case 8:
			retVal = null;
			break;

		case 9:
			retVal = null;
			break;
		}
		
		if (null != retVal) {
			retVal[0] += spotCenterX;
			retVal[1] += spotCenterY;
		}

		return retVal;
	}

	/**
	 * Works like getPositionForHory but for the other scenery, keyed on the image index; slots 4
	 * and 6 return null. For example, slot 9 at (200, 300) gives (138, 236).
	 */
	private int[] getPositionForDecor(int spotCenterX, int spotCenterY, int position,
			int decorIdx) {

		int[] retVal = new int[2];

		switch (position) {
		case 0:
			retVal[0] = -50;
			retVal[1] = -66;
			break;

		case 1:
			if (decorIdx == 285) {
				retVal[0] = -99;
				retVal[1] = -50;
			} else if (decorIdx == 287) {
				retVal[0] = -68;
				retVal[1] = -54;
			}
			break;

		case 2:
			if (decorIdx == 286) {
				retVal[0] = -45;
				retVal[1] = -48;
			} else if (decorIdx == 289) {
				retVal[0] = -11;
				retVal[1] = -59;
			}
			break;

		case 3:
			retVal[0] = -77;
			retVal[1] = -30;
			break;

		case 4:
			retVal = null;
			break;

		case 5:
			if (decorIdx == 288) {
				retVal[0] = -78;
				retVal[1] = -77;
			} else if (decorIdx == 289) {
				retVal[0] = -38;
				retVal[1] = -72;
			}
			break;

		case 6:
			retVal = null;
			break;

		case 7:
			if (decorIdx == 288) {
				retVal[0] = -49;
				retVal[1] = -92;
			} else if (decorIdx == 289) {
				retVal[0] = -75;
				retVal[1] = -83;
			} else if (decorIdx == 290) {
				retVal[0] = -20;
				retVal[1] = -64;
			}
			break;

		case 8:
			if (decorIdx == 290) {
				retVal[0] = -78;
				retVal[1] = -58;
			} else if (decorIdx == 289) {
				retVal[0] = -54;
				retVal[1] = -76;
			}
			break;

		case 9:
			retVal[0] = -62;
			retVal[1] = -64;
			break;
		}
		
		if (null != retVal) {
			retVal[0] += spotCenterX;
			retVal[1] += spotCenterY;		
		}

		return retVal;
	}

	/**
	 * Called when level loading has finished; until then touches are ignored and no prompt is
	 * drawn.
	 */
	public void setGameIsLoaded() {
		gameLoaded = true;
	}
	
	/**
	 * Releases what beforeShow created. It recycles the map bitmap, frees most of the loaded
	 * images, releases the hero data and drops the layout objects. It also puts the section
	 * divider back at SECTION_DIVIDER_Y, since paint moved it up by 20.
	 */
	@Override
	public void afterHide() {
		if (mapImage != null && mapImage.getBitmap() != null) mapImage.getBitmap().recycle();
		mapImage = null;
		
		Resources.freeImages(new int[] { 
				226, 227, 228, 229, 230, 231, 232, 233, 234, 235, 236, 237, 238, 239, 240, 241,
				242, 243, 244, 245, 246, 247, 248, 249, 250, 251, 252, 253, 254, 255, 256, 257, 258, 259, 260, 261, 262,
				263, 264, 265, 266, 267, 268, 269, 270, 273, 274, 275, 278, 279, 354, 355, 356, 358, 359 } );

		MainCanvas.horizontal_divider_rect.y = MainCanvas.SECTION_DIVIDER_Y;
		MainCanvas.horizontal_divider_rect.idlePositionY= MainCanvas.SECTION_DIVIDER_Y;
		
		continueArea = null;
		
		al.resetImages();
		al = null;
		heroData.releaseData();
		heroData = null;
		heroPlayer = null;
		
		mapImageRect = null;
		spotsXY = null;
		shopTitleBackground = null;

		hint = null;
		hintArea = null;
	}

	/**
	 * Runs once per frame, and leaving for the game needs both setGameIsLoaded and a touch. While
	 * the divider animation runs, the hero is kept on the sliding map. On the frame after the
	 * animation ends, the active screen is switched to 4, startAnimating starts the hero's walk,
	 * and the saved delay ratio is restored.
	 */
	@Override
	public void update(long lastRunLenght) {

		if (gameLoaded && touchedContinue) {
			mc.showGameScreen();
		}
		
		if (changingEndAnimation && changingEndAnimationEnded) {
			mc.setActiveScreen(4, null);
			changingEndAnimation = false;
			changingEndAnimationEnded = false;
			startAnimating = true;
			MainCanvas.delayRatio = MainCanvas.lastDelayRatio;
		} else {
			updateHero();

			if (hintArea != null) {
				hintArea.updateAnimations();
			}
			
			MainCanvas.horizontal_divider_rect.updateAnimations();
			
			if (mapImageRect != null) {
				mapImageRect.updateAnimations();
			
				if (!startAnimating) {
					// Converts map-bitmap coordinates to screen coordinates by adding the
					// rectangle's center minus half the bitmap size, so the hero slides in with
					// the map.
					heroPlayer.setSpriteX(heroX + mapImageRect.getCenterX() - mapImage.getWidth()/2);
					heroPlayer.setSpriteY(heroY + mapImageRect.getCenterY() - mapImage.getHeight()/2);
				}
				
				if (changingEndAnimation
						&& MainCanvas.horizontal_divider_rect
								.animationEnded()) {
								changingEndAnimationEnded = true;							
							}
			}
		}
	}

	/**
	 * Advances the hero animation and walk once startAnimating is set. While walking, a step sound
	 * plays when update() returns true on frame 0 of animation 12 or on frame 3; sfxGate
	 * alternates it between two effects.
	 */
	public static void updateHero() {
		if (getInstance() != null && getInstance().startAnimating) {
			if (getInstance().heroPlayer != null && getInstance().heroPlayer.update()) {
				if (moving &&
					(
						( 	getInstance().heroPlayer.getAnimation() == 12 &&
							getInstance().heroPlayer.getCurrentFrame() == 0 	) 
						|| getInstance().heroPlayer.getCurrentFrame() == 3
						)
					) {
					if (sfxGate) {
						SoundManager.playSfx(R.raw.krok_pisek1);
					} else {
						SoundManager.playSfx(R.raw.krok_pisek2);
					}
					sfxGate = !sfxGate;
				}
			}
			updateMoving();			
		}
	}

	/**
	 * Moves the hero about two pixels per call along the longer axis toward moveTo. On arrival it
	 * switches to animation 3, plays the arrival sound, and starts the circle sprite centered on
	 * him, 3 px further up and left.
	 */
	public final static void updateMoving() {

		if (moving) {
			if (moveToX == heroX && moveToY == heroY) {
				moving = false;
				

				if (getInstance() != null) {
					getInstance().heroPlayer.setAnimation(3);
					getInstance().heroPlayer.setLoopOffset(0);
					getInstance().heroPlayer.setFrame(0);
					
					SoundManager.playSfx(R.raw.map_level);
					
					getInstance().circleAnim.setPosition(
							heroX + getInstance().mapImageRect.getCenterX() - getInstance().mapImage.getWidth()/2 - getInstance().circleAnim.getWidth()/2-3,
							heroY + getInstance().mapImageRect.getCenterY() - getInstance().mapImage.getHeight()/2 - getInstance().circleAnim.getHeight()/2-3	);
					getInstance().circleAnim.setFrame(0);
					
					showCircleSprite = true;
				}
			} else {
				
				// Fixed point with 10 fraction bits. Each step is delta * 1024 / count, taken from
				// the target back toward the hero; stopping at k < 3 leaves him about two pixels
				// past where he stood. For example, heroX 100 and moveToX 130 give count 30, xAdd
				// -1024, and 28 steps from 130 end at 102. Shifting delta by 20 bits stays within
				// int range only while |delta| is below 2048.
				int ratio = 10;
				int deltax = heroX - moveToX;
				int deltay = heroY - moveToY;
				int count;	// the number of steps
				if(Math.abs(deltax) > Math.abs(deltay)) {
					count = Math.abs(deltax);
				} else {
					count = Math.abs(deltay);
				}
				
				int xAdd = ((deltax << ratio << ratio) / (count << ratio));  // the added value for each step	
				int yAdd = ((deltay << ratio << ratio) / (count << ratio));

				int x = moveToX << ratio;
				int y = moveToY << ratio;

				// A distance of 1 snaps straight to the target, while a distance of 2 takes a
				// single step, to the midpoint.
				if( --count != 0) {
					for(int k = count; k >= 0; k--) { // to start and end point not be included 
						x = x + xAdd;
						y = y + yAdd;

						if (k < 3) {
							heroX = x >> ratio;					
							heroY = y >> ratio;
							break;
						}
					}
				} else {
					heroX = moveToX;					
					heroY = moveToY;
				}
	
				// Same map-to-screen conversion as in update.
				if (getInstance() != null) {
					getInstance().heroPlayer.setSpriteX(heroX + getInstance().mapImageRect.getCenterX() - getInstance().mapImage.getWidth()/2);
					getInstance().heroPlayer.setSpriteY(heroY + getInstance().mapImageRect.getCenterY() - getInstance().mapImage.getHeight()/2);				
				}
			}
		}
	}

	/**
	 * Draws the title bar, divider, panel, map bitmap, circle sprite, arrival marker, hero and
	 * hint, and the prompt once the game is loaded. The divider's y is set to SECTION_DIVIDER_Y -
	 * 20 on every paint, and afterHide resets it.
	 */
	@Override
	public void paint(Graphics g) {
		
		Rendering2D.paintImageFromSkin3HVNoTop(g, Resources.resSprs[5], shopTitleBackground);
		mc.mainFont.drawString(g, screenChar, shopTitleBackground.getCenterX(), shopTitleBackground.getCenterY(), 96);
		
		MainCanvas.horizontal_divider_rect.y = MainCanvas.SECTION_DIVIDER_Y-20;
		
		mc.paintHorizonstalSectionDivider(g);
		
		g.setColor(4666140);
		g.fillRect(MainCanvas.horizontal_divider_rect.x,itemsAreaY,MainCanvas.horizontal_divider_rect.width,MainCanvas.horizontal_divider_rect.y-itemsAreaY);

		g.setColor(MainCanvas.SECTION_DIVIDER_DARK_STRIPE_COLOR);
		g.fillRect(MainCanvas.horizontal_divider_rect.x, itemsAreaY, MainCanvas.horizontal_divider_rect.width, MainCanvas.DIVIDER_LINE_W);
	
		mapImageRect.drawImageInCenter(g, mapImage);
		
		if (showCircleSprite) {
			
			showHeroSpot = true;
			
			circleAnim.paint(g);
			
			// Hidden once its last frame is shown; showHeroSpot stays set, so the arrival marker
			// remains.
			if (circleAnim.getFrame() == circleAnim.getRawFrameCount()-1) {
				showCircleSprite = false;
			}
			
			cnt++;
			
			if (cnt % 2 == 0) {
				circleAnim.nextFrame();
			}
		}
		
		if (heroPlayer != null) {
			if (showHeroSpot) {
				// Drawn at spot 1's map-bitmap coordinates.
				g.drawImage(Resources.resImgs[227], spotsXY[1][0], spotsXY[1][1], 96);				
			}
			heroPlayer.drawFrame(g);
		}
		
		hint.drawText(g, hintArea, 0, 96);
		
		if (gameLoaded) {
			mc.mainFont.drawString(g, touchToContinueText,
						continueArea.getCenterX(), continueArea.getCenterY(),
						96);
		}
	}

	@Override
	public void repaint() {

	}

	@Override
	public void keyPressed(int keyCode) {

	}

	@Override
	public void keyReleased(int keyCode) {

	}

	@Override
	public void pointerPressed(int x, int y, int ID) {

	}

	@Override
	public void pointerDragged(int x, int y, int ID, int lID) {

	}

	@Override
	public void pointerReleased(int x, int y, int ID, int lID) {
		// Touches before setGameIsLoaded are ignored.
		if (gameLoaded) {
			touchedContinue = true;	
		}
	}

	/**
	 * Passes imgIn's pixels through a memory-mapped temporary file, so the source can be recycled
	 * before a new bitmap of the same size and config is created and filled from the file. Returns
	 * the new bitmap. On an IO exception the trace is printed and imgIn is returned as it stands
	 * at that point.
	 */
	public Bitmap convertToMutable(Bitmap imgIn) {
	    try {
	        //this is the file going to use temporally to save the bytes. 
	        // This file will not be a image, it will store the raw image data.
	       File file = File.createTempFile("temp_img", "tmp", InlogicMidletActivity.DEFAULT_ACTIVITY.getFilesDir());  
	       
	        //Open an RandomAccessFile
	        RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");

	        // get the width and height of the source bitmap.
	        int width = imgIn.getWidth();
	        int height = imgIn.getHeight();
	        Bitmap.Config type = imgIn.getConfig();

	        //Copy the byte to the file
	        FileChannel channel = randomAccessFile.getChannel();
	        // The mapping covers getRowBytes() * height bytes, the full pixel data that
	        // copyPixelsToBuffer writes.
	        MappedByteBuffer map = channel.map(FileChannel.MapMode.READ_WRITE, 0, imgIn.getRowBytes()*height);
	        imgIn.copyPixelsToBuffer(map);
	        //recycle the source bitmap, this will be no longer used.
	        imgIn.recycle();
	        System.gc();// try to force the bytes from the imgIn to be released

	        //Create a new bitmap to load the bitmap again. Probably the memory will be available. 
	        imgIn = Bitmap.createBitmap(width, height, type);
	        // Rewinds the buffer, whose position copyPixelsToBuffer advanced, so reading starts at
	        // the first pixel.
	        map.position(0);
	        //load it back from temporary 
	        imgIn.copyPixelsFromBuffer(map);
	        //close the temporary file and channel , then delete that also
	        channel.close();
	        randomAccessFile.close();

	        // delete the temp file
	        file.delete();

	    } catch (FileNotFoundException e) {

	        e.printStackTrace();
	    } catch (IOException e) {

	        e.printStackTrace();
	    }

	    return imgIn;
	}
}
