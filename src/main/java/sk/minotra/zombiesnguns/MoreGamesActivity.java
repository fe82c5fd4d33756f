/*
 * Shows a web page in a WebView with JavaScript turned on, exposes a JavaScriptInterface built on
 * this activity to page scripts, keeps every followed link inside the same view, and picks one of
 * two fixed start pages by whether the package name of the static DEFAULT_ACTIVITY contains a
 * marker substring. The nested R.raw class is a separate table of int resource ids that onCreate
 * does not use; onCreate takes its layout and view id from the fully qualified generated R class.
 */
package sk.minotra.zombiesnguns;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import inlogic.android.app.InlogicMidletActivity;

public class MoreGamesActivity extends Activity {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run first, as Activity requires, before setContentView or any other setup.
		super.onCreate(savedInstanceState);
		// The layout must contain a WebView with id webView1, otherwise findViewById below returns
		// null.
		setContentView(sk.minotra.halloweenzombiemassacre.android.R.layout.more_games_layout);
		
		WebView myWebView = (WebView) findViewById(sk.minotra.halloweenzombiemassacre.android.R.id.webView1);
		// Without JavaScript the page's scripts, including calls into the exposed interface, do
		// not run.
		myWebView.getSettings().setJavaScriptEnabled(true);
		// Page scripts reach the interface's exposed methods through the global name Android.
		myWebView.addJavascriptInterface(new JavaScriptInterface(this), "Android");

		// A custom client is installed so that followed links are handled here instead of by the
		// default behaviour.
		myWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The link is loaded into this same view, and returning true marks it as handled
				// so it is not passed on to another app.
				view.loadUrl(url);
				return true;
			}
		});
		
		// DEFAULT_ACTIVITY is read from a static field, so it must be set before this activity is
		// created.
		if (InlogicMidletActivity.DEFAULT_ACTIVITY.getPackageName().contains(".nook")) {
			myWebView.loadUrl("http://nook.games.example");
		} else {
			// Any package name without the marker falls through to this page.
			myWebView.loadUrl("http://redirect.games.example/catalog/store/buymore/go");   
		}		
	}
    /**
     * Holds only int constants; Android code opens a raw resource by passing such an id to
     * android.content.res.Resources.openRawResource, so changing a value makes it refer to a
     * different or missing resource.
     */
    public static final class R {
        /**
         * Constants are listed in name order, each one greater than the one before, apart from a
         * single skipped value further down.
         */
        public static final class raw {
		/**
		 * Lowest id of the run.
		 */
		public static final int achievement=0x7f040000;
		public static final int adrenalin_konec1=0x7f040001;
		public static final int barman_bye_1=0x7f040002;
		public static final int barman_bye_2=0x7f040003;
		public static final int barman_excellent=0x7f040004;
		public static final int barman_hello=0x7f040005;
		public static final int boss_hlava_dole=0x7f040006;
		public static final int boss_laughter_01=0x7f040007;
		public static final int boss_ruky_hore=0x7f040008;
		public static final int boss_uder_trasenie=0x7f040009;
		public static final int boss_unik1=0x7f04000a;
		public static final int cikady_new=0x7f04000b;
		public static final int coins_back=0x7f04000c;
		public static final int coins_back_1=0x7f04000d;
		public static final int coins_back_2=0x7f04000e;
		public static final int coins_select=0x7f04000f;
		public static final int coins_selected=0x7f040010;
		public static final int curser=0x7f040011;
		public static final int curser_uder=0x7f040012;
		public static final int day=0x7f040013;
		public static final int death_bells=0x7f040014;
		public static final int dialog1=0x7f040015;
		public static final int dialog2=0x7f040016;
		public static final int dvojita_pistol1=0x7f040017;
		/**
		 * The value right after dvojita_pistol1 has no constant, so this id is two above the
		 * previous one.
		 */
		public static final int hosteska_byebye=0x7f040019;
		public static final int hosteska_goodchoice=0x7f04001a;
		public static final int hosteska_hello_1=0x7f04001b;
		public static final int hosteska_hello_2=0x7f04001c;
		public static final int hosteska_hmm=0x7f04001d;
		public static final int hrdina_dopad1=0x7f04001e;
		public static final int hrdina_skok1=0x7f04001f;
		public static final int hrdina_skok2=0x7f040020;
		public static final int hrdina_skok3=0x7f040021;
		public static final int hrdina_smrt1=0x7f040022;
		public static final int hrdina_smrt2=0x7f040023;
		public static final int kohoutek1=0x7f040024;
		public static final int kohut=0x7f040025;
		public static final int kohut_dying=0x7f040026;
		public static final int krik_muzu_a_zen1=0x7f040027;
		public static final int krok_pisek1=0x7f040028;
		public static final int krok_pisek2=0x7f040029;
		public static final int kulomet1=0x7f04002a;
		public static final int kulovnice1=0x7f04002b;
		public static final int lekarka_bye_1=0x7f04002c;
		public static final int lekarka_bye_2=0x7f04002d;
		public static final int lekarka_hello_1=0x7f04002e;
		public static final int lekarka_hello_2=0x7f04002f;
		public static final int lekarka_help_1=0x7f040030;
		public static final int lekarka_help_2=0x7f040031;
		public static final int lekarka_smrt=0x7f040032;
		public static final int lekarka_uau_1=0x7f040033;
		public static final int lekarka_uau_2=0x7f040034;
		public static final int lekarka_zasah_silny_1=0x7f040035;
		public static final int lekarka_zasah_silny_2=0x7f040036;
		public static final int lekarka_zasah_slaby_1=0x7f040037;
		public static final int lekarka_zasah_slaby_2=0x7f040038;
		public static final int lekarka_zasah_slaby_3=0x7f040039;
		public static final int level_lost111=0x7f04003a;
		public static final int level_win3=0x7f04003b;
		public static final int map_level=0x7f04003c;
		public static final int menu=0x7f04003d;
		public static final int menu_back=0x7f04003e;
		public static final int menu_confirm_1=0x7f04003f;
		public static final int menu_confirm_2=0x7f040040;
		public static final int napocitavani_minci2=0x7f040041;
		public static final int night=0x7f040042;
		public static final int odpocitavani_casu1=0x7f040043;
		public static final int palica_svih=0x7f040044;
		public static final int palice1=0x7f040045;
		public static final int palice2=0x7f040046;
		public static final int pistole1=0x7f040047;
		public static final int pistole2=0x7f040048;
		public static final int pistole3=0x7f040049;
		public static final int pokladna1=0x7f04004a;
		public static final int pruchod_stinu1=0x7f04004b;
		public static final int puke=0x7f04004c;
		public static final int puska1=0x7f04004d;
		public static final int rank_completed=0x7f04004e;
		public static final int revive=0x7f04004f;
		public static final int sebrani_adrenalin1=0x7f040050;
		public static final int sebrani_lekarnicky1=0x7f040051;
		public static final int sebrani_mesec1=0x7f040052;
		public static final int sebrani_munice1=0x7f040053;
		public static final int sebrani_skatule1=0x7f040054;
		public static final int sekera_svih=0x7f040055;
		public static final int sekyra1=0x7f040056;
		public static final int sekyra1_2=0x7f040057;
		public static final int sheriff_bye=0x7f040058;
		public static final int sheriff_goodjob=0x7f040059;
		public static final int sheriff_hello=0x7f04005a;
		public static final int sheriff_hello_1=0x7f04005b;
		public static final int sheriff_hello_2=0x7f04005c;
		public static final int sheriff_hello_3=0x7f04005d;
		public static final int special_offer=0x7f04005e;
		public static final int text=0x7f04005f;
		public static final int uder1=0x7f040060;
		public static final int uder_kaktusem1=0x7f040061;
		public static final int uder_voza1=0x7f040062;
		public static final int uder_voza2=0x7f040063;
		public static final int uder_voza3=0x7f040064;
		public static final int unlock_weapon=0x7f040065;
		public static final int upgrade_weapon=0x7f040066;
		public static final int vybuch1=0x7f040067;
		public static final int vybuch2=0x7f040068;
		public static final int zasah1=0x7f040069;
		public static final int zasah_boss_mix1=0x7f04006a;
		public static final int zasah_kamen1=0x7f04006b;
		public static final int zasah_kulomet1=0x7f04006c;
		public static final int zasah_kulovnice1=0x7f04006d;
		public static final int zasah_muz1=0x7f04006e;
		public static final int zasah_muz2=0x7f04006f;
		public static final int zasah_pistole1=0x7f040070;
		public static final int zasah_puska1=0x7f040071;
		public static final int zasah_puska2=0x7f040072;
		public static final int zasah_starec1=0x7f040073;
		public static final int zasah_zena1=0x7f040074;
		public static final int zbran1=0x7f040075;
		public static final int zbran2=0x7f040076;
		public static final int zbraniar_bye=0x7f040077;
		public static final int zbraniar_hello=0x7f040078;
		public static final int zbraniar_help=0x7f040079;
		public static final int zbraniar_show_upgrade=0x7f04007a;
		public static final int zbraniar_smrt_1=0x7f04007b;
		public static final int zbraniar_smrt_2=0x7f04007c;
		public static final int zbraniar_smrt_3=0x7f04007d;
		public static final int zbraniar_zasah_silny_1=0x7f04007e;
		public static final int zbraniar_zasah_silny_2=0x7f04007f;
		public static final int zbraniar_zasah_silny_3=0x7f040080;
		public static final int zbraniar_zasah_silny_4=0x7f040081;
		public static final int zbraniar_zasah_slaby_1=0x7f040082;
		public static final int zbraniar_zasah_slaby_2=0x7f040083;
		public static final int zbraniar_zasah_slaby_3=0x7f040084;
		public static final int zbraniar_zasah_slaby_4=0x7f040085;
		public static final int zng_female_hmm2=0x7f040086;
		public static final int zombie1=0x7f040087;
		public static final int zombie2=0x7f040088;
		public static final int zombie3=0x7f040089;
		public static final int zombie4=0x7f04008a;
		public static final int zombie5=0x7f04008b;
		public static final int zombie_dopad1=0x7f04008c;
		public static final int zombie_dopad2=0x7f04008d;
		public static final int zombie_indian3=0x7f04008e;
		public static final int zombie_liecitel2=0x7f04008f;
		public static final int zombie_mnich2=0x7f040090;
		public static final int zombie_smrt1=0x7f040091;
		public static final int zombie_smrt2=0x7f040092;
		public static final int zombie_smrt3=0x7f040093;
		public static final int zombie_smrt4=0x7f040094;
		public static final int zombie_smrt_zena1=0x7f040095;
		public static final int zombie_smrt_zena2=0x7f040096;
		public static final int zombie_zena1=0x7f040097;
		public static final int zombie_zena2=0x7f040098;
		/**
		 * Highest id of the run; every constant here shares the same leading 0x7f04 digits and
		 * differs only in the low byte.
		 */
		public static final int zombie_zena3=0x7f040099;
        }
    }
}
