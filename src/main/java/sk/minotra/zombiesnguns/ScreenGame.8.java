package sk.minotra.zombiesnguns;

import android.annotation.SuppressLint;

import sk.minotra.halloweenzombiemassacre.android.R;
import sk.minotra.zombiesnguns.animations.MSimpleAnimationPlayer;
import sk.minotra.zombiesnguns.animations.MSpriteData;
import sk.minotra.zombiesnguns.animations.MSpriteLoader;
import sk.minotra.zombiesnguns.fx.SoundManager;
import sk.minotra.zombiesnguns.pickable.PickableWeaponItem;
import sk.minotra.zombiesnguns.screen.IScreen;

@SuppressLint("UseValueOf")
public class ScreenGame implements IScreen, EventsDelegate, TimerDelegate {

	public int specialDataObjectMaxLife;

	int specialDataIndex;

	public int specialDataType;

	public int specialDataPosX;

	public int specialDataObjectLife;

	int specialDataIndex2;

	private static int BOSS_RANGE = 500;

	PickableWeaponItem dummyWeaponItem;

	public MSpriteData vozData;

	public MSpriteData	hviezdickyData;

	private MSpriteData	bigBossData		= null;

	private MSpriteData	prachData		= null;

	public static int	BOSS_DAMAGE		= 20;

	public MainCanvas 	mc = null;

	public Player		player = null;

	AnimationsLoader 	al = new AnimationsLoader();

	public int			specialDataW2;

	int WIDTH2 = 0;

	MSimpleAnimationPlayer specialHviezdicky;

	MSimpleAnimationPlayer	vozPlayer;

	public MSimpleAnimationPlayer bossPlayer;

	MSimpleAnimationPlayer	prachPlayer;

	boolean bossOnceAnimating;

	int bossAnimationIdx;

	int lastBossAnimation;

	Timer	bossAttackDelay;

	boolean	shakingBar;

	int		shakingBarCounter;

	void shakeBar() {
		shakingBarCounter = 4;
		shakingBar = true;
	}

	int		shakingNestY;

	int		shakingNestX;

	int		shakingNestCounter;

	boolean	shakingNest;

	boolean	specialDataHit;

	void updateNestShaking() {
		if (shakingNest) {
			// The bound shrinks by one per update, from 4 down to 1, before the offsets return to
			// 0. The Y offset is never set here.
			shakingNestX = Common.getRandomInt(shakingNestCounter);
			shakingNestCounter--;
			if (shakingNestCounter <= 0) {
				shakingNest = false;
				shakingNestX = 0;
				shakingNestY = 0;
			}
		} else {
			shakingNestX = 0;
			shakingNestY = 0;
		}
	}

	void shakeNest() {
		shakingNestCounter = 4;
		shakingNest = true;
		// Marks that the special object was hit, alongside the shake.
		specialDataHit = true;
	}

	int shakingVozY;

	int shakingVozX;

	int shakingVozCounter;

	boolean shakingVoz;

	boolean bossDeathPlayed;

	int vozSekeraRange;

	int vozPuskaRange;

	int vozCurrentWeapon;

	int vozCurrentRange;

	int bigBossH;

	public int bigBossW2;

	void updateVozShaking() {
		if (shakingVoz) {
			// Starting from 4, the first update uses getRandomInt(4); the second lowers the
			// counter to 0 and zeroes both offsets.
			shakingVozX = Common.getRandomInt(shakingVozCounter);
			shakingVozY = Common.getRandomInt(shakingVozCounter);

			shakingVozCounter -= 2;

			if (shakingVozCounter <= 0) {
				shakingVoz = false;

				shakingVozX = 0;
				shakingVozY = 0;
			}
		}
	}

	void shakeVoz() {
		shakingVozCounter = 4;
		shakingVoz = true;
	}

	public static final int[][] vozAnimations;

	public final void initBossSpriteAnimation(final int animation) {

		bossPlayer.setAnimation(animation);
		bossAnimationIdx = animation;

		switch (animation) {

			case 0:

				bossPlayer.setLoopOffset(0);

				stopBossBodyShaking();

				break;

			case 1:
				bossPlayer.setLoopOffset(-1);

				stopBossBodyShaking();

				break;

			case 2:
				bossPlayer.setLoopOffset(-1);

				SoundManager.playSfx(R.raw.boss_hlava_dole);

				stopBossBodyShaking();

				break;

			case 3:
				bossPlayer.setLoopOffset(0);

				shakeBossBody();
				break;
			case 4:
				bossPlayer.setLoopOffset(-1);
				stopBossBodyShaking();
				break;

		}

	}

	final void endOfBossAnimation(int animation) {
		// Only one-shot animations are finished here; the looping idle animation never ends its
		// turn.
		if (!bossOnceAnimating) {
			return;
		}

		switch (animation) {

			case 1:

				{
					shake();

					if (inBossRange(player.posX)) {
						int dX = Math.abs(player.posX - specialDataPosX);
						// The falloff caps at 0.6, so a hit deals 20 down to 8. With dX 250 the
						// share is 0.5 and BOSS_DAMAGE becomes 10; from dX 300 on it stays 8. The
						// static BOSS_DAMAGE is overwritten on every slam.
						float percentage = (float) dX / BOSS_RANGE;
						if (percentage > 0.6f) {
							percentage = 0.6f;
						}

						BOSS_DAMAGE = 20 - (int) (20f * percentage);

						player.takeDamageWithKnockback(BOSS_DAMAGE, specialDataPosX);
					}
					SoundManager.playSfx(R.raw.boss_uder_trasenie);

					// The timer is reused when present; both paths use a fresh random delay
					// between 2200 and 5000 and id 14.
					if (bossAttackDelay != null) {
						bossAttackDelay.reset(Common.getRandomUIntInRange(2200, 5000), this, 14);
					} else {
						bossAttackDelay = new Timer(Common.getRandomUIntInRange(2200, 5000), this, 14);
					}
					bossAttackDelay.start();

					initBossSpriteAnimation(0);
					lastBossAnimation = -1;
					bossOnceAnimating = false;

					prachPlayer.setAnimation(0);
					prachPlayer.setLoopOffset(-1);
					prachPlayer.setFrame(0);

				}
				break;

			case 2:
			case 4: // boss dies
				// bossOnceAnimating stays true after a death animation, so playBossAnimationOnce
				// refuses any further attack.
				bossDeathPlayed = true;

				break;
		}
	}

	/**
	 * Every x counts as in range, so each finished slam reaches the player wherever they stand.
	 */
	public final boolean inBossRange(final int x) {
		return true;
	}

	public final void updateBoss() {

		if (bossPlayer != null) {
			bossPlayer.update();

			updateBossBodyShaking();
		}

		if (prachPlayer != null) {
			prachPlayer.update();
		}

		if (bossAttackDelay != null) {
			bossAttackDelay.update();
		}

		// An attack is tried when the delay has run out or no timer exists; the player must be
		// alive-facing a living boss.
		if (bossAttackDelay == null || bossAttackDelay.getRemainingTime() <= 0) {
			if (specialDataObjectLife > 0 && player != null) {
				// Orientation 1 is used when the boss is left of the player; the dust cloud turns
				// with it.
				if (specialDataPosX < player.posX) { // boss is left from the player
					bossPlayer.setSpriteOrientation((byte) 1);
					prachPlayer.setSpriteOrientation((byte) 1);

				} else { // boss is right from the player
					bossPlayer.setSpriteOrientation((byte) 0);
					prachPlayer.setSpriteOrientation((byte) 0);
				}

				if (inBossRange(player.posX)) {
					bossDeathPlayed = false;

					if (!playBossAnimationOnce(1)) {

						// Both branches reset lastBossAnimation; only a started slam also shakes
						// the body and plays the sound.
						lastBossAnimation = 0;

					} else {
						lastBossAnimation = 0;
						shakeBossBody();
						SoundManager.playSfx(R.raw.boss_ruky_hore);
					}

				}

			}
		}

		if (Levels.currentLevel + 1 == 29) {

			// The getAnimation() check keeps the death animation from restarting on every update
			// while life stays at or below zero.
			if (specialDataObjectLife <= 0 && bossPlayer.getAnimation() != 2) {
				forcePlayBossAnimationOnce(2);
			}

		} else
		 if (Levels.currentLevel + 1 == 14) { // unik1

			if (specialDataObjectLife <= 0 && bossPlayer.getAnimation() != 4) {
				forcePlayBossAnimationOnce(4);
				SoundManager.playSfx(R.raw.boss_unik1);
			}

		} else if (specialDataObjectLife <= 0 && bossPlayer.getAnimation() != 2) {
				forcePlayBossAnimationOnce(2);
		}

		// Animations 1, 2 and 4 get loop offset -1 in initBossSpriteAnimation, and they are the
		// ones handled when playback stops.
		if (!bossPlayer.isPlaying()) {
			endOfBossAnimation(bossAnimationIdx);
		}
	}

	/**
	 * Ignores bossOnceAnimating, so a death animation replaces a slam that is still running;
	 * playBossAnimationOnce would refuse it.
	 */
	public final void forcePlayBossAnimationOnce(final int animIndex) {
		bossOnceAnimating = true;
		lastBossAnimation = bossAnimationIdx;
		initBossSpriteAnimation(animIndex);
	}

	public final boolean playBossAnimationOnce(final int animationIdx) {
		if (bossOnceAnimating) {
			return false;
		}
		if (MainCanvas.showTrace) {
			System.out.println("PLAY ONCE idx: " + animationIdx);
		}

		bossOnceAnimating = true;
		lastBossAnimation = bossAnimationIdx;
		initBossSpriteAnimation(animationIdx);

		return true;
	}

	public final void loadSpecialData(int isNight, int level) {

		// Everything is reset first so players and positions from the previous level never carry
		// over. An index of -1 means no special object: no life is set and no stars load.
		specialDataIndex = -1;
		specialDataIndex2 = -1;
		specialDataType = 0;
		specialDataObjectMaxLife = 300;
		specialHviezdicky = null;
		vozPlayer = null;
		bossPlayer = null;
		prachPlayer = null;
		specialDataPosX = -1;
		bigBossH = 0;
		bigBossW2 = 0;

		int currentLevelType = Levels.getCurrentLevelType();
		switch (currentLevelType) {

			case 1:
			case 3:
			case 8:
			case 9:
			case 21:
			case 22:
			case 23:
			case 24:

			{
				if (isUnderground()) {
					specialDataIndex = 353;
				} else {
					if (isNight == 0) {
						specialDataIndex = 198;
					} else {
						specialDataIndex = 199;
					}
				}

				if (Resources.resImgs[specialDataIndex] == null) {
					Resources.loadImage(specialDataIndex);
				}

				// The ranges add half the image width to weaponsRange[2] and [5], the same weapon
				// ids passed to PickableWeaponItem below.
				vozSekeraRange = (Resources.resImgsW[specialDataIndex] >> 1) + WeaponsData.weaponsRange[2];
				vozPuskaRange = (Resources.resImgsW[specialDataIndex] >> 1) + WeaponsData.weaponsRange[5];
				// Two thirds of the half width, e.g. a width of 120 gives 60 * 2 / 3 = 40.
				specialDataW2 = (Resources.resImgsW[specialDataIndex] >> 1) * 2 / 3;

				if (Levels.isCurrentLevelTypeFind()) {
					specialDataType = 0;
					// The position must be known before vozPlayer is built below; the same
					// placement is repeated after the switch.
					specialDataPosX = Levels.getCurrentLevelWidth() - WIDTH2 - (Resources.resImgsW[specialDataIndex] >> 1);
				}

				if (Levels.isCurrentLevelTypeDefend()) {
					specialDataType = 1;
					specialDataPosX = (Levels.getCurrentLevelWidth() >> 1) + Resources.resImgsW[specialDataIndex];
				}

				// Any exception is swallowed here and the level loads anyway.
				try {

					if (mc.shopController.purchasedConsumablesItems[3] != null) {

						vozData = MSpriteLoader.loadMSprite(Resources.graphicsDisplayDir + "voz.anu", false, al);
						vozPlayer = new MSimpleAnimationPlayer(vozData, specialDataPosX,
								MainCanvas.mainPosY - (Resources.resImgsH[specialDataIndex] << 3) / 8);
						if (mc.shopController.purchasedConsumablesItems[3].type == ShopItemTypes.SIT_DEFENSE_1) {
							vozCurrentWeapon = 0;
							vozCurrentRange = vozSekeraRange;
							dummyWeaponItem = new PickableWeaponItem(2, 0);
							initVozSpriteAnimation(vozAnimations[vozCurrentWeapon][0]);
						} else if (mc.shopController.purchasedConsumablesItems[3].type == ShopItemTypes.SIT_DEFENSE_2) {
							vozCurrentWeapon = 1;
							dummyWeaponItem = new PickableWeaponItem(5, 0);
							initVozSpriteAnimation(vozAnimations[vozCurrentWeapon][0]);
							vozCurrentRange = vozPuskaRange;
						}
						vozPlayer.setLoopOffset(0);
					}

				} catch (Exception e) {

				}

			}
			break;
			case 5:
			case 20:
			{
				specialDataObjectMaxLife = 5000;

				if (Levels.isNight()) {
					specialDataIndex = 83;
					specialDataIndex2 = 84;
				} else {
					specialDataIndex = 283;
					specialDataIndex2 = 284;
				}

				Resources.loadImage(specialDataIndex);
				Resources.loadImage(specialDataIndex2);

				if (Levels.getCurrentLevelType() == 20) {
					specialDataPosX = Levels.getCurrentLevelWidth() - MainCanvas.WIDTH2 - Resources.resImgsW[specialDataIndex];
					specialDataType = 0;
				} else {
					specialDataType = 2;
					specialDataPosX = (Levels.getCurrentLevelWidth() >> 1);
				}
			}
			break;

			case 7: {
				specialDataType = 3;
				specialDataPosX = (Levels.getCurrentLevelWidth() >> 1);
				specialDataIndex = 9999;

				// Level 13 gets 5000; later levels from 31 grow by 100 each, e.g. level 35 gives
				// 8000 + 3500 = 11500.
				if (Levels.currentLevel == 13) {
					specialDataObjectMaxLife = 5000;
				} else if (Levels.currentLevel < 31) {
					specialDataObjectMaxLife = 8000;
				} else {
					specialDataObjectMaxLife = 8000 + Levels.currentLevel * 100;
				}

				try {
					bigBossData = MSpriteLoader.loadMSprite(Resources.graphicsDisplayDir + "boss.anu", false, al);
					prachData = MSpriteLoader.loadMSprite(Resources.graphicsDisplayDir + "boss_prach.anu", false, al);

					// Only 800x480 sets a boss height and half width; other sizes leave both at 0.
					if (MainCanvas.WIDTH == 800 && MainCanvas.HEIGHT == 480) {
						bigBossH = 178;
						bigBossW2 = 83;
					}

					bossPlayer = new MSimpleAnimationPlayer(bigBossData, specialDataPosX, MainCanvas.mainPosY - bigBossH);
					bossPlayer.setAnimation(0);
					bossAttackDelay = new Timer(Common.getRandomUIntInRange(2200, 5000), this, 14);

					// Started and then paused, so the first attack waits until something resumes
					// the timer.
					bossAttackDelay.start();
					bossAttackDelay.pause();

					prachPlayer = new MSimpleAnimationPlayer(prachData, specialDataPosX, MainCanvas.mainPosY - bigBossH);
					prachPlayer.setAnimation(0);
					prachPlayer.setLoopOffset(-1);
					prachPlayer.setFrame(0);

				} catch (Exception e) {
					if (MainCanvas.showTrace) {
						System.out.println("loadSpecialData big boss exception: " + e);
					}

				}
			}
			break;

			case 10:
			case 11: {
				if (Resources.resImgs[82] == null) {
					Resources.loadImage(82);
				}
				specialDataIndex = 82;
				specialDataObjectMaxLife = 200;
			}
			break;

			case 12:
			case 13: {
				if (Resources.resImgs[201] == null) {
					Resources.loadImage(201);
				}
				specialDataIndex = 201;
				specialDataObjectMaxLife = 200;
			}
			break;

			case 14:
			case 15: {
				if (Resources.resImgs[202] == null) {
					Resources.loadImage(202);
				}
				specialDataIndex = 202;
				specialDataObjectMaxLife = 200;
			}
			break;

			case 16:
			case 17:
			{
				if (isNight == 0) {
					specialDataIndex = 81;
				} else {
					specialDataIndex = 272;
				}

				if (Resources.resImgs[specialDataIndex] == null) {
					Resources.loadImage(specialDataIndex);
				}
				specialDataObjectMaxLife = 200;
			}
			break;

			case 18:
			case 19:
			{
				if (isNight == 0) {
					specialDataIndex = 271;
				} else {
					specialDataIndex = 80;
				}

				if (Resources.resImgs[specialDataIndex] == null) {
					Resources.loadImage(specialDataIndex);
				}
				specialDataObjectMaxLife = 200;
			}
			break;

			case 25: {

				Resources.loadImage(201);
				Resources.loadImage(82);

				specialDataIndex = 201;
				specialDataIndex2 = 82;

				specialDataPosX = (Levels.getCurrentLevelWidth() >> 1);
				specialDataType = 1;
				specialDataW2 = (Resources.resImgsW[specialDataIndex2] >> 1) * 2 / 3;
			}
			break;

			case 26: {

				specialDataObjectMaxLife = 450;

				if (Levels.isNight()) {
					Resources.loadImage(199);
					specialDataIndex = 199;
					specialDataIndex2 = 199;
				} else {
					Resources.loadImage(198);
					specialDataIndex = 198;
					specialDataIndex2 = 198;
				}

				specialDataW2 = (Resources.resImgsW[specialDataIndex] >> 1) * 2 / 3;

				specialDataPosX = (Levels.getCurrentLevelWidth() >> 1);
				specialDataType = 1;

				vozSekeraRange = (Resources.resImgsW[specialDataIndex] >> 1) + WeaponsData.weaponsRange[2];
				vozPuskaRange = (Resources.resImgsW[specialDataIndex] >> 1) + WeaponsData.weaponsRange[5];
				specialDataW2 = (Resources.resImgsW[specialDataIndex] >> 1) * 2 / 3;

				try {

					if (mc.shopController.purchasedConsumablesItems[3] != null) {
						vozData = MSpriteLoader.loadMSprite(Resources.graphicsDisplayDir + "voz.anu", false, al);
						vozPlayer = new MSimpleAnimationPlayer(vozData, specialDataPosX,
								MainCanvas.mainPosY - (Resources.resImgsH[specialDataIndex] << 3) / 8);
						if (mc.shopController.purchasedConsumablesItems[3].type == ShopItemTypes.SIT_DEFENSE_1) {
							vozCurrentWeapon = 0;
							vozCurrentRange = vozSekeraRange;
							dummyWeaponItem = new PickableWeaponItem(2, 0);
							initVozSpriteAnimation(vozAnimations[vozCurrentWeapon][0]);
						} else if (mc.shopController.purchasedConsumablesItems[3].type == ShopItemTypes.SIT_DEFENSE_2) {
							vozCurrentWeapon = 1;
							vozCurrentRange = vozPuskaRange;
							dummyWeaponItem = new PickableWeaponItem(5, 0);
							initVozSpriteAnimation(vozAnimations[vozCurrentWeapon][0]);
						}
						vozPlayer.setLoopOffset(0);
					}
				} catch (Exception e) {

				}

			}
			break;

			case 27: {
				if (Resources.resImgs[345] == null) {
					Resources.loadImage(345);
				}
				specialDataIndex = 345;
				specialDataObjectMaxLife = 200;
			}
			break;

			case 28:
			case 29:
			{
				specialDataIndex = 352;

				if (Resources.resImgs[specialDataIndex] == null) {
					Resources.loadImage(specialDataIndex);
				}

				specialDataObjectMaxLife = 200;
			}
			break;
		}

		// The boss uses 9999 instead of an image index, and this block indexes resImgsW with
		// specialDataIndex, so it is skipped. Type 25 keeps the centered position set in its case.
		if (specialDataIndex != 9999 && Levels.getCurrentLevelType() != 25) {
			if (Levels.isCurrentLevelTypeFind()) {
				specialDataType = 0;
				specialDataPosX = Levels.getCurrentLevelWidth() - WIDTH2 - (Resources.resImgsW[specialDataIndex] >> 1);
			}

			if (Levels.isCurrentLevelTypeDefend()) {
				specialDataType = 1;
				specialDataPosX = (Levels.getCurrentLevelWidth() >> 1) + Resources.resImgsW[specialDataIndex];
			}
		}

		if (specialDataIndex != -1) {
			specialDataObjectLife = specialDataObjectMaxLife;

			if (Levels.getCurrentLevelType() == 26) {
				// Integer math: 450 * 3 / 4 = 337.
				specialDataObjectLife = specialDataObjectMaxLife * 3 / 4;
			}

			// Wagon objects in defend levels return here, so specialHviezdicky stays null and
			// startHviezdicky does nothing.
			if ((specialDataIndex == 198 || specialDataIndex == 199 || specialDataIndex == 353)
					&& specialDataType == 1) {
				return;
			}

			try {
				hviezdickyData = MSpriteLoader.loadMSprite(Resources.graphicsDisplayDir + "hviezdicky.anu", false, al);
				// Created at -100, -100, away from the visible area until it is moved.
				specialHviezdicky = new MSimpleAnimationPlayer(hviezdickyData, -100, -100);
				specialHviezdicky.setLoopOffset(-1);

				// This selection is repeated in startHviezdicky; both must stay in step.
				if (specialDataIndex == 201 || specialDataIndex == 82
						|| specialDataIndex == 202) {
					specialHviezdicky.setAnimation(1);
				} else {
					specialHviezdicky.setAnimation(2);
				}

				switch (Levels.getCurrentLevelType()) {

					case 3:
					case 20:
						specialHviezdicky.setAnimation(2);
						break;

					case 11:
						specialHviezdicky.setAnimation(1);
						break;
					case 13:
						specialHviezdicky.setAnimation(1);
						break;
					case 15:
						specialHviezdicky.setAnimation(1);
						break;
					case 17:
						specialHviezdicky.setAnimation(1);
						break;

					case 19:
					case 27:
					case 29:
						specialHviezdicky.setAnimation(0);
						break;
				}

			} catch (Exception e) {
				if (MainCanvas.showTrace) {
					System.out.println("ERROR - hviezdicky");
				}

			}
		}
	}

	public final void startHviezdicky() {

		if (specialHviezdicky != null) {

			specialHviezdicky.setLoopOffset(-1);
			if (specialDataIndex == 201 || specialDataIndex == 82
					|| specialDataIndex == 202) {
				specialHviezdicky.setAnimation(1);
			} else {
				specialHviezdicky.setAnimation(2);
			}

			switch (Levels.getCurrentLevelType()) {

				case 3:
				case 20:
					specialHviezdicky.setAnimation(2);
					break;

				case 11:
					specialHviezdicky.setAnimation(1);
					break;

				case 13:
					specialHviezdicky.setAnimation(1);
					break;

				case 15:
					specialHviezdicky.setAnimation(1);
					break;

				case 17:
					specialHviezdicky.setAnimation(1);
					break;

				case 19:
				case 27:
				case 29:
					specialHviezdicky.setAnimation(0);
					break;

			}

			// Restarting from frame 0 plays the stars from the beginning on each call.
			specialHviezdicky.setFrame(0);
		}
	}

}
