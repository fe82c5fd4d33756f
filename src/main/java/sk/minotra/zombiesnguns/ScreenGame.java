package sk.minotra.zombiesnguns;

import android.annotation.SuppressLint;
import android.graphics.LightingColorFilter;
import android.os.Debug;
import android.util.Log;
import com.opera.ognsdk.common.Score;
import inlogic.android.app.InlogicMidletActivity;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import sk.minotra.halloweenzombiemassacre.android.R;
import sk.minotra.zombiesnguns.animations.MSimpleAnimationPlayer;
import sk.minotra.zombiesnguns.animations.MSpriteData;
import sk.minotra.zombiesnguns.animations.MSpriteLoader;
import sk.minotra.zombiesnguns.fx.SoundManager;
import sk.minotra.zombiesnguns.graphics.Rendering2D;
import sk.minotra.zombiesnguns.pickable.PickableAdrenalineItem;
import sk.minotra.zombiesnguns.pickable.PickableAmmoItem;
import sk.minotra.zombiesnguns.pickable.PickableCoinsItem;
import sk.minotra.zombiesnguns.pickable.PickableMedikitItem;
import sk.minotra.zombiesnguns.pickable.PickableWeaponItem;
import sk.minotra.zombiesnguns.screen.IScreen;
import sk.minotra.zombiesnguns.text.PreparedText;
import sk.minotra.zombiesnguns.util.Fixed;
import sk.minotra.zombiesnguns.util.Keys;
import sk.minotra.zombiesnguns.util.Particles;
import sk.minotra.zombiesnguns.util.Rectangle;
import sk.minotra.zombiesnguns.util.Tools;
import sk.minotra.zombiesnguns.util.tracking.Tracking;

/**
 * The game screen. Holds the boss, voz, shaking, HUD and image effect state.
 * <p>
 * Lint "UseValueOf" is suppressed because beforeShow builds its memory figures with new
 * Double(...) rather than Double.valueOf.
 * <p>
 * Briefing screen state: the start and end text queues, the layout of the briefing window with its
 * OK button, and the screen-shake offsets. Element 0 of each text queue is the text on screen now.
 * <p>
 * Suppresses the lint warning for the new Integer used in playerSentScore.
 * <p>
 * Game screen that drives the play states by the int field mode and routes each key release to the
 * handler of the current mode.
 */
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
     * <p>
     * ARGB with alpha 0x66, so the red tint is partly transparent.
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
     * <p>
     * Starts in 5, so the briefing window is the first thing painted over the game.
     * <p>
     * Starts at 5, so a level opens on its start texts before gameplay (mode 0).
     */
    public int mode = MODE_TEXTUAL_START;
    /**
     * With initial capacity 0 and increment 1, the backing array grows by one slot on each add
     * beyond its size.
     * <p>
     * Filled in key order by initTextualData and consumed from the front by nextStartTexts;
     * nextEndTexts does the same for textualEndData.
     */
    private Vector<String> textualStartData = new Vector<String>(0, 1);
    private Vector<String> textualEndData = new Vector<String>(0, 1);

    // hlavny canvas
    public MainCanvas mc = null;
    // hrac
    public Player player = null;
    // spolocnik
    public Companion companion = null;
    public Companion[] companionsForLevel = null;

    /**
     * The array is sized from this value once, at construction, and the loops use the same value
     * as their bound.
     * <p>
     * Enemies and projectiles live in fixed pools of 20 where null marks a free slot, and every
     * loop walks all slots.
     */
    int MAX_ENEMIES = 20;
    // nepriatelia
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

    // hlavny tiker hry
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
    // vozove animacie [zbran][faza]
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
    // medikit
    public PickableMedikitItem medikitPickableItem = null;
    public PickableCoinsItem coinsPickableItem = null;
    // adrenalin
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
    // //////////Touch Areas////////////////////////
    Rectangle touch_left = null;
    Rectangle touch_right = null;
    Rectangle touch_jump_left = null;
    Rectangle touch_jump_right = null;
    Rectangle touch_fire = null;

    Rectangle textArea = null;

    private int selectedMenuItem = ITEM_PLAY;
    // //////////Menu Items///////////////////////
    //layout data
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
    private Rectangle premiumFeatureYesButton = null;

    int fp_firstRatio = 0;
    int fp_secondRatio = 0;

    /**
     * These act both as frames of sprite 11 and as indexes into hudNumbersWithIconWidth; coins use
     * index 4.
     */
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
    // offset hudu
    private int hudOffset = 0;
    // edin stvrtinav strede hudu
    private int hudOneQuarterMiddleX = 0;
    private int hudCoinsMiddleX = 0;
    private int hudOneMiddleY = 0;

    private Image hud = null;
    // vyska spodnej listy
    public int hudH = 0;

    public static final int PAUSE_COUNTER_DURATION = 1500;

    int fromScreen = -1;
    // pocitadlo dozadu
    private Timer pauseCounter = null;
    char[] pauseTxt;
    char[] stageTxt;
    /**
     * Last countdown number that played a tick sound.
     */
    int lastNumber = 3;
    private int heroOffset = 0;

    boolean disableKeysForLevelEnd = false;
    private int resultTextCounter = 0;
    /**
     * This starts at -1 so that it differs from resultTextCounter's initial value of 0.
     */
    private int resultTextCounterLastValue = -1;
    private int resultTextTimeCounter = -1;
    /**
     * Ticks given to each result curtain; the result animation spans resultTextTime times the
     * number of curtains.
     */
    private int resultTextTime = 18;

    public Timer showCoinsTimer = null;
    public Timer showHealthTimer = null;
    public Timer showDayTimer = null;
    public Timer endDelayFixTimer = null;
    // adrenalin
    public Timer adrenalineTimer = null;
    public Timer playHviezdicky = null;

    // loadujem grafiku pre
    int loadingGraphicsFor = -1;
    private char[] levelTextCharArr = null;
    // adrenalinove pozadie
    Rectangle adrenalineBg = null;
    Rectangle showCoinsBg = null;
    // roh offset
    int briefWindowOffset = 0;

    // resize vars
    int WIDTH_L = 0;
    int HEIGHT_L = 0;
    int WIDTH2_L = 0;
    int HEIGHT2_L = 0;
    int WIDTH_R = 0;
    int HEIGHT_R = 0;
    int WIDTH2_R = 0;
    int HEIGHT2_R = 0;
    // WIDTH
    int WIDTH = 0;
    int HEIGHT = 0;
    int WIDTH2 = 0;
    /**
     * Vertical centre for the briefing window: its y is HEIGHT2 minus half its height.
     */
    int HEIGHT2 = 0;
    int mainOffset = 0;

    Rectangle pauseWindow = null;
    Rectangle pauseTitle = null;
    Rectangle pauseTextArea = null;
    PreparedText pauseBriefing = null;
    /**
     * Appended as a suffix to boss text keys, so each boss briefing variant has its own set of
     * texts.
     */
    int bossTextsVariation = 1;
    /**
     * Appended as a suffix to the keys for level type 25.
     */
    int randomOfTwo = 0;
    boolean resourcesLoaded = false;

    Rectangle findObjectiveRect = null;
    char[] findObjTxt = null;
    Rectangle jumpObjectiveRect = null;
    PreparedText jumpObjPt = null;
    String jumpObjTxt = null;

    /**
     * Two entries each; touches and touchesID are kept the same length.
     */
    int [] touches = new int[2];
    int [] touchesID = new int[2];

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

    // pomocna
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
    /**
     * Padding unit for the briefing layout; most margins below are multiples of it.
     */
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

    /**
     * The inner arrays are allocated but every Image entry starts as null.
     */
    public Image [][][] weaponsUpgradeImages = new Image[4][4][2];
    public Image [][][] zombiesBossImages = new Image[5][2][2];
    /**
     * A mutable char array rather than a String, so writing into it changes the "00:00" text for
     * every later reader.
     */
    char[]nullTime = "00:00".toCharArray();
    /** zombias remaining to zabit vo levele */
    public int zombiesRemaining = 0;
    /**
     * Shared by every HUD formatter, so each call clears it before use.
     */
    StringBuffer sb = new StringBuffer();

    int specialDataHealthBarWidth = 0;
    int specialDataHealthBarHeight = 5;

    public DecorObjects decorVzadu = null;
    public DecorObjects decorVpredu = null;

    int[] dropItemIdxTypes = new int[] {4,2,1,5};

    Image sipkaLeft = null;
    Image sipkaRight = null;
    Image sipkaDown = null;

    int specialDataIndex = -1;
    int specialDataIndex2 = -1;
    public int specialDataPosX = -1;
    public int specialDataW2 = -1;
    // typ boosteru
    public int specialDataType = 0;
    // max. zivot boosteru
    public int specialDataObjectMaxLife = 300;
    // zivot boosteru
    public int specialDataObjectLife = 300;

    MSimpleAnimationPlayer specialHviezdicky = null;
    MSimpleAnimationPlayer vozPlayer = null;
    public MSimpleAnimationPlayer bossPlayer = null;
    MSimpleAnimationPlayer prachPlayer = null;
    boolean bossOnceAnimating = false;
    int bossPhase = 0;
    int bossAnimationIdx = 0;
    int lastBossAnimation = 0;
    Timer bossAttackDelay = null;

    int shakingY = 0;
    int shakingX = 0;
    int shakingCounterX = -1;
    int shakingCounterY = -1;
    boolean shaking = false;
    int earthShaking = 0;
    boolean smallShake = false;
    int shakeDir = -1;
    boolean shakingBossBody = false;
    int shakingBossBodyX = 0;
    int shakingBossBodyY = 0;
    boolean shakingBar = false;
    int shakingBarX = 0;
    int shakingBarY = 0;
    int shakingBarCounter = 0;
    int shakingNestY = 0;
    int shakingNestX = 0;
    int shakingNestCounter = -1;
    boolean shakingNest = false;
    boolean specialDataHit = false;
    int shakingVozY = 0;
    int shakingVozX = 0;
    int shakingVozCounter = -1;
    boolean shakingVoz = false;

    boolean bossDeathPlayed = false;
    Timer vozDelay = null;
    int vozSekeraRange = 0;
    int vozPuskaRange = 0;
    int vozCurrentWeapon = 0;
    int vozCurrentRange = 0;
    int bigBossH = 0;
    public int bigBossW2 = 0;
    boolean helpShouted = false;
    float tmpX = 0;
    /**
     * This final is set by its initializer (0.2f), so no constructor may assign it again or the
     * class will not compile.
     */
    final float lerp = 0.2f;
    int scrollTargetX = 0;
    int orientationSign = 1;
    boolean playRoosterSound = true;
    // umres/zmiznes
    int typeOfGoingToDie = -1;
    ShopItem reviveAdrenaline = null;
    // explozie pri revive X
    Vector<Integer> explosionsPositionsX = new Vector<Integer>();
    // explozie pri revive Y
    Vector<Integer> explosionsPositionsY = new Vector<Integer>();

    public int vozAnimation = 0;
    int closestEnemyToVozX = 1000000;
    // najblizsi enemy ku vozovi
    Enemy closestEnemyToVoz = null;
    boolean vozOnceAnimating = false;
    int vozAnimationIdx = 0;
    int lastVozAnimation = 0;
    Enemy tmpClosestVozEnemy = null;
    Enemy tmpClosestVozEnemy2 = null;
    int closestVozEnemyX;
    int closestVozEnemyX2;

    public int cestaLayerTopY = 0;
    int color_OLIVE_GREEN = 0x687A26;
    boolean bloodOnFloor = false;
    /**
     * Sized once from MAX_ENEMIES when the object is built; field initializers run in source
     * order, so this sees 20. Changing MAX_ENEMIES afterwards does not resize the array.
     */
    boolean[] rihanicaOnFloor = new boolean[MAX_ENEMIES];
    int jumpChargingBarWidth;
    Rectangle jumpObjectiveHackHudClip = null;
    Rectangle jumpObjectiveHack = null;
    private int middleOffset = 0;
    private int horyOffset = 0;
    int coinsBgW = 0;

    boolean goingRight = true;
    int arrowHGoingOffset = 0, arrowHGoingMaxOffset = 20;
    boolean goingDown = true;
    int arrowGoingOffset = 0, arrowGoingMaxOffset = 20;

    int skipTimeDraw = 0;
    int skipHealthDraw = 0;
    int skipZombieDraw = 0;
    int skipHeroDraw = 0;
    public int skipAdrenalineDraw = 0;
    Timer heroBlinkTime = null;
    Timer heroBlinking = null;
    public boolean repaintHUD = true;
    private boolean paintAfterSetDone = false;
    int selectedPremiumFeatureButton = 0;
    boolean canDraw = false;

    /**
     * These finals are also set by their initializers (3 and 2), so no constructor may assign them.
     */
    public final int CREATING_WEAPON_BOX_RANGE = 3;
    public final int CREATING_WEAPON_BOX_RANGE_FOR_DEFENSE = 2;

    int zombieCounter = 0;
    int eventType = -1;

    int projectilesCounter = 0;
    int lastResult = -1;

    int scoreAddedForZombiesInLevel = 0;
    // loader animacii
    AnimationsLoader al = new AnimationsLoader();
    Image continueImage = null;
    Image cancelImg = null;

    public Timer reviveTimer = null;
    Timer continueSecondsTimer = null;
    char[] continueTimerTxt;
    Rectangle continueCoutnerTxtRect = null;

    Rectangle reviveYesButton = null;
    Rectangle reviveNoButton = null;
    Image resultWindowImage = null;
    /**
     * Holds four null references until each Rectangle is assigned.
     */
    Rectangle [] curtainsForResultWindow = new Rectangle[4];
    Rectangle curtainForRankResultWindws = null;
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

    /**
     * -1 in both means no pending change.
     */
    int screenToSet = -1;
    Object paramToSet =null;
    int modeToSet = -1;

    /**
     * Being static, this flag keeps its value across ScreenGame instances for as long as the class
     * stays loaded.
     */
    private static boolean wasAdShown = false;

    //for result window
    public static int resultImageOffset = 20;

    Rectangle briefingWindow = null;
    Rectangle briefingWindowSoftKey = null;

    char[] quitCharArr;
    Rectangle quitTextWindow = null;
    Rectangle[] quitSoftKeyItems = new Rectangle[2];
    private int pushedSoftQuitItem = -1;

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

	// //////////////////////////////////////////////////////////////////
	// ///////////////////////// FIELDS /////////////////////////////////
	// //////////////////////////////////////////////////////////////////

	// ///////////////////////////////////////////////////////////////
	// ////////////////////// Animation Data /////////////////////////
	// ///////////////////////////////////////////////////////////////

	@Override
	public void beforeShow(int _fromScreen, int canvasLW, int canvasLH,
			int canvasRW, int canvasRH) {
        Log.i("OGN", "Event.PLAY_BEGAN");
        X.ogn.sendEvent(com.opera.ognsdk.common.Event.PLAY_BEGAN);
        
		Resources.freeImage(13);
		MainCanvas.logHeap("[ScreenGame 1]");
		// Static per-level state is reset here, because these fields outlive a single screen
		// instance.
		Enemy.enemyCounter = 0;

		Levels.bufferChoosedIndex = -1;
		Levels.bufferSpecialChoosedIndex = -1;
		Levels.bufferHardChoosedIndex = -1;

		okText = "OK".toCharArray();

		WIDTH_L = canvasLW;
		HEIGHT_L = canvasLH;
		WIDTH2_L = canvasLW >> 1;
		HEIGHT2_L = canvasLH >> 1;

		WIDTH_R = canvasRW;
		HEIGHT_R = canvasRH;
		WIDTH2_R = canvasRW >> 1;
		HEIGHT2_R = canvasRH >> 1;

		WIDTH = MainCanvas.WIDTH;
		HEIGHT = MainCanvas.HEIGHT;
		WIDTH2 = MainCanvas.WIDTH2;
		HEIGHT2 = MainCanvas.HEIGHT2;

		Levels.randomTimeChoosen = -1;

		// Even level indexes start as day (0) and odd ones as night (1). Underground levels are
		// always forced to night. The isNight value also picks the music track and is passed to
		// loadSpecialData.
		Levels.isNight = Levels.currentLevel % 2;
		if (isUnderground()) {
			Levels.isNight = 1;
		}
		bossTextsVariation = Common.getRandomUInt(3);
		randomOfTwo = Common.getRandomUInt(2);

		windowInnerOffset = MainCanvas.ORANGE_BUTTON_OFFSET;
		try {
			// On failure yesText keeps its previous value.
			yesText = Resources.resTexts[0].getHashedString(5).toCharArray();
		} catch (Throwable t) {
			t.printStackTrace();
		}

		mainOffset = HEIGHT / 80;

		// hero position per resolution
		if (WIDTH == 640 && HEIGHT > 400 && WIDTH > HEIGHT) {
			heroOffset = 10;
			// At 800x480 this gives 480 * 4 / 5 - 20 = 364. Resolutions whose branch leaves
			// mainPosY alone keep whatever value MainCanvas already holds.
			MainCanvas.mainPosY = HEIGHT * 4 / 5 - heroOffset;
		} else if (WIDTH == 640 && HEIGHT == 360) {
			heroOffset = 20;
			MainCanvas.mainPosY = HEIGHT * 4 / 5 - heroOffset;
		} else if (WIDTH == 800 && HEIGHT == 480) {
			heroOffset = 20;
			MainCanvas.mainPosY = HEIGHT * 4 / 5 - heroOffset;
			middleOffset = 20;
			horyOffset = 55;
		}

		else if (WIDTH == 320 && HEIGHT > 190 && HEIGHT < 380) {
			// hero position stays unchanged
		} else if (WIDTH == 480 && HEIGHT < 370) {
			heroOffset = 20;
			MainCanvas.mainPosY = HEIGHT * 4 / 5 - heroOffset;
		} else if (WIDTH == 320 && HEIGHT > 390) {
			// hero position stays unchanged
		} else if (WIDTH == 1024 && HEIGHT == 600) {
			heroOffset = 20;
			MainCanvas.mainPosY = HEIGHT * 4 / 5 - heroOffset;
		} else if (WIDTH == 854 && HEIGHT == 480) {
			heroOffset = 20;
			MainCanvas.mainPosY = HEIGHT * 4 / 5 - heroOffset;
		}

		// Fresh arrays each show, so no enemy or projectile from a previous level is kept.
		enemies = new Enemy[MAX_ENEMIES];
		projectiles = new Projectile[MAX_PROJECTILES];

		this.fromScreen = _fromScreen;
		setMode(5);

		MainCanvas.control = 0;
		Resources.loadImages(new int[] { 20, 19, 174, 277, 309, 325 });

		MainCanvas.control = 1;

		Resources.loadSprites(new int[] { 13, 18, 4, 5, 0, 1, 2, 12, 11 });

		Resources.loadImages(new int[] { 86, 87, 88, 89, 90, 91, 92, 93,
				203, 204 });

		MainCanvas.control = 2;

		// Widths come from fixed sample strings, not live values. Each HUD slot is therefore sized
		// for that many digits whatever the current number is.
		hudNumbersWidth[0] = mc.hudFont.stringWidth("0000".toCharArray());
		hudNumbersWidth[1] = mc.hudFont.stringWidth("0000".toCharArray());
		hudNumbersWidth[2] = mc.hudFont.stringWidth("00:00".toCharArray());
		hudNumbersWidth[3] = mc.hudFont.stringWidth("0000".toCharArray());
		hudNumbersWidth[4] = mc.hudFont.stringWidth("000000000".toCharArray());

		hudNumbersOffset = mc.hudFont.stringWidth(":".toCharArray());

		// Each slot width is the digit width plus a separator width plus the icon width. The last
		// slot uses an image width instead of the sprite width.
		hudNumbersWithIconWidth[0] = hudNumbersWidth[0] + hudNumbersOffset
				+ Resources.resSprsW[11];
		hudNumbersWithIconWidth[1] = hudNumbersWidth[1] + hudNumbersOffset
				+ Resources.resSprsW[11];
		hudNumbersWithIconWidth[2] = hudNumbersWidth[2] + hudNumbersOffset
				+ Resources.resSprsW[11];
		hudNumbersWithIconWidth[3] = hudNumbersWidth[3] + hudNumbersOffset
				+ Resources.resSprsW[11];
		hudNumbersWithIconWidth[4] = hudNumbersWidth[4] + hudNumbersOffset
				+ Resources.resImgsW[174];

		hud = Resources.resImgs[20];
		hudOffset = 0;
		int w = hud.getWidth();
		hudH = hud.getHeight();
		// In-game ads are offset by the HUD height.
		MainCanvas.adMobInGameYoffset = hudH;

		// Centred on WIDTH2 just under the HUD, with 3 * mainOffset padding on each side.
		// mainOffset is HEIGHT / 80, so 6 at height 480.
		hudTimeBg = new Rectangle(MainCanvas.WIDTH2
				- (hudNumbersWithIconWidth[2] >> 1) - mainOffset * 3, hudH,
				hudNumbersWithIconWidth[2] + mainOffset * 6,
				mc.mainFont.getHeight() + mainOffset * 4);

		hudCoinsMiddleX = 0;

		if (WIDTH == 640 && HEIGHT > 400 && WIDTH > HEIGHT) {
			hudOffset = 145;
			w = 350;
		} else if (WIDTH == 640 && HEIGHT == 360) {
			hudOffset = 145;
			w = 350;
		} else if (WIDTH == 800 && HEIGHT == 480) {
			hudOffset = 150;
			w = 440;
			hudCoinsMiddleX = 235;
		}

		else if (WIDTH == 320 && HEIGHT > 190 && HEIGHT < 380) {
			hudOffset = 43;
			w = 234;
		} else if (WIDTH == 220 && HEIGHT < 190) {
			hudOffset = 47;
			w = 125;
		} else if (WIDTH == 400 && HEIGHT == 240) {
			hudOffset = 84;
			w = 232;
		} else if (WIDTH == 480 && HEIGHT < 370) {
			hudOffset = 67;
			w = 346;
		} else if (WIDTH == 320 && HEIGHT > 390) {
			hudOffset = 43;
			w = 234;
		} else if (WIDTH == 176) {
			hudOffset = 6;
			w = 164;
		} else if (WIDTH == 1024 && HEIGHT == 600) {
			hudOffset = 294;
			w = 436;
		} else if (WIDTH == 854 && HEIGHT == 480) {
			hudOffset = 209;
			w = 436;
		}

		// w is the HUD image width unless a resolution branch above overrides it. One eighth of it
		// is the centre of its first quarter: w = 440 gives 55.
		hudOneQuarterMiddleX = w / 8;
		hudOneMiddleY = hud.getHeight() / 2;

		al.initImages();

		// Any Exception while loading sprites is only logged. Fields after the failing load keep
		// their previous values, which are null on a first show. Player and the rest of setup
		// still run.
		try {
			// Bytes divided by 1048576 (2^20) give megabytes.
			Double memAllocated1 = new Double(
					Debug.getNativeHeapAllocatedSize()) / new Double(1048576);
			AnimationsLoader.heroHeight = 0;
			loadingGraphicsFor = 0;
			characterData = MSpriteLoader.loadMSprite(Resources.graphicsDisplayDir+"hero.anu", false,
					al);


			if (isUnderground()) {
				refreshLoading();
				zombie1Data = MSpriteLoader
						.loadMSprite(Resources.graphicsDisplayDir+"mozog.anu", false, al);
				refreshLoading();
				zombie2Data = MSpriteLoader
						.loadMSprite(Resources.graphicsDisplayDir+"zena_siva.anu", false, al);
				refreshLoading();
				zombie3Data = MSpriteLoader.loadMSprite(
						Resources.graphicsDisplayDir+"indian_sivy.anu", false, al);
				refreshLoading();
				zombie4Data = MSpriteLoader.loadMSprite(
						Resources.graphicsDisplayDir+"ropusiak.anu", false, al);
				refreshLoading();
				zombie5Data = MSpriteLoader.loadMSprite(
						Resources.graphicsDisplayDir+"zaklinac.anu", false, al);
				rihaniceData = MSpriteLoader.loadMSprite(Resources.graphicsDisplayDir+"sliz.anu",
						false, al);
				rm = new RihaniceManager();
			} else {
				refreshLoading();
				zombie1Data = MSpriteLoader
						.loadMSprite(Resources.graphicsDisplayDir+"mozog.anu", false, al);
				refreshLoading();
				zombie2Data = MSpriteLoader
						.loadMSprite(Resources.graphicsDisplayDir+"zena.anu", false, al);
				refreshLoading();
				zombie3Data = MSpriteLoader
						.loadMSprite(Resources.graphicsDisplayDir+"indian.anu", false, al);
				refreshLoading();
				zombie4Data = MSpriteLoader.loadMSprite(
						Resources.graphicsDisplayDir+"drevorubac.anu", false, al);
				refreshLoading();
				zombie5Data = MSpriteLoader.loadMSprite(
						Resources.graphicsDisplayDir+"kazatel.anu", false, al);
			}

			refreshLoading();
			krvData = MSpriteLoader.loadMSprite(Resources.graphicsDisplayDir+"particle_krv.anu",
					false, al);

			refreshLoading();
			explosionData = MSpriteLoader.loadMSprite(
					Resources.graphicsDisplayDir+"vybuch.anu", false, al);

			refreshLoading();

			// Items are locked or unlocked for this level before the purchased slots are read
			// below.
			mc.shopController.lockUnlockItems(Levels.currentLevel);
			// slot 0 holds the purchased companion
			if (mc.shopController.purchasedConsumablesItems[0] != null) {

				if (mc.shopController.purchasedConsumablesItems[0].type == ShopItemTypes.SIT_COMPANION_1) {
					loadingGraphicsFor = 2;
				} else if (mc.shopController.purchasedConsumablesItems[0].type == ShopItemTypes.SIT_COMPANION_2) {
					loadingGraphicsFor = 1;
				} else if (mc.shopController.purchasedConsumablesItems[0].type == ShopItemTypes.SIT_COMPANION_3) {
					loadingGraphicsFor = 3;
				}

				// The companion loads the same hero.anu file as the player. Only
				// loadingGraphicsFor, set just above, differs between the two loads. If the slot-0
				// type matches no companion case, it is still 0.
				companionData = MSpriteLoader.loadMSprite(Resources.graphicsDisplayDir+"hero.anu", false,
						al);

			}
			Double memAllocated2 = new Double(
					Debug.getNativeHeapAllocatedSize()) / new Double(1048576);
			if (MainCanvas.showTrace) {
				System.out.println("^^^^^^^MSpriteData ALLOCATED: "
						+ (memAllocated2 - memAllocated1));
			}
		}

		catch (Exception e) {
			if (MainCanvas.showTrace) {
				tr("MSpriteLoader.loadMSprite exception: " + e);
			}
			e.printStackTrace();
		}

		Enemy.resetStaticData();

		// Built only after the sprite loads, because Player takes characterData.
		player = new Player(characterData);

		loadUpgradeLevels();

		this.createEvents(Levels.currentLevel);

		// //////// MENU SOFT ITEMS ////////////////////////////
		menuSoftKeyItems[0] = new Rectangle(WIDTH
				- MainCanvas.GREEN_BUTTON_OFFSET - Resources.resSprsW[0],
				HEIGHT - MainCanvas.GREEN_BUTTON_OFFSET
						- Resources.resSprsH[0], Resources.resSprsW[0],
				Resources.resSprsH[0]);
		menuSoftKeyItems[0].setIdlePosition(menuSoftKeyItems[0].x,
				menuSoftKeyItems[0].y);

		menuSoftKeyItems[1] = new Rectangle(MainCanvas.GREEN_BUTTON_OFFSET,
				HEIGHT - MainCanvas.GREEN_BUTTON_OFFSET
						- Resources.resSprsH[0], Resources.resSprsW[0],
				Resources.resSprsH[0]);
		menuSoftKeyItems[1].setIdlePosition(menuSoftKeyItems[1].x,
				menuSoftKeyItems[1].y);

		resultTextTimeCounter = 0;

		// WIDTH 800 gives 16, leaving a 768-wide briefing window.
		briefWindowOffset = WIDTH / 50;
		int briefWindowW = WIDTH - briefWindowOffset * 2;
		// With integer division the window is about 43% of screen height: HEIGHT 480 gives 240000
		// / 1173 = 204.
		int briefWindowH = HEIGHT * 500 / 1173;
		briefingWindow = new Rectangle(briefWindowOffset, HEIGHT2 - briefWindowH / 2, briefWindowW, briefWindowH);
		briefingWindowSoftKey = new Rectangle(menuSoftKeyItems[1]);

		EventsManager.addDelegate(this);

		int menuButtonOffset = MainCanvas.ORANGE_BUTTON_H / 2;
		int menuButtonW = MainCanvas.ORANGE_BUTTON_H + menuButtonOffset;

		// The width is three buttons plus two gaps, the same span that menuItems[0..2] cover
		// below. Change the button count or gap in both places or the row will not match the
		// window.
		int pauseWindowW = menuButtonW * 3 + briefWindowOffset * 2;
		int pauseTitleH = mc.mainFont.getHeight() + briefWindowOffset * 2;

		pauseBriefing = new PreparedText(mc.mainFont);
		try {
			pauseTxt = Resources.resTexts[0].getHashedString("PAUSE")
					.toCharArray();
			String stageStr = Resources.resTexts[0]
					.getHashedString("LEVEL_NAME") + " " + (Levels.currentLevel + 1);
			stageTxt = stageStr.toCharArray();
			pauseBriefing.prepareText(
					Levels.getShortLevelBriefing(), pauseWindowW
							- briefWindowOffset * 2);
		} catch (Throwable t) {
			t.printStackTrace();
		}

		int pauseWindowH = pauseBriefing.getTextHeight() + pauseTitleH
				+ briefWindowOffset * 2;
		// The pause window's bottom sits briefWindowOffset / 2 above HEIGHT2, and the buttons
		// start briefWindowOffset / 2 below that bottom. Both halves use the same integer
		// division, so the button row's top is exactly HEIGHT2.
		pauseWindow = new Rectangle(MainCanvas.WIDTH2 - pauseWindowW / 2,
				MainCanvas.HEIGHT2 - briefWindowOffset / 2 - pauseWindowH,
				pauseWindowW, pauseBriefing.getTextHeight() + pauseTitleH
						+ briefWindowOffset * 2);

		pauseTitle = new Rectangle(MainCanvas.WIDTH2 - pauseWindowW / 2,
				MainCanvas.HEIGHT2 - briefWindowOffset / 2 - pauseWindowH,
				pauseWindowW, pauseTitleH);
		pauseTextArea = new Rectangle(MainCanvas.WIDTH2 - pauseWindowW / 2,
				pauseTitle.getBottom(), pauseWindowW, pauseWindow.height
						- pauseTitle.height);

		menuItems[0] = new Rectangle(pauseWindow.x,
				pauseWindow.getBottom() + briefWindowOffset / 2, menuButtonW,
				MainCanvas.ORANGE_BUTTON_H);

		// The offset passed is one button width plus one gap, matching pauseWindowW.
		menuItems[1] = new Rectangle(menuItems[0], briefWindowOffset
				+ menuButtonW, 0);

		menuItems[2] = new Rectangle(menuItems[1], briefWindowOffset
				+ menuButtonW, 0);

		pauseCounterRect = new Rectangle(WIDTH2 - (menuItems[0].width >> 1),
				HEIGHT2 - (menuItems[0].height >> 1), menuItems[0].width,
				menuItems[0].height);

		MainCanvas.selector.setPosition(menuItems[0]);

		textPT = new PreparedText(mc.mainFont);

		loadLevel();

		bm = new BloodManager();
		em = new ExplosionManager();

		loadSpecialData(Levels.isNight, Levels.currentLevel);

		refreshHudChars();

		player.setItemForLevel(Levels.currentLevel);
		ScreenGame.getInstance().refreshHudAmmo();

		blinkCounter = new Timer(300, this, 4);
		blinkCounter.start();

		playHviezdicky = new Timer(2000, this, 15);
		playHviezdicky.start();

		skipTimeDraw = 0;
		skipHealthDraw = 0;
		skipZombieDraw = 0;
		skipAdrenalineDraw = 0;

		quitTextWindow = new Rectangle(briefingWindow);

		try {
			quitCharArr = Resources.resTexts[0].getHashedString("MAIN_MENU")
					.toCharArray();
		} catch (Throwable t) {
			t.printStackTrace();
		}

		quitSoftKeyItems[0] = new Rectangle(WIDTH
				- MainCanvas.GREEN_BUTTON_OFFSET - Resources.resSprsW[0],
				HEIGHT - MainCanvas.GREEN_BUTTON_OFFSET
						- Resources.resSprsH[0], Resources.resSprsW[0],
				Resources.resSprsH[0]);
		quitSoftKeyItems[0].setIdlePosition(quitSoftKeyItems[0].x,
				quitSoftKeyItems[0].y);

		quitSoftKeyItems[1] = new Rectangle(MainCanvas.GREEN_BUTTON_OFFSET,
				HEIGHT - MainCanvas.GREEN_BUTTON_OFFSET
						- Resources.resSprsH[0], Resources.resSprsW[0],
				Resources.resSprsH[0]);
		quitSoftKeyItems[1].setIdlePosition(quitSoftKeyItems[1].x,
				quitSoftKeyItems[1].y);

		textArea = new Rectangle(WIDTH2
				- (mc.mainFont.stringWidth(quitCharArr) >> 1), HEIGHT2
				- mc.mainFont.getHeight(),
				mc.mainFont.stringWidth(quitCharArr),
				mc.mainFont.getHeight() * 4);

		textArea.setIdlePosition(textArea.x, textArea.y);

		// //////TOUCH RECTS////////////////////////////////////////

		int tmpLeftX = WIDTH / 8;
		int tmpRightX = WIDTH * 7 / 8;

		int logicTouchButtonWidth = WIDTH / 8;
		final int logicTouchButtonHeight = HEIGHT / 5;
		final int logicTouchButtonOffset = MainCanvas.ORANGE_BUTTON_OFFSET;

		// On screens narrower than 320 the columns move to fifths and buttons widen to a sixth. At
		// WIDTH 240: left x = 48 - 40 = 8, and fire spans 192..232.
		if (WIDTH < 320) {
			tmpLeftX = WIDTH / 5;
			tmpRightX = WIDTH * 4 / 5;
			logicTouchButtonWidth = WIDTH / 6;
		}

		touch_left = new Rectangle(logicTouchButtonOffset + tmpLeftX
				- logicTouchButtonWidth - logicTouchButtonOffset, HEIGHT
				- logicTouchButtonHeight, logicTouchButtonWidth,
				logicTouchButtonHeight);

		touch_right = new Rectangle(logicTouchButtonOffset + tmpLeftX
				+ logicTouchButtonOffset, HEIGHT - logicTouchButtonHeight,
				logicTouchButtonWidth, logicTouchButtonHeight);

		touch_jump_right = new Rectangle(tmpRightX - logicTouchButtonWidth
				- logicTouchButtonOffset - logicTouchButtonOffset, HEIGHT
				- logicTouchButtonHeight, logicTouchButtonWidth,
				logicTouchButtonHeight);

		touch_jump_left = new Rectangle(tmpRightX - logicTouchButtonWidth * 2
				- logicTouchButtonOffset * 2 - logicTouchButtonOffset * 2,
				HEIGHT - logicTouchButtonHeight, logicTouchButtonWidth,
				logicTouchButtonHeight);

		// The two offset terms cancel, so fire always starts exactly at tmpRightX.
		touch_fire = new Rectangle(tmpRightX + logicTouchButtonOffset
				- logicTouchButtonOffset, HEIGHT - logicTouchButtonHeight,
				logicTouchButtonWidth, logicTouchButtonHeight);

		// Music restarts only when sound is on. The track follows isNight.
		if (MainCanvas.soundManager.IsSoundOn()) {
			MainCanvas.soundManager.Stop();

			try {
				Thread.sleep(20);
			} catch (Exception e) {

			}

			if (Levels.isNight == 0) {
				MainCanvas.soundManager.Play(Sounds.SOUND_GAME_DAY_MUSIC, -1);
			} else {
				MainCanvas.soundManager.Play(Sounds.SOUND_GAME_NIGHT_MUSIC, -1);
			}
		}

		// Only when a result button already exists. The selector is then parked at x = WIDTH +
		// WIDTH2, past the right edge.
		if (resultMenuItems[0] != null) {
			MainCanvas.selector.setPosition(WIDTH + WIDTH2, resultMenuItems[0].y);
		}

		int dayShowAreaW = WIDTH2;
		levelShowArea = new Rectangle(WIDTH2 - (dayShowAreaW >> 1), hudH + briefWindowOffset, dayShowAreaW, mc.mainFont.getHeight() + briefWindowOffset * 2);
		levelShowArea.setIdlePosition(levelShowArea.x, levelShowArea.y);

		try {
			levelTextCharArr = (Resources.resTexts[0].getHashedString("LEVEL_NAME")
					+ ": " + (Levels.currentLevel + 1)).toCharArray();
		} catch (Throwable t) {
			t.printStackTrace();
		}

		// slot 5 holds the purchased adrenaline
		if (mc.shopController.purchasedConsumablesItems[5] != null) {
			if (Resources.resImgs[mc.shopController.purchasedConsumablesItems[5].img_unlocked_icon_idx] == null) {

				Resources.loadImage(mc.shopController.purchasedConsumablesItems[5].img_unlocked_icon_idx);
				int adrenalineBgW = Resources.resImgsW[mc.shopController.purchasedConsumablesItems[5].img_unlocked_icon_idx]
						+ briefWindowOffset * 2;
				int adrenalineBgH = Resources.resImgsH[mc.shopController.purchasedConsumablesItems[5].img_unlocked_icon_idx]
						+ briefWindowOffset * 2;
				adrenalineBg = new Rectangle(hudOffset + hudOneQuarterMiddleX
						- (adrenalineBgW >> 1), hudH, adrenalineBgW,
						adrenalineBgH);
				adrenalineBg.setIdlePosition(adrenalineBg.x, adrenalineBg.y);
			}
		}

		// Per-level pickup flags are cleared so every level starts with nothing picked.
		PickableMedikitItem.wasPicked = false;
		PickableAdrenalineItem.wasPicked = false;
		PickableAmmoItem.wasPicked = false;
		PickableCoinsItem.wasPicked = false;
		scoreAddedForZombiesInLevel = 0;
		collectedCoins = 0;

		// Two slots, one per tracked pointer. -1 marks a slot as free.
		touches = new int[2];
		touches[0] = -1;
		touches[1] = -1;

		touchesID = new int[2];
		touchesID[0] = -1;
		touchesID[1] = -1;

		// zombiesBossImages must already be allocated, since it is only indexed here. Slot
		// [..][..][1] is derived from [..][..][0] and is filled only when the device reports good
		// memory. Index 2 gets a single frame, indexes 0 and 3 get two.
		if (!isUnderground()) {
			zombiesBossImages[0][0][0] = al
					.loadImageIfNeeded("boss_mozog_1.png");

			if (InlogicMidletActivity.isDeviceWithGoodMemory()) {
				zombiesBossImages[0][0][1] = Tools
						.createRGBRotatedImage(zombiesBossImages[0][0][0], 1);
			}

			zombiesBossImages[0][1][0] = al
					.loadImageIfNeeded("boss_mozog_2.png");
			if (InlogicMidletActivity.isDeviceWithGoodMemory()) {
				zombiesBossImages[0][1][1] = Tools
						.createRGBRotatedImage(zombiesBossImages[0][1][0], 1);
			}
		} else {
			zombiesBossImages[0][0][0] = al
					.loadImageIfNeeded("boss_mozog_sivy_1.png");
			if (InlogicMidletActivity.isDeviceWithGoodMemory()) {
				zombiesBossImages[0][0][1] = Tools
						.createRGBRotatedImage(zombiesBossImages[0][0][0], 1);
			}

			zombiesBossImages[0][1][0] = al
					.loadImageIfNeeded("boss_mozog_sivy_2.png");
			if (InlogicMidletActivity.isDeviceWithGoodMemory()) {
				zombiesBossImages[0][1][1] = Tools
						.createRGBRotatedImage(zombiesBossImages[0][1][0], 1);
			}
		}

		if (!isUnderground()) {
			zombiesBossImages[3][0][0] = al
					.loadImageIfNeeded("boss_drevorubac_1.png");

			if (InlogicMidletActivity.isDeviceWithGoodMemory()) {
				zombiesBossImages[3][0][1] = Tools
						.createRGBRotatedImage(zombiesBossImages[3][0][0], 1);
			}

			zombiesBossImages[3][1][0] = al
					.loadImageIfNeeded("boss_drevorubac_2.png");
			if (InlogicMidletActivity.isDeviceWithGoodMemory()) {
				zombiesBossImages[3][1][1] = Tools
						.createRGBRotatedImage(zombiesBossImages[3][1][0], 1);
			}
		} else {
			zombiesBossImages[3][0][0] = al.loadImageIfNeeded("boss_ropusiak_1.png");
			if (InlogicMidletActivity.isDeviceWithGoodMemory()) {
				zombiesBossImages[3][0][1] = Tools.createRGBRotatedImage(zombiesBossImages[3][0][0],
						1);
			}

			zombiesBossImages[3][1][0] = al.loadImageIfNeeded("boss_ropusiak_2.png");
			if (InlogicMidletActivity.isDeviceWithGoodMemory()) {
				zombiesBossImages[3][1][1] = Tools.createRGBRotatedImage(zombiesBossImages[3][1][0],
						1);
			}
		}

		if (!isUnderground()) {
			zombiesBossImages[2][0][0] = al.loadImageIfNeeded("boss_indian_1.png");
			if (InlogicMidletActivity.isDeviceWithGoodMemory()) {
				zombiesBossImages[2][0][1] = Tools
						.createRGBRotatedImage(zombiesBossImages[2][0][0], 1);
			}
		} else {
			zombiesBossImages[2][0][0] = al
					.loadImageIfNeeded("boss_indian_sivy_1.png");
			if (InlogicMidletActivity.isDeviceWithGoodMemory()) {
				zombiesBossImages[2][0][1] = Tools
						.createRGBRotatedImage(zombiesBossImages[2][0][0], 1);
			}
		}

		// The boss range is 5/8 of the screen width: WIDTH 800 gives 500. This static field is
		// rewritten on every show.
		BOSS_RANGE = MainCanvas.WIDTH * 100 / 160;

		findObjTxt = Levels.getShortLevelBriefing().toCharArray();

		int findObjectiveRectWidth = mc.mainFont.stringWidth(findObjTxt)
				+ windowInnerOffset * 2;

		if (Levels.isCurrentLevelTypeFind()
				|| Levels.isCurrentLevelTypeDestroy()) {
			findObjectiveRect = new Rectangle(MainCanvas.WIDTH2 - findObjectiveRectWidth / 2, hudH,
					findObjectiveRectWidth, briefWindowOffset * 2
							+ mc.mainFont.getHeight());
			findObjectiveRect.setIdlePosition(findObjectiveRect.x,
					findObjectiveRect.y);
			// The idle position keeps the resting y at hudH, while the current y starts at -5,
			// above it.
			findObjectiveRect.y = -5;
		}

		if (!MainCanvas.jumpPerformed) {
			try {
				jumpObjTxt = Resources.resTexts[0]
						.getHashedString("JUMP_OBJECTIVE");
			} catch (Throwable t) {
				t.printStackTrace();
			}

			jumpObjPt = new PreparedText(mc.mainFont);

			// Available width is the screen minus two soft-key buttons, each with
			// GREEN_BUTTON_OFFSET on both sides.
			int availableSpaceWforJumpObj = MainCanvas.WIDTH
					- (MainCanvas.GREEN_BUTTON_OFFSET * 2 + Resources.resSprsW[0]) * 2;

			final int jumpObjectiveTextAreaW = availableSpaceWforJumpObj
					- windowInnerOffset * 2;
			final int textInLineW = mc.mainFont.stringWidth(jumpObjTxt
					.toCharArray());

			int tmpJoTW = jumpObjectiveTextAreaW;
			int tmpJoW = availableSpaceWforJumpObj;

			// shrink the window to the text when it fits on one line
			if (textInLineW < jumpObjectiveTextAreaW) {
				tmpJoTW = textInLineW;
				tmpJoW = tmpJoTW + windowInnerOffset * 2;
			}

			jumpObjPt.prepareText(jumpObjTxt, tmpJoTW);

			jumpObjectiveRect = new Rectangle(MainCanvas.WIDTH2 - tmpJoW / 2,
					hudH, tmpJoW, briefWindowOffset * 2
							+ mc.mainFont.getHeight());
			jumpObjectiveRect.setIdlePosition(jumpObjectiveRect.x,
					jumpObjectiveRect.y);
			// Stored idle y stays at hudH. The drawn y starts at -40, above the screen top.
			jumpObjectiveRect.y = -40;
		}

		paintAfterSetDone = false;

		screenToSet = -1;
		paramToSet = null;
		// These flags are set only after every field above is built.
		resourcesLoaded = true;

		canDraw = true;

		PickableWeaponItem.pickCounterInLevel = 0;
		playRoosterSound = true;

		// Starting life grows by 10 per rank above the first: rank 1 gives 100, rank 3 gives (3 -
		// 1) * 10 + 100 = 120.
		player.defaultLife = ((MainCanvas.getInstance().achivsController.getCurrentRankLevel() - 1) * 10)
				+ 100;

		// Counts level starts only while the first rank is completed and not yet claimed.
		if (mc.achivsController.isRankCompleted()
				&& mc.achivsController.getCurrentRankLevel() == 1
				&& !MainCanvas.levelStartsUntilFirstClaimDone) {
			MainCanvas.levelStartsUntilFirstClaim++;
		}

		// The filters are static and created once, then shared by all later shows.
		if (filterHitOverlay == null) {
			filterHitOverlay = new LightingColorFilter(0, ENEMY_DAMAGE_OVERLAY_COLOR);
		}
		
		if (filterDeathOverlay == null) {
			filterDeathOverlay = new LightingColorFilter(0, ENEMY_DEATH_OVERLAY_COLOR);
		}

		// Collection is requested after the bulk of loading, before the heap is logged again.
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();		

		MainCanvas.numberOfPlay++;
		MainCanvas.logHeap("[ScreenGame 2]");
	}

	/**
	 * Days 1 and 2 are tutorials.
	 */
	public boolean isTutorialLevel()
	{
		boolean retVal = false;
		int day = Levels.currentLevel + 1; 
		switch (day)
		{
			case 1:
			case 2:
				retVal = true;
				break;
			default:
		}
		return retVal;
	}

	/**
	 * Must see the same textual data as freeFaceImageIfNeeded, so that the free releases exactly
	 * the image loaded here.
	 */
	public final void loadFaceImageIfNeeded()
	{
		int res = Levels.getFaceImageForMissionText(textualStartData, textualEndData);
		if (res != -1) Resources.loadImage(res);
		else if (Levels.currentLevel != 13 && mc.achivsController.isRankCompleted()) 
			Resources.loadImage(282);
	}

	public final void freeFaceImageIfNeeded()
	{
		int res = Levels.getFaceImageForMissionText(textualStartData, textualEndData);
		if (res != -1)  Resources.freeImage(res);
		else if (Levels.currentLevel != 13 && mc.achivsController.isRankCompleted()) 
			Resources.freeImage(282);
		
		// Freeing the face also releases the tutorial and weapon images.
		freeTutorialImageIfNeeded();
		freeWeaponImageIfNeeded();
	}

	public final void loadTutorialImageIfNeeded()
	{
		int res = Levels.getBriefingImageForMissionInCurrentLevel(textualStartData, textualEndData);
		if (res != -1)	Resources.loadImage(res);
	}

	public final void freeTutorialImageIfNeeded()
	{
		int res = Levels.getBriefingImageForMissionInCurrentLevel(textualStartData, textualEndData);
		if (res != -1) Resources.freeImage(res);
	}

	public final void loadWeaponImageIfNeeded()
	{
		int res = Levels.getWeaponImageForMissionInCurrentLevel(textualStartData, textualEndData);
		if (res != -1) Resources.loadImage(res);
	}

	public final void freeWeaponImageIfNeeded()
	{
		int res = Levels.getWeaponImageForMissionInCurrentLevel(textualStartData, textualEndData);
		if (res != -1) Resources.freeImage(res);
	}

	public final void loadUpgradeLevels()
	{
		// i - weapon
		for (int i=0;i<9;i++)
		{
			int[] imagesIdx = null;
			switch (i)
			{
				case 0:
				case 2:
					imagesIdx = new int[]{1,2,4};
					break;
				case 1:
					imagesIdx = new int[]{1,3,4};
					break;
				case 3:
				case 7:
					imagesIdx = new int[]{3,4};
					break;
				case 4:
				case 5:
				case 6:
					imagesIdx = new int[]{2,4};
					break;
				case 8:
					imagesIdx = new int[]{4,3};
					break;
				default:
			}

			// Only the sheet matching the weapon's current shop level is loaded. Level index 0 is
			// never loaded here. Example: sheet 2 at k = 1 loads "hero_2_level2.png".
			// weaponsUpgradeImages must already hold at least [4][4][2].
			for (int j=0;j<imagesIdx.length;j++)
			{
				// level
				for (int k=0;k<4;k++)
				{
					// level 0 is skipped
					if (k == 0) continue;

					if (mc.shopController.getLevelOfItem(mc.shopController.currentWeapons[i]) != k) continue;

					Image image = null;
					if (imagesIdx[j] != 4) image = al.loadImageIfNeeded("hero_"+imagesIdx[j]+"_level"+(k+1)+".png");
					else
					{
						image = al.loadImageIfNeeded(getHeroSpriteWithHeadVariation(k+1));
					}
					weaponsUpgradeImages[imagesIdx[j] - 1][k][0] = image;
					// Slot 1 keeps a rotated copy, created only on devices with good memory.
					if (InlogicMidletActivity.isDeviceWithGoodMemory()) weaponsUpgradeImages[imagesIdx[j] - 1][k][1] = Tools.
										createRGBRotatedImage(image, 1);
				}
			}


		}
	}

	public static boolean isUnderground()
	{
		return isUnderground(Levels.currentLevel);
	}

	public static boolean isUnderground(int level)
	{
		boolean retVal = false;
		int day = level + 1;
		switch (day)
		{
			case 15:
			case 16:
			case 17:
			case 18:
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
				retVal = true;
			default:
		}
		// After day 30, level types 27 to 29 are always underground. Other types use the generated
		// flag.
		if (day > 30)
		{

			switch (Levels.getLevelTypeForLevel(level))
			{
				case 27:
				case 28:
				case 29:
					retVal = true;
					break;
				default:
					retVal = Levels.isLevelGeneratedUnderground(level);
			}
		}
		return retVal;
	}

	private boolean isLevelWithoutHory()
	{
		// True on days that are multiples of 8 or 9, e.g. 8, 9, 16, 18, 24, 27.
		return (Levels.currentLevel + 1) % 8 == 0 || (Levels.currentLevel + 1) % 9 == 0;
	}

	public final void releaseAllWeaponUpgradeImages()
	{
		for (int i=0;i<4;i++)
		{
			((Image[]) characterData.imageVector.elementAt(i))[0] = null;
			((Image[]) characterData.imageVector.elementAt(i))[1] = null;
		}
	}

	/**
	 * Example: level 2 with selectedHead 0 gives "hero_4_level2_01.png".
	 */
	public static final String getHeroSpriteWithHeadVariation(int level)
	{
		int achivLevel = AchievementsController.selectedHead + 1;
		String retVal = "hero_4_level" + level + "_" + getTwoDigitNumber(achivLevel) + ".png";
		System.out.println("wat: " + retVal);
		return retVal;
	}
	
	public static final String getTwoDigitNumber(int num)
	{
		String retVal;
		if (num <= 9) retVal = "0" + String.valueOf(num);
		else retVal = "" + String.valueOf(num);
		return retVal;
	}

	public final void refreshLoading()
	{
		if (MainCanvas.loading)
		{
			X.mainCanvas.repaintLoading();
		}
	}

	public final void paintButton(Graphics g, Rectangle r, int color)
	{
		g.setColor(color);
		g.fillRect(r.x, r.y, r.width, r.height);
	}

	public final void createWeaponBoxEvent(int afterTime)
	{
		Event fe = new Event(0, 2, afterTime);
		EventsManager.addEvent(fe);
	}

	public final void createEvents(int level)
	{
		// Level 0 gets no weapon box event, nor do boss arenas (6 road tiles): no crate position
		// passes getRandomXForWeaponCrate's rules there, so its loop would never end.
		if (level != 0 && Levels.getLevelType(level) != Levels.LEVEL_TYPE_BIG_BOSS)
		{
			Event fe = new Event(0, 2, 1000);
			EventsManager.addEvent(fe);
		}

		Event cz = new Event(1, 0, getLowLimitForZombieCreating());
		EventsManager.addEvent(cz);

		Event cr = new Event(2, 3, 2000);
		EventsManager.addEvent(cr);
	}

	/**
	 * Later rules override earlier ones. Day 16 first gets 15+17 = 32, then 22 from the
	 * underground rule. Every day from 31 on becomes level - 5, survival days up to 40 become 40,
	 * and day 27 always ends as 55.
	 */
	public static final int getForcedLevelForCreatingZombies(int level)
	{
		int retVal = level;
		int day = level + 1;
		if (day >= 16 && day < 31) retVal = level +17;
		if (isUnderground(level) && (day == 15 || day == 16)) retVal = level + 7;
		switch (day)
		{
			// day = levels
			case 7:
				retVal = 12;
				break;
			case 9:
				retVal = 10;
				break;
			case 11:
				retVal = 9;
				break;
			case 13:
				retVal = 25;
				break;
			case 18:
			case 19:
				retVal = 21;
				break;
			case 20:
				retVal = 15;
				break;
			case 22:
				retVal = 20;
				break;
			case 23:
				retVal = 26;
				break;
			case 24:
				retVal = 40;
				break;
			case 26:
				retVal = 29;
				break;
			case 29:
				retVal = 35;
				break;
			case 30:
				retVal = 40;
				break;
			default:
		}

		if (day >= 31) retVal = level - 5;
		if (day <= 40 && Levels.getLevelType(level) == 4) retVal = 40;
		if (day == 27) retVal = 55;

		return retVal;
	}

	public static final int getLowLimitForZombieCreating()
	{
		int currentLevel = Levels.currentLevel;
		// Integer division runs first, so the delay drops by 180 ms for every full 9 forced
		// levels. Example: forced level 26 gives 2600 - 27/9*180 = 2060, which is then scaled to
		// 1648. The 1500 floor applies before the 0.8 scale, so the result is never below 1200.
		// The compound assignment truncates back to int.
		int retVal = 2600 - (getForcedLevelForCreatingZombies(currentLevel) + 1) / 9 * 180;
		if (retVal < 1500) retVal = 1500;
		retVal *= 0.8f;
		System.out.println("LOW LIMIT: " +retVal);
		return retVal;
	}

	public static final int getTopLimitForZombieCreating()
	{
		int currentLevel = Levels.currentLevel;
		// Example: forced level 26 gives 1600 - 27/10*180 = 1240. The floor is 1000.
		int retVal = 1600 - (getForcedLevelForCreatingZombies(currentLevel) + 1) / 10 * 180;
		if (retVal < 1000) retVal = 1000;
		System.out.println("TOP LIMIT: " + retVal);
		return retVal;
	}

	public final void setMainTimer(int level)
	{
		gameTimer = null;
		if (Levels.getLevelType(level) == 4)
		{
			gameTimer = new Timer(Levels.getSurvivalLevelTimeForLevel(level), this, 1, true);
		}
		else
		{
			gameTimer = new Timer(-1, this, -1, false);
		}
		gameTimerSecondsUpdate = new Timer(1000,this,3);

		// When there is start text, the timers are left unstarted here.
		if (textualStartData.size() == 0 && gameTimer != null)
		{
			gameTimer.start();
			gameTimerSecondsUpdate.start();
		}

		if (Levels.isNight == 1)
		{
			// Only at night, with a random first delay of 5 to 15 seconds.
			cricketTimer = new Timer(Common.getRandomUIntInRange(5000, 15000), this, 13);
			cricketTimer.start();
		}
	}

	/** HUD */

	public final void refreshHudChars()
	{
		refreshHudZombies();
		refreshHudHealth();
		refreshHudAmmo();
		refreshHudTime();
		refreshHudCoins();
	}

	public final void refreshHudCoins()
	{
		repaintHUD = true;

		hudCoinsChars = addZeroesPrefix(mc.shopController.coins);
	}

	public final void refreshHudZombies()
	{
		repaintHUD = true;

		// A required count of -1 makes the HUD count kills upward. Otherwise it shows the zombies
		// still to kill and slides the objective in at zero.
		if (Levels.getLevelsReqNumOfEnemies(Levels.currentLevel, 0) == -1)
		{
			hudZombiesChars = convertIntToZeroes(getAllKilledEnemiesCount());
		}
		else
		{
			hudZombiesChars = convertIntToZeroes((Levels.getAllReqEnemiesForLevel(Levels.currentLevel)
					- getAllKilledEnemiesCount()));

			zombiesRemaining = Levels.getAllReqEnemiesForLevel(Levels.currentLevel)
					- getAllKilledEnemiesCount();

			if (zombiesRemaining == 0)
			{
				if (findObjectiveRect != null) findObjectiveRect.animateVerticalTo(hudH,Rectangle.defaultAnimVel,Rectangle.defaultAnimAcc);
			}
		}
	}

	public final void showJumpObj()
	{
		if (!MainCanvas.jumpPerformed && jumpObjectiveRect != null) jumpObjectiveRect.animateVerticalTo(hudH,Rectangle.defaultAnimVel,Rectangle.defaultAnimAcc);
	}

	public final void hideJumpObj()
	{
		// Setting the flag first makes the hide run only once. jumpObjectiveRect must be non-null
		// until the jump is done.
		if (!MainCanvas.jumpPerformed)
		{
			MainCanvas.jumpPerformed = true;
			jumpObjectiveRect.animateToUpOutScreen();
		}
	}

	public final void refreshHudHealth()
	{
		repaintHUD = true;

		hudHealthChars = convertIntToZeroes(player.life);
	}

	public final void refreshHudAmmo()
	{
		repaintHUD = true;

		if (player.getAmmo() <= -1)
		{
			hudAmmoChars = convertIntToZeroes(0);
		}
		else
		{
			hudAmmoChars = convertIntToZeroes(player.getAmmo());
		}
	}

	public final void refreshHudTime()
	{
		if (gameTimer == null)
		{
			hudTimeChars = nullTime;
		}
		else
		{
			sb.setLength(0);
			int minutes = gameTimer.getMinutes();
			// Takes the seconds left after the whole minutes, e.g. 2 minutes and 125 seconds show
			// as "02:05".
			int seconds = Math.abs((minutes * 60) - gameTimer.getSeconds());
			if (minutes < 10) sb.append("0");
			sb.append(minutes);
			sb.append(":");
			if (seconds < 10) sb.append("0");
			sb.append(seconds);
			hudTimeChars = sb.toString().toCharArray();
		}
	}

	/**
	 * Pads to four digits: 7 gives "0007" and 1234 stays "1234". A negative value would get a
	 * "000" prefix, which is why ammo is clamped to 0 first.
	 */
	public final char[] convertIntToZeroes(int val)
	{
		sb.setLength(0);

		if (val >= 1000)
		{
			sb.append(val);
		}
		else if (val >= 100)
		{
			sb.append("0");
			sb.append(val);
		}
		else if (val >= 10)
		{
			sb.append("00");
			sb.append(val);
		}
		else
		{
			sb.append("000");
			sb.append(val);
		}

		return sb.toString().toCharArray();
	}

	/**
	 * Pads to nine characters: 1234 gives "000001234". Values of nine or more digits get no
	 * padding.
	 */
	public final char[] addZeroesPrefix(int val)
	{
		sb.setLength(0);
		int valDec = sb.append(val).length();
		int toAdd = 9 - valDec;
		sb.setLength(0);
		for (int i=0;i<toAdd;i++) sb.append(0);
		sb.append(val);
		return sb.toString().toCharArray();
	}

	public final void resetKilledEnemies()
	{
		// A new array is assigned, so code still holding the old array keeps the old counts.
		enemiesKilledWithWeapon = new int[9];
	}

	public final void addKillWithItem(PickableWeaponItem item, Enemy enemy)
	{
		// The item type indexes the nine per-weapon counters.
		enemiesKilledWithWeapon[item.getType()] = (enemiesKilledWithWeapon[item.getType()] + 1);

		mc.achivsController.checkRequirements(AchievementTypes.AT_KILLED_ALL_ZOMBIES, 1, null);
		mc.achivsController.checkRequirements(AchievementTypes.AT_KILLED_ZOMBIE, 1, item);
		mc.achivsController.checkRequirements(AchievementTypes.AT_KILLED_ZOMBIE_WITH_MAXED, 1, item);

		if (enemy.isBoss)
		{
			mc.achivsController.checkRequirements(AchievementTypes.AT_KILLED_RED_ZOMBIES, 1, null);
		}

		refreshHudZombies();
	}

	public final int getAllLiveEnemies()
	{
		int retVal = 0;
		for (int i=0;i<MAX_ENEMIES;i++)
		{
			if (enemies[i] != null && enemies[i].alive)
			{
				retVal++;
			}
		}
		return retVal;
	}

	public final int getAllKilledEnemiesCount()
	{
		int retVal = 0;
		for (int i=0;i<9;i++)
		{
			retVal += enemiesKilledWithWeapon[i];
		}
		return retVal;
	}

	public final int getKilledEnemiesWithWeapon(int w)
	{
		return getAllKilledEnemiesCount();
	}

	private final void loadLevel() {
		if (isUnderground()) {
			refreshLoading();
			// Loading progress markers; the night branch below does not set them.
			MainCanvas.control = 3;

			Resources.loadImages(new int[] {349, 328, 329, 330, 331, 332, 333, 334, 335, 336, 337, 338, 339, 340, 344, 345, 346, 347, 348, 78, 79, 350, 351, 360, 361, 362, 363 });
			if (InlogicMidletActivity.isDeviceWithGoodMemory() && !isLevelWithoutHory()) {
				Resources.loadImages(new int[] {341, 342, 343 });

			}

			MainCanvas.control = 4;

			refreshLoading();

			MainCanvas.control = 5;
			Resources.loadImage(68);

			// Left and down arrows are rotated copies of the right-pointing image.
			sipkaLeft = Tools.createRGBRotatedImage(Resources.resImgs[68], 1);
			sipkaRight = Resources.resImgs[68];
			sipkaDown = Tools.createRGBRotatedImage(sipkaRight, 4);

			MainCanvas.control = 6;

			if (InlogicMidletActivity.isDeviceWithGoodMemory() && !isLevelWithoutHory()) {
				horyTileW = Resources.resImgsW[341];
				horyTileH = Resources.resImgsH[341];
			}
			// Tile sizes must be set before the layers and fp_firstRatio below use them. The
			// middle image is a strip of 4 tiles underground and 7 above ground.
			middleTileW = Resources.resImgsW[340] / 4;
			middleTileH = Resources.resImgsH[340];
			cestaTileW = Resources.resImgsW[348];
			cestaTileH = Resources.resImgsH[348] / 2;
			// The road image holds two tile rows, so H>>1 is one tile. The road band is four tiles
			// tall underground and three above ground. Example: image height 64 gives
			// cestaLayerTopY = HEIGHT - 128 here.
			cestaLayerTopY = HEIGHT - (Resources.resImgsH[348] >> 1) * 4;
		} else {
			if (Levels.isNight == 0) {
				refreshLoading();

				MainCanvas.control = 3;

				Resources.loadImages(new int[] {58, 64, 62, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 76, 77, 69 });
				if (InlogicMidletActivity.isDeviceWithGoodMemory() && !isLevelWithoutHory()) {
					Resources.loadImages(new int[] {60 });
				}

				MainCanvas.control = 4;

				refreshLoading();

				MainCanvas.control = 5;
				Resources.loadImage(67);

				sipkaLeft = Tools.createRGBRotatedImage(Resources.resImgs[67], 1);
				sipkaRight = Resources.resImgs[67];
				sipkaDown = Tools.createRGBRotatedImage(sipkaRight, 4);

				MainCanvas.control = 6;

				if (InlogicMidletActivity.isDeviceWithGoodMemory() && !isLevelWithoutHory()) {
					horyTileW = Resources.resImgsW[60] / 4;
					horyTileH = Resources.resImgsH[60];
				}
				middleTileW = Resources.resImgsW[58] / 7;
				middleTileH = Resources.resImgsH[58];
				cestaTileW = Resources.resImgsW[62];
				cestaTileH = Resources.resImgsH[62] / 2;
				cestaLayerTopY = HEIGHT - (Resources.resImgsH[62] >> 1) * 3;
				if (WIDTH == 640 && HEIGHT > 400 && WIDTH > HEIGHT) {
					// On 640-wide landscape screens taller than 400 px, the road is raised a
					// further 10 px.
					cestaLayerTopY = HEIGHT - (Resources.resImgsH[62] >> 1) * 3 - 10;
				}
			} else {
				refreshLoading();

				Resources.loadImages(new int[] {59, 65, 63, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 78, 79, 70 });
				if (InlogicMidletActivity.isDeviceWithGoodMemory() && !isLevelWithoutHory()) {
					Resources.loadImages(new int[] {61 });
				}

				refreshLoading();
				Resources.loadImage(68);

				sipkaLeft = Tools.createRGBRotatedImage(Resources.resImgs[68], 1);
				sipkaRight = Resources.resImgs[68];
				sipkaDown = Tools.createRGBRotatedImage(sipkaRight, 4);

				if (InlogicMidletActivity.isDeviceWithGoodMemory() && !isLevelWithoutHory()) {
					horyTileW = Resources.resImgsW[61] / 4;
					horyTileH = Resources.resImgsH[61];
				}
				middleTileW = Resources.resImgsW[59] / 7;
				middleTileH = Resources.resImgsH[59];
				cestaTileW = Resources.resImgsW[63];
				cestaTileH = Resources.resImgsH[63] / 2;
				cestaLayerTopY = HEIGHT - (Resources.resImgsH[63] >> 1) * 3;
			}
		}
		{//nastavenie premennych pre scrollovanie/parallax
			int fp_cestaWidth = Fixed.intToFixed(cestaTileW * 40);
			int fp_pozadieWidth = Fixed.intToFixed(middleTileW * 17);
			// Fixed-point ratio of road length (40 road tiles) to background length (17 middle
			// tiles), used for parallax. Example: cestaTileW 32 and middleTileW 64 give 1280/1088,
			// about 1.18.
			fp_firstRatio = Fixed.div(fp_cestaWidth, fp_pozadieWidth);
		}
		// -1 selects the default map file for each layer.
		loadHoryLayer(-1);
		loadMiddleLayer(-1, -1);
		loadftlCestaLayer(-1, -1);

		resetKilledEnemies();

		// Needs cestaTileW, so it must run after the tile sizes above are set.
		setLevelWidths();
		loadSpecialData(Levels.isNight, Levels.currentLevel);
		player.reset();

		if (Levels.isCurrentLevelTypeDefend()) {
			//set player's position to the middle of the level
			player.setPositionX(Levels.getCurrentLevelWidth() >> 1);
		}
		if (Levels.getCurrentLevelType() == 5) {

			// Middle of the level minus three road tiles. Example: width 960 and cestaTileW 32
			// give 480 - 96 = 384.
			player.setPositionX((Levels.getCurrentLevelWidth() >> 1) - cestaTileW * 3);
		}
		removePress(0);

		initTextualData(Levels.currentLevel);

		setMainTimer(Levels.currentLevel);

		// Briefing layout scales with screen height. Example: HEIGHT 480 gives an offset of 6, so
		// the OK button is text width + 72 wide and font height + 24 tall.
		int mainOffsetTextual = HEIGHT / 80;
		int errorButtonW = mc.mainFont.charsWidth(okText, 0, okText.length) + mainOffsetTextual * 12;
		int buttonH = mc.mainFont.getHeight() + mainOffsetTextual * 4;

		if (Levels.getBriefingImageForMissionInCurrentLevel(textualStartData, textualEndData) == -1) {
			briefingTextAreaWidth = briefingWindow.width * 2 / 3;

			faceImageArea = new Rectangle(briefingWindow.x, briefingWindow.y, briefingWindow.width - briefingTextArea.width, briefingWindow.height);
			faceImageArea.setIdlePosition(faceImageArea.x, faceImageArea.y);
		}

		// With no start text, the day banner shows at once. Otherwise the briefing waits for OK,
		// so the pressed flag is cleared for the new level.
		if (textualStartData.size() == 0) {
			setMode(0);
			// The timer is created once and reset on later levels.
			if (showDayTimer == null) {
				showDayTimer = new Timer(3000, this, 7);
			} else {
				showDayTimer.reset(3000, this, 7);
			}
			showDayTimer.start();
		} else {

			okButtonPressed = false;
			// The OK button sits 20 px in from the right and bottom edges of the briefing window,
			// measured from its idle x.
			textualOkButton = new Rectangle(briefingWindow.getIdlePositionX() + briefingWindow.width - errorButtonW - 20, briefingWindow.y + briefingWindow.height - 20 - buttonH, errorButtonW, buttonH);
			textualOkButton.setIdlePosition(textualOkButton.x, textualOkButton.y);
		}

		// Static per-level enemy counters, recreated for every level.
		levelsCreatedEnemies = new int[5];
		medikitPickableItem = new PickableMedikitItem();
		coinsPickableItem = new PickableCoinsItem();
		ammoPickableItem = new PickableAmmoItem();
		adrenalinePickableItem = new PickableAdrenalineItem();

		if (mc.shopController.purchasedConsumablesItems[4] != null) {
			// Loads the icon of consumable slot 4 only if it is not already in memory.
			if (Resources.resImgs[mc.shopController.purchasedConsumablesItems[4].img_unlocked_icon_idx] == null) {
				Resources.loadImage(mc.shopController.purchasedConsumablesItems[4].img_unlocked_icon_idx);
			}
		}
		if (mc.shopController.purchasedConsumablesItems[0] != null) {

			// Consumable slot 0 is the companion. It starts one screen width ahead of the player,
			// armed according to its shop type.
			companion = new Companion(companionData);
			companion.consumable = true;
			companion.setBoss(player);
			companion.setPositionX(player.posX + WIDTH);
			companion.recalcPos();
			if (mc.shopController.purchasedConsumablesItems[0].type == ShopItemTypes.SIT_COMPANION_1){
				companion.pickedItem = new PickableWeaponItem(/*weaposSet*/0, /*ammo*/0);
			}
			else if (mc.shopController.purchasedConsumablesItems[0].type == ShopItemTypes.SIT_COMPANION_2){
				companion.pickedItem = new PickableWeaponItem(/*weaposSet*/3, /*ammo*/0);
			}
			else if (mc.shopController.purchasedConsumablesItems[0].type == ShopItemTypes.SIT_COMPANION_3){
				companion.pickedItem = new PickableWeaponItem(/*weaposSet*/5, /*ammo*/0);
			}
			companion.pickedItem.forcePick();
			companion.setSpeed();
		}

		if (Levels.getCurrentLevelType() == 6) {
			try {
				// Native heap in MB (2^20 bytes), compared after loading only for the trace
				// output.
				Double allocated1 = (double) Debug.getNativeHeapAllocatedSize()
						/ (double) (1048576.0);

				companionsForLevel = new Companion[2];

				for (int i = 0; i < companionsForLevel.length; i++) {
					// Sprite data is cached across levels and loaded only when its slot is still
					// null.
					if (companionForLevelData[i] == null) {

						switch (i) {
						case 0:
							loadingGraphicsFor = 2;
							break;
						case 1:
							loadingGraphicsFor = 1;
							break;
						case 2:
							loadingGraphicsFor = 3;
							break;
						default:
							break;
						}

						companionForLevelData[i] = MSpriteLoader.loadMSprite(Resources.graphicsDisplayDir
								+ "hero.anu", false, al);

					}

					// Any exception in this block is swallowed, so companionsForLevel can be left
					// with null entries.
					companionsForLevel[i] = new Companion(companionForLevelData[i]);

					companionsForLevel[i].setBoss(player);
					// Each companion starts one screen width ahead of the player, pulled back by a
					// random amount bounded by WIDTH2 / 2.
					companionsForLevel[i].setPositionX(player.posX + WIDTH
							- Common.getRandomInt(WIDTH2 / 2));
					companionsForLevel[i].recalcPos();
					switch (i) {
					case 0:
						companionsForLevel[i].pickedItem = new PickableWeaponItem(0, 0);
						break;
					case 1:
						companionsForLevel[i].pickedItem = new PickableWeaponItem(3, 0);
						break;
					case 2:
						companionsForLevel[i].pickedItem = new PickableWeaponItem(5, 0);
						break;
					default:
						break;
					}

					companionsForLevel[i].pickedItem.forcePick();

					companionsForLevel[i].setSpeed();
				}
				Double allocated2 = (double) Debug.getNativeHeapAllocatedSize()
						/ (double) (1048576.0);
				if (MainCanvas.showTrace) {
					System.out
					.println("^^^^^^^COMPANIONS DATA ALLOCATED: " + (allocated2 - allocated1));
				}
			} catch (Exception e) {
			}
		}
		else {
			companionsForLevel = null;
		}

		// Starts the scroll one screen width behind the player before the first scroll update.
		scrollX = player.posX - WIDTH;
		updateScroll(player, 0);

		scoreAddedForZombiesInLevel = 0;
		collectedCoins = 0;
	}

	public final void setLevelWidths() {
		for (int i = 0; i < Levels.levelWidth.length; i++) {
			// Every level is first reset to 30 road tiles; only the current level is then
			// overridden, by its 1-based number.
			Levels.levelWidth[i] = cestaTileW * 30;
			Levels.levelWidth[i] = cestaTileW * 30;
		}
		player.setSpeed();

		int l = Levels.currentLevel + 1;
		int flooredLevelWidth = 16;
		switch (l) {
		case 1:
			Levels.levelWidth[Levels.currentLevel] = cestaTileW * 12;
			break;
		case 2:
			Levels.levelWidth[Levels.currentLevel] = cestaTileW * 12;
			break;
		case 3:
			Levels.levelWidth[Levels.currentLevel] = cestaTileW * 15;
			break;
		case 14:
		case 29:
			Levels.levelWidth[Levels.currentLevel] = cestaTileW * 6;
			break;
		case 20:
			Levels.levelWidth[Levels.currentLevel] = cestaTileW * 20;
			break;
		default:
			break;
		}
		// Default width is 16 road tiles, or 6 for level type 7.
		Levels.defaultLevelWidth = cestaTileW * flooredLevelWidth;
		if (Levels.getCurrentLevelType() == 7) {
			Levels.defaultLevelWidth = cestaTileW * 6;
		}
	}

	private final void loadHoryLayer(int index) {
		if (InlogicMidletActivity.isDeviceWithGoodMemory() && !isLevelWithoutHory()) {
			if (isUnderground()) {
				// Underground uses three layers of 150-px tiles; the other branch uses one layer
				// sized from the day or night mountain image.
				ftlHory1 = new TiledLayer(10, 2,
						Resources.resImgs[343], 150, 160);
				ftlHory2 = new TiledLayer(10, 2,
						Resources.resImgs[342], 150, 160);
				ftlHory3 = new TiledLayer(10, 2,
						Resources.resImgs[341], 150, 262);

			} else {
				ftlHory = new TiledLayer(10, 1,
						Resources.resImgs[Levels.isNight + 60], horyTileW,
						horyTileH);

			}

			InputStream is = null;
			DataInputStream dis = null;

			try {
				if (isUnderground()) {

					is = getClass().getResourceAsStream(
							"/assets/u_h_" + Common.getRandomUInt(2) + ".b");
				} else {

					if (index != -1) {
						is = getClass().getResourceAsStream("/assets/" + Levels.getHoryFTLFileName(index));
					} else {
						is = getClass().getResourceAsStream("/assets/" + Levels.getHoryFTLFileName(0));
					}
				}
				int layersCount = 0, x, y, iLevelWidth = 0, iLevelHeight = 0;
				dis = new DataInputStream(is);

				// header: layers count, map width and height in tiles
				layersCount = dis.readChar();
				iLevelWidth = dis.readChar();
				iLevelHeight = dis.readChar();
				for (int l = 0; l < layersCount; l++) {
					dis.readChar();
					if (isUnderground()) {
						switch (l) {
						case 0:
							dis.readChar();
							for (x = 0; x < iLevelWidth; x++) {
								for (y = 0; y < iLevelHeight; y++) {
									// A stored 0 becomes -1 here; any exception stops reading and
									// leaves the layer partly filled, with no error reported
									// beyond the trace.
									int cell = dis.readChar() - 1;
									ftlHory1.setTile(x, y, cell);//stored tile ids are 1-based
								}
							}
							break;
						case 1:
							dis.readChar();
							for (x = 0; x < iLevelWidth; x++) {
								for (y = 0; y < iLevelHeight; y++) {
									int cell = dis.readChar() - 1;
									ftlHory2.setTile(x, y, cell);
								}
							}
							break;
						case 2:
							dis.readChar();
							for (x = 0; x < iLevelWidth; x++) {
								for (y = 0; y < iLevelHeight; y++) {
									int cell = dis.readChar() - 1;
									ftlHory3.setTile(x, y, cell);
								}
							}
							break;
						}
					} else {
						switch (l) {
						case 0:
							dis.readChar();
							for (x = 0; x < iLevelWidth; x++) {
								for (y = 0; y < iLevelHeight; y++) {
									int cell = dis.readChar() - 1;
									ftlHory.setTile(x, y, cell);//stored tile ids are 1-based
								}
							}
							break;
						case 1:
							// second layer is read and skipped
							dis.readChar();
							for (x = 0; x < iLevelWidth; x++) {
								for (y = 0; y < iLevelHeight; y++) {
									dis.readChar();
								}
							}
							break;
						}
					}
				}

			} catch (Exception e) {
				if (MainCanvas.showTrace) {
					System.out.println("$$$$$$$$$$$$$$$$$$$$loadHoryLayer exception: " + e);
				}
			}
			// Runs whether or not reading failed, so the streams are always closed here.
			try {
				if (dis != null) {
					dis.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				if (MainCanvas.showTrace) {
					System.out.println("$$$$$$$$$$$$$$$$$$$$loadHoryLayer closing streams exception: " + e);
				}
			}
		}
	}

	private final void loadMiddleLayer(int levelNum, int index) {
		if (isUnderground()) {
			ftlMiddle = new TiledLayer(20, 1,
					Resources.resImgs[340], middleTileW, middleTileH);
		} else {
			ftlMiddle = new TiledLayer(20, 1,
					Resources.resImgs[Levels.isNight + 58], middleTileW, middleTileH);
		}
		InputStream is = null;
		DataInputStream dis = null;

		try {
			if (isUnderground()) {

				is = getClass().getResourceAsStream(
						"/assets/u_m_" + Common.getRandomUInt(3) + ".b");
			} else {

				// A specific map file is used only when both arguments are set; otherwise the
				// default one is used.
				if (levelNum != -1 && index != -1) {
					is = getClass().getResourceAsStream("/assets/" + Levels.getPozadieFTLFileName(index));
				} else {
					is = getClass().getResourceAsStream("/assets/" + Levels.getPozadieFTLFileName());
				}
			}
			int layersCount = 0, x, y, iLevelWidth = 0, iLevelHeight = 0;

			dis = new DataInputStream(is);

			// header: layers count, map width and height in tiles
			layersCount = dis.readChar();
			iLevelWidth = dis.readChar();
			iLevelHeight = dis.readChar();
			for (int l = 0; l < layersCount; l++) {
				dis.readChar();
				switch (l) {
				case 0:
					dis.readChar();
					for (x = 0; x < iLevelWidth; x++) {
						for (y = 0; y < iLevelHeight; y++) {
							int cell = dis.readChar() - 1;
							ftlMiddle.setTile(x, y, cell);//stored tile ids are 1-based
							System.out.println("cell: " + cell);
						}
					}
				}
			}

		} catch (Exception e) {
			if (MainCanvas.showTrace) {
				System.out.println("$$$$$$$$$$$$$$$$$$$$loadMiddleLayer exception: " + e);
			}
		}
		try {
			if (dis != null) {
				dis.close();
			}
			if (is != null) {
				is.close();
			}
		} catch (Exception e) {
			if (MainCanvas.showTrace) {
				System.out.println("$$$$$$$$$$$$$$$$$$$$loadMiddleLayer closing streams exception: " + e);
			}
		}

	}

	private final void loadftlCestaLayer(int pack, int l){
		if (isUnderground()){
			ftlCesta = new TiledLayer(40, 4, Resources.resImgs[348], cestaTileW, cestaTileH);
		} else {
			ftlCesta = new TiledLayer(40, 3, Resources.resImgs[Levels.isNight + 62], cestaTileW, cestaTileH);
		}
		decorVzadu = new DecorObjects();
		decorVpredu = new DecorObjects();
		decorVzadu.reset();
		decorVpredu.reset();
		
		int fpMainW = 0;
		int fpMainH = 0;
		
		int fpCurrentW = 0;
		int fpCurrentH = 0;

		fpMainW = Fixed.intToFixed(71);
		fpMainH = Fixed.intToFixed(81);
		
		// tile size of the current resolution, used to scale decoration positions
		fpCurrentW = 1;
		fpCurrentH = 1;
		// When no resolution below matches, both stay at this raw value rather than a fixed-point
		// one.
		if (WIDTH == 640 && HEIGHT > 400 && WIDTH > HEIGHT){
			fpCurrentW = Fixed.intToFixed(107);
			fpCurrentH = Fixed.intToFixed(121);
		} else if (HEIGHT == 360 && WIDTH == 640){
			fpCurrentW = Fixed.intToFixed(107);
			fpCurrentH = Fixed.intToFixed(121);
		} else if (HEIGHT == 480 && WIDTH == 800){
			fpCurrentW = Fixed.intToFixed(142);
			fpCurrentH = Fixed.intToFixed(161);
		} else if (WIDTH == 320 && HEIGHT > 190 && HEIGHT < 380){
			fpCurrentW = Fixed.intToFixed(50);
			fpCurrentH = Fixed.intToFixed(56);
		} else if (WIDTH == 176 && WIDTH < HEIGHT){
			fpCurrentW = Fixed.intToFixed(50);
			fpCurrentH = Fixed.intToFixed(56);
		} else if (WIDTH == 128 && WIDTH < HEIGHT){
			fpCurrentW = Fixed.intToFixed(38);
			fpCurrentH = Fixed.intToFixed(42);
		} else if (WIDTH == 220 && HEIGHT == 176){
			fpCurrentW = Fixed.intToFixed(38);
			fpCurrentH = Fixed.intToFixed(42);
		} else if (WIDTH == 400 && WIDTH > HEIGHT){
			fpCurrentW = Fixed.intToFixed(50);
			fpCurrentH = Fixed.intToFixed(56);
		} else if (WIDTH == 480 && HEIGHT < 370){
			fpCurrentW = Fixed.intToFixed(107);
			fpCurrentH = Fixed.intToFixed(121);
		} else if (WIDTH == 320 && HEIGHT > 390){
			fpCurrentW = Fixed.intToFixed(107);
			fpCurrentH = Fixed.intToFixed(121);
		}
		else if (HEIGHT == 600 && WIDTH == 1024)
		{
			fpCurrentW = Fixed.intToFixed(142);
			fpCurrentH = Fixed.intToFixed(161);
		}
		else if (HEIGHT == 480 && WIDTH == 854)
		{
			fpCurrentW = Fixed.intToFixed(142);
			fpCurrentH = Fixed.intToFixed(161);
		}

		// Decoration positions in the level file are laid out for a 71x81 tile. Dividing by this
		// ratio rescales them; at 800x480 the width ratio is 71/142 = 0.5, so posx 200 becomes
		// 400.
		int fpRatioW = Fixed.div(fpMainW, fpCurrentW);
		int fpRatioH = Fixed.div(fpMainH, fpCurrentH);
		
		// Portrait 240-wide screens use the file positions unscaled, whatever the table above
		// chose.
		if (WIDTH == 240 && WIDTH < HEIGHT){
			fpRatioW = Fixed.intToFixed(1);
			fpRatioH = Fixed.intToFixed(1);
		} 
				
		InputStream is = null;
		DataInputStream dis = null;
		
		String filename = null;
		
		int Zo = 0;
							
		try {
			// Underground maps ignore the screen scaling, sit 70 pixels lower and pick one of
			// three layouts at random.
			if (isUnderground()){
				fpRatioW = Fixed.intToFixed(1);
				fpRatioH = Fixed.intToFixed(1);
				Zo = 70;
				int file = Common.getRandomUInt(3);
				is = getClass().getResourceAsStream("/assets/u_c_"+ file + ".b");
				System.out.println("file: u_c_" + file + ".b");
			} else {
				// -1 in either argument means the current level's file.
				if (pack == -1 || l == -1)
					filename = Levels.getPopredieFTLFileName();
				else
					filename = Levels.getPopredieFTLFileName(l);
				is = getClass().getResourceAsStream("/assets/" + filename);
			}
			
			int layers_count, level_width, level_height, layer_type, x, y, i, resid;
			dis = new DataInputStream(is);
			// The header and cells are unsigned 16-bit values read with readChar; object counts
			// are signed shorts and positions are 32-bit ints.
			layers_count = dis.readChar();
			level_width = dis.readChar();
			level_height = dis.readChar();
			int cell, posx, posy, tmpX, tmpY;
			
			for (i = 0; i < layers_count; i++){
				layer_type = dis.readChar();
				tr("layer [" + i + "] type: " + layer_type);
				// Layers are handled by their position in the file, not by layer_type. A layer
				// past index 2 is not consumed, so it is only harmless as the last one.
				switch (i){
					case 0: {//terrain
						//reserved
						dis.readChar();
						for (x = 0; x < level_width; x++){
							for (y = 0; y < level_height; y++){
								cell = dis.readChar();
								// The file stores 0 for an empty cell, and this turns it into -1,
								// the empty tile.
								cell--;
								ftlCesta.setTile(x, y, cell);//-1 for empty cell
							}
						}
					}; break;
					case 1: {//decorations behind
						//numObjects
						int nDeko = dis.readShort();
						System.out.println("decorations: " + nDeko);
						for (int j = 0; j < nDeko; j++){
							resid = dis.readChar();
							posx = dis.readInt();
							posy = dis.readInt();
							
							// These per-resource nudges are in file units and are applied before
							// scaling.
							if (resid == 2)
								posy -= 25;
							else if (resid == 19)
								posy -= 14;
							else if (resid == 8)
								posy += 15;
							
							
							//scale level
							tmpX = Fixed.intToFixed(posx);
							posx = Fixed.fixedToInt(Fixed.div(tmpX, fpRatioW));
							tmpY = Fixed.intToFixed(posy);
							posy = Fixed.fixedToInt(Fixed.div(tmpY, fpRatioH));
							decorVzadu.createObject(posx, cestaLayerTopY + posy + Zo, resid);
							tr("" + posx + "," + posy + ": " + resid);
						}
					}; break;
					case 2: {//decorations popredu
						//numObjects
						int nDeko = dis.readShort();
						System.out.println("decorations: " + nDeko);
						for (int j = 0; j < nDeko; j++){
							resid = dis.readChar();
							posx = dis.readInt();
							posy = dis.readInt();
							
							if (resid == 2)
								posy -= 25;
							else if (resid == 19)
								posy -= 14;
							else if (resid == 8)
								posy += 15;
							
							
							//scale level
							tmpX = Fixed.intToFixed(posx);
							posx = Fixed.fixedToInt(Fixed.div(tmpX, fpRatioW));
							tmpY = Fixed.intToFixed(posy);
							posy = Fixed.fixedToInt(Fixed.div(tmpY, fpRatioH));
							decorVpredu.createObject(posx, cestaLayerTopY + posy + Zo, resid);
							tr("" + posx + "," + posy + ": " + resid);
						}
					}; break;
				}
			}
		} catch (Exception e) {
			if (MainCanvas.showTrace)
				System.out.println( "$$$$$$$$$$$$$$$$$$$$loadftlCestaLayer exception: " + e);
		}

		// The streams are closed after the catch, so they are closed whether or not reading
		// failed.
		try {
			if (dis != null)
				dis.close();
			if (is != null)
				is.close();
		} catch (Exception e) {
			if (MainCanvas.showTrace)
				System.out.println( "$$$$$$$$$$$$$$$$$$$$loadftlCestaLayer closing streams exception: " + e);
		}
	
	}

	private final void reloadLevel(int isNight, int l){
		Enemy.enemyCounter = 0;
		// This stays false while layers and images are swapped and only becomes true on the last
		// line. An exception before then leaves it false.
		resourcesLoaded = false;
		EventsManager.deleteAllEvents();
		EventsManager.addDelegate(this);
		createEvents(l);
		decorVzadu.reset();
		decorVpredu.reset();
		
		if (ftlHory != null)
			ftlHory.finalizeData();
		ftlHory = null;
		
		if (ftlHory1 != null)
			ftlHory1.finalizeData();
		ftlHory1 = null;
		
		if (ftlHory2 != null)
			ftlHory2.finalizeData();
		ftlHory2 = null;
		
		if (ftlHory3 != null)
			ftlHory3.finalizeData();
		ftlHory3 = null;
		
		// Unlike the hill layers, these two are finalized without a null check, so a previous
		// level must have loaded them.
		ftlMiddle.finalizeData();
		ftlMiddle = null;
		
		ftlCesta.finalizeData();
		ftlCesta = null;
		
		if (isNight == 0) {
			if (weaponPickableItem != null)weaponPickableItem.setImageIdx(76);
		} else {
			if (weaponPickableItem != null)weaponPickableItem.setImageIdx(78);
		}
		
		// Each branch frees the other time of day's image set before loading its own, so both sets
		// are never held together. This must run before the layers are rebuilt, because they index
		// resImgs by Levels.isNight.
		if (isNight == 1){
			Resources.freeImages(new int[] {
					58, 64, 62,
					22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39,
					76, 77, 69
					});
					Resources.freeImage(67);
					
					
					if (InlogicMidletActivity.isDeviceWithGoodMemory() && !isLevelWithoutHory())
					{
						Resources.freeImages(new int[]{60});
					}
					
					Resources.loadImages(new int[] {
					59, 65, 63,
					40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57,
					78, 79, 70
					});
					if (InlogicMidletActivity.isDeviceWithGoodMemory() && !isLevelWithoutHory())
					{
						Resources.loadImages(new int[]{61});	
					}
					Resources.loadImage(68);
					
					// The arrow images are derived from 67 or 68, so they are rebuilt after that
					// image is loaded.
					sipkaLeft = Tools.createRGBRotatedImage(Resources.resImgs[68], 1);//sipka left
					sipkaRight = Resources.resImgs[68];//sipka right
					sipkaDown = Tools.createRGBRotatedImage(sipkaRight, 4);//sipka down
		} else if (isNight == 0){
			Resources.freeImages(new int[] {
					59, 65, 63,
					40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57,
					78, 79, 70
			});
			Resources.freeImage(68);
			
			if (InlogicMidletActivity.isDeviceWithGoodMemory() && !isLevelWithoutHory())
			{
				Resources.freeImages(new int[]{61});	
			}
			
									
			Resources.loadImages(new int[] {
					58, 64, 62,
					22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39,
					76, 77, 69
					});
					if (InlogicMidletActivity.isDeviceWithGoodMemory() && !isLevelWithoutHory())
					{
						Resources.loadImages(new int[]{60});
					}
					Resources.loadImage(67);
					
					sipkaLeft = Tools.createRGBRotatedImage(Resources.resImgs[67], 1);//sipka left
					sipkaRight = Resources.resImgs[67];//sipka right
					sipkaDown = Tools.createRGBRotatedImage(sipkaRight, 4);//sipka down
		}
		
		weaponPickableItem = null;
		medikitPickableItem = null;
		coinsPickableItem = null;
		ammoPickableItem = null;
		adrenalinePickableItem = null;
		
		loadHoryLayer(isNight);
		loadMiddleLayer(isNight, l);
		loadftlCestaLayer(isNight, l);
		
		bm.reset();
		if (rm != null)
			rm.reset();
		
		em.reset();
		
		enemies = new Enemy[MAX_ENEMIES];
		projectiles = new Projectile[MAX_PROJECTILES];
		
		resetKilledEnemies();
		setLevelWidths();
		
		loadSpecialData(Levels.isNight, l);
		
		player.reset();
		
		// Scroll is set before positions are recalculated. Defend levels then move the player to
		// the middle of the level and scroll again.
		updateScroll(player,0);
		player.recalcPos();
		if (companion != null) 
			companion.recalcPos();
			
		// When the first entry is set, the first two entries are expected to be filled.
		if (companionsForLevel != null && companionsForLevel[0] != null) 
		{
			for (int i = 0; i < 2; i++) 
			{
				companionsForLevel[i].recalcPos();
			}
		}
		if (Levels.isCurrentLevelTypeDefend())
		{
			player.setPositionX((Levels.getCurrentLevelWidth()>>1));
			updateScroll(player,0);
		}
	
		refreshHudChars();
		zombieCounter = 0;
		player.setItemForLevel(l);
		getInstance().refreshHudAmmo();
		
		skipTimeDraw = 0;
		skipHealthDraw = 0;
		skipAdrenalineDraw = 0;
		skipZombieDraw = 0;
		
		removePress(0);
		
		initTextualData(l);
		if (Levels.getBriefingImageForMissionInCurrentLevel(textualStartData, textualEndData) == -1){
			// The text area is aligned to the right of the briefing window. It leaves room at the
			// bottom for a button of font height plus 4 * HEIGHT/80, and 20 more.
			int mainOffsetTextual = HEIGHT/80;
			int buttonH =  mc.mainFont.getHeight() + mainOffsetTextual * 4;
			int buttonHWithOffset = buttonH + 20;
			briefingTextArea =  new Rectangle(briefingWindow.width - briefingTextAreaWidth - briefingTextAreaOffset , briefingWindow.y, briefingTextAreaWidth, briefingWindow.height - buttonHWithOffset);
			briefingTextArea.setIdlePosition(briefingTextArea.x, briefingTextArea.y);
		}
		setMainTimer(Levels.currentLevel);
		// Without a briefing, play starts at once and timer id 7 fires after 3000 ms. An existing
		// timer is reused instead of creating a new one.
		if (textualStartData.size() == 0 ){//no briefing
			setMode(0);
			if (showDayTimer == null)
				showDayTimer = new Timer(3000, ScreenGame.this, 7);
			else
				showDayTimer.reset(3000, ScreenGame.this, 7);
				
			showDayTimer.start();
		}
		resultTextTimeCounter = -1;
		resultTextCounter = 0;
		
		levelsCreatedEnemies = new int[5];
		
		// Music is stopped and given 20 ms before the looping track (-1) for the time of day
		// starts.
		if (MainCanvas.soundManager.IsSoundOn()){
			MainCanvas.soundManager.Stop();
			try{
				Thread.sleep(20);
			} catch (Exception e) {
			}
			if (Levels.isNight == 0){
				MainCanvas.soundManager.Play(Sounds.SOUND_GAME_DAY_MUSIC, -1);
			}
			else{
				MainCanvas.soundManager.Play(Sounds.SOUND_GAME_NIGHT_MUSIC, -1);
			}
		}
		scoreAddedForZombiesInLevel = 0;
		collectedCoins = 0;
		// The pause window is three buttons wide, each 1.5 * ORANGE_BUTTON_H. With a button height
		// of 40 that is 3 * 60 = 180, plus the offset on both sides.
		int menuButtonW = MainCanvas.ORANGE_BUTTON_H + (MainCanvas.ORANGE_BUTTON_H/2);
		int pauseWindowW = (menuButtonW * 3 + briefWindowOffset*2);
		int pauseTitleH = (mc.mainFont.getHeight() + briefWindowOffset*2);
		
		try{
			pauseTxt  = Resources.resTexts[0].getHashedString("PAUSE").toCharArray();
			stageTxt = (Resources.resTexts[0].getHashedString("LEVEL_NAME") + " " + (Levels.currentLevel+1)).toCharArray();
			pauseBriefing.prepareText(Levels.getShortLevelBriefing(), pauseWindowW - briefWindowOffset*2);
		} catch (Throwable e){
			e.printStackTrace();
		}
		// If prepareText threw above, this height comes from the text that was prepared before.
		int pauseWindowH = (pauseBriefing.getTextHeight() + pauseTitleH + briefWindowOffset*2);
		// The window's bottom edge sits half an offset above the screen centre, and the title
		// shares its top edge.
		pauseWindow = new Rectangle(MainCanvas.WIDTH2 - (pauseWindowW/2), MainCanvas.HEIGHT2 - (briefWindowOffset/2) - pauseWindowH, pauseWindowW, pauseBriefing.getTextHeight() + pauseTitleH + briefWindowOffset*2);
		pauseTitle = new Rectangle(MainCanvas.WIDTH2 - (pauseWindowW/2), MainCanvas.HEIGHT2 - (briefWindowOffset/2) - pauseWindowH, pauseWindowW, pauseTitleH);											
		pauseTextArea = new Rectangle(MainCanvas.WIDTH2 - (pauseWindowW/2), pauseTitle.getBottom(), pauseWindowW, pauseWindow.height - pauseTitle.height);
		resourcesLoaded = true;
		
	}

	/**
	 * Reads hand-written briefing texts. Keys are BRIEF_START_<level+1>_<n> and
	 * BRIEF_END_<level+1>_<n>, with n counting from 0 until a lookup returns null. For example,
	 * iCurrentLevel 13 reads BRIEF_START_14_0, BRIEF_START_14_1 and so on. Any Throwable ends
	 * collection and keeps the texts gathered so far.
	 */
	public final void initNormalTextualData(int iCurrentLevel, StringBuffer startID, StringBuffer endID)
	{
		// The boss suffix check uses Levels.currentLevel, not the iCurrentLevel argument.
		int currentLevel = Levels.currentLevel + 1;
		int currentID = 0;
		String currentString;

		// Opening texts
		try
		{
			startID.append("BRIEF_START_");
			startID.append(iCurrentLevel + 1);
			startID.append("_");
			startID.append(currentID++);

			// level type 7 is a boss level
			if (Levels.getCurrentLevelType()==7 && (currentLevel==29 || currentLevel==14))
			{
				startID.append("_");
				startID.append(bossTextsVariation);
			}

			currentString = Resources.resTexts[0].getHashedString(startID.toString());

			// level type 4 is a survival level
			if (Levels.getLevelType(iCurrentLevel)==4 && currentString.indexOf("[XX]")!=-1)
			{
				// Dynamic injection of level duration from Levels class into the briefing text
				currentString = Tools.replace("[XX]", "" + (Levels.getSurvivalLevelTimeForLevel(iCurrentLevel) / 1000), currentString);
			}

			while (currentString!=null)
			{
				// The buffer is reused for every key, so it must be cleared before the next key is
				// built.
				startID.setLength(0);
				textualStartData.addElement(currentString);
				startID.append("BRIEF_START_");
				startID.append(iCurrentLevel + 1);
				startID.append("_");
				startID.append(currentID++);

				if (Levels.getCurrentLevelType()==7 && (currentLevel==29 || currentLevel==14))
				{
					startID.append("_");
					startID.append(bossTextsVariation);
				}

				currentString = Resources.resTexts[0].getHashedString(startID.toString());
			}

			startID.setLength(0);
		}
		catch (Throwable t) {}

		// Init start texts
		try
		{
			// Needs at least one start text; with an empty queue, elementAt(0) throws and the
			// exception is ignored.
			prepareStartTexts(true);
		}
		catch (Exception e)
		{
		}
		// load face image linked with text
		loadFaceImageIfNeeded();

		currentID = 0;
		// End texts
		try
		{
			endID.append("BRIEF_END_");
			endID.append(iCurrentLevel + 1);
			endID.append("_");
			endID.append(currentID++);

			if (Levels.getCurrentLevelType()==7 && (currentLevel==29 || currentLevel==14))
			{
				endID.append("_");
				endID.append(bossTextsVariation);
			}
			currentString = Resources.resTexts[0].getHashedString(endID.toString());

			while (currentString!=null)
			{
				endID.setLength(0);
				textualEndData.addElement(currentString);
				endID.append("BRIEF_END_");
				endID.append(iCurrentLevel + 1);
				endID.append("_");
				endID.append(currentID++);

				if (Levels.getCurrentLevelType()==7 && (currentLevel==29 || currentLevel==14))
				{
					endID.append("_");
					endID.append(bossTextsVariation);
				}

				currentString = Resources.resTexts[0].getHashedString(endID.toString());
			}

			endID.setLength(0);
		}
		catch (Throwable t) {}
	}

	/**
	 * Same flow as initNormalTextualData, but keys come from generateTextIDForGeneratedLevels and
	 * depend only on the level type.
	 */
	public final void initTextualDataForGeneratedLevels(int iCurrentLevel, StringBuffer startID, StringBuffer endID)
	{
		int currentID;
		String currentString;

		// Opening texts
		try
		{
			currentID = 0;

			generateTextIDForGeneratedLevels(startID, currentID++, true);

			currentString = Resources.resTexts[0].getHashedString(startID.toString());

			if (Levels.getCurrentLevelType()==4 && currentString.indexOf("[XX]")!=-1)
			{
				// Dynamic injection of level duration from Levels class into the briefing text
				currentString = Tools.replace("[XX]", "" + (Levels.getSurvivalLevelTimeForLevel(iCurrentLevel) / 1000), currentString);
			}

			while (currentString!=null)
			{
				startID.setLength(0);
				textualStartData.addElement(currentString);

				generateTextIDForGeneratedLevels(startID, currentID++, true);

				currentString = Resources.resTexts[0].getHashedString(startID.toString());
			}

			startID.setLength(0);
		}
		catch (Throwable t) {}

		// Init start texts
		try
		{
			prepareStartTexts(true);
		}
		catch (Exception e)
		{
		}
		// load face image linked with text
		loadFaceImageIfNeeded();

		// End texts
		try
		{
			currentID = 0;

			generateTextIDForGeneratedLevels(endID, currentID++, false);

			currentString = Resources.resTexts[0].getHashedString(endID.toString());

			while (currentString!=null)
			{
				endID.setLength(0);
				textualEndData.addElement(currentString);

				generateTextIDForGeneratedLevels(endID, currentID++, false);

				currentString = Resources.resTexts[0].getHashedString(endID.toString());
			}

			endID.setLength(0);
		}
		catch (Throwable t) {}
	}

    /**
     * Appends the key for text number id of the current level type. Types 8, 21 and 22 share one
     * key set. Unlisted types append nothing. End texts exist only for boss levels (type 7).
     */
    private final void generateTextIDForGeneratedLevels(StringBuffer levelID, int id, boolean isStart) {
    	if (isStart)
    	{
    		switch (Levels.getCurrentLevelType())
    		{
    			case 12:
    				levelID.append("OPAT_ZBRANIAR_");
    				levelID.append(id);
    				break;
    			case 14:
                    levelID.append("OPAT_FARMAR_");
                    levelID.append(id);
                    break;
    			case 25:
                    levelID.append("OPAT_DVOJICA_");
                    levelID.append(id);
                    levelID.append("_");
                    levelID.append(randomOfTwo);
                    break;
    			case 10:
                    levelID.append("OPAT_SESTRA_");
    				levelID.append(id);
    				break;
    			case 28:
                    levelID.append("OPAT_BANICI_DEFEND_");
    				levelID.append(id);
    				break;
    			case 16:
                    levelID.append("OPAT_STUDNA_DEFEND_");
    				levelID.append(id);
    				break;
    			case 18:
                    levelID.append("OPAT_FONTANKA_DEFEND_");
    				levelID.append(id);
    				break;
    			case 4:
    				levelID.append("OPAT_TIME_");
    				levelID.append(id);
    				break;
    			case 8:
    			case 21:
    			case 22:
    				levelID.append("OPAT_SPECIAL_");
    				levelID.append(id);
    				break;
    			case 6:
    				levelID.append("OPAT_COMPANIONS_");
    				levelID.append(id);
    				break;
    			case 5:
    				levelID.append("OPAT_NEST_DESTROY_");
    				levelID.append(id);
    				break;
    			case 7:
    				levelID.append("OPAT_BOSS_BEGIN_");
    				levelID.append(id);
    				levelID.append("_");
    				levelID.append(bossTextsVariation);
    				break;
    		}
    	}
    	else
    	{
    		switch (Levels.getCurrentLevelType())
    		{
    		case 7:
				levelID.append("OPAT_BOSS_END_");
				levelID.append(id);
				levelID.append("_");
				levelID.append(bossTextsVariation);
				break;
    		}
    	}
    }

	public final void initTextualData(int iCurrentLevel)
	{
		// Both init paths append to these queues, so they must be emptied first.
		textualStartData.removeAllElements();
		textualEndData.removeAllElements();

		StringBuffer startID = new StringBuffer();
		StringBuffer endID = new StringBuffer();

		// Level indices 0..29 have hand-written keys; higher indices use keys per level type.
		if (iCurrentLevel>29)
		{
			initTextualDataForGeneratedLevels(iCurrentLevel, startID, endID);
		}
		else
		{
			initNormalTextualData(iCurrentLevel, startID, endID);
		}
	}

	/**
	 * Drops the text on screen and lays out the next one. Returns false when the dropped text was
	 * the last one, or when the queue was already empty.
	 */
	public final boolean nextStartTexts()
	{
		boolean retVal = true;
		try
		{
			if (textualStartData.size()<=1)
			{
				textualStartData.removeElementAt(0);
				return false;
			}

			// The face image belongs to the current text, so it is freed before that text is
			// removed and loaded again for the next one.
			freeFaceImageIfNeeded();

			textualStartData.removeElementAt(0);
		}
		catch (Exception e)
		{
			return false;
		}

		try
		{
			prepareStartTexts(true);
            loadFaceImageIfNeeded();
		}
		catch (Exception e)
		{
		}

		return retVal;
	}

	/**
	 * Lays out the briefing window for textualStartData[0]. With prepareText false, the text
	 * already held by textPT is reused and only the layout is recomputed.
	 */
	public final void prepareStartTexts(boolean prepareText)
	{
        int endY;

		// init briefing window dimensions
		// and width for text area
		// Do I need picture for this mission ?
        if (Levels.getBriefingImageForMissionInCurrentLevel(textualStartData, textualEndData)!=-1)
        {
            // yes, I need picture
            briefingTextAreaWidth = briefingWindow.width - briefingTextAreaOffset * 2;
            // First pass, used only to size the text: with a briefing image the text gets the full
            // width minus padding. Without one it gets 2/3 of the width, and the face gets the
            // rest on the left.
            briefingTextArea = new Rectangle(briefingWindow.x + briefingTextAreaOffset, briefingWindow.y, briefingTextAreaWidth, briefingWindow.height);
            briefingTextArea.setIdlePosition(briefingTextArea.x, briefingTextArea.y);
        }
        else
        {
            // no, I don't need picture
            briefingTextAreaWidth = (briefingWindow.width * 2) / 3; // 2/3 width of window
            briefingTextArea = new Rectangle(briefingWindow.width - briefingTextAreaWidth - briefingTextAreaOffset, briefingWindow.y, briefingTextAreaWidth, briefingWindow.height);
            briefingTextArea.setIdlePosition(briefingTextArea.x, briefingTextArea.y);

            faceImageArea = new Rectangle(briefingWindow.x, briefingWindow.y, briefingWindow.width - briefingTextArea.width, briefingWindow.height);
            faceImageArea.setIdlePosition(faceImageArea.x, faceImageArea.y);
        }

        if (prepareText)
        {
            textPT.prepareText(textualStartData.elementAt(0), briefingTextArea.width);
        }
        // init height for window
        int textH = textPT.getTextHeight();
        int mainOffsetTextual = HEIGHT / 80;
        // The OK button is scaled to screen height. With HEIGHT 800 the unit is 10, giving w = 120
        // + text width and h = 40 + font height.
        int w = mainOffsetTextual*12 + mc.mainFont.charsWidth(okText, 0, okText.length);
        int h = mainOffsetTextual*4 + mc.mainFont.getHeight();

        // Do I have weapon image for briefing ?
        int wi = Levels.getWeaponImageForMissionInCurrentLevel(textualStartData, textualEndData);
        if (wi != -1)
        {
            loadWeaponImageIfNeeded();
        }

		// Add weapon image height into the calculations
		int buttonHWithOffset = h + 20;
		// A weapon image replaces the button height in the sum; the two are not added together.
		if (wi!=-1)
			buttonHWithOffset = Resources.resImgsH[wi] + 20;

        // This works out to textH + buttonHWithOffset + 9 * offset. For example, textH 200 and
        // button 60 with offset 4 give 296.
        int hOfBriefing = briefingTextAreaOffset + textH + briefingTextAreaOffset * 2 + buttonHWithOffset + briefingTextAreaOffset * 6;
		// Do I have briefing image ?
		if (Levels.getBriefingImageForMissionInCurrentLevel(textualStartData, textualEndData)!=-1) {
			loadTutorialImageIfNeeded();
			hOfBriefing += Resources.resImgsH[Levels.getBriefingImageForMissionInCurrentLevel(textualStartData, textualEndData)] + briefingTextAreaOffset * 6;
		}

		// minimum window height
		if (hOfBriefing<((500 * HEIGHT) / 1173))
		{
			// Minimum height is 500/1173 of the screen height, for example 341 when HEIGHT is 800.
			hOfBriefing = (500*HEIGHT) / 1173;
		}
        // adjust dimensions of window
        briefingWindow.height = hOfBriefing;
		briefingWindow.y = HEIGHT2 - (briefingWindow.height >> 1);

		// Do I have briefing image ?
		if (Levels.getBriefingImageForMissionInCurrentLevel(textualStartData, textualEndData)!=-1) {
			// The text area is rebuilt because the window has moved. Here it is bottom-aligned
			// above the button strip, below the tutorial image.
			endY = briefingWindow.getBottom() - textH - briefingTextAreaOffset * 2 - briefingTextAreaOffset * 2 - briefingTextAreaOffset * 2 - buttonHWithOffset;
			briefingTextArea = new Rectangle(briefingWindow.x + briefingTextAreaOffset, endY, briefingTextAreaWidth, textH);
			briefingTextArea.setIdlePosition(briefingTextArea.x, briefingTextArea.y);

			tutorialImageArea = new Rectangle(briefingWindow.x, briefingWindow.y + briefingTextAreaOffset * 3, briefingWindow.width, Resources.resImgsH[Levels.getBriefingImageForMissionInCurrentLevel(textualStartData, textualEndData)] + briefingTextAreaOffset * 6);
		} else {
			briefingTextArea = new Rectangle(briefingWindow.width - briefingTextAreaWidth - briefingTextAreaOffset, briefingWindow.y, briefingTextAreaWidth, (hOfBriefing - buttonHWithOffset));
            briefingTextArea.setIdlePosition(briefingTextArea.x, briefingTextArea.y);
		}

        okButtonPressed = false;
		// Placed 20 px in from the right and bottom edges, using the idle x of the window.
		textualOkButton = new Rectangle(briefingWindow.getIdlePositionX() + briefingWindow.width - w - 20,
				briefingWindow.y + briefingWindow.height - 20 - h, w, h);
        textualOkButton.setIdlePosition(textualOkButton.x, textualOkButton.y);

        // Do I have weapon image for briefing ?
        if (wi!=-1)
        {
            // Fills the strip from the text's left edge up to the OK button, bottom-aligned with
            // the button.
            weaponImageArea = new Rectangle(briefingTextArea.x, textualOkButton.getBottom() - Resources.resImgsH[wi], textualOkButton.x - briefingTextArea.x, Resources.resImgsH[wi]);
            weaponImageArea.setIdlePosition(weaponImageArea.x, weaponImageArea.y);
        }

        // moves default ddaID on position of ok button
        MainCanvas.selector.moveOnDDAtoIdlePos(textualOkButton);
	}

	public final boolean nextEndTexts()
	{
		boolean retVal = true;
		try
		{
			if (textualEndData.size()<=1)
			{
				textualEndData.removeElementAt(0);
				return false;
			}

			freeFaceImageIfNeeded();

			textualEndData.removeElementAt(0);
		}
		catch (Exception e)
		{
			return false;
		}

		try 
		{
			prepareEndTexts();
		}
		catch (Exception e)
		{
		}

		return retVal;
	}

	/**
	 * Same layout as prepareStartTexts for textualEndData[0], but the text is always prepared and
	 * the face image is loaded here.
	 */
	public final void prepareEndTexts() 
	{
        int endY;

		// init briefing window dimensions
		// and width for text area
		// Do I need picture for this mission ?
        if (Levels.getBriefingImageForMissionInCurrentLevel(textualStartData, textualEndData)!=-1)
        {
            // yes, I need picture
            briefingTextAreaWidth = briefingWindow.width - briefingTextAreaOffset * 2;
            briefingTextArea = new Rectangle(briefingWindow.x + briefingTextAreaOffset, briefingWindow.y, briefingTextAreaWidth, briefingWindow.height);
            briefingTextArea.setIdlePosition(briefingTextArea.x, briefingTextArea.y);
        }
        else
        {   
            // no, I don't need picture
            briefingTextAreaWidth = (briefingWindow.width * 2) / 3; // 2/3 width of window
            briefingTextArea = new Rectangle(briefingWindow.width - briefingTextAreaWidth - briefingTextAreaOffset, briefingWindow.y, briefingTextAreaWidth, briefingWindow.height);
            briefingTextArea.setIdlePosition(briefingTextArea.x, briefingTextArea.y);

            faceImageArea = new Rectangle(briefingWindow.x, briefingWindow.y, briefingWindow.width - briefingTextArea.width, briefingWindow.height);
            faceImageArea.setIdlePosition(faceImageArea.x, faceImageArea.y);
        }

		textPT.prepareText(textualEndData.elementAt(0), briefingTextArea.width);        
		// init height for window
        int textH = textPT.getTextHeight();
        int mainOffsetTextual = HEIGHT / 80;
		int w = mainOffsetTextual*12 + mc.mainFont.charsWidth(okText, 0, okText.length);
		int h = mainOffsetTextual*4 + mc.mainFont.getHeight();

        // Do I have weapon image for briefing ?
        int wi = Levels.getWeaponImageForMissionInCurrentLevel(textualStartData, textualEndData);
        if (wi!=-1)
        {
            loadWeaponImageIfNeeded();
        }

		// Let's add weapon image into the calculations
		int buttonHWithOffset = h + 20;
		if (wi!=-1)
			buttonHWithOffset = Resources.resImgsH[wi] + 20;

		int hOfBriefing = briefingTextAreaOffset + textH + briefingTextAreaOffset * 2 + buttonHWithOffset + briefingTextAreaOffset * 6;
		// Do I have briefing image ?
		if (Levels.getBriefingImageForMissionInCurrentLevel(textualStartData, textualEndData)!=-1) {
			loadTutorialImageIfNeeded();
			hOfBriefing += Resources.resImgsH[Levels.getBriefingImageForMissionInCurrentLevel(textualStartData, textualEndData)] + briefingTextAreaOffset * 6;
		}
        // minimum window height
        if (hOfBriefing<((500 * HEIGHT) / 1173))
        {
            hOfBriefing = (500*HEIGHT) / 1173;
        }

        // adjust dimensions of window
        briefingWindow.height = hOfBriefing;
		briefingWindow.y = HEIGHT2 - (briefingWindow.height >> 1);

		// Do I have briefing image ?
		if (Levels.getBriefingImageForMissionInCurrentLevel(textualStartData, textualEndData)!=-1) {
			endY = briefingWindow.getBottom() - textH - briefingTextAreaOffset * 2 - briefingTextAreaOffset * 2 - briefingTextAreaOffset * 2 - buttonHWithOffset;
			briefingTextArea = new Rectangle(briefingWindow.x + briefingTextAreaOffset, endY, briefingTextAreaWidth, textH);
			briefingTextArea.setIdlePosition(briefingTextArea.x, briefingTextArea.y);

			tutorialImageArea = new Rectangle(briefingWindow.x, briefingWindow.y + briefingTextAreaOffset * 3, briefingWindow.width, Resources.resImgsH[Levels.getBriefingImageForMissionInCurrentLevel(textualStartData, textualEndData)] + briefingTextAreaOffset * 6);
		} else {
			briefingTextArea = new Rectangle(briefingWindow.width - briefingTextAreaWidth - briefingTextAreaOffset, briefingWindow.y, briefingTextAreaWidth, (hOfBriefing - buttonHWithOffset));
            briefingTextArea.setIdlePosition(briefingTextArea.x, briefingTextArea.y);
		}

		loadFaceImageIfNeeded();

        okButtonPressed = false;
		textualOkButton = new Rectangle(briefingWindow.getIdlePositionX() + briefingWindow.width - w - 20,
				briefingWindow.y + briefingWindow.height - 20 - h, w, h);
        textualOkButton.setIdlePosition(textualOkButton.x, textualOkButton.y);

        // Do I have weapon image for briefing ?
        if (wi != -1)
        {
            weaponImageArea = new Rectangle(briefingTextArea.x, textualOkButton.getBottom() - Resources.resImgsH[wi], textualOkButton.x - briefingTextArea.x, Resources.resImgsH[wi]);
            weaponImageArea.setIdlePosition(weaponImageArea.x, weaponImageArea.y);
        }

        // moves default ddaID on position of ok button
        MainCanvas.selector.moveOnDDAtoIdlePos(textualOkButton);
	}

    /**
     * Called once per tick. A small shake flips a 1 px offset each tick, on both axes for dir -1
     * or only on X otherwise. A big shake picks a random sign per axis, scaled by a counter that
     * drops by 2 each tick. Only the X counter ends either shake.
     */
    void updateShaking() {
        if (shaking) {
            if (smallShake) {
                if (shakeDir == -1) {
                    shakingCounterX--;
                    shakingCounterY--;
                    if (shakingCounterX <= 0) {
                        shaking = false;
                        shakingX = 0;
                        shakingY = 0;
                    }
                    shakingX *= -1;
                    shakingY *= -1;
                } else {
                    shakingCounterX--;
                    if (shakingCounterX <= 0) {
                        shaking = false;
                        shakingX = 0;
                    }
                    shakingX *= -1;
                }
            } else {
                shakingX = Common.getRandomUIntInRange(-3, 3) < 0 ? -1 : 1;
                shakingY = Common.getRandomUIntInRange(-3, 3) < 0 ? -1 : 1;

                shakingX = shakingCounterX * shakingX;
                shakingY = shakingCounterY * shakingY;
                // keep bounds of level
                if ((scrollX-shakingX)<0) shakingX *= -1;
                if ((scrollX-shakingX)>(Levels.getCurrentLevelWidth()-WIDTH)) shakingX *= -1;

                shakingCounterX -= 2;
                shakingCounterY -= 2;
                // shake() starts at 30, so the visible amplitudes are 30, 28, ... 4 over 14 ticks.
                // The 15th tick resets the offsets to 0.
                if (shakingCounterX <= 0) {
                    shaking = false;
                    shakingX = 0;
                    shakingY = 0;
                }
            }
        }
    }

    /**
     * dir 1 starts the small shake to the left and dir 0 to the right. For dir -1, both signs are
     * random.
     */
    void shake(int counterX, int counterY, boolean isSmallShake, int dir) {
        shakingCounterX = counterX;
        shakingCounterY = counterY;
        shaking = true;
        shakeDir = dir;
        if (isSmallShake) {
            smallShake = true;
            if (shakeDir == -1) {
                shakingX = Common.getRandomUIntInRange(-3, 3) < 0 ? -1 : 1;
                shakingY = Common.getRandomUIntInRange(-3, 3) < 0 ? -1 : 1;
            } else if (shakeDir == 1) {
                shakingX = -1;
            } else if (shakeDir == 0) {
                shakingX = 1;
            }
        } else {
            smallShake = false;
        }
    }

    void shake() {
        shake(30, 30, false, -1);
    }

    /**
     * Gives new random offsets every tick until stopBossBodyShaking; there is no counter.
     */
    void updateBossBodyShaking() {
        if (shakingBossBody) {
            shakingBossBodyX = Common.getRandomInt(4);
            shakingBossBodyY = Common.getRandomInt(4);
        }
    }

    void shakeBossBody() {
        shakingBossBody = true;
    }

    void stopBossBodyShaking() {
        shakingBossBody = false;
        shakingBossBodyX = 0;
        shakingBossBodyY = 0;
    }

    /**
     * The range passed to getRandomInt shrinks by one each tick, and the offsets are reset to 0
     * when the counter reaches 0.
     */
    void updateBarShaking() {
        if (shakingBar) {
            shakingBarX = Common.getRandomInt(shakingBarCounter);
            shakingBarY = Common.getRandomInt(shakingBarCounter);
            shakingBarCounter--;
            if (shakingBarCounter <= 0) {
                shakingBar = false;
                shakingBarX = 0;
                shakingBarY = 0;
            }
        }
    }

	void shakeBar() {
		shakingBarCounter = 4;
		shakingBar = true;
	}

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

	/**
	 * Computes scrollX from the player, or from x when player is null. With MainCanvas.JUICY it
	 * eases toward a target that leads in the facing direction; otherwise it snaps at once.
	 */
	final private void updateScroll(Player player, int x) {

		if (MainCanvas.JUICY) {
			if (player != null) {
				// The target puts the player WIDTH2 pixels from the left edge before any lead is
				// added.
				scrollTargetX = player.posX - WIDTH2;
				// Orientation 1 maps to -1 and every other value to +1. This sign sets which way
				// the lead offset is applied.
				orientationSign = player.getSpriteOrientation() == 1 ? -1 : 1;

				// look further ahead with longer-range weapons
				switch (player.getItem().getType()) {
				// The lead is 20, 50 or 100 pixels. Item types not listed here add no lead.
				case 0:
				case 1:
				case 2:
				case 7:
				case 8:
					scrollTargetX += orientationSign * 20;
					break;

				case 3:
				case 6:
					scrollTargetX += orientationSign * 50;
					break;

				case 4:
				case 5:
					scrollTargetX += orientationSign * 100;
					break;
				}
			} else {
				// With no player, x is the point the view follows.
				scrollTargetX = x - WIDTH2;
			}

			// Moves a fifth of the remaining gap per call. The float result is cast back to int,
			// which truncates toward zero, so a gap under 5 pixels never closes: a gap of 100
			// gives +20, but a gap of 4 gives 0.8, which becomes 0.
			scrollX += (scrollTargetX - scrollX) * 0.2f;

			// This branch only clamps the right edge when the level is at least WIDTH wide. A
			// narrower level is not centred here and ends up pinned at 0 by the next check.
			if (Levels.getCurrentLevelWidth() >= WIDTH) {
				if (scrollX + WIDTH > Levels.getCurrentLevelWidth()) {
					scrollX = Levels.getCurrentLevelWidth() - WIDTH;
				}
			}

			if (scrollX < 0) {
				scrollX = 0;
			}

			if (this.player != null) {
			}
			this.player.recalcPos();
		} else {
			if (player != null) {
				scrollX = player.posX - WIDTH2;
			} else {
				scrollX = x - WIDTH2;
			}

			if (scrollX < 0) {
				scrollX = 0;
			}

			if (Levels.getCurrentLevelWidth() >= WIDTH) {
				if (scrollX + WIDTH > Levels.getCurrentLevelWidth()) {
					scrollX = Levels.getCurrentLevelWidth() - WIDTH;
				}
			} else {
				// A level narrower than the screen is centred instead. WIDTH 480 and a level width
				// of 400 give (480 - 400) >> 1 = 40.
				scrollX = (WIDTH - Levels.getCurrentLevelWidth()) >> 1;
			}
		}

	}

	@Override
	public final void afterHide() {
		// Level index is 0-based, so this day count starts at 1.
		int dayCounter = (Levels.currentLevel + 1);
		int numberOfPlaysForAdmob = 0;
		// Days 1-4 use -1, which disables the reset. Days 5-9 use 4, days 10-19 use 3, and day 20
		// onward uses 2.
		if (dayCounter < 5) {
			numberOfPlaysForAdmob = -1;
		} else if (dayCounter >= 5 && dayCounter < 10) {
			numberOfPlaysForAdmob = 4;
		} else if (dayCounter >= 10 && dayCounter < 20) {
			numberOfPlaysForAdmob = 3;
		} else if (dayCounter >= 20 && dayCounter < 30) {
			numberOfPlaysForAdmob = 2;
		} else if (dayCounter >= 30) {
			numberOfPlaysForAdmob = 2;
		}

		// reset the play counter once enough plays for the current day have passed
		if (MainCanvas.numberOfPlay >= numberOfPlaysForAdmob
				&& numberOfPlaysForAdmob != -1) {
			MainCanvas.numberOfPlay = 0;
		}

		resourcesLoaded = false;

		SoundManager.disposeSoundPool();

		// Must run before enemiesKilledWithWeapon is nulled further down. It reads all 9 slots,
		// matching the array size.
		for (int i = 0; i < 9; i++) {
			Tracking.trackKillsWithWeapon(i, mc.shopController
					.getLevelOfItem(mc.shopController.currentWeapons[i]),
					enemiesKilledWithWeapon[i]);
		}


		Resources.freeImages(new int[] { 20, 19, 325 });

		Resources.freeSprites(new int[] { 4, 18, 5, 0, 1, 2, 12, 8, 11 });

		Resources.freeImages(new int[] { 58, 64, 62, 22, 23, 24, 25, 26, 27,
				28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 76, 77, 69 });

		// These extra images are freed only on devices reporting good memory and on levels with
		// hory layers.
		if (InlogicMidletActivity.isDeviceWithGoodMemory()) {
			if (!isLevelWithoutHory()) {
				Resources.freeImages(new int[] { 60 });
			}
		}

		Resources.freeImages(new int[] { 59, 65, 63, 40, 41, 42, 43, 44, 45,
				46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 78, 79, 70 });

		if (InlogicMidletActivity.isDeviceWithGoodMemory()) {
			if (!isLevelWithoutHory()) {
				Resources.freeImages(new int[] { 61 });
			}
		}

		Resources.freeImages(new int[] { 349, 328, 329, 330, 331, 332, 333,
				334, 335, 336, 337, 338, 339, 340, 344, 345, 346, 347, 348,
				78, 79, 350, 351, 360, 361, 362, 363 });

		if (InlogicMidletActivity.isDeviceWithGoodMemory()) {
			if (!isLevelWithoutHory()) {
				Resources.freeImages(new int[] { 341, 342, 343 });
			}
		}

		Resources.freeImage(67);
		Resources.freeImage(68);

		sipkaLeft = null;
		sipkaRight = null;
		sipkaDown = null;

		Resources.freeImages(new int[] { 86, 87, 88, 89, 90, 91, 92, 93, 203,
				204 });

		hud = null;

		// The hory layers may be absent, so they are guarded. ftlMiddle and ftlCesta are not, so
		// both must exist whenever this runs.
		if (ftlHory != null) {
			ftlHory.finalizeData();
		}
		ftlHory = null;
		if (ftlHory1 != null) {
			ftlHory1.finalizeData();
		}
		ftlHory1 = null;
		if (ftlHory2 != null) {
			ftlHory2.finalizeData();
		}
		ftlHory2 = null;
		if (ftlHory3 != null) {
			ftlHory3.finalizeData();
		}
		ftlHory3 = null;
		ftlMiddle.finalizeData();

		ftlMiddle = null;

		ftlCesta.finalizeData();
		ftlCesta = null;

		decorVzadu.release();
		decorVpredu.release();

		decorVzadu = null;
		decorVpredu = null;

		briefingTextArea = null;
		if (textPT != null) {
			textPT.release();
		}
		textPT = null;

		player = null;
		if (companion != null) {
			companion.release();
		}
		companion = null;

		nullifyArray(enemies);
		enemies = null;

		for (int i = 0; i < MAX_PROJECTILES; i++) {
			projectiles[i] = null;
		}
		projectiles = null;

		int i, j, k;
		// Slot 0 decides whether both companion slots are released and cleared.
		if (companionsForLevel != null) {
			if (companionsForLevel[0] != null) {
				for (i = 0; i < 2; i++) {
					if (companionsForLevel[i] != null) {
						companionsForLevel[i].release();
					}
					companionsForLevel[i] = null;
				}
			}
		}

		nullifyArray(menuItems);
		menuItems = null;
		nullifyArray(menuSoftKeyItems);
		menuSoftKeyItems = null;
		nullifyArray(resultMenuItems);
		resultMenuItems = null;

		nullifyArray(quitSoftKeyItems);
		quitSoftKeyItems = null;

		briefingWindow = null;
		briefingWindowSoftKey = null;


		weaponPickableItem = null;
		medikitPickableItem = null;
		coinsPickableItem = null;
		ammoPickableItem = null;
		adrenalinePickableItem = null;

		releaseAllWeaponUpgradeImages();

		// Character, zombie, krv and explosion data are released without null checks, so they must
		// have been loaded.
		characterData.releaseData();
		if (companionData != null) {
			companionData.releaseData();
		}

		for (i = 0; i < 2; i++) {
			if (companionForLevelData[i] != null) {
				companionForLevelData[i].releaseData();
				companionForLevelData[i] = null;
			}
		}
		companionForLevelData = null;


		zombie1Data.releaseData();
		zombie2Data.releaseData();
		zombie3Data.releaseData();
		zombie4Data.releaseData();
		zombie5Data.releaseData();
		krvData.releaseData();
		if (rihaniceData != null) {
			rihaniceData.releaseData();
		}
		explosionData.releaseData();

		characterData = null;
		companionData = null;
		zombie1Data = null;
		zombie2Data = null;
		zombie3Data = null;
		zombie4Data = null;
		zombie5Data = null;
		krvData = null;
		rihaniceData = null;
		explosionData = null;

		EventsManager.deleteAllEvents();


		if (hviezdickyData != null) {
			hviezdickyData.releaseData();
		}
		hviezdickyData = null;
		specialHviezdicky = null;
		vozData = null;
		vozPlayer = null;
		if (bigBossData != null) {
			bigBossData.releaseData();
		}

		bigBossData = null;

		if (prachData != null) {
			prachData.releaseData();
		}
		prachData = null;
		bossPlayer = null;

		// zombiesBossImages must be non-null here, because its length is read directly.
		for (i = 0; i < zombiesBossImages.length; i++) {
			for (j = 0; j < zombiesBossImages[i].length; j++) {
				for (k = 0; k < zombiesBossImages[i][j].length; k++) {
					zombiesBossImages[i][j][k] = null;
				}
			}
		}

		al.resetImages();
		al = null;


		MainCanvas.horizontal_divider_rect.idlePositionY = MainCanvas.SECTION_DIVIDER_Y;

		Tools.releaseVectorContent(textualStartData);
		Tools.releaseVectorContent(textualEndData);
		textualStartData = null;
		textualEndData = null;

		enemiesKilledWithWeapon = null;

		hudNumbersWidth = null;
		hudNumbersWithIconWidth = null;

		hudTimeBg = null;

		pauseBriefing.release();

		pauseWindow = null;
		pauseTitle = null;
		pauseTextArea = null;
		pauseCounterRect = null;

		if (bm != null) {
			bm.release();
		}
		if (rm != null) {
			rm.release();
		}
		if (em != null) {
			em.release();
		}
		bm = null;
		em = null;
		rm = null;

		blinkCounter = null;

		playHviezdicky = null;

		quitTextWindow = null;
		textArea = null;
		touch_left = null;
		touch_right = null;
		touch_jump_right = null;
		touch_jump_left = null;
		touch_fire = null;
		levelShowArea = null;

		adrenalineBg = null;
		findObjectiveRect = null;
		if (jumpObjPt != null) {
			jumpObjPt.release();
		}
		jumpObjPt = null;
		jumpObjectiveRect = null;

		filterHitOverlay = null;
		filterDeathOverlay = null;

		for (i = 0; i < weaponsUpgradeImages.length; i++) {
			for (j = 0; j < weaponsUpgradeImages[i].length; j++) {
				for (k = 0; k < weaponsUpgradeImages[i][j].length; k++) {
					weaponsUpgradeImages[i][j][k] = null;
				}
			}
		}
		weaponsUpgradeImages = null;

		zombiesBossImages = null;

		gameTimer = null;
		cricketTimer = null;

		if (sb != null) {
			sb.setLength(0);
		}
		sb = null;


		faceImageArea = null;

		showDayTimer = null;

		textualOkButton = null;



		weaponImageArea = null;
		bossAttackDelay = null;
		dummyWeaponItem = null;

		adrenalineTimer = null;


		pauseCounter = null;

		heroBlinkTime = null;
		heroBlinking = null;


		Tools.releaseVectorContent(explosionsPositionsX);
		Tools.releaseVectorContent(explosionsPositionsY);
		explosionsPositionsX = null;
		explosionsPositionsY = null;

		vozDelay = null;

		showCoinsBg = null;


		continueCoutnerTxtRect = null;
		reviveTimer = null;
		premiumFeatureYesButton = null;
		reviveNoButton = null;
		cancelImg = null;
		continueSecondsTimer = null;

		Tools.releaseArrayContent(curtainsForResultWindow);
		curtainsForResultWindow = null;
		resultWindowImage = null;
		curtainForRankResultWindws = null;

		image_effects_img_idx = null;
		image_effects_pos = null;
		image_effects_height_dif = null;
		image_effect_active = null;

		imageH2 = null;
		imageW2 = null;


		// Only a request to the VM. Collection depends on the references dropped above.
		System.gc();
	}

	/**
	 * Clears the slots but keeps the array itself. Passing a null array throws.
	 */
	public final void nullifyArray(Rectangle[] rArray) {
		int length = rArray.length;
		for (int i = 0; i < length; i++) {
			rArray[i] = null;
		}
	}

	public final void nullifyArray(AnimatedObject[] aoArray) {
		int length = aoArray.length;
		for (int i = 0; i < length; i++) {
			aoArray[i] = null;
		}
	}

	/**
	 * Only in modes 0, 3 and 8 are the game, cricket and revive timers paused and the selector
	 * reset to the first menu item. Mode 8 keeps its mode while every other listed mode switches
	 * to 1. The adrenaline timer and pickable items are paused in every mode.
	 */
	public final void pauseGame() {
		if ((mode == 0) || (mode == 3)
				|| (mode == 8)) {
			if (mode != 8) {
				setMode(1);
			}

			if (menuItems != null) {
				if (menuItems[0] != null) {
					MainCanvas.selector.setPosition(menuItems[0]);
				}
			}
			selectedMenuItem = 0;

			if (gameTimer != null) {
				gameTimer.pause();
			}
			if (cricketTimer != null) {
				cricketTimer.pause();
			}
			if (reviveTimer != null) {
				reviveTimer.pause();
			}
		}

		if (adrenalineTimer != null) {
			adrenalineTimer.pause();
		}

		if (weaponPickableItem != null) {
			weaponPickableItem.pause();
		}
		if (adrenalinePickableItem != null) {
			adrenalinePickableItem.pause();
		}
		if (ammoPickableItem != null) {
			ammoPickableItem.pause();
		}
		if (coinsPickableItem != null) {
			coinsPickableItem.pause();
		}
		if (medikitPickableItem != null) {
			medikitPickableItem.pause();
		}
		// Clears presses 0-4 so an input held when pausing does not stay active after resuming.
		removePress(0);
		removePress(1);
		removePress(2);
		removePress(3);
		removePress(4);
		SoundManager.playSfx(R.raw.dialog1);

	}
	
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

	//
	//
	//
	//
	//
	//
	//	
	//
	//

	//

	//
	
	//
	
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
		// Limits world drawing to the area below the HUD.
		g.setClip(0, hudH, WIDTH, HEIGHT - hudH);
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

	public final void recalculateCoinsBg(){
		// Box width is both inner offsets plus the coin icon plus the text, e.g. 10*2 + 20 + 40 =
		// 80. The box is centred on 7 quarter-widths from hudOffset, so x = hudOffset + 7*q - 40.
		coinsBgW= windowInnerOffset*2 + Resources.resImgsW[174] + mc.mainFont.stringWidth(showCoinsChars);
		if(showCoinsBg == null) showCoinsBg= new Rectangle(hudOffset + 7*hudOneQuarterMiddleX - (coinsBgW>>1), hudH, coinsBgW, mc.mainFont.getHeight()+briefWindowOffset*2);
		else{
			showCoinsBg.x= hudOffset + 7*hudOneQuarterMiddleX - (coinsBgW>>1);
			showCoinsBg.width= coinsBgW;
		}

		// keep the coins box inside the screen
		if(showCoinsBg.x+showCoinsBg.width > WIDTH){
			showCoinsBg.x= WIDTH - showCoinsBg.width;
		}
		// The HUD coin text is refreshed after the box is sized.
		refreshHudCoins();
	}

	/**
	 * Draws only when repaintHUD is set and clears it first, so one request gives one redraw. The
	 * clip limits drawing to the top hudH rows.
	 */
	public final void paintHUD(Graphics g){
		if(repaintHUD){
			repaintHUD= false;
			g.setClip(0, 0, WIDTH, hudH);
			g.drawImage(hud, 0, 0, 0);
			// A value of 2 hides the health group; any other value draws it.
			if(skipHealthDraw!=2){
				Resources.resSprs[11].setFrame(HUD_HEALTH);
				// Each group is centred on an odd quarter (1, 3 or 5 times q): the icon starts
				// half the group width left of that centre and the text ends half of it to the
				// right.
				Resources.resSprs[11].setPosition(hudOffset
						+ hudOneQuarterMiddleX
						- (hudNumbersWithIconWidth[0] >> 1), hudOneMiddleY
						- (Resources.resSprsH[11] >> 1));
				Resources.resSprs[11].paint(g);
				mc.hudFont.drawString(g, hudHealthChars, hudOffset	+ hudOneQuarterMiddleX	+ (hudNumbersWithIconWidth[0] >> 1), hudOneMiddleY, 40);
			}

			Resources.resSprs[11].setFrame(HUD_AMMO);
			Resources.resSprs[11].setPosition(hudOffset
					+ hudOneQuarterMiddleX * 3
					- (hudNumbersWithIconWidth[1] >> 1), hudOneMiddleY
					- (Resources.resSprsH[11] >> 1));
			Resources.resSprs[11].paint(g);
			mc.hudFont.drawString(g, hudAmmoChars, hudOffset	+ hudOneQuarterMiddleX * 3	+ (hudNumbersWithIconWidth[1] >> 1), hudOneMiddleY, 40);

			if(skipZombieDraw!=2){
				Resources.resSprs[11].setFrame(HUD_ZOMBIES);
				Resources.resSprs[11].setPosition(hudOffset
						+ hudOneQuarterMiddleX
						* 5
						- (hudNumbersWithIconWidth[3] >> 1), hudOneMiddleY
						- (Resources.resSprsH[11] >> 1));
				Resources.resSprs[11].paint(g);
				mc.hudFont.drawString(g, hudZombiesChars, hudOffset	+ hudOneQuarterMiddleX* 5	+ (hudNumbersWithIconWidth[3] >> 1), hudOneMiddleY, 40);
			}

			// Coins are placed from the right edge of the screen, not from hudOffset.
			g.drawImage(Resources.resImgs[174], MainCanvas.WIDTH
					- hudCoinsMiddleX - (hudNumbersWithIconWidth[4] >> 1),
					hudOneMiddleY - (Resources.resImgsH[174] >> 1), 0);
			mc.hudFont.drawString(g, hudCoinsChars, MainCanvas.WIDTH	- hudCoinsMiddleX	+ (hudNumbersWithIconWidth[4] >> 1), hudOneMiddleY, 40);


		}
	}

	@Override
	public final void paint(Graphics g) {
		// While a screen or mode change is pending (either not -1), nothing is drawn; the frame is
		// only marked as skipped.
		if(screenToSet == -1 && modeToSet == -1){
			if (resourcesLoaded) {
				if (mode  == 0) {
					// Leaving gameplay for the level end reports and shows the ad once; this reset
					// lets the next level end report again. The flag is static, so all instances
					// share it.
					wasAdShown = false;
					paintGameMode(g);
				} else if (mode == 1) {
					
					paintGameMode(g);
					paintBodky(g);
					paintGameMenu(g);
				} else if (mode == 2) {
					// report the level result and show the full-screen ad only once per level end
					if(!wasAdShown) {
						if(MainCanvas.fullAd != null) {
							Log.i("ONG", "Fullad not null");
							// currentLevel counts from zero, so the ad goes out after the second,
							// fourth and every level from the fifth on, and never after the first
							// or third.
							int levelAdjusted = Levels.currentLevel + 1;
							if(levelAdjusted == 2 || levelAdjusted == 4 || levelAdjusted >= 5) {
								Log.i("ONG", "CANSHOWAD");
								MainCanvas.fullAd.showAlways();
							}
						} else {
							Log.i("ONG", "Fullad is null");
						}	
						Log.i("OGN", "Event.PLAY_ENDED");
						
						X.ogn.sendEvent(com.opera.ognsdk.common.Event.PLAY_ENDED);
						
						Log.i("OGN", "Score: " + collectedCoins + " Level cleared:"
								+ levelSuccess + " Level: " + (Levels.currentLevel + 1));

						Score score = new Score(new Long(collectedCoins), "coins");
						X.ogn.postScore(score, Integer.valueOf(Levels.currentLevel + 1),levelSuccess);

						wasAdShown = true;
						
					}
					paintGameMode(g);
					paintBodky(g);
					paintLevelEnd(g);
					
				} else if (mode == 5
						|| mode==6) {
					paintGameMode(g);
					paintBodky(g);
					paintBriefingWindow(g);

				}
				else if (mode == 3) {
					// countdown from 3 at double speed before the game resumes
					if (pauseCounter != null) {
						paintGameMode(g);
						Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[4], pauseCounterRect);
						mc.levelButtonBlackFont
								.drawString(
										g,
										(""+(3-(int)(((pauseCounter.getMiliseconds()*2)/1000)))).toCharArray(),
										pauseCounterRect.getCenterX(),
										pauseCounterRect.getCenterY(),
										96);
						// A tick plays only when the shown number changes; lastNumber starts at 3,
						// so the first tick comes at 500 ms.
						if(3-((pauseCounter.getMiliseconds()*2)/1000) != lastNumber){
							SoundManager.playSfx(R.raw.odpocitavani_casu1);
							lastNumber= 3-((pauseCounter.getMiliseconds()*2)/1000);
						}
					}
				}
				else if (mode == 4) {

					paintGameMode(g);
					paintBodky(g);

					Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[5], quitTextWindow);
					mc.mainFont.drawString(g, quitCharArr, 
												quitTextWindow.getCenterX(),
												quitTextWindow.getCenterY(), 
												96);
					// A pressed quit button uses sprite 1 instead of sprite 0; frame 2 is the
					// first button and frame 3 the second.
					if (pushedSoftQuitItem == 0) {
						Resources.resSprs[1].setFrame(2);
						Resources.resSprs[1].setPosition(
															quitSoftKeyItems[0].x,
															quitSoftKeyItems[0].y);
						Resources.resSprs[1].paint(g);
					} else {
						Resources.resSprs[0].setFrame(2);
						Resources.resSprs[0].setPosition(
															quitSoftKeyItems[0].x,
															quitSoftKeyItems[0].y);
						Resources.resSprs[0].paint(g);
					}
					if (pushedSoftQuitItem == 1) {
						Resources.resSprs[1].setFrame(3);
						Resources.resSprs[1].setPosition(
															quitSoftKeyItems[1].x,
															quitSoftKeyItems[1].y);
						Resources.resSprs[1].paint(g);
					} else {
						Resources.resSprs[0].setFrame(3);
						Resources.resSprs[0].setPosition(
															quitSoftKeyItems[1].x,
															quitSoftKeyItems[1].y);
						Resources.resSprs[0].paint(g);
					}

				}
				else if(mode == 7){
					paintGameMode(g);
					paintBodky(g);
					if(si!=null && si.resourcesLoaded && resourcesLoaded){
						si.paint(g);
					}
				}
				
				else if(mode == 10){
					paintGameMode(g);
					paintBodky(g);
					if(sa!=null && sa.resourcesLoaded && resourcesLoaded){
						sa.paintOnlyData(g);
					}
				}
								
						
				else if (mode == 8
						|| mode == 9) {
					paintGameMode(g);
					paintBodky(g);
					// The selector is painted even when no continue image is set.
					if(continueImage != null){
						g.drawImage(continueImage, MainCanvas.WIDTH2, MainCanvas.HEIGHT2+resultImageOffset, 96);
						mc.mainFontBig.drawString(g, continueTimerTxt, continueCoutnerTxtRect.getRight(), 
								continueCoutnerTxtRect.getCenterY(), 
								40);
				}
					MainCanvas.selector.paint(g);
				}

				// Achievement popups are clipped below the HUD strip so they never cover it; the
				// full clip is restored right after.
				g.setClip(0, hudH, WIDTH, HEIGHT);
				mc.achivsController.paint(g);
				Tools.setFullClip(g);
				// Set when a screen change was requested while this frame was being drawn.
				if(screenToSet != -1) paintAfterSetDone= true;
			}
		}
		else{
			paintAfterSetDone= true;
		}
	}

	private final void paintModeBuyPremiumFeature(Graphics g){

		Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[5], premiumFeatureWindow);
		if(premiumFeatureYesButton != null)
		{
			if(pushedButton== 0){
				Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[5], premiumFeatureYesButton);
			}
			else{
				Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[13], premiumFeatureYesButton);
			}
		}
		if (canDraw) {
			textPT.drawText(g, premiumFeatureWindowTextArea, 0, 20);
		}
		if(premiumFeatureYesButton != null) mc.mainFont.drawString(g, yesText, premiumFeatureYesButton.getCenterX(), premiumFeatureYesButton.getCenterY(), 96);
		g.drawImage(Resources.resImgs[200], premiumFeatureWindow.x+mainOffset*4, premiumFeatureWindow.getCenterY(),  36);
		if(premiumFeatureYesButton != null) g.drawImage(Resources.resImgs[176], premiumFeatureYesButton.getRight(), premiumFeatureYesButton.getIdlePositionY()-mainOffset*2,  10);

	}

	private final void paintBriefingWindow(Graphics g) {

		Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[5], briefingWindow);
		if(textualOkButton != null)
		{
			if(okButtonPressed){
				Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[5], textualOkButton);
			}
			else{
				Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[13], textualOkButton);
			}
		}
		if(textualOkButton != null) mc.mainFont.drawString(g, okText, textualOkButton.getCenterX(), textualOkButton.getCenterY(), 96);
		if (canDraw) {
			// Any exception from drawing the text is ignored, so the face, tutorial and weapon
			// images still get drawn.
			try {
				textPT.drawText(g, briefingTextArea, 0, 96);
			} catch (Exception e) {

			}
		}
		int faceImg= Levels.getFaceImageForMissionText(textualStartData, textualEndData);
		// Each image is drawn only if its index is not -1, it is loaded, and its area exists.
		if(faceImg != -1 && Resources.resImgs[faceImg] != null) {
			if(faceImageArea != null) faceImageArea.drawImageInCenter(g, faceImg);
		}else if(faceImg == -1 && mc.achivsController.isRankCompleted() && Levels.currentLevel!=13){
			// no face for this mission: show the rank image instead
			if(faceImageArea != null) faceImageArea.drawImageInCenter(g, 282);
		}
		int tutImg= Levels.getBriefingImageForMissionInCurrentLevel(textualStartData, textualEndData);
		if(tutImg != -1 && Resources.resImgs[tutImg] != null && tutorialImageArea != null) tutorialImageArea.drawImageInCenter(g, tutImg); 
		int weaponImg= Levels.getWeaponImageForMissionInCurrentLevel(textualStartData, textualEndData);
		if(weaponImg != -1 && Resources.resImgs[weaponImg] != null && weaponImageArea != null) weaponImageArea.drawImageInCenter(g, weaponImg);
		MainCanvas.selector.paint(g);
	}

	private final void paintLevelEnd(Graphics g) {

		// While keys are disabled at level end, no result buttons are drawn.
		if(!disableKeysForLevelEnd){
			for (int i = 0; i < resultMenuItems.length; i++) {
				if (resultMenuItems[i] != null) {

					if (i == 0) {
						// A pressed button is drawn with skin 5; otherwise the first button uses
						// skin 18 and the rest use skin 4.
						if (i == pushedMenuItem) {
							Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[5], resultMenuItems[i]);
						} else {
							Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[18], resultMenuItems[i]);
						}
					} else {
						if (i == pushedMenuItem) {
							Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[5], resultMenuItems[i]);
						} else {
							Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[4], resultMenuItems[i]);
						}
					}
				}
			}
			// The icon switches from sprite 2 to sprite 12 while the button is pressed.
			if (pushedMenuItem == 0) {
				
				if (resultMenuItems[0] != null) 
				{
					resultMenuItems[0].drawSpriteInCenter(g, 12, 0);
				}
			} else {
			
				if (resultMenuItems[0] != null) 
				{
					resultMenuItems[0].drawSpriteInCenter(g, 2, 0);
				}
			}

		}
		if(levelSuccess){
			g.drawImage(resultWindowImage, MainCanvas.WIDTH2, MainCanvas.HEIGHT2+resultImageOffset, 96);

			// cover the result lines not revealed yet
			for(int i= 0; i < curtainsForResultWindow.length; i++){
				if(i+1 > resultTextCounter){
					g.setColor(4666140);
					g.fillRect(curtainsForResultWindow[i].x, curtainsForResultWindow[i].y, curtainsForResultWindow[i].width, curtainsForResultWindow[i].height);
					if(i == curtainsForResultWindow.length-1){
						g.setColor(4666140);
						if(curtainForRankResultWindws != null) g.fillRect(curtainForRankResultWindws.x, curtainForRankResultWindws.y, curtainForRankResultWindws.width, curtainForRankResultWindws.height);
					}
				}
			}
		}
		else if(resultWindowImage != null && resultMenuItems[0] != null) g.drawImage(resultWindowImage, MainCanvas.WIDTH2-((resultWindowImage.getWidth()+mainOffset+resultMenuItems[0].width)/2), MainCanvas.HEIGHT2, 36);
		// In touch mode the soft key is pinned to the bottom of the screen before painting.
		if(MainCanvas.touchActivated) menuSoftKeyItems[0].y= HEIGHT-MainCanvas.GREEN_BUTTON_OFFSET-(Resources.resSprsH[0]);
		Particles.paintParticles(g, false);
		if(!MainCanvas.touchActivated) MainCanvas.selector.paint(g);
	}

	private final void paintGameMenu(Graphics g) {

		// In touch mode the soft key is pinned to the bottom of the screen before painting.
		if(MainCanvas.touchActivated) menuSoftKeyItems[0].y= HEIGHT-MainCanvas.GREEN_BUTTON_OFFSET-(Resources.resSprsH[0]);
		if (pushedSoftItem == 0) {
			menuSoftKeyItems[0].drawSpriteInTL(g, 1, 5);
		} else {
			menuSoftKeyItems[0].drawSpriteInTL(g, 0, 5);
		}

		Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[5], pauseWindow);
		Rendering2D.paintImageFromSkin3HVNoBottom(g, Resources.resSprs[13], pauseTitle);
		
		
			mc.mainFont.drawString(g, pauseTxt, pauseTitle.x+briefWindowOffset*2,
							pauseTitle.getCenterY(),
							36);
			mc.mainFont.drawString(g, stageTxt, 
			pauseTitle.getRight()-briefWindowOffset*2,
							pauseTitle.getCenterY(),
								40);
		
		pauseBriefing.drawText(g, pauseTextArea, 0, 96);
		
		for (int i = 0; i < menuItems.length; i++) {
			if (i == 0) {
				if (i == pushedMenuItem) {
					Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[5], menuItems[i]);
				} else {
					Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[18], menuItems[i]);
				}
			} else {
				if (i == pushedMenuItem) {
					Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[5], menuItems[i]);
				} else {
					Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[4], menuItems[i]);
				}
			}
		}
		// Each menu button pairs sprite 2 (idle) or 12 (pressed) with its own frame: 0, 1 or 4.
		if (pushedMenuItem == 0) 
		{
			menuItems[0].drawSpriteInCenter(g, 12, 0);
		} 
		else 
		{
			menuItems[0].drawSpriteInCenter(g, 2, 0);
		}

		if (pushedMenuItem == 1) 
		{
			
			menuItems[1].drawSpriteInCenter(g, 12, 1);
		} 
		else 
		{
			menuItems[1].drawSpriteInCenter(g, 2, 1);
		}

		if (pushedMenuItem == 2) {
			
			menuItems[2].drawSpriteInCenter(g, 12, 4);
		} else {
			menuItems[2].drawSpriteInCenter(g, 2, 4);
		}
		// The selector is drawn only for key input; touch mode uses no selector.
		if(!MainCanvas.touchActivated)MainCanvas.selector.paint(g);
	}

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

    /**
     * Integer math truncates toward zero, so getPercentage(250, 15) gives 37 (3750/100).
     * value*percentage must stay within int range.
     */
    public final int getPercentage(int value, int percentage) { return value*percentage/100; }
	
	public final void resultFailed() {
		if (MainCanvas.soundManager.IsSoundOn()) MainCanvas.soundManager.Stop();
		SoundManager.playSfx(R.raw.death_bells);
		MainCanvas.daysInRow = 0;
		MainCanvas.deathsInRow++;
		levelSuccess = false;
		// currentLevel is zero-based, so this matches the fifth level.
		if (Levels.currentLevel+1 == 5) {
			mc.shopController.buyConsumable(mc.shopController.getConsumableItemFromType(ShopItemTypes.SIT_MEDIKIT_1), true, false);
		}
		generateResultWindow();
		setMode(2);
		postEndLevelData();
		resultTextTimeCounter = 0;
		// Coins are clamped to zero before saving, so a negative balance is never written to the
		// save.
		if (mc.shopController.coins <= 0) {
			mc.shopController.coins = 0;
		}
		MainCanvas.getInstance().saveGame();
		selectedMenuItem = 0;
		// postEndLevelData above set this flag to true. Clearing it last leaves keys enabled for
		// the result menu after a failure.
		disableKeysForLevelEnd = false;
	}
	
	public final void resultSuccess() {
		if (MainCanvas.soundManager.IsSoundOn()) MainCanvas.soundManager.Stop();
		
		MainCanvas.readedInfos.clear();
		MainCanvas.daysInRow++;
		MainCanvas.deathsInRow = 0;
		
		mc.achivsController.checkRequirements(AchievementTypes.AT_SAVE_HEALTH, 0, null);
		mc.achivsController.checkRequirements(AchievementTypes.AT_SURVIVE_NUMBER_OF_DAYS, 0, new Integer(Levels.currentLevel+1));
		mc.achivsController.checkRequirements(AchievementTypes.AT_COMPLETE_TYPE_OF_DAY, 0, null);
		mc.achivsController.checkRequirements(AchievementTypes.AT_DONT_PICKUP_WEAPON, 0, new Integer(PickableWeaponItem.pickCounterInLevel));
		
		mc.achivsController.save(8);
		if (mc.achivsController.isRankCompleted()) {
			try {
				textualEndData.addElement(Resources.resTexts[0].getHashedString("SHERIF_RANK_COMPLETED"));
				Levels.lastEndTextsLen++;
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		if (gameTimer != null) gameTimer.pause();
		if (cricketTimer != null) cricketTimer.pause();
		// The rank-completed text must be appended before this check, so that it alone can send
		// the screen into the text dialog (mode 6) instead of straight to results.
		if (textualEndData.size() == 0) {
			setMode(2);
			SoundManager.playSfx(R.raw.level_win3);
			if (MainCanvas.soundManager.IsSoundOn()) MainCanvas.soundManager.Stop();
			postEndLevelData();
			Particles.resetParticles();
			// generateResultWindow runs only at the end of this method, so this reads whatever
			// resultMenuItems[0] holds beforehand and skips the selector move while it is null.
			if (resultMenuItems[0] != null) {
				MainCanvas.selector.setPosition(WIDTH+WIDTH2, resultMenuItems[0].y);
			}
			selectedMenuItem = 0;
			levelSuccess = true;
		} else {
			try {
				prepareEndTexts();
			} catch (Exception e) {
			}
			setMode(6);
			// Face image 291 plays the laughter effect in place of the usual dialog sound.
			if (Levels.getFaceImageForMissionText(textualStartData, textualEndData) == 291) {
				SoundManager.playSfx(R.raw.boss_laughter_01);
			} else {
				SoundManager.playSfx(R.raw.dialog2);
			}
			levelSuccess = true;
		}
		resultTextTimeCounter = 0;
		
		generateResultWindow();
	}
	
	/**
	 * Slots 4, 2, 1 and 5 are spent only if their matching pickable was collected during the
	 * level. Slot 0 is always spent. Each slot is nulled once spent, so a later call cannot spend
	 * it twice.
	 */
	public final void resetConsumables() {
			if (mc.shopController.purchasedConsumablesItems[4] != null) {
				if (PickableMedikitItem.wasPicked) {
					mc.shopController.consumableUsed(mc.shopController.purchasedConsumablesItems[4]);
					mc.shopController.purchasedConsumablesItems[4] = null;
				}
			}
			if (mc.shopController.purchasedConsumablesItems[2] != null) {
				if (PickableCoinsItem.wasPicked) {
					mc.shopController.consumableUsed(mc.shopController.purchasedConsumablesItems[2]);
					mc.shopController.purchasedConsumablesItems[2] = null;
				}
			}
			if (mc.shopController.purchasedConsumablesItems[1] != null) {
				if (PickableAmmoItem.wasPicked) {
					mc.shopController.consumableUsed(mc.shopController.purchasedConsumablesItems[1]);
					mc.shopController.purchasedConsumablesItems[1] = null;
				}
			}
			if (mc.shopController.purchasedConsumablesItems[5] != null) {
				if (PickableAdrenalineItem.wasPicked) {
					mc.shopController.consumableUsed(mc.shopController.purchasedConsumablesItems[5]);
					mc.shopController.purchasedConsumablesItems[5] = null;
				}
			}
			if (mc.shopController.purchasedConsumablesItems[0] != null) {
				mc.shopController.consumableUsed(mc.shopController.purchasedConsumablesItems[0]);
				mc.shopController.purchasedConsumablesItems[0] = null;
			}
			if (mc.shopController.purchasedConsumablesItems[3] != null) {
				// Slot 3 is spent only when the special data type is neither 0 nor 3 and the index
				// is one of the three listed values.
				if (specialDataType != 3 && specialDataType != 0) {
					if (specialDataIndex == 198 || specialDataIndex == 199 || specialDataIndex == 353) {
						mc.shopController.consumableUsed(mc.shopController.purchasedConsumablesItems[3]);
						mc.shopController.purchasedConsumablesItems[3] = null;
					}
				}
			}
	}
	
	public final void postEndLevelData() {
		disableKeysForLevelEnd = true;
		if (gameTimer != null) gameTimer.pause();
		if (cricketTimer != null) cricketTimer.pause();
		// Movement and jump flags are reset so the player does not keep walking or jumping while
		// the end screen shows.
		player.walkButtonPressed = false;
		player.allowWalk = true;
		player.jumping = false;
	}

	public final void generateContinueWindow() {
		if (Resources.resImgs[200] == null) {
			Resources.loadImage(200);
		}
		if (Resources.resImgs[297] == null) {
			Resources.loadImage(297);
		}
		// For example, mainOffset 5 gives an X margin of 20 and a Y margin of 10, so buttons are
		// the font height plus 20 tall.
		int buttonsXMargin = this.mainOffset*4;
		int buttonsYMargin = this.mainOffset*2;
		Image faceImage = null;
		faceImage = al.loadImage(getFailImageIDFromTextID(getFailMessageIDfromType(Levels.getCurrentLevelType())));
		int faceW = faceImage.getWidth();
		PreparedText continueText = new PreparedText(mc.mainFont);
		try {
			if (MainCanvas.getInstance().isReviveFree()) {
				continueText.prepareText("  ", 320);
			} else {
				// The 800-coin price is written here and again in the button label below. Both
				// must be changed together.
				continueText.prepareText(Tools.replace("[XX]", "800 "+Resources.resTexts[0].getHashedString("COINS"), Resources.resTexts[0].getHashedString(getContinueMessageIDfromType(Levels.getCurrentLevelType()))), 320);
			}
		} catch (Throwable e) {e.printStackTrace();}
		int continueTextW = 320;
		char[] buy = "PLAY ON".toCharArray();
		try {
			if (MainCanvas.getInstance().isReviveFree()) {
				buy = Resources.resTexts[0].getHashedString("PLAY_ON_FOR_FREE").toCharArray();
			} else {
				buy = (Resources.resTexts[0].getHashedString("REVIVE_BUTTON_TXT")+" "+"800 "+Resources.resTexts[0].getHashedString("COINS")).toCharArray();
			}
		} catch (Throwable e) {e.printStackTrace();}
		int buttonH = mc.mainFont.getHeight()+buttonsYMargin*2;
		int yesButtonW = mc.mainFont.stringWidth(buy) + buttonsXMargin*4;
		char[] plusText = "+".toCharArray(); 
		char[] newLifeText = " 200%".toCharArray();
		int plusW = mc.mainFont.stringWidth(plusText);
		int newLifeTextW = mc.mainFontBig.stringWidth(newLifeText);
		int rewardInnerOffset = buttonsXMargin;
		Image rewardImg = Resources.resImgs[297];
		Sprite hudSprite = Resources.resSprs[11];
		int rewardW = mainOffset*2+plusW+rewardImg.getWidth()+(rewardInnerOffset*6)+newLifeTextW+hudSprite.getWidth();
		// The text is wrapped to 320, so the main part is at least 320 wide. A wider reward strip
		// widens it.
		int mainPartW = continueTextW;
		if (rewardW > mainPartW) {
			mainPartW = rewardW;
		}
		int windowW = buttonsXMargin+faceW+mainPartW+buttonsXMargin;
		int titleAndCounterOffset = 50;
		int minimalSpaceBetweenTitleAndCounter = 40;
		char[] gameOverText = "GAME OVER...".toCharArray();
		char[] bonusText = "BONUS".toCharArray();
		try {
			bonusText = Resources.resTexts[0].getHashedString("CONTINUE_BONUS").toCharArray();
			gameOverText = Resources.resTexts[0].getHashedString(getFailMessageIDfromType(Levels.getCurrentLevelType())).toCharArray();
		} catch (Throwable e) {e.printStackTrace();}
		// The counter is measured with "...10...", the text it starts with, so the title row
		// leaves room for it.
		int titleWithCounterW = mc.mainFontBig.stringWidth(gameOverText)+titleAndCounterOffset+minimalSpaceBetweenTitleAndCounter+mc.mainFontBig.stringWidth("...10...".toCharArray())+titleAndCounterOffset;
		if (windowW < titleWithCounterW) {
			windowW = titleWithCounterW;
		}
		int gameOverTextH = mc.mainFontBig.getHeight();
		int gameOverTextAreaH = gameOverTextH+buttonsXMargin*2;
		int windowH = gameOverTextAreaH+buttonsXMargin+mc.mainFontBig.getHeight()+buttonsXMargin+buttonH+(buttonsXMargin*2)+rewardImg.getHeight()+buttonsYMargin;
		int imgX = MainCanvas.WIDTH2-windowW/2;
		int imgY = MainCanvas.HEIGHT2-windowH/2+resultImageOffset;
		Rectangle gameOverArea = new Rectangle(0, 0, windowW, gameOverTextAreaH);
		// This rectangle is in screen coordinates, while the other areas here are relative to the
		// offscreen window image.
		continueCoutnerTxtRect = new Rectangle(imgX-titleAndCounterOffset-30, imgY, windowW, gameOverTextAreaH);
		Rectangle faceImageArea = new Rectangle(0, gameOverTextAreaH, buttonsXMargin+faceW+buttonsXMargin, (windowH - gameOverTextAreaH));
		Rectangle mainPartArea = new Rectangle(faceImageArea.width-(buttonsXMargin*2), gameOverTextAreaH, mainPartW, faceImageArea.height);
		Rectangle continueTextArea = new Rectangle(mainPartArea.x, mainPartArea.y, mainPartArea.width, continueText.getTextHeight()+buttonsXMargin);
		Rectangle rewardArea = new Rectangle(mainPartArea.getCenterX()-rewardW/2, continueTextArea.getBottom()+buttonsYMargin, rewardW, rewardImg.getHeight());
		Rectangle tmpRectBg = new Rectangle(rewardArea.getCenterX()-plusW/2-rewardInnerOffset-newLifeTextW-hudSprite.getWidth()-rewardInnerOffset, rewardArea.getCenterY()-rewardArea.height/2-rewardInnerOffset/2, rewardArea.width-rewardInnerOffset*2, rewardArea.height+rewardInnerOffset);
		Rectangle yesButton = new Rectangle(tmpRectBg.getCenterX()-yesButtonW/2, tmpRectBg.getBottom()+buttonsYMargin, yesButtonW, buttonH);
		// The HUD sprite is shared through Resources, so its frame and position stay changed after
		// this method returns.
		hudSprite.setFrame(HUD_HEALTH);
		// Offset by the window origin so the button can be hit-tested against screen coordinates.
		premiumFeatureYesButton = new Rectangle(yesButton.x+imgX, yesButton.y+imgY, yesButton.width, yesButton.height);
		cancelImg = Resources.createImage(Resources.graphicsDisplayDir+"zrusit.png");
		Rectangle noButton = new Rectangle((windowW-MainCanvas.HEIGHT/40-cancelImg.getWidth()*2)+cancelImg.getWidth()/4, continueCoutnerTxtRect.getCenterY()-imgY-cancelImg.getHeight(), cancelImg.getWidth()*2, cancelImg.getHeight()*2);
		reviveNoButton = new Rectangle(noButton, imgX, imgY);
		// The window is drawn once into this image. Any change to the text or price needs this
		// method to run again.
		continueImage = Image.createImage(windowW, windowH);
		Graphics g = continueImage.getGraphics();
		// A solid fill goes under the skin so no part of the new image keeps its default contents.
		g.setColor(0x47331c);
		g.fillRect(0, 0, windowW, windowH);
		Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[5], new Rectangle(0, 0, windowW, windowH));
		Rendering2D.paintImageFromSkin3HVNoBottom(g, Resources.resSprs[13], gameOverArea);
		mc.mainFontBig.drawString(g, gameOverText, titleAndCounterOffset, gameOverArea.getCenterY(), 36);
		faceImageArea.drawImageInCenter(g, faceImage);
		continueText.drawText(g, continueTextArea, 0, 96);
		continueText.release();
		Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[13], yesButton);
		mc.mainFont.drawString(g, buy, yesButton.getCenterX(), yesButton.getCenterY(), 96);
		if (noButton != null && cancelImg != null) {
			noButton.drawImageInCenter(g, cancelImg);
		}
		Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[13], tmpRectBg);
		g.drawImage(rewardImg, rewardArea.getCenterX()+plusW/2+rewardInnerOffset, rewardArea.getCenterY(), 36);
		mc.mainFontBig.drawString(g, bonusText, rewardArea.getCenterX()-plusW/2-rewardInnerOffset-newLifeTextW-hudSprite.getWidth(), rewardArea.getCenterY()-rewardImg.getHeight()/2, 20);
		mc.mainFontBig.drawString(g, plusText, rewardArea.getCenterX(), rewardArea.getCenterY()+rewardImg.getHeight()/2-40, 96);
		mc.mainFontBig.drawString(g, newLifeText, rewardArea.getCenterX()-plusW/2-rewardInnerOffset, rewardArea.getCenterY()+rewardImg.getHeight()/2-40, 40);
		hudSprite.setPosition(rewardArea.getCenterX()-plusW/2-rewardInnerOffset-newLifeTextW-hudSprite.getWidth(), rewardArea.getCenterY()+rewardImg.getHeight()/2-40-hudSprite.getHeight()/2);
		hudSprite.paint(g);
		// A 10000 ms revive timer (id 16) matches the "...10..." counter. The 500 ms timer (id 17)
		// drives the counter text. The ids tell the callbacks apart.
		reviveTimer = new Timer(10000, this, 16, true);
		reviveTimer.start();
		continueSecondsTimer = new Timer(500, this, 17);
		continueSecondsTimer.start();
		continueTimerTxt = "...10...".toCharArray();
		if (MainCanvas.soundManager.IsSoundOn()) MainCanvas.soundManager.Stop();
		MainCanvas.soundManager.Play(Sounds.SOUND_CONTINUE, 1);
		reviveYesButton = new Rectangle(yesButton, imgX, imgY);
		MainCanvas.selector.moveOnDDAto(reviveYesButton);
	}
	
		 /**
		  * Draws the result window into resultWindowImage and sets the button hit area;
		  * levelSuccess picks the layout. curtainsForResultWindow must already hold at least four
		  * slots, since this method fills them but never allocates the array.
		  */
		 public final void generateResultWindow(){
			 
			 if(levelSuccess){
				 // The window takes 10/17 of the screen width and 50/67 of its height, e.g.
				 // 800x480 gives 470x358.
				 int wW= MainCanvas.WIDTH*10/17;
				 int wH=MainCanvas.HEIGHT*50/67;
				 int midW=wW/2;
				 resultWindowImage=Image.createImage(wW, wH);
				 Graphics g=resultWindowImage.getGraphics();
				
				 Rectangle windowBg1= new Rectangle(0,0, wW,wH);
				 // The bands are nested from the top and the gaps between them form the areas.
				 // With wH 358 they are 255, 208 and 67 high, so the header is 67, the level data
				 // 141, the rank 47 and the achievements 103.
				 Rectangle windowBg2= new Rectangle(0,0, wW,windowBg1.height*5/7);
				 Rectangle windowBg3= new Rectangle(0,0, wW,windowBg1.height*25/43);
				 Rectangle windowBg4= new Rectangle(0,0, wW,windowBg1.height*200/1053);
				 
				 // vertical areas: header, level data, rank, achievements
				 int HegN1=windowBg4.height;
				 int HegN2=windowBg3.height-windowBg4.height;
				 int HegN3=windowBg3.height;
				 int HegN4=windowBg2.height-windowBg3.height;
				 int HegN5=windowBg2.height;
				 int HegN6=windowBg1.height-windowBg2.height;
				 
				 // three lines of level data, each centred in a third of its area
				 int b=HegN2/6;
				 int d1=HegN1+b;
				 int d2=HegN1+b*3;
				 int d3=HegN1+b*5;
				 
				 // The curtains are in screen coordinates and the d values are window-local, so
				 // both are offset by the window's centred top-left corner. Each data curtain is
				 // 2b high and centred on its line.
				 int curtainsX=MainCanvas.WIDTH2-wW/2;
				 int curtainsY=MainCanvas.HEIGHT2-wH/2+resultImageOffset;
				 
				 curtainsForResultWindow[0]=new Rectangle(mainOffset+curtainsX,curtainsY+d1-b,wW-mainOffset*2,b*2);
				 curtainsForResultWindow[1]=new Rectangle(mainOffset+curtainsX,curtainsY+d2-b,wW-mainOffset*2,b*2);
				 curtainsForResultWindow[2]=new Rectangle(mainOffset+curtainsX,curtainsY+d3-b,wW-mainOffset*2,b*2);
				 curtainsForResultWindow[3]=new Rectangle(mainOffset+curtainsX,curtainsY+HegN5,wW-mainOffset*2,HegN6-mainOffset);
				 curtainForRankResultWindws=new Rectangle(mainOffset+curtainsX-3,curtainsY+HegN3,wW-mainOffset*2+6,HegN4);
				
			    	int btnWidth=wW*100/391;
			    	// The button sits just right of the window, mainOffset away, and lines up with
			    	// its bottom. It is wW*100/391 wide, e.g. 470 gives 120.
			    	resultMenuItems[0]	 = new Rectangle(curtainsX+wW+mainOffset, curtainsY+wH- MainCanvas.ORANGE_BUTTON_H, btnWidth, MainCanvas.ORANGE_BUTTON_H);
				
			     Rendering2D.paintImageFromSkin3HV( g, Resources.resSprs[5] ,windowBg1);
			     Rendering2D.paintImageFromSkin3HVNoBottom( g,Resources.resSprs[13],windowBg2);
			     Rendering2D.paintImageFromSkin3HVNoBottom( g,Resources.resSprs[5],windowBg3);
			     Rendering2D.paintImageFromSkin3HVNoBottom( g,Resources.resSprs[13],windowBg4);
			     
			     Image hodiny=al.loadImage("result_hodiny.png");
			     Image kriz=al.loadImage("result_kriz.png");
			     Image kriziky=al.loadImage("result_kriziky.png");
			     Image fajka=al.loadImage("result_fajka.png");
			     Image krizik=al.loadImage("result_x.png");
			     Image mince=al.loadImage("result_ikonka_mince.png");
			     Image pistol_prava=al.loadImage("result_pislol_prava.png");
			     Image pistol_lava=al.loadImage("result_pislol_lava.png");
			     
			     char[] victoryText="ERROR".toCharArray();
			     char[] txt1="ERROR".toCharArray();
			     char[] txt2="ERROR".toCharArray();
			     char[] txt3="ERROR".toCharArray();
			     char[] val1="N/A".toCharArray();
			     char[] val2="N/A".toCharArray();
			     char[] val3="N/A".toCharArray();
				 
			     // All lookups share one try block, so a throw leaves every later text at its
			     // default.
			     try{
			     victoryText=Resources.resTexts[0].getHashedString("VICTORY").toCharArray();
			     txt1=Resources.resTexts[0].getHashedString("RESULT_TABLE_S_0").toCharArray();
			     txt2=Resources.resTexts[0].getHashedString("RESULT_TABLE_S_1").toCharArray();
			     txt3=Resources.resTexts[0].getHashedString("RESULT_TABLE_S_2").toCharArray();
			     val1=(getAllKilledEnemiesCount()+"").toCharArray();
			     val2=(MainCanvas.zombiesKilled+"").toCharArray();
			     val3=(collectedCoins+"").toCharArray();
			     }catch(Throwable t){
			    	 t.printStackTrace();
			     }
			     
			     
			     // Half the title width plus a gap, so the two pistols sit just outside the title.
			     int vH2=mc.mainFontBig.stringWidth(victoryText)/2+mainOffset;
			     
			     mc.mainFontBig.drawString(g,victoryText,windowBg4.getCenterX(),windowBg4.getCenterY() ,96);
			     g.drawImage(pistol_lava, windowBg4.getCenterX()-vH2,windowBg4.getCenterY(), 40);
			     g.drawImage(pistol_prava, windowBg4.getCenterX()+vH2,windowBg4.getCenterY(), 36);
			     
			     mc.mainFont.drawString(g,txt1,midW-mainOffset,d1 ,40);
			     
			     g.drawImage(kriz, midW+mainOffset, d1, 36);
			     
			     mc.mainFont.drawString(g,txt2,midW-mainOffset,d2 ,40);
			     g.drawImage(kriziky, midW+mainOffset, d2, 36);
			     
			     
			     
			     mc.mainFont.drawString(g,txt3,midW-mainOffset,d3 ,40);
			     g.drawImage(mince, midW+mainOffset, d3, 36);
			     
			     mc.mainFont.drawString(g,val1,mainOffset*3+midW+kriz.getWidth(),d1 ,36);
			     mc.mainFont.drawString(g,val2,mainOffset*3+midW+hodiny.getWidth(),d2 ,36);
			     mc.mainFont.drawString(g,val3,mainOffset*3+midW+mince.getWidth(),d3 ,36);
			     
			     
			     Achievement rank=mc.achivsController.getCurrentRank();
			     boolean allCompleted=false;
			     char rnk[]="".toCharArray();
			     // A null rank means every rank is done. In that case the last rank's title is
			     // shown and the achievement list is replaced by a message.
			     if(rank!=null)
			    	 rnk=(rank.rankName+" "+rank.name).toCharArray();
			     else{
			    	 allCompleted=true;
			    	 try {
						rnk=Resources.resTexts[0].getHashedString("RANK_"+(AchievementsController.loadedCurrentRank+1)).toCharArray();
					} catch (Throwable e) {
						e.printStackTrace();
					}
			     }
			     
			     int rW2=mc.mainFont.stringWidth(rnk)/2;
			     
			     // Image 276 must be loaded before its resImgs slot is read.
			     Resources.loadImage(276);
			     Image achivHviezda=Resources.resImgs[276];
			     g.drawImage(achivHviezda, midW-rW2-mainOffset+achivHviezda.getWidth(), HegN4/2+HegN3, 40);
			     
			     mc.mainFont.drawString(g,rnk,midW+achivHviezda.getWidth(),HegN4/2+HegN3 ,96);
			     
			     
			     if(!allCompleted){
			     char a1[]="N/A".toCharArray();
			     char a2[]="N/A".toCharArray();
			     char a3[]="N/A".toCharArray();
			     char a4[]="N/A".toCharArray();
			     boolean b1=false;
			     boolean b2=false;
			     boolean b3=false;
			     boolean b4=false;
			     // Achievement 0 of the rank is skipped, so a count of 5 shows indices 1 to 4.
			     // Only the first four fit the switch. Missing ones stay "N/A" with a cross.
			     int achivCnt=mc.achivsController.getAchievementsCount(mc.achivsController.currentRank)-1;
				 for (int i = 0; i < achivCnt; i++) {
					 Achievement an=mc.achivsController.getAchievement(mc.achivsController.currentRank, i+1);
						 switch(i){
						 case 0:
							 a1=an.nameCharArr;
							 if(an.state==1)
		    					 b1=true;
							 else
								 b1=false;
							 break;
						 case 1:
							 a2=an.nameCharArr;
							 if(an.state==1)
								 b2=true;
							 else
								 b2=false;
						 break;	
						 case 2:
							 a3=an.nameCharArr;
							 if(an.state==1)
		    					 b3=true;
							 else
								 b3=false;
							 break;
						 case 3:
							 a4=an.nameCharArr;
							 if(an.state==1)
								 b4=true;
							 else
								 b4=false;
						 break;
						 }
				 }
				 
				 // Half the width of a label, its gap and its tick, used to keep each column
				 // inside the window.
				 int w11=(mc.mainFont.stringWidth(a1)+mainOffset+fajka.getWidth())/2;
				 int w21=(mc.mainFont.stringWidth(a2)+mainOffset+fajka.getWidth())/2;
				 int w12=(mc.mainFont.stringWidth(a3)+mainOffset+fajka.getWidth())/2;
				 int w22=	(mc.mainFont.stringWidth(a4)+mainOffset+fajka.getWidth())/2;
				
				 // With wW 470 the columns start at 117 and 351.
				 int c1=wW/4;
				 int c2=wW/4*3;
				 
				 
				 // keep the achievement columns inside the window
				 if(c1-w11-mainOffset<0 ||c1-w12-mainOffset<0){
					 int mx=	w11>w12?w11:w12;
					 c1=mainOffset+mx;
				 }
				 if(c2+w21+mainOffset>wW||c2+w22+mainOffset>wW){
					 int mx=	w21>w22?w21:w22;
					 c2=wW-mainOffset-mx;
				 }
				 
				 
				 // The rows sit at a quarter and three quarters of the achievement area, e.g.
				 // HegN6 103 gives 280 and 330.
				 int h1=HegN6/4;
				 int rl=HegN5+h1;
				 int rh=HegN5+h1*3;
				 
				 mc.mainFont.drawString(g,a1,c1,rl ,96);	 
				 mc.mainFont.drawString(g,a2,c2,rl ,96);
				 mc.mainFont.drawString(g,a3,c1,rh ,96);
				 mc.mainFont.drawString(g,a4,c2,rh ,96);
				 
				 Image tmpAchivStateImage;
				 
				 // Only state 1 counts as done. Any other state shows the cross.
				 if(b1)
					 tmpAchivStateImage=fajka;
				 else 
					 tmpAchivStateImage=krizik;			 
				 g.drawImage(tmpAchivStateImage,c1+mc.mainFont.stringWidth(a1)/2+mainOffset,rl,36);
			     
				 if(b2)
					 tmpAchivStateImage=fajka;
				 else 
					 tmpAchivStateImage=krizik;	
				 g.drawImage(tmpAchivStateImage,c2+mc.mainFont.stringWidth(a2)/2+mainOffset,rl,36);
			     
				 if(b3)
					 tmpAchivStateImage=fajka;
				 else 
					 tmpAchivStateImage=krizik;	
				 g.drawImage(tmpAchivStateImage,c1+mc.mainFont.stringWidth(a3)/2+mainOffset,rh,36);
			     
				 if(b4)
					 tmpAchivStateImage=fajka;
				 else 
					 tmpAchivStateImage=krizik;	
				 g.drawImage(tmpAchivStateImage,c2+mc.mainFont.stringWidth(a4)/2+mainOffset,rh,36);	
			     
			     
			     
			     }else{
	    	    	 PreparedText pt=new PreparedText(mc.mainFont);
	    	    	 	try {
	    					pt.prepareText(Resources.resTexts[0].getHashedString("ALL_RANKS_COMPLETED"),wW-mainOffset*4);
	    				} catch (Throwable e) {
	    					e.printStackTrace();
	    				}
	    					Rectangle ptRect=new Rectangle(mainOffset*2,mainOffset*2+HegN5,wW-mainOffset*4,HegN6-mainOffset*4);
	    	    	 	pt.drawText(g, ptRect, 0, 96);	    
			     }
			     
			     g.releaseData();
				 
			 }else{
				 
				char [] header="ERROR".toCharArray();
			    char [] ttxt="ERROR".toCharArray();
			    char [] tval2=Tools.addThousandsSeparator(collectedCoins+"").toCharArray();
			    		
				 try{
			    		header=Resources.resTexts[0].getHashedString(getFailMessageIDfromType(Levels.getCurrentLevelType())).toCharArray();
			    		ttxt=(Resources.resTexts[0].getHashedString("RESULT_TABLE_S_2")+"  ").toCharArray();
				 	}catch(Throwable t){
				 		t.printStackTrace();
				 	}
				 
				 Image faceImg=al.loadImage(getFailImageIDFromTextID(getFailMessageIDfromType(Levels.getCurrentLevelType())));
				 Image mince=al.loadImage("result_ikonka_mince.png");
				 
				 // The face column width. The coin line starts right after it.
				 int faceWithOffsetsR=faceImg.getWidth()+mainOffset*12;
				 // The window is as wide as the coin line needs, but never narrower than the
				 // header plus eight offsets.
				 int wW=mc.mainFont.stringWidth(ttxt)+
						 faceWithOffsetsR+
						 mince.getWidth()+
						 mc.mainFontBig.stringWidth(tval2)+mainOffset*6;
				 if(wW<mc.mainFontBig.stringWidth(header)+mainOffset*8){
					 wW=mc.mainFontBig.stringWidth(header)+mainOffset*8;
				 }
				 Resources.loadImage(200);
				 // The extra 68 is the header band drawn as windowBg4.
				 int wH=faceImg.getHeight()+mainOffset*8+68;
				 resultWindowImage=Image.createImage(wW, wH);
				 Graphics g=resultWindowImage.getGraphics();
			     
				 Rectangle windowBg1= new Rectangle(0,0, wW,wH);
			     Rectangle windowBg4= new Rectangle(0,0, wW,68);
			     Rectangle windowBg5= new Rectangle(0,windowBg4.getBottom(), wW,wH-windowBg4.height);//BOTTOM

			     Rectangle windowBg2= new Rectangle(faceWithOffsetsR,windowBg4.getBottom(), wW-faceWithOffsetsR,wH-windowBg4.height);//TEXT
			     
			     
			     int curtainsY=MainCanvas.HEIGHT2-wH/2;
			     int btnWidth=wW*100/391;
			  
			     // This puts the button's centre (wW+mainOffset)/2 right of the screen centre, so
			     // it straddles the window's right edge. For example, with wW 400 and a button 102
			     // wide, it spans 151 to 253 from the centre.
			     resultMenuItems[0]	 = new Rectangle(MainCanvas.WIDTH2+(mainOffset+wW+btnWidth)/2-btnWidth, curtainsY+wH- MainCanvas.ORANGE_BUTTON_H, btnWidth, MainCanvas.ORANGE_BUTTON_H);
			  
			     
			     Rendering2D.paintImageFromSkin3HV( g, Resources.resSprs[5] ,windowBg1);
			     Rendering2D.paintImageFromSkin3HVNoBottom( g,Resources.resSprs[13],windowBg4);
		     
				 int coinsW=mince.getWidth();
			     mc.mainFontBig.drawString(g,header,windowBg4.getCenterX(),windowBg4.getCenterY() ,96);
			     g.drawImage(faceImg, faceWithOffsetsR/2,windowBg5.getCenterY(), 96);
			     
			     mc.mainFont.drawString(g,ttxt,windowBg2.x,windowBg2.getCenterY() ,36);
			     g.drawImage(mince, windowBg2.x+mc.mainFont.stringWidth(ttxt),windowBg2.getCenterY(), 36);
			     mc.mainFontBig.drawString(g,tval2,windowBg2.x+mc.mainFont.stringWidth(ttxt)+coinsW,windowBg2.getCenterY() ,36);
			     
			 
			     g.releaseData();
				
			 }
	    	
	    }
		
		/**
		 * Matching ignores case. Any other key falls back to koniec_01.png, including
		 * "LEVEL_FAILED" and "LEVEL_FAILED_BANICI". A null str throws.
		 */
		public String getFailImageIDFromTextID(String str){
			String strID="koniec_01.png";
			
			if(str.equalsIgnoreCase("LEVEL_FAILED_ZOMBIES"))
				strID="koniec_01.png";
			else if(str.equalsIgnoreCase("LEVEL_FAILED_FARMER"))
				strID="koniec_06.png";
			else if(str.equalsIgnoreCase("LEVEL_FAILED_FOUNTAIN"))
				strID="koniec_04.png";
			else if(str.equalsIgnoreCase("LEVEL_FAILED_WELL"))
				strID="koniec_03.png";
			else if(str.equalsIgnoreCase("LEVEL_FAILED_WAGON"))
				strID="koniec_09.png";
			else if(str.equalsIgnoreCase("LEVEL_FAILED_OLD_MAN"))
				strID="koniec_02.png";
			else if(str.equalsIgnoreCase("LEVEL_FAILED_LADY"))
				strID="koniec_05.png";
			else if(str.equalsIgnoreCase("LEVEL_FAILED_COUPLE"))
				strID="koniec_07.png";
			else if(str.equalsIgnoreCase("LEVEL_FAILED_WAGONS"))
				strID="koniec_09.png";
			else if(str.equalsIgnoreCase("LEVEL_FAILED_TIME"))
				strID="koniec_08.png";
			return strID;	
			
		}
		
		/**
		 * typeOfGoingToDie 0 always gives the zombie message. 1 picks a message by level type, and
		 * unlisted types give "LEVEL_FAILED". Any other value gives the time message only in level
		 * type 4 once the timer has run out. That last branch reads the current level type, not
		 * the argument.
		 */
		public  String getFailMessageIDfromType(int levelType){
			String strID="LEVEL_FAILED";
			if(typeOfGoingToDie==0){//Zombie
				strID="LEVEL_FAILED_ZOMBIES";
			}else if(typeOfGoingToDie==1){//Other
				
				switch(levelType){
				case 1:
				case 8:
				case 9:
				case 21:
				case 22:
				case 23:
				case 24:
					strID="LEVEL_FAILED_WAGON";
					break;
				case 10:
					strID="LEVEL_FAILED_LADY";
					break;
				case 12:
					strID="LEVEL_FAILED_OLD_MAN";
					break;
				case 14:
					strID="LEVEL_FAILED_FARMER";
					break;
				case 16:
					strID="LEVEL_FAILED_WELL";
					break;
				case 18:
					strID="LEVEL_FAILED_FOUNTAIN";
					break;
				case 25:
					strID="LEVEL_FAILED_COUPLE";
					break;
				case 26:
					strID="LEVEL_FAILED_WAGONS";
					break;
				case 28:
					strID="LEVEL_FAILED_BANICI";
					break;
				default:
					break;
				}
				
			}else{
				if(Levels.getCurrentLevelType()==4&&gameTimer!=null){
					
					if(gameTimer.getRemainingTime()<=0)
						strID="LEVEL_FAILED_TIME";
					
				}
			
			}
			
			return strID;
			
		}
		
		public String getContinueMessageIDfromType(int levelType){
			// The "_C" suffix is added to every key, the fallback too, giving "LEVEL_FAILED_C".
			return getFailMessageIDfromType(levelType)+"_C";
			
		}
		
	 public final void zombieKilled(int scoreForKilling,int coinsForKilling){
	    	
	 		// The kill counter is static, so it is shared by every instance. It is the value shown
	 		// on the victory window.
	 		MainCanvas.zombiesKilled++;
	 		scoreAddedForZombiesInLevel+=scoreForKilling;
	 		// Each kill adds the stage bonus on top of its own coins.
	 		collectedCoins+=getCoinsStageAdittion()+coinsForKilling;
	    	
	    }

    public final int getCoinsStageAdittion() {
        return getCounsStageAdittionForLevel(Levels.currentLevel);
    }

    /**
     * Always 0 for every level, so no stage coin bonus is ever added.
     */
    public static final int getCounsStageAdittionForLevel(int level) {
        return 0;
    }

    /**
     * Only these timers and pickables follow the pause; gameTimerSecondsUpdate, blinkCounter,
     * heroBlinking, continueSecondsTimer and the show* timers are not touched here.
     */
    public final void resumeGameTimers() {
        if (gameTimer != null) {
            gameTimer.resume();
        }
        if (cricketTimer != null) {
            cricketTimer.resume();
        }
        if (adrenalineTimer != null) {
            adrenalineTimer.resume();
        }
        if (reviveTimer != null) {
            reviveTimer.resume();
        }
        if (weaponPickableItem != null) {
            weaponPickableItem.resume();
        }
        if (adrenalinePickableItem != null) {
            adrenalinePickableItem.resume();
        }
        if (ammoPickableItem != null) {
            ammoPickableItem.resume();
        }
        if (coinsPickableItem != null) {
            coinsPickableItem.resume();
        }
        if (medikitPickableItem != null) {
            medikitPickableItem.resume();
        }
    }

    /**
     * Must cover the same set as resumeGameTimers so a pause and resume leave every listed timer
     * in its old state.
     */
    public final void pauseGameTimers() {
        if (gameTimer != null) {
            gameTimer.pause();
        }
        if (cricketTimer != null) {
            cricketTimer.pause();
        }
        if (adrenalineTimer != null) {
            adrenalineTimer.pause();
        }
        if (reviveTimer != null) {
            reviveTimer.pause();
        }
        if (weaponPickableItem != null) {
            weaponPickableItem.pause();
        }
        if (adrenalinePickableItem != null) {
            adrenalinePickableItem.pause();
        }
        if (ammoPickableItem != null) {
            ammoPickableItem.pause();
        }
        if (coinsPickableItem != null) {
            coinsPickableItem.pause();
        }
        if (medikitPickableItem != null) {
            medikitPickableItem.pause();

        }
    }

    @Override
    public final void fireTimer(int src) {
        switch (src) {
            case 5:
                resultFailed();
                break;

            case 3:
                refreshHudTime();
                // Re-arms itself, so the HUD time is refreshed once per second for as long as the
                // screen lives.
                gameTimerSecondsUpdate.reset(1000, this, 3);
                gameTimerSecondsUpdate.start();
                // The countdown tick sounds only while the time display is blinking, in play mode,
                // on a timer counting down.
                if ((skipTimeDraw != 0) && (mode == 0) && (gameTimer != null && gameTimer.reverse)) {
                    SoundManager.playSfx(R.raw.odpocitavani_casu1);
                }
                break;
            case 2:
                // The revive offer (mode 8) is shown only when a revive countdown and its window
                // image exist; setMode may still refuse it for lack of coins.
                if (reviveTimer != null && resultWindowImage != null) {
                    setMode(8);
                    if (reviveYesButton != null) {
                        MainCanvas.selector.moveOnDDAto(reviveYesButton);
                    }
                } else {
                    setMode(0);
                }
                // Clearing pauseCounter before resuming marks the pause as over.
                pauseCounter = null;
                resumeGameTimers();

                // create the queued explosions
                if (heroBlinking != null) {
                    for (int i = 0; i < 0x2; i++) {
                        SoundManager.playSfx(R.raw.vybuch1);
                    }
                    // X and Y are parallel vectors; index i in one matches index i in the other.
                    for (int i = 0; i < explosionsPositionsX.size(); i++) {
                        em.createExplosion(explosionsPositionsX.elementAt(i).intValue(), explosionsPositionsY.elementAt(i).intValue());
                    }
                    explosionsPositionsX.removeAllElements();
                    explosionsPositionsY.removeAllElements();
                }
                // A jump in progress keeps its animation; otherwise the hero is put back in the
                // standing pose.
                if (!player.isJumping()) {
                    player.forceStandAnim();
                }
                break;
            case 1:
                resultSuccess();
                break;
            case 4: // HUD blinking
                repaintHUD = true;
                // Re-arms every 300 ms. Each skip*Draw flag uses 0 for not blinking, and 1 and 2
                // for the two alternating blink phases.
                blinkCounter.reset(300, this, 4);
                blinkCounter.start();

                if (skipTimeDraw == 1) {
                    skipTimeDraw = 2;
                } else if (skipTimeDraw == 2) {
                    skipTimeDraw = 1;
                }

                if (skipHealthDraw == 1) {
                    skipHealthDraw = 2;
                } else if (skipHealthDraw == 2) {
                    skipHealthDraw = 1;
                }

                if (skipAdrenalineDraw == 1) {
                    skipAdrenalineDraw = 2;
                } else if (skipAdrenalineDraw == 2) {
                    skipAdrenalineDraw = 1;
                }

                if (skipZombieDraw == 1) {
                    skipZombieDraw = 2;
                } else if (skipZombieDraw == 2) {
                    skipZombieDraw = 1;
                }

                if (skipTimeDraw == 0) {//blink timer only in last 15s
                    if (gameTimer != null) {
                        if (gameTimer.getMinutes() <= 0 && gameTimer.getSeconds() <= 15) {
                            skipTimeDraw = 2;
                        } else {
                            skipTimeDraw = 0;
                        }
                    } else {
                        skipTimeDraw = 0;
                    }
                }

                // Starts blinking once less than 2000 ms of adrenaline remain.
                if (adrenalineTimer != null) {
                    if (adrenalineTimer.getRemainingTime() < 2000 && skipAdrenalineDraw == 0) {
                        skipAdrenalineDraw = 2;
                    }
                }

                if (skipHealthDraw == 0 && player.life <= 10) {
                    skipHealthDraw = 2;
                }
                if (player.life <= 10) {
                    skipHealthDraw = 0;
                }
                if (skipZombieDraw == 0) {
                    // -1 means the level has no kill requirement, so the counter never blinks.
                    if (Levels.getLevelsReqNumOfEnemies(Levels.currentLevel, 0) != -1) {
                        int allRequiredEnemiesToKill = Levels.getAllReqEnemiesForLevel(Levels.currentLevel);
                        // Blinks when 3 or fewer required kills remain, e.g. 20 required and 17
                        // killed.
                        if (allRequiredEnemiesToKill - getAllKilledEnemiesCount() <= 3) {
                            skipZombieDraw = 2;
                        } else {
                            skipZombieDraw = 0;
                        }
                    } else {
                        skipZombieDraw = 0;
                    }
                }
                break;
            case 6:
                showCoinsTimer = null;
                break;
            case 7:
                showDayTimer = null;
                break;
            case 9: //adrenaline time end
                adrenalineTimer = null;
                SoundManager.playSfx(R.raw.adrenalin_konec1);
                break;
            case 10:
                reviveAdrenaline = null;
                adrenalineTimer = null;
                break;
            case 11:
                vozDelay = null;
                break;
            case 12:
                showHealthTimer = null;
                break;
            case 13:
                if (!ScreenGame.isUnderground()) {
                    SoundManager.playSfx(R.raw.cikady_new);
                }
                // Reschedules at a random 5 to 15 s delay, so the crickets keep chirping without a
                // fixed rhythm; they stay silent underground.
                cricketTimer = new Timer(Common.getRandomUIntInRange(5000, 15000), this, 13);
                cricketTimer.start();
                break;
            case 15:
                startHviezdicky();
                // Re-arms every 2000 ms, so the stars replay until the timer is dropped elsewhere.
                playHviezdicky.reset(2000, this, 15);
                playHviezdicky.start();
                break;
            case 16:
                // Revive countdown ran out: acts as if button 1 were pushed and key 12 released,
                // taking the same path as a manual choice.
                reviveTimer = null;
                pushedButton = 1;
                selectedPremiumFeatureButton = 1;
                mc.keyReleased(12);
                break;

            case 17:
                if (reviveTimer != null) {
                    continueTimerTxt = ("..." + reviveTimer.getSeconds() + "...").toCharArray();
                }
                // Refreshed every 500 ms so the shown seconds never lag by more than half a
                // second.
                continueSecondsTimer.reset(500, this, 17);
                continueSecondsTimer.start();
                break;
            default:
                if (src < 20) {
                    if (src == 18) {
                        heroBlinkTime = null;
                        heroBlinking = null;
                        skipHeroDraw = 0;
                    } else if (src == 19) {
                        // Re-arms every 150 ms and toggles the hero between the two blink phases;
                        // id 18 ends the blink and restores normal drawing.
                        heroBlinking.reset(150, this, 19);
                        heroBlinking.start();

                        if (skipHeroDraw == 1) {
                            skipHeroDraw = 2;
                        } else if (skipHeroDraw == 2) {
                            skipHeroDraw = 1;
                        }
                    }
                }
                break;
        }
    }

    /**
     * The 20 slots form a ring; once all are used, the oldest slot is overwritten. Centring always
     * uses the size of sprite 11, whatever imgID is.
     */
    public final void createImageEffect(int positionX, int positionY, int imgID) {
        if (main_counter >= 20) {
            main_counter = 0;
        }
        image_effects_pos[main_counter][0] = positionX;
        image_effects_pos[main_counter][1] = positionY;
        image_effect_active[main_counter] = true;
        image_effects_img_idx[main_counter] = imgID;
        image_effects_height_dif[main_counter] = 0;
        imageH2[main_counter] = Resources.resSprsH[11] >> 1;
        imageW2[main_counter] = Resources.resSprsW[11] >> 1;
        main_counter++;
    }

    /**
     * Returns while the effect arrays are not yet allocated.
     */
    public final void updateImageEffects() {
        if (image_effect_active == null || image_effects_pos == null || image_effects_height_dif == null || image_effect_active == null) {
            return;
        }
        for (int i = 0; i < 20; i++) {
            if (image_effect_active[i]) {
                // Each call lifts the image 5 px; after 10 calls (50 px) the slot is freed.
                image_effects_pos[i][1] -= 5;
                image_effects_height_dif[i] += 5;
                if (image_effects_height_dif[i] >= 50) {
                    image_effect_active[i] = false;
                }
            }
        }

    }

    public final void paintImageEffects(Graphics g) {
        for (int i = 0; i < 20; i++) {
            if (image_effect_active[i]) {
                // X is in world coordinates and is shifted by scrollX; Y is not scrolled.
                g.drawImage(Resources.resImgs[image_effects_img_idx[i]], image_effects_pos[i][0] - imageW2[i] - scrollX, image_effects_pos[i][1] - imageH2[i], Graphics.TOP | Graphics.LEFT);

            }
        }
    }

    @Override
    public final void keyPressed(int key) {
        // Every key is ignored while the level-end sequence runs.
        if (!disableKeysForLevelEnd) {
            if (mode == 0) {
                if (Keys.isFKRight(key)) {
                    pushedSoftItem = 0;
                } else if (Keys.isActionGeneratedByKey(5, key)) {
                    // the fire key triggers no action here
                    if (!player.chargingJump && !player.chargingEnding && !player.jumpingEnding) {
                    }
                } else if (Keys.isActionGeneratedByKey(1, key)) {
                    player.chargeJumpStart(false);
                } else if (Keys.isKeyPressed(8)) {
                    if (player.getSpriteOrientation() == 1) {
                        player.chargeJumpStart(false);
                    } else {
                        player.chargeJumpStart(true);
                    }
                } else if (Keys.isKeyPressed(10)) {
                    if (player.getSpriteOrientation() == 0) {
                        player.chargeJumpStart(false);
                    } else {
                        player.chargeJumpStart(true);
                    }
                }
            } else if (mode == 1) {
                if (Keys.isActionGeneratedByKey(5, key)) {
                    MainCanvas.selector.push();
                    pushedMenuItem = selectedMenuItem;
                }
                // The right soft key always selects and pushes item 0, whatever was highlighted.
                if (Keys.isFKRight(key)) {
                    selectedMenuItem = 0;
                    MainCanvas.selector.push();
                    pushedMenuItem = selectedMenuItem;
                }
            } else if (mode == 2) {
                if (Keys.isActionGeneratedByKey(5, key)) {
                    MainCanvas.selector.push();
                    pushedMenuItem = selectedMenuItem;
                }
                if (Keys.isFKRight(key)) {
                    pushedSoftItem = 0;
                }
            } else if (mode == 5 || mode == 6) {
                if (Keys.isFKRight(key)) {
                    okButtonPressed = true;
                    SoundManager.playSfx(R.raw.dialog2);
                }
            } else if (mode == 4) {
                if (Keys.isFKLeft(key)) {
                    pushedSoftQuitItem = 1;
                }
                if (Keys.isFKRight(key)) {
                    pushedSoftQuitItem = 0;
                }
            } else if (mode == 7) {
                if (Keys.isFKRight(key)) {
                    si.highlightBackButton();
                }
            } else if (mode == 10) {
                if (Keys.isFKRight(key)) {
                    sa.highlightBackButton();
                }
            } else if (mode == 8 || mode == 9) {
                if (Keys.isActionGeneratedByKey(5, key)) {
                    // A push is only registered when one of the two buttons, 0 or 1, is selected.
                    if (selectedPremiumFeatureButton == 1) {
                        MainCanvas.selector.push();
                        pushedButton = 1;
                    } else if (selectedPremiumFeatureButton == 0) {
                        MainCanvas.selector.push();
                        pushedButton = 0;
                    }
                }
            }
        }
    }

    /**
     * Only records the request; the screen is switched later.
     */
    private void setActiveScreen(int modeIndex, Object params) {
        screenToSet = modeIndex;
        paramToSet = params;
    }

    /**
     * Mode changes are deferred through modeToSet. Mode 8 needs at least 800 coins; with fewer,
     * the revive is refused instead of offered.
     */
    private void setMode(int newMode) {
        if (newMode == 8) {
            if (mc.shopController.coins >= 800) {
                modeToSet = newMode;
            } else {
                playerRefusedRevive();
            }
        } else {
            modeToSet = newMode;
        }
    }
	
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

    /**
     * Clears the slot holding this button code. The two-slot table stays packed, so freeing slot 0
     * moves slot 1 down and leaves slot 1 empty. If both slots hold the same code, only slot 1 is
     * cleared, because the loop keeps the last match.
     */
    void removePress(int btn) {
        int removeIdx = -1;
        for (int i = 0; i < 2; i++)
            if (touches[i] == btn) removeIdx = i;

        if (removeIdx != -1) {
            touches[removeIdx] = -1;
            touchesID[removeIdx] = -1;
            if (removeIdx == 0) {
                touches[0] = touches[1];
                touches[1] = -1;

                touchesID[0] = touchesID[1];
                touchesID[1] = -1;

            }
        }

    }

    /**
     * Same compaction as removePress, but the slot is found by pointer ID rather than by button
     * code.
     */
    void removePressWithID(int ID) {
        int removeIdx = -1;
        for (int i = 0; i < 2; i++)
            if (touchesID[i] == ID) removeIdx = i;

        if (removeIdx != -1) {
            touches[removeIdx] = -1;
            touchesID[removeIdx] = -1;
            if (removeIdx == 0) {
                touches[0] = touches[1];
                touches[1] = -1;

                touchesID[0] = touchesID[1];
                touchesID[1] = -1;

            }
        }

    }

    /**
     * Button codes 0 to 4 are the values passed to addPress. Any other code gives the literal text
     * "null", not a null reference.
     */
    String getNameForBtn(int btn) {
        switch (btn) {
            case 0:
                return "FIRE_BUTTON";
            case 1:
                return "LEFT_BUTTON";
            case 2:
                return "RIGHT_BUTTON";
            case 3:
                return "JUMP_LEFT_BUTTON";
            case 4:
                return "JUMP_RIGHT_BUTTON";
        }
        return "null";
    }

    @Override
    public final void pointerPressed(int x, int y, int ID) {
        // canDraw stays false while touch state changes and is set true only on paths that finish.
        // While MainCanvas.loading is set, it stays false.
        canDraw = false;
        MainCanvas.pressedFromTouch = true;
        if (!MainCanvas.loading) {
            if (disableKeysForLevelEnd) {
                canDraw = true;
                return;
            }

            // Modes 5 and 6 only react to the textual OK button. Every other mode has its own hit
            // areas.
            if (mode != 5 && mode != 6) {

                if (mode == 1) {

                    // A press only records which item is pushed. The action fires in
                    // pointerReleased, and only if the release lands inside the same rectangle.
                    if (menuSoftKeyItems[0].contains(x, y))
                        pushedSoftItem = 0;
                    else if (menuItems[0].contains(x, y)) {
                        pushedMenuItem = 0;
                        selectedMenuItem = 0;

                    } else if (menuItems[1].contains(x, y)) {
                        pushedMenuItem = 1;
                        selectedMenuItem = 1;
                    } else if (menuItems[2].contains(x, y)) {
                        pushedMenuItem = 2;
                        selectedMenuItem = 2;
                    }
                } else if (mode == 2) {
                    if (levelSuccess) {
                        if (resultMenuItems[0].contains(x, y)) {
                            pushedMenuItem = 0;
                            selectedMenuItem = 0;

                        }
                    } else {
                        if (resultMenuItems[0].contains(x, y)) {
                            pushedMenuItem = 0;
                            selectedMenuItem = 0;
                        }
                    }

                } else if (mode == 7) {
                    si.pointerPressed(x, y, ID);
                } else if (mode == 10) {
                    sa.pointerPressedWithoutTranslation(x, y);
                } else if (mode == 4) {
                    if (quitSoftKeyItems[1].contains(x, y))
                        pushedSoftQuitItem = 1;
                    else if (quitSoftKeyItems[0].contains(x, y))
                        pushedSoftQuitItem = 0;

                } else if (mode == 0) {
                    if (menuSoftKeyItems[0].contains(x, y)) {
                        // The soft key can only be pushed while the player has life left.
                        // pointerReleased applies the same check.
                        if (player.life > 0) pushedSoftItem = 0;
                    }

                    // These are separate ifs, not else-ifs, so one touch can register several
                    // buttons where the rectangles overlap.
                    if (touch_fire.contains(x, y)) {
                        addPress(0, ID);

                    }
                    if (touch_left.contains(x, y))
                        addPress(1, ID);
                    if (touch_right.contains(x, y))
                        addPress(2, ID);
                    // Jump buttons exist only when the current level is not 0. Release handling
                    // only clears them under the same condition.
                    if (Levels.currentLevel != 0) {
                        if (touch_jump_left.contains(x, y)) {
                            addPress(3, ID);
                            // Passes false when the orientation equals the value paired with this
                            // button: 1 for the left jump, 0 for the right jump.
                            if (player.getSpriteOrientation() == 1) {
                                player.chargeJumpStart(false);
                            } else
                                player.chargeJumpStart(true);
                        } else if (touch_jump_right.contains(x, y)) {
                            addPress(4, ID);
                            if (player.getSpriteOrientation() == 0) {
                                player.chargeJumpStart(false);
                            } else
                                player.chargeJumpStart(true);
                        }
                    }

                } else if (mode == 8 || mode == 9) {
                    if (premiumFeatureYesButton.contains(x, y)) {
                        pushedButton = 0;
                    }
                }
            } else if (textualOkButton.contains(x, y)) {
                okButtonPressed = true;
            }
            canDraw = true;
        }

    }

    @Override
    public final void pointerDragged(int x, int y, int ID, int cnt) {
        canDraw = false;
        if (!disableKeysForLevelEnd) {
            if (mode == 7) {
                si.pointerDragged(x, y, ID, cnt);
            } else if (mode == 10) {
                sa.pointerDraggedWithoutTranslation(x, y);
            }

            canDraw = true;
        }

    }

    @Override
    public final void pointerReleased(int x, int y, int ID, int cnt) {
        canDraw = false;
        MainCanvas.releasedFromTouch = true;
        // This runs before the disableKeysForLevelEnd check, so a tap still skips the result-text
        // animation. With resultTextTime 18 and 3 curtains, the counter jumps to 18*3-2 = 52.
        if (mode == 2 && resultTextCounter > 0 && resultTextTimeCounter != -1 && levelSuccess) {
            resultTextTimeCounter = (resultTextTime * curtainsForResultWindow.length) - 2;
        }

        if (disableKeysForLevelEnd) {
            canDraw = true;
            return;
        }

        if (mode != 5 && mode != 6) {

            if (mode == 1) {
                // Menu actions go through mc.keyReleased, so touch and key input share one
                // handler.
                if (menuSoftKeyItems[0].contains(x, y)) {
                    setMode(4);
                    SoundManager.playSfx(R.raw.dialog1);
                } else if (menuItems[0].contains(x, y)) {
                    mc.keyReleased(12);
                    SoundManager.playSfx(R.raw.dialog2);
                } else if (menuItems[1].contains(x, y)) {
                    mc.keyReleased(12);
                    SoundManager.playSfx(R.raw.dialog2);
                } else if (menuItems[2].contains(x, y)) {
                    mc.keyReleased(12);
                    SoundManager.playSfx(R.raw.dialog2);
                }
            } else if (mode == 2) {
                if (levelSuccess) {
                    if (resultMenuItems[0].contains(x, y)) {
                        mc.keyReleased(12);
                        SoundManager.playSfx(R.raw.dialog2);
                    }
                } else {
                    if (resultMenuItems[0].contains(x, y)) {
                        mc.keyReleased(12);
                        SoundManager.playSfx(R.raw.dialog2);
                    }
                }
            } else if (mode == 7) {
                si.pointerReleased(x, y, ID, cnt);
            } else if (mode == 10) {
                sa.pointerReleasedWithoutTranslation(x, y);
            } else if (mode == 4) {
                if (quitSoftKeyItems[1].contains(x, y)) {
                    mc.keyReleased(18);
                    SoundManager.playSfx(R.raw.dialog2);
                } else if (quitSoftKeyItems[0].contains(x, y)) {
                    mc.keyReleased(-7);
                    SoundManager.playSfx(R.raw.dialog1);
                }
            } else if (mode == 0) {
                if (menuSoftKeyItems[0].contains(x, y)) {
                    if (player.life > 0) {
                        mc.keyReleased(-7);
                    }
                }
                if (isButtonPressed(1) || isButtonPressed(2)) {
                    // Releasing walk is skipped during any jump phase so the jump is not cut
                    // short.
                    if (!player.chargingEnding && !player.chargingJump && !player.jumping && !player.jumpingEnding) {
                        player.releaseWalkButton();
                    }
                }

                if (isButtonPressed(3) || isButtonPressed(4)) {
                    player.chargeJumpStop();
                }

                // allowWalk is restored only when the player is neither jumping nor in a one-shot
                // animation.
                if (!player.isJumping() && !player.onceAnimating) player.allowWalk = true;

            } else if (mode == 8 || mode == 9) {
                if (premiumFeatureYesButton.contains(x, y)) {
                    selectedPremiumFeatureButton = 0;
                    mc.keyReleased(12);
                } else if (reviveNoButton.contains(x, y)) {
                    // The revive timer is dropped before the key is dispatched, so the "no" choice
                    // is handled with no timer running.
                    reviveTimer = null;
                    pushedButton = 1;
                    selectedPremiumFeatureButton = 1;
                    mc.keyReleased(12);
                }
            }
        } else if (okButtonPressed && textualOkButton.contains(x, y)) {
            mc.keyReleased(18);
            SoundManager.playSfx(R.raw.dialog2);
        }

        // Only the button held by this pointer is released. Another finger keeps its own press.
        if (isButtonPressed(0) && getIDOfPressedButton(0) == ID)
            removePress(0);

        if (isButtonPressed(1) && getIDOfPressedButton(1) == ID)
            removePress(1);

        if (isButtonPressed(2) && getIDOfPressedButton(2) == ID)
            removePress(2);

        if (Levels.currentLevel != 0) {

            if (isButtonPressed(3) && getIDOfPressedButton(3) == ID)
                removePress(3);

            if (isButtonPressed(4) && getIDOfPressedButton(4) == ID)
                removePress(4);

        }

        // Pushed highlights are reset on every release, whether or not it hit anything.
        pushedMenuItem = -1;
        pushedButton = -1;
        pushedSoftItem = -1;
        pushedSoftQuitItem = -1;
        // When the last pointer lifts, both slots are wiped so no stale press survives a missed
        // release.
        if (cnt == 1) {
            touches[0] = -1;
            touches[1] = -1;

            touchesID[0] = -1;
            touchesID[1] = -1;
        }
        canDraw = true;
    }
}
