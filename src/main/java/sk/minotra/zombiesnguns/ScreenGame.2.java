package sk.minotra.zombiesnguns;

import android.annotation.SuppressLint;
import java.util.Vector;
import javax.microedition.lcdui.Image;
import sk.minotra.zombiesnguns.animations.MSimpleAnimationPlayer;
import sk.minotra.zombiesnguns.screen.IScreen;
import sk.minotra.zombiesnguns.util.Rectangle;

/**
 * The game screen. Holds the boss, voz, shaking, HUD and image effect state.
 */
@SuppressLint("UseValueOf")
public class ScreenGame implements IScreen , EventsDelegate, TimerDelegate
{
	public MainCanvas 				mc 							= null;

	int								MAX_ENEMIES =  20;

	/**
	 * The inner arrays are allocated but every Image entry starts as null.
	 */
	public Image [][][]				weaponsUpgradeImages		= new Image[4][4][2];
	public Image [][][]				zombiesBossImages			= new Image[5][2][2];

	/**
	 * A mutable char array rather than a String, so writing into it changes the "00:00" text for
	 * every later reader.
	 */
	char[]nullTime = "00:00".toCharArray();

	/** zombias remaining to zabit vo levele */
	public int 						zombiesRemaining 			= 0;
	StringBuffer sb = new StringBuffer();

	public DecorObjects 			decorVzadu 					= null;
	public DecorObjects 			decorVpredu 				= null;

	Image sipkaLeft  = null;
	Image sipkaRight = null;
	Image sipkaDown  = null;

	int 							specialDataIndex 			= -1;
	int 							specialDataIndex2 			= -1;
	public int 						specialDataPosX 			= -1;
	public int 						specialDataW2 				= -1;
	public int 						specialDataType 			= 0;
	public int						specialDataObjectMaxLife	= 300;
	public int						specialDataObjectLife		= 300;

	MSimpleAnimationPlayer  		specialHviezdicky 			= null;
	MSimpleAnimationPlayer 			vozPlayer 					= null;
	public MSimpleAnimationPlayer 	bossPlayer 					= null;
	MSimpleAnimationPlayer 			prachPlayer 				= null;

	boolean 						bossOnceAnimating 			= false;
	int 							bossPhase 					= 0;
	int 							bossAnimationIdx 			= 0;
	int 							lastBossAnimation 			= 0;
	Timer 							bossAttackDelay 			= null;
	int 							shakingY 					= 0;
	int 							shakingX 					= 0;
	int 							shakingCounterX 			= -1;
	int 							shakingCounterY 			= -1;
	boolean 						shaking 					= false;
	int 							earthShaking 				= 0;
	boolean 						smallShake 					= false;
	int 							shakeDir 					= -1;
	boolean 						shakingBossBody 			= false;
	int 							shakingBossBodyX 			= 0;
	int 							shakingBossBodyY 			= 0;

	boolean 						shakingBar 					= false;
	int 							shakingBarX 				= 0;
	int 							shakingBarY 				= 0;
	int 							shakingBarCounter 			= 0;

	int 							shakingNestY 				= 0;
	int 							shakingNestX 				= 0;
	int 							shakingNestCounter 			= -1;
	boolean 						shakingNest 				= false;
	boolean 						specialDataHit 				= false;

	int 							shakingVozY 				= 0;
	int 							shakingVozX 				= 0;
	int 							shakingVozCounter 			= -1;
	boolean 						shakingVoz 					= false;

	boolean							bossDeathPlayed				= false;
	Timer 							  vozDelay 					= null;

	int 							  vozSekeraRange 	= 0;
	int 							  vozPuskaRange 	= 0;

	int								vozCurrentWeapon	= 0;
	int								vozCurrentRange 	= 0;
	

	int								bigBossH 			= 0;
	public int 						bigBossW2 			= 0;

	boolean							helpShouted			= false;
	float								tmpX 					= 0;
	final float 				  			lerp 					= 0.2f;

	int 								scrollTargetX 		= 0;
	int 								orientationSign 		= 1;

	boolean							playRoosterSound = true;

	int								typeOfGoingToDie 	= -1;
	ShopItem							reviveAdrenaline 	= null;

	Vector<Integer>				explosionsPositionsX = new Vector<Integer>();
	Vector<Integer>				explosionsPositionsY = new Vector<Integer>();

	public int 							vozAnimation 				= 0;
	int 							closestEnemyToVozX = 1000000;
	Enemy							closestEnemyToVoz = null;
	boolean 						vozOnceAnimating 			= false;
	int 							vozAnimationIdx 			= 0;
	int 							lastVozAnimation 			= 0;

	Enemy							tmpClosestVozEnemy = null;
	Enemy							tmpClosestVozEnemy2 = null;

	public int									cestaLayerTopY					= 0;
	int								specialDataHealthBarWidth	= 0;
	int								specialDataHealthBarHeight	= 5;
	int								color_OLIVE_GREEN	= 0x687A26;

	
	boolean							bloodOnFloor = false;
	/**
	 * Sized once from MAX_ENEMIES when the object is built; field initializers run in source
	 * order, so this sees 20. Changing MAX_ENEMIES afterwards does not resize the array.
	 */
	boolean[]						rihanicaOnFloor = new boolean[MAX_ENEMIES];

	int								jumpChargingBarWidth;
	Rectangle						jumpObjectiveHackHudClip = null;
	Rectangle 						jumpObjectiveHack 	= null;
	private int middleOffset, horyOffset ;
	int coinsBgW = 0;
	boolean 						goingRight = true;
	int								arrowHGoingOffset  = 0, arrowHGoingMaxOffset  = 20;

	boolean 						goingDown = true;
	int								arrowGoingOffset = 0, arrowGoingMaxOffset = 20;



	int skipTimeDraw = 0;
	int skipHealthDraw = 0;
	int skipZombieDraw = 0;
	int skipHeroDraw = 0;
	public int skipAdrenalineDraw = 0;

	Timer heroBlinkTime = null;
	Timer heroBlinking = null;

	public boolean repaintHUD 						= true;
	private boolean paintAfterSetDone = false;
	int selectedPremiumFeatureButton = 0;

	boolean canDraw = false;

	public final int CREATING_WEAPON_BOX_RANGE = 3;
	public final int CREATING_WEAPON_BOX_RANGE_FOR_DEFENSE = 2;
	int[] dropItemIdxTypes = new int[] {4,2,1,5};
	int zombieCounter = 0;
	int eventType = -1;
	int projectilesCounter = 0;
	
	int lastResult = -1;
	
	Image continueImage = null;
	Image cancelImg = null;
	public Timer reviveTimer = null;
	
	Timer continueSecondsTimer = null;
	Rectangle continueCoutnerTxtRect = null;
	Rectangle reviveYesButton = null;
	Rectangle reviveNoButton  = null;
		
	Image resultWindowImage 	= null;
	
	/**
	 * Holds four null references until each Rectangle is assigned.
	 */
	Rectangle [] curtainsForResultWindow 		= new Rectangle[4];
	Rectangle curtainForRankResultWindws 	= null; 
	
	int scoreAddedForZombiesInLevel = 0;
	int destroyTimerWithTag = -1;
	
	private int main_counter = 0;
	/**
	 * These six arrays are parallel, and one image effect uses the same index in each. All six
	 * must keep the same length of 20 slots.
	 */
	private int [] image_effects_img_idx = new int[20];
	private int [][] image_effects_pos = new int[20][2];
	private int [] image_effects_height_dif = new int[20];
	private boolean [] image_effect_active = new boolean[20];
	private int [] imageH2 = new int[20];
	private int [] imageW2 = new int[20];
	
	int screenToSet = -1;
	Object paramToSet =null;
	int modeToSet = -1;
	
	/**
	 * Two entries each; touches and touchesID are kept the same length.
	 */
	int [] touches = new int[2];
	int [] touchesID = new int[2];


	public static final ScreenGame getInstance()
	{
		// Relies on slot 4 of MainCanvas.screens holding this screen. If the slot is empty this
		// returns null, and if it holds another screen type the cast throws ClassCastException.
		return ((ScreenGame)MainCanvas.screens[4]);
	}
	
	
	/**
	 * Only the canvas is stored here. Every image, timer, animation player and rectangle field
	 * stays null until assigned, so code that draws must not assume they exist.
	 */
	public ScreenGame(MainCanvas mc)
	{
		this.mc = mc;
	}


}
