package sk.minotra.zombiesnguns;

import android.annotation.SuppressLint;
import android.graphics.LightingColorFilter;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import sk.minotra.zombiesnguns.animations.MSimpleAnimationPlayer;
import sk.minotra.zombiesnguns.graphics.Rendering2D;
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
public class ScreenGame implements IScreen, EventsDelegate, TimerDelegate {
	Rectangle menuSoftKeyItems[] = new Rectangle[2];
	Rectangle touch_left = null;
	Rectangle touch_right = null;
	Rectangle touch_jump_left = null;
	Rectangle touch_jump_right = null;
	Rectangle touch_fire = null;
	public int mode = 5;
	public MainCanvas mc = null;
	public Player player = null;
	public Companion companion = null;
	public Companion[] companionsForLevel = null;
	/**
	 * Enemies and projectiles live in fixed pools of 20 where null marks a free slot, and every
	 * loop walks all slots.
	 */
	int MAX_ENEMIES = 20;
	Enemy enemies[] = new Enemy[MAX_ENEMIES];
	int MAX_PROJECTILES = 20;
	Projectile projectiles[] = new Projectile[MAX_PROJECTILES];
	private int pushedSoftItem = -1;
	int windowInnerOffset = MainCanvas.ORANGE_BUTTON_OFFSET;
	public int hudH = 0;
	public PickableWeaponItem weaponPickableItem = null;
	public PickableAmmoItem ammoPickableItem = null;
	public PickableMedikitItem medikitPickableItem = null;
	public PickableCoinsItem coinsPickableItem = null;
	public PickableAdrenalineItem adrenalinePickableItem = null;
	public BloodManager bm = null;
	public RihaniceManager rm = null;
	public ExplosionManager em = null;
	public int scrollX = 0;
	int fp_firstRatio = 0;
	int HUD_TIME = 2;
	private int hudNumbersOffset = 0;
	private int[] hudNumbersWithIconWidth = new int[5];
	Rectangle hudTimeBg = null;
	Timer gameTimer = null;
	private int heroOffset = 0;
	public Timer showCoinsTimer = null;
	public Timer showHealthTimer = null;
	public Timer showDayTimer = null;
	public Timer adrenalineTimer = null;
	private char[] levelTextCharArr = null;
	Rectangle adrenalineBg = null;
	Rectangle showCoinsBg = null;
	int WIDTH = 0,HEIGHT = 0;
	int WIDTH2 = 0,HEIGHT2 = 0;
	int mainOffset = 0;
	Rectangle findObjectiveRect = null;
	char findObjTxt[] = null;
	Rectangle jumpObjectiveRect = null;
	PreparedText jumpObjPt = null;
	public int zombiesRemaining;
	public DecorObjects decorVzadu;
	public DecorObjects decorVpredu;
	Image sipkaLeft;
	Image sipkaRight;
	Image sipkaDown;
	int specialDataIndex;
	int specialDataIndex2;
	public int specialDataPosX;
	public int specialDataType;
	public int specialDataObjectMaxLife;
	public int specialDataObjectLife;

	MSimpleAnimationPlayer specialHviezdicky, vozPlayer;
	public MSimpleAnimationPlayer bossPlayer;
	MSimpleAnimationPlayer prachPlayer;
	int shakingY;
	int shakingX;
	int shakingBossBodyX;
	int shakingBossBodyY;
	int shakingBarX;
	int shakingBarY;
	int shakingNestY;
	int shakingNestX;
	boolean specialDataHit;
	int shakingVozY;
	int shakingVozX;
	int bigBossH;
	ShopItem reviveAdrenaline;
	public int cestaLayerTopY;
	int specialDataHealthBarWidth, specialDataHealthBarHeight;
	int color_OLIVE_GREEN;
	boolean bloodOnFloor;
	boolean rihanicaOnFloor[];
	int jumpChargingBarWidth;
	private int middleOffset;
	private int horyOffset;
	private TiledLayer ftlHory1;
	private TiledLayer ftlHory2;
	private TiledLayer ftlHory3;
	public static LightingColorFilter filterHitOverlay = null;
	/**
	 * ARGB with alpha 0x66, so the red tint is partly transparent.
	 */
	public static int ENEMY_DAMAGE_OVERLAY_COLOR = 0x66ae0e11;
	private TiledLayer ftlMiddle;
	private TiledLayer ftlCesta;
	private TiledLayer ftlHory;
	private char[] hudTimeChars;
	private Rectangle levelShowArea;
	public char[] showCoinsChars;
	boolean goingRight;
	int arrowHGoingOffset;
	int arrowHGoingMaxOffset;
	boolean goingDown;
	int arrowGoingOffset;
	int arrowGoingMaxOffset;
	int skipTimeDraw;
	int skipHeroDraw;
	public int skipAdrenalineDraw;

	/**
	 * Paints one game frame back to front: sky, parallax mountains and middle layer, road with
	 * shadows, floor blood, back decor, special object or boss, enemies, companions, hero,
	 * projectiles, bars, pickups, explosions, front decor, pickup arrows, then screen-fixed
	 * overlays and the HUD. Camera shake is applied only when JUICY is on or a boss exists, and
	 * every translate is paired with its exact inverse.
	 */
	private final void paintGameMode(Graphics g) {
		if(!MainCanvas.JUICY) {
			if (bossPlayer != null) {
				g.translate(shakingX, shakingY);
			}
		} else {
			g.translate(shakingX, shakingY);
		}
		// bloodOnFloor decides whether blood is drawn right after the road, under everything else,
		// or after the jump bar, over the characters.
		bloodOnFloor = bm.isBloodOnFloor(player);
		if(!MainCanvas.JUICY) {
			if (bossPlayer != null) {
				g.translate(-shakingX, -shakingY);
			}
		} else {
			g.translate(-shakingX, -shakingY);
		}
		if (isUnderground()) {
			g.drawImage(Resources.resImgs[344], 0, hudH, 0);
		} else {
			g.drawImage(Resources.resImgs[Levels.isNight+64], 0, hudH, 0);
		}
		// Parallax: the mountains move with one eighth of the scroll and a third of the shake, the
		// middle layer with scroll divided by fp_firstRatio and half the shake, and the road with
		// both in full. With scrollX 800 the mountains move 100 px; with shakingX 5 they shift 1
		// px and the middle layer 2 px. The inverse uses the same truncated division, so the two
		// cancel exactly.
		if(!MainCanvas.JUICY) {
			if (bossPlayer != null) {
				g.translate(shakingX/3, shakingY/3);
			}
		} else {
			g.translate(shakingX/3, shakingY/3);
		}
		if(ftlHory != null){
			ftlHory.paint(g, -(scrollX >> 3), ((HEIGHT - Resources.resImgsH[Levels.isNight+60]) >> 1) - (heroOffset << 1) + horyOffset);
		}
		// Only ftlHory1 is checked, so ftlHory2 and ftlHory3 must be set whenever it is.
		if(ftlHory1 != null){
			ftlHory1.paint(g, -(scrollX >> 3), ((HEIGHT - Resources.resImgsH[343]) >> 1) - (heroOffset << 1) + horyOffset - 111);
			ftlHory2.paint(g, -(scrollX >> 3), ((HEIGHT - Resources.resImgsH[342]) >> 1) - (heroOffset << 1) + horyOffset - 169);
			ftlHory3.paint(g, -(scrollX >> 3), ((HEIGHT - Resources.resImgsH[341]) >> 1) - (heroOffset << 1) + horyOffset - 60);
		}
		if(!MainCanvas.JUICY) {
			if (bossPlayer != null) {
				g.translate(-(shakingX/3), -(shakingY/3));
			}
		} else {
			g.translate(-(shakingX/3), -(shakingY/3));
		}
		if(!MainCanvas.JUICY) {
			if (bossPlayer != null) {
				g.translate(shakingX/2, shakingY/2);
			}
		} else {
			g.translate(shakingX/2, shakingY/2);
		}
		if (isUnderground()) {
			ftlMiddle.paint(g, -Fixed.fixedToInt(Fixed.div(Fixed.intToFixed(scrollX), fp_firstRatio)), HEIGHT - (Resources.resImgsH[348] >> 1) - Resources.resImgsH[348] + (heroOffset << 1) + middleOffset + 3);
		} else {
			ftlMiddle.paint(g, -Fixed.fixedToInt(Fixed.div(Fixed.intToFixed(scrollX), fp_firstRatio)), HEIGHT - (Resources.resImgsH[Levels.isNight+62] >> 1) - Resources.resImgsH[Levels.isNight+58] + (heroOffset << 1) + middleOffset);
		}
		if(!MainCanvas.JUICY) {
			if (bossPlayer != null) {
				g.translate(-(shakingX/2), -(shakingY/2));
			}
		} else {
			g.translate(-(shakingX/2), -(shakingY/2));
		}
		if(!MainCanvas.JUICY) {
			if (bossPlayer != null) {
				g.translate(shakingX, shakingY);
			}
		} else {
			g.translate(shakingX, shakingY);
		}
		ftlCesta.paint(g, -scrollX, cestaLayerTopY);
		if (isUnderground()) {
			g.drawImage(Resources.resImgs[350], player.posX - (Resources.resImgsW[350] >> 1) - scrollX, MainCanvas.mainPosY - (Resources.resImgsH[350] >> 1), 0);
			if (companion != null) {
				g.drawImage(Resources.resImgs[350], companion.posX - (Resources.resImgsW[350] >> 1) - scrollX, MainCanvas.mainPosY - (Resources.resImgsH[350] >> 1), 0);
			}
			if(companionsForLevel != null){
				for(int idx = 0; idx < companionsForLevel.length;idx++){
					if(companionsForLevel[idx] != null){
						g.drawImage(Resources.resImgs[350], companionsForLevel[idx].posX - (Resources.resImgsW[350] >> 1) - scrollX, MainCanvas.mainPosY - (Resources.resImgsH[350] >> 1), 0);
					}
				}
			}
		} else {
			g.drawImage(Resources.resImgs[Levels.isNight+69], player.posX - (Resources.resImgsW[Levels.isNight+69] >> 1) - scrollX, MainCanvas.mainPosY - (Resources.resImgsH[Levels.isNight+69] >> 1), 0);
			if (companion != null) {
				g.drawImage(Resources.resImgs[Levels.isNight+69], companion.posX - (Resources.resImgsW[Levels.isNight+69] >> 1) - scrollX, MainCanvas.mainPosY - (Resources.resImgsH[Levels.isNight+69] >> 1), 0);
			}
			if(companionsForLevel != null){
				for(int idx = 0; idx < companionsForLevel.length;idx++){
					if(companionsForLevel[idx] != null){
						g.drawImage(Resources.resImgs[Levels.isNight+69], companionsForLevel[idx].posX - (Resources.resImgsW[Levels.isNight+69] >> 1) - scrollX, MainCanvas.mainPosY - (Resources.resImgsH[Levels.isNight+69] >> 1), 0);
					}
				}
			}
		}
		// Hide enemy shadows behind the nest on the right side
		if (specialDataIndex2 != -1 && Levels.getCurrentLevelType() == 5) {
			Tools.saveClip(g);
			int reqRight = this.specialDataPosX - scrollX + shakingNestX;
			int reqW = MainCanvas.WIDTH - reqRight;
			if (reqW > 0) {
				g.clipSubtract(reqRight, MainCanvas.mainPosY - (Resources.resImgsH[specialDataIndex2] * 7 / 8) + shakingNestY,
						reqW, Resources.resImgsH[specialDataIndex2]);
			}
		}
		for (int enIdx = 0; enIdx < MAX_ENEMIES; enIdx++) {
			if (enemies[enIdx] != null) {
				enemies[enIdx].drawShadow(g);
			}
		}
		if (specialDataIndex2 != -1 && Levels.getCurrentLevelType() == 5) {
			Tools.restoreClip(g);
		}
		if (bloodOnFloor) {
			bm.paint(g, player);
		}
		// Limits world drawing to the area below the HUD, on an 800x480 area.
		g.setClip(0, hudH, 800, 480 - hudH);
		decorVzadu.paintObjects(g);
		// 9999 marks the animated boss drawn by bossPlayer rather than an image index. The check
		// against 9999 comes before resImgs is indexed, so that slot is never read.
		if (specialDataIndex != -1 && specialDataIndex != 9999 && Resources.resImgs[specialDataIndex] != null) {
			if ((specialDataIndex == 198 || specialDataIndex == 199 || specialDataIndex == 353) && specialDataType == 1) {
				if (vozPlayer != null) {
					updateVozConsumable();
					vozPlayer.setSpriteX(specialDataPosX - scrollX);
					vozPlayer.setSpriteY(MainCanvas.mainPosY);
					vozPlayer.drawFrame(g);
				}
				// Multiplying by 8/8 keeps the full height, so the image's bottom rests on
				// mainPosY.
				g.drawImage(Resources.resImgs[specialDataIndex], specialDataPosX - scrollX - (Resources.resImgsW[specialDataIndex] >> 1) + shakingVozX, MainCanvas.mainPosY - (Resources.resImgsH[specialDataIndex] * 8 / 8) + shakingVozY, 0);
			} else {
				if (specialDataIndex2 == -1) {
					if(Levels.getCurrentLevelType() == 27){
						g.drawImage(Resources.resImgs[specialDataIndex], specialDataPosX - scrollX - (Resources.resImgsW[specialDataIndex] >> 1) + shakingVozX, hudH + shakingVozY, 0);
					} else {
						g.drawImage(Resources.resImgs[specialDataIndex], specialDataPosX - scrollX - (Resources.resImgsW[specialDataIndex] >> 1) + shakingVozX, MainCanvas.mainPosY - (Resources.resImgsH[specialDataIndex] * 8 / 8) + shakingVozY, 0);
					}
					if (specialDataType == 0 && specialHviezdicky != null) {
						specialHviezdicky.setSpriteX(specialDataPosX - scrollX);
						if(Levels.getCurrentLevelType() == 27){
							specialHviezdicky.setSpriteY(hudH+150);
						} else {
							specialHviezdicky.setSpriteY(MainCanvas.mainPosY);
						}
						specialHviezdicky.drawFrame(g);
						specialHviezdicky.update();
					}
				} else {
					// In level type 25 the image is anchored by its right edge at specialDataPosX
					// and does not shake.
					if(Levels.getCurrentLevelType() == 25){
						g.drawImage(Resources.resImgs[specialDataIndex], specialDataPosX - scrollX - Resources.resImgsW[specialDataIndex], MainCanvas.mainPosY - (Resources.resImgsH[specialDataIndex] * 8 / 8), 0);
					} else {
						g.drawImage(Resources.resImgs[specialDataIndex], specialDataPosX - scrollX - Resources.resImgsW[specialDataIndex] + shakingNestX, MainCanvas.mainPosY - (Resources.resImgsH[specialDataIndex] * 7 / 8) + shakingNestY, 0);
					}
				}
			}
		} else if(specialDataIndex == 9999){
			bossPlayer.setSpriteX(specialDataPosX - scrollX - shakingBossBodyX);
			bossPlayer.setSpriteY(MainCanvas.mainPosY - shakingBossBodyY);
			// In animation 4 the boss is drawn only inside the union of its collision rectangles.
			// The clip is first emptied, then set to the first rectangle and extended with each
			// further one. With no rectangles it is drawn unclipped.
			if(bossPlayer.getAnimation() == 4){
				// Draw the boss only inside its collision rectangles
				final int NoCR = bossPlayer.getNumberOfCollisionRect();
				if (NoCR != 0) {
					Tools.saveClip(g);
					g.setClip(0, 0, 0, 0);
					for (int c = 0; c < NoCR; c++) {
						final int[] cRect = bossPlayer.getCollisionRect(c);
						if (c == 0) {
							g.setClip(specialDataPosX - scrollX + cRect[0], MainCanvas.mainPosY + cRect[1],
									cRect[2], cRect[3]);
						} else {
							g.clipAdd(specialDataPosX - scrollX + cRect[0], MainCanvas.mainPosY + cRect[1],
									cRect[2], cRect[3]);
						}
					}
					bossPlayer.drawFrame(g);
					Tools.restoreClip(g);
				} else {
					bossPlayer.drawFrame(g);
				}
			} else {
				// The hit tint lasts one frame. Blending is turned off and specialDataHit is
				// cleared right after the draw, so later sprites are not tinted.
				if(MainCanvas.JUICY) {
					if (specialDataHit) {
						g.enableColorBlendingWithoutFilter();
						g.setColorWithFilter(ENEMY_DAMAGE_OVERLAY_COLOR, filterHitOverlay);
					}
				}
				bossPlayer.drawFrame(g);
				if(MainCanvas.JUICY) {
					if (specialDataHit) {
						g.disableColorBlending();
						g.setColor(-1);
						specialDataHit = false;
					}
				}
			}
			// Boss and dust animations advance only in mode 0. In other modes the current frame is
			// redrawn unchanged.
			if(mode == 0){
				bossPlayer.update();
			}
			prachPlayer.setSpriteX(specialDataPosX - scrollX);
			prachPlayer.setSpriteY(MainCanvas.mainPosY);
			prachPlayer.drawFrame(g);
			if(mode == 0){
				prachPlayer.update();
			}
		}
		if (specialDataIndex2 != -1 && Levels.getCurrentLevelType() == 25) {
			if (Resources.resImgs[specialDataIndex2] != null) {
				g.drawImage(Resources.resImgs[specialDataIndex2], specialDataPosX - scrollX, MainCanvas.mainPosY - (Resources.resImgsH[specialDataIndex2] * 8 / 8), 0);
			}
			if (specialDataType == 0 && specialHviezdicky != null) {
				specialHviezdicky.setSpriteX(specialDataPosX - scrollX);
				specialHviezdicky.setSpriteY(MainCanvas.mainPosY);
				specialHviezdicky.drawFrame(g);
				specialHviezdicky.update();
			}
		}
		// Same subtraction again, this time around enemy bodies and rihanica. It is restored under
		// the same condition after the living enemies are drawn, so specialDataIndex2 and the
		// level type must not change in between.
		if (specialDataIndex2 != -1 && Levels.getCurrentLevelType() == 5) {
			Tools.saveClip(g);
			int reqRight = this.specialDataPosX - scrollX + shakingNestX;
			int reqW = MainCanvas.WIDTH - reqRight;
			if (reqW > 0) {
				g.clipSubtract(reqRight, MainCanvas.mainPosY - (Resources.resImgsH[specialDataIndex2] * 7 / 8) + shakingNestY,
						reqW, Resources.resImgsH[specialDataIndex2]);
			}
		}
		// Decides once per frame, for each enemy slot, whether its rihanica is drawn under the
		// living enemies or over the hero. rihanicaOnFloor must have at least MAX_ENEMIES entries
		// whenever rm is set. Entries for empty slots stay stale but are never read.
		if (rm != null) {
			for (int enIdx = 0; enIdx < MAX_ENEMIES; enIdx++) {
				if (enemies[enIdx] != null) {
					rihanicaOnFloor[enIdx] = rm.isRihanicaOnFloor(enemies[enIdx]);
				}
			}
		}
		// Dead enemies are painted before living ones, so living enemies overlap the corpses.
		for (int enIdx = 0; enIdx < MAX_ENEMIES; enIdx++) {
			if (enemies[enIdx] != null && !enemies[enIdx].alive) {
				enemies[enIdx].paint(g);
			}
		}
		if (rm != null) {
			for (int enIdx = 0; enIdx < MAX_ENEMIES; enIdx++) {
				if (enemies[enIdx] != null && rihanicaOnFloor[enIdx]) {
					rm.paint(g, enemies[enIdx]);
				}
			}
		}
		for (int enIdx = 0; enIdx < MAX_ENEMIES; enIdx++) {
			if (enemies[enIdx] != null && enemies[enIdx].alive) {
				enemies[enIdx].paint(g);
			}
		}
		if (specialDataIndex2 != -1 && Levels.getCurrentLevelType() == 5) {
			Tools.restoreClip(g);
		}
		if (companion != null) {
			companion.paint(g);
		}
		// Only entry 0 is checked before exactly two companions are painted, so the array needs at
		// least two entries, both set whenever the first one is.
		if(companionsForLevel != null && companionsForLevel[0] != null){
			for(int idx = 0; idx < 2;idx++){
				companionsForLevel[idx].paint(g);
			}
		}
		// A value of 2 skips drawing the hero for this frame.
		if(skipHeroDraw != 2){
			player.paint(g);
		}
		if (rm != null) {
			for (int enIdx = 0; enIdx < MAX_ENEMIES; enIdx++) {
				if (enemies[enIdx] != null && !rihanicaOnFloor[enIdx]) {
					rm.paint(g, enemies[enIdx]);
				}
			}
		}
		for (int prIdx = 0; prIdx < MAX_PROJECTILES; prIdx++) {
			if (projectiles[prIdx] != null) {
				projectiles[prIdx].paint(g);
			}
		}
		if (player.chargingJump) {
			// The charge bar is maxChargeDuration*4 px wide and centred on the hero. With
			// maxChargeDuration 20 it is 80 px wide, starting at displayX-40. Its y works out to
			// mainPosY - heroHeight + 3 * bar height. The fill grows from the left when facing
			// orientation 0 without a back jump, or orientation 1 with one, and from the right
			// edge otherwise.
			jumpChargingBarWidth = Tools.getBarWidth(player.maxChargeDuration, player.chargeJumpDuration + 1, player.maxChargeDuration << 2);
			if ((player.getSpriteOrientation() == 0 && !player.backJumping) || (player.getSpriteOrientation() == 1 && player.backJumping)) {
				g.setColor(color_OLIVE_GREEN);
				g.fillRect(player.displayX - (player.maxChargeDuration << 1), MainCanvas.mainPosY - AnimationsLoader.heroHeight - specialDataHealthBarHeight + (specialDataHealthBarHeight << 2), player.maxChargeDuration << 2, specialDataHealthBarHeight);
				g.setColor(0xffff00);
				g.fillRect(player.displayX - (player.maxChargeDuration << 1), MainCanvas.mainPosY - AnimationsLoader.heroHeight - specialDataHealthBarHeight + (specialDataHealthBarHeight << 2), jumpChargingBarWidth, specialDataHealthBarHeight);
				g.setColor(0x000000);
				g.drawRect(player.displayX - (player.maxChargeDuration << 1), MainCanvas.mainPosY - AnimationsLoader.heroHeight - specialDataHealthBarHeight + (specialDataHealthBarHeight << 2), player.maxChargeDuration << 2, specialDataHealthBarHeight);
			} else {
				g.setColor(color_OLIVE_GREEN);
				g.fillRect(player.displayX - (player.maxChargeDuration << 1), MainCanvas.mainPosY - AnimationsLoader.heroHeight - specialDataHealthBarHeight + (specialDataHealthBarHeight << 2), player.maxChargeDuration << 2, specialDataHealthBarHeight);
				g.setColor(0xffff00);
				g.fillRect(player.displayX - (player.maxChargeDuration << 1) + (player.maxChargeDuration << 2) - jumpChargingBarWidth, MainCanvas.mainPosY - AnimationsLoader.heroHeight - specialDataHealthBarHeight + (specialDataHealthBarHeight << 2), jumpChargingBarWidth, specialDataHealthBarHeight);
				g.setColor(0x000000);
				g.drawRect(player.displayX - (player.maxChargeDuration << 1), MainCanvas.mainPosY - AnimationsLoader.heroHeight - specialDataHealthBarHeight + (specialDataHealthBarHeight << 2), player.maxChargeDuration << 2, specialDataHealthBarHeight);
			}
		}
		if (!bloodOnFloor) {
			bm.paint(g, player);
		}
		// The nest is drawn over the hero and enemies except in level types 25, drawn earlier
		// behind the enemies, and 26, drawn later over the explosions.
		if (specialDataIndex2 != -1 && Levels.getCurrentLevelType() != 25 && Levels.getCurrentLevelType() != 26) {
			if (Resources.resImgs[specialDataIndex2] != null) {
				g.drawImage(Resources.resImgs[specialDataIndex2], specialDataPosX - scrollX + shakingNestX, MainCanvas.mainPosY - (Resources.resImgsH[specialDataIndex2] * 7 / 8) + shakingNestY, 0);
			}
			if (specialDataType == 0 && specialHviezdicky != null) {
				specialHviezdicky.setSpriteX(specialDataPosX - scrollX);
				specialHviezdicky.setSpriteY(MainCanvas.mainPosY);
				specialHviezdicky.drawFrame(g);
				specialHviezdicky.update();
			}
		}
		// A special object with a non-zero type gets a health bar WIDTH/8 wide, 100 px at WIDTH
		// 800, centred by subtracting half of that. While the object is on screen the bar sits
		// above it. Otherwise it is pinned at the top centre below the HUD and moved by the bar
		// shake.
		if (specialDataIndex != -1 && specialDataType != 0) {
			if (specialDataPosX - scrollX >= 0 && specialDataPosX - scrollX <= WIDTH) {
				specialDataHealthBarWidth = Tools.getBarWidth(specialDataObjectMaxLife, specialDataObjectLife, WIDTH >> 3);
				if (specialDataIndex2 == -1) {
					if (specialDataIndex == 9999) {
						g.setColor(0xff0000);
						g.fillRect(specialDataPosX - scrollX - ((WIDTH >> 3) >> 1), MainCanvas.mainPosY - bigBossH - (specialDataHealthBarHeight << 1),
								WIDTH >> 3, specialDataHealthBarHeight);
						g.setColor(0xffff00);
						g.fillRect(specialDataPosX - scrollX - ((WIDTH >> 3) >> 1), MainCanvas.mainPosY - bigBossH - (specialDataHealthBarHeight << 1),
								specialDataHealthBarWidth, specialDataHealthBarHeight);
						g.setColor(0x000000);
						g.drawRect(specialDataPosX - scrollX - ((WIDTH >> 3) >> 1), MainCanvas.mainPosY - bigBossH - (specialDataHealthBarHeight << 1),
								WIDTH >> 3, specialDataHealthBarHeight);
					} else {
						int yOffset = 0;
						// Moves the bar 60 px down when it would otherwise start above the HUD
						// bottom.
						if(MainCanvas.mainPosY - Resources.resImgsH[specialDataIndex] - (specialDataHealthBarHeight << 1) < hudH){
							yOffset = 60;
						}
						g.setColor(0xff0000);
						g.fillRect(specialDataPosX - scrollX - ((WIDTH >> 3) >> 1), MainCanvas.mainPosY - Resources.resImgsH[specialDataIndex] - (specialDataHealthBarHeight << 1) + yOffset,
								WIDTH >> 3, specialDataHealthBarHeight);
						if(Levels.getCurrentLevelType() == 7|| Levels.getCurrentLevelType() == 5){
							g.setColor(0xffff00);
						} else {
							g.setColor(color_OLIVE_GREEN);
						}
						g.fillRect(specialDataPosX - scrollX - ((WIDTH >> 3) >> 1), MainCanvas.mainPosY - Resources.resImgsH[specialDataIndex] - (specialDataHealthBarHeight << 1) + yOffset, 
								specialDataHealthBarWidth, specialDataHealthBarHeight);
						g.setColor(0x000000);
						g.drawRect(specialDataPosX - scrollX - ((WIDTH >> 3) >> 1), MainCanvas.mainPosY - Resources.resImgsH[specialDataIndex] - (specialDataHealthBarHeight << 1) + yOffset,
								WIDTH >> 3, specialDataHealthBarHeight);
					}
				} else {
					g.setColor(0xff0000);
					g.fillRect(specialDataPosX - scrollX - ((WIDTH >> 3) >> 1), 
							MainCanvas.mainPosY - Resources.resImgsH[specialDataIndex] - (specialDataHealthBarHeight << 1),
							WIDTH >> 3, specialDataHealthBarHeight);
					if(Levels.getCurrentLevelType() == 7|| Levels.getCurrentLevelType() == 5){
						g.setColor(0xffff00);
					} else {
						g.setColor(color_OLIVE_GREEN);
					}
					g.fillRect(specialDataPosX - scrollX - ((WIDTH >> 3) >> 1), 
							MainCanvas.mainPosY - Resources.resImgsH[specialDataIndex] - (specialDataHealthBarHeight << 1),
							specialDataHealthBarWidth, specialDataHealthBarHeight);
					g.setColor(0x000000);
					g.drawRect(specialDataPosX - scrollX - ((WIDTH >> 3) >> 1), 
							MainCanvas.mainPosY - Resources.resImgsH[specialDataIndex] - (specialDataHealthBarHeight << 1),
							WIDTH >> 3, specialDataHealthBarHeight);
				}
			} else {
				specialDataHealthBarWidth = Tools.getBarWidth(specialDataObjectMaxLife, specialDataObjectLife, WIDTH >> 3);
				g.setColor(0xff0000);
				g.fillRect(WIDTH2 - ((WIDTH >> 3) >> 1) + shakingBarX, (hudH+specialDataHealthBarHeight) + shakingBarY, 
						WIDTH >> 3, specialDataHealthBarHeight);
				if(Levels.getCurrentLevelType() == 7|| Levels.getCurrentLevelType() == 5){
					g.setColor(0xffff00);
				} else {
					g.setColor(color_OLIVE_GREEN);
				}
				g.fillRect(WIDTH2 - ((WIDTH >> 3) >> 1) + shakingBarX, (hudH+specialDataHealthBarHeight) + shakingBarY, 
						specialDataHealthBarWidth, specialDataHealthBarHeight);
				g.setColor(0x000000);
				g.drawRect(WIDTH2 - ((WIDTH >> 3) >> 1) + shakingBarX, (hudH+specialDataHealthBarHeight) + shakingBarY, 
						WIDTH >> 3, specialDataHealthBarHeight);
			}
		}
		if (weaponPickableItem != null) {
			weaponPickableItem.paint(g);
		}
		if (medikitPickableItem != null) {
			medikitPickableItem.paint(g);
		}
		if (coinsPickableItem != null) {
			coinsPickableItem.paint(g);
		}
		if (ammoPickableItem != null) {
			ammoPickableItem.paint(g);
		}
		if (adrenalinePickableItem != null) {
			adrenalinePickableItem.paint(g);
		}
		em.paint(g);
		if (specialDataIndex2 != -1 && Levels.getCurrentLevelType() == 26) {
			if (Resources.resImgs[specialDataIndex2] != null) {
				g.drawImage(Resources.resImgs[specialDataIndex2], specialDataPosX - scrollX + shakingNestX, MainCanvas.mainPosY - (Resources.resImgsH[specialDataIndex2] * 7 / 8) + shakingNestY, 0);
			}
			if (specialDataType == 0 && specialHviezdicky != null) {
				specialHviezdicky.setSpriteX(specialDataPosX - scrollX);
				specialHviezdicky.setSpriteY(MainCanvas.mainPosY);
				specialHviezdicky.drawFrame(g);
				specialHviezdicky.update();
			}
		}
		g.setClip(0, hudH, 800, 480 - hudH);
		decorVpredu.paintObjects(g);
        // When the unpicked, active weapon is off screen, an arrow at the screen edge toward it
        // bobs by half of arrowHGoingOffset. That offset bounces between 0 and
        // arrowHGoingMaxOffset and is shared by both sides. When the weapon is on screen, a down
        // arrow above it bobs by up to WIDTH/12, which is 66 px at WIDTH 800.
        if(weaponPickableItem != null && !weaponPickableItem.isPicked() && weaponPickableItem.isActive()){
        	if(!weaponPickableItem.isOnScreen()){
        		if(weaponPickableItem.getPosX() > player.posX){
        			if(goingRight){
        				arrowHGoingOffset++;
        			} else {
        				arrowHGoingOffset--;
        			}
            		if(arrowHGoingOffset >= arrowHGoingMaxOffset){
            			goingRight = false;
            		}
            		if(arrowHGoingOffset <= 0){
            			goingRight = true;
            		}
        			g.drawImage(sipkaRight, WIDTH - arrowHGoingMaxOffset - sipkaRight.getWidth() + (arrowHGoingOffset/2), HEIGHT2, 0);
        			// With the standard anchor values, 40 is RIGHT|BOTTOM, so the icon ends left
        			// of the right arrow. Its bottom sits at the arrow's vertical middle.
        			g.drawImage(Resources.resImgs[325], WIDTH - arrowHGoingMaxOffset - sipkaRight.getWidth() + (arrowHGoingOffset/2) - mainOffset, HEIGHT2 + sipkaLeft.getHeight() / 2, 40);
        		} else {
        			if(goingRight){
        				arrowHGoingOffset++;
        			} else {
        				arrowHGoingOffset--;
        			}
            		if(arrowHGoingOffset >= arrowHGoingMaxOffset){
            			goingRight = false;
            		}
            		if(arrowHGoingOffset <= 0){
            			goingRight = true;
            		}
        			g.drawImage(sipkaLeft, arrowHGoingOffset / 2, HEIGHT2, 0);
        			// 36 is LEFT|BOTTOM, so the icon starts right of the left arrow.
        			g.drawImage(Resources.resImgs[325], arrowHGoingOffset / 2 + sipkaLeft.getWidth() + mainOffset, HEIGHT2 + sipkaLeft.getHeight() / 2, 36);
        		}
        	} else {
        		arrowGoingMaxOffset = WIDTH / 12;
        		if(goingDown){
        			arrowGoingOffset++;
        		} else {
        			arrowGoingOffset--;
        		}
        		if(arrowGoingOffset >= arrowGoingMaxOffset){
        			goingDown = false;
        		}
        		if(arrowGoingOffset <= 0){
        			goingDown = true;
        		}
				g.drawImage(sipkaDown, weaponPickableItem.getPosX() - scrollX - (sipkaDown.getWidth() / 2), HEIGHT2 + arrowGoingOffset, 0);
			}
        }
        // Undoes the road-level shake. Everything after this is fixed to the screen.
        if(!MainCanvas.JUICY) {
			if (bossPlayer != null) {
				g.translate(-shakingX, -shakingY);
			}
		} else {
			g.translate(-shakingX, -shakingY);
		}
		if (adrenalineTimer != null) {
			Rendering2D.paintImageFromSkin3HVNoTop(g, Resources.resSprs[13], adrenalineBg);
			if(skipAdrenalineDraw != 2){
				if (reviveAdrenaline == null) {
					// Shows the purchased consumable in slot 5 unless a revive adrenaline item is
					// set.
					adrenalineBg.drawImageInCenter(g, mc.shopController.purchasedConsumablesItems[5].img_unlocked_icon_idx);
				} else {
					adrenalineBg.drawImageInCenter(g, reviveAdrenaline.img_unlocked_icon_idx);
				}
			}
		}
        paintImageEffects(g);
		if (!isButtonPressed(1)) {
			touch_left.drawImageInCenter(g, 86);
		} else {
			touch_left.drawImageInCenter(g, 90);
		}
		if (!isButtonPressed(2)) {
			touch_right.drawImageInCenter(g, 87);
		} else {
			touch_right.drawImageInCenter(g, 91);
		}
		if (!isButtonPressed(0)) {
			touch_fire.drawImageInCenter(g, 89);
		} else {
			touch_fire.drawImageInCenter(g, 93);
		}
		// Jump buttons are neither shown on level 0.
		if(Levels.currentLevel != 0){
			if (!isButtonPressed(3)) {
				touch_jump_left.drawImageInCenter(g, 88);
			} else {
				touch_jump_left.drawImageInCenter(g, 92);
			}
			if (!isButtonPressed(4)) {
				touch_jump_right.drawImageInCenter(g, 203);
			} else {
				touch_jump_right.drawImageInCenter(g, 204);
			}
		}
		Tools.setFullClip(g);
		g.setClip(0, hudH, WIDTH, HEIGHT);
		// The find or destroy objective appears only once zombiesRemaining reaches 0.
		if (findObjectiveRect != null && (Levels.isCurrentLevelTypeFind() || Levels.isCurrentLevelTypeDestroy()) && zombiesRemaining == 0) {
			Rendering2D.paintImageFromSkin3HVNoTop(g, Resources.resSprs[13], findObjectiveRect);
			mc.mainFont.drawString(g, findObjTxt, findObjectiveRect.getCenterX(), findObjectiveRect.getCenterY(), 96);
		}
		if (jumpObjectiveRect != null) {
			Rendering2D.paintImageFromSkin3HVNoTop(g, Resources.resSprs[13], jumpObjectiveRect);
			// The box is drawn even while its y is negative; the text is drawn only once y is at
			// least 0.
			if (jumpObjectiveRect.y >= 0) {
				jumpObjPt.drawText(g, jumpObjectiveRect, 0, 96);
			}
		}
		Tools.setFullClip(g);
		if (showCoinsTimer != null) {
			Rendering2D.paintImageFromSkin3HVNoTop(g, Resources.resSprs[13], showCoinsBg);
			g.drawImage(Resources.resImgs[174], showCoinsBg.x + windowInnerOffset, showCoinsBg.getCenterY() - (Resources.resImgsH[174] >> 1), 0);
			mc.mainFont.drawString(g, showCoinsChars, showCoinsBg.getRight() - windowInnerOffset, showCoinsBg.getCenterY(), 40);
		}
		if (showHealthTimer != null) {
			g.setColor(0xff0000);
			g.fillRect(player.displayX - ((WIDTH >> 3) >> 1), MainCanvas.mainPosY - AnimationsLoader.heroHeight - specialDataHealthBarHeight, WIDTH >> 3, specialDataHealthBarHeight);
			g.setColor(color_OLIVE_GREEN);
			g.fillRect(player.displayX - ((WIDTH >> 3) >> 1), MainCanvas.mainPosY - AnimationsLoader.heroHeight - specialDataHealthBarHeight, 
					Tools.getBarWidth(player.defaultLife, player.life, WIDTH >> 3), specialDataHealthBarHeight);
			g.setColor(0x000000);
			g.drawRect(player.displayX - ((WIDTH >> 3) >> 1), MainCanvas.mainPosY - AnimationsLoader.heroHeight - specialDataHealthBarHeight, WIDTH >> 3, specialDataHealthBarHeight);
		}
		// The clock is shown only for reverse timers. A skipTimeDraw of 2 hides the icon and
		// digits but keeps the background.
		if (gameTimer != null && gameTimer.reverse) {
			Rendering2D.paintImageFromSkin3HVNoTop(g, Resources.resSprs[13], hudTimeBg);
			if(skipTimeDraw != 2){
				Resources.resSprs[11].setFrame(HUD_TIME);
				Resources.resSprs[11].setPosition(MainCanvas.WIDTH2 - (hudNumbersWithIconWidth[2] >> 1) - hudNumbersOffset, 
						hudH + mainOffset + (mc.mainFont.getHeight() >> 1) - (Resources.resSprsH[11] >> 1));
				Resources.resSprs[11].paint(g);
				mc.hudFont.drawString(g, hudTimeChars, MainCanvas.WIDTH2 + (hudNumbersWithIconWidth[2] >> 1), hudH + mainOffset + (mc.mainFont.getHeight() >> 1), 40);
			}
		}
		if (showDayTimer != null) {
			Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[5], levelShowArea);
			mc.mainFont.drawString(g, levelTextCharArr, levelShowArea.getCenterX(), levelShowArea.getCenterY(), 96);
		}
		if (MainCanvas.touchActivated) {
			menuSoftKeyItems[0].y = hudH+1;
		}
		// The soft key is hidden in modes 5, 6, 2 and 1 and once the hero's life is gone.
		// pushedSoftItem 0 selects the pressed frame.
		if (mode != 5 && mode != 6 && mode != 2 && mode != 1) {
			if(player.life > 0){
				if (pushedSoftItem == 0) {
					menuSoftKeyItems[0].drawSpriteInTL(g, 1, 5);
				} else {
					menuSoftKeyItems[0].drawSpriteInTL(g, 0, 5);
				}
			}
		}
		// The HUD goes last so it covers everything else, then the clip is reset for the caller.
		paintHUD(g);
		Tools.setFullClip(g);
	}

}
