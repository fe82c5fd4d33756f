/*
 * Models one zombie enemy: its per-type stats, boss selection, walking, attacking, taking hits,
 * dying and drawing. The constructor picks boss status and per-day life, rebuilds the static stats
 * table `enemyData`, then reads its own speed and life from it. Each game tick `update` moves the
 * enemy toward the player (or toward an extra target's edges), and starts an attack once in range
 * and no cooldown timer exists. The attack plays as a one-shot animation. `endOfSpriteAnimation`
 * then applies damage or healing and starts the cooldown `Timer`, which `fireTimer` clears.
 * `takeDamage` applies knockback, body-damage variations and the kill rewards, and `paint` swaps
 * boss images into the sprite data only while this enemy is drawn.
 */
package sk.minotra.zombiesnguns;

import android.annotation.SuppressLint;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.halloweenzombiemassacre.android.R;
import sk.minotra.zombiesnguns.animations.MPlayer;
import sk.minotra.zombiesnguns.animations.MSpriteData;
import sk.minotra.zombiesnguns.fx.SoundManager;
import sk.minotra.zombiesnguns.pickable.PickableWeaponItem;

@SuppressLint("UseValueOf")
public class Enemy extends AnimatedObject implements TimerDelegate{
	
	
	/**
	 * Per-type walk speeds in 1/16-pixel units per move call. The constructor overwrites them from
	 * the ground image width before the stats table is rebuilt.
	 */
	public static int ENEMY1_SPEED = 20;
	public static int ENEMY2_SPEED = 30;
	public static int ENEMY3_SPEED = 40;
	public static int ENEMY4_SPEED = 15;
	public static int ENEMY5_SPEED = 20;
		
	/**
	 * Per-type life for the current day. The constructor rewrites these on every construction, and
	 * they feed the `IDX_LIFE` column of `enemyData`.
	 */
	public static int ENEMY1_CURRENT_LIFE = 100;
	public static int ENEMY2_CURRENT_LIFE = 80;
	public static int ENEMY3_CURRENT_LIFE = 90;
	public static int ENEMY4_CURRENT_LIFE = 150;
	public static int ENEMY5_CURRENT_LIFE = 70;
	public static final int ENEMY1_LIFE = 100;
	public static final int ENEMY2_LIFE = 80;
	public static final int ENEMY3_LIFE = 90;
	public static final int ENEMY4_LIFE = 150;
	public static final int ENEMY5_LIFE = 70;
	public static final int ENEMY1_ATTACKING_DELAY = 1600;
	public static final int ENEMY2_ATTACKING_DELAY = 1600;
	public static final int ENEMY3_ATTACKING_DELAY = 800;
	public static final int ENEMY4_ATTACKING_DELAY = 2400;
	public static final int ENEMY5_ATTACKING_DELAY = 4800;
	public static int ENEMY1_ATTACKING_DAMAGE = 5;
	public static int ENEMY2_ATTACKING_DAMAGE = 6;
	public static int ENEMY3_ATTACKING_DAMAGE = 5;
	public static int ENEMY4_ATTACKING_DAMAGE = 12;
	public static int ENEMY5_ATTACKING_DAMAGE = 75;
	/**
	 * Not read in the code shown here.
	 */
	public static int ENEMY_ZAKLINAC_DAMAGE = 8;

	
	public static int ENEMY1_ATTACKING_RANGE = 40;
	public static int ENEMY2_ATTACKING_RANGE = 40;
	public static int ENEMY3_ATTACKING_RANGE = 40;
	public static int ENEMY4_ATTACKING_RANGE = 40;
	public static int ENEMY5_ATTACKING_RANGE = 40;

	
	/**
	 * Static, so every enemy shares one player target, and each new `Enemy` replaces it with the
	 * player it was given.
	 */
	private static Player target = null;	
	
	/**
	 * Column indices into each row of `enemyData`, whose rows are indexed by the `ENEMY_TYPE_`
	 * values 0..4.
	 */
	public static final int IDX_SPEED = 0;
	public static final int IDX_LIFE = 1;
	public static final int IDX_ATTACK_DELAY = 2;
	public static final int IDX_ATTACK_RANGE = 3;
	public static final int IDX_ATTACK_DAMAGE = 4;
	
	public static final int ENEMY_TYPE_MOZOG = 0;
	public static final int ENEMY_TYPE_ZENA = 1;
	public static final int ENEMY_TYPE_INDIAN = 2;
	public static final int ENEMY_TYPE_FARMAR = 3;
	public static final int ENEMY_TYPE_FARAR = 4;
	
	public static final int ENEMY_TYPES = 5;

	public int type = 0;
	/**
	 * Static table, one row per enemy type. `resetStaticData` rebuilds it from the current static
	 * values, so any existing enemy that reads it later (range, heal cap, attack damage, delay)
	 * sees the values set by the newest construction.
	 */
	private static int [][] enemyData=new int[][]	
	                          {
			{ENEMY1_SPEED ,ENEMY1_CURRENT_LIFE,ENEMY1_ATTACKING_DELAY,ENEMY1_ATTACKING_RANGE,ENEMY1_ATTACKING_DAMAGE},
			{ENEMY2_SPEED ,ENEMY2_CURRENT_LIFE,ENEMY2_ATTACKING_DELAY,ENEMY2_ATTACKING_RANGE,ENEMY2_ATTACKING_DAMAGE},
			{ENEMY3_SPEED ,ENEMY3_CURRENT_LIFE,ENEMY3_ATTACKING_DELAY,ENEMY3_ATTACKING_RANGE,ENEMY3_ATTACKING_DAMAGE},
			{ENEMY4_SPEED ,ENEMY4_CURRENT_LIFE,ENEMY4_ATTACKING_DELAY,ENEMY4_ATTACKING_RANGE,ENEMY4_ATTACKING_DAMAGE},
			{ENEMY5_SPEED ,ENEMY5_CURRENT_LIFE,ENEMY5_ATTACKING_DELAY,ENEMY5_ATTACKING_RANGE,ENEMY5_ATTACKING_DAMAGE},
	                          };
	public static final int STATE_RUN = 0;
	public static final int STATE_FIRING = 1;	
	public static final int STATE_DYING = 2;
	
	/**
	 * Values of `animationPhase` and first index into `animations`. `PHASE_IDLE` and `PHASE_STAND`
	 * share the value 3.
	 */
	public static final int PHASE_RUN = 0;
	public static final int PHASE_FIRE = 1;
	public static final int PHASE_DIE = 2;
	public static final int PHASE_IDLE = 3;
	public static final int PHASE_STAND = 3;
	
	
	
	int DEFAULT_SPEED = 20;
	/**
	 * World x in whole pixels, always `posXshifted >> 4` after `recalcPos` or `setPosition`.
	 */
	public int posX = 0;	
	public int posY = 0;
	/**
	 * Screen x used for drawing. `paint` derives it from `posX` minus the scroll, except during a
	 * smooth knockback, when `update` drives it directly.
	 */
	public int displayX = -50;
	public int displayY = 0;
	/**
	 * World x in fixed point with 4 fractional bits. For example, 1600 here is 100 pixels, and a
	 * speed of 12 moves 0.75 pixel per call.
	 */
	public int posXshifted = 0;


	
	public int life = ENEMY1_LIFE;
	
	public boolean alive = true;
	
	/**
	 * Horizontal offset from the player's x that this enemy aims for. It is non-zero only for
	 * `ENEMY_TYPE_FARAR`, which keeps its distance.
	 */
	private int targetOffset = 0;
	private int defaultOffset = 0;
	
	int animationPhase = PHASE_RUN;
	/**
	 * Pending push in fixed-point units, added in `recalcPos` and then reduced to 30% with int
	 * truncation on each call. For example, 48 becomes 14, then 4, 1 and 0.
	 */
	private int knockBack = 0;
	/**
	 * Screen-space push per update while `smoothKnockBackUpdate` is set. It decays by 10% per
	 * update.
	 */
	private float smoothKnockBack = 0.0f;
	private boolean smoothKnockBackUpdate = false;

	/**
	 * Column of `animations` (0..4) picking the damaged-body version of each animation. Every
	 * value in `weaponDamageBodyVariation` lies in that range.
	 */
	int bodyDamageVariation = 0;
	/**
	 * Once true, no later hit changes `bodyDamageVariation`.
	 */
	private boolean bodyDamageTaken = false;
	
	/**
	 * One row per weapon type, indexed by `PickableWeaponItem.getType()`, listing the body
	 * variations a hit by that weapon may cause. The constructor also uses it for random starting
	 * variations.
	 */
	public static final int [][]weaponDamageBodyVariation = 
	{
		{0,3,1},
		{0,3,1},
		{0,3,1},
		{0,3,1},
		{0,2,4},
		{0,2},
		{0,2,4},
		{0,3,1},
		{0,4},
	};
	
	/**
	 * One row per weapon type, listing the blood animation ids passed to `createBlood`. One entry
	 * is picked at random per hit.
	 */
	public static final int [][]weaponDamageBloodAnimation = 
	{
		{1,2,3},
		{1,2,3},
		{1,2,3},
		{0,1,0,0},
		{0,2,3,4,4},
		{0,1,0,0},
		{0,2,3,4,4,0},
		{0,1,0,0},
		{0,2,3},
	};
	
	public boolean isBoss = false;
	/**
	 * Bosses get this many times the table life. Both the heal cap and the half-life damage
	 * threshold use the same multiple.
	 */
	private int BOSS_LIFE_MULTIPLIER = 3;
	
	/**
	 * When true, `update` stops advancing the animation, which holds the frame set by
	 * `setStandAnim`.
	 */
	private boolean standing = false;

	float lastUpdate = 0;
	/**
	 * Money paid per kill by type, plus the stage bonus from `ScreenGame`. It is also passed to
	 * `zombieKilled`.
	 */
	public static final int[]killReward=
		{
		52,
		65,
		65,
		118,
		90,
		};
	
	private static final int [] healEffectYOffset = {130,130,130,130,130};
	
	boolean shouldAttackOnPlayer = true;
	/**
	 * Chosen when an attack starts. `endOfSpriteAnimation` reads it to hit the player (true) or
	 * the extra target through `specialTakeDamage` (false).
	 */
	boolean attackingOnPlayer = true;
	/**
	 * Result of the last `updateAnimation` call. The puke spawn is allowed only on updates where
	 * it is true.
	 */
	boolean isNotdelayed = false;

	/**
	 * Extra y added to blood for body variations 1 and 4. It is zero for every type.
	 */
	public static final int []withoutHeadOffset = 
	{
	0,
	0,
	0,
	0,
	0,
	};

	/**
	 * One-paint flags: `paint` tints the sprite once, then clears them, so each hit or death
	 * flashes for a single frame.
	 */
	boolean wasHit = false;
	boolean wasHitToDeath = false;
	
	boolean bloodOnFloor = false;

	public static final int ANIMATION_CHODZA_1 = 0;
	public static final int ANIMATION_CHODZA_2 = 1;
	public static final int ANIMATION_CHODZA_3 = 2;
	public static final int ANIMATION_CHODZA_4 = 3;
	public static final int ANIMATION_CHODZA_5 = 4;
	
	public static final int ANIMATION_UTOK_1 = 5;
	public static final int ANIMATION_UTOK_2 = 6;
	public static final int ANIMATION_UTOK_3 = 7;
	public static final int ANIMATION_UTOK_4 = 8;
	public static final int ANIMATION_UTOK_5 = 9;

	public static final int ANIMATION_PAD_1 = 10;
	public static final int ANIMATION_PAD_2 = 11;
	public static final int ANIMATION_PAD_3 = 12;
	public static final int ANIMATION_PAD_4 = 13;
	public static final int ANIMATION_PAD_5 = 14;

	public static final int ANIMATION_IDLE_1 = 15;
	public static final int ANIMATION_IDLE_2 = 16;
	public static final int ANIMATION_IDLE_3 = 17;
	public static final int ANIMATION_IDLE_4 = 18;
	public static final int ANIMATION_IDLE_5 = 19;
	
	/**
	 * Animation ids laid out as `animations[phase][bodyVariation] = phase * 5 + bodyVariation`.
	 * For example, phase 2 with variation 4 gives id 14.
	 */
	public static final int[][]animations=
		{
			{
			 ANIMATION_CHODZA_1,
			 ANIMATION_CHODZA_2,
			 ANIMATION_CHODZA_3,
			 ANIMATION_CHODZA_4,
			 ANIMATION_CHODZA_5
			 },
			{
			 ANIMATION_UTOK_1,
			 ANIMATION_UTOK_2,
			 ANIMATION_UTOK_3,
			 ANIMATION_UTOK_4,
			 ANIMATION_UTOK_5
			 },
			{
			 ANIMATION_PAD_1,
			 ANIMATION_PAD_2,
			 ANIMATION_PAD_3,
			 ANIMATION_PAD_4,
			 ANIMATION_PAD_5
			 },
			{
			 ANIMATION_IDLE_1,
			 ANIMATION_IDLE_2,
			 ANIMATION_IDLE_3,
			 ANIMATION_IDLE_4,
			 ANIMATION_IDLE_5
			 },
			};

	
	/**
	 * Animation to restore when a one-shot ends, or -1 for none.
	 */
	private int lastAnimation = -1;
	/**
	 * True while a one-shot (attack) animation plays. While it is set, `allowWalk` is false and
	 * `playAnimationOnce` refuses to start another.
	 */
	private boolean onceAnimating = false;
	private boolean allowWalk = true;
	
	/**
	 * Attack cooldown. It is non-null from the end of an attack until `fireTimer` tag 1 clears it,
	 * and no new attack starts while it exists.
	 */
	private Timer attackDelayTimer;
	
	/**
	 * Running count of constructed enemies, used by the day 10 and day 14 boss rules.
	 */
	public static int enemyCounter = 0;
	
	/**
	 * Builds one enemy of `type` (0..4) for the current level. Order matters: base images are
	 * captured before any boss image swap, and life values are set before `resetStaticData`, which
	 * must run before `enemyData` is read for speed and life.
	 */
	public Enemy(MSpriteData data,int type, Player target)
	{
		super(data);
		smoothKnockBackUpdate = false;
		enemyCounter++;
		// Captures the sprite's normal image sets so `returnNormalAnimations` can restore them
		// after boss images are swapped in. The underground farmer uses image slots 0, 3 and 4
		// instead of 0, 1 and 2.
		if (type == ENEMY_TYPE_FARMAR && ScreenGame.isUnderground())
			{
			
				baseImages1 = (Image[])getPlayer().data.imageVector.elementAt(0);
				baseImages2 = (Image[])getPlayer().data.imageVector.elementAt(3);
				baseImages3 = (Image[])getPlayer().data.imageVector.elementAt(4);
			}
			else
			{
				baseImages1 = (Image[])getPlayer().data.imageVector.elementAt(0);
				baseImages2 = (Image[])getPlayer().data.imageVector.elementAt(1);
				baseImages3 = (Image[])getPlayer().data.imageVector.elementAt(2);
			}
		
		this.type = type;
		Enemy.target = target;		
		// Every enemy starts on the shared ground line `MainCanvas.mainPosY`.
		posY = MainCanvas.mainPosY;
		
		isBoss = false;
		// Only types 0, 2 and 3 can be bosses, and only from day 10. The first matching rule below
		// decides.
		if (type == 0 || type == 3 || type == 2)
		{
		int day = Levels.currentLevel+1;
		if (day >= 10)
		{
		// Level type 6 or day 22 gives a coin-flip boss. Day 27 is tested inside this branch, so
		// it is a sure boss only when level type 6 applies.
		if (Levels.getCurrentLevelType() == 6 || day == 22)
				{
				if (day == 27)
				{
				setBossAnimations();
				isBoss = true;
				}
				else if(Common.getRandomUInt(2) == 0)
				{
				setBossAnimations();
				isBoss = true;
				}
				}
		else if (day == 25)
			{
				if(Common.getRandomUInt(10) == 0)
				{
				setBossAnimations();
				isBoss = true;
				}
			}
		else if (day == 10)
			{
				// Day 10 makes exactly the 15th and 30th constructed enemies bosses.
				if (enemyCounter == 30 || enemyCounter == 15)
				{
				setBossAnimations();
				isBoss = true;
				}
			}
		else if (day == 11)
			{
			if(Common.getRandomUInt(5) == 0)
				{
				setBossAnimations();
				isBoss = true;
				}
			}
		else if (Levels.getCurrentLevelType() == 5)
			{
			// On level type 5, days 31 and up use the falling scale in `shouldBeBoss`, and earlier
			// days draw a random number below 10, with 0 meaning boss.
			if (day >= 31)
			isBoss = shouldBeBoss(day);
			else if(Common.getRandomUInt(10) == 0)
			{
			setBossAnimations();
			isBoss = true;
			}
			}
		else if (day == 14)
		{
		// Day 14 makes the 7th and 15th constructed enemies bosses.
		if (enemyCounter == 15 || enemyCounter == 7)
		{
			setBossAnimations();
			isBoss = true;
		}
		}
		else if (day == 29)
		{
		if(Common.getRandomUInt(10) == 0)
		{
		setBossAnimations();
		isBoss = true;
		}
		}
		else if (day == 21)
		{
			// Days 21 and 24 use `shouldBeBoss(26)`: 10 - (26 - 15) / 2 = 5 is passed to
			// `getRandomUInt`.
			if (shouldBeBoss(26))
			{
			setBossAnimations();
			isBoss = true;
			}
		}
		else if (day == 20)
		{
			// Day 20 uses `shouldBeBoss(24)`: 10 - 9 / 2 = 6 is passed to `getRandomUInt`.
			if (shouldBeBoss(24))
			{
			setBossAnimations();
			isBoss = true;
			}
		}
		else if (day == 24)
		{
			if (shouldBeBoss(26))
			{
			setBossAnimations();
			isBoss = true;
			}
		}
		else if (day >= 16)
		{
			// Days 16 and up (except those handled above) swap in boss images first, then let
			// `shouldBeBoss(day)` decide the flag.
			setBossAnimations();
			isBoss = shouldBeBoss(day);
		}
		else
		{
		// Days 12, 13 and 15 make a boss when `getRandomUInt(30)` returns 0.
		if(Common.getRandomUInt(30) == 0)
		{
		setBossAnimations();
		isBoss = true;
		}
		}
		}
		}
		
		
		// Starts in the run animation with variation 0, because `bodyDamageVariation` is only
		// chosen further down.
		setRunAnim();
		
		ENEMY1_SPEED = MainCanvas.WIDTH / 12;
		ENEMY2_SPEED = MainCanvas.WIDTH / 8;
		ENEMY3_SPEED = MainCanvas.WIDTH / 6;
		ENEMY4_SPEED = MainCanvas.WIDTH / 16;
		ENEMY5_SPEED = MainCanvas.WIDTH / 12;
		
		{
		int zemW;
		// Speeds scale with the width of the ground image for the current scene. The underground
		// farmer also gets its first puke timer (tag 2), handled by `fireTimer`.
		if (ScreenGame.isUnderground())
		{
			zemW = Resources.resImgsW[348];
			if(type == ENEMY_TYPE_FARMAR)
			{
				grcatTimer = new Timer(5000,this,2);
				grcatTimer.start();
			}
			
		}
		else
		{
			if (Levels.isNight == 0)
			zemW = Resources.resImgsW[62];
			else
			zemW = Resources.resImgsW[63];
		}
		
		
			// Worked example with a ground width of 62: type 0 gets 62 * 5 / 31 = 10, then `*=
			// 1.2f` truncates to 12, that is 0.75 pixel per move.
			ENEMY1_SPEED = zemW * 5 / 31;
			ENEMY2_SPEED = zemW * 5 / 21;
			ENEMY3_SPEED = zemW * 20 / 63;
			ENEMY4_SPEED = zemW * 5 / 42;
			ENEMY5_SPEED = zemW * 5 / 31;
			
			ENEMY1_SPEED *= 1.2f;
			ENEMY2_SPEED *= 1.2f;
			ENEMY3_SPEED *= 1.2f;
			ENEMY4_SPEED *= 1.2f;
			ENEMY5_SPEED *= 1.2f;
		}

		int day = Levels.currentLevel+1;

// Life by day (`day = level + 1`). Days 11..43 add 2 per day, for example day 20 gives type 0 140
// life. Day 44 and later cap at +88, the same as day 44.
if (day > 10)
		{
		 if (day < 44) 
			 { 
				 ENEMY1_CURRENT_LIFE = day*2+ 100; 
				 ENEMY2_CURRENT_LIFE = day*2+ 80; 
				 ENEMY3_CURRENT_LIFE = day*2+ 90; 
				 ENEMY4_CURRENT_LIFE = day*2+ 150; 
				 ENEMY5_CURRENT_LIFE = day * 2 + 70; 
			  } 
			 else 
				 { 
				 ENEMY1_CURRENT_LIFE = 88 + 100; 
					 ENEMY2_CURRENT_LIFE = 88 + 80; 
					 ENEMY3_CURRENT_LIFE = 88 + 90; 
					 ENEMY4_CURRENT_LIFE = 88 + 150; 
					 ENEMY5_CURRENT_LIFE = 88 + 70;
				 }
		}
		else if (day == 1 || day == 2)
		{
			// Early days are weaker: days 1-2 have half life, day 3 about two thirds, days 4-5
			// three quarters, and days 6..10 fall to the base values below.
			ENEMY1_CURRENT_LIFE = 50; 
			ENEMY2_CURRENT_LIFE = 40; 
			ENEMY3_CURRENT_LIFE = 45; 
			ENEMY4_CURRENT_LIFE = 75; 
			ENEMY5_CURRENT_LIFE = 35;
		}
		else if (day == 4 || day == 5)
		{
			ENEMY1_CURRENT_LIFE = 75; 
			ENEMY2_CURRENT_LIFE = 60; 
			ENEMY3_CURRENT_LIFE = 67; 
			ENEMY4_CURRENT_LIFE = 112; 
			ENEMY5_CURRENT_LIFE = 52;
		}
		else if (day == 3)
		{
			ENEMY1_CURRENT_LIFE = 66; 
			ENEMY2_CURRENT_LIFE = 53; 
			ENEMY3_CURRENT_LIFE = 60; 
			ENEMY4_CURRENT_LIFE = 100; 
			ENEMY5_CURRENT_LIFE = 46;
		}
		else
		{
			
			ENEMY1_CURRENT_LIFE = 100; 
			
			ENEMY2_CURRENT_LIFE = 80; 
			
			ENEMY3_CURRENT_LIFE = 90; 
			
			ENEMY4_CURRENT_LIFE = 150; 
			
			ENEMY5_CURRENT_LIFE = 70;
		}		
	// Publishes the speeds and lives just set into the shared table before this enemy reads its
	// own row.
	resetStaticData();
										
		DEFAULT_SPEED = enemyData[type][IDX_SPEED];
		life = enemyData[type][IDX_LIFE];
		
		// Boss life is three times the table value. For example, day 20 type 0 gives 3 * 140 =
		// 420.
		if (isBoss)
		{
		System.out.println("---------------------------BOSS!!!!!");
		life = BOSS_LIFE_MULTIPLIER * enemyData[type][IDX_LIFE];
		}
		
		// Non-bosses sometimes start damaged: a random weapon row, then a random entry. Variation
		// 0 clears `bodyDamageTaken`, so a later half-life hit can still damage the body.
		if (!isBoss && Common.getRandomUInt(100) < 10)
		{
			int randVar = Common.getRandomUInt(weaponDamageBodyVariation.length);
			bodyDamageVariation = weaponDamageBodyVariation[randVar][Common.getRandomUInt(weaponDamageBodyVariation[randVar].length)];
			bodyDamageTaken = true;
			int bodyTmp = bodyDamageVariation;
			if (bodyTmp == 0)
			{
				bodyDamageTaken = false;
				
			}
		}
		
	// A level-forced variation overrides the random one for non-bosses only.
	int forcedBodyVar = getForcedBodyVariation(Levels.currentLevel);
	if (isBoss)
	{
	forcedBodyVar = -1;
	}
	if (forcedBodyVar != -1)
	{
		if (forcedBodyVar!= -1)
		{
		bodyDamageVariation = forcedBodyVar;
		bodyDamageTaken = true;
		}
	}
	
	// The `ENEMY_TYPE_FARAR` enemy keeps a distance of four fifths of `MainCanvas.WIDTH2` plus a
	// random extra. For example, `WIDTH2` 400 gives 320 plus up to the random part from
	// `getRandomInt(40)`.
	if (type == ENEMY_TYPE_FARAR)
	{
	targetOffset = 0;
	defaultOffset = (MainCanvas.WIDTH2 * 4 / 5 + Common.getRandomInt(MainCanvas.WIDTH2 / 10 )) ;
	}
	else 
	{
	targetOffset = 0;
	defaultOffset = 0;
	}
	
}

	/**
	 * Replaces `enemyData` with a new table built from the current static speed, life, delay,
	 * range and damage values, so changes to those statics take effect only after this call.
	 */
	public static void resetStaticData()
	{ 

		enemyData=null;	
		enemyData=new int[][]	
		                          {
				{ENEMY1_SPEED ,ENEMY1_CURRENT_LIFE,ENEMY1_ATTACKING_DELAY,ENEMY1_ATTACKING_RANGE,ENEMY1_ATTACKING_DAMAGE},
				{ENEMY2_SPEED ,ENEMY2_CURRENT_LIFE,ENEMY2_ATTACKING_DELAY,ENEMY2_ATTACKING_RANGE,ENEMY2_ATTACKING_DAMAGE},
				{ENEMY3_SPEED ,ENEMY3_CURRENT_LIFE,ENEMY3_ATTACKING_DELAY,ENEMY3_ATTACKING_RANGE,ENEMY3_ATTACKING_DAMAGE},
				{ENEMY4_SPEED ,ENEMY4_CURRENT_LIFE,ENEMY4_ATTACKING_DELAY,ENEMY4_ATTACKING_RANGE,ENEMY4_ATTACKING_DAMAGE},
				{ENEMY5_SPEED ,ENEMY5_CURRENT_LIFE,ENEMY5_ATTACKING_DELAY,ENEMY5_ATTACKING_RANGE,ENEMY5_ATTACKING_DAMAGE},						
																
		                          };
	}
	
	/**
	 * Boss chance that falls with the day. `ran = 10 - (day - 15) / 2`, clamped at 0, so day 24
	 * gives 6 and day 35 gives 0. When `getRandomUInt(ran)` returns 0, it swaps in boss images and
	 * returns true.
	 */
	public boolean shouldBeBoss(int day)
	{
	boolean retVal = false;
	int ran = 10 - ((day-15)/2);
	if (ran < 0) ran = 0;
	if(Common.getRandomUInt(ran) == 0)
	{
	setBossAnimations();
	retVal = true;
	}
	return retVal;
	}
	
	/**
	 * Returns the body variation forced for a level, or -1 for none. Only day 28 (level 27) forces
	 * variation 1.
	 */
	public int getForcedBodyVariation(int level)
	{
	int retVal = -1;
	int day = level + 1;
	switch (day)
	{
	case 28:	retVal = 1; break; 
		
	}
	return retVal;
	}
	
	/**
	 * Returns at once when already idle, so repeated calls from `update` do not restart the idle
	 * animation.
	 */
	public void setIdleAnim()
	{		
		if (animationPhase == PHASE_IDLE) return;
		standing = false;
		setAnimation(animations[PHASE_IDLE][bodyDamageVariation]);
		animationPhase = PHASE_IDLE;
	}
	
	
	/**
	 * Freezes the enemy on the first run frame after an attack. Setting `animation` to -1 makes
	 * the next `moveLeft` or `moveRight` see a mismatch and restart the run animation, and
	 * `standing` stops `update` from advancing frames.
	 */
	public void setStandAnim()
	{
		setAnimation(animations[PHASE_RUN][bodyDamageVariation]);
		animationPhase = PHASE_RUN;
		standing = true;
		animation = -1;
		final int idx = 0;
		getPlayer().setFrame(idx);
		
	}
	
	
	
	public void setRunAnim()
	{		

		standing = false;
		setAnimation(animations[PHASE_RUN][bodyDamageVariation]);
		animationPhase = PHASE_RUN;
	}
	public void setFireAnim()
	{		
		standing = false;
		setAnimation(animations[PHASE_FIRE][bodyDamageVariation]);
		animationPhase = PHASE_FIRE;
	}

	/**
	 * Starts the death animation at frame 1 and plays a random death sound. Type `ENEMY_TYPE_ZENA`
	 * draws from two sounds, and every other type from four.
	 */
	public void setDieAnim()
	{		
		standing = false;
		setAnimation(animations[PHASE_DIE][bodyDamageVariation]);
		animationPhase = PHASE_DIE;
		final int smrtAtFrame = 1;
		getPlayer().setFrame(smrtAtFrame);
		
		switch (type)
		{
		case ENEMY_TYPE_ZENA:
		switch(Common.getRandomUInt(2)+1)
			{
				case 1:SoundManager.playSfx(R.raw.zombie_smrt_zena1);break;
				case 2:SoundManager.playSfx(R.raw.zombie_smrt_zena2);break;
				
			}
		break;
		default:
		switch(Common.getRandomUInt(4)+1)
		{
			case 1:SoundManager.playSfx(R.raw.zombie_smrt1);break;
			case 2:SoundManager.playSfx(R.raw.zombie_smrt2);break;
			case 3:SoundManager.playSfx(R.raw.zombie_smrt3);break;
			case 4:SoundManager.playSfx(R.raw.zombie_smrt4);break;
			
		}		
		}
	}
	
	
	/**
	 * Steps left by `DEFAULT_SPEED` fixed-point units unless a one-shot animation blocks walking
	 * or the step would take `posX` below 0. It faces left (dir 1), ensures the run animation,
	 * then applies pending knockback.
	 */
	public void moveLeft()
	{
		if (!allowWalk ) return;
		
		if ((posXshifted-DEFAULT_SPEED) >>4 >= 0)
		{
			posXshifted -= DEFAULT_SPEED;
			setDir((byte)1);
			if (animation != animations[PHASE_RUN][bodyDamageVariation])
			{
				setRunAnim();
			}
			
			recalcPos();
		}
	}
	
	/**
	 * Mirror of `moveLeft`. The step is refused when it would pass the level width in pixels, and
	 * it faces right (dir 0).
	 */
	public void moveRight()
	{
		if (!allowWalk ) return;
		
		if((posXshifted+DEFAULT_SPEED) >>4 <= Levels.getCurrentLevelWidth())
		{
			posXshifted += DEFAULT_SPEED;
			setDir((byte)0);
			if (animation != animations[PHASE_RUN][bodyDamageVariation])
			{
				setRunAnim();
			}
			recalcPos();
		}
	}
	
	
	public void setLastUpdateLength(float val)
	{
	lastUpdate = val;
	}

	/**
	 * Per-tick logic. `additionalTargetX` is -1 when only the player matters. Otherwise it is the
	 * centre of a second target whose half extent is `ScreenGame.specialDataW2`. During a smooth
	 * knockback, only the slide and the animation run.
	 */
	public void update(int additionalTargetX)
	{
	if (smoothKnockBackUpdate)
		{
		 	 	
		// The slide works in screen space. At 0.9 decay per update, a push of 20 takes 29 updates
		// to fall within ±1, and then the world position is rebuilt from `displayX` plus the
		// scroll.
		displayX += (int)smoothKnockBack;
		smoothKnockBack *= 0.9f;
		isNotdelayed = updateAnimation();


		if (smoothKnockBack <= 1.f && smoothKnockBack >= -1.f)
			{
			smoothKnockBackUpdate = false;
			smoothKnockBack = 0.f;
			setPosition(displayX + ScreenGame.getInstance().scrollX, posY);
			recalcPos();
			}
		
		}
		else
		{	
		
		if(alive)
		{

			// Timers are advanced only by this call, so a paused or dead enemy's cooldown does not
			// run.
			if (attackDelayTimer != null)
			attackDelayTimer.update();
		
			if (grcatTimer != null)
			grcatTimer.update();
			// `ENEMY_TYPE_FARAR` ignores the extra target and aims at the point `defaultOffset`
			// away from the player on its own side.
			if (type == ENEMY_TYPE_FARAR)
			{
				additionalTargetX = -1;
				if (posX > target.posX)
					targetOffset = -defaultOffset;
				else
					targetOffset = defaultOffset;
				
				// Underground, this type launches one projectile per attack, 4 frames before the
				// fire animation ends, and only while inside the level. `allowProjectile` is set
				// by `initSpriteAnimation` and cleared here, so it fires once per attack.
				if (animationPhase == PHASE_FIRE && getPlayer().getCurrentFrame() == getPlayer().getFrameCount() - 4 && allowProjectile && ScreenGame.isUnderground() && posX > 0 && posX < Levels.getCurrentLevelWidth())
				{
					int projectileType = 0;
					if (target.posX < posX)
					{
						projectileType = 0;
						ScreenGame.getInstance().createProjectileOnPos(projectileType, posX - 41 );
					}
					else
					{	
						projectileType = 1;
						ScreenGame.getInstance().createProjectileOnPos(projectileType, posX + 41 );
					}
						SoundManager.playSfx(R.raw.curser_uder);	
					animationPhase= PHASE_IDLE;
					allowProjectile = false;
				}
			}
			else
				targetOffset = 0;
			
			// Moves only while the aim point is farther than the attack range. This block handles
			// the plain chase or the extra target's edges.
			if (!inRange(target.posX - targetOffset))
			{
			
					
				
				if (additionalTargetX == -1) 
				{
							if (posX > target.posX - targetOffset)
							{
								moveLeft();
								
							}
							else if (posX < target.posX - targetOffset)
							{
								moveRight();
							}
				}
				else
				{
					// Right of the extra target: walk left toward its right edge if the player is
					// also to the left, otherwise walk right toward the player. Between the two
					// edges the enemy does not walk.
					if (posX > additionalTargetX + ScreenGame.getInstance().specialDataW2)
					{
						if (posX > target.posX)
						{
							if (!inRange(additionalTargetX + ScreenGame.getInstance().specialDataW2 ))
							{
							moveLeft();
								
							}
						}
						else
						{
							if (!inRange( target.posX))
							{
								
								moveRight();
							}
						}
					}
					else
					{
						// Mirror case left of the extra target: walk right toward its left edge,
						// or left toward the player if the player is on the left.
						if (posX < additionalTargetX - ScreenGame.getInstance().specialDataW2 )
						{
							if (posX < target.posX)
							{
								if (!inRange(additionalTargetX - ScreenGame.getInstance().specialDataW2 ))
								{
								moveRight();
									
								}
							}
							else
							{
								if (!inRange( target.posX ))
								{

									moveLeft();
								}
							}
						}
					}
				}
				
				// The farmer's puke, armed by `fireTimer`, spawns its effect 2 frames before the
				// fire animation ends, underground only, and then disarms.
				if (type == ENEMY_TYPE_FARMAR && grcia)
				{
					if (animationPhase == PHASE_FIRE)
					{
						if(isNotdelayed)
						{
							if (getPlayer().getCurrentFrame() == getPlayer().getFrameCount() - 2 && ScreenGame.isUnderground()) 
							{
								ScreenGame.getInstance().rm.createRihanica(posX, posY,0, this);
								grcia = false;

							}
						}
					}
				}
			}
			else
			{
				// In range, the enemy only turns to face the player. `ENEMY_TYPE_FARAR` drops to
				// idle unless an attack animation is running.
				if (posX > target.posX)
				{		
					setDir((byte)1);
				}
				else if (posX < target.posX)
				{
					setDir((byte)0);
				}																

				if (type == ENEMY_TYPE_FARAR )
				{
					if (!onceAnimating)
					setIdleAnim();		
				}
				
				
			}	
			



			// Attacks only while no cooldown timer exists. An edge of the extra target in range
			// takes priority over the player, and `attackingOnPlayer` records which one will be
			// hit.
			if (attackDelayTimer == null)
				{
				if (additionalTargetX != -1)
					{
					if (inRange(ScreenGame.getInstance().specialDataW2 + additionalTargetX) || inRange(additionalTargetX - ScreenGame.getInstance().specialDataW2))
					{
						
					fire();
					attackingOnPlayer = false;
					}
					else if (inRange(target.posX - targetOffset ))
					{
						
					fire();
					attackingOnPlayer = true;
					
					}
					}
					else
					{
						if (inRange(target.posX - targetOffset))
						{
							
							fire();
							attackingOnPlayer = true;
						}
					}
				}
			
			// Standing enemies keep their frozen frame. Dead enemies still advance, so the death
			// animation plays out.
			if (!standing)
			{
				isNotdelayed = updateAnimation();
			}
			
			}
			else
			{
			isNotdelayed = updateAnimation();
			}
		}
		
		

	}
	
	/**
	 * True when `x` is within the type's attack range of `posX`, inclusive. With range 40 and
	 * `posX` 100, x from 60 to 140 counts.
	 */
	private boolean inRange(int x)
	{
		return (Math.abs(x - posX) <= enemyData[type][IDX_ATTACK_RANGE]);
	}
	
	/**
	 * Folds pending knockback into the fixed-point position and syncs `posX`. It does nothing once
	 * dead, so corpses stay put.
	 */
	private void recalcPos()
	{
		if (alive)
		{
			posXshifted += knockBack;
			knockBack *= 0.3f;
			posX = posXshifted >>4;

		}
	}
	
	/**
	 * Ignored once dead. Otherwise it sets both pixel and fixed-point x.
	 */
	public void setPosition(int x, int y)
	{
		if (alive)
		{
			posX = x;
			posXshifted = (posX << 4);
			posY = y;
		}
	}
	
	/**
	 * Adds `amount`, shows the heal image effect above the enemy, then caps life at the type's
	 * table life, three times that for bosses.
	 */
	public void heal(int amount)
	{
		life += amount;
		ScreenGame.getInstance().createImageEffect(posX,posY-healEffectYOffset[type],309);

		if (isBoss)
		{
		if (life >= enemyData[type][IDX_LIFE] * BOSS_LIFE_MULTIPLIER)
			life =enemyData[type][IDX_LIFE]* BOSS_LIFE_MULTIPLIER;
		}
		else
		{
		if (life >= enemyData[type][IDX_LIFE])
			life =enemyData[type][IDX_LIFE];
		}
	}
		
	
	/**
	 * Applies one hit from `withItem`, which must be non-null because its type indexes the tables.
	 * Clearing `onceAnimating` cancels any attack in progress, so `endOfSpriteAnimation` will not
	 * deal that attack's damage. Lethal hits pay rewards and start dying, while others may change
	 * body variation and knock the enemy back.
	 */
	public void takeDamage(int damage,PickableWeaponItem withItem,int fromPosX)
	{
		if(!alive) return;
		allowWalk = true;
		
		onceAnimating = false;
		lastAnimation = -1;
		life -= damage;

		if (bodyDamageVariation == 1 || bodyDamageVariation == 4)
		{
		ScreenGame.getInstance().bm.createBlood(posX, posY - 4 + withoutHeadOffset[this.type],weaponDamageBloodAnimation[withItem.getType()][Common.getRandomUInt(weaponDamageBloodAnimation[withItem.getType()].length)],this);
		}
		else
		{
		ScreenGame.getInstance().bm.createBlood(posX, posY - 4,weaponDamageBloodAnimation[withItem.getType()][Common.getRandomUInt(weaponDamageBloodAnimation[withItem.getType()].length)],this);
		}

		
		// Kill path: records the achievement and kill stats, passes the max life and reward to
		// `zombieKilled`, and adds `killReward` plus the stage bonus as money. It restarts the
		// shared `endDelayFixTimer` at 2000, spawns a consumable and starts the death animation.
		if (life <= 0)
		{			
			wasHitToDeath = true;

			MainCanvas.getInstance().achivsController.checkRequirements(AchievementTypes.AT_KILLED_ZOMBIE_TYPE, 1, new Integer(type));
			
			ScreenGame.getInstance().addKillWithItem(withItem, this);
			
			
			if (isBoss)
			{
			ScreenGame.getInstance().zombieKilled(enemyData[type][IDX_LIFE] * BOSS_LIFE_MULTIPLIER,killReward[type]);
			}
			else
			{
			ScreenGame.getInstance().zombieKilled(enemyData[type][IDX_LIFE]  ,killReward[type]);
			}
			
			alive = false;

			
			
			ScreenGame.getInstance().mc.shopController.addMoney(killReward[type] + ScreenGame.getInstance().getCoinsStageAdittion(),true,false);
			
			if (ScreenGame.getInstance().endDelayFixTimer == null)
			{
			ScreenGame.getInstance().endDelayFixTimer = new Timer(2000);
			}
			else
			{
			ScreenGame.getInstance().endDelayFixTimer.reset(2000);
			}
			ScreenGame.getInstance().endDelayFixTimer.start();
			ScreenGame.getInstance().createConsumableOnEnemyPos(this);
			setDieAnim();
		}
		else
		{
			// The first time life drops below half of the maximum (150 of a 300-life boss, 50 of
			// 100), the body switches to a variation picked from the hitting weapon's row, and it
			// never changes again after that.
			if (isBoss)
			{
				if (life < (enemyData[type][IDX_LIFE]*BOSS_LIFE_MULTIPLIER >> 1) && !bodyDamageTaken)
				{
				bodyDamageVariation = weaponDamageBodyVariation[withItem.getType()][Common.getRandomUInt(weaponDamageBodyVariation[withItem.getType()].length)];					
				bodyDamageTaken = true;				
				}		
			}
			else
			{
				if (life < (enemyData[type][IDX_LIFE] >> 1) && !bodyDamageTaken)
				{
				bodyDamageVariation = weaponDamageBodyVariation[withItem.getType()][Common.getRandomUInt(weaponDamageBodyVariation[withItem.getType()].length)];					
				bodyDamageTaken = true;				
				}		
			}
			if (type != ENEMY_TYPE_FARAR)
				setRunAnim();
			else
				setIdleAnim();
			
			// knockback strength depends on the weapon type
			knockBack = DEFAULT_SPEED * 4;
			// Worked example with `DEFAULT_SPEED` 12, base 48: type 1 and type 7 give 96, type 4
			// gives 240, types 0 and 2 give 36, type 3 gives 48 + 96 = 144, type 6 gives 48 + 36 =
			// 84, and other types keep 48.
			if (withItem.getType() == 1)
			{
				knockBack *= 2;
				
			}
			else if (withItem.getType() == 4)
			{
				knockBack *= 5;
			}
			else if (withItem.getType() == 0)
			{
				knockBack = DEFAULT_SPEED * 4 * 3 / 4;
			}
			else if (withItem.getType() == 2)
			{
				knockBack = DEFAULT_SPEED * 4 * 3 / 4;
			}
			else if (withItem.getType() == 3)
			{
				knockBack += (DEFAULT_SPEED * 4) << 1;
			}
			else if (withItem.getType() == 6)
			{
				knockBack += DEFAULT_SPEED * 4 + DEFAULT_SPEED * 4 * 3/4;
			}
			else if (withItem.getType() == 7)
			{
				knockBack *= 2;
			}
			wasHit = true;
			// The push points away from `fromPosX`: an enemy left of the attacker moves left.
			if (posX < fromPosX)
			{
				knockBack *= -1;
			}
			else
			{
				knockBack *= 1;
			}
			
			recalcPos();
		}
		

	}
		
	public void doSmallSmoothKnockBack(int amount)
	{
	}
	
	/**
	 * Starts the screen-space slide handled at the top of `update`. Until it ends, `paint` stops
	 * deriving `displayX` from `posX`.
	 */
	public void doSmoothKnockBack(int knockBackStrength)
	{
	smoothKnockBack = knockBackStrength;
	smoothKnockBackUpdate = true;
	}

	public void paint(Graphics g)
	{
	// Blood already on the floor is drawn under the sprite, and other blood is drawn over it.
	bloodOnFloor = ScreenGame.getInstance().bm.isBloodOnFloor(this);
	if (!smoothKnockBackUpdate)
	displayX = posX - ScreenGame.getInstance().scrollX;
	
	
		
	if (bloodOnFloor)
	{
		ScreenGame.getInstance().bm.paint(g, this);
	}	
	
	
	// Puts this enemy's image set into the sprite data just for this draw.
	// `returnNormalAnimations` afterwards restores the base images for the next enemy drawn.
	if (isBoss)
	{
	setBossAnimations();
	}
	else
	{
	returnNormalAnimations();
	}
	
	if (MainCanvas.JUICY && wasHit)
	{
		g.enableColorBlendingWithoutFilter();
		g.setColorWithFilter(ScreenGame.ENEMY_DAMAGE_OVERLAY_COLOR, ScreenGame.filterHitOverlay);
	}
	
	if (MainCanvas.JUICY && wasHitToDeath)
	{
		g.enableColorBlendingWithoutFilter();
		g.setColorWithFilter(ScreenGame.ENEMY_DEATH_OVERLAY_COLOR, ScreenGame.filterDeathOverlay);
	}
	
	
	paintAnimation(g);
	if (MainCanvas.JUICY && wasHit)
	{
	
		g.disableColorBlending();
			g.setColor(0xffffffff);
		wasHit = false;
	}
	
	if (MainCanvas.JUICY && wasHitToDeath)
	{
		
		g.disableColorBlending();
		g.setColor(0xffffffff);
		wasHitToDeath = false;
	}
	
	returnNormalAnimations();
	
	if (!bloodOnFloor)
	{
		ScreenGame.getInstance().bm.paint(g, this);
	}	
	}
	
	/**
	 * Draws a shadow centred on the enemy's screen x and ground y while alive. The image depends
	 * on underground or `Levels.isNight`.
	 */
	public void drawShadow(Graphics g)
	{
	if(alive)
	{
		if (ScreenGame.isUnderground())
		{
			g.drawImage(Resources.resImgs[350],displayX-(Resources.resImgsW[350]>>1),posY-(Resources.resImgsH[350]>>1),0);
		}
		else
		{
			g.drawImage(Resources.resImgs[69 + Levels.isNight],displayX-(Resources.resImgsW[69 + Levels.isNight]>>1),posY-(Resources.resImgsH[69 + Levels.isNight]>>1),0);
		}
	}
	}
	
	/**
	 * Starts a one-shot animation unless one is already playing. It remembers the current
	 * animation for restoration and blocks walking until `endOfSpriteAnimation`, and returns
	 * whether it started.
	 */
	public boolean playAnimationOnce(int idx)
		{
			boolean retVal = false;
			if (!onceAnimating) 
			{
				standing = false;
				onceAnimating = true;
				allowWalk = false;

				lastAnimation = animation;
				setAnimation(idx);
				
        		retVal = true; 				
			}
		
			return retVal;
	}
	
	private boolean allowProjectile = false;

	@Override
	public int getSpriteAnimationX()
		{        
		return displayX;        
		}

	@Override
	public int getSpriteAnimationY()
		{        
		return posY;        
		}

	/**
	 * When a one-shot attack ends, it restores the earlier animation, re-enables walking and
	 * applies the attack. Against the player it applies only if the player is still in range.
	 * `ENEMY_TYPE_FARAR` instead heals every live enemy, itself included, by its attack damage
	 * (75), above ground only.
	 */
	@Override
	public void endOfSpriteAnimation(int animationID)
	{
		if (onceAnimating)
		{			
			if(lastAnimation != -1)
			{				
				setAnimation(lastAnimation);
			}
			lastAnimation = -1;
			onceAnimating = false;
			allowWalk = true;
			if (attackingOnPlayer)
			{
				if (inRange(target.posX - targetOffset))
				{
					if (type != ENEMY_TYPE_FARAR)
					{
						if (target.life > 0)
							target.takeDamage(enemyData[type][IDX_ATTACK_DAMAGE],false);
					}
					else
					{
						if (!ScreenGame.isUnderground())
						{
							SoundManager.playSfx(R.raw.zombie5);
							for (int i = 0; i < ScreenGame.getInstance().MAX_ENEMIES; ++i)
							{
								if (ScreenGame.getInstance().enemies[i] != null && ScreenGame.getInstance().enemies[i].alive)
								{
									ScreenGame.getInstance().enemies[i].heal(enemyData[ENEMY_TYPE_FARAR][IDX_ATTACK_DAMAGE]);
								}
							}
						}
					}
					// The cooldown starts only after an attack that landed. If the player left
					// range, no timer is made and the enemy may attack again at once.
					if (attackDelayTimer == null)
						attackDelayTimer = new Timer(enemyData[type][IDX_ATTACK_DELAY],this,1);
				else	
						attackDelayTimer.reset(enemyData[type][IDX_ATTACK_DELAY],this,1);
					
					attackDelayTimer.start();
	
					if (type != ENEMY_TYPE_FARAR)
						setStandAnim();
					else
						setIdleAnim();
				}
			}
			else
			{
			// Attacks on the extra target land without a range check once the animation finishes.
			ScreenGame.getInstance().specialTakeDamage(enemyData[type][IDX_ATTACK_DAMAGE], false);
						if (attackDelayTimer == null)
							attackDelayTimer = new Timer(enemyData[type][IDX_ATTACK_DELAY],this,1);
						else
							attackDelayTimer.reset(enemyData[type][IDX_ATTACK_DELAY],this,1);
					
						attackDelayTimer.start();
			}
		}
	}
		
	/**
	 * If a one-shot is already playing, the phase still becomes fire, but the animation is not
	 * restarted.
	 */
	public void fire()
	{
		animationPhase = PHASE_FIRE;
		playAnimationOnce(animations[PHASE_FIRE][bodyDamageVariation]);
	}
	
	private Image [] baseImages1 = null;
	private Image [] baseImages2 = null;
	private Image [] baseImages3 = null;
	
	private Timer grcatTimer;
	
	boolean grcia = false;
	
	
	/**
	 * Writes boss image sets from `zombiesBossImages[type]` into the sprite data's image slots.
	 * Which slots depends on type and scene, matching those captured in the constructor.
	 * `returnNormalAnimations` undoes it.
	 */
	public void setBossAnimations()
	{
	if (ScreenGame.isUnderground())
	{
		if (type == ENEMY_TYPE_INDIAN)
		{		
			if (ScreenGame.getInstance().zombiesBossImages[type]!= null)
			getPlayer().data.imageVector.setElementAt(ScreenGame.getInstance().zombiesBossImages[type][0],2);
		}
		else if (type == ENEMY_TYPE_FARMAR)
		{
			getPlayer().data.imageVector.setElementAt(ScreenGame.getInstance().zombiesBossImages[type][0],3);
			getPlayer().data.imageVector.setElementAt(ScreenGame.getInstance().zombiesBossImages[type][1],4);
		}
		else
		{
			if (ScreenGame.getInstance().zombiesBossImages[type]!= null)
			{
				getPlayer().data.imageVector.setElementAt(ScreenGame.getInstance().zombiesBossImages[type][0],0);	
				if (type != ENEMY_TYPE_INDIAN)
				if (ScreenGame.getInstance().zombiesBossImages[type][1]!= null)
					getPlayer().data.imageVector.setElementAt(ScreenGame.getInstance().zombiesBossImages[type][1],1);
			}
	
		}
	}
	else
	{
		if (ScreenGame.getInstance().zombiesBossImages[type]!= null)
		{
			getPlayer().data.imageVector.setElementAt(ScreenGame.getInstance().zombiesBossImages[type][0],0);	
			if (type != ENEMY_TYPE_INDIAN)
			if (ScreenGame.getInstance().zombiesBossImages[type][1]!= null)
				getPlayer().data.imageVector.setElementAt(ScreenGame.getInstance().zombiesBossImages[type][1],1);
		}

	}	
	}
	
	
	
	public void returnNormalAnimations()
	{
		if (type == ENEMY_TYPE_FARMAR && ScreenGame.isUnderground())
			{
				
				if(baseImages1 != null)getPlayer().data.imageVector.setElementAt(baseImages1,0);
				if(baseImages2 != null)getPlayer().data.imageVector.setElementAt(baseImages2,3);
				if(baseImages3 != null)getPlayer().data.imageVector.setElementAt(baseImages3,4);
			}
			else
			{
				if(baseImages1!= null)getPlayer().data.imageVector.setElementAt(baseImages1,0);
				if (baseImages2!= null)getPlayer().data.imageVector.setElementAt(baseImages2,1);
				if (baseImages3!= null)getPlayer().data.imageVector.setElementAt(baseImages3,2);
			}
	}

	/**
	 * Finds which phase the started animation belongs to. Run and idle get loop offset 0, and fire
	 * and die get -1. An underground `ENEMY_TYPE_FARAR` fire animation also arms one projectile
	 * and plays its sound.
	 */
	@Override
	public void initSpriteAnimation(int animationID, MPlayer player) 
		{
		player.setAnimation(animationID);
		for (int phase = 0; phase < 4; ++phase)
		for (int variation = 0; variation < 5; ++variation)	
		{
			if (animationID == animations[phase][variation])
			{
				switch(phase)
				{
				case 0: player.setLoopOffset(0);break;
				case 1: 
					player.setLoopOffset(-1);
					if (type == ENEMY_TYPE_FARAR  && ScreenGame.isUnderground())
						{
							allowProjectile = true;
							SoundManager.playSfx(R.raw.curser);
						}
				break;
				case 2: player.setLoopOffset(-1);break;
				case 3: player.setLoopOffset(0);break;
				}		
			}
		}
		
	
		
		}

	/**
	 * Tag 1 is the attack cooldown: dropping the timer lets `update` attack again. Any other tag
	 * is the farmer's puke timer, which re-arms at 3500 and, when the random roll is at most 60
	 * and the enemy is on screen (`displayX` 0..800), arms the puke and attacks.
	 */
	@Override
	public void fireTimer(int tag) {
		if (tag == 1)
		{
		attackDelayTimer = null;
		}
		else 
		{
		grcatTimer.reset(3500, this, 2);
		grcatTimer.start();
		if (Common.getRandomUInt(100) <= 60 && displayX >= 0 && displayX <= 800)
			{
			SoundManager.playSfx(R.raw.puke);
			grcia = true;
			fire();
			}
		}
	}
	
	
}
