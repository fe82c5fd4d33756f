package sk.minotra.zombiesnguns;

import android.annotation.SuppressLint;
import java.util.Vector;

import sk.minotra.halloweenzombiemassacre.android.R;
import sk.minotra.zombiesnguns.animations.MSimpleAnimationPlayer;
import sk.minotra.zombiesnguns.animations.MSpriteData;
import sk.minotra.zombiesnguns.animations.MSpriteLoader;
import sk.minotra.zombiesnguns.fx.SoundManager;
import sk.minotra.zombiesnguns.pickable.PickableAdrenalineItem;
import sk.minotra.zombiesnguns.pickable.PickableMedikitItem;
import sk.minotra.zombiesnguns.pickable.PickableWeaponItem;
import sk.minotra.zombiesnguns.screen.IScreen;
import sk.minotra.zombiesnguns.util.Rectangle;

@SuppressLint("UseValueOf")
public class ScreenGame implements IScreen, EventsDelegate, TimerDelegate {

	public static final int[][] vozAnimations;													// vozove animacie [zbran][faza]
	//
	public int mode = 5;
	//
	public MainCanvas mc = null;																				// hlavny canvas
	public Player player = null;																				// hrac
	public Companion companion = null;																			// spolocnik
	Enemy[] enemies = new Enemy[MAX_ENEMIES];																	// nepriatelia
	public int hudH = 0;																						// vyska spodnej listy
	public PickableMedikitItem medikitPickableItem = null;													// medikit 
	public PickableAdrenalineItem adrenalinePickableItem = null;											// adrenalin
	private int hudOffset = 0;																					// offset hudu
	private int  hudOneQuarterMiddleX = 0;																		// edin stvrtinav strede hudu
	Timer gameTimer = null;																						// hlavny tiker hry
	Timer cricketTimer = null;
	private Timer pauseCounter = null;																			// pocitadlo dozadu
	int lastNumber = 3;	
	public Timer adrenalineTimer = null;																		// adrenalin
	int loadingGraphicsFor = -1;																				// loadujem grafiku pre
	Rectangle adrenalineBg = null;																				// adrenalinove pozadie
	int briefWindowOffset = 0;																					// roh offset
	int WIDTH = 0;																								// WIDTH
	AnimationsLoader al = new AnimationsLoader();																// loader animacii
	//
	int specialDataIndex;
	public int specialDataPosX;
	public int specialDataType;																					// typ boosteru
	public int specialDataObjectMaxLife;																		// max. zivot boosteru
	public int specialDataObjectLife;																			// zivot boosteru
	//
	MSimpleAnimationPlayer vozPlayer;
	Timer vozDelay;
	int vozCurrentWeapon;
	int vozCurrentRange;
	//
	int typeOfGoingToDie;																						// umres/zmiznes
	//
	ShopItem reviveAdrenaline; 
	//	
	Vector<Integer> explosionsPositionsX;																		// explozie pri revive X
	Vector<Integer> explosionsPositionsY;																		// explozie pri revive Y
	//
	Enemy closestEnemyToVoz;																					// najblizsi enemy ku vozovi
	boolean vozOnceAnimating;
	int vozAnimationIdx;
	int lastVozAnimation;
	//
	Enemy tmpClosestVozEnemy;
	Enemy tmpClosestVozEnemy2;
	int closestVozEnemyX, closestVozEnemyX2;

	//
	PickableWeaponItem dummyWeaponItem;																			// pomocna

	int skipHealthDraw;
	int skipHeroDraw;
	public int skipAdrenalineDraw;
	//
	public boolean repaintHUD;
	
	public Timer reviveTimer;
	//
	
	Timer heroBlinkTime;
	Timer heroBlinking;
	private MSpriteData companionData;
	
	/**
	 * Revives the player after a bought continue: restores music, timers, life and pickups, pushes
	 * enemies away, and ends by switching to mode 3.
	 */
	public final void playerBoughtRevive() {
		player.continueWindowAllowed = true;

		// zastavim to
		MainCanvas.soundManager.stop(Sounds.SOUND_CONTINUE);

		// ak idem ho resetnem na hudbu
		if (MainCanvas.soundManager.IsSoundOn()) {
			// Music is stopped and restarted after a short pause so the day or night track plays
			// from the start.
			MainCanvas.soundManager.Stop();

			try {
				Thread.sleep(20);
			} catch (Exception e) {
				// nezaujma nas
			}

			// denna / nocna hudba
			if (Levels.isNight == 0) {
				MainCanvas.soundManager.Play(Sounds.SOUND_GAME_DAY_MUSIC, -1);
			} else {
				MainCanvas.soundManager.Play(Sounds.SOUND_GAME_NIGHT_MUSIC, -1);
			}
		}

		// zastavim to
		reviveTimer = null;

		// grafiky
		reviveAdrenaline = mc.shopController.getConsumableItemFromType(ShopItemTypes.SIT_ADRENALIN_1);
		Resources.loadImage(reviveAdrenaline.img_unlocked_icon_idx);
		//
		int adrenalineBgW = Resources.resImgsW[reviveAdrenaline.img_unlocked_icon_idx] + briefWindowOffset * 2;
		int adrenalineBgH = Resources.resImgsH[reviveAdrenaline.img_unlocked_icon_idx] + briefWindowOffset * 2;
		adrenalineBg = new Rectangle(hudOffset + hudOneQuarterMiddleX - (adrenalineBgW >> 1), hudH, adrenalineBgW, adrenalineBgH);
		adrenalineBg.setIdlePosition(adrenalineBg.x, adrenalineBg.y);
		//
		mc.achivsController.checkRequirements(AchievementTypes.AT_BUY_PREMIUM_FEATURE, 0, new Integer(1));

		// adrenalin
		if (adrenalineTimer == null) {

			// adrenalin
			adrenalineTimer = new Timer(5000, getInstance(), 9);
		} else {
			adrenalineTimer.reset(5000, getInstance(), 9);
		}
		adrenalineTimer.start();

		// companion
		if (mc.shopController.purchasedConsumablesItems[0] == null) {
			// A companion is created only when consumable slot 0 is empty. Its sprite data is
			// loaded once and reused on later revives.
			loadingGraphicsFor = 3;
			try {
				if(companionData == null)
					companionData = MSpriteLoader.loadMSprite(new StringBuilder(String.valueOf(Resources.graphicsDisplayDir)).append("hero.anu").toString(), false, al);
			} catch (Exception e) {
				e.printStackTrace();
			}
			companion = new Companion(companionData);
			companion.setBoss(player);
			companion.setPositionX(player.posX + WIDTH);
			companion.recalcPos();
			//
			companion.pickedItem = new PickableWeaponItem(5, 0);
			companion.pickedItem.forcePick();
			//
			companion.setSpeed();
			companion.recalcPos();
		}

		// obnovim timery 
		if (gameTimer != null) {
			gameTimer.resume();
		}
		if (cricketTimer != null) {
			cricketTimer.resume();
		}

		// dam mu maximum zivota 
		player.defaultLife = 200;
		player.heal(999);
		//
		skipHealthDraw = 0;																			// zivot
		skipAdrenalineDraw = 0;																		// adrenalink
		//
		if (specialDataIndex != -1 && specialDataType != 2 && specialDataType != 3) {
			specialDataObjectLife = specialDataObjectMaxLife;
		}

		// odpocitavanie
		if (pauseCounter == null) {
			// The 1500 ms countdown pairs with lastNumber starting at 3.
			pauseCounter = new Timer(1500, this, 2, false);
		} else {
			pauseCounter.reset(1500, this, 2, false);
		}
		pauseCounter.start();
		//
		lastNumber = 3;
		SoundManager.playSfx(R.raw.odpocitavani_casu1);
		repaintHUD = true;

		// hero
		player.walkButtonPressed = false;
		player.allowWalk = true;
		player.jumping = false;
		player.backJumping = false;
		player.chargingEnding = false;
		player.chargingJump = false;
		player.onceAnimating = false;
		player.jumpingEnding = false;
		player.setPositionY(MainCanvas.mainPosY);
		player.setStandAnim();

		// medikit prezily
		mc.shopController.buyConsumableForRevive(mc.shopController.getConsumableItemFromType(ShopItemTypes.SIT_MEDIKIT_1));
		//
		medikitPickableItem = new PickableMedikitItem();
		// Slot 4 of purchasedConsumablesItems holds the medikit and slot 5 the adrenaline. Each
		// image is loaded only if it is not already loaded.
		medikitPickableItem.setImageIdx(mc.shopController.purchasedConsumablesItems[4].img_unlocked_idx);

		// nacitam obrazok medikitu
		if (Resources.resImgs[mc.shopController.purchasedConsumablesItems[4].img_unlocked_idx] == null) {
			Resources.loadImage(mc.shopController.purchasedConsumablesItems[4].img_unlocked_idx);
		}

		// adrenalin
		mc.shopController.buyConsumableForRevive(mc.shopController.getConsumableItemFromType(ShopItemTypes.SIT_ADRENALIN_1));
		//
		adrenalinePickableItem = new PickableAdrenalineItem();
		adrenalinePickableItem.setImageIdx(mc.shopController.purchasedConsumablesItems[5].img_unlocked_idx);

		// nacitam obrazok adrenalinu
		if (Resources.resImgs[mc.shopController.purchasedConsumablesItems[5].img_unlocked_idx] == null) {
			Resources.loadImage(mc.shopController.purchasedConsumablesItems[5].img_unlocked_idx);
		}

		/*
		 * 
		 * 
		 * 
		 * Utlm enemakov
		 * 
		 * 
		 * 
		 * 
		 */
		
		for (int i = 0; i < enemies.length; i++) {
			Enemy enemy = enemies[i];
			if(enemy == null || !enemy.alive)
				continue;
			// Enemies are pushed 40 plus a random amount away from the player (type 0) or from the
			// booster at specialDataPosX (type 1). Any other type leaves them in place.
			switch (typeOfGoingToDie) {
				case 0:
					if(enemy.posX < player.posX){
						enemy.doSmoothKnockBack((40 + Common.getRandomUInt(120)) * -1);
					}else{
						enemy.doSmoothKnockBack(40 + Common.getRandomUInt(120));
					}					
					break;
				case 1:
					if(enemy.posX < specialDataPosX){
						enemy.doSmoothKnockBack((40 + Common.getRandomUInt(120)) * -1);
					}else{
						enemy.doSmoothKnockBack(40 + Common.getRandomUInt(120));
					}	
					break;
			}
		}		
		
		
		/*
		 * 
		 * 
		 * 
		 * Konec utlumu
		 * 
		 * 
		 * 
		 * 
		 */
		
		// explozie pri revive
		for (int i = 0; i < 5; i++) {
			// Five explosion positions are added per revive. Earlier entries in the vectors are
			// kept.
			switch (typeOfGoingToDie) {
				case 0:
					explosionsPositionsX.add(Integer.valueOf(player.posX + Common.getRandomInt(200)));
					explosionsPositionsY.add(Integer.valueOf(player.posY + Common.getRandomInt(20)));
					break;
				case 1:
					explosionsPositionsX.add(Integer.valueOf(specialDataPosX + Common.getRandomInt(200)));
					explosionsPositionsY.add(Integer.valueOf(specialDataPosX + Common.getRandomInt(20)));
					break;
			}
		}

		// bliknutie hera
		skipHeroDraw = 2;																			// blikanie postavy
		// The hero blinks every 150 ms for 3500 ms.
		heroBlinkTime = new Timer(3500, this, 18);
		heroBlinkTime.start();
		heroBlinking = new Timer(150, this, 19);
		heroBlinking.start();

		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
		}

		// The mode changes only after all revive state above is set.
		setMode(3);
	}

	public final void initVozSpriteAnimation(int animation) {
		vozPlayer.setAnimation(animation);
		vozAnimationIdx = animation;
		//
		for (int i = 0; i < 2; i++)// vsetky animacie pre voza
		{
			for (int n = 0; n < 2; n++)// vozove weapons
			{
				// vozAnimations is indexed [weapon][phase]. Phase 0 (standing) loops from frame 0,
				// phase 1 (shot) gets loop offset -1. An animation in neither phase keeps the
				// previous loop offset.
				if (animation == vozAnimations[n][i]) {
					switch (i) {
						case 0:
							vozPlayer.setLoopOffset(0);
							return;
							//
						case 1:
							vozPlayer.setLoopOffset(-1);
							return;
					}
				}
			}
		}
	}

	/**
	 * Damage is dealt only when the shot animation of the current weapon finishes, not when it
	 * starts.
	 */
	final void endOfVozAnimation(int animation) {
		if (vozOnceAnimating && animation == vozAnimations[vozCurrentWeapon][1])											// end of the shot anim
		{
			if (closestEnemyToVoz != null)
			{
				// Weapon 0 rolls its damage from currentWeapons[2] stats 0 to 1, the other weapon
				// from currentWeapons[5].
				if (vozCurrentWeapon == 0) {
					int dmgLoRoll = MainCanvas.getInstance().shopController.currentWeapons[2].getStat(0);
					int dmgHiRoll = MainCanvas.getInstance().shopController.currentWeapons[2].getStat(1);
					SoundManager.playSfx(R.raw.sekyra1);
					closestEnemyToVoz.takeDamage(Common.getRandomUIntInRange(dmgLoRoll, dmgHiRoll), dummyWeaponItem, specialDataPosX);
				} else {
					int dmgLoRoll = MainCanvas.getInstance().shopController.currentWeapons[5].getStat(0);
					int dmgHiRoll = MainCanvas.getInstance().shopController.currentWeapons[5].getStat(1);
					SoundManager.playSfx(R.raw.puska1);
					closestEnemyToVoz.takeDamage(Common.getRandomUIntInRange(dmgLoRoll, dmgHiRoll), dummyWeaponItem, specialDataPosX);
				}
				//
				if (vozDelay != null) {
					// The 600 ms delay starts only after a hit. While vozDelay is non-null,
					// updateVozConsumable looks for no new target.
					vozDelay.reset(600, this, 11);
				} else {
					vozDelay = new Timer(600, this, 11);
				}
				vozDelay.start();
			}
			//
			initVozSpriteAnimation(vozAnimations[vozCurrentWeapon][0]);// standing animacia
			lastVozAnimation = -1;
			vozOnceAnimating = false;
		}
	}

	/**
	 * The range check is inclusive, so an enemy at exactly vozCurrentRange counts as in range.
	 */
	final boolean inVozRange(int enemyPosX) {
		return (Math.abs(enemyPosX - specialDataPosX) <= vozCurrentRange);
	}

	public final void updateVozConsumable() {
		// The voz acts only while it and the player are alive and mode is not 8.
		if (specialDataObjectLife > 0 && player.life > 0 && mode != 8) {
			vozPlayer.update();
			//
			if (vozDelay != null) {
				vozDelay.update();
			}
			//
			if (vozDelay == null) {
				closestEnemyToVoz = getClosestVozEnemy();
				if (closestEnemyToVoz != null)
				{
					// Orientation 0 faces right, toward an enemy with a larger posX.
					if (specialDataPosX < closestEnemyToVoz.posX) {
						vozPlayer.setSpriteOrientation((byte) 0);
					} else {
						vozPlayer.setSpriteOrientation((byte) 1);
					}
					//
					if (inVozRange(closestEnemyToVoz.posX))// enemy je v dosahu
					{

						// nebezi
						if (!playVozAnimationOnce(vozAnimations[vozCurrentWeapon][1])) {
							lastVozAnimation = vozAnimations[vozCurrentWeapon][0];
						} else {
							lastVozAnimation = vozAnimations[vozCurrentWeapon][0];
						}

					}
				}
			}
			//
			if (vozPlayer.isPlaying() == false) {
				endOfVozAnimation(vozAnimationIdx);
			}
		}
	}

	/**
	 * Returns false and changes nothing while a one-shot animation is still running.
	 */
	public final boolean playVozAnimationOnce(int newAnim) {
		if (vozOnceAnimating == true) {
			return false;
		}
		vozOnceAnimating = true;
		lastVozAnimation = vozAnimationIdx;
		initVozSpriteAnimation(newAnim);
		return true;
	}

	/**
	 * Returns the nearest alive enemy on either side of the voz, or null when there is none.
	 */
	final Enemy getClosestVozEnemy() {
		tmpClosestVozEnemy = null;
		tmpClosestVozEnemy2 = null;
		//
		closestVozEnemyX = 1000000;
		closestVozEnemyX2 = -1000000;

		//
		for (int i = 0; i < getInstance().MAX_ENEMIES; ++i) {
			if (getInstance().enemies[i] != null && getInstance().enemies[i].alive) {

				// Enemies with shouldAttackOnPlayer are never targeted by the voz.
				if (enemies[i].shouldAttackOnPlayer) {
					continue;
				}

				//
				if (getInstance().enemies[i].posX >= specialDataPosX) {
					if (getInstance().enemies[i].posX < closestVozEnemyX) {
						closestVozEnemyX = getInstance().enemies[i].posX;
						tmpClosestVozEnemy = getInstance().enemies[i];
					}
				}
				if (getInstance().enemies[i].posX <= specialDataPosX) {
					if (getInstance().enemies[i].posX > closestVozEnemyX2) {
						closestVozEnemyX2 = getInstance().enemies[i].posX;
						tmpClosestVozEnemy2 = getInstance().enemies[i];
					}
				}
			}
		}
		//
		Enemy finalEnemy = null;
		//
		if (tmpClosestVozEnemy2 == null && tmpClosestVozEnemy != null) {
			finalEnemy = tmpClosestVozEnemy;
		} else if (tmpClosestVozEnemy == null && tmpClosestVozEnemy2 != null) {
			finalEnemy = tmpClosestVozEnemy2;
		} else if (tmpClosestVozEnemy != null && tmpClosestVozEnemy2 != null) {
			// On equal distance the strict < picks the enemy on the left side
			// (tmpClosestVozEnemy2), so ties never go to the right one.
			finalEnemy = (Math.abs(tmpClosestVozEnemy.posX - specialDataPosX) < Math.abs(tmpClosestVozEnemy2.posX - specialDataPosX)) ? tmpClosestVozEnemy : tmpClosestVozEnemy2;
		}
		return finalEnemy;

	}

	@Override
	public final void repaint() {
	}

}
