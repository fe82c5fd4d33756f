/*
 * Checks the game's texts against the code and the built assets, and checks how the device
 * language is chosen. file reads a language's source lines into a map, and keysTheCodeAsksFor
 * lists the keys the game looks up. The main test first checks that English has every listed key.
 * It then checks that each language has exactly English's keys, and that each value read back
 * through the game's ResourceBundle is non-empty, has English's placeholders and uses only font
 * glyphs. Two more tests check that a French device gets French menu texts and how Tools.replace
 * fills placeholders.
 */
package sk.minotra.zombiesnguns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import android.app.Activity;
import sk.minotra.zombiesnguns.text.ResourceBundle;
import sk.minotra.zombiesnguns.util.Tools;

/** The game's texts (src/main/lang, built into assets/lang/<code>/m.csr) and the language the device picks. */
@RunWith(GameTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class TextsTest {

	/**
	 * Each code needs both src/main/lang/<code>.txt and the built /lang/<code>/m.csr asset, since
	 * the main test reads both.
	 */
	static final String[] LANGS = { "en", "fr", "sk", "de", "es", "pt" };
	/** The glyphs of the main fonts (Resources.createGFontInstr, the 36-px table), plus space and line break. */
	static final String GLYPHS = "AÆBCDÐEFGHIJKLMNOPQRSTUVWXYZÁÀÄÅÂÃÇČĎÉÈËÊÍÌÏÎĽŇÑÓÒÖÔÕÚÙÜÛŮÝŔŘŚŠŤŽß&@\\%+=÷-.,:'\"!?¡¿_0123456789|©()/ĞŞİ; \n";

	/** KEY=VALUE lines of src/main/lang/<lang>.txt, "\n" written as two characters, as the assets tool reads them. */
	static Map<String, String> file(String lang) throws Exception {
		// Insertion order is kept, so the loops over English keys run in file order and a failure
		// names the first bad key in the file.
		Map<String, String> m = new LinkedHashMap<>();
		for (String l : Files.readAllLines(Paths.get("src/main/lang", lang + ".txt"), StandardCharsets.UTF_8)) {
			if (!l.isBlank() && !l.startsWith("#")) {
				int i = l.indexOf('=');
				// Fails on a line with no key before '=' (i <= 0) and on a duplicate key, because
				// put returns the earlier value. Only the first '=' splits, so "A=B=C" gives key A
				// and value "B=C".
				assertTrue(lang + ": " + l, i > 0 && m.put(l.substring(0, i), l.substring(i + 1).replace("\\n", "\n")) == null);
			}
		}
		return m;
	}

	/** The keys the code looks up unconditionally (literal ones, and those built from counters and names). */
	static List<String> keysTheCodeAsksFor() {
		List<String> k = new ArrayList<>(Arrays.asList(("4 5 6 ACHIEVEMENTS ALL_RANKS_COMPLETED BUY_TXT CHANCE_TO_DROP CLAIM"
				+ " CLAIM_AFTER CLAIM_BEFORE COINS COMPLETED CONTINUE_BONUS CREDITS_DEV CREDITS_DESIGN CREDITS_GRAPHICS"
				+ " CREDITS_PROGRAMMING CREDITS_SFX DAMAGE DAYS_OF_TRAVEL FB_ERROR FB_INFO FB_REWARD FB_SUCESS FB_TOP HINT HIRED"
				+ " HIRE_TXT INFO INSTR_TEXT JUMP_OBJECTIVE LEVEL_NAME LOADING_TOUCH MAIN_MENU MAXED_WEAPON_TXT MORE_GAMES OBJECTIVE"
				+ " PAUSE PLAY_ON_FOR_FREE PURCHASED QUIT RANK RECOMMEND_UPGRADE RESTART RESTART_CONFIRM RESTART_INFO"
				+ " REVIVE_BUTTON_TXT SENDING SHERIF_INFO SHERIF_RANK_COMPLETED SHOP_REWARD_FROM_NOTI SOUND_ATTRIB TITLE_ARMORY"
				+ " TITLE_SALOON TITLE_SUPPORT TROUBLE_COMPANION TROUBLE_DEFENSE TROUBLE_MEDIKIT UPGRADE_TXT VICTORY POMOCNIK_DODATOK"
				+ " ACHIV_11_1 BRIEF_START_1_1 BRIEF_START_2_0 BRIEF_START_2_1").split(" ")));
		for (String s : ("BUY BUY_PREMIUM_FEATURE COLLECT_COINS COMPLETE_TYPE_OF_DAY_DEFEND COMPLETE_TYPE_OF_DAY_DESTROY_NEST"
				+ " KILL_ALL_ZOMBIES KILLED_ZOMBIE PICKUP SAVE_HEALTH SURVIVE_NUMBER_OF_DAYS UPGRADE_ONE_TIME UPGRADE_ONE_TO_MAX"
				+ " UPGRADE_ANY_TO_MAX THANKS KILLED_ZOMBIE_TYPE VISIT_SHOP KILLED_ZOMBIE_WITH_MAXED JUMP JUMP_LONGEST VISIT_SERIFF"
				+ " DONT_PICKUP_WEAPON KILLED_RED_ZOMBIES UPGRADE_ANYTHING UPGRADE_ALL_WEAPONS_ONE_TIME UPGRADE_ALL_WEAPONS_TWO_TIMES"
				+ " UPGRADE_ALL_WEAPONS_THREE_TIMES").split(" ")) {
			k.add("AT_" + s);
		}
		for (String s : ("KILL_ZOMBIES SURVIVE DEF_WAGON DESTROY_BOSS FIND_WAGON DESTROY_NEST DEF_FARMAR FIND_SURVIVORS DEF_WELL"
				+ " FIND_WELL DEF_ZBRANIAR DEF_FOUNTAIN FIND_FOUNTAIN DEF_LADY DEF_BANIKOV FIND_BANIKOV FIND_NEST DEF_COUPLE DEF_WAGONS"
				+ " FIND_LADDER").split(" ")) {
			k.add("OBJ_" + s);
		}
		// The -1 limit keeps the leading empty piece, so the 12 pieces give 24 keys, among them
		// plain LEVEL_FAILED and LEVEL_FAILED_C.
		for (String s : ",_ZOMBIES,_WAGON,_LADY,_OLD_MAN,_FARMER,_WELL,_FOUNTAIN,_COUPLE,_WAGONS,_BANICI,_TIME".split(",", -1)) {
			k.add("LEVEL_FAILED" + s);
			k.add("LEVEL_FAILED" + s + "_C");
		}
		// Each row is a prefix, a first number and a last number, both inclusive: RANK_1 to
		// RANK_12, ERROR_0 to ERROR_5.
		String[][] counted = { { "RANK_", "1", "12" }, { "WEAPON_", "0", "8" }, { "ENEMY_", "0", "4" }, { "PICKABLE_ITEM_", "1", "5" },
				{ "SHOP_CATEGORY_", "1", "5" }, { "HINT_", "1", "10" }, { "ZBRANIAR_CHVALA_", "1", "5" }, { "ERROR_", "0", "5" },
				{ "SELECTED_SHOP_TEXT_", "0", "6" }, { "RESULT_TABLE_S_", "0", "2" }, { "POMOCNIK_", "1", "3" }, { "DEFENSE_", "1", "2" } };
		for (String[] c : counted) {
			for (int i = Integer.parseInt(c[1]); i <= Integer.parseInt(c[2]); i++) {
				k.add(c[0] + i);
			}
		}
		// Each name gets suffixes _1 to _4, for example PISTOL_1 to PISTOL_4.
		for (String s : "PALICA KAKTUS SEKERA PISTOL RUMCAJS PUSKA ROTACNAK DVOJPISTOL MOLOTOV AMMO COINS MEDIKIT ADRENALIN ACHIV_1 ACHIV_2 ACHIV_3 ACHIV_4 ACHIV_5 ACHIV_6 ACHIV_7 ACHIV_8 ACHIV_9 ACHIV_10".split(" ")) {
			for (int i = 1; i <= 4; i++) {
				k.add(s + "_" + i);
			}
		}
		return k;
	}

	/** The [X], [Y], [XX] the callers replace, sorted. */
	static List<String> placeholders(String value) {
		List<String> p = new ArrayList<>();
		// Matches a bracketed run of capital X and Y only, such as [X], [Y], [XX] or [XY]; [Z] or
		// [x] are not counted.
		Matcher m = Pattern.compile("\\[[XY]+\\]").matcher(value);
		while (m.find()) {
			p.add(m.group());
		}
		// Sorting lets a translation move its placeholders, but the counts must still match: "[X]
		// OF [X]" needs two [X] in every language.
		p.sort(null);
		return p;
	}

	@Test
	public void everyLanguageGivesEveryKeyThroughTheGamesBundle() throws Throwable {
		// The ResourceBundle reads through a MIDlet, and the MIDlet needs a default Activity set
		// before it is made.
		MIDlet.DEFAULT_ACTIVITY = Robolectric.setupActivity(Activity.class);
		MIDlet midlet = new X();
		Map<String, String> en = file("en");
		for (String key : keysTheCodeAsksFor()) {
			assertTrue(key, en.containsKey(key));
		}
		for (String lang : LANGS) {
			Map<String, String> texts = file(lang);
			assertEquals(lang, en.keySet(), texts.keySet());
			// Values come from the built asset, not from the text file, so the checks below hold
			// for what the game loads.
			ResourceBundle bundle = new ResourceBundle(midlet, "/lang/" + lang + "/m.csr");
			for (String key : en.keySet()) {
				String value = bundle.getString(key);
				assertFalse(lang + " " + key, value.isEmpty());
				assertEquals(lang + " " + key, placeholders(en.get(key)), placeholders(value));
				// Placeholders are removed first because their brackets are not in GLYPHS.
				for (char ch : value.replaceAll("\\[[XY]+\\]", "").toCharArray()) {
					assertTrue(lang + " " + key + ": no glyph for '" + ch + "'", GLYPHS.indexOf(ch) >= 0);
				}
			}
			try {
				bundle.getString(""); // an empty key would end no optional-sequence loop of the game
				fail(lang);
			} catch (Throwable expected) {
			}
		}
	}

	@Test
	@Config(qualifiers = "fr-w800dp-h480dp-land-mdpi")
	public void aFrenchDeviceGetsTheFrenchMainMenu() throws Exception {
		Reach.startAtMenu(0);
		ScreenMainMenu_Equip menu = (ScreenMainMenu_Equip) MainCanvas.screens[MainCanvas.SCREEN_MENU_EQUIP];
		Map<String, String> fr = file("fr");
		// The fr qualifier in @Config sets the device language, and the menu's char arrays must
		// equal the French file's values.
		assertEquals(fr.get("QUIT"), new String(menu.quitCharArr));
		assertEquals(fr.get("RANK_1"), new String((char[]) Reach.field(menu, "achievTextCharArr")));
	}

	/** Tools.replace fills each placeholder once; a value that holds the placeholder or an empty one must not recurse for ever. */
	@Test
	public void placeholdersAreFilledOnceEach() {
		// Arguments are pattern, replacement and source; every occurrence is filled, so both [X]
		// become 10.
		assertEquals("KILL 10 OF 10", Tools.replace("[X]", "10", "KILL [X] OF [X]"));
		assertEquals("[X] AND [X]", Tools.replace("[X]", "[X]", "[X] AND [X]"));
		// An empty pattern leaves the source unchanged instead of looping.
		assertEquals("DAY", Tools.replace("", "1", "DAY"));
	}
}
