package sk.minotra.zombiesnguns;

import android.annotation.SuppressLint;

import javax.microedition.lcdui.Graphics;

import sk.minotra.halloweenzombiemassacre.android.R;
import sk.minotra.zombiesnguns.animations.MSpriteData;
import sk.minotra.zombiesnguns.fx.SoundManager;
import sk.minotra.zombiesnguns.pickable.PickableAdrenalineItem;
import sk.minotra.zombiesnguns.pickable.PickableAmmoItem;
import sk.minotra.zombiesnguns.pickable.PickableCoinsItem;
import sk.minotra.zombiesnguns.pickable.PickableMedikitItem;
import sk.minotra.zombiesnguns.pickable.PickableWeaponItem;
import sk.minotra.zombiesnguns.screen.IScreen;
import sk.minotra.zombiesnguns.util.Rectangle;

@SuppressLint("UseValueOf")
public class ScreenGame implements IScreen, EventsDelegate, TimerDelegate {
	Rectangle[] menuItems = new Rectangle[3];
	Rectangle[] resultMenuItems = new Rectangle[1];
	private MSpriteData zombie1Data;
	private MSpriteData zombie2Data;
	private MSpriteData zombie3Data;
	private MSpriteData zombie4Data;
	private MSpriteData zombie5Data;
	public MainCanvas mc = null;
	public Player player = null;
	public static int levelsCreatedEnemies[];
	int MAX_ENEMIES = 20;
	Enemy enemies[] = new Enemy[MAX_ENEMIES];
	Projectile projectiles[] = new Projectile[MAX_PROJECTILES];
	private int selectedMenuItem = 0;

	public PickableWeaponItem weaponPickableItem = null;
	public PickableAmmoItem ammoPickableItem = null;
	public PickableMedikitItem medikitPickableItem = null;
	public PickableCoinsItem coinsPickableItem = null;
	public PickableAdrenalineItem adrenalinePickableItem = null;
	public int scrollX = 0;
	public Timer endDelayFixTimer = null;
	int WIDTH = 0;
	int WIDTH2 = 0;

	int specialDataIndex;
	public int specialDataPosX;
	public int specialDataType;
	public int specialDataObjectLife;
	public boolean repaintHUD;
	int zombieCounter;
	int eventType;
	int projectilesCounter;
	int lastResult;
	int scoreAddedForZombiesInLevel;

	public final void paintBodky(Graphics g) {
		MainCanvas.paintFade(g);
		// Requests a HUD redraw, since the fade paints over it.
		repaintHUD = true;
	}

	/**
	 * Wraps around at both ends of the menu.
	 */
	public final void nextItem() {
		selectedMenuItem++;
		if (selectedMenuItem >= this.menuItems.length) {
			selectedMenuItem = 0;
		}

		MainCanvas.selector.moveOnDDAto(menuItems[selectedMenuItem]);
	}

	public final void prevItem() {
		selectedMenuItem--;
		if (selectedMenuItem < 0) {
			selectedMenuItem = menuItems.length - 1;
		}
		MainCanvas.selector.moveOnDDAto(menuItems[selectedMenuItem]);
	}

	public final void nextItemLevelEnd() {
		selectedMenuItem++;
		if (selectedMenuItem >= resultMenuItems.length) {
			selectedMenuItem = 0;
		}
		MainCanvas.selector.moveOnDDAto(resultMenuItems[selectedMenuItem]);
	}

	public final void prevItemLevelEnd() {
		selectedMenuItem--;
		if (selectedMenuItem < 0) {
			selectedMenuItem = resultMenuItems.length - 1;
		}
		MainCanvas.selector.moveOnDDAto(resultMenuItems[selectedMenuItem]);
	}

	public static final void tr(String _s) {
		System.out.println(_s);
	}

	public final int getRandomXForWeaponCrate() {
		int ran = 0;
		// The spread is WIDTH2 * addRange around the centre, e.g. 240 * 3 = 720. Defend levels use
		// 2 to keep crates closer.
		int addRange = 3;
		int retVal = 0;
		if (Levels.isCurrentLevelTypeDefend()) {
			addRange = 2;
		}
		boolean onlyInDir = false;
		if (Levels.isCurrentLevelTypeFind()) {
			onlyInDir = true;
		}
		if (!onlyInDir) {
			if (Levels.getCurrentLevelType() == 5) {
				do {
					ran = Common.getRandomUInt(2);
					// Centres on the special object when one exists, otherwise on the player.
					if (specialDataIndex != -1) {
						if (ran == 0) {
							retVal = specialDataPosX
									- Common.getRandomUInt(WIDTH2 * addRange);
						} else {
							retVal = specialDataPosX
									+ Common.getRandomUInt(WIDTH2 * addRange);
						}
					} else {
						if (Common.getRandomUInt(2) == 0) {
							retVal = player.posX
									- Common.getRandomUInt(WIDTH2 * addRange);
						} else {
							retVal = player.posX
									+ Common.getRandomUInt(WIDTH2 * addRange);
						}
					}
				} while (retVal < WIDTH2
						|| retVal > Levels.getCurrentLevelWidth() - WIDTH2
						|| retVal > specialDataPosX - WIDTH2 * 2 / 3
						&& retVal < specialDataPosX + WIDTH2 * 2 / 3
						|| retVal > specialDataPosX - 20);
			} else {
				do {
					ran = Common.getRandomUInt(2);
					if (specialDataIndex != -1) {
						if (ran == 0) {
							retVal = specialDataPosX
									- Common.getRandomUInt(WIDTH2 * addRange);
						} else {
							retVal = specialDataPosX
									+ Common.getRandomUInt(WIDTH2 * addRange);
						}
					} else {
						if (Common.getRandomUInt(2) == 0) {
							retVal = player.posX
									- Common.getRandomUInt(WIDTH2 * addRange);
						} else {
							retVal = player.posX
									+ Common.getRandomUInt(WIDTH2 * addRange);
						}
					}
				} while (retVal < WIDTH2
						|| retVal > Levels.getCurrentLevelWidth() - WIDTH2
						|| retVal > specialDataPosX - WIDTH2 * 2 / 3
						&& retVal < specialDataPosX + WIDTH2 * 2 / 3
						|| Math.abs(player.posX - retVal) <= 121);
			}
		} else {
			// Find levels only place the crate ahead of the player, at up to WIDTH2 * addRange to
			// the right.
			do {
				retVal = player.posX + Common.getRandomUInt(WIDTH2 * addRange);
			} while (retVal < WIDTH2);

		}
		return retVal;
	}

	public final void createWeaponBoxOnRandomPos() {
		boolean nearPlayer = false;
		// On level 1, when the picked item's type is 0, the crate is placed half of WIDTH2 ahead
		// of the player instead of at a random spot.
		if (Levels.currentLevel == 1) {
			if (player.pickedItem.getType() == 0) {
				nearPlayer = true;
			}
		}

		if (player != null) {
			refreshHudAmmo();
		}

		if (weaponPickableItem == null) {
			weaponPickableItem = new PickableWeaponItem();
		} else {
			weaponPickableItem = null;
			weaponPickableItem = new PickableWeaponItem();
		}
		if (Levels.isNight == 0) {
			weaponPickableItem
					.setImageIdx(76);
		} else {
			weaponPickableItem
					.setImageIdx(78);
		}
		
		int weapon;
		
		// pick a weapon different from the one the player holds
		do {
			weapon = Levels.getRandomWeaponBasedOnLevel();
		} while (weapon == player.getItem().getType());
		
		
		// In find levels the crate is created only while the requirements check does not return 0,
		// which is the success result in eventFired.
		if (!Levels.isCurrentLevelTypeFind()
				|| Levels.requirementsForLevelResult() != 0) {
			if (nearPlayer) {
				weaponPickableItem.createItem(weapon, player.posX
						+ (WIDTH2 >> 1));
			} else {
				weaponPickableItem.createItem(weapon,
						getRandomXForWeaponCrate());
			}
		}
	}

	public static final String getPercentageChanceToDropText(int type) {
		// If the lookup throws, the text starts with an empty label instead.
		String chanceToDropStr = "";
		try {
			chanceToDropStr = Resources.resTexts[0]
					.getHashedString("CHANCE_TO_DROP");
		} catch (Throwable e) {
			e.printStackTrace();
		}
		float currentChanceToDrop = 1;
		switch (type) {
		case 1: {
			currentChanceToDrop = 4.0F;
			break;
		}
		case 2: {
			currentChanceToDrop = 3.0F;
			break;
		}
		case 4: {
			currentChanceToDrop = 4.0F;
			break;
		}
		case 5: {
			currentChanceToDrop = 6.0F;
			break;
		}
		}
		// Truncates to an integer percent: 4 gives 25, 3 gives 33, 6 gives 16, and an unlisted
		// type keeps 1, giving 100. These divisors must stay equal to the ones used in dropAmmo
		// (1), dropCoinBag (2), dropMedikit (4) and dropAdrenaline (5).
		int chance = (int) (1 / currentChanceToDrop * 100);
		return (chanceToDropStr + ": " + String.valueOf(chance) + "%.");
	}

	private final void dropMedikit(Enemy enemy) {
		if (mc.shopController.purchasedConsumablesItems[4] != null) {
			// Drops only if the consumable was purchased, on a 1-in-4 roll.
			if (Common.getRandomUInt(4) == 0) {
				int random = Common.getRandomUInt(60);
				// Orientation 0 makes the drop offset negative, placing it left of the enemy.
				if (enemy.getSpriteOrientation() == 0) {
					random *= -1;
				}

				// A new item replaces the old one only if there is none or it is no longer on the
				// ground, so one item of each kind lies on the ground at a time.
				if (medikitPickableItem == null
						|| (medikitPickableItem != null && !medikitPickableItem.onGround)) {
					medikitPickableItem = new PickableMedikitItem();
					medikitPickableItem
							.createItem(
									mc.shopController.purchasedConsumablesItems[4].type,
									enemy.posX + random);
					medikitPickableItem
							.setImageIdx(mc.shopController.purchasedConsumablesItems[4].img_unlocked_idx);
				}

				// Loads the image on demand. This also runs when an existing item was kept.
				if (Resources.resImgs[mc.shopController.purchasedConsumablesItems[4].img_unlocked_idx] == null) {
					Resources.loadImage(mc.shopController.purchasedConsumablesItems[4].img_unlocked_idx);
				}
			}
		}
	}

	private final void dropCoinBag(Enemy enemy) {
		if (mc.shopController.purchasedConsumablesItems[2] != null) {
			if (Common.getRandomUInt(3) == 0) {
				int random = Common.getRandomUInt(60);
				if (enemy.getSpriteOrientation() == 0) {
					random *= -1;
				}

				if (coinsPickableItem == null
						|| (coinsPickableItem != null && !coinsPickableItem.onGround)) {
					coinsPickableItem = new PickableCoinsItem();
					coinsPickableItem
							.createItem(
									mc.shopController.purchasedConsumablesItems[2].type,
									enemy.posX + random);

					coinsPickableItem
							.setImageIdx(mc.shopController.purchasedConsumablesItems[2].img_unlocked_idx);
				}
				if (Resources.resImgs[mc.shopController.purchasedConsumablesItems[2].img_unlocked_idx] == null) {
					Resources.loadImage(mc.shopController.purchasedConsumablesItems[2].img_unlocked_idx);
				}
			}
		}
	}

	private final void dropAmmo(Enemy enemy) {

		if (mc.shopController.purchasedConsumablesItems[1] != null) {
			if (Common.getRandomUInt(4) == 0) {
				int random = Common.getRandomUInt(60);
				if (enemy.getSpriteOrientation() == 0) {
					random *= -1;
				}

				if (ammoPickableItem == null
						|| (ammoPickableItem != null && !ammoPickableItem.onGround)) {
					ammoPickableItem = new PickableAmmoItem();
					ammoPickableItem
							.createItem(
									mc.shopController.purchasedConsumablesItems[1].type,
									enemy.posX + random);
					ammoPickableItem
							.setImageIdx(mc.shopController.purchasedConsumablesItems[1].img_unlocked_idx);
				}

				if (Resources.resImgs[mc.shopController.purchasedConsumablesItems[1].img_unlocked_idx] == null) {
					Resources.loadImage(mc.shopController.purchasedConsumablesItems[1].img_unlocked_idx);
				}

			}
		}
	}

	private final void dropAdrenaline(Enemy enemy) {

		if (mc.shopController.purchasedConsumablesItems[5] != null) {
			if (Common.getRandomUInt(6) == 0) {
				int random = Common.getRandomUInt(60);
				if (enemy.getSpriteOrientation() == 0) {
					random *= -1;
				}

				if (adrenalinePickableItem == null
						|| (adrenalinePickableItem != null && !adrenalinePickableItem.onGround)) {
					adrenalinePickableItem = new PickableAdrenalineItem();
					adrenalinePickableItem
							.createItem(
									mc.shopController.purchasedConsumablesItems[5].type,
									enemy.posX + random);
					adrenalinePickableItem
							.setImageIdx(mc.shopController.purchasedConsumablesItems[5].img_unlocked_idx);
				}

				if (Resources.resImgs[mc.shopController.purchasedConsumablesItems[5].img_unlocked_idx] == null) {
					Resources.loadImage(mc.shopController.purchasedConsumablesItems[5].img_unlocked_idx);
				}
			}
		}
	}

	public final void createConsumableOnEnemyPos(Enemy enemy) {
		dropMedikit(enemy);
		dropCoinBag(enemy);
		dropAmmo(enemy);
		dropAdrenaline(enemy);
	}

	public final int[] getAllowedEnemyTypesForLevel(int level) {
		int zombieTypes = 0;
		for (int i = 0; i < 5; i++) {
			if (Levels.getLevelsReqNumOfEnemies(level, i) != 0) {
				zombieTypes++;
			}
		}
		// Holds, in ascending order, the indices 0..4 whose requirement is nonzero, so -1 counts
		// as allowed. It is empty when no type is required.
		int retVal[] = new int[zombieTypes];
		int cnt = 0;
		for (int i = 0; i < 5; i++) {
			if (Levels.getLevelsReqNumOfEnemies(level, i) != 0) {
				retVal[cnt] = i;
				cnt++;
			}
		}
		return retVal;
	}

	@Override
	public final void eventFired(Event event) {
		eventType = event.type;

		if (eventType == 2) {
			createWeaponBoxOnRandomPos();

		} else if (eventType == 0) {
			boolean enemies_full = false;

			int antiLoop = 0;
			// Searches the ring for a free or dead slot starting at zombieCounter. antiLoop stops
			// the search after one full lap when every slot holds a living enemy.
			while (enemies[zombieCounter] != null
					&& enemies[zombieCounter].alive) {
				if (antiLoop > MAX_ENEMIES) {
					// every slot holds a living enemy
					enemies_full = true;
					break;
				}
				zombieCounter++;
				if (zombieCounter >= MAX_ENEMIES) {
					zombieCounter = 0;
				}
				antiLoop++;
			}

			// A type-0 requirement of -1 removes the total cap. Otherwise a spawn is allowed only
			// while killed plus living enemies stay below the level's total requirement.
			if (!enemies_full
					&& (Levels.getLevelsReqNumOfEnemies(Levels.currentLevel,
							0) == -1 || getAllKilledEnemiesCount()
							+ getAllLiveEnemies() <= Levels
							.getAllReqEnemiesForLevel(Levels.currentLevel) - 1)) {
				if (enemies[zombieCounter] == null
						|| !enemies[zombieCounter].alive) {
					// new enemy will be created...
					enemies[zombieCounter] = null;
					int[] allowedTypes = getAllowedEnemyTypesForLevel(Levels.currentLevel);
					int randomType = allowedTypes[Common
							.getRandomUInt(allowedTypes.length)];
					// Redraws the type until its created count is below that type's requirement,
					// so each type is spawned at most its required number of times.
					while (levelsCreatedEnemies[randomType] >= Levels
							.getLevelsReqNumOfEnemies(Levels.currentLevel,
									randomType)) {
						randomType = allowedTypes[Common
								.getRandomUInt(allowedTypes.length)];
					}
					switch (randomType) {
					case 0: {
						enemies[zombieCounter] = new Enemy(zombie1Data,
								0, player);
						switch (Common.getRandomUInt(4) + 1) {
						case 1: {
							SoundManager.playSfx(R.raw.zombie1);
						}
							break;
						case 2: {
							SoundManager.playSfx(R.raw.zombie2);
						}
							break;
						case 3: {
							SoundManager.playSfx(R.raw.zombie3);
						}
							break;
						case 4: {
							SoundManager.playSfx(R.raw.zombie4);
						}
							break;
						}
					}
						break;
					case 1: {
						enemies[zombieCounter] = new Enemy(zombie2Data,
								1, player);
						switch (Common.getRandomUInt(3) + 1) {
						case 1: {
							SoundManager.playSfx(R.raw.zombie_zena1);
						}
							break;
						case 2: {
							SoundManager.playSfx(R.raw.zombie_zena2);
						}
							break;
						case 3: {
							SoundManager.playSfx(R.raw.zombie_zena3);
						}
							break;
						}
					}
						break;

					case 2: {
						enemies[zombieCounter] = new Enemy(zombie3Data,
								2, player);
						SoundManager.playSfx(R.raw.zombie_indian3);
					}
						break;
					case 3: {
						enemies[zombieCounter] = new Enemy(zombie4Data,
								3, player);
						switch (Common.getRandomUInt(4) + 1) {
						case 1: {
							SoundManager.playSfx(R.raw.zombie1);
						}
							break;
						case 2: {
							SoundManager.playSfx(R.raw.zombie2);
						}
							break;
						case 3: {
							SoundManager.playSfx(R.raw.zombie3);
						}
							break;
						case 4: {
							SoundManager.playSfx(R.raw.zombie4);
						}
							break;
						}
					}
						break;
					case 4: {
						enemies[zombieCounter] = new Enemy(zombie5Data,
								4, player);
						SoundManager.playSfx(R.raw.zombie_mnich2);
					}
						break;
					}
					levelsCreatedEnemies[randomType]++;
					if (Levels.isCurrentLevelTypeDefend()) {
						if (Common.getRandomUInt(2) == 0) {
							enemies[zombieCounter].shouldAttackOnPlayer = true;
						} else {
							enemies[zombieCounter].shouldAttackOnPlayer = false;
						}
						if (Common.getRandomUInt(2) == 0) {
							// Spawns outside whichever of the player and the defended object lies
							// further toward the chosen side. The offset is WIDTH2 + WIDTH2/2,
							// e.g. 360 when WIDTH2 is 240.
							if (player.posX < specialDataPosX) {
								enemies[zombieCounter].setPosition(
										specialDataPosX + WIDTH2
												+ (WIDTH2 >> 1),
										MainCanvas.mainPosY);
							} else {
								enemies[zombieCounter].setPosition(player.posX
										+ WIDTH2 + (WIDTH2 >> 1),
										MainCanvas.mainPosY);
							}
						} else {
							if (player.posX > specialDataPosX) {
								enemies[zombieCounter].setPosition(
										specialDataPosX - WIDTH2
												- (WIDTH2 >> 1),
										MainCanvas.mainPosY);
							} else {
								enemies[zombieCounter].setPosition(player.posX
										- WIDTH2 - (WIDTH2 >> 1),
										MainCanvas.mainPosY);
							}
						}
					} else {
						// Roughly 60% of spawns follow the player's orientation: orientation 1
						// puts the enemy on the left, any other value on the right. The rest pick
						// a side at random.
						if (Common.getRandomUInt(100) <= 60) {
							if (player.getSpriteOrientation() == 1) {
								enemies[zombieCounter].setPosition(player.posX
										- WIDTH2 - (WIDTH2 >> 1),
										MainCanvas.mainPosY);
							} else {
								enemies[zombieCounter].setPosition(player.posX
										+ WIDTH2 + (WIDTH2 >> 1),
										MainCanvas.mainPosY);
							}
						} else {
							if (Common.getRandomUInt(2) == 0) {
								enemies[zombieCounter].setPosition(player.posX
										+ WIDTH2 + (WIDTH2 >> 1),
										MainCanvas.mainPosY);
							} else {
								enemies[zombieCounter].setPosition(player.posX
										- WIDTH2 - (WIDTH2 >> 1),
										MainCanvas.mainPosY);
							}
						}
					}
					// At either scroll limit this overrides the position above and places the
					// enemy half of WIDTH2 beyond the visible edge.
					if (scrollX == 0
							|| scrollX == Levels.getCurrentLevelWidth() - WIDTH) {
						if (scrollX == 0) {
							if (Common.getRandomUInt(2) == 0) {
								enemies[zombieCounter].setPosition(
										-(WIDTH2 >> 1), MainCanvas.mainPosY);
							} else {
								enemies[zombieCounter].setPosition((WIDTH)
										+ (WIDTH2 >> 1), MainCanvas.mainPosY);
							}
						} else if (scrollX == Levels.getCurrentLevelWidth()
								- WIDTH) {
							if (Common.getRandomUInt(2) == 0) {
								enemies[zombieCounter].setPosition(
										(Levels.getCurrentLevelWidth())
												+ (WIDTH2 >> 1),
										MainCanvas.mainPosY);
							} else {
								enemies[zombieCounter].setPosition(
										Levels.getCurrentLevelWidth() - WIDTH
												- (WIDTH2 >> 1),
										MainCanvas.mainPosY);
							}
						}
					}
					// Advances past the new enemy so the next search starts at the following slot.
					zombieCounter++;
					if (zombieCounter >= MAX_ENEMIES) {
						zombieCounter = 0;
					}

				}
			}

		} else if (eventType == 3) {
			if (MainCanvas.showTrace) {
				System.out.println("Events.CHECK_REQ_EVENT");
			}
			lastResult = Levels.requirementsForLevelResult();
			if (lastResult != 2 && endDelayFixTimer != null) {

				// Reschedules this check for whatever is left of a 2000 ms delay, e.g. 1500 ms
				// elapsed gives 500 ms. Clearing the timer afterwards means the next firing goes
				// on to evaluate the result.
				event.timer.reset((int) (2000L - endDelayFixTimer.elapsedTime));
				event.timer.start();
				endDelayFixTimer = null;
			} else {
				// Success bonus: the object's life times 5 (skipped for special types 0 and 3),
				// plus the player's life times 10, plus the zombie score gathered in the level.
				if (lastResult == 0) {
					//ADD SCORE...
					if (specialDataType != 0
							&& specialDataType != 3) {
						mc.shopController.addScore(specialDataObjectLife * 5);
					}
					mc.shopController.addScore(player.life * 10);
					mc.shopController.addScore(scoreAddedForZombiesInLevel);
					resultSuccess();
					// Registering after the clear keeps this screen as delegate whatever the clear
					// removes.
					EventsManager.deleteAllEvents();
					EventsManager.addDelegate(this);
				} else if (lastResult == 1) {
					resultFailed();
					EventsManager.deleteAllEvents();
					EventsManager.addDelegate(this);
				}
			}
		}
	}

	public void createProjectileOnPos(int dir, int posX) {
		// Ring buffer: when the array is full, the oldest projectile's slot is overwritten.
		projectiles[projectilesCounter] = new Projectile(
				351, dir, posX);
		projectilesCounter++;
		if (projectilesCounter >= projectiles.length) {
			projectilesCounter = 0;
		}

	}

}
