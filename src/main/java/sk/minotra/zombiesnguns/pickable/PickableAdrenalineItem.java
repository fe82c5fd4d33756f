/*
 * A ground pickup that, once collected, starts or restarts the game screen's shared adrenaline
 * timer. The duration is set by the item's shop tier when it is created. createItem must run
 * first, since pickItem uses the amount it stores. The static counters are shared by every
 * instance.
 */
package sk.minotra.zombiesnguns.pickable;

import sk.minotra.halloweenzombiemassacre.android.R;
import sk.minotra.zombiesnguns.AchievementTypes;
import sk.minotra.zombiesnguns.MainCanvas;
import sk.minotra.zombiesnguns.ScreenGame;
import sk.minotra.zombiesnguns.ShopItemTypes;
import sk.minotra.zombiesnguns.Timer;

public class PickableAdrenalineItem extends PickableItem {
	
	public static int pickCounter=0;
	
	public static boolean wasPicked=false;

	int amount = 0;
	int type = -1;
	
	public void pickItem() {
		wasPicked=true;
		pickCounter++;
		MainCanvas.getInstance().achivsController.checkRequirements(AchievementTypes.AT_PICKUP, 1, new Integer(PickableItem.PI_ADRENALINE));
		// One timer is reused across pickups, so a second pickup resets it with the new amount
		// rather than stacking onto the time left.
		if (ScreenGame.getInstance().adrenalineTimer == null) {
			ScreenGame.getInstance().adrenalineTimer = new Timer(amount, ScreenGame.getInstance(), 9);
		} else {
			ScreenGame.getInstance().adrenalineTimer.reset(amount, ScreenGame.getInstance(), 9);
		}
		ScreenGame.getInstance().skipAdrenalineDraw = 0;
		ScreenGame.getInstance().adrenalineTimer.start();
		sk.minotra.zombiesnguns.fx.SoundManager.playSfx(R.raw.sebrani_adrenalin1);
	}
	
	public void createItem(int type, int x) {
		super.createItem(x);
		this.type = type;
		// Seconds become milliseconds: SIT_ADRENALIN_3 gives 9 * 1000 = 9000.
		amount = getAmountOfTime(this.type)*1000;
	}
	
	public int getItemType() {
		return PI_ADRENALINE;
	}
	
	public static int getAmountOfTime(int type) {
		// Unknown types keep the 5 second default.
		int retVal = 5;
		if (type == ShopItemTypes.SIT_ADRENALIN_1) {
			retVal = 5;
		} else if (type == ShopItemTypes.SIT_ADRENALIN_2) {
			retVal = 7;
		} else if (type == ShopItemTypes.SIT_ADRENALIN_3) {
			retVal = 9;
		} else if (type == ShopItemTypes.SIT_ADRENALIN_4) {
			retVal = 12;
		}
		return retVal;
	}

}
