package sk.minotra.zombiesnguns;

import android.annotation.SuppressLint;
import android.os.Debug;

import inlogic.android.app.InlogicMidletActivity;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;
import javax.microedition.lcdui.Image;
import sk.minotra.zombiesnguns.animations.MSpriteData;
import sk.minotra.zombiesnguns.animations.MSpriteLoader;
import sk.minotra.zombiesnguns.pickable.PickableAdrenalineItem;
import sk.minotra.zombiesnguns.pickable.PickableAmmoItem;
import sk.minotra.zombiesnguns.pickable.PickableCoinsItem;
import sk.minotra.zombiesnguns.pickable.PickableMedikitItem;
import sk.minotra.zombiesnguns.pickable.PickableWeaponItem;
import sk.minotra.zombiesnguns.screen.IScreen;
import sk.minotra.zombiesnguns.util.Fixed;
import sk.minotra.zombiesnguns.util.Rectangle;
import sk.minotra.zombiesnguns.util.Tools;

@SuppressLint("UseValueOf")
public class ScreenGame implements IScreen, EventsDelegate, TimerDelegate {
	public static int[] levelsCreatedEnemies;
	private Rectangle briefingTextArea;
	public int cestaTileH;
	public int cestaTileW;
	private MSpriteData companionData;
	private Rectangle faceImageArea;
	private TiledLayer ftlHory;
	private TiledLayer ftlHory1;
	private TiledLayer ftlHory2;
	private TiledLayer ftlHory3;
	private TiledLayer ftlMiddle;
	public int horyTileH;
	public int horyTileW;
	public int middleTileH;
	public int middleTileW;
	private char[] okText;
	Rectangle briefingWindow = null;
	private boolean okButtonPressed = false;
	private Rectangle textualOkButton = null;
	private Vector<String> textualStartData = new Vector<>(0, 1);
	private Vector<String> textualEndData = new Vector<>(0, 1);
	public MainCanvas mc = null;
	public Player player = null;
	public Companion companion = null;
	public Companion[] companionsForLevel = null;
	public PickableAmmoItem ammoPickableItem = null;
	public PickableMedikitItem medikitPickableItem = null;
	public PickableCoinsItem coinsPickableItem = null;
	public PickableAdrenalineItem adrenalinePickableItem = null;
	private MSpriteData[] companionForLevelData = new MSpriteData[2];
	public int scrollX = 0;
	private int collectedCoins = 0;
	private int briefingTextAreaWidth = 0;
	int fp_firstRatio = 0;
	public Timer showDayTimer = null;
	int loadingGraphicsFor = -1;
	int WIDTH = 0;
	int HEIGHT = 0;
	int WIDTH2 = 0;
	AnimationsLoader al = new AnimationsLoader();
	Image sipkaLeft;
	Image sipkaRight;
	Image sipkaDown;
	public int cestaLayerTopY;
	int scoreAddedForZombiesInLevel;

	private final void loadLevel() {
		if (isUnderground()) {
			refreshLoading();
			// Loading progress markers; the night branch below does not set them.
			MainCanvas.control = 3;

			Resources.loadImages(new int[] {349, 328, 329, 330, 331, 332, 333, 334, 335, 336, 337, 338, 339, 340, 344, 345, 346, 347, 348, 78, 79, 350, 351, 360, 361, 362, 363 });
			if (InlogicMidletActivity.isDeviceWithGoodMemory() && !isLevelWithoutHory()) {
				Resources.loadImages(new int[] {341, 342, 343 });

			}

			MainCanvas.control = 4;

			refreshLoading();

			MainCanvas.control = 5;
			Resources.loadImage(68);

			// Left and down arrows are rotated copies of the right-pointing image.
			sipkaLeft = Tools.createRGBRotatedImage(Resources.resImgs[68], 1);
			sipkaRight = Resources.resImgs[68];
			sipkaDown = Tools.createRGBRotatedImage(sipkaRight, 4);

			MainCanvas.control = 6;

			if (InlogicMidletActivity.isDeviceWithGoodMemory() && !isLevelWithoutHory()) {
				horyTileW = Resources.resImgsW[341];
				horyTileH = Resources.resImgsH[341];
			}
			// Tile sizes must be set before the layers and fp_firstRatio below use them. The
			// middle image is a strip of 4 tiles underground and 7 above ground.
			middleTileW = Resources.resImgsW[340] / 4;
			middleTileH = Resources.resImgsH[340];
			cestaTileW = Resources.resImgsW[348];
			cestaTileH = Resources.resImgsH[348] / 2;
			// The road image holds two tile rows, so H>>1 is one tile. The road band is four tiles
			// tall underground and three above ground. Example: image height 64 gives
			// cestaLayerTopY = HEIGHT - 128 here.
			cestaLayerTopY = HEIGHT - (Resources.resImgsH[348] >> 1) * 4;
		} else {
			if (Levels.isNight == 0) {
				refreshLoading();

				MainCanvas.control = 3;

				Resources.loadImages(new int[] {58, 64, 62, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 76, 77, 69 });
				if (InlogicMidletActivity.isDeviceWithGoodMemory() && !isLevelWithoutHory()) {
					Resources.loadImages(new int[] {60 });
				}

				MainCanvas.control = 4;

				refreshLoading();

				MainCanvas.control = 5;
				Resources.loadImage(67);

				sipkaLeft = Tools.createRGBRotatedImage(Resources.resImgs[67], 1);
				sipkaRight = Resources.resImgs[67];
				sipkaDown = Tools.createRGBRotatedImage(sipkaRight, 4);

				MainCanvas.control = 6;

				if (InlogicMidletActivity.isDeviceWithGoodMemory() && !isLevelWithoutHory()) {
					horyTileW = Resources.resImgsW[60] / 4;
					horyTileH = Resources.resImgsH[60];
				}
				middleTileW = Resources.resImgsW[58] / 7;
				middleTileH = Resources.resImgsH[58];
				cestaTileW = Resources.resImgsW[62];
				cestaTileH = Resources.resImgsH[62] / 2;
				cestaLayerTopY = HEIGHT - (Resources.resImgsH[62] >> 1) * 3;
				if (WIDTH == 640 && HEIGHT > 400 && WIDTH > HEIGHT) {
					// On 640-wide landscape screens taller than 400 px, the road is raised a
					// further 10 px.
					cestaLayerTopY = HEIGHT - (Resources.resImgsH[62] >> 1) * 3 - 10;
				}
			} else {
				refreshLoading();

				Resources.loadImages(new int[] {59, 65, 63, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 78, 79, 70 });
				if (InlogicMidletActivity.isDeviceWithGoodMemory() && !isLevelWithoutHory()) {
					Resources.loadImages(new int[] {61 });
				}

				refreshLoading();
				Resources.loadImage(68);

				sipkaLeft = Tools.createRGBRotatedImage(Resources.resImgs[68], 1);
				sipkaRight = Resources.resImgs[68];
				sipkaDown = Tools.createRGBRotatedImage(sipkaRight, 4);

				if (InlogicMidletActivity.isDeviceWithGoodMemory() && !isLevelWithoutHory()) {
					horyTileW = Resources.resImgsW[61] / 4;
					horyTileH = Resources.resImgsH[61];
				}
				middleTileW = Resources.resImgsW[59] / 7;
				middleTileH = Resources.resImgsH[59];
				cestaTileW = Resources.resImgsW[63];
				cestaTileH = Resources.resImgsH[63] / 2;
				cestaLayerTopY = HEIGHT - (Resources.resImgsH[63] >> 1) * 3;
			}
		}
		{//nastavenie premennych pre scrollovanie/parallax
			int fp_cestaWidth = Fixed.intToFixed(cestaTileW * 40);
			int fp_pozadieWidth = Fixed.intToFixed(middleTileW * 17);
			// Fixed-point ratio of road length (40 road tiles) to background length (17 middle
			// tiles), used for parallax. Example: cestaTileW 32 and middleTileW 64 give 1280/1088,
			// about 1.18.
			fp_firstRatio = Fixed.div(fp_cestaWidth, fp_pozadieWidth);
		}
		// -1 selects the default map file for each layer.
		loadHoryLayer(-1);
		loadMiddleLayer(-1, -1);
		loadftlCestaLayer(-1, -1);

		resetKilledEnemies();

		// Needs cestaTileW, so it must run after the tile sizes above are set.
		setLevelWidths();
		loadSpecialData(Levels.isNight, Levels.currentLevel);
		player.reset();

		if (Levels.isCurrentLevelTypeDefend()) {
			//set player's position to the middle of the level
			player.setPositionX(Levels.getCurrentLevelWidth() >> 1);
		}
		if (Levels.getCurrentLevelType() == 5) {

			// Middle of the level minus three road tiles. Example: width 960 and cestaTileW 32
			// give 480 - 96 = 384.
			player.setPositionX((Levels.getCurrentLevelWidth() >> 1) - cestaTileW * 3);
		}
		removePress(0);

		initTextualData(Levels.currentLevel);

		setMainTimer(Levels.currentLevel);

		// Briefing layout scales with screen height. Example: HEIGHT 480 gives an offset of 6, so
		// the OK button is text width + 72 wide and font height + 24 tall.
		int mainOffsetTextual = HEIGHT / 80;
		int errorButtonW = mc.mainFont.charsWidth(okText, 0, okText.length) + mainOffsetTextual * 12;
		int buttonH = mc.mainFont.getHeight() + mainOffsetTextual * 4;

		if (Levels.getBriefingImageForMissionInCurrentLevel(textualStartData, textualEndData) == -1) {
			briefingTextAreaWidth = briefingWindow.width * 2 / 3;

			faceImageArea = new Rectangle(briefingWindow.x, briefingWindow.y, briefingWindow.width - briefingTextArea.width, briefingWindow.height);
			faceImageArea.setIdlePosition(faceImageArea.x, faceImageArea.y);
		}

		// With no start text, the day banner shows at once. Otherwise the briefing waits for OK,
		// so the pressed flag is cleared for the new level.
		if (textualStartData.size() == 0) {
			setMode(0);
			// The timer is created once and reset on later levels.
			if (showDayTimer == null) {
				showDayTimer = new Timer(3000, this, 7);
			} else {
				showDayTimer.reset(3000, this, 7);
			}
			showDayTimer.start();
		} else {

			okButtonPressed = false;
			// The OK button sits 20 px in from the right and bottom edges of the briefing window,
			// measured from its idle x.
			textualOkButton = new Rectangle(briefingWindow.getIdlePositionX() + briefingWindow.width - errorButtonW - 20, briefingWindow.y + briefingWindow.height - 20 - buttonH, errorButtonW, buttonH);
			textualOkButton.setIdlePosition(textualOkButton.x, textualOkButton.y);
		}

		// Static per-level enemy counters, recreated for every level.
		levelsCreatedEnemies = new int[5];
		medikitPickableItem = new PickableMedikitItem();
		coinsPickableItem = new PickableCoinsItem();
		ammoPickableItem = new PickableAmmoItem();
		adrenalinePickableItem = new PickableAdrenalineItem();

		if (mc.shopController.purchasedConsumablesItems[4] != null) {
			// Loads the icon of consumable slot 4 only if it is not already in memory.
			if (Resources.resImgs[mc.shopController.purchasedConsumablesItems[4].img_unlocked_icon_idx] == null) {
				Resources.loadImage(mc.shopController.purchasedConsumablesItems[4].img_unlocked_icon_idx);
			}
		}
		if (mc.shopController.purchasedConsumablesItems[0] != null) {

			// Consumable slot 0 is the companion. It starts one screen width ahead of the player,
			// armed according to its shop type.
			companion = new Companion(companionData);
			companion.consumable = true;
			companion.setBoss(player);
			companion.setPositionX(player.posX + WIDTH);
			companion.recalcPos();
			if (mc.shopController.purchasedConsumablesItems[0].type == ShopItemTypes.SIT_COMPANION_1){
				companion.pickedItem = new PickableWeaponItem(/*weaposSet*/0, /*ammo*/0);
			}
			else if (mc.shopController.purchasedConsumablesItems[0].type == ShopItemTypes.SIT_COMPANION_2){
				companion.pickedItem = new PickableWeaponItem(/*weaposSet*/3, /*ammo*/0);
			}
			else if (mc.shopController.purchasedConsumablesItems[0].type == ShopItemTypes.SIT_COMPANION_3){
				companion.pickedItem = new PickableWeaponItem(/*weaposSet*/5, /*ammo*/0);
			}
			companion.pickedItem.forcePick();
			companion.setSpeed();
		}

		if (Levels.getCurrentLevelType() == 6) {
			try {
				// Native heap in MB (2^20 bytes), compared after loading only for the trace
				// output.
				Double allocated1 = (double) Debug.getNativeHeapAllocatedSize()
						/ (double) (1048576.0);

				companionsForLevel = new Companion[2];

				for (int i = 0; i < companionsForLevel.length; i++) {
					// Sprite data is cached across levels and loaded only when its slot is still
					// null.
					if (companionForLevelData[i] == null) {

						switch (i) {
						case 0:
							loadingGraphicsFor = 2;
							break;
						case 1:
							loadingGraphicsFor = 1;
							break;
						case 2:
							loadingGraphicsFor = 3;
							break;
						default:
							break;
						}

						companionForLevelData[i] = MSpriteLoader.loadMSprite(Resources.graphicsDisplayDir
								+ "hero.anu", false, al);

					}

					// Any exception in this block is swallowed, so companionsForLevel can be left
					// with null entries.
					companionsForLevel[i] = new Companion(companionForLevelData[i]);

					companionsForLevel[i].setBoss(player);
					// Each companion starts one screen width ahead of the player, pulled back by a
					// random amount bounded by WIDTH2 / 2.
					companionsForLevel[i].setPositionX(player.posX + WIDTH
							- Common.getRandomInt(WIDTH2 / 2));
					companionsForLevel[i].recalcPos();
					switch (i) {
					case 0:
						companionsForLevel[i].pickedItem = new PickableWeaponItem(0, 0);
						break;
					case 1:
						companionsForLevel[i].pickedItem = new PickableWeaponItem(3, 0);
						break;
					case 2:
						companionsForLevel[i].pickedItem = new PickableWeaponItem(5, 0);
						break;
					default:
						break;
					}

					companionsForLevel[i].pickedItem.forcePick();

					companionsForLevel[i].setSpeed();
				}
				Double allocated2 = (double) Debug.getNativeHeapAllocatedSize()
						/ (double) (1048576.0);
				if (MainCanvas.showTrace) {
					System.out
					.println("^^^^^^^COMPANIONS DATA ALLOCATED: " + (allocated2 - allocated1));
				}
			} catch (Exception e) {
			}
		}
		else {
			companionsForLevel = null;
		}

		// Starts the scroll one screen width behind the player before the first scroll update.
		scrollX = player.posX - WIDTH;
		updateScroll(player, 0);

		scoreAddedForZombiesInLevel = 0;
		collectedCoins = 0;
	}

	public final void setLevelWidths() {
		for (int i = 0; i < Levels.levelWidth.length; i++) {
			// Every level is first reset to 30 road tiles; only the current level is then
			// overridden, by its 1-based number.
			Levels.levelWidth[i] = cestaTileW * 30;
			Levels.levelWidth[i] = cestaTileW * 30;
		}
		player.setSpeed();

		int l = Levels.currentLevel + 1;
		int flooredLevelWidth = 16;
		switch (l) {
		case 1:
			Levels.levelWidth[Levels.currentLevel] = cestaTileW * 12;
			break;
		case 2:
			Levels.levelWidth[Levels.currentLevel] = cestaTileW * 12;
			break;
		case 3:
			Levels.levelWidth[Levels.currentLevel] = cestaTileW * 15;
			break;
		case 14:
		case 29:
			Levels.levelWidth[Levels.currentLevel] = cestaTileW * 6;
			break;
		case 20:
			Levels.levelWidth[Levels.currentLevel] = cestaTileW * 20;
			break;
		default:
			break;
		}
		// Default width is 16 road tiles, or 6 for level type 7.
		Levels.defaultLevelWidth = cestaTileW * flooredLevelWidth;
		if (Levels.getCurrentLevelType() == 7) {
			Levels.defaultLevelWidth = cestaTileW * 6;
		}
	}

	private final void loadHoryLayer(int index) {
		if (InlogicMidletActivity.isDeviceWithGoodMemory() && !isLevelWithoutHory()) {
			if (isUnderground()) {
				// Underground uses three layers of 150-px tiles; the other branch uses one layer
				// sized from the day or night mountain image.
				ftlHory1 = new TiledLayer(10, 2,
						Resources.resImgs[343], 150, 160);
				ftlHory2 = new TiledLayer(10, 2,
						Resources.resImgs[342], 150, 160);
				ftlHory3 = new TiledLayer(10, 2,
						Resources.resImgs[341], 150, 262);

			} else {
				ftlHory = new TiledLayer(10, 1,
						Resources.resImgs[Levels.isNight + 60], horyTileW,
						horyTileH);

			}

			InputStream is = null;
			DataInputStream dis = null;

			try {
				if (isUnderground()) {

					is = getClass().getResourceAsStream(
							"/assets/u_h_" + Common.getRandomUInt(2) + ".b");
				} else {

					if (index != -1) {
						is = getClass().getResourceAsStream("/assets/" + Levels.getHoryFTLFileName(index));
					} else {
						is = getClass().getResourceAsStream("/assets/" + Levels.getHoryFTLFileName(0));
					}
				}
				int layersCount = 0, x, y, iLevelWidth = 0, iLevelHeight = 0;
				dis = new DataInputStream(is);

				// header: layers count, map width and height in tiles
				layersCount = dis.readChar();
				iLevelWidth = dis.readChar();
				iLevelHeight = dis.readChar();
				for (int l = 0; l < layersCount; l++) {
					dis.readChar();
					if (isUnderground()) {
						switch (l) {
						case 0:
							dis.readChar();
							for (x = 0; x < iLevelWidth; x++) {
								for (y = 0; y < iLevelHeight; y++) {
									// A stored 0 becomes -1 here; any exception stops reading and
									// leaves the layer partly filled, with no error reported
									// beyond the trace.
									int cell = dis.readChar() - 1;
									ftlHory1.setTile(x, y, cell);//stored tile ids are 1-based
								}
							}
							break;
						case 1:
							dis.readChar();
							for (x = 0; x < iLevelWidth; x++) {
								for (y = 0; y < iLevelHeight; y++) {
									int cell = dis.readChar() - 1;
									ftlHory2.setTile(x, y, cell);
								}
							}
							break;
						case 2:
							dis.readChar();
							for (x = 0; x < iLevelWidth; x++) {
								for (y = 0; y < iLevelHeight; y++) {
									int cell = dis.readChar() - 1;
									ftlHory3.setTile(x, y, cell);
								}
							}
							break;
						}
					} else {
						switch (l) {
						case 0:
							dis.readChar();
							for (x = 0; x < iLevelWidth; x++) {
								for (y = 0; y < iLevelHeight; y++) {
									int cell = dis.readChar() - 1;
									ftlHory.setTile(x, y, cell);//stored tile ids are 1-based
								}
							}
							break;
						case 1:
							// second layer is read and skipped
							dis.readChar();
							for (x = 0; x < iLevelWidth; x++) {
								for (y = 0; y < iLevelHeight; y++) {
									dis.readChar();
								}
							}
							break;
						}
					}
				}

			} catch (Exception e) {
				if (MainCanvas.showTrace) {
					System.out.println("$$$$$$$$$$$$$$$$$$$$loadHoryLayer exception: " + e);
				}
			}
			// Runs whether or not reading failed, so the streams are always closed here.
			try {
				if (dis != null) {
					dis.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				if (MainCanvas.showTrace) {
					System.out.println("$$$$$$$$$$$$$$$$$$$$loadHoryLayer closing streams exception: " + e);
				}
			}
		}
	}

	private final void loadMiddleLayer(int levelNum, int index) {
		if (isUnderground()) {
			ftlMiddle = new TiledLayer(20, 1,
					Resources.resImgs[340], middleTileW, middleTileH);
		} else {
			ftlMiddle = new TiledLayer(20, 1,
					Resources.resImgs[Levels.isNight + 58], middleTileW, middleTileH);
		}
		InputStream is = null;
		DataInputStream dis = null;

		try {
			if (isUnderground()) {

				is = getClass().getResourceAsStream(
						"/assets/u_m_" + Common.getRandomUInt(3) + ".b");
			} else {

				// A specific map file is used only when both arguments are set; otherwise the
				// default one is used.
				if (levelNum != -1 && index != -1) {
					is = getClass().getResourceAsStream("/assets/" + Levels.getPozadieFTLFileName(index));
				} else {
					is = getClass().getResourceAsStream("/assets/" + Levels.getPozadieFTLFileName());
				}
			}
			int layersCount = 0, x, y, iLevelWidth = 0, iLevelHeight = 0;

			dis = new DataInputStream(is);

			// header: layers count, map width and height in tiles
			layersCount = dis.readChar();
			iLevelWidth = dis.readChar();
			iLevelHeight = dis.readChar();
			for (int l = 0; l < layersCount; l++) {
				dis.readChar();
				switch (l) {
				case 0:
					dis.readChar();
					for (x = 0; x < iLevelWidth; x++) {
						for (y = 0; y < iLevelHeight; y++) {
							int cell = dis.readChar() - 1;
							ftlMiddle.setTile(x, y, cell);//stored tile ids are 1-based
							System.out.println("cell: " + cell);
						}
					}
				}
			}

		} catch (Exception e) {
			if (MainCanvas.showTrace) {
				System.out.println("$$$$$$$$$$$$$$$$$$$$loadMiddleLayer exception: " + e);
			}
		}
		try {
			if (dis != null) {
				dis.close();
			}
			if (is != null) {
				is.close();
			}
		} catch (Exception e) {
			if (MainCanvas.showTrace) {
				System.out.println("$$$$$$$$$$$$$$$$$$$$loadMiddleLayer closing streams exception: " + e);
			}
		}

	}

}
