/*
 * Loads, caches and releases the game's images, sprite sheets, bitmap fonts and text bundle in
 * static tables indexed by the integer constants declared here. Each load method maps an index to
 * a file name plus a bitmap format, frame grid or glyph table, builds the path from a directory
 * prefix, and stores the result in the matching slot. Images, sprites and fonts are skipped when
 * their slot is already filled. Free methods clear slots, so a later load reads the file again.
 * initGraphicsDirs and initLangDirs set the prefixes and must run before the loads they affect,
 * because paths are built at load time.
 */
package sk.minotra.zombiesnguns;

import android.graphics.Bitmap;
import android.os.Build;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.zombiesnguns.graphics.GFont;
import sk.minotra.zombiesnguns.text.ResourceBundle;

/**
 * Every member is static, so the tables are shared by all callers: a slot loaded by one part of
 * the game is seen by any other part, and any part can free it.
 */
public class Resources { 

	/**
	 * Path prefix placed before every image, sprite and font file name. It starts and ends with
	 * '/', so the name "hero" becomes "/hero.png". initGraphicsDirs may replace it with
	 * "/480x800/", and the change only affects files loaded afterwards.
	 */
	public static String graphicsDisplayDir = "/";

	/**
	 * Image indices are slots in resImgs, resImgsW and resImgsH, not file positions; loadImage
	 * chooses the file for each index. Values are neither contiguous nor in declaration order:
	 * some numbers have no constant, and 168 and 292 sit among unrelated neighbours. A new image
	 * therefore needs a value below TOTAL_IMGS that no other constant uses, plus a case in
	 * loadImage.
	 */
	public static final int IMG_SPLASH = 0;
	public static final int IMG_INLOGIC_LOGO = 1;
	public static final int IMG_ROTATE = 2;
	
	/*Language*/
	public static final int IMG_LANG_EN = 3;
	public static final int IMG_LANG_DE = 4;
	public static final int IMG_LANG_FR = 5;
	public static final int IMG_LANG_IT = 6;
	public static final int IMG_LANG_ES = 7;
	public static final int IMG_LANG_PT = 8;
	public static final int IMG_LANG_RU = 9;
	public static final int IMG_LANG_SK = 10;

	public static final int IMG_PLAYER = 11;
	public static final int IMG_SELECTOR = 12;
	public static final int IMG_PODKLAD_1 = 13;
	public static final int IMG_PROSTREDIE_1 = 14;
	public static final int IMG_PROSTREDIE_2 = 15;
	/**
	 * Declared here but numbered 168, between IMG_ZBRANIAR (167) and IMG_ROTACNAK_1 (169). Its
	 * file case in loadImage sits next to IMG_KLADKA_SHOP_ITEM.
	 */
	public static final int IMG_KLADKA_SHOP = 168;
	public static final int IMG_LEVEL_LOCKED = 16;

	public static final int IMG_PERFORATED_BG = 19;
	public static final int IMG_HUD = 20;

	public static final int IMG_DECOR_DEN_1 = 22;
	public static final int IMG_DECOR_DEN_2 = 23;
	public static final int IMG_DECOR_DEN_3 = 24;
	public static final int IMG_DECOR_DEN_4 = 25;
	public static final int IMG_DECOR_DEN_5 = 26;
	public static final int IMG_DECOR_DEN_6 = 27;
	public static final int IMG_DECOR_DEN_7 = 28;
	public static final int IMG_DECOR_DEN_8 = 29;
	public static final int IMG_DECOR_DEN_9 = 30;
	public static final int IMG_DECOR_DEN_10 = 31;
	public static final int IMG_DECOR_DEN_11 = 32;
	public static final int IMG_DECOR_DEN_12 = 33;
	public static final int IMG_DECOR_DEN_13 = 34;
	public static final int IMG_DECOR_DEN_14 = 35;
	public static final int IMG_DECOR_DEN_15 = 36;
	public static final int IMG_DECOR_DEN_16 = 37;
	public static final int IMG_DECOR_DEN_17 = 38;
	public static final int IMG_DECOR_DEN_18 = 39;

	public static final int IMG_DECOR_NOC_1 = 40;
	public static final int IMG_DECOR_NOC_2 = 41;
	public static final int IMG_DECOR_NOC_3 = 42;
	public static final int IMG_DECOR_NOC_4 = 43;
	public static final int IMG_DECOR_NOC_5 = 44;
	public static final int IMG_DECOR_NOC_6 = 45;
	public static final int IMG_DECOR_NOC_7 = 46;
	public static final int IMG_DECOR_NOC_8 = 47;
	public static final int IMG_DECOR_NOC_9 = 48;
	public static final int IMG_DECOR_NOC_10 = 49;
	public static final int IMG_DECOR_NOC_11 = 50;
	public static final int IMG_DECOR_NOC_12 = 51;
	public static final int IMG_DECOR_NOC_13 = 52;
	public static final int IMG_DECOR_NOC_14 = 53;
	public static final int IMG_DECOR_NOC_15 = 54;
	public static final int IMG_DECOR_NOC_16 = 55;
	public static final int IMG_DECOR_NOC_17 = 56;
	public static final int IMG_DECOR_NOC_18 = 57;

	public static final int IMG_POZADIE_DEN = 58;
	public static final int IMG_POZADIE_NOC = 59;
	public static final int IMG_POZADIE_HORY_DEN = 60;
	public static final int IMG_POZADIE_HORY_NOC = 61;
	public static final int IMG_ZEM_DEN = 62;
	public static final int IMG_ZEM_NOC = 63;
	public static final int IMG_OBLOHA_DEN = 64;
	public static final int IMG_OBLOHA_NOC = 65;
	public static final int IMG_PACK_LOCKED = 66;
	public static final int IMG_SIPKA_DEN = 67;
	public static final int IMG_SIPKA_NOC = 68;
	public static final int IMG_TIEN_DEN = 69;
	public static final int IMG_TIEN_NOC = 70;
	/**
	 * Private, so only code in this class can refer to slot 71 by name; loadImage has a case for
	 * it like the public indices.
	 */
	private static final int IMG_KSICHT_HRAC = 71;
	public static final int IMG_KSICHT_FARMAR = 72;
	public static final int IMG_KSICHT_KOCIS = 73;
	public static final int IMG_KSICHT_ZBRANIAR = 74;
	public static final int IMG_KSICHT_SESTRA = 75;
	public static final int IMG_WEAPON_CRATE_DEN = 76;
	public static final int IMG_AMMO_BOX_DEN = 77;
	public static final int IMG_WEAPON_CRATE_NOC = 78;
	public static final int IMG_AMMO_BOX_NOC = 79;
	public static final int IMG_FONTANKA_NOC = 80;
	public static final int IMG_STUDNA_DEN = 81;
	public static final int IMG_ZENSKA = 82;

	public static final int IMG_JASKYNA_LAVA_NOC = 83;
	public static final int IMG_JASKYNA_PRAVA_NOC = 84;

	/**
	 * The _1 and _2 variants of each touch control load different files (the "_40"/"_41" and
	 * "_60"/"_61" names in loadImage). Their numbering is interleaved, and the right-jump pair
	 * lives in a separate block (203/204) from the left-jump pair (88/92).
	 */
	public static final int IMG_TOUCH_RIGHT_1 = 87;
	public static final int IMG_TOUCH_RIGHT_2 = 91;
	public static final int IMG_TOUCH_JUMP_LEFT_1= 88;
	public static final int IMG_TOUCH_JUMP_LEFT_2= 92;
	public static final int IMG_TOUCH_LEFT_1 = 86;
	public static final int IMG_TOUCH_LEFT_2 = 90;

	public static final int IMG_TOUCH_JUMP_RIGHT_1 = 203;
	public static final int IMG_TOUCH_JUMP_RIGHT_2 = 204;
	public static final int IMG_TOUCH_FIRE_1 = 89;
	public static final int IMG_TOUCH_FIRE_2 = 93;
	
	public static final int IMG_MAIN_MENU_GUN = 94;

	public static final int IMG_UPGRADE_ARROW = 95;
	public static final int IMG_CONSUMABLES_GRAY_BUTTON = 96;
	public static final int IMG_CONSUMABLES_ORANGE_BUTTON = 97;
	
	public static final int IMG_ADRENALIN_0 = 101;
	public static final int IMG_BARMAN = 106;
	public static final int IMG_FAJKA = 107;
	public static final int IMG_KAKTUS_1 = 108;
	public static final int IMG_KAKTUS_2 = 109;
	public static final int IMG_KAKTUS_3 = 110;
	public static final int IMG_KAKTUS_4 = 111;
	public static final int IMG_RUMCAJS_1 = 112;
	public static final int IMG_RUMCAJS_2 = 113;
	public static final int IMG_RUMCAJS_3 = 114;
	public static final int IMG_RUMCAJS_4 = 115;
	public static final int IMG_KRIZIK = 116;
	public static final int IMG_LEKARNICKA_0 = 117;
	public static final int IMG_LEKARNICKA_1 = 118;
	public static final int IMG_LEKARNICKA_2 = 119;
	public static final int IMG_LEKARNICKA_3 = 120;
	public static final int IMG_LEKARNICKA_4 = 121;
	public static final int IMG_MESEC_0 = 122;
	public static final int IMG_MESEC_1 = 123;
	public static final int IMG_MESEC_2 = 124;
	public static final int IMG_MESEC_3 = 125;
	public static final int IMG_MESEC_4 = 126;
	public static final int IMG_NABOJE_0 = 127;
	public static final int IMG_NABOJE_1 = 128;
	public static final int IMG_NABOJE_2 = 129;
	public static final int IMG_NABOJE_3 = 130;
	public static final int IMG_NABOJE_4 = 131;
	public static final int IMG_PALICA_1 = 132;
	public static final int IMG_PALICA_2 = 133;
	public static final int IMG_PALICA_3 = 134;
	public static final int IMG_PALICA_4 = 135;
	public static final int IMG_PISTOL_1 = 136;
	public static final int IMG_PISTOL_2 = 137;
	public static final int IMG_PISTOL_3 = 138;
	public static final int IMG_PISTOL_4 = 139;
	public static final int IMG_DVOJPISTOL_1 = 140;
	public static final int IMG_DVOJPISTOL_2 = 141;
	public static final int IMG_DVOJPISTOL_3 = 142;
	public static final int IMG_DVOJPISTOL_4 = 143;
	public static final int IMG_PLUS = 144;

	public static final int IMG_POMOCNICI_0 = 146;
	public static final int IMG_POMOCNICI_1 = 147;
	public static final int IMG_POMOCNICI_2 = 148;
	public static final int IMG_POMOCNICI_3 = 149;

	public static final int IMG_PUSKA_1 = 150;
	public static final int IMG_PUSKA_2 = 151;
	public static final int IMG_PUSKA_3 = 152;
	public static final int IMG_PUSKA_4 = 153;
	public static final int IMG_SEKERA_1 = 154;
	public static final int IMG_SEKERA_2 = 155;
	public static final int IMG_SEKERA_3 = 156;
	public static final int IMG_SEKERA_4 = 157;
	public static final int IMG_SIPKA_ZBRANE = 158;
	public static final int IMG_TEQUILA_1 = 159;
	public static final int IMG_TEQUILA_2 = 160;
	public static final int IMG_TEQUILA_3 = 161;
	public static final int IMG_TEQUILA_4 = 162;
	public static final int IMG_POMOCNICI_VOZ_0 = 163;
	public static final int IMG_POMOCNICI_VOZ_1 = 164;
	public static final int IMG_POMOCNICI_VOZ_2 = 165;
	public static final int IMG_ZBRANE = 166;
	public static final int IMG_ZBRANIAR = 167;

	public static final int IMG_KLADKA_SHOP_ITEM = 292;

	public static final int IMG_ROTACNAK_1 = 169;
	public static final int IMG_ROTACNAK_2 = 170;
	public static final int IMG_ROTACNAK_3 = 171;
	public static final int IMG_ROTACNAK_4 = 172;

	public static final int IMG_PLUS_COINS_2 = 173;
	public static final int IMG_COINS = 174;
	public static final int IMG_SIPKA_OBCHOD = 175;
	public static final int IMG_POMOCNICI_SHOP_1 = 176;
	public static final int IMG_POMOCNICI_SHOP_2 = 177;
	public static final int IMG_POMOCNICI_SHOP_3 = 178;
	public static final int IMG_NABOJE_SHOP_1 = 179;
	public static final int IMG_NABOJE_SHOP_2 = 180;
	public static final int IMG_NABOJE_SHOP_3 = 181;
	public static final int IMG_NABOJE_SHOP_4 = 182;
	public static final int IMG_MESEC_SHOP_1 = 183;
	public static final int IMG_MESEC_SHOP_2 = 184;
	public static final int IMG_MESEC_SHOP_3 = 185;
	public static final int IMG_MESEC_SHOP_4 = 186;
	public static final int IMG_POMOCNICI_VOZ_SHOP_1 = 187;
	public static final int IMG_POMOCNICI_VOZ_SHOP_2 = 188;
	public static final int IMG_LEKARNICKA_SHOP_1 = 189;
	public static final int IMG_LEKARNICKA_SHOP_2 = 190;
	public static final int IMG_LEKARNICKA_SHOP_3 = 191;
	public static final int IMG_LEKARNICKA_SHOP_4 = 192;
	public static final int IMG_ADRENALIN_SHOP_1 = 193;
	public static final int IMG_ADRENALIN_SHOP_2 = 194;
	public static final int IMG_ADRENALIN_SHOP_3 = 195;
	public static final int IMG_ADRENALIN_SHOP_4 = 196;
	public static final int IMG_LEKARKA = 197;
	public static final int IMG_VOZ_DEN = 198;
	public static final int IMG_VOZ_NOC = 199;
	public static final int IMG_KSICHT_FARMACEUTKA = 200;
	public static final int IMG_SPEC_ZBRANIAR = 201;
	public static final int IMG_SPEC_FARMAR = 202;
	public static final int IMG_ZOMBIE_TIEN = 214;
	public static final int IMG_PATTERN = 215;
	public static final int IMG_HOSTESKA = 216;
	public static final int IMG_PALICA_0 = 217;
	public static final int IMG_KAKTUS_0 = 218;
	public static final int IMG_SEKERA_0 = 219;
	public static final int IMG_PISTOL_0 = 220;
	public static final int IMG_RUMCAJS_0 = 221;
	public static final int IMG_PUSKA_0 = 222;
	public static final int IMG_ROTACNAK_0 = 223;
	public static final int IMG_DVOJPISTOL_0 = 224;
	public static final int IMG_TEQUILA_0 = 225;

	public static final int IMG_ADRENALIN_1 = 102;
	public static final int IMG_ADRENALIN_2 = 103;
	public static final int IMG_ADRENALIN_3 = 104;
	public static final int IMG_ADRENALIN_4 = 105;
	public static final int IMG_ZBRANE_2 = 205;
	public static final int IMG_HVIEZDICKA_ON = 206;
	public static final int IMG_HVIEZDICKA_OFF = 207;
	public static final int IMG_OCI_BARMAN = 208;
	public static final int IMG_OCI_ZBRANIAR = 209;
	public static final int IMG_OCI_LEKARKA = 210;
	public static final int IMG_OCI_SERIF = 211;
	public static final int IMG_OCI_HOSTESKA = 212;
	public static final int IMG_SERIF = 213;
	
	public static final int IMG_KSICHT_BARMAN = 280;

	public static final int IMG_KSICHT_HOSTESKA = 281;
	public static final int IMG_KSICHT_SERIF = 282;
	public static final int IMG_JASKYNA_LAVA_DEN = 283;
	public static final int IMG_JASKYNA_PRAVA_DEN = 284;

	public static final int IMG_MAP_BOD1 = 226;
	public static final int IMG_MAP_BOD2 = 227;
	public static final int IMG_MAP_BOD3 = 228;
	public static final int IMG_MAP_CIARKY_ROVNE = 229;
	public static final int IMG_MAP_CIARKY_KRIVE_STUPAJUCE = 230;
	public static final int IMG_MAP_CIARKY_KRIVE_KLESAJUCE = 231;
	public static final int IMG_MAP_HORA1 = 232;
	public static final int IMG_MAP_HORA2 = 233;
	public static final int IMG_MAP_HORA3 = 234;
	public static final int IMG_MAP_HORA4 = 235;
	public static final int IMG_MAP_KOMPAS = 236;
	public static final int IMG_MAP_ICON_ADRENALIN = 237;
	public static final int IMG_MAP_ICON_BARMAN = 238;
	public static final int IMG_MAP_ICON_ZOMBIE_FARMAR = 239;
	public static final int IMG_MAP_ICON_FONTANA = 240;
	public static final int IMG_MAP_HERO = 241;
	public static final int IMG_MAP_ICON_HNIEZDO = 242;
	public static final int IMG_MAP_ICON_HOSTESKA = 243;
	public static final int IMG_MAP_ICON_ZOMBIE_INDIAN = 244;
	public static final int IMG_MAP_ICON_KAKTUS = 245;
	public static final int IMG_MAP_ICON_RUMCAJS = 246;
	public static final int IMG_MAP_ICON_KAZATEL = 247;
	public static final int IMG_MAP_ICON_LEKARKA = 248;
	public static final int IMG_MAP_ICON_LEKARNICKA = 249;
	public static final int IMG_MAP_ICON_MESEC = 250;
	public static final int IMG_MAP_ICON_ZOMBIE_MOZOG = 251;
	public static final int IMG_MAP_ICON_NABOJE = 252;
	public static final int IMG_MAP_OKRAJ_LEFT = 253;
	public static final int IMG_MAP_OKRAJ_RIGHT = 254;
	public static final int IMG_MAP_ICON_PISTOL = 255;
	public static final int IMG_MAP_ICON_DVOJPISTOL = 256;
	public static final int IMG_MAP_PODKLAD = 257;
	public static final int IMG_MAP_ICON_POMOCNIK1 = 258;
	public static final int IMG_MAP_ICON_POMOCNIK2 = 259;
	public static final int IMG_MAP_ICON_POMOCNIK3 = 260;
	public static final int IMG_MAP_ICON_PUSKA = 261;
	public static final int IMG_MAP_ICON_ROLNIK = 262;
	public static final int IMG_MAP_ICON_ROTACNAK = 263;
	public static final int IMG_MAP_ICON_SEKERA = 264;
	public static final int IMG_MAP_ICON_SERIF = 265;
	public static final int IMG_MAP_ICON_STUDNA = 266;
	public static final int IMG_MAP_ICON_TEQUILA = 267;
	public static final int IMG_MAP_ICON_TIME = 268;
	public static final int IMG_MAP_ICON_ZBRANIAR = 269;
	public static final int IMG_MAP_ICON_ZOMBIE_ZENA = 270;

	public static final int IMG_FONTANKA_DEN = 271;
	public static final int IMG_STUDNA_NOC = 272;
	public static final int IMG_MAP_ICON_ZOMBIE_BOSS = 273;
	public static final int IMG_MAP_ICON_DEN = 274;
	public static final int IMG_MAP_ICON_NOC = 275;
	public static final int IMG_ACHIEVEMENT_ICON = 276;
	public static final int IMG_SRDIECKO = 277;

	public static final int IMG_MAP_ICON_SESTRA = 278;
	public static final int IMG_MAP_ICON_VOZ = 279;

	public static final int IMG_KSICHT_BOSS = 291;
	public static final int IMG_MAP_NAHROBOK_1 = 285;
	public static final int IMG_MAP_NAHROBOK_2 = 286;
	public static final int IMG_MAP_NAHROBOK_3 = 287;	
	public static final int IMG_MAP_STROM_1 = 288;
	public static final int IMG_MAP_STROM_2 = 289;
	public static final int IMG_MAP_STROM_3 = 290;
	public static final int IMG_ACHIV_NOT_COMPLETED_ICON = 293;
	public static final int IMG_TUT_CHODZA_UTOK = 294;
	public static final int IMG_TUT_KRABICA = 295;
	public static final int IMG_TUT_SKOK = 296;
	public static final int IMG_CONTINUE_REWARD = 297;
	public static final int IMG_KSICHT_HRAC_1 = 298;
	public static final int IMG_KSICHT_HRAC_2 = 299;
	public static final int IMG_KSICHT_HRAC_3 = 300;
	public static final int IMG_KSICHT_HRAC_4 = 301;
	public static final int IMG_KSICHT_HRAC_5 = 302;
	public static final int IMG_KSICHT_HRAC_6 = 303;
	public static final int IMG_KSICHT_HRAC_7 = 304;
	public static final int IMG_KSICHT_HRAC_8 = 305;
	public static final int IMG_KSICHT_HRAC_9 = 306;
	public static final int IMG_KSICHT_HRAC_10 = 307;
	public static final int IMG_KSICHT_HRAC_11 = 308;
	public static final int IMG_SRDIECKO2 = 309;
	public static final int IMG_SHERIFF_BUTTON = 310;
	public static final int IMG_PLUS_COINS_NEW = 311;
	public static final int IMG_PLUS_COINS_PODKLAD_NEW = 312;
	public static final int IMG_PLUS_COINS_ZIARA = 313;
	public static final int IMG_FACEBOOK = 314;
	public static final int IMG_OKO = 315;
	public static final int IMG_SCROLL = 316;
	public static final int IMG_POMLCKA = 317;
	public static final int IMG_VIP_ZBRANE = 318;
	public static final int IMG_ADRENALIN_0_LOCKED = 319;
	public static final int IMG_LEKARNICKA_0_LOCKED = 320;
	public static final int IMG_NABOJE_0_LOCKED = 321;
	public static final int IMG_MESEC_0_LOCKED = 322;
	public static final int IMG_POMOCNICI_0_LOCKED = 323;
	public static final int IMG_VOZ_0_LOCKED = 324;
	public static final int IMG_WEAPON_STVORCEK = 325;
	public static final int IMG_SALE_BG_SMALL = 326;
	public static final int IMG_SALE_BG_BIG = 327;
	public static final int IMG_HODINY_1 = 328;
	public static final int IMG_KAMEN_1 = 329;
	public static final int IMG_KAMEN_2 = 330;
	public static final int IMG_KAMEN_3 = 331;
	public static final int IMG_KOMIN_1 = 332;
	public static final int IMG_KOREN_1 = 333;
	public static final int IMG_KOREN_2 = 334;
	public static final int IMG_LANO_1 = 335;
	public static final int IMG_LANO_2 = 336;
	public static final int IMG_LANO_3 = 337;
	public static final int IMG_LANO_4 = 338;
	public static final int IMG_NADRZ_1 = 339;
	public static final int IMG_POZADIE_JASKYNA_1 = 340;
	public static final int IMG_POZADIE_JASKYNA_2 = 341;
	public static final int IMG_POZADIE_JASKYNA_3 = 342;
	public static final int IMG_POZADIE_JASKYNA_4 = 343;
	public static final int IMG_POZADIE_JASKYNA_5 = 344;
	public static final int IMG_REBRIK_1 = 345;
	public static final int IMG_SUD = 346;
	public static final int IMG_TRAM_1 = 347;
	public static final int IMG_ZEM_JASKYNA_3 = 348;
	public static final int IMG_KAZATEL_PROJEKTIL = 349;
	public static final int IMG_TIEN_JASKYNA = 350;
	public static final int IMG_PROJEKTIL = 351;
	public static final int IMG_BANICI = 352;
	public static final int IMG_PODZEMNY_VOZ = 353;
	public static final int IMG_MAP_ICON_BANICI = 354;
	public static final int IMG_MAP_ICON_STAN = 355;
	public static final int IMG_MAP_ICON_PODZEMIE = 356;
	public static final int IMG_BOSS_UTEK = 357;
	public static final int IMG_WANTED_TABULA = 358;
	public static final int IMG_WANTED_FACE = 359;
	public static final int IMG_PAVUCINA = 360;
	public static final int IMG_TEKVICA_1 = 361;
	public static final int IMG_TEKVICA_2 = 362;
	public static final int IMG_TEKVICA_3 = 363;

	/**
	 * Size of the three image tables. It must stay greater than the highest image index
	 * (IMG_TEKVICA_3 is 363), or loadImage on that index throws ArrayIndexOutOfBoundsException
	 * when it reaches the table.
	 */
	public static final int TOTAL_IMGS = 364;

	/**
	 * Sprite indices are slots in resSprs, resSprsW and resSprsH; loadSprite picks each sheet's
	 * file and frame grid.
	 */
	public static final int SPR_GREEN_BUTTONS = 0;
	public static final int SPR_GREEN_PRESSED_BUTTONS = 1;
	public static final int SPR_MENU_ICONS = 2;
	public static final int SPR_PAUSE_ICONS = 3;
	public static final int SPR_ORANGE_SKIN = 4;
	public static final int SPR_SKIN_BROWN = 5;
	public static final int SPR_LEVEL_BUTTON = 6;
	public static final int SPR_LEVEL_SMALL_STAR = 7;
	public static final int SPR_LEVEL_BIG_STAR = 8;
	public static final int SPR_LOADING_DOTS = 9;
	public static final int SPR_FLAGS = 10;
	public static final int SPR_HUD_ICONS = 11;
	public static final int SPR_MENU_ICONS_PRESSED = 12;
	public static final int SPR_SKIN_BROWN_DARK = 13;
	public static final int SPR_SKIN_GREEN_SIMPLE_BORDER = 14;
	public static final int SPR_SKIN_ORANGE_SIMPLE_BORDER = 15;
	public static final int SPR_SKIN_RED = 16;
	public static final int SPR_SKIN_PODKLAD_MINCE = 17;
	public static final int SPR_SKIN_YELLOW = 18;
	/**
	 * Value 19 has no constant and no case in loadSprite, so that resSprs slot is never filled.
	 */
	public static final int SPR_TABULA_ANIM = 20;
	public static final int SPR_SKIN_GREEN_LIGHT = 21;
	public static final int SPR_SKIN_GREEN_DARK = 22;
	public static final int SPR_SKIN_BLUE = 23;
	
	/**
	 * Must exceed the highest sprite index, 23, since it sizes all three sprite tables.
	 */
	public static final int TOTAL_SPRS = 24;

	/**
	 * Font indices are slots in resGFonts; loadGFont chooses each font's image file and glyph
	 * builder.
	 */
	public static final int GFONT_MAIN = 0;
	public static final int GFONT_LEVEL_BUTTON_BLACK = 1;
	public static final int GFONT_LEVEL_BUTTON_GRAY = 2;
	public static final int GFONT_HUD = 3;
	public static final int GFONT_STATS_FONT = 4;
	public static final int GFONT_MAIN_BIG = 5;
	public static final int GFONT_MAP = 6;
	public static final int GFONT_SALE_BIG = 7;
	public static final int GFONT_SALE_SMALL = 8;

	/**
	 * Must exceed the highest font index, 8.
	 */
	public static final int TOTAL_GFONTS = 9;

	/**
	 * These values are not all slot numbers in resTexts, which holds only TOTAL_TEXTS entries.
	 * Only TEXT_MAIN (0) is both below that size and mapped to a file in loadText.
	 */
	public static final int TEXT_MAIN = 0;
	public static final int TEXT_REALY_QUIT = 3;
	public static final int TEXT_MAIN_INSTRUCTIONS = 2;
	public static final int TEXT_MAIN_ENABLE_MUSIC = 4;
	public static final int TEXT_MAIN_YES = 5;
	public static final int TEXT_MAIN_NO = 6;

	public static final int TEXT_WIN = 7;

	public static final int TEXT_1_STAR = 8;
	public static final int TEXT_2_STAR = 9;
	public static final int TEXT_3_STAR = 10;
	public static final int TEXT_PERFECT_RES = 11;

	/**
	 * resTexts gets exactly this many slots, so index 0 is the only valid slot.
	 */
	public static final int TOTAL_TEXTS = 1;

	/**
	 * Values 0 to 7, the same range as the eight columns that loadSprite cuts SPR_GREEN_BUTTONS
	 * and SPR_GREEN_PRESSED_BUTTONS into.
	 */
	public static final int GREEN_BTN_SOUND_ON = 0;
	public static final int GREEN_BTN_SOUND_OFF = 1;
	public static final int GREEN_BTN_NO = 2;
	public static final int GREEN_BTN_YES = 3;
	public static final int GREEN_BTN_QUIT = 4;
	public static final int GREEN_BTN_BACK_TO_MENU = 5;
	public static final int GREEN_BTN_BACK = 6;
	public static final int GREEN_BTN_FORWARD = 7;

	/**
	 * Cached images. A slot is null until loadImage fills it and becomes null again after
	 * freeImage or freeImages. Callers read entries directly, so an index must be loaded before
	 * its image is drawn.
	 */
	public static Image resImgs[] = new Image[TOTAL_IMGS];
	public static String resStrs[] = new String[TOTAL_IMGS];
	/**
	 * Width and height of each cached image, copied at load time so they can be read without
	 * touching the Image. Both start at 0, the Java default, and are set to -1 when the image is
	 * freed.
	 */
	public static int resImgsW[] = new int[TOTAL_IMGS];
	public static int resImgsH[] = new int[TOTAL_IMGS];
	/**
	 * Sprites cut from sheets by loadSprite, null when not loaded. The sheet image has no slot of
	 * its own: no resImgs entry refers to it, only the sprite.
	 */
	public static Sprite resSprs[] = new Sprite[TOTAL_SPRS];
	/**
	 * Frame size of each sprite, read from the sprite right after createSprite cuts the sheet.
	 * freeSprite and freeSprites leave these values in place.
	 */
	public static int resSprsW[] = new int[TOTAL_SPRS];
	public static int resSprsH[] = new int[TOTAL_SPRS];
	/**
	 * Bitmap fonts built by loadGFont. A null slot means the font was not loaded or its image
	 * could not be read.
	 */
	public static GFont resGFonts[] = new GFont[TOTAL_GFONTS];
	/**
	 * Text bundles created by loadText from the current language directory.
	 */
	public static ResourceBundle resTexts[] = new ResourceBundle[TOTAL_TEXTS];

	/**
	 * Picks the graphics directory from the screen size the caller passes. Only the exact pair
	 * width 800, height 480 switches to "/480x800/"; any other size, including 480 by 800, leaves
	 * the current prefix unchanged. Images already cached keep the files they were loaded from,
	 * because loadImage does not reload filled slots, so this must run before the first load.
	 */
	public static void initGraphicsDirs(int scrW, int scrH) {
		
		System.out.println("++++width: " + scrW);
		System.out.println("++++height: " + scrH);
		if (scrW == 800 && scrH == 480){
			graphicsDisplayDir = "/480x800/";
		}		
		
	}

	/**
	 * loadSprites calls this after each sprite. It does nothing unless MainCanvas.loading is set,
	 * and otherwise asks X.mainCanvas to repaint its loading view.
	 */
	public static void refreshLoading() {
		if (MainCanvas.loading) {
			X.mainCanvas.repaintLoading();
		}
	}

	/**
	 * Loads one image with a chosen bitmap format. The decode format is a global setting on Image,
	 * so the method saves the current one, sets the requested one for this call, and puts the old
	 * one back after a successful load. Later plain createImage calls then keep the earlier
	 * format. Any exception is caught and null is returned. The error is printed only when
	 * MainCanvas.showTrace is on.
	 */
	public static Image createImage(String name, Bitmap.Config config) {
		Image img = null;
		if (MainCanvas.showTrace) {
			System.out.println("wants to createImage: " + name);
		}
		try {
			Bitmap.Config transfConfig = Image.getImageConfig();
			Image.setImageConfig(config);
			img = Image.createImage(name);
			Image.setImageConfig(transfConfig);
		} catch (Exception e) {
			if (MainCanvas.showTrace) {
				System.out.println("Creating Image error [\"" + name + "\"]: " + e);
			}
		}
		return img;
	}

	/**
	 * Same as the two-argument version, but it decodes with whatever format Image currently has
	 * configured. It returns null on any exception.
	 */
	public static Image createImage(String name) {
		Image img = null;
		if (MainCanvas.showTrace) {
			System.out.println("wants to createImage: " + name);
		}
		try {
			img = Image.createImage(name);
		} catch (Exception e) {
			if (MainCanvas.showTrace) {
				System.out.println("Creating Image error [\"" + name + "\"]: " + e);
			}
		}
		return img;
	}

	/**
	 * Cuts a sheet into a grid of equal frames. Frame width is sheet width divided by hStep, and
	 * frame height is sheet height divided by vStep, using integer division. A 300×60 sheet with
	 * hStep 5 and vStep 1 gives 60×60 frames, and a 302-wide sheet would still give 60-wide
	 * frames. Any exception, including division by zero or a null sheet, is swallowed and null is
	 * returned.
	 */
	public static Sprite createSprite(Image sheet, int hStep, int vStep) {
		Sprite spr = null;
		try {
			int imgStepW = sheet.getWidth() / hStep;
			int imgStepH = sheet.getHeight() / vStep;
			spr = new Sprite(sheet, imgStepW, imgStepH);
		} catch (Exception e) {
		}
		return spr;
	}

	/**
	 * Loads one image into its slot when the index has a case and the slot is empty. The switch
	 * sets the file base name and, for some indices, a bitmap format. The path is
	 * graphicsDisplayDir + name + ".png", so IMG_MAP_HORA1 under "/480x800/" reads
	 * "/480x800/map/hora_1.png" as ARGB_8888. An index without a case, including one beyond
	 * TOTAL_IMGS, leaves name null, and no table is touched.
	 */
	public static void loadImage(int idx) {
		String name = null;
		// RGB_565 is the format for every case that does not override it. It stores 16 bits per
		// pixel and no alpha channel. ARGB_8888, set for most map/ files, keeps alpha at 32 bits
		// per pixel.
		Bitmap.Config config = Bitmap.Config.RGB_565;
		switch (idx) {

		case IMG_SPLASH:
			name = "splash";
			break;

		case IMG_INLOGIC_LOGO:
			name = "l";
			break;

		case IMG_ROTATE:
			name = "rot";
			break;

		case IMG_PLAYER:
			name = "hero";
			break;

		case IMG_SELECTOR:
			name = "rucka";
			break;

		case IMG_KSICHT_HRAC:
			name = "ksicht_1";
			break;

		case IMG_PROSTREDIE_1:
			name = "prostredie_1";
			break;

		case IMG_PODKLAD_1:
			config = Bitmap.Config.RGB_565;
			name = "podklad_01";
			break;

		case IMG_PROSTREDIE_2:
			name = "prostredie_2";
			break;

		case IMG_ZEM_DEN:
			config = Bitmap.Config.RGB_565;
			name = "zem_01";
			break;

		case IMG_PERFORATED_BG:
			name = "bodky";
			break;

		case IMG_HUD:
			config = Bitmap.Config.RGB_565;
			name = "status_bar";
			break;

		case IMG_LEVEL_LOCKED:
			name = "kladka_okna";
			break;

		// Each language flag has its own slot (3 to 10) and its own file.
		case IMG_LANG_EN:
			name = "lang_en";
			break;
		case IMG_LANG_DE:
			name = "lang_de";
			break;
		case IMG_LANG_FR:
			name = "lang_fr";
			break;
		case IMG_LANG_IT:
			name = "lang_it";
			break;
		case IMG_LANG_ES:
			name = "lang_es";
			break;
		case IMG_LANG_PT:
			name = "lang_pt";
			break;
		case IMG_LANG_RU:
			name = "lang_ru";
			break;
		case IMG_LANG_SK:
			name = "lang_sk";
			break;
		case IMG_ZOMBIE_TIEN:
			name = "tien";
			break;
		case IMG_PATTERN:
			name = "pattern";
			break;
		case IMG_HOSTESKA:
			name = "hosteska";
			break;

		case IMG_DECOR_DEN_1:
			name = "decor_den_01";
			break;

		case IMG_DECOR_DEN_2:
			name = "decor_den_02";
			break;

		case IMG_DECOR_DEN_3:
			name = "decor_den_03";
			break;

		case IMG_DECOR_DEN_4:
			name = "decor_den_04";
			break;

		case IMG_DECOR_DEN_5:
			name = "decor_den_05";
			break;

		case IMG_DECOR_DEN_6:
			name = "decor_den_06";
			break;

		case IMG_DECOR_DEN_7:
			name = "decor_den_07";
			break;

		case IMG_DECOR_DEN_8:
			name = "decor_den_08";
			break;

		case IMG_DECOR_DEN_9:
			name = "decor_den_09";
			break;

		case IMG_DECOR_DEN_10:
			name = "decor_den_10";
			break;

		case IMG_DECOR_DEN_11:
			name = "decor_den_11";
			break;

		case IMG_DECOR_DEN_12:
			name = "decor_den_12";
			break;

		case IMG_DECOR_DEN_13:
			name = "decor_den_13";
			break;

		case IMG_DECOR_DEN_14:
			name = "decor_den_14";
			break;

		case IMG_DECOR_DEN_15:
			name = "decor_den_15";
			break;

		case IMG_DECOR_DEN_16:
			name = "decor_den_16";
			break;

		case IMG_DECOR_DEN_17:
			name = "decor_den_17";
			break;

		case IMG_DECOR_DEN_18:
			name = "decor_den_18";
			break;

		case IMG_DECOR_NOC_1:
			name = "decor_noc_01";
			break;

		case IMG_DECOR_NOC_2:
			name = "decor_noc_02";
			break;

		case IMG_DECOR_NOC_3:
			name = "decor_noc_03";
			break;

		case IMG_DECOR_NOC_4:
			name = "decor_noc_04";
			break;

		case IMG_DECOR_NOC_5:
			name = "decor_noc_05";
			break;

		case IMG_DECOR_NOC_6:
			name = "decor_noc_06";
			break;

		case IMG_DECOR_NOC_7:
			name = "decor_noc_07";
			break;

		case IMG_DECOR_NOC_8:
			name = "decor_noc_08";
			break;

		case IMG_DECOR_NOC_9:
			name = "decor_noc_09";
			break;

		case IMG_DECOR_NOC_10:
			name = "decor_noc_10";
			break;

		case IMG_DECOR_NOC_11:
			name = "decor_noc_11";
			break;

		case IMG_DECOR_NOC_12:
			name = "decor_noc_12";
			break;

		case IMG_DECOR_NOC_13:
			name = "decor_noc_13";
			break;

		case IMG_DECOR_NOC_14:
			name = "decor_noc_14";
			break;

		case IMG_DECOR_NOC_15:
			name = "decor_noc_15";
			break;

		case IMG_DECOR_NOC_16:
			name = "decor_noc_16";
			break;

		case IMG_DECOR_NOC_17:
			name = "decor_noc_17";
			break;

		case IMG_DECOR_NOC_18:
			name = "decor_noc_18";
			break;
		case IMG_POZADIE_DEN:
			config = Bitmap.Config.RGB_565;
			name = "pozadie_3";
			break;
			
		case IMG_KSICHT_HOSTESKA:
			name = "ksicht_hosteska";
			break;
		case IMG_KSICHT_SERIF:
			name = "ksicht_sheriff";
			break;				
		case IMG_JASKYNA_LAVA_DEN:
			name = "jaskyna_lava_den";
			break;
		case IMG_JASKYNA_PRAVA_DEN:
			name = "jaskyna_prava_den";
			break;

		case IMG_POZADIE_NOC:
			config = Bitmap.Config.RGB_565;
			name = "pozadie_4";
			break;

		case IMG_POZADIE_HORY_DEN:
			config = Bitmap.Config.RGB_565;
			name = "pozadie_5";
			break;

		case IMG_POZADIE_HORY_NOC:
			config = Bitmap.Config.RGB_565;
			name = "pozadie_6";
			break;

		case IMG_ZEM_NOC:
			config = Bitmap.Config.RGB_565;
			name = "zem_02";
			break;

		case IMG_OBLOHA_DEN:
			config = Bitmap.Config.RGB_565;
			name = "pozadie_1";
			break;

		case IMG_OBLOHA_NOC:
			config = Bitmap.Config.RGB_565;
			name = "pozadie_2";
			break;

		case IMG_PACK_LOCKED:
			name = "kladka_prostredie";
			break;

		case IMG_SIPKA_DEN:
			name = "sipka_den";
			break;

		case IMG_SIPKA_NOC:
			name = "sipka_noc";
			break;

		case IMG_TIEN_DEN:
			name = "tien_1";
			break;

		case IMG_TIEN_NOC:
			name = "tien_2";
			break;

		case IMG_KSICHT_FARMAR:
			name = "ksicht_4";
			break;

		case IMG_KSICHT_KOCIS:
			name = "ksicht_2";
			break;
		case IMG_KSICHT_BARMAN:
			name = "ksicht_barman";
			break;			

		case IMG_KSICHT_ZBRANIAR:
			name = "ksicht_3";
			break;

		case IMG_KSICHT_SESTRA:
			name = "ksicht_5";
			break;

		// The crate and box constants reuse the files "decor_den_01", "decor_den_02",
		// "decor_noc_01" and "decor_noc_02". They go into separate slots, so loading both a crate
		// index and the matching decor index decodes the same file twice into two images.
		case IMG_WEAPON_CRATE_DEN:
			name = "decor_den_01";
			break;

		case IMG_AMMO_BOX_DEN:
			name = "decor_den_02";
			break;

		case IMG_WEAPON_CRATE_NOC:
			name = "decor_noc_01";
			break;

		case IMG_AMMO_BOX_NOC:
			name = "decor_noc_02";
			break;

		case IMG_FONTANKA_NOC:
			name = "fontanka_noc";
			break;

		case IMG_STUDNA_DEN:
			name = "studna_den";
			break;

		case IMG_ZENSKA:
			name = "zenska";
			break;

		case IMG_JASKYNA_LAVA_NOC:
			name = "jaskyna_lava_noc";
			break;

		case IMG_JASKYNA_PRAVA_NOC:
			name = "jaskyna_prava_noc";
			break;


		case IMG_TOUCH_RIGHT_1:
			name = "sipka_prava_40";
			break;

		case IMG_TOUCH_LEFT_1:
			name = "sipka_lava_40";
			break;

		case IMG_TOUCH_JUMP_LEFT_1:
			name = "skok_41";
			break;

		case IMG_TOUCH_FIRE_1:
			name = "utok_40";
			break;

		case IMG_TOUCH_RIGHT_2:
			name = "sipka_prava_60";
			break;

		case IMG_TOUCH_LEFT_2:
			name = "sipka_lava_60";
			break;

		case IMG_TOUCH_JUMP_LEFT_2:
			name = "skok_61";
			break;

		case IMG_TOUCH_FIRE_2:
			name = "utok_60";
			break;


		case IMG_MAIN_MENU_GUN:
			name = "pistol_menu";
			break;

		case IMG_UPGRADE_ARROW:
			name = "sipka";
			break;
		case IMG_CONSUMABLES_GRAY_BUTTON:
			name = "cons_gray_button";
			break;
		case IMG_CONSUMABLES_ORANGE_BUTTON:
			name = "cons_orange_button";
			break;
		case IMG_ADRENALIN_0:
			name = "adrenalin0";
			break;
		case IMG_BARMAN:
			name = "barman";
			break;				
		case IMG_FAJKA:
			name = "fajka";
			break;
		case IMG_KAKTUS_1:
			name = "kaktus1";
			break;
		case IMG_KAKTUS_2:
			name = "kaktus2";
			break;
		case IMG_KAKTUS_3:
			name = "kaktus3";
			break;
		case IMG_KAKTUS_4:
			name = "kaktus4";
			break;
		case IMG_RUMCAJS_1:
			name = "kanon1";
			break;
		case IMG_RUMCAJS_2:
			name = "kanon2";
			break;
		case IMG_RUMCAJS_3:
			name = "kanon3";
			break;
		case IMG_RUMCAJS_4:
			name = "kanon4";
			break;
		case IMG_KRIZIK:
			name = "krizik";
			break;
		case IMG_LEKARNICKA_0:
			name = "lekarnicka0";
			break;

		case IMG_LEKARNICKA_1:
			name = "lekarnicka1";
			break;

		case IMG_LEKARNICKA_2:
			name = "lekarnicka2";
			break;

		case IMG_LEKARNICKA_3:
			name = "lekarnicka3";
			break;

		case IMG_LEKARNICKA_4:
			name = "lekarnicka4";
			break;

		case IMG_MESEC_0:
			name = "mesec0";
			break;

		case IMG_MESEC_1:
			name = "mesec1";
			break;

		case IMG_MESEC_2:
			name = "mesec2";
			break;

		case IMG_MESEC_3:
			name = "mesec3";
			break;

		case IMG_MESEC_4:
			name = "mesec4";
			break;

		case IMG_NABOJE_0:
			name = "naboje0";
			break;

		case IMG_NABOJE_1:
			name = "naboje1";
			break;

		case IMG_NABOJE_2:
			name = "naboje2";
			break;

		case IMG_NABOJE_3:
			name = "naboje3";
			break;

		case IMG_NABOJE_4:
			name = "naboje4";
			break;

		case IMG_PALICA_1:
			name = "palica1";
			break;

		case IMG_PALICA_2:
			name = "palica2";
			break;

		case IMG_PALICA_3:
			name = "palica3";
			break;

		case IMG_PALICA_4:
			name = "palica4";
			break;

		case IMG_PISTOL_1:
			name = "pistol1";
			break;

		case IMG_PISTOL_2:
			name = "pistol2";
			break;

		case IMG_PISTOL_3:
			name = "pistol3";
			break;

		case IMG_PISTOL_4:
			name = "pistol4";
			break;

		case IMG_DVOJPISTOL_1:
			name = "pistole1";
			break;

		case IMG_DVOJPISTOL_2:
			name = "pistole2";
			break;

		case IMG_DVOJPISTOL_3:
			name = "pistole3";
			break;

		case IMG_DVOJPISTOL_4:
			name = "pistole4";
			break;

		case IMG_PLUS:
			name = "plus";
			break;

		case IMG_POMOCNICI_0:
			name = "pomocnici0";
			break;

		case IMG_POMOCNICI_1:
			name = "pomocnici1";
			break;

		case IMG_POMOCNICI_2:
			name = "pomocnici2";
			break;

		case IMG_POMOCNICI_3:
			name = "pomocnici3";
			break;

		case IMG_PUSKA_1:
			name = "puska1";
			break;
		case IMG_PUSKA_2:
			name = "puska2";
			break;
		case IMG_PUSKA_3:
			name = "puska3";
			break;
		case IMG_PUSKA_4:
			name = "puska4";
			break;
		case IMG_SEKERA_1:
			name = "sekera1";
			break;
		case IMG_SEKERA_2:
			name = "sekera2";
			break;
		case IMG_SEKERA_3:
			name = "sekera3";
			break;
		case IMG_SEKERA_4:
			name = "sekera4";
			break;
		case IMG_SIPKA_ZBRANE:
			name = "sipka_zbrane";
			break;
		case IMG_TEQUILA_1:
			name = "tequila1";
			break;
		case IMG_TEQUILA_2:
			name = "tequila2";
			break;
		case IMG_TEQUILA_3:
			name = "tequila3";
			break;
		case IMG_TEQUILA_4:
			name = "tequila4";
			break;
		case IMG_POMOCNICI_VOZ_0:
			name = "voz0";
			break;
		case IMG_POMOCNICI_VOZ_1:
			name = "voz1";
			break;
		case IMG_POMOCNICI_VOZ_2:
			name = "voz2";
			break;
		case IMG_ZBRANE:
			name = "zbrane";
			break;
		case IMG_ZBRANIAR:
			name = "zbraniar";
			break;
		case IMG_KLADKA_SHOP:
			name = "kladka_shop";
			break;

		case IMG_KLADKA_SHOP_ITEM:
			name = "kladka_item";
			break;

		case IMG_ROTACNAK_1:
			name = "rotacny1";
			break;
		case IMG_ROTACNAK_2:
			name = "rotacny2";
			break;
		case IMG_ROTACNAK_3:
			name = "rotacny3";
			break;
		case IMG_ROTACNAK_4:
			name = "rotacny4";
			break;
		case IMG_PLUS_COINS_2:
			name = "plus_love2";
			break;
		case IMG_COINS:
			name = "toliare";
			break;
		case IMG_SIPKA_OBCHOD:
			name = "sipka_obchod";
			break;
		case IMG_POMOCNICI_SHOP_1:
			name = "pomocnik1";
			break;
		case IMG_POMOCNICI_SHOP_2:
			name = "pomocnik2";
			break;
		case IMG_POMOCNICI_SHOP_3:
			name = "pomocnik3";
			break;
		case IMG_POMOCNICI_VOZ_SHOP_1:
			name = "pomocnik4";
			break;
		case IMG_POMOCNICI_VOZ_SHOP_2:
			name = "pomocnik5";
			break;
		case IMG_NABOJE_SHOP_1:
			name = "menu_naboje1";
			break;
		case IMG_NABOJE_SHOP_2:
			name = "menu_naboje2";
			break;
		case IMG_NABOJE_SHOP_3:
			name = "menu_naboje3";
			break;
		case IMG_NABOJE_SHOP_4:
			name = "menu_naboje4";
			break;
		case IMG_MESEC_SHOP_1:
			name = "menu_mesec1";
			break;
		case IMG_MESEC_SHOP_2:
			name = "menu_mesec2";
			break;
		case IMG_MESEC_SHOP_3:
			name = "menu_mesec3";
			break;
		case IMG_MESEC_SHOP_4:
			name = "menu_mesec4";
			break;
		case IMG_LEKARNICKA_SHOP_1:
			name = "menu_lekarnicka1";
			break;
		case IMG_LEKARNICKA_SHOP_2:
			name = "menu_lekarnicka2";
			break;
		case IMG_LEKARNICKA_SHOP_3:
			name = "menu_lekarnicka3";
			break;
		case IMG_LEKARNICKA_SHOP_4:
			name = "menu_lekarnicka4";
			break;
		case IMG_ADRENALIN_SHOP_1:
			name = "menu_adrenalin1";
			break;
		case IMG_ADRENALIN_SHOP_2:
			name = "menu_adrenalin2";
			break;
		case IMG_ADRENALIN_SHOP_3:
			name = "menu_adrenalin3";
			break;
		case IMG_ADRENALIN_SHOP_4:
			name = "menu_adrenalin4";
			break;

		case IMG_LEKARKA:
			name = "lekarka";
			break;
		case IMG_VOZ_DEN:
			name = "voz_den";
			break;
		case IMG_VOZ_NOC:
			name = "voz_noc";
			break;
		case IMG_KSICHT_FARMACEUTKA:
			name = "ksicht_6";
			break;
		case IMG_SPEC_ZBRANIAR:
			name = "zbraniar2";
			break;
		case IMG_SPEC_FARMAR:
			name = "farmar";
			break; 
		case IMG_TOUCH_JUMP_RIGHT_1:
			name = "skok_40";
			break; 
		case IMG_TOUCH_JUMP_RIGHT_2:
			name = "skok_60";
			break; 
		case IMG_HVIEZDICKA_ON:
			name = "hviezdicka_01";
			break;
		case IMG_HVIEZDICKA_OFF:
			name = "hviezdicka_02";
			break;
		case IMG_ADRENALIN_1:
			name = "adrenalin1";
			break;
		case IMG_ADRENALIN_2:
			name = "adrenalin2";
			break;
		case IMG_ADRENALIN_3:
			name = "adrenalin3";
			break;
		case IMG_ADRENALIN_4:
			name = "adrenalin4";
			break;				   	 
		case IMG_OCI_BARMAN:
			name = "oci_barman";
			break;
		case IMG_OCI_ZBRANIAR:
			name = "oci_zbraniar";
			break;
		case IMG_OCI_LEKARKA:
			name = "oci_lekarka";
			break;
		case IMG_OCI_SERIF:
			name = "oci_serif";
			break;
		case IMG_OCI_HOSTESKA:
			name = "oci_hosteska";
			break;
		case IMG_ZBRANE_2:
			name = "zbrane2";
			break;		
		case IMG_PALICA_0:
			name = "palica0";
			break;
		case IMG_KAKTUS_0:
			name = "kaktus0";
			break;
		case IMG_SEKERA_0:
			name = "sekera0";
			break;
		case IMG_PISTOL_0:
			name = "pistol0";
			break;
		case IMG_RUMCAJS_0:
			name = "kanon0";
			break;
		case IMG_PUSKA_0:
			name = "puska0";
			break;
		case IMG_ROTACNAK_0:
			name = "rotacny0";
			break;
		case IMG_DVOJPISTOL_0:
			name = "pistole0";
			break;
		case IMG_TEQUILA_0:
			name = "tequila0";
			break;
		// The map/ folder sits under graphicsDisplayDir, so these files follow the same resolution
		// switch as the other images.
		case IMG_MAP_ICON_SESTRA:
			config = Bitmap.Config.ARGB_8888;
			name = "map/mapa_sestra";
			break;
		case IMG_MAP_ICON_VOZ:
			config = Bitmap.Config.ARGB_8888;
			name = "map/mapa_voz";
			break;
		case IMG_MAP_ICON_BANICI:
			config = Bitmap.Config.ARGB_8888;
			name = "map/mapa_banici";
			break;
		case IMG_MAP_ICON_STAN:
			config = Bitmap.Config.ARGB_8888;
			name = "map/mapa_stan";
			break;
		case IMG_SERIF:
			name = "seriff";
			break;
		// These three map points and the line images keep the RGB_565 default, unlike most other
		// map/ entries.
		case IMG_MAP_BOD1:
			name = "map/bod1";
			break;
		case IMG_MAP_BOD2:
			name = "map/bod2";
			break;
		case IMG_MAP_BOD3:
			name = "map/bod3";
			break;
		case IMG_MAP_CIARKY_ROVNE:
			name = "map/ciarky_1";
			break;
		case IMG_MAP_CIARKY_KRIVE_STUPAJUCE:
			name = "map/ciarky_2";
			break;
		case IMG_MAP_CIARKY_KRIVE_KLESAJUCE:
			name = "map/ciarky_3";
			break;
		case IMG_MAP_HORA1:
			config = Bitmap.Config.ARGB_8888;
			name = "map/hora_1";
			break;
		case IMG_MAP_HORA2:
			config = Bitmap.Config.ARGB_8888;
			name = "map/hora_2";
			break;
		case IMG_MAP_HORA3:
			config = Bitmap.Config.ARGB_8888;
			name = "map/hora_3";
			break;
		case IMG_MAP_HORA4:
			config = Bitmap.Config.ARGB_8888;
			name = "map/hora_4";
			break;
		case IMG_MAP_KOMPAS:
			config = Bitmap.Config.ARGB_8888;
			name = "map/kompas";
			break;
		case IMG_MAP_ICON_ADRENALIN:
			config = Bitmap.Config.ARGB_8888;
			name = "map/mapa_adrenalin";
			break;
		case IMG_MAP_ICON_BARMAN:
			config = Bitmap.Config.ARGB_8888;
			name = "map/mapa_barman";
			break;
		case IMG_MAP_ICON_ZOMBIE_FARMAR:
			config = Bitmap.Config.ARGB_8888;
			name = "map/mapa_bradac";
			break;
		case IMG_MAP_ICON_FONTANA:
			config = Bitmap.Config.ARGB_8888;
			name = "map/mapa_fontana";
			break;
		case IMG_MAP_HERO:
			config = Bitmap.Config.ARGB_8888;
			name = "map/mapa_hero";
			break;
		case IMG_MAP_ICON_HNIEZDO:
			config = Bitmap.Config.ARGB_8888;
			name = "map/mapa_hniezdo";
			break;
		case IMG_MAP_ICON_HOSTESKA:
			config = Bitmap.Config.ARGB_8888;
			name = "map/mapa_hostestka";
			break;
		case IMG_MAP_ICON_ZOMBIE_INDIAN:
			config = Bitmap.Config.ARGB_8888;
			name = "map/mapa_indian";
			break;
		case IMG_MAP_ICON_KAKTUS:
			config = Bitmap.Config.ARGB_8888;
			name = "map/mapa_kaktus";
			break;
		case IMG_MAP_ICON_RUMCAJS:
			config = Bitmap.Config.ARGB_8888;
			name = "map/mapa_kanon";
			break;
		case IMG_MAP_ICON_KAZATEL:
			config = Bitmap.Config.ARGB_8888;
			name = "map/mapa_kazatel";
			break;
		case IMG_MAP_ICON_LEKARKA:
			config = Bitmap.Config.ARGB_8888;
			name = "map/mapa_lekarka";
			break;
		case IMG_MAP_ICON_LEKARNICKA:
			config = Bitmap.Config.ARGB_8888;
			name = "map/mapa_lekarnicka";
			break;
		case IMG_MAP_ICON_MESEC:
			config = Bitmap.Config.ARGB_8888;
			name = "map/mapa_mesec";
			break;
		case IMG_MAP_ICON_ZOMBIE_MOZOG:
			config = Bitmap.Config.ARGB_8888;
			name = "map/mapa_mozog";
			break;
		case IMG_MAP_ICON_NABOJE:
			config = Bitmap.Config.ARGB_8888;
			name = "map/mapa_naboje";
			break;
		case IMG_MAP_OKRAJ_LEFT:
			config = Bitmap.Config.ARGB_8888;
			name = "map/mapa_okraj1";
			break;
		case IMG_MAP_OKRAJ_RIGHT:
			config = Bitmap.Config.ARGB_8888;
			name = "map/mapa_okraj2";
			break;
		case IMG_MAP_ICON_PISTOL:
			config = Bitmap.Config.ARGB_8888;
			name = "map/mapa_pistol";
			break;
		case IMG_MAP_ICON_DVOJPISTOL:
			config = Bitmap.Config.ARGB_8888;
			name = "map/mapa_pistole";
			break;
		case IMG_MAP_PODKLAD:
			config = Bitmap.Config.ARGB_8888;
			name = "map/mapa_podklad";
			break;
		case IMG_MAP_ICON_POMOCNIK1:
			config = Bitmap.Config.ARGB_8888;
			name = "map/mapa_pomocnik1";
			break;
		case IMG_MAP_ICON_POMOCNIK2:
			config = Bitmap.Config.ARGB_8888;
			name = "map/mapa_pomocnik2";
			break;
		case IMG_MAP_ICON_POMOCNIK3:
			config = Bitmap.Config.ARGB_8888;
			name = "map/mapa_pomocnik3";
			break;
		case IMG_MAP_ICON_PUSKA:
			config = Bitmap.Config.ARGB_8888;
			name = "map/mapa_puska";
			break;
		case IMG_MAP_ICON_ROLNIK:
			config = Bitmap.Config.ARGB_8888;
			name = "map/mapa_rolnik";
			break;
		case IMG_MAP_ICON_ROTACNAK:
			config = Bitmap.Config.ARGB_8888;
			name = "map/mapa_rotacny";
			break;
		case IMG_MAP_ICON_SEKERA:
			config = Bitmap.Config.ARGB_8888;
			name = "map/mapa_sekera";
			break;
		case IMG_MAP_ICON_SERIF:
			config = Bitmap.Config.ARGB_8888;
			name = "map/mapa_serif";
			break;
		case IMG_MAP_ICON_STUDNA:
			config = Bitmap.Config.ARGB_8888;
			name = "map/mapa_studna";
			break;
		case IMG_MAP_ICON_TEQUILA:
			config = Bitmap.Config.ARGB_8888;
			name = "map/mapa_tequila";
			break;
		case IMG_MAP_ICON_TIME:
			config = Bitmap.Config.ARGB_8888;
			name = "map/mapa_time";
			break;
		case IMG_MAP_ICON_ZBRANIAR:
			config = Bitmap.Config.ARGB_8888;
			name = "map/mapa_zbraniar";
			break;
		case IMG_MAP_ICON_ZOMBIE_ZENA:
			config = Bitmap.Config.ARGB_8888;
			name = "map/mapa_zombicka";
			break;
		case IMG_FONTANKA_DEN:
			name = "fontanka_den";
			break;
		case IMG_STUDNA_NOC:
			name = "studna_noc";
			break;
		case IMG_KSICHT_BOSS:
			name = "hlava1";
			break;

		// Like the map points, these three map icons keep the RGB_565 default rather than
		// ARGB_8888.
		case IMG_MAP_ICON_ZOMBIE_BOSS:
			name = "map/mapa_boss";
			break;
		case IMG_MAP_ICON_DEN:
			name = "map/slnko";
			break;
		case IMG_MAP_ICON_NOC:
			name = "map/mesiac";
			break;
		case IMG_ACHIEVEMENT_ICON:
			name = "hviezda";
			break;
		case IMG_SRDIECKO:
			name = "srdiecko";
			break;
		case IMG_MAP_NAHROBOK_1:
			config = Bitmap.Config.ARGB_8888;
			name = "map/mapa_nahrobok1";
			break;
		case IMG_MAP_NAHROBOK_2:
			config = Bitmap.Config.ARGB_8888;
			name = "map/mapa_nahrobok2";
			break;
		case IMG_MAP_NAHROBOK_3:
			config = Bitmap.Config.ARGB_8888;
			name = "map/mapa_nahrobok3";
			break;
		case IMG_MAP_STROM_1:
			config = Bitmap.Config.ARGB_8888;
			name = "map/mapa_strom1";
			break;
		case IMG_MAP_STROM_2:
			config = Bitmap.Config.ARGB_8888;
			name = "map/mapa_strom2";
			break;				
		case IMG_MAP_STROM_3:
			config = Bitmap.Config.ARGB_8888;
			name = "map/mapa_strom3";
			break;				
		case IMG_TUT_CHODZA_UTOK:
			name = "tutorial_chodza_utok";
			break;
		case IMG_TUT_KRABICA:
			name = "tutorial_krabica";
			break;
		case IMG_TUT_SKOK:
			name = "tutorial_skok";
			break;
		case IMG_CONTINUE_REWARD:
			name = "continue_reward";
			break;
		case IMG_ACHIV_NOT_COMPLETED_ICON:
			name = "achiv_not_completed";
			break;
		case IMG_KSICHT_HRAC_1:
			name = "hlava_01";
			break;
		case IMG_KSICHT_HRAC_2:
			name = "hlava_02";
			break;
		case IMG_KSICHT_HRAC_3:
			name = "hlava_03";
			break;
		case IMG_KSICHT_HRAC_4:
			name = "hlava_04";
			break;
		case IMG_KSICHT_HRAC_5:
			name = "hlava_05";
			break;
		case IMG_KSICHT_HRAC_6:
			name = "hlava_06";
			break;
		case IMG_KSICHT_HRAC_7:
			name = "hlava_07";
			break;
		case IMG_KSICHT_HRAC_8:
			name = "hlava_08";
			break;
		case IMG_KSICHT_HRAC_9:
			name = "hlava_09";
			break;
		case IMG_KSICHT_HRAC_10:
			name = "hlava_10";
			break;
		case IMG_KSICHT_HRAC_11:
			name = "hlava_11";
			break;
		case IMG_SRDIECKO2:
			name = "srdiecko2";
			break;
		case IMG_SHERIFF_BUTTON:
			name = "seriff_hlava_tlacidlo";
			break;
		case IMG_PLUS_COINS_NEW:
			name = "plus_love_new";
			break;
		case IMG_PLUS_COINS_PODKLAD_NEW:
			name = "plus_love_podklad_new";
			break;
		case IMG_PLUS_COINS_ZIARA:
			name = "plus_love_ziara";
			break;
		case IMG_FACEBOOK:
			name = "facebook";
			break;
		case IMG_OKO:
			name = "oko";
			break;
		case IMG_SCROLL:
			name = "scroll";
			break;
		case IMG_POMLCKA:
			name = "pomlcka";
			break;
		case IMG_VIP_ZBRANE:
			name = "vip_zbrane";
			break;
		case IMG_ADRENALIN_0_LOCKED:
			name = "adrenalin0_locked";
			break;
		case IMG_LEKARNICKA_0_LOCKED:
			name = "lekarnicka0_locked";
			break;
		case IMG_NABOJE_0_LOCKED:
			name = "naboje0_locked";
			break;
		case IMG_MESEC_0_LOCKED:
			name = "mesec0_locked";
			break;
		case IMG_POMOCNICI_0_LOCKED:
			name = "pomocnici0_locked";
			break;
		case IMG_VOZ_0_LOCKED:
			name = "voz0_locked";
			break;
		case IMG_WEAPON_STVORCEK:
			name = "stvorcek_otaznik";
			break;
		case IMG_SALE_BG_SMALL:
			name = "papier_01";
			break;
		case IMG_SALE_BG_BIG:
			name = "papier_02";
			break;
		case IMG_HODINY_1:
			name = "hodiny_1";
			break;
		case IMG_KAMEN_1:
			name = "kamen_1";
			break;
		case IMG_KAMEN_2:
			name = "kamen_2";
			break;
		case IMG_KAMEN_3:
			name = "kamen_3";
			break;
		case IMG_KOMIN_1:
			name = "komin_1";
			break;
		case IMG_KOREN_1:
			name = "koren_1";
			break;
		case IMG_KOREN_2:
			name = "koren_2";
			break;
		case IMG_LANO_1:
			name = "lano_1";
			break;
		case IMG_LANO_2:
			name = "lano_2";
			break;
		case IMG_LANO_3:
			name = "lano_3";
			break;
		case IMG_LANO_4:
			name = "lano_4";
			break;
		case IMG_NADRZ_1:
			name = "nadrz_1";
			break;
		case IMG_POZADIE_JASKYNA_1:
			name = "pozadie_jaskyna_1";
			break;
		case IMG_POZADIE_JASKYNA_2:
			name = "pozadie_jaskyna_2";
			break;
		case IMG_POZADIE_JASKYNA_3:
			name = "pozadie_jaskyna_3";
			break;
		case IMG_POZADIE_JASKYNA_4:
			name = "pozadie_jaskyna_4";
			break;
		case IMG_POZADIE_JASKYNA_5:
			name = "pozadie_jaskyna_5";
			break;
		case IMG_REBRIK_1:
			name = "rebrik_1";
			break;
		case IMG_SUD:
			name = "sud";
			break;
		case IMG_TRAM_1:
			name = "tram_1";
			break;
		case IMG_ZEM_JASKYNA_3:
			name = "zem_jaskyna_3";
			break;
		case IMG_KAZATEL_PROJEKTIL:
			name = "zaklinac_10";
			break;
		case IMG_TIEN_JASKYNA:
			name = "tien_3";
			break;
		case IMG_PROJEKTIL:
			name = "gulka_01";
			break;
		case IMG_BANICI:
			name = "banici_01";
			break;
		case IMG_PODZEMNY_VOZ:
			name = "stan_01";
			break;
		case IMG_MAP_ICON_PODZEMIE:
			config = Bitmap.Config.ARGB_8888;
			name = "map/podzemie";
			break;
		case IMG_BOSS_UTEK:
			name = "boss_utek";
			break;
		case IMG_WANTED_TABULA:
			name = "tabula_mapa";
			break;
		case IMG_WANTED_FACE:
			name = "boss_mapa";
			break;
		case IMG_PAVUCINA:
			name = "pavucina";
			break;				
		case IMG_TEKVICA_1:
			name = "tekvica_01";
			break;				
		case IMG_TEKVICA_2:
			name = "tekvica_02";
			break;				
		case IMG_TEKVICA_3:
			name = "tekvica_03";
			break;				
		}

		// name is null for indices with no case, so those indices are ignored rather than raising
		// an error.
		if (name != null) {
			// A filled slot is skipped, so repeated calls cost nothing and keep the same Image. To
			// reread a file, for example after the graphics directory changes, free the index
			// first.
			if (resImgs[idx] == null) {
				if (config == null) {
					resImgs[idx] = createImage(graphicsDisplayDir + name + ".png");
				} else {
					resImgs[idx] = createImage(graphicsDisplayDir + name + ".png", config);
				}
				// Dimensions are cached right after decoding, so other code can read sizes from
				// resImgsW and resImgsH alone.
				resImgsW[idx] = resImgs[idx].getWidth();
				resImgsH[idx] = resImgs[idx].getHeight();
			}
		}
	}

	/**
	 * Releases an image's pixel memory by recycling its Android Bitmap and then calling
	 * finalizeBitmap on the Image. A null image, or one whose getBitmap returns null, is left
	 * alone. A recycled Bitmap cannot be drawn, so no other code may keep drawing an Image passed
	 * here.
	 */
	public static void recycleBitmap(Image img) {
		int currentapiVersion = Build.VERSION.SDK_INT;
		if (img != null && img.getBitmap() != null) {
			img.getBitmap().recycle();
			img.finalizeBitmap();
		}
	}

	/**
	 * Recycles the image in slot idx and clears the slot, marking its cached width and height as
	 * -1. The next loadImage for that index reads the file again.
	 */
	public static void freeImage(int idx) {
		recycleBitmap(resImgs[idx]);
		resImgs[idx] = null;
		resImgsW[idx] = -1;
		resImgsH[idx] = -1;
	}

	/**
	 * Loads each listed index in order through loadImage, which skips filled slots and unknown
	 * indices. Unlike loadSprites, it does not refresh the loading screen between items.
	 */
	public static void loadImages(int[] indices) {
		for (int i = 0; i < indices.length; i++) {
			loadImage(indices[i]);
		}
	}

	/**
	 * Has the same effect as calling freeImage for each listed index. A repeated index does
	 * nothing on its second pass, because its slot is already null.
	 */
	public static void freeImages(int[] indices) {
		for (int i = 0; i < indices.length; i++) {
			recycleBitmap(resImgs[indices[i]]);
			resImgs[indices[i]] = null;
			resImgsW[indices[i]] = -1;
			resImgsH[indices[i]] = -1;
		}
	}

	/**
	 * Loads one sprite sheet and cuts it into frames. The switch sets the file name and a grid of
	 * hStep columns by vStep rows, 1 by 1 by default. The sheet is always decoded as ARGB_8888.
	 * Indices without a case, such as 19, leave name null and load nothing.
	 */
	public static void loadSprite(int idx) {
		String name = null;
		int hStep = 1;
		int vStep = 1;

		switch (idx) {
		case SPR_HUD_ICONS:
			name = "ikony";
			hStep = 4;
			vStep = 1;
			break;
		case SPR_MENU_ICONS:
			name = "ikony_02";
			hStep = 5;
			vStep = 1;
			break;
		case SPR_MENU_ICONS_PRESSED:
			name = "ikony_04";
			hStep = 5;
			vStep = 1;
			break;
		case SPR_PAUSE_ICONS:
			name = "pauza";
			hStep = 2;
			vStep = 1;
			break;
		case SPR_LOADING_DOTS:
			name = "loading_dots";
			hStep = 2;
			vStep = 1;
			break;
		case SPR_FLAGS:
			name = "vlajky";
			hStep = 6;
			vStep = 1;
			break;
		case SPR_GREEN_BUTTONS:
			name = "ikony_01";
			hStep = 8;
			vStep = 1;
			break;
		case SPR_GREEN_PRESSED_BUTTONS:
			name = "ikony_03";
			hStep = 8;
			vStep = 1;
			break;
		// Dialog skins use a 3×3 grid, giving nine equal frames; a 90×90 sheet yields 30×30
		// frames.
		case SPR_SKIN_BROWN:
			name = "dialogove_okno";
			hStep = 3;
			vStep = 3;
			break;
		case SPR_SKIN_BROWN_DARK:
			name = "dialogove_okno2";
			hStep = 3;
			vStep = 3;
			break;
		case SPR_SKIN_GREEN_SIMPLE_BORDER:
			name = "dialogove_okno3";
			hStep = 3;
			vStep = 3;
			break;
		case SPR_SKIN_ORANGE_SIMPLE_BORDER:
			name = "dialogove_okno4";
			hStep = 3;
			vStep = 3;
			break;	
		case SPR_SKIN_RED:
			name = "dialogove_okno5";
			hStep = 3;
			vStep = 3;
			break;
		case SPR_LEVEL_BUTTON:
			name = "okna";
			hStep = 2;
			vStep = 1;
			break;
		case SPR_LEVEL_SMALL_STAR:
			name = "hviezdy_okna";
			hStep = 2;
			vStep = 1;
			break;
		case SPR_LEVEL_BIG_STAR:
			name = "hviezdy_result";
			hStep = 2;
			vStep = 1;
			break;
		case SPR_ORANGE_SKIN:
			name = "button";
			hStep = 3;
			vStep = 3;
			break;
		case SPR_SKIN_YELLOW:
			name = "dialogove_okno6";
			hStep = 3;
			vStep = 3;
			break;	
		case SPR_SKIN_BLUE:
			name = "dialogove_okno9";
			hStep = 3;
			vStep = 3;
			break;
		case SPR_SKIN_PODKLAD_MINCE:
			name = "podklad_mince";
			hStep = 3;
			vStep = 1;
			break;
		case SPR_SKIN_GREEN_DARK:
			name = "dialogove_okno7";
			hStep = 3;
			vStep = 3;
			break;				
		case SPR_SKIN_GREEN_LIGHT:
			name = "dialogove_okno8";
			hStep = 3;
			vStep = 3;
			break;	
		// The only vertical strip here: one column and five rows, so each frame's height is the
		// sheet height divided by 5.
		case SPR_TABULA_ANIM:
			name = "tabula";
			hStep = 1;
			vStep = 5;
			break;
		}
		if (name != null) {
			// A filled slot is kept as it is, so a sheet is read once until it is freed.
			if (resSprs[idx] == null) {
				Image tmp = createImage(graphicsDisplayDir + name + ".png", Bitmap.Config.ARGB_8888);
				resSprs[idx] = createSprite(tmp, hStep, vStep);
				// Width and height are read from the new sprite, which was built with the frame
				// size from createSprite rather than the full sheet size.
				resSprsW[idx] = resSprs[idx].getWidth();
				resSprsH[idx] = resSprs[idx].getHeight();
			}
		}
	}

	/**
	 * Releases the sprite's data and clears the slot. Unlike freeSprites, it does not check for
	 * null first, so the index must currently be loaded.
	 */
	public static void freeSprite(int idx) {
		resSprs[idx].releaseData();
		resSprs[idx] = null;
	}

	/**
	 * Loads each listed sprite and calls refreshLoading after every one, so the loading view can
	 * repaint between sheets.
	 */
	public static void loadSprites(int[] indices) {
		for (int i = 0; i < indices.length; i++) {
			loadSprite(indices[i]);
			Resources.refreshLoading();
		}
	}

	/**
	 * Releases and clears each listed slot. Empty slots are only set to null again, so the list
	 * may contain indices that were never loaded.
	 */
	public static void freeSprites(int[] indices) {
		for (int i = 0; i < indices.length; i++) {
			if (resSprs[indices[i]] != null) {
				resSprs[indices[i]].releaseData();
			}
			resSprs[indices[i]] = null;
		}
	}

	/**
	 * Builds the main text font from a glyph sheet, choosing the character list and width table by
	 * image height. Height 36 selects the shorter list with spacing 0; height 26 selects the
	 * longer list with spacing 1. Widths are written in the same order as the characters, so
	 * adding a glyph means inserting it in a list and its width at the same position. The last
	 * GFont argument is half the first width: 24/2 = 12 at height 36, 18/2 = 9 at height 26.
	 */
	private static GFont createGFontInstr(Image img) {
		char fontChars[];
		// Mixes char literals with numeric code points. The order must match the width tables
		// below, which are written position by position.
		char fontCharsBig[] = { 'A', 198, 'B', 'C', 'D', 208, 'E', 'F', 'G',
				'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S',
				'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 193, 192, 196, 197, 194,
				195, 199, 268, 270, 201, 200, 203, 202, 205, 204, 207, 206,
				317, 327, 209, 211, 210, 214, 212, 213, 218, 217, 220, 219,
				366, 221, 340, 344, 346, 352, 356, 381, 223, 38, 64, 92, 37,
				43, 61, 247, 45, 46, 44, 58, 39, 34, 33, 63, 161, 191, 95, 48,
				49, 50, 51, 52, 53, 54, 55, 56, 57, 124, 169, 40, 41, 47, 286,
				350, 304, ';' };

		// Begins with every entry of fontCharsBig in the same order and then appends further
		// characters. The two lists therefore agree on their shared prefix, and only the height-26
		// width table covers the extra entries.
		char fontCharsSmall[] = { 'A', 198, 'B', 'C', 'D', 208, 'E', 'F', 'G',
				'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S',
				'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 193, 192, 196, 197, 194,
				195, 199, 268, 270, 201, 200, 203, 202, 205, 204, 207, 206,
				317, 327, 209, 211, 210, 214, 212, 213, 218, 217, 220, 219,
				366, 221, 340, 344, 346, 352, 356, 381, 223, 38, 64, 92, 37,
				43, 61, 247, 45, 46, 44, 58, 39, 34, 33, 63, 161, 191, 95, 48,
				49, 50, 51, 52, 53, 54, 55, 56, 57, 124, 169, 40, 41, 47, 286,
				350, 304, ';', '$', '€', '£', 269, 'k', 'r', 't', '₹', '₪',
				'¥', 'e', 'x', '¢', 'c', 'z', 322, 1088, 1091, 1073, 8361,
				'p', 35282, 20803, 22291 };
		short charWidth[] = null;
		short spaceBetweenChars = 0;
		switch (img.getHeight()) {
		case 36:
			fontChars = fontCharsBig;
			charWidth = new short[] { 24, 28, 18, 20, 19, 21, 15, 14, 23, 19,
					8, 15, 17, 15, 26, 19, 22, 18, 22, 18, 17, 15, 17, 22, 27,
					21, 22, 22, 24, 24, 25, 25, 24, 24, 21, 20, 19, 15, 15, 16,
					15, 9, 9, 11, 10, 15, 19, 19, 22, 22, 22, 22, 22, 17, 17,
					17, 17, 17, 21, 18, 18, 17, 17, 15, 22, 19, 23, 21, 13, 14,
					17, 18, 20, 9, 4, 5, 6, 5, 9, 12, 20, 11, 19, 14, 18, 13,
					18, 17, 17, 15, 16, 15, 16, 16, 4, 17, 8, 8, 13, 22, 17, 9,
					6 };
			break;

		case 26:
			fontChars = fontCharsSmall;
			charWidth = new short[] { 18, 20, 14, 15, 13, 15, 11, 11, 16, 14,
					7, 11, 12, 10, 18, 13, 16, 13, 16, 13, 12, 11, 12, 16, 20,
					16, 15, 15, 17, 17, 17, 18, 18, 18, 15, 14, 14, 11, 11, 11,
					11, 6, 6, 8, 7, 10, 13, 14, 16, 16, 16, 16, 16, 13, 12, 12,
					12, 12, 16, 13, 13, 12, 12, 11, 16, 14, 16, 15, 10, 12, 13,
					13, 14, 11, 4, 5, 5, 5, 9, 8, 14, 8, 14, 10, 13, 10, 13, 13,
					12, 11, 11, 10, 12, 11, 4, 14, 6, 6, 11, 16, 12, 7, 5, 12,
					15, 12, 11, 10, 9, 7, 14, 17, 15, 11, 12, 10, 11, 10, 7, 12,
					11, 10, 21, 12, 16, 17, 16 };
			// Only the height-26 sheet adds spacing between characters; the height-36 case keeps
			// 0.
			spaceBetweenChars = 1;
			break;
		// Any other height falls back to the big character list, and no width table is set.
		default:
			fontChars = fontCharsBig;
			break;
		}
		return new GFont(img, fontChars, charWidth, spaceBetweenChars,
				charWidth[0] / 2);
	}

	/**
	 * Builds the statistics number font: digits 0 to 9 plus '-', with spacing 2. The image height
	 * (9, 23, 18 or 13) picks the width table. The last GFont argument is the width of '0', for
	 * example 18 for the 23-high sheet.
	 */
	private static GFont createGFontStatsNums(Image img) {

		//'-' znaky
		char fontChars[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'-' };

		short charWidth[] = null;
		short spaceBetweenChars = 2;

		switch (img.getHeight()) {
		case 9:
			charWidth = new short[] { 7, 5, 6, 6, 6, 5, 6, 6, 6, 6, 7, 4 };
			break;
		case 23:
			charWidth = new short[] { 18, 13, 18, 16, 17, 15, 16, 15, 16, 16,
					17 };
			break;
		case 18:
			charWidth = new short[] { 14, 10, 14, 13, 13, 12, 12, 12, 12, 13,
					13 };
			break;
		case 13:
			charWidth = new short[] { 11, 7, 10, 9, 9, 9, 9, 9, 9, 9, 10 };
			break;
		}
		return new GFont(img, fontChars, charWidth, spaceBetweenChars,
				charWidth[0]);
	}

	/**
	 * Builds the digits-only font that loadGFont uses for both level-button fonts. Heights 11, 14,
	 * 42, 31 and 21 each have their own width table. Spacing is 2, and the last argument is the
	 * width of '0', for example 32 for the 42-high sheet.
	 */
	private static GFont createGFontNums(Image img) {

		char fontChars[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

		short charWidth[] = null;
		short spaceBetweenChars = 2;
		switch (img.getHeight()) {
		case 11:
			charWidth = new short[] { 9, 7, 10, 9, 9, 8, 8, 8, 8, 8 };
			break;
		case 14:
			charWidth = new short[] { 12, 9, 13, 12, 11, 10, 12, 11, 11, 11 };
			break;
		case 42:
			charWidth = new short[] { 32, 22, 32, 31, 30, 27, 29, 27, 29, 29 };
			break;
		case 31:
			charWidth = new short[] { 24, 17, 25, 24, 23, 21, 22, 20, 22, 22 };
			break;
		case 21:
			charWidth = new short[] { 17, 12, 16, 16, 15, 14, 15, 14, 15, 15 };
			break;
		}
		return new GFont(img, fontChars, charWidth, spaceBetweenChars,
				charWidth[0]);
	}

	/**
	 * Builds the HUD number font: digits plus ':', with spacing 0 and a last argument of 0.
	 * Heights 10, 15, 21, 7 and 5 are recognised. In every table the colon is much narrower than
	 * the digits: 2 to 4 wide, against digit widths of 4 to 16.
	 */
	private static GFont createGFontHUDNums(Image img) {

		char fontChars[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				':' };

		short charWidth[] = null;
		short spaceBetweenChars = 0;
		switch (img.getHeight()) {
		case 10:
			charWidth = new short[] { 8, 7, 8, 8, 8, 7, 8, 8, 8, 8, 2 };
			break;
		case 15:
			charWidth = new short[] { 12, 8, 12, 12, 11, 11, 11, 10, 11, 11, 3 };
			break;
		case 21:
			charWidth = new short[] { 16, 11, 16, 16, 15, 14, 15, 14, 15, 15, 4 };
			break;
		case 7:
			charWidth = new short[] { 6, 5, 7, 6, 6, 6, 6, 6, 6, 6, 2 };
			break;
		case 5:
			charWidth = new short[] { 5, 4, 5, 5, 5, 4, 5, 5, 4, 5, 2 };
			break;
		}
		return new GFont(img, fontChars, charWidth, spaceBetweenChars, 0);
	}

	/**
	 * Map numbers come in a single size: only an 18-high sheet gets a width table.
	 */
	private static GFont createGFontMapNums(Image img) {

		char fontChars[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

		short charWidth[] = null;
		short spaceBetweenChars = 0;
		switch (img.getHeight()) {
		case 18: // ImageBitmap Height
			charWidth = new short[] { 13, 10, 13, 12, 13, 11, 12, 11, 12, 11 };
			break;
		}
		return new GFont(img, fontChars, charWidth, spaceBetweenChars, 0);
	}

	/**
	 * Sale figures: digits plus '-' and '%', with widths defined only for a 40-high sheet. '%' is
	 * the widest glyph, at 33.
	 */
	private static GFont createGFontBigSaleNums(Image img) {

		//'-' znaky
		char fontChars[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'-', '%' };

		short charWidth[] = null;
		short spaceBetweenChars = 0;
		switch (img.getHeight()) {
		case 40: // ImageBitmap Height
			charWidth = new short[] { 31, 22, 32, 29, 29, 26, 28, 26, 28, 28,
					22, 33 };
			break;
		}
		return new GFont(img, fontChars, charWidth, spaceBetweenChars, 0);
	}

	/**
	 * Smaller sale font with the same characters, with widths defined only for a 26-high sheet.
	 * The text font also recognises height 26, but loadGFont chooses the builder by font index,
	 * never by height, so the two do not collide.
	 */
	private static GFont createGFontSmallSaleNums(Image img) {

		//'-' znaky
		char fontChars[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'-', '%' };

		short charWidth[] = null;
		short spaceBetweenChars = 0;
		switch (img.getHeight()) {
		case 26: // ImageBitmap Height
			charWidth = new short[] { 20, 14, 20, 19, 19, 16, 18, 16, 18, 18,
					19, 22 };
			break;
		}
		return new GFont(img, fontChars, charWidth, spaceBetweenChars, 0);
	}

	/**
	 * Loads one font if its slot is empty. Each case reads a fixed file under graphicsDisplayDir
	 * as ARGB_8888 and passes it to the builder for that glyph layout. When the image cannot be
	 * read, the slot stays null, so a later call tries again. An index without a case loads
	 * nothing.
	 */
	public static void loadGFont(int idx) {
		Image fontImgRed;
		Bitmap.Config config = Bitmap.Config.ARGB_8888;

		if (resGFonts[idx] == null) {
			switch (idx) {

			case GFONT_SALE_BIG:
				fontImgRed = Resources.createImage(graphicsDisplayDir
						+ "cisla_cervene_02.png", config);
				// The builder is skipped on a null image, leaving the slot empty.
				if (fontImgRed != null) {
					resGFonts[idx] = createGFontBigSaleNums(fontImgRed);
				}
				break;

			case GFONT_SALE_SMALL:
				fontImgRed = Resources.createImage(graphicsDisplayDir
						+ "cisla_cervene_01.png", config);
				if (fontImgRed != null) {
					resGFonts[idx] = createGFontSmallSaleNums(fontImgRed);
				}
				break;

			case GFONT_MAP:
				fontImgRed = Resources.createImage(graphicsDisplayDir
						+ "map/font_cisla.png", config);
				if (fontImgRed != null) {
					resGFonts[idx] = createGFontMapNums(fontImgRed);
				}
				break;
			// font_big.png goes through the same builder as font.png, so which character set it
			// gets depends only on its pixel height, 36 or 26.
			case GFONT_MAIN_BIG:
				fontImgRed = Resources.createImage(graphicsDisplayDir
						+ "font_big.png", config);
				if (fontImgRed != null) {
					resGFonts[idx] = createGFontInstr(fontImgRed);
				}
				break;
			case GFONT_HUD:
				fontImgRed = Resources.createImage(graphicsDisplayDir
						+ "cisla.png", config);
				if (fontImgRed != null) {
					resGFonts[idx] = createGFontHUDNums(fontImgRed);
				}
				break;
			case GFONT_STATS_FONT:
				fontImgRed = Resources.createImage(graphicsDisplayDir
						+ "cisla_svetle.png", config);
				if (fontImgRed != null) {
					resGFonts[idx] = createGFontStatsNums(fontImgRed);
				}
				break;
			// The black and gray level-button fonts share createGFontNums; only the image file
			// differs.
			case GFONT_LEVEL_BUTTON_BLACK:
				fontImgRed = Resources.createImage(graphicsDisplayDir
						+ "cisla_okna_01.png", config);
				if (fontImgRed != null) {
					resGFonts[idx] = createGFontNums(fontImgRed);
				}
				break;
			case GFONT_LEVEL_BUTTON_GRAY:
				fontImgRed = Resources.createImage(graphicsDisplayDir
						+ "cisla_okna_02.png", config);
				if (fontImgRed != null) {
					resGFonts[idx] = createGFontNums(fontImgRed);
				}
				break;
			case GFONT_MAIN:
				fontImgRed = Resources.createImage(graphicsDisplayDir
						+ "font.png", config);
				if (fontImgRed != null) {
					resGFonts[idx] = createGFontInstr(fontImgRed);
				}
				break;
			}
		}
	}

	/**
	 * Drops the font reference only. Unlike freeImage, it does not recycle the font's bitmap.
	 */
	public static void freeGFont(int idx) {
		resGFonts[idx] = null;
	}

	/**
	 * Loads each listed font in order; filled slots are skipped inside loadGFont.
	 */
	public static void loadGFonts(int[] indices) {
		for (int i = 0; i < indices.length; i++) {
			loadGFont(indices[i]);
		}
	}

	/**
	 * Clears each listed font slot without recycling anything.
	 */
	public static void freeGFonts(int[] indices) {
		for (int i = 0; i < indices.length; i++) {
			resGFonts[indices[i]] = null;
		}
	}

	/**
	 * Directory prefix for text files, set by initLangDirs. Until then it is "/", so loadText
	 * would read "/m.csr".
	 */
	public static String langDir = "/";
	/**
	 * The language code last passed to initLangDirs; empty until that call.
	 */
	public static String lang = "";

	/**
	 * Stores the language code and builds its directory, so "en" gives "/lang/en/". Bundles
	 * already in resTexts stay as they were loaded until loadText runs again.
	 */
	public static void initLangDirs(String lang2) {
		lang = lang2;
		langDir = "/lang/" + lang2 + "/";
	}

	/**
	 * Creates the text bundle for idx from the current language directory. Only TEXT_MAIN has a
	 * file name, langDir + "m.csr". Unlike the image, sprite and font loaders, there is no check
	 * for a filled slot: each call builds a new bundle and replaces the old one. X.singleton is
	 * passed to ResourceBundle unchanged.
	 */
	public static void loadText(int idx) {
		String name = null;
		switch (idx) {
		case TEXT_MAIN:
			name = langDir + "m.csr";
			break;

		}
		resTexts[idx] = new ResourceBundle(X.singleton, name);
	}

	/**
	 * Drops the bundle reference, so the next loadText for this index builds a fresh bundle.
	 */
	public static void freeText(int idx) {
		resTexts[idx] = null;
	}

	/**
	 * Maps an editor object number to an image index. The same number means different images
	 * depending on whether ScreenGame.isUnderground() is true. Numbers with no case return 0,
	 * which is also the value of IMG_SPLASH. Only the index is returned; the caller must still
	 * load that image before drawing it.
	 */
	public static int getResourceIdxFromEditorIdx(int editoridx) {
		int retVal = 0;

		if (ScreenGame.isUnderground()) {// PODZEMIE

			// Underground, numbers 1 to 12 and 18 to 20 map to the cave-set images; 0 and 13 to 17
			// return 0. For example, 12 gives IMG_NADRZ_1 (339), while the same 12 above ground
			// gives IMG_DECOR_DEN_11 (32).
			switch (editoridx) {
			case 18:
				retVal = Resources.IMG_REBRIK_1;
				break;
			case 19:
				retVal = Resources.IMG_SUD;
				break;
			case 12:
				retVal = Resources.IMG_NADRZ_1;
				break;
			case 20:
				retVal = Resources.IMG_TRAM_1;
				break;
			case 11:
				retVal = Resources.IMG_LANO_4;
				break;
			case 6:
				retVal = Resources.IMG_KOREN_1;
				break;
			case 7:
				retVal = Resources.IMG_KOREN_2;
				break;
			case 5:
				retVal = Resources.IMG_KOMIN_1;
				break;
			case 4:
				retVal = Resources.IMG_KAMEN_3;
				break;
			case 3:
				retVal = Resources.IMG_KAMEN_2;
				break;
			case 1:
				retVal = Resources.IMG_HODINY_1;
				break;
			case 8:
				retVal = Resources.IMG_PAVUCINA;
				break;				
			case 9:
				retVal = Resources.IMG_TEKVICA_1;
				break;				
			case 10:
				retVal = Resources.IMG_TEKVICA_2;
				break;				
			case 2:
				retVal = Resources.IMG_TEKVICA_3;
				break;				
			}

		} else {

			// Above ground, numbers 2 to 17 map to IMG_DECOR_DEN_1 to 16, so n gives image n + 20
			// (2 → 22). Numbers 18 to 33 map to IMG_DECOR_NOC_1 to 16, so n gives n + 22 (18 →
			// 40). Numbers 0 and 1 return 0.
			switch (editoridx) {
			case 2:
				retVal = Resources.IMG_DECOR_DEN_1;
				break;
			case 3:
				retVal = Resources.IMG_DECOR_DEN_2;
				break;
			case 4:
				retVal = Resources.IMG_DECOR_DEN_3;
				break;
			case 5:
				retVal = Resources.IMG_DECOR_DEN_4;
				break;
			case 6:
				retVal = Resources.IMG_DECOR_DEN_5;
				break;
			case 7:
				retVal = Resources.IMG_DECOR_DEN_6;
				break;
			case 8:
				retVal = Resources.IMG_DECOR_DEN_7;
				break;
			case 9:
				retVal = Resources.IMG_DECOR_DEN_8;
				break;
			case 10:
				retVal = Resources.IMG_DECOR_DEN_9;
				break;
			case 11:
				retVal = Resources.IMG_DECOR_DEN_10;
				break;
			case 12:
				retVal = Resources.IMG_DECOR_DEN_11;
				break;
			case 13:
				retVal = Resources.IMG_DECOR_DEN_12;
				break;
			case 14:
				retVal = Resources.IMG_DECOR_DEN_13;
				break;
			case 15:
				retVal = Resources.IMG_DECOR_DEN_14;
				break;
			case 16:
				retVal = Resources.IMG_DECOR_DEN_15;
				break;
			case 17:
				retVal = Resources.IMG_DECOR_DEN_16;
				break;
			// Numbers 34 to 37 alternate instead of extending the two ranges: 34 and 36 go to day
			// decor 17 and 18 (38, 39), and 35 and 37 go to night decor 17 and 18 (56, 57).
			case 34:
				retVal = Resources.IMG_DECOR_DEN_17;
				break;
			case 18:
				retVal = Resources.IMG_DECOR_NOC_1;
				break;
			case 19:
				retVal = Resources.IMG_DECOR_NOC_2;
				break;
			case 20:
				retVal = Resources.IMG_DECOR_NOC_3;
				break;
			case 21:
				retVal = Resources.IMG_DECOR_NOC_4;
				break;
			case 22:
				retVal = Resources.IMG_DECOR_NOC_5;
				break;
			case 23:
				retVal = Resources.IMG_DECOR_NOC_6;
				break;
			case 24:
				retVal = Resources.IMG_DECOR_NOC_7;
				break;
			case 25:
				retVal = Resources.IMG_DECOR_NOC_8;
				break;
			case 26:
				retVal = Resources.IMG_DECOR_NOC_9;
				break;
			case 27:
				retVal = Resources.IMG_DECOR_NOC_10;
				break;
			case 28:
				retVal = Resources.IMG_DECOR_NOC_11;
				break;
			case 29:
				retVal = Resources.IMG_DECOR_NOC_12;
				break;
			case 30:
				retVal = Resources.IMG_DECOR_NOC_13;
				break;
			case 31:
				retVal = Resources.IMG_DECOR_NOC_14;
				break;
			case 32:
				retVal = Resources.IMG_DECOR_NOC_15;
				break;
			case 33:
				retVal = Resources.IMG_DECOR_NOC_16;
				break;
			case 35:
				retVal = Resources.IMG_DECOR_NOC_17;
				break;
			case 36:
				retVal = Resources.IMG_DECOR_DEN_18;
				break;
			case 37:
				retVal = Resources.IMG_DECOR_NOC_18;
				break;
			}

		}

		return retVal;
	}

}
