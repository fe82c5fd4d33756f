package sk.minotra.zombiesnguns;

import android.annotation.SuppressLint;
import android.graphics.LightingColorFilter;
import java.util.Vector;
import javax.microedition.lcdui.Image;
import sk.minotra.zombiesnguns.animations.MSimpleAnimationPlayer;
import sk.minotra.zombiesnguns.animations.MSpriteData;
import sk.minotra.zombiesnguns.pickable.PickableAdrenalineItem;
import sk.minotra.zombiesnguns.pickable.PickableAmmoItem;
import sk.minotra.zombiesnguns.pickable.PickableCoinsItem;
import sk.minotra.zombiesnguns.pickable.PickableMedikitItem;
import sk.minotra.zombiesnguns.pickable.PickableWeaponItem;
import sk.minotra.zombiesnguns.screen.IScreen;
import sk.minotra.zombiesnguns.text.PreparedText;
import sk.minotra.zombiesnguns.util.Rectangle;

@SuppressLint("UseValueOf")
public class ScreenGame implements IScreen, EventsDelegate, TimerDelegate {

    /**
     * Static fields such as this one are shared by every ScreenGame instance and keep their values
     * when a new screen is created.
     */
    public static int[] levelsCreatedEnemies = null;

    //--------- HIT color
    public static LightingColorFilter filterHitOverlay = null;

    /**
     * This is an Android ARGB int. The alpha byte 0x66 is 102 of 255, about 40 percent. The death
     * overlay below currently holds the same value, but the two are separate fields, so editing
     * one does not change the other.
     */
    public static int ENEMY_DAMAGE_OVERLAY_COLOR = 0x66AE0E11;
    public static LightingColorFilter filterDeathOverlay = null;
    public static int ENEMY_DEATH_OVERLAY_COLOR = 0x66AE0E11;

    /**
     * BOSS_BASE_DAMAGE is a separate field with the same value. Changing one of them does not
     * change the other.
     */
    public static int BOSS_DAMAGE = 20;
    private static int BOSS_RANGE = 500;

    public MSpriteData characterData;
    public MSpriteData explosionData;
    public MSpriteData rihaniceData;
    public MSpriteData krvData;
    public MSpriteData vozData;
    public MSpriteData hviezdickyData;
    private MSpriteData companionData;

    private MSpriteData zombie1Data;
    private MSpriteData zombie2Data;
    private MSpriteData zombie3Data;
    private MSpriteData zombie4Data;
    private MSpriteData zombie5Data;

    private static final int MAX_IMAGE_EFFECTS = 20;
    Rectangle pauseCounterRect = null;

    /**
     * Mode values 0 through 11 are spread across two places in this class and must stay distinct.
     * MODE_ACHIEVEMENTS uses 0x0A (10), so the next free mode value is 12.
     */
    public static final int MODE_VOID = 11;
    /**
     * This may name MODE_TEXTUAL_START before its declaration because that is a compile-time
     * constant. A new screen therefore begins in the textual start mode.
     */
    public int mode = MODE_TEXTUAL_START;
    /**
     * With initial capacity 0 and increment 1, the backing array grows by one slot on each add
     * beyond its size.
     */
    private Vector<String> textualStartData = new Vector<String>(0, 1);
    private Vector<String> textualEndData = new Vector<String>(0, 1);

    public MainCanvas mc = null;
    public Player player = null;
    public Companion companion = null;
    public Companion[] companionsForLevel = null;

    int MAX_ENEMIES = 20;
    /**
     * The array length is read from MAX_ENEMIES once, when the object is built. Assigning
     * MAX_ENEMIES later does not resize it. Java requires MAX_ENEMIES to be declared above this
     * line for the initializer to compile.
     */
    Enemy[] enemies = new Enemy[MAX_ENEMIES];

    int MAX_PROJECTILES = 20;
    /**
     * Like enemies, this is sized once from MAX_PROJECTILES (20). Changing the field afterwards
     * leaves the length unchanged.
     */
    Projectile[] projectiles = new Projectile[MAX_PROJECTILES];

    Timer gameTimer = null;
    Timer gameTimerSecondsUpdate = null;
    Timer blinkCounter = null;
    Timer cricketTimer = null;

    public static final int DIE_TYPE_PLAYER = 0;
    public static final int DIE_TYPE_SPECIAL = 1;

    public static final int VOZ_ANIMATION_PUSKA_FIRE = 0;
    public static final int VOZ_ANIMATION_PUSKA_IDLE = 1;
    public static final int VOZ_ANIMATION_SEKERA_FIRE = 2;
    public static final int VOZ_ANIMATION_SEKERA_IDLE = 3;
    /**
     * Rows are picked by weapon, 0 for the axe and 1 for the gun. Each row is {IDLE, FIRE}, so the
     * column index matches PHASE_IDLE and PHASE_FIRE. For example, vozAnimations[1][PHASE_FIRE]
     * gives VOZ_ANIMATION_PUSKA_FIRE, which is 0. Reordering a row without reordering the phases
     * swaps idle and fire.
     */
    public static final int[][] vozAnimations = new int[][]{{VOZ_ANIMATION_SEKERA_IDLE, VOZ_ANIMATION_SEKERA_FIRE},
            {VOZ_ANIMATION_PUSKA_IDLE, VOZ_ANIMATION_PUSKA_FIRE}};

    public static final int TIMER_TAG_SURVIVE_TIME = 1;
    public static final int TIMER_TAG_PAUSE_COUNTER = 2;
    public static final int TIMER_TAG_SECONDS_UPDATE = 3;
    public static final int TIMER_TAG_TIME_BLINKING = 4;
    /**
     * Timer tags run from 1 to 20 and are declared out of order (15 sits further down). Any new
     * tag must avoid every existing value, not just follow the last one written.
     */
    public static final int TIMER_TAG_GAME_TIME = 5;
    public static final int TIMER_TAG_SHOW_COINS = 6;
    public static final int TIMER_TAG_SHOW_DAY = 7;
    public static final int TIMER_TAG_CHECK_ACHIEVEMENTS_REQ = 8;
    public static final int TIMER_TAG_ADRENALINE = 9;
    public static final int TIMER_TAG_ADRENALINE_FROM_REVIVE = 10;
    public static final int TIMER_TAG_VOZ_DELAY = 11;
    public static final int TIMER_TAG_SHOW_HEALTH = 12;
    public static final int TIMER_TAG_PLAY_CRICKET = 13;

    public static final int TIMER_TAG_BOSS_ATTACK_DELAY = 14;
    public static final int TIMER_TAG_CONTINUE_TIMER = 16;
    public static final int TIMER_TAG_CONTINUE_SECONDS_TIMER = 17;

    public static final int TIMER_TAG_STOP_HERO_BLINK = 18;
    public static final int TIMER_TAG_STOP_HERO_BLINKING = 19;

    public static final int TIMER_TAG_PLAY_HVIEZDICKY = 15;

    public static final int TIMER_TAG_EXPLOSIONS_AFTER_REVIVE = 20;

    private static final int ITEM_PLAY = 0;
    private static final int ITEM_INSTRUCTIONS = 1;
    private static final int ITEM_ACHIEVEMENTS = 2;

    private static final int ITEM_MAIN_MENU = 0;
    private static final int ITEM_SOUNDS = 1;

    private boolean okButtonPressed = false;
    private Rectangle textualOkButton = null;

    private static final int ITEM_YES = 1;
    private static final int ITEM_NO = 0;

    public static final int REWARD_MULTIPLIER_DAY_IN_ROW = 5;
    public static final int REWARD_MULTIPLIER_LIFE = 10;
    public static final int REWARD_MULTIPLIER_GUARD = 5;

    /**
     * The int is copied when the object is built. A later change to the MainCanvas value does not
     * reach this field.
     */
    int windowInnerOffset = MainCanvas.ORANGE_BUTTON_OFFSET;
    private boolean levelSuccess = false;

    public PickableWeaponItem weaponPickableItem = null;
    public PickableAmmoItem ammoPickableItem = null;
    public PickableMedikitItem medikitPickableItem = null;
    public PickableCoinsItem coinsPickableItem = null;
    public PickableAdrenalineItem adrenalinePickableItem = null;

    public BloodManager bm = null;
    public RihaniceManager rm = null;
    public ExplosionManager em = null;
    ScreenInstructions si = null;
    ScreenAchievements sa = null;

    public static final int CHANCE_TO_DROP_CONSUMABLE_AMMO = 4;
    public static final int CHANCE_TO_DROP_CONSUMABLE_MEDIKIT = 4;
    public static final int CHANCE_TO_DROP_CONSUMABLE_COINS = 3;
    public static final int CHANCE_TO_DROP_CONSUMABLE_ADRENALINE = 6;
    public static final int CONSUMABLE_RANDOM_SPACE = 60;

    public static final int SKIP_DISABLED = 0x00;
    public static final int SKIP_SHOW = 0x01;
    public static final int SKIP_HIDE = 0x02;

    private static final int ITEM_RESULT_CONTINUE = 0;

    public static final int MODE_PLAYING = 0x00;
    public static final int MODE_GAME_MENU = 0x01;
    public static final int MODE_LEVEL_END = 0x02;
    private static final int MODE_PAUSE_COUNTER = 0x03;
    private static final int MODE_QUIT = 0x04;
    public static final int MODE_TEXTUAL_START = 0x05;
    private static final int MODE_TEXTUAL_END = 0x06;
    private static final int MODE_INSTRUCTIONS = 0x07;
    private static final int MODE_ACHIEVEMENTS = 0x0A;
    public static final int MODE_BUY_REVIVE = 0x08;
    private static final int MODE_BUY_SCORE = 0x09;

    public static final int PHASE_IDLE = 0;
    public static final int PHASE_FIRE = 1;

    Rectangle premiumFeatureWindow = null;
    Rectangle premiumFeatureWindowTextArea = null;
    Rectangle touch_left = null;
    Rectangle touch_right = null;
    Rectangle touch_jump_left = null;
    Rectangle touch_jump_right = null;
    Rectangle touch_fire = null;

    Rectangle textArea = null;

    private int selectedMenuItem = ITEM_PLAY;
    /**
     * The three slots line up with ITEM_PLAY, ITEM_INSTRUCTIONS and ITEM_ACHIEVEMENTS (0 to 2).
     */
    Rectangle[] menuItems = new Rectangle[3];

    Rectangle[] menuSoftKeyItems = new Rectangle[2];
    /**
     * The single slot lines up with ITEM_RESULT_CONTINUE (0).
     */
    Rectangle[] resultMenuItems = new Rectangle[1];
    /**
     * -1 means no item is currently pushed. Valid indices start at 0.
     */
    private int pushedMenuItem = -1;
    private int pushedSoftItem = -1;
    private int pushedButton = -1;
    private Rectangle premiumFeatureYesButton;

    int fp_firstRatio = 0;
    int fp_secondRatio = 0;

    int HUD_HEALTH = 0;
    int HUD_AMMO = 1;
    int HUD_TIME = 2;
    int HUD_ZOMBIES = 3;

    private char[] hudHealthChars = null;
    private char[] hudAmmoChars = null;
    private char[] hudTimeChars = null;
    private char[] hudZombiesChars = null;
    private char[] hudCoinsChars = null;

    public char[] showCoinsChars = null;

    /**
     * There are five slots, one for each HUD char array (health, ammo, time, zombies, coins). The
     * HUD_* indices only name the first four (0 to 3).
     */
    private int[] hudNumbersWidth = new int[5];
    private int hudNumbersOffset = 0;
    private int[] hudNumbersWithIconWidth = new int[5];
    Rectangle hudTimeBg = null;
    private int hudOffset = 0;
    private int hudOneQuarterMiddleX = 0;
    private int hudCoinsMiddleX = 0;
    private int hudOneMiddleY = 0;

    private Image hud = null;
    public int hudH = 0;

    public static final int PAUSE_COUNTER_DURATION = 1500;

    int fromScreen = -1;
    private Timer pauseCounter = null;
    char[] pauseTxt;
    char[] stageTxt;
    int lastNumber = 3;
    private int heroOffset = 0;

    boolean disableKeysForLevelEnd = false;
    private int resultTextCounter = 0;
    /**
     * This starts at -1 so that it differs from resultTextCounter's initial value of 0.
     */
    private int resultTextCounterLastValue = -1;
    private int resultTextTimeCounter = -1;
    private int resultTextTime = 18;

    public Timer showCoinsTimer = null;
    public Timer showHealthTimer = null;
    public Timer showDayTimer = null;
    public Timer endDelayFixTimer = null;
    public Timer adrenalineTimer = null;
    public Timer playHviezdicky = null;

    int loadingGraphicsFor = -1;
    private char[] levelTextCharArr = null;
    Rectangle adrenalineBg = null;
    Rectangle showCoinsBg = null;
    int briefWindowOffset = 0;

    int WIDTH_L = 0;
    int HEIGHT_L = 0;
    int WIDTH2_L = 0;
    int HEIGHT2_L = 0;
    int WIDTH_R = 0;
    int HEIGHT_R = 0;
    int WIDTH2_R = 0;
    int HEIGHT2_R = 0;
    int WIDTH = 0;
    int HEIGHT = 0;
    int WIDTH2 = 0;
    int HEIGHT2 = 0;
    int mainOffset = 0;

    Rectangle pauseWindow = null;
    Rectangle pauseTitle = null;
    Rectangle pauseTextArea = null;
    PreparedText pauseBriefing = null;
    int bossTextsVariation = 1;
    int randomOfTwo = 0;
    boolean resourcesLoaded = false;

    Rectangle findObjectiveRect = null;
    char[] findObjTxt = null;
    Rectangle jumpObjectiveRect = null;
    PreparedText jumpObjPt = null;
    String jumpObjTxt = null;

    int[] touches;
    int[] touchesID;

    /**
     * The values run from 0 to 3 but are declared out of order, with ACTIVE (1) listed first.
     */
    public static final int SPECIAL_DATA_ACTIVE = 1;

    public static final int SPECIAL_DATA_PASSIVE = 0;
    public static final int SPECIAL_DATA_FOR_DESTROY = 2;
    public static final int SPECIAL_DATA_AGRESSIVE_ENTITY = 3;

    public static final int SPECIAL_DATA_INDEX_PLACEHOLDER = 9999;
    public static final int BOSS_ANIMATION_POHUPKAVANIE = 0;
    public static final int BOSS_ANIMATION_UTOK = 1;
    public static final int BOSS_ANIMATION_SMRT = 2;
    public static final int BOSS_ANIMATION_CHARGE = 3;
    public static final int BOSS_ANIMATION_UTEK = 4;
    public static final int BOSS_ATTACK_DELAY_MIN = 2200;
    public static final int BOSS_ATTACK_DELAY_MAX = 5000;
    public static final int BOSS_BASE_DAMAGE = 20;
    public static final int BAR_MAX_SHAKING = 4;
    public static final int BOSS_BODY_MAX_SHAKING = 4;
    public static final int EARTH_MAX_SHAKING = 30;
    public static final int NEST_MAX_SHAKING = 4;
    public static final int VOZ_MAX_SHAKING = 4;
    public static final int RISING_HEIGHT = 50;
    public static final int RISING_SPD = 5;
    public static final int DELAY_AFTER_DEATH = 2000;
    public static final int CONTINUE_TIMER_SECONDS = 10;

    public static final int CREATING_ZOMBIE_LEVEL_FACTOR_TOP = 10;
    public static final int CREATING_ZOMBIE_LEVEL_FACTOR_LOW = 9;

    public static final int CREATING_ZOMBIE_TOP_LIMIT = 1600;
    public static final int CREATING_ZOMBIE_LOW_LIMIT = 2600;
    public static final int CREATING_ZOMBIE_TOP_LIMIT_MIN = 1000;
    public static final int CREATING_ZOMBIE_LOW_LIMIT_MIN = 1500;
    public static final int CREATING_ZOMBIE_TIME_PENALTY = 180;

    static final int FIRE_BUTTON = 0;

    static final int LEFT_BUTTON = 1;

    static final int RIGHT_BUTTON = 2;
    static final int JUMP_LEFT_BUTTON = 3;
    static final int JUMP_RIGHT_BUTTON = 4;

    PickableWeaponItem dummyWeaponItem;

    public int[] enemiesKilledWithWeapon = new int[9];

    public static final int GRAPHICS_FOR_HERO = 0;
    public static final int GRAPHICS_FOR_COMPANION_1 = 1;
    public static final int GRAPHICS_FOR_COMPANION_2 = 2;
    public static final int GRAPHICS_FOR_COMPANION_3 = 3;
    public static final int FAIL_PERCENTAGE_PENALTY = 12;

    private Rectangle levelShowArea = null;
    private Rectangle briefingTextArea = null;
    private Rectangle tutorialImageArea = null;
    /**
     * The length is written as the literal 2, not taken from COMPANIONS_NUMBER_FOR_LEVEL. Changing
     * that constant does not resize this array.
     */
    private MSpriteData companionForLevelData[] = new MSpriteData[2];
    private MSpriteData bigBossData = null;
    private MSpriteData prachData = null;
    public int scrollX = 0;
    private Rectangle faceImageArea = null;
    private PreparedText textPT = null;

    private int collectedCoins = 0;
    private int briefingTextAreaWidth = 0;
    private int briefingTextAreaOffset = 4;

    private Rectangle weaponImageArea = null;
    public static final int COMPANIONS_NUMBER_FOR_LEVEL = 2;
    private char[] yesText = null;
    private char[] okText = null;
    public int cestaTileW;
    public int cestaTileH;
    public int horyTileW;
    public int horyTileH;
    public int middleTileW;
    public int middleTileH;

    private TiledLayer ftlCesta;
    private TiledLayer ftlHory1;
    private TiledLayer ftlHory2;
    private TiledLayer ftlHory3;
    private TiledLayer ftlMiddle;
    private TiledLayer ftlHory;

    public Image[][][] weaponsUpgradeImages;
    public Image[][][] zombiesBossImages;
    char[] nullTime;
    public int zombiesRemaining;
    StringBuffer sb;

    int specialDataHealthBarWidth;
    int specialDataHealthBarHeight;

    public DecorObjects decorVzadu;
    public DecorObjects decorVpredu;

    int[] dropItemIdxTypes;

    Image sipkaLeft;
    Image sipkaRight;
    Image sipkaDown;

    int specialDataIndex;
    int specialDataIndex2;
    public int specialDataPosX;
    public int specialDataW2;
    public int specialDataType;
    public int specialDataObjectMaxLife;
    public int specialDataObjectLife;

    MSimpleAnimationPlayer specialHviezdicky;
    MSimpleAnimationPlayer vozPlayer;
    public MSimpleAnimationPlayer bossPlayer;
    MSimpleAnimationPlayer prachPlayer;
    boolean bossOnceAnimating;
    int bossPhase;
    int bossAnimationIdx;
    int lastBossAnimation;
    Timer bossAttackDelay;

    int shakingY;
    int shakingX;
    int shakingCounterX;
    int shakingCounterY;
    boolean shaking;
    int earthShaking;
    boolean smallShake;
    int shakeDir;
    boolean shakingBossBody;
    int shakingBossBodyX;
    int shakingBossBodyY;
    boolean shakingBar;
    int shakingBarX;
    int shakingBarY;
    int shakingBarCounter;
    int shakingNestY;
    int shakingNestX;
    int shakingNestCounter;
    boolean shakingNest;
    boolean specialDataHit;
    int shakingVozY;
    int shakingVozX;
    int shakingVozCounter;
    boolean shakingVoz;

    boolean bossDeathPlayed;
    Timer vozDelay;
    int vozSekeraRange;
    int vozPuskaRange;
    int vozCurrentWeapon;
    int vozCurrentRange;
    int bigBossH;
    public int bigBossW2;
    boolean helpShouted;
    float tmpX;
    /**
     * This blank final has no initializer, so every constructor must assign it exactly once or the
     * class will not compile.
     */
    final float lerp;
    int scrollTargetX;
    int orientationSign;
    boolean playRoosterSound;
    int typeOfGoingToDie;
    ShopItem reviveAdrenaline;
    Vector<Integer> explosionsPositionsX;
    Vector<Integer> explosionsPositionsY;

    public int vozAnimation;
    int closestEnemyToVozX;
    Enemy closestEnemyToVoz;
    boolean vozOnceAnimating;
    int vozAnimationIdx;
    int lastVozAnimation;
    Enemy tmpClosestVozEnemy;
    Enemy tmpClosestVozEnemy2;
    int closestVozEnemyX;
    int closestVozEnemyX2;

    public int cestaLayerTopY;
    int color_OLIVE_GREEN;
    boolean bloodOnFloor;
    boolean[] rihanicaOnFloor;
    int jumpChargingBarWidth;
    Rectangle jumpObjectiveHackHudClip;
    Rectangle jumpObjectiveHack;
    private int middleOffset;
    private int horyOffset;
    int coinsBgW;

    boolean goingRight;
    int arrowHGoingOffset;
    int arrowHGoingMaxOffset;
    boolean goingDown;
    int arrowGoingOffset;
    int arrowGoingMaxOffset;

    int skipTimeDraw;
    int skipHealthDraw;
    int skipZombieDraw;
    int skipHeroDraw;
    public int skipAdrenalineDraw;
    Timer heroBlinkTime;
    Timer heroBlinking;
    public boolean repaintHUD;
    private boolean paintAfterSetDone;
    int selectedPremiumFeatureButton;
    boolean canDraw;

    /**
     * These blank finals must also be assigned exactly once in every constructor.
     */
    public final int CREATING_WEAPON_BOX_RANGE;
    public final int CREATING_WEAPON_BOX_RANGE_FOR_DEFENSE;

    int zombieCounter;
    int eventType;

    int projectilesCounter;
    int lastResult;

    int scoreAddedForZombiesInLevel;
    AnimationsLoader al = new AnimationsLoader();
    Image continueImage;
    Image cancelImg;

    public Timer reviveTimer;
    Timer continueSecondsTimer;
    char[] continueTimerTxt;
    Rectangle continueCoutnerTxtRect;

    Rectangle reviveYesButton;
    Rectangle reviveNoButton;
    Image resultWindowImage;
    Rectangle[] curtainsForResultWindow;
    Rectangle curtainForRankResultWindws;
    int destroyTimerWithTag;

    private int main_counter;
    private int[] image_effects_img_idx;
    private int[][] image_effects_pos;
    private int[] image_effects_height_dif;
    private boolean[] image_effect_active;

    private int[] imageH2;
    private int[] imageW2;

    int screenToSet;
    Object paramToSet;
    int modeToSet;

    /**
     * Being static, this flag keeps its value across ScreenGame instances for as long as the class
     * stays loaded.
     */
    private static boolean wasAdShown = false;

    public static int resultImageOffset = 20;

    Rectangle briefingWindow = null;
    Rectangle briefingWindowSoftKey = null;

    char[] quitCharArr;
    Rectangle quitTextWindow = null;
    Rectangle[] quitSoftKeyItems = new Rectangle[2];
    private int pushedSoftQuitItem = -1;

}
