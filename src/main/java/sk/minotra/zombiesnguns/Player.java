/*
 * Runs the hero character. Input calls such as moveLeft, moveRight, chargeJumpStart,
 * chargeJumpStop and fire only set flags and start animations. update(), called once per frame,
 * advances jump charging, the jump arc, animation frames, sounds and the melee cooldown.
 * Horizontal position lives in posXshifted at sixteen units per pixel, and recalcPos copies it
 * into the world posX and the screen-relative displayX. Jump arcs are computed once in the
 * constructor, one row of per-step deltas per charge level. Firing happens in two steps: fire
 * picks targets while starting a play-once animation, and endOfSpriteAnimation later applies
 * damage, spends ammo and starts the cooldown. Most shared state comes from
 * ScreenGame.getInstance() and MainCanvas.getInstance(), which must already exist when the
 * constructor runs.
 */
package sk.minotra.zombiesnguns;

import android.annotation.SuppressLint;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import sk.minotra.halloweenzombiemassacre.android.R;
import sk.minotra.zombiesnguns.animations.MPlayer;
import sk.minotra.zombiesnguns.animations.MSpriteData;
import sk.minotra.zombiesnguns.fx.SoundManager;
import sk.minotra.zombiesnguns.pickable.PickableWeaponItem;
import sk.minotra.zombiesnguns.util.Fixed;
import sk.minotra.zombiesnguns.util.Tools;

/**
 * The constructor boxes jump deltas with new Integer(...), and this annotation silences Lint's
 * warning about that.
 */
@SuppressLint("UseValueOf")
public class Player extends AnimatedObject implements TimerDelegate
{

	/**
	 * Extra maximum life per rank above the first. Life is (rank - 1) * 10 + 100, so rank 1 gives
	 * 100 and rank 4 gives 130.
	 */
	public static final int RANK_LIFE_MULTIPLIER = 10;
	/* animation states */
	public static final int PHASE_STAND = 0;
	public static final int PHASE_RUN = 1;
	public static final int PHASE_FIRE = 2;
	public static final int PHASE_TAKE_DAMAGE = 3;
	public static final int PHASE_DIE = 4;
	public static final int PHASE_JUMP = 5;

	/**
	 * These are animation ids in the sprite data. Each phase takes a contiguous block: fire 0-8,
	 * stand 9-17, run 18-26, jump 27-35, damage 36-44 and die 45-53. Rows of the animations table
	 * below follow weapon type, not id order: 0 PALICA, 1 KAKTUS, 2 SEKERA, 3 PISTOL, 4 RUMCAJS, 5
	 * PUSKA, 6 ROTACNAK, 7 DVOJ_PISTOL, 8 MOLOTOV.
	 */
	public static final int ANIMATION_STAND_PISTOL = 10;
	public static final int ANIMATION_RUN_PISTOL = 19;
	public static final int ANIMATION_FIRE_PISTOL = 1;
	public static final int ANIMATION_DAMAGE_PISTOL = 37;
	public static final int ANIMATION_DIE_PISTOL = 46;
	public static final int ANIMATION_JUMP_PISTOL = 28;

	public static final int ANIMATION_STAND_PUSKA = 9;
	public static final int ANIMATION_RUN_PUSKA = 18;
	public static final int ANIMATION_FIRE_PUSKA = 0;
	public static final int ANIMATION_DAMAGE_PUSKA = 36;
	public static final int ANIMATION_DIE_PUSKA = 45;
	public static final int ANIMATION_JUMP_PUSKA = 27;

	public static final int ANIMATION_STAND_PALICA = 11;
	public static final int ANIMATION_RUN_PALICA = 20;
	public static final int ANIMATION_FIRE_PALICA = 2;
	public static final int ANIMATION_DAMAGE_PALICA = 38;
	public static final int ANIMATION_DIE_PALICA = 47;
	public static final int ANIMATION_JUMP_PALICA = 29;

	public static final int ANIMATION_STAND_SEKERA = 12;
	public static final int ANIMATION_RUN_SEKERA = 21;
	public static final int ANIMATION_FIRE_SEKERA = 3;
	public static final int ANIMATION_DAMAGE_SEKERA = 39;
	public static final int ANIMATION_DIE_SEKERA = 48;
	public static final int ANIMATION_JUMP_SEKERA = 30;

	public static final int ANIMATION_STAND_KAKTUS = 13;
	public static final int ANIMATION_RUN_KAKTUS = 22;
	public static final int ANIMATION_FIRE_KAKTUS = 4;
	public static final int ANIMATION_DAMAGE_KAKTUS = 40;
	public static final int ANIMATION_DIE_KAKTUS = 49;
	public static final int ANIMATION_JUMP_KAKTUS = 31;

	public static final int ANIMATION_STAND_RUMCAJS = 14;
	public static final int ANIMATION_RUN_RUMCAJS = 23;
	public static final int ANIMATION_FIRE_RUMCAJS = 5;
	public static final int ANIMATION_DAMAGE_RUMCAJS = 41;
	public static final int ANIMATION_DIE_RUMCAJS = 50;
	public static final int ANIMATION_JUMP_RUMCAJS = 32;

	public static final int ANIMATION_STAND_DVOJ_PISTOL = 15;
	public static final int ANIMATION_RUN_DVOJ_PISTOL = 24;
	public static final int ANIMATION_FIRE_DVOJ_PISTOL = 6;
	public static final int ANIMATION_DAMAGE_DVOJ_PISTOL = 42;
	public static final int ANIMATION_DIE_DVOJ_PISTOL = 51;
	public static final int ANIMATION_JUMP_DVOJ_PISTOL = 33;

	public static final int ANIMATION_STAND_ROTACNAK = 16;
	public static final int ANIMATION_RUN_ROTACNAK = 25;
	public static final int ANIMATION_FIRE_ROTACNAK = 7;
	public static final int ANIMATION_DAMAGE_ROTACNAK = 43;
	public static final int ANIMATION_DIE_ROTACNAK = 52;
	public static final int ANIMATION_JUMP_ROTACNAK = 34;

	public static final int ANIMATION_STAND_MOLOTOV = 17;
	public static final int ANIMATION_RUN_MOLOTOV = 26;
	public static final int ANIMATION_FIRE_MOLOTOV = 8;
	public static final int ANIMATION_DAMAGE_MOLOTOV = 44;
	public static final int ANIMATION_DIE_MOLOTOV = 53;
	public static final int ANIMATION_JUMP_MOLOTOV = 35;
	
	/* animation ids per weapon type, indexed by phase: stand, run, fire, damage, die, jump */
	public static final int[][] animations = {
		{ ANIMATION_STAND_PALICA, ANIMATION_RUN_PALICA,
				ANIMATION_FIRE_PALICA, ANIMATION_DAMAGE_PALICA,
				ANIMATION_DIE_PALICA, ANIMATION_JUMP_PALICA },
		{ ANIMATION_STAND_KAKTUS, ANIMATION_RUN_KAKTUS,
				ANIMATION_FIRE_KAKTUS, ANIMATION_DAMAGE_KAKTUS,
				ANIMATION_DIE_KAKTUS, ANIMATION_JUMP_KAKTUS },
		{ ANIMATION_STAND_SEKERA, ANIMATION_RUN_SEKERA,
				ANIMATION_FIRE_SEKERA, ANIMATION_DAMAGE_SEKERA,
				ANIMATION_DIE_SEKERA, ANIMATION_JUMP_SEKERA },
		{ ANIMATION_STAND_PISTOL, ANIMATION_RUN_PISTOL,
				ANIMATION_FIRE_PISTOL, ANIMATION_DAMAGE_PISTOL,
				ANIMATION_DIE_PISTOL, ANIMATION_JUMP_PISTOL },
		{ ANIMATION_STAND_RUMCAJS, ANIMATION_RUN_RUMCAJS,
				ANIMATION_FIRE_RUMCAJS, ANIMATION_DAMAGE_RUMCAJS,
				ANIMATION_DIE_RUMCAJS, ANIMATION_JUMP_RUMCAJS },
		{ ANIMATION_STAND_PUSKA, ANIMATION_RUN_PUSKA, ANIMATION_FIRE_PUSKA,
				ANIMATION_DAMAGE_PUSKA, ANIMATION_DIE_PUSKA, ANIMATION_JUMP_PUSKA },
		{ ANIMATION_STAND_ROTACNAK, ANIMATION_RUN_ROTACNAK,
				ANIMATION_FIRE_ROTACNAK, ANIMATION_DAMAGE_ROTACNAK,
				ANIMATION_DIE_ROTACNAK, ANIMATION_JUMP_ROTACNAK },
		{ ANIMATION_STAND_DVOJ_PISTOL, ANIMATION_RUN_DVOJ_PISTOL,
				ANIMATION_FIRE_DVOJ_PISTOL, ANIMATION_DAMAGE_DVOJ_PISTOL,
				ANIMATION_DIE_DVOJ_PISTOL, ANIMATION_JUMP_DVOJ_PISTOL },
		{ ANIMATION_STAND_MOLOTOV, ANIMATION_RUN_MOLOTOV,
				ANIMATION_FIRE_MOLOTOV, ANIMATION_DAMAGE_MOLOTOV,
				ANIMATION_DIE_MOLOTOV, ANIMATION_JUMP_MOLOTOV },
	};

	/**
	 * Cooldown lengths that endOfSpriteAnimation passes to the melee Timer for weapon types 0, 1
	 * and 2. While that timer exists, fire refuses to start those weapons.
	 */
	public static final int MEELE_DELAY_PALICA = 160;
	public static final int MEELE_DELAY_KAKTUS = 160;
	public static final int MEELE_DELAY_SEKERA = 120;
	/* members */
	public PickableWeaponItem pickedItem = null;

	/**
	 * Amount added to or subtracted from posXshifted per move call, so it is in sixteenths of a
	 * pixel. The constructor and setSpeed overwrite these defaults. update switches between
	 * DEFAULT_SPEED and half of it each frame depending on rm.collides.
	 */
	public int MOVE_SPEED = 60;
	public int DEFAULT_SPEED = 60;
	/**
	 * Current health. takeDamage clamps it to 0 on death, and heal caps it at defaultLife.
	 */
	int life = 100;

	/**
	 * posX and posY are world coordinates. displayX is posX minus the current scroll, and displayY
	 * mirrors posY.
	 */
	public int posX = 0;
	public int posY = 0;
	public int displayX = 0;
	public int displayY = 0;

	/**
	 * Fixed-point copy of posX with 4 fractional bits. It lets slow speeds accumulate sub-pixel
	 * movement, because recalcPos derives posX by shifting it right by 4.
	 */
	public int posXshifted = posX << 4;
	
	public boolean walkButtonPressed = false;
	/**
	 * Cleared by playAnimationOnce while a fire or damage animation plays, and set again when that
	 * animation ends or the jump lands. moveLeft and moveRight do nothing while it is false.
	 */
	public boolean allowWalk = true;
	
	/**
	 * jumping is true from jump() until updateJump reaches the ground. backJumping mirrors the
	 * horizontal direction of the arc. chargingJump is true while the jump button is held.
	 */
	public boolean jumping = false;
	public boolean backJumping = false;
	public boolean chargingJump = false;
	
	/**
	 * Column index into animations for the current state. It is kept separately from the animation
	 * id so update can branch on the phase for any weapon.
	 */
	int animationPhase = PHASE_STAND;

	/**
	 * Spawn x, restored by reset.
	 */
	int startX = 0;

	/**
	 * Non-null while a melee cooldown runs. It is updated each frame and cleared by fireTimer.
	 */
	private Timer meeleDelay = null;
	public int defaultLife = 100;
	/**
	 * Alternates between the two footstep sounds.
	 */
	boolean sfxGate = false;
	
	/**
	 * Charge level and also the row used in the precalculated jump arrays. update keeps it at or
	 * below maxChargeDuration - 1, which is the last valid row.
	 */
	public int chargeJumpDuration = 0;
	public int maxChargeDuration = 0;
	/**
	 * chargingEnding spans the time from button release to takeoff. jumpingEnding spans the time
	 * from landing to the return to stand. While either is set, the set*Anim methods leave the
	 * animation alone.
	 */
	public boolean chargingEnding = false;
	public boolean jumpingEnding = false;
	/**
	 * Which half of the arc the jump is in. update uses it to choose which jump frames to step
	 * through by hand.
	 */
	private boolean jumpUp = false;
	private boolean jumpDown = false;
	/**
	 * Horizontal direction used for the current jump step: 0 adds x deltas and anything else
	 * subtracts them.
	 */
	int jumpOrientation = -1;
	int enemiesLen = 0;
	/**
	 * Targets chosen by fire and used when the fire animation ends. closestEnemy2 is only
	 * refreshed for the two-sided weapon type 7. The tmp fields belong to getClosestEnemy.
	 */
	Enemy closestEnemy = null;
	Enemy closestEnemy2 = null;
	Enemy tmpClosestEnemy = null;
	Enemy tmpClosestEnemy2 = null;
	/**
	 * Allows one lethal hit to hand control to ScreenGame.playerIsGoingToDie instead of killing
	 * the player. It is cleared after first use.
	 */
	boolean continueWindowAllowed = true;
	int[] explosionRect = new int[4];
	/**
	 * With a max delay of 0, update raises chargeJumpDuration on every frame while charging.
	 */
	int chargingJumpDelayCounter = 0;
	int chargingJumpMaxDelay = 0;
	/**
	 * Last return value of updateAnimation. It is not refreshed during the jump phase because
	 * updateAnimation is skipped then.
	 */
	boolean isNotdelayed = false;
	int jumpFrameDelay = 0;
	/**
	 * With a limit of 2, a manually stepped jump frame changes two updates after the previous
	 * change. The counter is reset to 0, grows to 1 at the end of that update, reaches 2 on the
	 * next, and passes the check on the one after.
	 */
	int jumpFrameMaxDelay = 2;
	
	@Override
	public final void initSpriteAnimation(int animation, MPlayer player)
	{
		// Besides starting the animation, this refreshes the weapon upgrade images. It then finds
		// which phase column the id belongs to by scanning all 9 weapon rows. Stand and run get
		// loop offset 0, and the four other phases get -1. An id found in no row leaves the loop
		// offset unchanged.
		player.setAnimation(animation);
		setLevelAnimations();
		for (int v=PHASE_STAND; v<6; v++)
		{
			for (int k=0; k<9; k++)
			{
				if (animation == animations[k][v])
				{
					switch (v)
					{
					case PHASE_STAND:
						player.setLoopOffset(0);
						return;
					case PHASE_RUN:
						player.setLoopOffset(0);
						return;
					case PHASE_FIRE:
						player.setLoopOffset(-1);
						return;
					case PHASE_TAKE_DAMAGE:
						player.setLoopOffset(-1);
						return;
					case PHASE_DIE:
						player.setLoopOffset(-1);
						return;
					case PHASE_JUMP:
						player.setLoopOffset(-1);
						return;
					default:
						break;
					}
				}
			}
		}
		
	}

	/**
	 * Builds the jump tables, places the player at MainCanvas.WIDTH2 on the ground line and sets
	 * life from the rank. setStandAnim runs first, so getItem creates the default type 0 item
	 * before any animation is chosen.
	 */
	public Player(MSpriteData spriteData)
	{
		super(spriteData);
		setStandAnim();

		posX = MainCanvas.WIDTH2;
		startX = posX;
		posXshifted = posX << 4;
		recalcPos();
		posY = MainCanvas.mainPosY;
		displayY = posY;
		// Speed in sixteenths of a pixel. For WIDTH 800 this gives 160, which is 10 pixels per
		// move call.
		MOVE_SPEED = MainCanvas.WIDTH / 5;
		DEFAULT_SPEED = MOVE_SPEED;
		
		// Number of charge levels and of jump table rows. For HEIGHT 480 that is 15 rows, indexed
		// 0 to 14.
		maxChargeDuration = MainCanvas.HEIGHT / 32;
		
		Fixed.intToFixed(30);
		// Gravity term g = 2 divided by h0 = 2, so the vertical formula is v0*sin(alpha)*t - t*t
		// in fixed point.
		int g = Fixed.intToFixed(2);
		int alpha = 20;
		int t = 0;
		Fixed.intToFixed(t);
		int h0 = Fixed.intToFixed(2);
		Vector vx = new Vector();
		Vector vy = new Vector();
		precalculatedJumpPosX = new int[maxChargeDuration][];
		precalculatedJumpPosY = new int[maxChargeDuration][];
		for (int v=0; v<maxChargeDuration; v++)
		{
			// Launch speed grows with the charge level. v = 0 gives 15, and v = 6 gives 6*49/42 +
			// 15 = 7 + 15 = 22 after integer division.
			int v0 = Fixed.intToFixed((v*49/42)+15);
			t = 0;
			vx.removeAllElements();
			vy.removeAllElements();
			int vxCache = 0;
			int h = 0;
			int fixY;
			// Samples one whole-number time step per pass until height drops below zero. The first
			// negative sample is still stored, so each row ends with a downward step.
			do
			{
				//trajectory
				int fixT = Fixed.intToFixed(t);
				int fixX = Fixed.mul(Fixed.mul(v0, Fixed.cos(alpha)), fixT);
				fixY = Fixed.mul(Fixed.mul(v0, Fixed.sin(alpha)), fixT) - Fixed.div(Fixed.mul(Fixed.mul(g, fixT), fixT), h0);
				
				// store per-step deltas instead of absolute positions
				if ((fixX != 0) && (fixY != 0))
				{
					vx.addElement(new Integer((Fixed.fixedToInt(fixX)- vxCache)/2));
					vy.addElement(new Integer((Fixed.fixedToInt(fixY)- h)*2/3));
					vxCache = Fixed.fixedToInt(fixX);
					h = Fixed.fixedToInt(fixY);
				}
				t++;
			} while (!(fixY < 0));

			// Copies the boxed deltas into plain int arrays. The rows can differ in length because
			// higher launch speeds take more steps to fall below zero.
			precalculatedJumpPosX[v] = new int[vx.size()];
			precalculatedJumpPosY[v] = new int[vy.size()];
			for (int k=0; k<vx.size(); k++)
			{
				precalculatedJumpPosX[v][k] = ((Integer)vx.elementAt(k)).intValue();
				precalculatedJumpPosY[v][k] = ((Integer)vy.elementAt(k)).intValue();
			}
		}
		Tools.releaseVectorContent(vx);
		Tools.releaseVectorContent(vy);
		// Starting and maximum life both follow the rank: rank 2 gives 110.
		life = (MainCanvas.getInstance().achivsController.getCurrentRankLevel() - 1) * RANK_LIFE_MULTIPLIER + 100;
		defaultLife = (MainCanvas.getInstance().achivsController.getCurrentRankLevel() - 1) * RANK_LIFE_MULTIPLIER + 100;
	}

	/**
	 * Recomputes speed from the width of a ground image, chosen by underground and night state. A
	 * width of 210 gives 210*10/21 = 100, which is 6 whole pixels plus a carried fraction per move
	 * call.
	 */
	public void setSpeed(){
		int zemW = 0;
		if (ScreenGame.isUnderground())
		{
			zemW = Resources.resImgsW[348];
		}
		else 
		{
			if (Levels.isNight == 0)
			{
				zemW = Resources.resImgsW[62];
			}
			else 
			{
				zemW = Resources.resImgsW[63];
			}
		}
		
		MOVE_SPEED =(zemW*10/21);
		DEFAULT_SPEED= MOVE_SPEED;
	}
	
	/**
	 * Creates the default type 0 weapon when none is held, so callers never get null. reset and
	 * setItemForLevel depend on this lazy creation after clearing pickedItem.
	 */
	public PickableWeaponItem getItem()
	{
		if (pickedItem == null)
		{
			pickedItem = new PickableWeaponItem(0, 0);
			pickedItem.forcePick();
		}

		return pickedItem;
	}

	/**
	 * The level is incremented before the check, so "level > 3" is true for level index 3 and
	 * above. For those levels a starting type of 0 or -1 becomes type 3. Example: index 4 with
	 * type 0 gives 3, while index 2 with type 0 keeps 0.
	 */
	public final void setItemForLevel(int level)
	{
		pickedItem = null;
		int itemForLvl = Levels.getStartingWeaponTypeForLevel(level);
		level++;
		if ((itemForLvl == 0 || itemForLvl == -1) && level > 3)//give the pistol from the fourth level on
		{
			itemForLvl = 3;
		}
	
		pickedItem = new PickableWeaponItem(itemForLvl, 0);
		pickedItem.forcePick();
		setStandAnim();
		// Applies the new weapon's stand animation at once instead of waiting for the next update.
		updateAnimation();//make new animation instaniate
	}

	public final int getAmmo()
	{
		return getItem().getAmmo();
	}

	/**
	 * Reads pickedItem directly rather than through getItem, so an item must already be set when
	 * this runs. The shop's upgrade level for the weapon picks the image column.
	 */
	public void setLevelAnimations()
	{
		PickableWeaponItem item = pickedItem;
		int weapon = item.getType();
		int level = MainCanvas.getInstance().shopController.getLevelOfItem(MainCanvas.getInstance().shopController.currentWeapons[weapon]);
		setUpgradeLevel(level, weapon);

	}

	/**
	 * Swaps upgrade images into fixed slots of the sprite's image vector, keyed by weapon type.
	 * Types 0 and 2 use slots 0 and 1, type 1 uses 0 and 2, types 3 and 7 use 2, types 4 to 6 use
	 * 1, and type 8 uses 2 and 3. Rows of weaponsUpgradeImages match the slot numbers, and level
	 * selects the column.
	 */
	public void setUpgradeLevel(int level, int weapon)
	{
		switch (weapon)
		{
			case 0:
			case 2:
				getPlayer().data.imageVector.setElementAt(ScreenGame.getInstance().weaponsUpgradeImages[0][level], 0);
				getPlayer().data.imageVector.setElementAt(ScreenGame.getInstance().weaponsUpgradeImages[1][level], 1);
			break;
			case 1:
				getPlayer().data.imageVector.setElementAt(ScreenGame.getInstance().weaponsUpgradeImages[0][level], 0);
				getPlayer().data.imageVector.setElementAt(ScreenGame.getInstance().weaponsUpgradeImages[2][level], 2);
			break;
			case 3:
			case 7:
				getPlayer().data.imageVector.setElementAt(ScreenGame.getInstance().weaponsUpgradeImages[2][level], 2);
			break;
			case 4:
			case 5:
			case 6:
				getPlayer().data.imageVector.setElementAt(ScreenGame.getInstance().weaponsUpgradeImages[1][level], 1);			
			break;
			case 8:
				getPlayer().data.imageVector.setElementAt(ScreenGame.getInstance().weaponsUpgradeImages[2][level], 2);
				getPlayer().data.imageVector.setElementAt(ScreenGame.getInstance().weaponsUpgradeImages[3][level], 3);
			break;
		}
	}

	public void setStandAnim()
	{
		// Refused while a jump is charging, taking off or landing, so jump frames are not replaced
		// mid-jump.
		if (!chargingJump && !chargingEnding && !jumpingEnding)
		{
			setAnimation(animations[getItem().getType()][PHASE_STAND]);
			animationPhase = PHASE_STAND;
			onceAnimating = false;
		}
	}
	
	//jumping set because nextshot problem
	public final void forceStandAnim()
	{
		setAnimation(animations[getItem().getType()][PHASE_STAND]);
		animationPhase = PHASE_STAND;
		onceAnimating = false;
		onceAnimating = false;
		jumping = false;
		chargingJump = false;
		chargingEnding = false;
		jumpingEnding = false;
		walkButtonPressed = false;
		allowWalk = true;
	}

	public final void setRunAnim()
	{
		if (!chargingJump && !chargingEnding && !jumpingEnding)
		{
			setAnimation(animations[getItem().getType()][PHASE_RUN]);
			animationPhase = PHASE_RUN;
		}
	}

	public final void setFireAnim()
	{
		if (!chargingJump && !chargingEnding && !jumpingEnding)
		{
			setAnimation(animations[getItem().getType()][PHASE_FIRE]);
			animationPhase = PHASE_FIRE;
		}
	}

	public final void setTakeDamageAnim()
	{
		if (!chargingJump && !chargingEnding && !jumpingEnding)
		{
			// Uses playAnimationOnce, so a hit during a fire or another damage animation shows no
			// damage animation. endOfSpriteAnimation brings the stand animation back afterwards.
			playAnimationOnce(animations[getItem().getType()][PHASE_TAKE_DAMAGE]);
			animationPhase = PHASE_TAKE_DAMAGE;
		}
	}

	public final void setDieAnim()
	{
		if (!chargingJump && !chargingEnding && !jumpingEnding)
		{
			onceAnimating = false;
			setAnimation(animations[getItem().getType()][PHASE_DIE]);
			animationPhase = PHASE_DIE;
			walkButtonPressed = false;
			// Picks 1 or 2 at random to choose between the two death sounds.
			int rnd = Common.getRandomUInt(2) + 1;
			switch (rnd)
			{
				case 1:
					SoundManager.playSfx(R.raw.hrdina_smrt1);
					break;
				case 2:
					SoundManager.playSfx(R.raw.hrdina_smrt2);
					break;
			}
		}
	}
	
	
	public final void setJumpAnim()
	{
		// Starts on frame 1 with the frame delay cleared. From then on update steps the frames by
		// hand, because updateAnimation is skipped during the jump phase.
		if (animationPhase != PHASE_JUMP && !chargingEnding && !jumpingEnding)
		{
			setAnimation(animations[getItem().getType()][PHASE_JUMP]);
			animationPhase = PHASE_JUMP;
			getPlayer().setFrame(1);//jump up
			jumpFrameDelay = 0;
		}
	}

	public final void setPositionX(int x)
	{
		this.posX = x;
		// Rebuilds posXshifted from whole pixels, which drops any fractional remainder. It does
		// not refresh displayX, so callers follow with recalcPos.
		posXshifted = posX << 4;
	}
	
	public final void setPositionY(int y)
	{
		this.posY = y;
		this.displayY = y;
	}

	public final void heal(int amount)
	{
		life += amount;

		// Example: life 90, defaultLife 110 and heal 40 give 130, clamped to 110.
		if (life > defaultLife)
		{
			life = defaultLife;
		}

		// Shows image effect 277 slightly above the player, then refreshes the HUD health display.
		ScreenGame.getInstance().createImageEffect(posX, posY - 30, 277);
		ScreenGame.getInstance().refreshHudHealth();
	}

	public final void moveLeft()
	{
		// Ignored when dead, during any jump state, or while a play-once animation has disabled
		// walking.
		if (life <= 0 || jumping || chargingJump || chargingEnding || jumpingEnding || !allowWalk)
		{
			return;
		}

		walkButtonPressed = true;
		// Moves in fixed point, then recalcPos derives the pixel position. Clamping to 0 happens
		// after that, because the check needs the updated posX.
		posXshifted -= MOVE_SPEED;
		setDir((byte) 1);

		// Starts the run animation only when it is not already running, so its frame sequence is
		// not restarted on every call.
		if (animation != animations[getItem().getType()][PHASE_RUN])
		{
			setRunAnim();
		}

		recalcPos();
		if (posX <= 0)
		{
			setPositionX(0);
			recalcPos();
		}
	}
	
	/**
	 * In level types 5 and 20, specialDataPosX acts as a right-hand limit the player cannot cross.
	 */
	public final void checkCollisionWithNest()
	{
		if ((Levels.getCurrentLevelType() == 5 || Levels.getCurrentLevelType() == 20)
				&& (posX > ScreenGame.getInstance().specialDataPosX))
		{
			setPositionX(ScreenGame.getInstance().specialDataPosX);
			recalcPos();
		}
	}

	public final void moveRight()
	{
		if (life <= 0 || jumping || chargingJump || chargingEnding || jumpingEnding || !allowWalk)
		{
			return;
		}

		walkButtonPressed = true;
		posXshifted += MOVE_SPEED;
		setDir((byte) 0);

		if (animation != animations[getItem().getType()][PHASE_RUN])
		{
			setRunAnim();
		}

		recalcPos();
		// Clamps at the level width, then applies the extra limit for the special level types.
		if (posX >= Levels.getCurrentLevelWidth())
		{
			setPositionX(Levels.getCurrentLevelWidth());
			recalcPos();
		}
		
		checkCollisionWithNest();
	}
	
	public final void chargeJumpStart(boolean backJump)
	{
		// Rejects a new charge while dead, already jumping or charging, during takeoff, and on
		// jump frames 0 or 5 in the states listed, so a landing cannot be turned straight into a
		// new jump.
		if (life <= 0 || jumping || chargingEnding || chargingJump || 
				(animationPhase == PHASE_JUMP && 
						(
						(getPlayer().getCurrentFrame() == 5 && !chargingEnding && chargingJump && !jumping && !jumpingEnding) || 
						(getPlayer().getCurrentFrame() == 0 && !chargingEnding && !chargingJump && !jumping && !jumpingEnding) ||
						(getPlayer().getCurrentFrame() == 5 && !chargingEnding && !chargingJump && !jumping && jumpingEnding)
						)
				)
			)
		{
			return;
		}
		
		backJumping = backJump;
		chargingJump = true;
		chargingEnding = false;
		jumpingEnding = false;
		// Charging restarts from the lowest arc row each time.
		chargeJumpDuration = 0;
		setJumpAnim();
	}
	
	public final void chargeJumpStop()
	{
		// Ignored when dead or in the same frame and state combinations that block
		// chargeJumpStart, plus frame 1 with no jump active.
		if (life <= 0 || 
				(
				(getPlayer().getCurrentFrame() == 5 && !chargingEnding && chargingJump && !jumping && !jumpingEnding) || 
				(getPlayer().getCurrentFrame() == 0 && !chargingEnding && !chargingJump && !jumping && !jumpingEnding) ||
				(getPlayer().getCurrentFrame() == 5 && !chargingEnding && !chargingJump && !jumping && jumpingEnding) || 
				(getPlayer().getCurrentFrame() == 1 && !chargingEnding && !chargingJump && !jumping && !jumpingEnding) 
				)

			)
		{
			return;
		}
		
		// Only marks the release. The takeoff happens in update once frame 1 has been held for the
		// frame delay, and it then calls jump().
		chargingEnding = true;
		chargingJump = false;

		// With 15 rows, a charge below 15/6 = 2 shows the jump object and a charge above 15/2 = 7
		// hides it. Values from 2 to 7 leave it unchanged.
		if (chargeJumpDuration < precalculatedJumpPosX.length/6)
		{
			ScreenGame.getInstance().showJumpObj();
		}
		else if (chargeJumpDuration > precalculatedJumpPosX.length/2)
		{
			ScreenGame.getInstance().hideJumpObj();
		}
	}
	
	public final void jump()
	{
		if (life <= 0 || jumping)
		{
			return;
		}
		// Restarts the arc at the first step of the row picked by chargeJumpDuration.
		precalculatedJumpCounter = 0;
		jumping = true;
		jumpUp = true;
		jumpDown = false;
		// Picks 1 to 3 at random for one of three jump sounds.
		int rnd = Common.getRandomUInt(3) + 1;
		switch (rnd)
		{
			case 1:
				SoundManager.playSfx(R.raw.hrdina_skok1);
				break;
			case 2:
				SoundManager.playSfx(R.raw.hrdina_skok2);
				break;
			case 3:
				SoundManager.playSfx(R.raw.hrdina_skok3);
				break;
		}
		MainCanvas.getInstance().achivsController.checkRequirements(AchievementTypes.AT_JUMP, 1, null);
		// chargeJumpDuration is capped at length - 1, so this branch is reached only with a full
		// charge.
		if (chargeJumpDuration >= precalculatedJumpPosX.length-1)
		{
			MainCanvas.getInstance().achivsController.checkRequirements(AchievementTypes.AT_JUMP_LONGEST, 1, null);
		}
	}
	
	public final void doJump()
	{
		setJumpAnim();
	}
	
	int precalculatedJumpCounter = 0;
	int precalculatedJumpPosX[][];
	int precalculatedJumpPosY[][];
	//jump logic
	public final void updateJump()
	{
		// While charging, the arc row may still change, so no movement is applied yet.
		if (chargingJump)
		{
			return;
		}
		
	 	if (jumping)
		{
			// counter >> 1 makes each stored delta apply on two consecutive updates: counter
			// values 0 and 1 both use step 0. Subtracting moves the player up while deltas are
			// positive and down once they turn negative.
			setPositionY(posY - precalculatedJumpPosY[chargeJumpDuration][precalculatedJumpCounter>>1]);
			
			jumpOrientation = getSpriteOrientation();
			
			// A back jump reverses the facing direction only for this step's x movement.
			if (backJumping)
			{
				if (jumpOrientation == 0)
				{
					jumpOrientation = 1;
				}
				else
				{
					jumpOrientation = 0;
				}
			}
			
			if (jumpOrientation == 0)
			{
				setPositionX(posX + precalculatedJumpPosX[chargeJumpDuration][precalculatedJumpCounter>>1]);
			}
			else
			{
				setPositionX(posX - precalculatedJumpPosX[chargeJumpDuration][precalculatedJumpCounter>>1]);
			}
			
			if (posX <= 0)
			{
				setPositionX(0);
			}
			if (posX >= Levels.getCurrentLevelWidth())
			{
				setPositionX(Levels.getCurrentLevelWidth());
			}
			
			checkCollisionWithNest();
			
			// Switches to the falling frames once the step index reaches half the row length. The
			// "> 0" part stops a row of length 1 from starting in the falling half.
			if ((precalculatedJumpCounter >> 1) > 0 && precalculatedJumpCounter >> 1 >= (precalculatedJumpPosX[chargeJumpDuration].length >> 1))
			{
				jumpUp = false;
				jumpDown = true;			
			}
			
			// Landing snaps posY to the ground line and sets jumpingEnding. update then shows
			// frame 5 and finally calls forceStandAnim. The counter stops advancing once the
			// ground is reached.
			if (posY >= MainCanvas.mainPosY)
			{
				posY = MainCanvas.mainPosY;
				jumping = false;
				allowWalk = true;
				onceAnimating = false;
				chargingEnding = false;
				jumpingEnding = true;	
				updateAnimation();//so we get the last frame
			}
			else
			{
				precalculatedJumpCounter++;
			}
			
			recalcPos();
		}
	}
	
	public final boolean isJumping()
	{
		return jumping;
	}


	public final void releaseWalkButton()
	{
		// Keeps the walk flag set while walking is blocked, so a release during a fire or damage
		// animation does not cut that animation short.
		if (life > 0 && allowWalk)
		{
			walkButtonPressed = false;
			setStandAnim();
		}
	}

	/**
	 * Must be called after any change to posXshifted or the scroll. Example: posXshifted 6400 with
	 * scrollX 300 gives posX 400 and displayX 100.
	 */
	public final void recalcPos()
	{
		posX = (posXshifted >> 4);
		displayX = posX - ScreenGame.getInstance().scrollX;
		displayY = posY;
	}

	public final void fire(Enemy[] enemies)
	{
		
		// && binds tighter than ||. Ranged weapons (types other than 0, 1 and 2) can always fire,
		// while melee types need the cooldown timer to be gone.
		if ((life > 0) && ((getItem().getType() != 0) && (getItem().getType() != 2)
				&& (getItem().getType() != 1) || meeleDelay == null))
			if (!jumping && !chargingJump && !chargingEnding && !jumpingEnding && (animationPhase != PHASE_JUMP))
			{
				// Returns false while another play-once animation runs. In that case only the
				// return animation is set to stand.
				boolean ok = playAnimationOnce(animations[getItem().getType()][PHASE_FIRE]);

				if (ok == true)
				{
					animationPhase = PHASE_FIRE;
					// Overrides the animation saved by playAnimationOnce, so after firing the
					// player returns to stand even if they were running.
					lastAnimation = animations[getItem().getType()][PHASE_STAND];

					enemiesLen = enemies.length;
					this.enemies = enemies;

					int minEnemy = 1000000;
					int maxEnemy = -1000000;

					// Facing 0 searches to the right for the smallest posX at or beyond the
					// player. Any other facing searches to the left for the largest posX at or
					// before the player. Example: posX 400, facing 0 and enemies at 300, 450 and
					// 600 select 450.
					if (getSpriteOrientation() == 0)
					{
						minEnemy = 1000000;
						maxEnemy = minEnemy;
					}
					else
					{
						minEnemy = -1000000;
						maxEnemy = minEnemy;
					}
					
					// Type 7 searches both sides at once, with range filtering, and keeps the
					// nearest enemy on each side.
					if (getItem().getType() == 7)//double pistol shoots to both sides
					{
						minEnemy = 1000000;
						maxEnemy = -1000000;
					}
					Enemy nearestEnemy = null;
					Enemy nearestEnemy2 = null;
					for (int i = 0; i < enemiesLen; i++)
					{
						if (enemies[i] == null || !enemies[i].alive)
						{
							continue;
						}

						// For other weapons, range is not checked here. endOfSpriteAnimation
						// checks it when the shot lands.
						if (getItem().getType() == 7)//double pistol shoots to both sides
						{
							if (inRange(enemies[i].posX))
							{
								if (enemies[i].posX >= posX && enemies[i].posX < minEnemy)
								{
									minEnemy = enemies[i].posX;
									nearestEnemy = enemies[i];
								}
								if (enemies[i].posX <= posX && enemies[i].posX > maxEnemy)
								{
									maxEnemy = enemies[i].posX;
									nearestEnemy2 = enemies[i];
								}
							}
						}
						else if (getSpriteOrientation() == 0)
						{
							if (enemies[i].posX >= posX && enemies[i].posX < minEnemy)
							{
								minEnemy = enemies[i].posX;
								nearestEnemy = enemies[i];
							}
						}
						else
						{
							if (enemies[i].posX <= posX && enemies[i].posX > maxEnemy)
							{
								maxEnemy = enemies[i].posX;
								nearestEnemy = enemies[i];
							}
						}
					}
					// Damage is applied only when the fire animation ends, so targets are kept
					// here until then.
					closestEnemy = nearestEnemy;
					if (getItem().getType() == 7)
					{
						closestEnemy2 = nearestEnemy2;
					}
				}
				else
				{
					lastAnimation = animations[getItem().getType()][PHASE_STAND];
				}
			}
	}

	/**
	 * Nearest living enemy on either side of the player. Enemies locked by one of the two level
	 * companions are skipped when this object is not the companion, and a companion skips enemy
	 * type 4. Example: posX 400 with enemies at 430 and 380 gives distances 30 and 20, so 380 is
	 * returned. On equal distance the left-side enemy wins because the comparison is strict.
	 */
	final Enemy getClosestEnemy()
	{
		tmpClosestEnemy = null;
		tmpClosestEnemy2 = null;
		closestEnemyX = 1000000;
		closestEnemyX2 = -1000000;

		for (int i = 0; i < ScreenGame.getInstance().MAX_ENEMIES; i++)
		{
			if (ScreenGame.getInstance().enemies[i] == null || !ScreenGame.getInstance().enemies[i].alive)
			{
				continue;
			}
			
			if (this instanceof Companion && ScreenGame.getInstance().enemies[i].type == 4)
			{
				continue;
			}
			
			boolean enemyIsLocked = false;
			
			if (ScreenGame.getInstance().companion != null && this != ScreenGame.getInstance().companion
					&& ScreenGame.getInstance().companionsForLevel != null)
			{

				// Assumes companionsForLevel holds two entries whenever it is non-null.
				for (int c = 0; c < 2; c++)
				{
					if (ScreenGame.getInstance().companionsForLevel[c].lockedEnemy == ScreenGame.getInstance().enemies[i])
					{
						enemyIsLocked = true;
					}
				}
			}
				
			if (enemyIsLocked)
			{
				continue;
			}

			if (ScreenGame.getInstance().enemies[i].posX >= posX && ScreenGame.getInstance().enemies[i].posX < closestEnemyX)
			{
				closestEnemyX = ScreenGame.getInstance().enemies[i].posX;
				tmpClosestEnemy = ScreenGame.getInstance().enemies[i];
			}
			if (ScreenGame.getInstance().enemies[i].posX <= posX && ScreenGame.getInstance().enemies[i].posX > closestEnemyX2)
			{
				closestEnemyX2 = ScreenGame.getInstance().enemies[i].posX;
				tmpClosestEnemy2 = ScreenGame.getInstance().enemies[i];
			}

		}

		if (tmpClosestEnemy2 == null && tmpClosestEnemy != null)
		{
			return tmpClosestEnemy;
		}
		if (tmpClosestEnemy == null && tmpClosestEnemy2 != null)
		{
			return tmpClosestEnemy2;
		}
		if (tmpClosestEnemy != null && tmpClosestEnemy2 != null)
		{
			if (Math.abs(tmpClosestEnemy.posX - posX) < Math.abs(tmpClosestEnemy2.posX - posX))
			{
				return tmpClosestEnemy;
			}
			else
			{
				return tmpClosestEnemy2;
			}
		}
		// No eligible enemy on either side.
		return null;
	}

	Enemy[] enemies;
	int closestEnemyX = 0;
	int closestEnemyX2 = 0;
	
	public final void doActualDamage()
	{
	}
	
	private boolean enemyHit = false;
	/**
	 * Records the hit for the hit sounds in endOfSpriteAnimation and passes the player's x as the
	 * source position.
	 */
	public void doDamageToEnemy(Enemy enemy, PickableWeaponItem withItem)
	{
		if (enemy != null)
		{
			enemyHit = true;
			enemy.takeDamage(withItem.getDamage(), withItem, posX);
		}
	}
	
	public final void takeDamageWithKnockback(int dmg, int fromPosX)
	{
		takeDamage(dmg, false);
	}

	public final void takeDamage(int dmg, boolean fromReviveChance)
	{
		// While the revive timer runs, only damage from the revive chance path gets through.
		if (ScreenGame.getInstance()!= null && ScreenGame.getInstance().reviveTimer != null && !fromReviveChance)//ignore damage while the revive timer runs
		{
			return;
		}
		
		if (jumping)
		{
			return;
		}

		// The first lethal hit, taken while the special target still has life, does not reduce
		// life. It plays a hit sound and calls playerIsGoingToDie. Example: life 20 and dmg 30 go
		// here once. The next lethal hit takes the branch below and kills the player.
		if (life - dmg <= 0 && !fromReviveChance && life != 0 && ScreenGame.getInstance().specialDataObjectLife > 0 && continueWindowAllowed)
		{
			int rnd = Common.getRandomUInt(2);
			switch (rnd)
			{
				case 0:
					SoundManager.playSfx(R.raw.zasah_muz1);
					break;
				case 1:
					SoundManager.playSfx(R.raw.zasah_muz2);
					break;
			}
			continueWindowAllowed = false;
			ScreenGame.getInstance().playerIsGoingToDie();
		}
		else if (life > 0 || fromReviveChance)
		{
			// An active adrenaline timer blocks damage entirely.
			if (ScreenGame.getInstance().adrenalineTimer != null)
			{
				return;
			}
			if (jumping && !fromReviveChance)
			{
				return;
			}
			
			int rnd = Common.getRandomUInt(2);
			switch (rnd)
			{
				case 0:
					SoundManager.playSfx(R.raw.zasah_muz1);
					break;
				case 1:
					SoundManager.playSfx(R.raw.zasah_muz2);
					break;
			}

			life -= dmg;

			if (ScreenGame.getInstance() != null)
			{
				// Shows the health display for 2000 ms under tag 12. An existing timer is reset
				// instead of being replaced.
				if (ScreenGame.getInstance().showHealthTimer == null)
					ScreenGame.getInstance().showHealthTimer = new Timer(2000, ScreenGame.getInstance(), 12);
				else
					ScreenGame.getInstance().showHealthTimer.reset(2000, ScreenGame.getInstance(), 12);
				ScreenGame.getInstance().showHealthTimer.start();
			}

			// Life is clamped to 0 and the end delay timer is restarted. Example: life 100 and dmg
			// 30 leave 70, which plays the damage animation and creates blood instead.
			if (life <= 0)
			{
				life = 0;
				setDieAnim();
				if (ScreenGame.getInstance().endDelayFixTimer == null)
					ScreenGame.getInstance().endDelayFixTimer = new Timer(2000);
				else
					ScreenGame.getInstance().endDelayFixTimer.reset(2000);
				ScreenGame.getInstance().endDelayFixTimer.start();
			}
			else
			{
				setTakeDamageAnim();
				ScreenGame.getInstance().bm.createBlood(posX, displayY, 3, this);
			}

			ScreenGame.getInstance().refreshHudHealth();
		}
	}

	/**
	 * Per-frame step. In order, it adjusts speed, steps the jump frames, updates the melee
	 * cooldown and the charge level, moves along the jump arc, creates molotov explosions,
	 * advances the animation, and plays footstep and weapon sounds.
	 */
	public void update()
	{
		if (ScreenGame.getInstance().rm != null)
		{
			if (ScreenGame.getInstance().rm.collides(this))
			{
				// Recomputed each frame from DEFAULT_SPEED, so leaving the rm area restores full
				// speed at once.
				MOVE_SPEED = DEFAULT_SPEED / 2;
			}
			else
			{
				MOVE_SPEED = DEFAULT_SPEED;
			}
		}
		
		if (animationPhase == PHASE_JUMP && !chargingJump)
		{
			// Rising: frame 1 goes to 2 and then to 3, each after the frame delay.
			if (jumpUp)
			{
				if (getPlayer().getCurrentFrame() == 1 && jumpFrameDelay >= jumpFrameMaxDelay)
				{
					getPlayer().setFrame(2);//up
					jumpFrameDelay = 0; //do delay
				}
				if (getPlayer().getCurrentFrame() == 2 && jumpFrameDelay >= jumpFrameMaxDelay)
				{
					getPlayer().setFrame(3);//full up
					jumpFrameDelay = 0; //do delay
				}
			}
			
			// After the charge is released, frame 1 held for the delay triggers the actual
			// takeoff.
			if (!jumping && getPlayer().getCurrentFrame() == 1 && jumpFrameDelay >= jumpFrameMaxDelay)//handle jump only when charging ended
			{
				chargingEnding = false;
				jump();
				jumpFrameDelay = 0; //do delay
			}

			
			// This check comes before the frame 3 to 5 step, so frame 5 appears for at least two
			// updates before the landing sound and the return to stand.
			if (!jumping && jumpDown && getPlayer().getCurrentFrame() == 5 && jumpFrameDelay >= jumpFrameMaxDelay)//prevent false updates
			{
				jumpingEnding = false;
				SoundManager.playSfx(R.raw.hrdina_dopad1);
				forceStandAnim();
			}
			
			if (!jumping && jumpDown && getPlayer().getCurrentFrame() == 3 && jumpFrameDelay >= jumpFrameMaxDelay)
			{
				getPlayer().setFrame(5);//down
				jumpFrameDelay = 0; //do delay
			}
			jumpFrameDelay++;
		}
		
		if (meeleDelay != null)
		{
			meeleDelay.update();
		}

		// Stops one below maxChargeDuration, so the value stays a valid row index for the jump
		// arrays.
		if (chargingJump && chargeJumpDuration < maxChargeDuration-1)
		{
			if (chargingJumpDelayCounter < chargingJumpMaxDelay)
			{
				chargingJumpDelayCounter++;
			}
			else
			{
				chargingJumpDelayCounter = 0;
				chargeJumpDuration++;
			}
		}
		
		updateJump();
		
		// For every update of the molotov fire animation that has collision rect 0, an explosion
		// is created at the rect's centre in world coordinates. Example: posX 500 and rect {-10,
		// -40, 20, 30} give x = 500 - 10 + 10 = 500 and y = posY - 40 + 15.
		if ((onceAnimating) && (animation == ANIMATION_FIRE_MOLOTOV))
		{
			explosionRect = getPlayer().getCollisionRect(0);
			if (explosionRect != null)
				ScreenGame.getInstance().em.createExplosion(posX + explosionRect[0] + (explosionRect[2] >> 1),
															posY + explosionRect[1] + (explosionRect[3] >> 1));
		}
		if (animationPhase != PHASE_JUMP)
		{
			// Jump frames are stepped by hand above, so the normal animation update is skipped
			// during the jump phase.
			isNotdelayed = updateAnimation();
		}
		
		if ((animationPhase == PHASE_RUN) && isNotdelayed)
		{
			// Footsteps fall on run frames 0 and 3 and only when updateAnimation returned true.
			// sfxGate alternates between the two sounds.
			if ((getPlayer().getCurrentFrame() == 0 || (getPlayer().getCurrentFrame() == 3)))
			{
				if (sfxGate)
				{
					SoundManager.playSfx(R.raw.krok_pisek1);
					
				}
				else
				{
					SoundManager.playSfx(R.raw.krok_pisek2);
				}

				sfxGate = !sfxGate;
			}
		}

		
		
			// Each ranged weapon and swing sound plays on the second-to-last fire frame. The axe's
			// impact sound instead plays on the last frame at delay 2, and only if willHit finds a
			// target.
			if (animationPhase == PHASE_FIRE && isNotdelayed == true && getPlayer().getCurrentFrame() == getPlayer().getFrameCount() - 2)
			{
				// 2 frames before end of shooting animation
				switch (animation)
				{
					case ANIMATION_FIRE_PALICA:
						SoundManager.playSfx(R.raw.palica_svih);
						break;
					case ANIMATION_FIRE_SEKERA:
						SoundManager.playSfx(R.raw.sekera_svih);
						break;
					case ANIMATION_FIRE_RUMCAJS:
						SoundManager.playSfx(R.raw.kulovnice1);
						doShakeBasedOnWeapon();
						break;
					case ANIMATION_FIRE_PISTOL:
						SoundManager.playSfx(R.raw.pistole2);
						doShakeBasedOnWeapon();
						break;
					case ANIMATION_FIRE_DVOJ_PISTOL:
						SoundManager.playSfx(R.raw.dvojita_pistol1);
						doShakeBasedOnWeapon();
						break;
					case ANIMATION_FIRE_PUSKA:
						SoundManager.playSfx(R.raw.puska1);
						doShakeBasedOnWeapon();
						break;
				}
			}
			else if (animationPhase == PHASE_FIRE && !isNotdelayed && animation == ANIMATION_FIRE_SEKERA && getPlayer().getCurrentFrame() == getPlayer().getFrameCount() - 1
					&& getPlayer().getCurrentDelay() == 2)
			{

				// willHit can set closestEnemy to null, which also changes what
				// endOfSpriteAnimation will damage.
				if (willHit(ANIMATION_FIRE_SEKERA))
				{
					SoundManager.playSfx(R.raw.sekyra1);
					doShakeBasedOnWeapon();
				}
			}
	}

	/**
	 * Only the player shakes the screen, and only when MainCanvas.JUICY is set. Types 3, 4, 5 and
	 * 7 give a small shake in the facing direction, type 6 a small shake with direction -1, and
	 * type 8 a larger 6 by 6 shake with false and -1. Melee types 0 to 2 give none.
	 */
	private void doShakeBasedOnWeapon()
	{
		if (!(this instanceof Companion) && MainCanvas.JUICY)
		{
			switch(getItem().getType())
			{
				case 3:
					ScreenGame.getInstance().shake(3, 3, true, getSpriteOrientation());	
					break;
				case 4:	
				case 5:	
					ScreenGame.getInstance().shake(3, 3, true, getSpriteOrientation());	
					break;
				case 6:
					ScreenGame.getInstance().shake(3, 3, true, -1);	
					break;
				case 7:
					ScreenGame.getInstance().shake(3, 3, true, getSpriteOrientation());	
					break;
				case 8:
					ScreenGame.getInstance().shake(6, 6, false, -1);	
					break;
			}
		}
	}
	
	public void paint(Graphics g)
	{
		paintAnimation(g);
	}
	
	@Override
	public final void updateSpritePosition(int deltaX, int deltaY)
	{
	}

	/**
	 * Returns false for the player. inRange gives a different range when this returns true.
	 */
	boolean isCompanion()
	{
		return false;
	}
	
	/**
	 * The player uses the full weapon range. A companion gets the full range only while a
	 * bossPlayer exists and half otherwise. Example: range 200 lets a companion without a boss
	 * reach 100.
	 */
	boolean inRange(int x)
	{
		boolean inRange = false;

		if (!isCompanion())
		{
			if (Math.abs(x - posX) <= getItem().getRange())
			{
				inRange = true;
			}
		}
		else
		{
			if (ScreenGame.getInstance() != null && ScreenGame.getInstance().bossPlayer != null)
			{
				if (Math.abs(x - posX) <= getItem().getRange())
				{
					inRange = true;
				}
			}
			else if (Math.abs(x - posX) <= (getItem().getRange() / 2))
			{
				inRange = true;
			}
		}

		return inRange;
	}

	// calculate x poz in range of object (used for boss with meeele weapons)
	final boolean inRangeOfCentered(int x, int w2)
	{
		// Interval overlap between the target span x±w2 and the weapon reach posX±range. The last
		// clause also matches when the player stands inside the target. Example: posX 100, range
		// 50, x 180 and w2 40 give 140 <= 150 and 220 >= 50, so the result is true.
		return (((x - w2) <= (posX + getItem().getRange())) && ((x + w2) >= (posX - getItem().getRange())))
			   || (((x - w2) <= (posX - getItem().getRange())) && ((x + w2) >= (posX + getItem().getRange())))
			   || ((posX > (x - w2)) && (posX < (x + w2)));
	}

	/**
	 * Hook that decides whether a shot spends ammo. It is not final, so subclasses can change it.
	 * Here every shot spends ammo.
	 */
	public boolean reduceAmmo()
	{
		return true;
	}

	/**
	 * Uses the same targeting rules as the generic branch of endOfSpriteAnimation but applies no
	 * damage. Like that branch, it clears closestEnemy when the special target lies between the
	 * player and that enemy.
	 */
	public final boolean willHit(int animationID)
	{
		boolean retVal = false;

		if (animationID == animations[getItem().getType()][PHASE_FIRE])
		{
			if (closestEnemy == null)
			{
				if (ScreenGame.getInstance().specialDataIndex != -1
						&& (ScreenGame.getInstance().specialDataType == 2 || ScreenGame.getInstance().specialDataType == 3))
				{
					if (!getItem().isMeele())
					{
						if (inRange(ScreenGame.getInstance().specialDataPosX))
						{
							if (getSpriteOrientation() == 1
									&& posX > ScreenGame.getInstance().specialDataPosX)
							{
								retVal = true;
							}

							if (getSpriteOrientation() == 0
									&& posX < ScreenGame.getInstance().specialDataPosX)
							{
								retVal = true;
							}
						}
					}
					else
					{
						if (inRangeOfCentered(ScreenGame.getInstance().specialDataPosX, ScreenGame.getInstance().bigBossW2))
						{
							retVal = true;
						}
					}
				}

			}
			else
			{
				if (ScreenGame.getInstance().specialDataIndex != -1
						&& (ScreenGame.getInstance().specialDataType == 2 || ScreenGame.getInstance().specialDataType == 3))
				{
					if (!getItem().isMeele())
					{
						if (inRange(ScreenGame.getInstance().specialDataPosX))
						{
							if (getSpriteOrientation() == 1
									&& ScreenGame.getInstance().specialDataPosX > closestEnemy.posX
									&& ScreenGame.getInstance().specialDataPosX < posX)
							{
								retVal = true;
								closestEnemy = null;
							}

							if (getSpriteOrientation() == 0
									&& ScreenGame.getInstance().specialDataPosX < closestEnemy.posX
									&& ScreenGame.getInstance().specialDataPosX > posX)
							{

								retVal = true;
								closestEnemy = null;
							}
						}
					}
					else
					{
						if (inRangeOfCentered(ScreenGame.getInstance().specialDataPosX, ScreenGame.getInstance().bigBossW2))
						{
							retVal = true;
							closestEnemy = null;
						}
					}

				}
			}

			if (closestEnemy != null && inRange(closestEnemy.posX))
			{
				retVal = true;
			}
		}

		return retVal;
	}

	/**
	 * Animation restored when a play-once animation ends. -1 means none is pending.
	 */
	private int lastAnimation = -1;
	public boolean onceAnimating = false;
	
	/**
	 * Called when a sprite animation finishes. Only play-once animations get here. A finished fire
	 * animation applies the weapon's effect, spends ammo and plays the hit sound, then the saved
	 * animation comes back and the melee cooldown starts.
	 */
	@Override
	public final void endOfSpriteAnimation(int animationID)
	{
		//closest enemy is hit
		enemyHit = false;
		if (onceAnimating)
		{
			if (animationID == animations[getItem().getType()][PHASE_FIRE])
			{
				// Type 8 damages every living enemy in range on both sides, plus the special
				// target if it is in range.
				if (getItem().getType() == 8)
				{
					for (int i = 0; i < enemiesLen; i++)
					{
						if (enemies[i] == null || !enemies[i].alive)
						{
							continue;
						}

						if (inRange(enemies[i].posX))
						{
							doDamageToEnemy(enemies[i], getItem());
						}
					}

					if (ScreenGame.getInstance().specialDataIndex != -1
							&& (ScreenGame.getInstance().specialDataType == 2 || ScreenGame.getInstance().specialDataType == 3))
					{
						if (inRange(ScreenGame.getInstance().specialDataPosX))
						{
							specialDataTakeDamage();
							enemyHit = true;
						}
					}
					if (reduceAmmo())
					{
						getItem().reduceAmmo(1);
					}
				}
				else if (getItem().getType() == 5)
				{
					for (int i = 0; i < enemiesLen; i++)
					{
						if (enemies[i] == null || !enemies[i].alive)
						{
							continue;
						}

						if (enemies[i].displayX >= -30 && enemies[i].displayX <= 830)
						{
							if (inRange(enemies[i].posX))
							{
								if (getSpriteOrientation() == 1 && posX > enemies[i].posX)
								{
									doDamageToEnemy(enemies[i], getItem());
								}

								if (getSpriteOrientation() == 0 && posX < enemies[i].posX)
								{
									doDamageToEnemy(enemies[i], getItem());
								}
							}
						}
					}

					if (ScreenGame.getInstance().specialDataIndex != -1
							&& (ScreenGame.getInstance().specialDataType == 2 || ScreenGame.getInstance().specialDataType == 3))
					{
						if (inRange(ScreenGame.getInstance().specialDataPosX))
						{
							if (getSpriteOrientation() == 1 && posX > ScreenGame.getInstance().specialDataPosX)
							{
								specialDataTakeDamage();
								enemyHit = true;
							}

							if (getSpriteOrientation() == 0 && posX < ScreenGame.getInstance().specialDataPosX)
							{
								specialDataTakeDamage();
								enemyHit = true;
							}
						}
					}

					if (reduceAmmo())
					{
						getItem().reduceAmmo(1);
					}
				}
				else if (getItem().getType() == 7)
				{
					if (ScreenGame.getInstance().specialDataIndex != -1
							&& (ScreenGame.getInstance().specialDataType == 2 || ScreenGame.getInstance().specialDataType == 3))
					{
						if (inRange(ScreenGame.getInstance().specialDataPosX))
						{
							if (ScreenGame.getInstance().specialDataPosX < posX)
							{
								if (closestEnemy != null && inRange(closestEnemy.posX))
								{
									doDamageToEnemy(closestEnemy, getItem());
								}
								if ((closestEnemy2 != null && ScreenGame.getInstance().specialDataPosX > closestEnemy2.posX) || closestEnemy2 == null)
								{
									specialDataTakeDamage();
									enemyHit = true;
								}
								else if (closestEnemy2 != null && inRange(closestEnemy2.posX))
								{
									doDamageToEnemy(closestEnemy2, getItem());
								}
							}
							else
							{
								if (closestEnemy2 != null && inRange(closestEnemy2.posX))
								{
									doDamageToEnemy(closestEnemy2, getItem());
								}
								if ((closestEnemy != null && ScreenGame.getInstance().specialDataPosX < closestEnemy.posX) || closestEnemy == null)
								{
									specialDataTakeDamage();
									enemyHit = true;
								}
								else if (closestEnemy != null && inRange(closestEnemy.posX))
								{
									doDamageToEnemy(closestEnemy, getItem());
								}
							}
						}
						else
						{
							if (closestEnemy != null && inRange(closestEnemy.posX))
							{
								doDamageToEnemy(closestEnemy, getItem());
							}
							if (closestEnemy2 != null && inRange(closestEnemy2.posX))
							{
								doDamageToEnemy(closestEnemy2, getItem());
							}
						}
					}
					else
					{
						if (closestEnemy != null && inRange(closestEnemy.posX))
						{
							doDamageToEnemy(closestEnemy, getItem());
						}
						if (closestEnemy2 != null && inRange(closestEnemy2.posX))
						{
							doDamageToEnemy(closestEnemy2, getItem());
						}
					}
					if (reduceAmmo())
					{
						getItem().reduceAmmo(2);
					}
				}
				else
				{
					// Other weapons hit one target. A ranged shot damages the special target when
					// it is in range on the facing side and, if an enemy was chosen, lies between
					// the player and that enemy. That clears closestEnemy so only one thing is
					// hit. Melee uses the centred overlap test instead.
					if (closestEnemy == null)
					{
						if (ScreenGame.getInstance().specialDataIndex != -1
								&& (ScreenGame.getInstance().specialDataType == 2 || ScreenGame.getInstance().specialDataType == 3))
						{
							if (!getItem().isMeele())
							{
								if (inRange(ScreenGame.getInstance().specialDataPosX))
								{
									if (getSpriteOrientation() == 1
											&& posX > ScreenGame.getInstance().specialDataPosX)
									{
										specialDataTakeDamage();
										enemyHit = true;
									}

									if (getSpriteOrientation() == 0
											&& posX < ScreenGame.getInstance().specialDataPosX)
									{
										specialDataTakeDamage();
										enemyHit = true;
									}
								}
							}
							else
							{
								if (inRangeOfCentered(ScreenGame.getInstance().specialDataPosX, ScreenGame.getInstance().bigBossW2))
								{
									specialDataTakeDamage();
									enemyHit = true;
								}
							}

						}

					}
					else
					{
						if (ScreenGame.getInstance().specialDataIndex != -1
								&& (ScreenGame.getInstance().specialDataType == 2 || ScreenGame.getInstance().specialDataType == 3))
						{
							if (!getItem().isMeele())
							{
								if (inRange(ScreenGame.getInstance().specialDataPosX))
								{
									if (getSpriteOrientation() == 1
											&& ScreenGame.getInstance().specialDataPosX > closestEnemy.posX
											&& ScreenGame.getInstance().specialDataPosX < posX)
									{
										specialDataTakeDamage();
										enemyHit = true;
										closestEnemy = null;
									}

									if (getSpriteOrientation() == 0
											&& ScreenGame.getInstance().specialDataPosX < closestEnemy.posX
											&& ScreenGame.getInstance().specialDataPosX > posX)
									{
										specialDataTakeDamage();
										enemyHit = true;
										closestEnemy = null;
									}
								}
							}
							else
							{
								if (inRangeOfCentered(ScreenGame.getInstance().specialDataPosX, ScreenGame.getInstance().bigBossW2))
								{
									specialDataTakeDamage();
									enemyHit = true;
									closestEnemy = null;
								}
							}

						}
					}

					if (closestEnemy != null && inRange(closestEnemy.posX))
					{
						doDamageToEnemy(closestEnemy, getItem());
					}
					if (reduceAmmo())
					{
						getItem().reduceAmmo(1);
					}
				}
				
				// Types 0 and 1 play a hit sound only when something was hit, and type 1 plays a
				// swing otherwise. Types 6 and 8 always play their sound and shake.
				switch (getItem().getType())
				{
					case 0:
						if (enemyHit)
						{
							switch(Common.getRandomUInt(2))
							{
								case 0:
									SoundManager.playSfx(R.raw.palice1);
									break;
								case 1:
									SoundManager.playSfx(R.raw.palice2);
									break;
							}
							doShakeBasedOnWeapon();
						}
						break;
					case 1:
						if (enemyHit)
						{
							SoundManager.playSfx(R.raw.uder_kaktusem1);
							doShakeBasedOnWeapon();
						}
						else
						{
							SoundManager.playSfx(R.raw.palica_svih);
						}
						break;
					case 6:
						SoundManager.playSfx(R.raw.kulomet1);
						doShakeBasedOnWeapon();
						break;
					case 8:
						SoundManager.playSfx(R.raw.vybuch1);
						doShakeBasedOnWeapon();
						break;	
				}
			}
			
			// An empty ranged weapon is replaced by the default type 0. The stand animation of row
			// 0 becomes the return animation so it matches the new weapon.
			if (getItem().getAmmo() <= 0 && !getItem().isMeele())
			{
				pickedItem = null;
				pickedItem = new PickableWeaponItem(0, 0);
				pickedItem.forcePick();
				
				if (ScreenGame.getInstance().weaponPickableItem != null)
				{
					ScreenGame.getInstance().weaponPickableItem.rerollType();
				}
					
				lastAnimation = animations[0][0];
				SoundManager.playSfx(R.raw.kohoutek1);
			}
			// Restores the animation saved when this play-once animation started and makes walking
			// possible again.
			setAnimation(lastAnimation);
			lastAnimation = -1;
			allowWalk = true;
			onceAnimating = false;

			if (animationID == animations[getItem().getType()][PHASE_TAKE_DAMAGE]
					&& ScreenGame.getInstance().isButtonPressed(0))
			{
				setStandAnim();
			}
			else if (animationID == animations[getItem().getType()][PHASE_TAKE_DAMAGE]
					&& !ScreenGame.getInstance().isButtonPressed(0))
			{
				setStandAnim();
			}
			
			// Melee types start their cooldown, reusing the existing Timer if there is one. fire
			// stays blocked for these types until fireTimer clears it.
			if (getItem().getType() == 0 || getItem().getType() == 2
					|| getItem().getType() == 1)
			{
				int currentDelay = 0;
				
				if (getItem().getType() == 0)
				{
					currentDelay = MEELE_DELAY_PALICA;
				}

				if (getItem().getType() == 2)
				{
					currentDelay = MEELE_DELAY_SEKERA;
				}
				
				if (getItem().getType() == 1)
				{
					currentDelay = MEELE_DELAY_KAKTUS;
				}
					
				if (meeleDelay != null)
				{
					meeleDelay.reset(currentDelay, this);
				}
				else
				{
					meeleDelay = new Timer(currentDelay, this);
				}
				meeleDelay.start();//set new delayed tiemr
			}
		}
	}

	/**
	 * Damages the special target only when ScreenGame.inBossRange accepts the player's x. A
	 * companion deals a third, so damage 10 takes off 3. Type 3 targets bleed with a random
	 * animation from the weapon's row in Enemy.weaponDamageBloodAnimation, and type 2 targets play
	 * a different hit sound.
	 */
	private void specialDataTakeDamage()
	{
		if (ScreenGame.getInstance().inBossRange(posX))
		{
			if (!isCompanion())
			{
				ScreenGame.getInstance().specialDataObjectLife -= getItem().getDamage();
			}
			else
			{
				ScreenGame.getInstance().specialDataObjectLife -= getItem().getDamage() / 3;
			}

			ScreenGame.getInstance().shakeNest();
			
			if (ScreenGame.getInstance().specialDataType == 2 || ScreenGame.getInstance().specialDataType == 3)
			{
				if (ScreenGame.getInstance().specialDataType == 3)
				{
					SoundManager.playSfx(R.raw.zasah_boss_mix1);

					ScreenGame.getInstance().bm.createBlood(ScreenGame.getInstance().specialDataPosX, MainCanvas.mainPosY - 4, Enemy.weaponDamageBloodAnimation[getItem().getType()][Common.getRandomUInt(Enemy.weaponDamageBloodAnimation[getItem().getType()].length)], this);
					ScreenGame.getInstance().specialDataHit = true;
				}
				else
				{
					SoundManager.playSfx(R.raw.zasah_kamen1);
				}
			}
		}
	}

	/**
	 * Refuses while another play-once animation runs. Otherwise it saves the current animation for
	 * endOfSpriteAnimation to restore and blocks walking until then.
	 */
	public final boolean playAnimationOnce(int idx)
	{
		boolean played = false;

		if (!onceAnimating)
		{
			onceAnimating = true;
			allowWalk = false;
			lastAnimation = animation;
			setAnimation(idx);
			played = true;
		}

		return played;
	}

	@Override
	public final int getSpriteAnimationX()
	{
		return displayX;
	}

	/**
	 * Keeps posY on the ground line except during a jump. The returned displayY is the value last
	 * set by setPositionY or recalcPos.
	 */
	@Override
	public final int getSpriteAnimationY()
	{
		//keep on the ground while not jumping
		if (!jumping)
			posY =  MainCanvas.mainPosY;
		return displayY;
	}

	/**
	 * Returns to the start position with rank-based life and all jump and walk flags cleared.
	 * Clearing pickedItem makes getItem create a fresh type 0 weapon on its next call.
	 */
	public final void reset()
	{
		life = (MainCanvas.getInstance().achivsController.getCurrentRankLevel() - 1) * RANK_LIFE_MULTIPLIER + 100;
		defaultLife = (MainCanvas.getInstance().achivsController.getCurrentRankLevel() - 1) * RANK_LIFE_MULTIPLIER + 100;
		pickedItem = null;
		posX = startX;
		posXshifted = posX << 4;
		displayX = posX - ScreenGame.getInstance().scrollX;
		posY = MainCanvas.mainPosY;
		displayY = posY;
		onceAnimating = false;
		jumping = false;
		chargingJump = false;
		chargingEnding = false;
		jumpingEnding = false;
		walkButtonPressed = false;
		allowWalk = true;
	}

	/**
	 * Callback for the melee Timer, which is created with this object as its delegate. Dropping
	 * the timer lets fire start melee weapons again.
	 */
	@Override
	public final void fireTimer(int tag)
	{
		meeleDelay = null;
	}
	
	/**
	 * Drops the held weapon, the explosion rect and the cooldown timer.
	 */
	public void release()
	{
		pickedItem = null;
		explosionRect = null;
		meeleDelay = null;
	}
}
