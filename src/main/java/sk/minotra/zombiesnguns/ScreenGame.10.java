package sk.minotra.zombiesnguns;

import android.annotation.SuppressLint;

import sk.minotra.halloweenzombiemassacre.android.R;
import sk.minotra.zombiesnguns.animations.MSimpleAnimationPlayer;
import sk.minotra.zombiesnguns.fx.SoundManager;
import sk.minotra.zombiesnguns.pickable.PickableAdrenalineItem;
import sk.minotra.zombiesnguns.pickable.PickableAmmoItem;
import sk.minotra.zombiesnguns.pickable.PickableCoinsItem;
import sk.minotra.zombiesnguns.pickable.PickableMedikitItem;
import sk.minotra.zombiesnguns.pickable.PickableWeaponItem;
import sk.minotra.zombiesnguns.screen.IScreen;
import sk.minotra.zombiesnguns.util.Keys;
import sk.minotra.zombiesnguns.util.Rectangle;

/**
 * Suppresses the lint warning for the new Integer used in playerSentScore.
 */
@SuppressLint("UseValueOf")
public class ScreenGame implements IScreen, EventsDelegate, TimerDelegate {
	Rectangle[] menuSoftKeyItems = new Rectangle[2];
	Rectangle[] resultMenuItems = new Rectangle[1];
	
	public int mode = 5;
	
	public MainCanvas mc = null;
	
	public Player player = null;
	
	public Companion companion = null;
	public Companion[] companionsForLevel = null;
	
	/**
	 * The array is sized from this value once, at construction, and the loops use the same value
	 * as their bound.
	 */
	int MAX_ENEMIES = 20;
	Enemy[] enemies = new Enemy[MAX_ENEMIES];
	
	int MAX_PROJECTILES = 20;			
	Projectile[] projectiles = new Projectile[MAX_PROJECTILES];
	
	private int pushedButton = -1;
	
	private boolean levelSuccess = false;
	
	public PickableWeaponItem weaponPickableItem = null;
	public PickableAmmoItem ammoPickableItem = null;
	public PickableMedikitItem medikitPickableItem = null;
	public PickableCoinsItem coinsPickableItem = null;
	public PickableAdrenalineItem adrenalinePickableItem = null;
	
	ScreenInstructions si = null;
	ScreenAchievements sa = null;
	
	public int scrollX = 0;
	
	Timer gameTimer = null;
	Timer gameTimerSecondsUpdate = null;
	Timer blinkCounter = null;
	Timer cricketTimer = null;
	private Timer pauseCounter = null;
	
	boolean disableKeysForLevelEnd = false;
	
	private int resultTextCounter = 0;
	private int resultTextCounterLastValue = -1;
	private int resultTextTimeCounter = -1;
	private int resultTextTime = 18;

	public Timer showCoinsTimer = null;
	public Timer showHealthTimer = null;
	public Timer showDayTimer = null;
	public Timer endDelayFixTimer = null;
	public Timer adrenalineTimer = null;
	public Timer playHviezdicky = null;

	int WIDTH = 0;
	
	Rectangle findObjectiveRect = null;
	Rectangle jumpObjectiveRect = null;	
	
	
	int specialDataIndex;
	public int specialDataPosX;
	public int specialDataType;
	public int specialDataObjectMaxLife;
	public int specialDataObjectLife;
	
	MSimpleAnimationPlayer vozPlayer;
	public MSimpleAnimationPlayer bossPlayer;

	
	boolean helpShouted;
	boolean playRoosterSound;

	int typeOfGoingToDie = 0;
	Timer heroBlinkTime;
	Timer heroBlinking;

	public boolean repaintHUD = false;
    
    private boolean paintAfterSetDone = false;
    
    int lastResult;
    public Timer reviveTimer;
    
	Timer continueSecondsTimer;
	Rectangle[] curtainsForResultWindow;
	
	int screenToSet;
	Object paramToSet;
	int modeToSet;

	



	@Override
	public final void update(long lastRunLenght) {
				
		// Game logic runs only while no screen or mode change is pending. Both fields must be -1
		// for that.
		if (screenToSet == -1 && modeToSet == -1) {
			
			if (mode == 0) {
				
				// When the fire button was pressed first, firing wins over movement. Otherwise
				// movement wins, and firing happens only with no direction held.
				if (isButtonPressed(0) && orderOfPressedButton(0) == 0) {
					if ((Keys.isActionPressed(5) == true || isButtonPressed(0) == true)) {
						if (player != null) {
							// No shot is fired while a jump is charging, in the air or landing.
							if (!player.chargingEnding && !player.chargingJump && !player.jumping && !player.jumpingEnding) {
								player.fire(enemies);
							}
						}
						
					} else {
						// Left and right held together cancel out, so neither move is made.
						if (((Keys.isActionPressed(3) == true || isButtonPressed(1) == true) && !isButtonPressed(2)) == true) {
							if (player != null) {
								player.moveLeft();
							}
						} else {
							if (((Keys.isActionPressed(4) == true || isButtonPressed(2) == true) && !isButtonPressed(1)) == true) {
								if (player != null) {
									player.moveRight();
								}
							}
						}
					}
				} else {
				
					if (((Keys.isActionPressed(3) == true || isButtonPressed(1) == true) && !isButtonPressed(2)) == true) {
						if (player != null) {
							player.moveLeft();
						}
					} else {
						if (((Keys.isActionPressed(4) == true || isButtonPressed(2) == true) && !isButtonPressed(1)) == true) {
							if (player != null) {
								player.moveRight();
							}
						} else {
							if ((Keys.isActionPressed(5) == true || isButtonPressed(0) == true)) {
								
								if (player != null) {
									if (!player.chargingEnding && !player.chargingJump && !player.jumping && !player.jumpingEnding) {
										player.fire(enemies);
									}
								}
									
							}
						}
					}
				}
				
				// The help shout plays at most once, when the special object first enters the
				// screen. On levels that are not of the find type the flag is set at once, so the
				// check stops.
				if (!helpShouted) {
					if (Levels.isCurrentLevelTypeFind()) {
						if (specialDataPosX - scrollX >= 0 && specialDataPosX - scrollX <= MainCanvas.WIDTH) {
							if (specialDataIndex == 82) {
								switch (Common.getRandomUInt(2) + 1) {
								case 1:
									SoundManager.playSfx(R.raw.lekarka_help_1);
									break;
								case 2:
									SoundManager.playSfx(R.raw.lekarka_help_2);
									break;
								}
								helpShouted = true;
							} else if (specialDataIndex == 201) {
								SoundManager.playSfx(R.raw.zbraniar_help);
								helpShouted = true;
							} else if (specialDataIndex == 202) {
								SoundManager.playSfx(R.raw.zbraniar_help);
								helpShouted = true;
							}
						}
					} else {
						helpShouted = true;
					}
				}
				
				
				int i;
				
				// Types 0, 2 and 3 update enemies with -1. Type 1 points them at specialDataPosX
				// unless they attack the player. Any other type leaves enemies idle.
				if (specialDataType == 0 || specialDataType == 2 || specialDataType == 3) {
					if (enemies != null) {
						for (i = 0; i < MAX_ENEMIES; i++) {
							if (enemies[i] != null) {
								
								enemies[i].setLastUpdateLength(lastRunLenght);
								enemies[i].update(-1);
							}
						}
					}
				} else {
					if (specialDataType == 1) {
						if (enemies != null) {
							for (i = 0; i < MAX_ENEMIES; i++) {
								if (enemies[i] != null) {
									
									enemies[i].setLastUpdateLength(lastRunLenght);
									if (enemies[i].shouldAttackOnPlayer) {
										enemies[i].update(-1);
									} else {
										enemies[i].update(specialDataPosX);
									}
								}
							}
						}
					}
				}
				
				for (i = 0; i < MAX_PROJECTILES; i++) {
					if (projectiles[i] != null) {
						// Destroyed projectiles free their slot here and are not updated in that
						// pass.
						if (projectiles[i].destroyed) {
							projectiles[i] = null;
						} else {
							projectiles[i].update();
						}
					}
				}	
				
				if (weaponPickableItem != null) {
					weaponPickableItem.update();
				}
				
				if (medikitPickableItem != null) {
					medikitPickableItem.update();
				}
				
				if (coinsPickableItem != null) {
					coinsPickableItem.update();
				}
				
				if (ammoPickableItem != null) {
					ammoPickableItem.update();
				}
				
				if (adrenalinePickableItem != null) {
					adrenalinePickableItem.update();
				}
				
				if (findObjectiveRect != null) {
					findObjectiveRect.updateAnimations();
				}
				if (jumpObjectiveRect != null) {
					jumpObjectiveRect.updateAnimations();
				}
				
				if (player != null) {
					player.update();
				}
				
				if (companion != null) {
					companion.update();
				}
				
				if (companionsForLevel != null) {
					// Only index 0 is checked. When it is set, the array must hold at least two
					// entries with index 1 set too.
					if (companionsForLevel[0] != null) {
						for (i = 0; i < 2; i++) {
							companionsForLevel[i].update();
						}
					}
				}
				
				if (bossPlayer != null) {
					// Once the boss fight's special object has no life left, the view scrolls to
					// it instead of following the player.
					if (specialDataObjectLife <= 0) {
						updateScroll(null, specialDataPosX);
					} else {
						updateScroll(player, 0);
					}
				} else {
					if (player != null) {
						updateScroll(player, 0);
					}
				}
				
				EventsManager.update();				
				
				updateImageEffects();
				
				if (blinkCounter != null) {
					blinkCounter.update();
				}
				
				if (playHviezdicky != null) {
					playHviezdicky.update();
				}			
				
				if (heroBlinkTime != null) {
					heroBlinkTime.update();
				}
				if (heroBlinking != null) {
					heroBlinking.update();
				}
				
				if (showCoinsTimer != null) {
					showCoinsTimer.update();
				}
				if (showHealthTimer != null) {
					showHealthTimer.update();
				}
				if (showDayTimer != null) {
					showDayTimer.update();
				}
				if (showDayTimer != null) {
					// The rooster plays at most once per day display, in the last 1500 of its
					// time, on daytime levels from 1 up. The flag is cleared even when the random
					// roll plays nothing.
					if (playRoosterSound) {
						if (showDayTimer.getRemainingTime() < 1500) {
							if (Levels.currentLevel >= 1 && Levels.isNight() == false) {
								if (Common.getRandomUInt(5) == 0) {
									SoundManager.playSfx(R.raw.kohut_dying);
								} else {
									if (Common.getRandomUInt(2) == 0) {
										SoundManager.playSfx(R.raw.kohut);
									}
								}								
							}
							playRoosterSound = false;
						}
					}
				}				
				if (adrenalineTimer != null) {
					adrenalineTimer.update();
				}
				if (endDelayFixTimer != null) {
					endDelayFixTimer.update();
				}				
				
				if (specialDataIndex != -1 && specialDataIndex != 9999) {
					if (specialDataIndex == 198 || specialDataIndex == 199 || specialDataIndex == 353) {
						if (specialDataType == 1) {
							if (vozPlayer != null) {
								updateVozConsumable();
							}
						}
					}
				} else {
					if (specialDataIndex != -1 && specialDataIndex == 9999) {
						if (bossPlayer != null) {
							if (mode == 0) {
								updateBoss();
								// Shaking is updated once per frame: always in JUICY mode,
								// otherwise only during the boss fight.
								if (!MainCanvas.JUICY) {
									updateShaking();
								}
							}
						}
					}
				}
				if (MainCanvas.JUICY) {
					updateShaking();
				}
				
				updateBarShaking();
				
				if (specialDataType == 2) {
					updateNestShaking();
				}
				
				if (specialDataType == 1) {
					updateVozShaking();
				}
			} else {
				if (mode == 1) {
					
					if (menuSoftKeyItems != null) {
						for (int i = 0; i < menuSoftKeyItems.length; i++) {
							menuSoftKeyItems[i].updateAnimations();
						}
					}
					MainCanvas.selector.update();
					
				} else {
				
					if (mode == 2) {
						if (levelSuccess) {
							if (resultTextTimeCounter != -1) { 
								// Each result stage lasts resultTextTime updates, and
								// resultTextCounter is the tick count divided by it. With 18 and
								// four curtains, stages 1, 2 and 3 begin at ticks 18, 36 and 54.
								// At tick 72 the counter is fixed at 4 and ticking stops by going
								// back to -1.
								if (resultTextTimeCounter <= resultTextTime * curtainsForResultWindow.length) {
									resultTextCounter = resultTextTimeCounter / resultTextTime;
									// Comparing with the last value makes each stage's sound play
									// once, not on every tick inside the stage.
									if (resultTextCounterLastValue != resultTextCounter) {
										resultTextCounterLastValue = resultTextCounter;
										if (levelSuccess) {
											if (MainCanvas.showTrace) {
												System.out.println("resultTextCounter: " + resultTextCounter);
											}
											switch (resultTextCounter) {
											case 1:
												SoundManager.playSfx(R.raw.pistole3);
												
												break;
											case 2:
												SoundManager.playSfx(R.raw.puska1);
												break;
											case 3:
												SoundManager.playSfx(R.raw.pokladna1);
												break;
											}
										}
									}
									resultTextTimeCounter++;
									// On completion the keys disabled for the level end are
									// enabled again, and the selector jumps to the first result
									// item.
									if (resultTextTimeCounter == resultTextTime * curtainsForResultWindow.length) {										
										resultTextCounter = curtainsForResultWindow.length;
										resultTextTimeCounter = -1;
										if (levelSuccess) {
											SoundManager.playSfx(R.raw.sebrani_skatule1);
										}
										disableKeysForLevelEnd = false;
										if (resultMenuItems[0] != null) {
											MainCanvas.selector.moveOnDDAto(resultMenuItems[0]);
										}
									}
								}
							}
						}
						MainCanvas.selector.update();
					} else {
						if (mode == 5 || mode == 6) {							
							MainCanvas.selector.update();
						} else {
							if (mode == 3) {
								if (pauseCounter != null) {
									pauseCounter.update();
								}
							} else {
								if (mode == 7) {
									if (si != null && si.resourcesLoaded) {
										si.update(lastRunLenght);
									}
									MainCanvas.selector.update();
								} else {
									if (mode == 10) {
										if (sa != null && sa.resourcesLoaded) {
											sa.update(lastRunLenght);
										}
										MainCanvas.selector.update();
									} else {
										//goingToDie
										if (mode == 8 || mode == 9) {
											if (reviveTimer != null) {
												reviveTimer.update();
											}
											if (continueSecondsTimer != null) {
												continueSecondsTimer.update();
											}
											MainCanvas.selector.update();
										}
									}
								}
							}
						}
					}
				}
			}
			// These timers tick in every mode while no change is pending. The seconds timer ticks
			// only while gameTimer exists.
			if (gameTimer != null) {
				gameTimer.update();				
				if (gameTimerSecondsUpdate != null) {
					gameTimerSecondsUpdate.update();
				}				
			}
			if (cricketTimer != null) {
				cricketTimer.update();
			}
			
			mc.achivsController.update();
			
			repaint();	
			
		} else {
			// a screen or mode change is pending; it is applied once a paint has been done
			if (paintAfterSetDone) {
				// A modeToSet of -1 means a screen change. A successful level is advanced and
				// saved before leaving.
				if (modeToSet == -1) {
					if (levelSuccess) {
						Levels.setNextLevel();
						MainCanvas.getInstance().saveGame();
					}
					// -9999 does not switch screens; it reloads the current level in mode 5.
					if (screenToSet == -9999) {					
						screenToSet = -1;
						setMode(5);
						reloadLevel(Levels.isNight, Levels.currentLevel);					
					} else {
						mc.setActiveScreen(screenToSet, paramToSet);
					}
				} else {
					// Clearing the flag makes the next pending change wait for a fresh paint.
					paintAfterSetDone = false;
					mode = modeToSet;
					modeToSet = -1;
				}
			}
		}
	}

	public final void playerSentScore() {
		MainCanvas.getInstance().saveGame();
		repaintHUD = true;
		mc.achivsController.checkRequirements(AchievementTypes.AT_BUY_PREMIUM_FEATURE, 0, new Integer(2));
		// Only a result of 0 goes on to the success result.
		if (lastResult == 0) {
			resultSuccess();
		}
	}
	
	public final void specialTakeDamage(int dmg, boolean fromReviveChance) {
		// A lethal hit, not coming from a refused revive, while the player lives and may still
		// continue, opens the continue window instead of applying damage. Clearing
		// continueWindowAllowed limits this to one chance.
		if (specialDataObjectLife - dmg <= 0 && !fromReviveChance && player.life > 0 && player.continueWindowAllowed) {
			//zrevivovat specialny objekt
			getInstance().specialIsGoingToDie();
			player.continueWindowAllowed = false;
			
		} else {
			// fromReviveChance forces the damage through even when life is already zero. No damage
			// is taken at all while the adrenaline timer exists.
			if (specialDataObjectLife > 0 || fromReviveChance) {
				if (getInstance().adrenalineTimer == null) {
					specialDataObjectLife -= dmg;
					
					// A hit on the object while it is off screen shakes the HUD bar, so the damage
					// is still noticed.
					if (specialDataPosX - scrollX < 0 || specialDataPosX - scrollX > WIDTH) {
						shakeBar();
					}
						
					if (specialDataObjectLife <= 0) {
						specialDataObjectLife = 0;
						switch (specialDataIndex) {
						case 82:
							SoundManager.playSfx(R.raw.lekarka_smrt);
							break;
							
						case 201: case 202:
							switch (Common.getRandomUInt(3) + 1) {
							case 1:
								SoundManager.playSfx(R.raw.zbraniar_smrt_1);
								break;
							case 2:
								SoundManager.playSfx(R.raw.zbraniar_smrt_2);
								break;				
							case 3:
								SoundManager.playSfx(R.raw.zbraniar_smrt_3);
								break;				
							}
							break;
							
						default: 						
							SoundManager.playSfx(R.raw.krik_muzu_a_zen1);						
						}
					} else {
						switch (specialDataIndex) {
						case 271: case 272: case 80: case 81:
							SoundManager.playSfx(R.raw.zasah_kamen1);
							break;
							
						case 82:
							// Half of the maximum uses integer division. With a maximum of 25 the
							// threshold is 12, so at 12 life the weak hit sound still plays.
							if (specialDataObjectLife >= specialDataObjectMaxLife / 2) {
								switch (Common.getRandomUInt(3) + 1) {
								case 1:
									SoundManager.playSfx(R.raw.lekarka_zasah_slaby_1);
									break;
								case 2:
									SoundManager.playSfx(R.raw.lekarka_zasah_slaby_2);
									break;
								case 3:
									SoundManager.playSfx(R.raw.lekarka_zasah_slaby_3);
									break;					
								}						
							} else {
								switch (Common.getRandomUInt(2) + 1) {
								case 1:
									SoundManager.playSfx(R.raw.lekarka_zasah_silny_1);
									break;
								case 2:
									SoundManager.playSfx(R.raw.lekarka_zasah_silny_2);
									break;					
								}
							}
							shakeVoz();						
							break;
							
						case 198: case 199: case 353:
							if (MainCanvas.showTrace) {
								System.out.println("uder voza");
							}
							switch (Common.getRandomUInt(3)) {
							case 0:
								SoundManager.playSfx(R.raw.uder_voza1);								
								break;
							case 1:
								SoundManager.playSfx(R.raw.uder_voza2);								
								break;
							case 2:
								SoundManager.playSfx(R.raw.uder_voza3);								
								break;
							}
							shakeVoz();
							break;							
							
						case 201: case 202:
							if (specialDataObjectLife >= specialDataObjectMaxLife / 2) {
								switch (Common.getRandomUInt(4) + 1) {
								case 1:
									SoundManager.playSfx(R.raw.zbraniar_zasah_slaby_1);								
									break;
								case 2:
									SoundManager.playSfx(R.raw.zbraniar_zasah_slaby_2);								
									break;					
								case 3:
									SoundManager.playSfx(R.raw.zbraniar_zasah_slaby_3);								
									break;					
								case 4:
									SoundManager.playSfx(R.raw.zbraniar_zasah_slaby_4);								
									break;					
								}						
							} else {
								switch (Common.getRandomUInt(4) + 1) {
								case 1:
									SoundManager.playSfx(R.raw.zbraniar_zasah_silny_1);								
									break;
								case 2:
									SoundManager.playSfx(R.raw.zbraniar_zasah_silny_2);								
									break;					
								case 3:
									SoundManager.playSfx(R.raw.zbraniar_zasah_silny_3);								
									break;					
								case 4:
									SoundManager.playSfx(R.raw.zbraniar_zasah_silny_4);								
									break;					
								}
							}
							shakeVoz();
							break;
						}
					}
				}
			}
		}
		
	}
	
	/**
	 * Timers are paused so the clock does not run while the continue window is shown. Type 1 makes
	 * a refused revive finish off the special object.
	 */
	private final void specialIsGoingToDie() {
		if (gameTimer != null) {
			gameTimer.pause();
		}
		
		if (cricketTimer != null) {
			cricketTimer.pause();
		}
		
		typeOfGoingToDie = 1;
		setMode(8);
		
		generateContinueWindow();
	}
	
	/**
	 * Type 0 makes a refused revive finish off the player.
	 */
	public final void playerIsGoingToDie() {
		if (gameTimer != null) {
			gameTimer.pause();
		}
		if (cricketTimer != null) {
			cricketTimer.pause();
		}		
		typeOfGoingToDie = 0;
		setMode(8);
		
		generateContinueWindow();
	}
	
	public final void onlyReturnedFromPayment() {
		repaintHUD = true;
		// Clears any held button so no press carries over after returning from payment.
		pushedButton = -1;
		MainCanvas.selector.unPush();
	}
	
	public final void playerRefusedRevive() {
		// Passing true to specialTakeDamage skips the continue-window branch and the life check,
		// so the 9999 damage always applies.
		mode = 0;
		
		if (typeOfGoingToDie == 0) {
			player.takeDamage(9999, true);
		}
		
		if (typeOfGoingToDie == 1) {
			specialTakeDamage(9999, true);
		}
		getInstance().refreshHudHealth();
	}
}
