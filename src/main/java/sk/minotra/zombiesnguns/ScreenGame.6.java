package sk.minotra.zombiesnguns;

import android.annotation.SuppressLint;

import inlogic.android.app.InlogicMidletActivity;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;
import javax.microedition.lcdui.Image;
import sk.minotra.zombiesnguns.pickable.PickableAdrenalineItem;
import sk.minotra.zombiesnguns.pickable.PickableAmmoItem;
import sk.minotra.zombiesnguns.pickable.PickableCoinsItem;
import sk.minotra.zombiesnguns.pickable.PickableMedikitItem;
import sk.minotra.zombiesnguns.pickable.PickableWeaponItem;
import sk.minotra.zombiesnguns.screen.IScreen;
import sk.minotra.zombiesnguns.text.PreparedText;
import sk.minotra.zombiesnguns.util.Fixed;
import sk.minotra.zombiesnguns.util.Rectangle;
import sk.minotra.zombiesnguns.util.Tools;

@SuppressLint("UseValueOf")
public class ScreenGame implements IScreen, EventsDelegate, TimerDelegate{
	public static int[] levelsCreatedEnemies;
	private Rectangle briefingTextArea;
	public int cestaTileH;
	public int cestaTileW;
	private TiledLayer ftlCesta;
	private TiledLayer ftlHory;
	private TiledLayer ftlHory1;
	private TiledLayer ftlHory2;
	private TiledLayer ftlHory3;
	private TiledLayer ftlMiddle;
	char[] pauseTxt;
	char[] stageTxt;
	Rectangle briefingWindow = null;
	private Vector<String> textualStartData = new Vector<>(0, 1);
	private Vector<String> textualEndData = new Vector<>(0, 1);
	public MainCanvas mc = null;
	public Player player = null;
	public Companion companion = null;
	public Companion[] companionsForLevel = null;
	int MAX_ENEMIES = 20;
	Enemy[] enemies = new Enemy[MAX_ENEMIES];
	int MAX_PROJECTILES = 20;
	Projectile[] projectiles = new Projectile[MAX_PROJECTILES];
	public PickableWeaponItem weaponPickableItem = null;
	public PickableAmmoItem ammoPickableItem = null;
	public PickableMedikitItem medikitPickableItem = null;
	public PickableCoinsItem coinsPickableItem = null;
	public PickableAdrenalineItem adrenalinePickableItem = null;
	public BloodManager bm = null;
	public RihaniceManager rm = null;
	public ExplosionManager em = null;
	private int collectedCoins = 0;
	private int briefingTextAreaWidth = 0;
	private int briefingTextAreaOffset = 4;
	private int resultTextCounter = 0;
	private int resultTextTimeCounter = -1;
	public Timer showDayTimer = null;
	int briefWindowOffset = 0;
	int WIDTH = 0;
	int HEIGHT = 0;
	Rectangle pauseWindow = null;
	Rectangle pauseTitle = null;
	Rectangle pauseTextArea = null;
	PreparedText pauseBriefing = null;
	boolean resourcesLoaded = false;
	public DecorObjects decorVzadu;
	public DecorObjects decorVpredu;
	Image sipkaLeft;
	Image sipkaRight;
	Image sipkaDown;
	float tmpX;
	public int cestaLayerTopY;
	int skipTimeDraw;
	int skipHealthDraw;
	int skipZombieDraw;
	public int skipAdrenalineDraw;
	int zombieCounter;
	int scoreAddedForZombiesInLevel;
	
	private final void loadftlCestaLayer(int pack, int l){
		if (isUnderground()){
			ftlCesta = new TiledLayer(40, 4, Resources.resImgs[348], cestaTileW, cestaTileH);
		} else {
			ftlCesta = new TiledLayer(40, 3, Resources.resImgs[Levels.isNight + 62], cestaTileW, cestaTileH);
		}
		decorVzadu = new DecorObjects();
		decorVpredu = new DecorObjects();
		decorVzadu.reset();
		decorVpredu.reset();
		
		int fpMainW = 0;
		int fpMainH = 0;
		
		int fpCurrentW = 0;
		int fpCurrentH = 0;

		fpMainW = Fixed.intToFixed(71);
		fpMainH = Fixed.intToFixed(81);
		
		// tile size of the current resolution, used to scale decoration positions
		fpCurrentW = 1;
		fpCurrentH = 1;
		// When no resolution below matches, both stay at this raw value rather than a fixed-point
		// one.
		if (WIDTH == 640 && HEIGHT > 400 && WIDTH > HEIGHT){
			fpCurrentW = Fixed.intToFixed(107);
			fpCurrentH = Fixed.intToFixed(121);
		} else if (HEIGHT == 360 && WIDTH == 640){
			fpCurrentW = Fixed.intToFixed(107);
			fpCurrentH = Fixed.intToFixed(121);
		} else if (HEIGHT == 480 && WIDTH == 800){
			fpCurrentW = Fixed.intToFixed(142);
			fpCurrentH = Fixed.intToFixed(161);
		} else if (WIDTH == 320 && HEIGHT > 190 && HEIGHT < 380){
			fpCurrentW = Fixed.intToFixed(50);
			fpCurrentH = Fixed.intToFixed(56);
		} else if (WIDTH == 176 && WIDTH < HEIGHT){
			fpCurrentW = Fixed.intToFixed(50);
			fpCurrentH = Fixed.intToFixed(56);
		} else if (WIDTH == 128 && WIDTH < HEIGHT){
			fpCurrentW = Fixed.intToFixed(38);
			fpCurrentH = Fixed.intToFixed(42);
		} else if (WIDTH == 220 && HEIGHT == 176){
			fpCurrentW = Fixed.intToFixed(38);
			fpCurrentH = Fixed.intToFixed(42);
		} else if (WIDTH == 400 && WIDTH > HEIGHT){
			fpCurrentW = Fixed.intToFixed(50);
			fpCurrentH = Fixed.intToFixed(56);
		} else if (WIDTH == 480 && HEIGHT < 370){
			fpCurrentW = Fixed.intToFixed(107);
			fpCurrentH = Fixed.intToFixed(121);
		} else if (WIDTH == 320 && HEIGHT > 390){
			fpCurrentW = Fixed.intToFixed(107);
			fpCurrentH = Fixed.intToFixed(121);
		}
		else if (HEIGHT == 600 && WIDTH == 1024)
		{
			fpCurrentW = Fixed.intToFixed(142);
			fpCurrentH = Fixed.intToFixed(161);
		}
		else if (HEIGHT == 480 && WIDTH == 854)
		{
			fpCurrentW = Fixed.intToFixed(142);
			fpCurrentH = Fixed.intToFixed(161);
		}

		// Decoration positions in the level file are laid out for a 71x81 tile. Dividing by this
		// ratio rescales them; at 800x480 the width ratio is 71/142 = 0.5, so posx 200 becomes
		// 400.
		int fpRatioW = Fixed.div(fpMainW, fpCurrentW);
		int fpRatioH = Fixed.div(fpMainH, fpCurrentH);
		
		// Portrait 240-wide screens use the file positions unscaled, whatever the table above
		// chose.
		if (WIDTH == 240 && WIDTH < HEIGHT){
			fpRatioW = Fixed.intToFixed(1);
			fpRatioH = Fixed.intToFixed(1);
		} 
				
		InputStream is = null;
		DataInputStream dis = null;
		
		String filename = null;
		
		int Zo = 0;
							
		try {
			// Underground maps ignore the screen scaling, sit 70 pixels lower and pick one of
			// three layouts at random.
			if (isUnderground()){
				fpRatioW = Fixed.intToFixed(1);
				fpRatioH = Fixed.intToFixed(1);
				Zo = 70;
				int file = Common.getRandomUInt(3);
				is = getClass().getResourceAsStream("/assets/u_c_"+ file + ".b");
				System.out.println("file: u_c_" + file + ".b");
			} else {
				// -1 in either argument means the current level's file.
				if (pack == -1 || l == -1)
					filename = Levels.getPopredieFTLFileName();
				else
					filename = Levels.getPopredieFTLFileName(l);
				is = getClass().getResourceAsStream("/assets/" + filename);
			}
			
			int layers_count, level_width, level_height, layer_type, x, y, i, resid;
			dis = new DataInputStream(is);
			// The header and cells are unsigned 16-bit values read with readChar; object counts
			// are signed shorts and positions are 32-bit ints.
			layers_count = dis.readChar();
			level_width = dis.readChar();
			level_height = dis.readChar();
			int cell, posx, posy, tmpX, tmpY;
			
			for (i = 0; i < layers_count; i++){
				layer_type = dis.readChar();
				tr("layer [" + i + "] type: " + layer_type);
				// Layers are handled by their position in the file, not by layer_type. A layer
				// past index 2 is not consumed, so it is only harmless as the last one.
				switch (i){
					case 0: {//terrain
						//reserved
						dis.readChar();
						for (x = 0; x < level_width; x++){
							for (y = 0; y < level_height; y++){
								cell = dis.readChar();
								// The file stores 0 for an empty cell, and this turns it into -1,
								// the empty tile.
								cell--;
								ftlCesta.setTile(x, y, cell);//-1 for empty cell
							}
						}
					}; break;
					case 1: {//decorations behind
						//numObjects
						int nDeko = dis.readShort();
						System.out.println("decorations: " + nDeko);
						for (int j = 0; j < nDeko; j++){
							resid = dis.readChar();
							posx = dis.readInt();
							posy = dis.readInt();
							
							// These per-resource nudges are in file units and are applied before
							// scaling.
							if (resid == 2)
								posy -= 25;
							else if (resid == 19)
								posy -= 14;
							else if (resid == 8)
								posy += 15;
							
							
							//scale level
							tmpX = Fixed.intToFixed(posx);
							posx = Fixed.fixedToInt(Fixed.div(tmpX, fpRatioW));
							tmpY = Fixed.intToFixed(posy);
							posy = Fixed.fixedToInt(Fixed.div(tmpY, fpRatioH));
							decorVzadu.createObject(posx, cestaLayerTopY + posy + Zo, resid);
							tr("" + posx + "," + posy + ": " + resid);
						}
					}; break;
					case 2: {//decorations popredu
						//numObjects
						int nDeko = dis.readShort();
						System.out.println("decorations: " + nDeko);
						for (int j = 0; j < nDeko; j++){
							resid = dis.readChar();
							posx = dis.readInt();
							posy = dis.readInt();
							
							if (resid == 2)
								posy -= 25;
							else if (resid == 19)
								posy -= 14;
							else if (resid == 8)
								posy += 15;
							
							
							//scale level
							tmpX = Fixed.intToFixed(posx);
							posx = Fixed.fixedToInt(Fixed.div(tmpX, fpRatioW));
							tmpY = Fixed.intToFixed(posy);
							posy = Fixed.fixedToInt(Fixed.div(tmpY, fpRatioH));
							decorVpredu.createObject(posx, cestaLayerTopY + posy + Zo, resid);
							tr("" + posx + "," + posy + ": " + resid);
						}
					}; break;
				}
			}
		} catch (Exception e) {
			if (MainCanvas.showTrace)
				System.out.println( "$$$$$$$$$$$$$$$$$$$$loadftlCestaLayer exception: " + e);
		}

		// The streams are closed after the catch, so they are closed whether or not reading
		// failed.
		try {
			if (dis != null)
				dis.close();
			if (is != null)
				is.close();
		} catch (Exception e) {
			if (MainCanvas.showTrace)
				System.out.println( "$$$$$$$$$$$$$$$$$$$$loadftlCestaLayer closing streams exception: " + e);
		}
	
	}

	private final void reloadLevel(int isNight, int l){
		Enemy.enemyCounter = 0;
		// This stays false while layers and images are swapped and only becomes true on the last
		// line. An exception before then leaves it false.
		resourcesLoaded = false;
		EventsManager.deleteAllEvents();
		EventsManager.addDelegate(this);
		createEvents(l);
		decorVzadu.reset();
		decorVpredu.reset();
		
		if (ftlHory != null)
			ftlHory.finalizeData();
		ftlHory = null;
		
		if (ftlHory1 != null)
			ftlHory1.finalizeData();
		ftlHory1 = null;
		
		if (ftlHory2 != null)
			ftlHory2.finalizeData();
		ftlHory2 = null;
		
		if (ftlHory3 != null)
			ftlHory3.finalizeData();
		ftlHory3 = null;
		
		// Unlike the hill layers, these two are finalized without a null check, so a previous
		// level must have loaded them.
		ftlMiddle.finalizeData();
		ftlMiddle = null;
		
		ftlCesta.finalizeData();
		ftlCesta = null;
		
		if (isNight == 0) {
			if (weaponPickableItem != null)weaponPickableItem.setImageIdx(76);
		} else {
			if (weaponPickableItem != null)weaponPickableItem.setImageIdx(78);
		}
		
		// Each branch frees the other time of day's image set before loading its own, so both sets
		// are never held together. This must run before the layers are rebuilt, because they index
		// resImgs by Levels.isNight.
		if (isNight == 1){
			Resources.freeImages(new int[] {
					58, 64, 62,
					22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39,
					76, 77, 69
					});
					Resources.freeImage(67);
					
					
					if (InlogicMidletActivity.isDeviceWithGoodMemory() && !isLevelWithoutHory())
					{
						Resources.freeImages(new int[]{60});
					}
					
					Resources.loadImages(new int[] {
					59, 65, 63,
					40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57,
					78, 79, 70
					});
					if (InlogicMidletActivity.isDeviceWithGoodMemory() && !isLevelWithoutHory())
					{
						Resources.loadImages(new int[]{61});	
					}
					Resources.loadImage(68);
					
					// The arrow images are derived from 67 or 68, so they are rebuilt after that
					// image is loaded.
					sipkaLeft = Tools.createRGBRotatedImage(Resources.resImgs[68], 1);//sipka left
					sipkaRight = Resources.resImgs[68];//sipka right
					sipkaDown = Tools.createRGBRotatedImage(sipkaRight, 4);//sipka down
		} else if (isNight == 0){
			Resources.freeImages(new int[] {
					59, 65, 63,
					40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57,
					78, 79, 70
			});
			Resources.freeImage(68);
			
			if (InlogicMidletActivity.isDeviceWithGoodMemory() && !isLevelWithoutHory())
			{
				Resources.freeImages(new int[]{61});	
			}
			
									
			Resources.loadImages(new int[] {
					58, 64, 62,
					22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39,
					76, 77, 69
					});
					if (InlogicMidletActivity.isDeviceWithGoodMemory() && !isLevelWithoutHory())
					{
						Resources.loadImages(new int[]{60});
					}
					Resources.loadImage(67);
					
					sipkaLeft = Tools.createRGBRotatedImage(Resources.resImgs[67], 1);//sipka left
					sipkaRight = Resources.resImgs[67];//sipka right
					sipkaDown = Tools.createRGBRotatedImage(sipkaRight, 4);//sipka down
		}
		
		weaponPickableItem = null;
		medikitPickableItem = null;
		coinsPickableItem = null;
		ammoPickableItem = null;
		adrenalinePickableItem = null;
		
		loadHoryLayer(isNight);
		loadMiddleLayer(isNight, l);
		loadftlCestaLayer(isNight, l);
		
		bm.reset();
		if (rm != null)
			rm.reset();
		
		em.reset();
		
		enemies = new Enemy[MAX_ENEMIES];
		projectiles = new Projectile[MAX_PROJECTILES];
		
		resetKilledEnemies();
		setLevelWidths();
		
		loadSpecialData(Levels.isNight, l);
		
		player.reset();
		
		// Scroll is set before positions are recalculated. Defend levels then move the player to
		// the middle of the level and scroll again.
		updateScroll(player,0);
		player.recalcPos();
		if (companion != null) 
			companion.recalcPos();
			
		// When the first entry is set, the first two entries are expected to be filled.
		if (companionsForLevel != null && companionsForLevel[0] != null) 
		{
			for (int i = 0; i < 2; i++) 
			{
				companionsForLevel[i].recalcPos();
			}
		}
		if (Levels.isCurrentLevelTypeDefend())
		{
			player.setPositionX((Levels.getCurrentLevelWidth()>>1));
			updateScroll(player,0);
		}
	
		refreshHudChars();
		zombieCounter = 0;
		player.setItemForLevel(l);
		getInstance().refreshHudAmmo();
		
		skipTimeDraw = 0;
		skipHealthDraw = 0;
		skipAdrenalineDraw = 0;
		skipZombieDraw = 0;
		
		removePress(0);
		
		initTextualData(l);
		if (Levels.getBriefingImageForMissionInCurrentLevel(textualStartData, textualEndData) == -1){
			// The text area is aligned to the right of the briefing window. It leaves room at the
			// bottom for a button of font height plus 4 * HEIGHT/80, and 20 more.
			int mainOffsetTextual = HEIGHT/80;
			int buttonH =  mc.mainFont.getHeight() + mainOffsetTextual * 4;
			int buttonHWithOffset = buttonH + 20;
			briefingTextArea =  new Rectangle(briefingWindow.width - briefingTextAreaWidth - briefingTextAreaOffset , briefingWindow.y, briefingTextAreaWidth, briefingWindow.height - buttonHWithOffset);
			briefingTextArea.setIdlePosition(briefingTextArea.x, briefingTextArea.y);
		}
		setMainTimer(Levels.currentLevel);
		// Without a briefing, play starts at once and timer id 7 fires after 3000 ms. An existing
		// timer is reused instead of creating a new one.
		if (textualStartData.size() == 0 ){//no briefing
			setMode(0);
			if (showDayTimer == null)
				showDayTimer = new Timer(3000, ScreenGame.this, 7);
			else
				showDayTimer.reset(3000, ScreenGame.this, 7);
				
			showDayTimer.start();
		}
		resultTextTimeCounter = -1;
		resultTextCounter = 0;
		
		levelsCreatedEnemies = new int[5];
		
		// Music is stopped and given 20 ms before the looping track (-1) for the time of day
		// starts.
		if (MainCanvas.soundManager.IsSoundOn()){
			MainCanvas.soundManager.Stop();
			try{
				Thread.sleep(20);
			} catch (Exception e) {
			}
			if (Levels.isNight == 0){
				MainCanvas.soundManager.Play(Sounds.SOUND_GAME_DAY_MUSIC, -1);
			}
			else{
				MainCanvas.soundManager.Play(Sounds.SOUND_GAME_NIGHT_MUSIC, -1);
			}
		}
		scoreAddedForZombiesInLevel = 0;
		collectedCoins = 0;
		// The pause window is three buttons wide, each 1.5 * ORANGE_BUTTON_H. With a button height
		// of 40 that is 3 * 60 = 180, plus the offset on both sides.
		int menuButtonW = MainCanvas.ORANGE_BUTTON_H + (MainCanvas.ORANGE_BUTTON_H/2);
		int pauseWindowW = (menuButtonW * 3 + briefWindowOffset*2);
		int pauseTitleH = (mc.mainFont.getHeight() + briefWindowOffset*2);
		
		try{
			pauseTxt  = Resources.resTexts[0].getHashedString("PAUSE").toCharArray();
			stageTxt = (Resources.resTexts[0].getHashedString("LEVEL_NAME") + " " + (Levels.currentLevel+1)).toCharArray();
			pauseBriefing.prepareText(Levels.getShortLevelBriefing(), pauseWindowW - briefWindowOffset*2);
		} catch (Throwable e){
			e.printStackTrace();
		}
		// If prepareText threw above, this height comes from the text that was prepared before.
		int pauseWindowH = (pauseBriefing.getTextHeight() + pauseTitleH + briefWindowOffset*2);
		// The window's bottom edge sits half an offset above the screen centre, and the title
		// shares its top edge.
		pauseWindow = new Rectangle(MainCanvas.WIDTH2 - (pauseWindowW/2), MainCanvas.HEIGHT2 - (briefWindowOffset/2) - pauseWindowH, pauseWindowW, pauseBriefing.getTextHeight() + pauseTitleH + briefWindowOffset*2);
		pauseTitle = new Rectangle(MainCanvas.WIDTH2 - (pauseWindowW/2), MainCanvas.HEIGHT2 - (briefWindowOffset/2) - pauseWindowH, pauseWindowW, pauseTitleH);											
		pauseTextArea = new Rectangle(MainCanvas.WIDTH2 - (pauseWindowW/2), pauseTitle.getBottom(), pauseWindowW, pauseWindow.height - pauseTitle.height);
		resourcesLoaded = true;
		
	}
}
