package sk.minotra.zombiesnguns;

import android.annotation.SuppressLint;
import java.util.Vector;

import sk.minotra.halloweenzombiemassacre.android.R;
import sk.minotra.zombiesnguns.fx.SoundManager;
import sk.minotra.zombiesnguns.screen.IScreen;
import sk.minotra.zombiesnguns.util.Keys;
import sk.minotra.zombiesnguns.util.Particles;
import sk.minotra.zombiesnguns.util.Rectangle;

/**
 * Game screen that drives the play states by the int field mode and routes each key release to the
 * handler of the current mode.
 */
@SuppressLint("UseValueOf")
public class ScreenGame implements IScreen, EventsDelegate, TimerDelegate
{
	
	//layout data
	Rectangle[] menuItems = new Rectangle[3];
	Rectangle[] resultMenuItems = new Rectangle[1];
	
	private int pushedSoftQuitItem = -1;
	private boolean okButtonPressed = false;
	
	/**
	 * Starts at 5, so a level opens on its start texts before gameplay (mode 0).
	 */
	public int mode = 5;
	
	private Vector<String> textualStartData = new Vector<String>(0, 1);
	private Vector<String> textualEndData = new Vector<String>(0, 1);
	public MainCanvas mc = null;
	public Player player = null;
	private int selectedMenuItem = 0;
	private int pushedMenuItem = -1;
	private int pushedSoftItem = -1;
	private int pushedButton = -1;
	private boolean levelSuccess = false;
	ScreenInstructions si = null;
	ScreenAchievements sa = null;
	private int collectedCoins = 0;
	
	private Rectangle levelShowArea;
	
	Timer gameTimer = null;
	Timer gameTimerSecondsUpdate = null;

	int fromScreen = -1;
	
	private Timer pauseCounter = null;
	int lastNumber = 3;
	
	boolean disableKeysForLevelEnd = false;

	private int resultTextTimeCounter = -1;
	/**
	 * Ticks given to each result curtain; the result animation spans resultTextTime times the
	 * number of curtains.
	 */
	private int resultTextTime = 18;
	
	public Timer showDayTimer = null;
	private char[] levelTextCharArr = null;
	int WIDTH = 0;
	int HEIGHT = 0;
	int WIDTH2 = 0;
	int HEIGHT2 = 0;
	
	int specialDataIndex;
	int specialDataIndex2;
	public int specialDataObjectLife;
	
	@Override
	public final void keyReleased( int keyCode )
	{
		// Runs before the disableKeysForLevelEnd check, so the action key can skip the result
		// animation even while other keys are disabled.
		if( mode == 2 )
		{
			if(Keys.isActionGeneratedByKey(5, keyCode))
			{
				if(levelSuccess)
				{
					// Jumps the counter to just before the animation ends, e.g. with 4 curtains
					// 18*4-2 = 70.
					resultTextTimeCounter = resultTextTime*curtainsForResultWindow.length - 2;
				}
			}
		}
		
		// While set, no handler below runs, and the pushed states at the end are not cleared
		// either.
		if( !disableKeysForLevelEnd )
		{
			if( mode == 1 )
			{
				if( Keys.isActionGeneratedByKey( 3, keyCode ) )
				{
					prevItem();
				}
				if( Keys.isActionGeneratedByKey( 4, keyCode ) )
				{
					nextItem();
				}
				if( Keys.isFKRight( keyCode ) )
				{
					MainCanvas.selector.unPush();
					MainCanvas.selector.update();
					//switch to fight mode
					if( selectedMenuItem == 0 )
					{
						// The countdown timer is created once and reused via reset; lastNumber
						// restarts from 3 on every start.
						if( pauseCounter == null )
						{
							pauseCounter = new Timer( 1500, this, 2, false );
						}
						else
						{
							pauseCounter.reset( 1500, this, 2, false );
						}
						
						pauseCounter.start();
						
						lastNumber = 3;

			            SoundManager.playSfx(R.raw.odpocitavani_casu1);
						repaintHUD = true;
						
						setMode( 3 );

						freeFaceImageIfNeeded();
						
					}
	
				}
				
				// Item 0 repeats the right-soft-key path above, so both keys start the countdown
				// the same way.
				if( Keys.isActionGeneratedByKey( 5, keyCode ) ) 
				{
					MainCanvas.selector.unPush();
					MainCanvas.selector.update();
					//switch to fight mode
					if( selectedMenuItem == 0 )
					{
						if( pauseCounter == null )
						{
							pauseCounter = new Timer( 1500, this, 2, false );
						}
						else
						{
							pauseCounter.reset( 1500, this, 2, false );
						}
						
						pauseCounter.start();
						
						lastNumber = 3;

			            SoundManager.playSfx(R.raw.odpocitavani_casu1);
						repaintHUD = true;

						setMode( 3 );

						freeFaceImageIfNeeded();
						
					}
					else if( selectedMenuItem == 1 )
					{
						//switch to instructions
						setMode( 7 );

						// A new instructions screen is built on each entry; it is dropped again
						// when leaving mode 7.
						si = new ScreenInstructions( mc );
						try 
						{
							si.beforeShow( 4, WIDTH, HEIGHT, 0 , 0 );
						}
						catch( Throwable t ) 
						{
							t.printStackTrace();
						}
						MainCanvas.selector.moveOnDDAto( WIDTH + WIDTH2, HEIGHT2 );
					}
					else if( selectedMenuItem == 2 )
					{
						//switch to achievements
						setMode( 10 );

						sa = new ScreenAchievements( mc );
						try 
						{
							sa.beforeShow( 4, 0, 0, WIDTH, HEIGHT );
						}
						catch( Throwable t ) 
						{
							t.printStackTrace();
						}
					}
	
				}
			}
			else if( mode == 0 )
			{
				if( Keys.isFKRight( keyCode ) )
				{
					pauseGame();
				}
				else if( !Keys.isFKLeft( keyCode ) )
				{
					if( Keys.isActionGeneratedByKey( 3, keyCode ) || Keys.isActionGeneratedByKey( 4, keyCode ) )
					{
						if( !player.chargingEnding && !player.chargingJump && !player.jumping && !player.jumpingEnding )
						{
							player.releaseWalkButton();
						}
					}
					else if( Keys.isActionGeneratedByKey( 1, keyCode ) )
					{
						player.chargeJumpStop();
					}
					else if( Keys.isKeyPressed( 8 ) )
					{
						player.chargeJumpStop();
					}
					else if( Keys.isKeyPressed( 10 ) )
					{
						player.chargeJumpStop();
					}
					else
					{
						Keys.isActionGeneratedByKey( 5, keyCode );
					}
				}
				// Walking is re-enabled only when no jump or one-shot animation is running, so a
				// release cannot cut those short.
				if( !player.isJumping() && !player.onceAnimating )
				{
					player.allowWalk = true;
				}
			}
			else if( mode == 2 )
			{
				if( Keys.isActionGeneratedByKey( 3, keyCode ) )
				{
					prevItemLevelEnd();
				}
				else if( Keys.isActionGeneratedByKey( 4, keyCode ) )
				{
					nextItemLevelEnd();
				}
				else if( !Keys.isFKRight( keyCode ) )
				{
					if( Keys.isActionGeneratedByKey( 5, keyCode ) )
					{
						fromScreen = 4;
						// Pending events are cleared before leaving, so none fire on the next
						// screen.
						EventsManager.deleteAllEvents();
			    		
						try 
						{
							if( selectedMenuItem == 0 )
							{
								// -1 and 9999 are skipped; only other indices are freed as images.
								if( specialDataIndex != -1 && specialDataIndex != 9999 )
								{
									Resources.freeImage(specialDataIndex);
								}
								if( specialDataIndex2 != -1 )
								{
									Resources.freeImage(specialDataIndex2);
								}
								//on success unlock shop items according to level ID and go to the shop
								
								resetConsumables();
								
								if( levelSuccess )
								{
									// One-based number of the level just finished, e.g.
									// currentLevel 4 gives lvlId 5; the same value unlocks shop
									// items.
									int lvlId = Levels.currentLevel + 1;
									
									mc.shopController.lockUnlockItems( Levels.currentLevel + 1 );
									
									// Listed levels open a fixed shop tab or item; other levels
									// fall to the default recommendation.
									switch( lvlId )
									{
								        case 1:
								        {
						    				setActiveScreen( -9999, null );
								        	break;
								        }
								        case 2:
								        {
								        	ScreenShop.SHOP_TYPE = 0;
								        	ScreenShop.selectedItem = 0;
						    				setActiveScreen( 8, null );
								        	break;
								        }
										case 3:
										{
								        	ScreenShop.SHOP_TYPE = 0;
								        	ScreenShop.selectedItem = 0;
						    				setActiveScreen( 8, null );
											break;
										}
										case 7:
										{
											ScreenShop.selectedItem = mc.shopController.getIndexOfCompanionItem( mc.shopController.getCompanionItemFromType( ShopItemTypes.SIT_COMPANION_1 ) );
											ScreenShop.SHOP_TYPE = 2;
						    				setActiveScreen( 8, null );
											break;
										}
										case 4:
										{
											ScreenShop.selectedItem = mc.shopController.getIndexOfConsumableItem( mc.shopController.getConsumableItemFromType( ShopItemTypes.SIT_MEDIKIT_1 ) );
											ScreenShop.SHOP_TYPE = 1;
						    				setActiveScreen( 8, null );
											break;
										}
										case 12:
										{
								        	ScreenShop.SHOP_TYPE = 0;
								        	ScreenShop.selectedItem = 4;
						    				setActiveScreen( 8, null );
											break;
										}
										case 14:
										{
											//special screen
								        	ScreenShop.SHOP_TYPE = 0;
								        	ScreenShop.forceSpecialOffer = true;
						    				setActiveScreen( 8, null );
											break;
										}
										case 22:
										{
											ScreenShop.selectedItem = 0;
											//show trophy
											ScreenAchievements.fromStory = true;
											setActiveScreen( 9, null );
											break;
										}
										case 29:
										{
								        	ScreenShop.SHOP_TYPE = 0;
						    				setActiveScreen( 8, null );
											break;
										}
										case 24:
										{
											ScreenShop.SHOP_TYPE = 0;
											ScreenShop.selectedItem = 0;
						    				setActiveScreen( 8, null );
											break;
										}
										case 16:
										{
						    				//show trophy
						    				ScreenAchievements.fromStory = true;
						    				setActiveScreen( 9, null );
											break;
										}
								        default:
								        {
							        		// Levels of type 7 open shop tab 0 with no upgrade
							        		// recommendation.
							        		if( Levels.getCurrentLevelType() == 7 )
							        		{
							        			ScreenShop.SHOP_TYPE = 0;
					    						setActiveScreen( 8, null );
							        		}
							        		else
							        		{
							        			//select random weapon to upgrade
							        			Vector<Integer> tmpVec = new Vector<Integer>();
							        			int len = mc.shopController.currentWeapons.length;
							        			int i;
							        			// A weapon is a candidate only if it has a next
							        			// upgrade, is unlocked and its price is affordable,
							        			// e.g. 500 coins with prices 300 and 700 keeps only
							        			// the first.
							        			for( i = 0; i < len; i ++ )
							        			{
							        				if
							        				(
							        					mc.shopController.currentWeapons[ i ].nextUpgrade != null &&
							        					!mc.shopController.currentWeapons[ i ].locked &&
							        					mc.shopController.coins >= mc.shopController.currentWeapons[ i ].nextUpgrade.price
							        				)
							        				{
							        					tmpVec.add( i );
							        				}
							        			}
							        			int idx = -1;
							        			if( tmpVec.size() > 0 )
							        			{
							        				int[] weaponIndexes = new int[ tmpVec.size() ];
									        		for( i = 0; i < weaponIndexes.length; i ++ )
									        		{
									        			weaponIndexes[ i ] = tmpVec.elementAt( i );
									        		}
							        				// Picks one affordable upgrade at random to
							        				// preselect in the shop.
							        				idx = weaponIndexes[ Common.getRandomUInt( tmpVec.size() ) ];
							        			}
							        			
								        		tmpVec.removeAllElements();
								        		
								        		// With no affordable upgrade the player goes to
								        		// screen 3 instead of the shop.
								        		if( idx != -1 )
								        		{
							        				ScreenShop.forcedText = Resources.resTexts[0].getHashedString("RECOMMEND_UPGRADE");
								                	ScreenShop.SHOP_TYPE = 0;
								                	ScreenShop.selectedItem = idx;
								                	
						    						setActiveScreen( 8, null );
							        			}
							        			else
							        			{
						        					ScreenShop.selectedItem = 0;
						        					setActiveScreen( 3, null );
							        			}
							        		}
											break;
										}
									}
								}
								else
								{
									// A failure on the first level (index 0) always goes to screen
									// 3 with no recommendation.
									if( Levels.currentLevel > 0 )
									{
										//choose shop item depending on what went bad
										if( player.life <= 0 )
										{
											// If placeholder item 4 is still locked, nothing is
											// recommended after a death.
											if( mc.shopController.placeholderItems[ 4 ] != null && mc.shopController.placeholderItems[ 4 ].locked )
											{
												ScreenShop.selectedItem = 0;
						    					setActiveScreen( 3, null );
											}
											else
											{
												//random between medikit / upgrade respond
												int random = Common.getRandomUInt( 2 );
												// 0 recommends a medikit, 1 an affordable weapon
												// upgrade.
												if( random == 0 )
												{
													ScreenShop.forcedText = Resources.resTexts[0].getHashedString("TROUBLE_MEDIKIT");
								                	ScreenShop.selectedItem = mc.shopController.getIndexOfConsumableItem( mc.shopController.getConsumableItemFromType( ShopItemTypes.SIT_MEDIKIT_1 ) );
								                	ScreenShop.SHOP_TYPE = 1;
								                	
						    						setActiveScreen( 8, null );
												}
												else if( random == 1 )
												{
													//select random weapon to upgrade
													Vector<Integer> tmpVec = new Vector<Integer>();
								        			int len = mc.shopController.currentWeapons.length;
								        			int i;
								        			for( i = 0; i < len; i ++ )
								        			{
								        				if
								        				(
								        					mc.shopController.currentWeapons[ i ].nextUpgrade != null &&
								        					!mc.shopController.currentWeapons[ i ].locked &&
								        					mc.shopController.coins >= mc.shopController.currentWeapons[ i ].nextUpgrade.price
								        				)
								        				{
								        					tmpVec.add( i );
								        				}
								        			}
								        			int idx = -1;
								        			if( tmpVec.size() > 0 )
								        			{
								        				int[] weaponIndexes = new int[ tmpVec.size() ];
										        		for( i = 0; i < weaponIndexes.length; i ++ )
										        		{
										        			weaponIndexes[ i ] = tmpVec.elementAt( i );
										        		}
								        				idx = weaponIndexes[ Common.getRandomUInt( tmpVec.size() ) ];
								        			}
								        			
									        		tmpVec.removeAllElements();
									        		
									        		if( idx == -1 )
									        		{
									        			ScreenShop.selectedItem = 0;
									        			setActiveScreen( 3, null );
									        		}
									        		else
									        		{
									        			ScreenShop.forcedText = Resources.resTexts[0].getHashedString("RECOMMEND_UPGRADE");
									                	ScreenShop.SHOP_TYPE = 0;
									                	ScreenShop.selectedItem = idx;
										            	
							    						setActiveScreen( 8, null );
									        		}
												}
											}
										}
										else if( specialDataIndex != -1 && specialDataIndex != 9999 && specialDataObjectLife <= 0 )
										{
											int randomRecommendType = 0; //TROUBLE_COMPANION
											// These three indices recommend defense; any other
											// special data index recommends a companion.
											if( specialDataIndex == 199 || specialDataIndex == 198 || specialDataIndex == 353 )
											{
												randomRecommendType = 1; //TROUBLE_DEFENSE
											}
											// If the recommended category's placeholder is locked,
											// the player goes to screen 3 instead.
											if
											(
												( randomRecommendType == 0 && mc.shopController.placeholderItems[ 0 ] != null && mc.shopController.placeholderItems[ 0 ].locked ) ||
												( randomRecommendType == 1 && mc.shopController.placeholderItems[ 3 ] != null && mc.shopController.placeholderItems[ 3 ].locked )
											)
											{
												ScreenShop.selectedItem = 0;
												setActiveScreen( 3, null );
											}
											else
											{
												if( randomRecommendType == 0 )
												{
													ScreenShop.forcedText = Resources.resTexts[0].getHashedString("TROUBLE_COMPANION");
                    			                   	ScreenShop.selectedItem = mc.shopController.getIndexOfCompanionItem( mc.shopController.getCompanionItemFromType( ShopItemTypes.SIT_COMPANION_1 ) );
												}
												else
												{
													ScreenShop.forcedText = Resources.resTexts[0].getHashedString("TROUBLE_DEFENSE");
                    			                   	ScreenShop.selectedItem = mc.shopController.getIndexOfCompanionItem( mc.shopController.getCompanionItemFromType( ShopItemTypes.SIT_DEFENSE_1 ) );
												}
			               			           	
					                			ScreenShop.SHOP_TYPE = 2;
						                		
						    					setActiveScreen( 8, null );
											}
												
										}
									}
									else
									{
										ScreenShop.selectedItem = 0;
				    					setActiveScreen( 3, null );
									}
								}
							}
							
						}
						catch( Throwable t ) 
						{
							// Any failure while routing is only printed; the player flags below
							// are still reset.
							t.printStackTrace();
						}
			    		
			    		// Clears walk and jump state so the next level does not start mid-move.
			    		if( player != null )
			    		{
			    			player.walkButtonPressed = false;
			    			player.allowWalk = true;
			    			player.jumping = false;
			    		}
					}
				}
				MainCanvas.selector.unPush();
				MainCanvas.selector.update();
			}
			else if( mode == 5 || mode == 6 )
			{
				// Each release with the OK button pressed advances one text page, since the flag
				// is cleared afterwards.
				if( okButtonPressed )
				{
					switch( mode )
					{
						case 5:
						{
							//continue
							if( !nextStartTexts() )
							{
								
								// Start texts are exhausted: gameplay mode begins.
								setMode( 0 );
								
								if( Levels.getCurrentLevelType() == 7 )
								{
									if( bossAttackDelay != null )
									{
										// A boss attack delay paused during the texts resumes only
										// once the texts are done.
										if( bossAttackDelay.isPaused() )
										{
											bossAttackDelay.resume();
										}
									}
					            	SoundManager.playSfx(R.raw.boss_laughter_01);
								}
								else if( Levels.getCurrentLevelType() == 11 )
								{
                                    // Adds 1 so the switch cases are 1 and 2.
                                    switch( Common.getRandomUInt( 2 ) + 1 )
                                    {
	                                    case 1:
		                                {
            								SoundManager.playSfx(R.raw.lekarka_help_1);
		                                	break;
		                                }
	                                    case 2:
		                                {
            								SoundManager.playSfx(R.raw.lekarka_help_2);
		                                	break;
		                                }
                                    }
								}
								else if( Levels.getCurrentLevelType() == 13 )
								{
	            					SoundManager.playSfx(R.raw.zbraniar_help);
								}
								else if( Levels.getCurrentLevelType() == 15 )
								{
	            					SoundManager.playSfx(R.raw.zbraniar_help);
								}
		
								//start showing animation, then start gameplay
								if( showDayTimer == null )
								{
									// The day-intro timer is created once and reused via reset.
									showDayTimer = new Timer( 3000, this, 7 );
								}
								else
								{
									showDayTimer.reset( 3000, this, 7 );
								}
								showDayTimer.start();
								
								levelShowArea.setIdlePosition( levelShowArea.x, levelShowArea.y );
								try 
								{
									// Builds the intro label, e.g. currentLevel 4 gives the
									// level-name text followed by ": 5".
									levelTextCharArr = new StringBuilder( String.valueOf( Resources.resTexts[ 0 ].getHashedString( "LEVEL_NAME" ) ) ).append(": ").append( Levels.currentLevel + 1 ).toString().toCharArray();
								}
								catch( Throwable t ) 
								{
									t.printStackTrace();
								}
								repaintHUD = true;
								freeFaceImageIfNeeded();
			
								// The game timers start only if they already exist;
								// gameTimerSecondsUpdate is expected to exist whenever gameTimer
								// does.
								if( gameTimer != null )
								{
									gameTimer.start();
									gameTimerSecondsUpdate.start();
								}
							}
							break;
						}
						case 6:
						{
							//continue
							if( !nextEndTexts() )
							{
								// End texts exhausted: music stops, keys are disabled and the
								// result animation starts from counter 0.
								if( MainCanvas.soundManager.IsSoundOn() )
								{
									MainCanvas.soundManager.Stop();
								}
								//disable keys for the level end
								disableKeysForLevelEnd = true;
								resultTextTimeCounter = 0;
								Particles.resetParticles();
								
								if( resultMenuItems[ 0 ] != null )
								{
									// The selector is placed only when the first result item has a
									// layout.
									MainCanvas.selector.setPosition( WIDTH + WIDTH2, resultMenuItems[ 0 ].y );
								}
								selectedMenuItem = 0;
								
								setMode( 2 );
					            SoundManager.playSfx(R.raw.level_win3);
							}
							else if( Levels.getFaceImageForMissionText( textualStartData, textualEndData ) == 291 )
							{
				            	SoundManager.playSfx(R.raw.boss_laughter_01);
							}
							break;
						}
					}
					okButtonPressed = false;
				}
			}
			else if( mode == 8 || mode == 9 )
			{
				if( Keys.isActionGeneratedByKey(5, keyCode))
				{
					// Button 0 revives; a free revive is marked as taken, otherwise 800 coins are
					// deducted before reviving.
					if( selectedPremiumFeatureButton == 0 )
					{
						//click to buy revive
						if( MainCanvas.getInstance().isReviveFree() ) 
						{
							//free revive
							playerBoughtRevive();
							MainCanvas.getInstance().freeReviveTaken();
						}
						else
						{
		        			mc.shopController.reduceCoins( 800);
							playerBoughtRevive();
						}
					}
					else if( mode == 8 )
					{
						//click to quit
						if( MainCanvas.soundManager.IsSoundOn() )
						{
							MainCanvas.soundManager.Stop();
						}
						playerRefusedRevive();
					}
					else if( mode == 9 )
					{
						// In mode 9 the result continues only when lastResult is 0.
						if( lastResult == 0 )
						{
							resultSuccess();
						}
					}
				}
			}
			else if( mode == 3 )
			{
				if( Keys.isFKRight( keyCode ) )
				{
					pauseGame();
				}
			}
			else if( mode == 4 )
			{
				// In the pause menu the right soft key resumes to mode 1 and the left one forfeits
				// the level.
				if( Keys.isFKRight( keyCode ) )
	    		{
					setMode( 1 );
	    		}
	    		else if( Keys.isFKLeft( keyCode ) )
	    		{
	    			//forfeit
	    			levelSuccess = false;
	    			
	    			resetConsumables();
	    			
	    			mc.achivsController.save( 7 );
	    			
		    		if( MainCanvas.soundManager.IsSoundOn() )
		    		{
		    			MainCanvas.soundManager.Stop();
			    		try 
			    		{
							// Short pause between stopping and restarting music; an interruption
							// is ignored.
							Thread.sleep( 20 );
						} 
			    		catch (Exception e) 
						{
						}
		        		MainCanvas.soundManager.Play( Sounds.SOUND_MENU_MUSIC, -1 );
		    		}
		    		
	    			// Coins collected during the forfeited level are taken back.
	    			mc.shopController.reduceCoins( collectedCoins );
					setActiveScreen( 3, null );
						    			
	    		}
			}
			else if( mode == 7 )
			{
				if( Keys.isActionGeneratedByKey( 2, keyCode ) )
				{
					si.keyReleased( keyCode );
				}
				else if( Keys.isActionGeneratedByKey( 1, keyCode ) )
				{
					si.keyReleased( keyCode );
				}
				else if( Keys.isFKRight( keyCode ) )
				{
		            SoundManager.playSfx( R.raw.dialog1 );
					si.unhighlightBackButton();
					// The selector returns to the menu item that opened this screen; the screen is
					// dropped so a new one is built next time.
					MainCanvas.selector.moveOnDDAto( menuItems[ selectedMenuItem ] );
					si.afterHide();
					si = null;
					repaintHUD = true;
					setMode( 1 );
				}
			}
			else if( mode == 10 )
			{
				if( Keys.isActionGeneratedByKey( 2, keyCode ) )
				{
					sa.keyReleased( keyCode );
				}
				else if( Keys.isActionGeneratedByKey( 1, keyCode ) )
				{
					sa.keyReleased( keyCode );
				}
				else if( Keys.isFKRight( keyCode ) )
				{
		            SoundManager.playSfx( R.raw.dialog1 );
					sa.unhighlightBackButton();
					MainCanvas.selector.moveOnDDAto( menuItems[ selectedMenuItem ] );
					sa.afterHide();
					sa = null;
					repaintHUD = true;
					setMode( 1 );
				}
			}
			// Every handled release clears all pushed-button states.
			pushedMenuItem = -1;
			pushedSoftItem = -1;
			pushedButton = -1;
			pushedSoftQuitItem = -1;
		}
	}
	
	Timer bossAttackDelay;
	
	public boolean repaintHUD;

	int selectedPremiumFeatureButton;
	
	int lastResult;
	Rectangle[] curtainsForResultWindow;
	int[] touches;
	int[] touchesID;

	//checks whether the button is among the two tracked touches
	boolean isButtonPressed( int button )
	{
		for(int i = 0; i < 2; i ++)
		{
			if((touches[i] == button))
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Returns 0 for the newest touch, 1 for the older one, -1 if the button is not tracked.
	 */
	int orderOfPressedButton( int button )
	{
		for(int i = 0; i < 2; i ++)
		{
			if((touches[i] == button))
			{
				return i;
			}
		}
		
		return -1;
	}

	/**
	 * Returns the pointer ID stored with the button, or -1 if it is not tracked.
	 */
	int getIDOfPressedButton( int button )
	{
		for(int i = 0; i < 2; i ++)
		{
			if((touches[i] == button))
			{
				return touchesID[i];
			}
		}
		
		return -1;
	}
	
	//press the button only once until it is released
	void addPressOnce( int button, int ID )
	{
		// Keeps a button from filling both slots while it is held.
		for(int i = 0; i < 2; i ++)
		{
			if((touches[i] == button))
			{
				return ;
			}
		}
		
		addPress(button, ID);
	}
	
	/**
	 * Shifts the newest press into slot 0 and drops the oldest, e.g. {A,B} plus C gives {C,A}; IDs
	 * shift in step.
	 */
	void addPress( int button, int ID )
	{
		touches[1] = touches[0];
		touches[0] = button;
		
		touchesID[1] = touchesID[0];
		touchesID[0] = ID;
	}

}
