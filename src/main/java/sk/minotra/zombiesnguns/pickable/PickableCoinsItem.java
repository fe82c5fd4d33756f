/*
 * A ground pickup that credits the shop balance with a coin amount fixed by its shop tier at
 * creation. On pickup it also counts the pickup for achievements and plays its sound.
 */
package sk.minotra.zombiesnguns.pickable;

import sk.minotra.halloweenzombiemassacre.android.R;
import sk.minotra.zombiesnguns.AchievementTypes;
import sk.minotra.zombiesnguns.MainCanvas;
import sk.minotra.zombiesnguns.ShopItemTypes;

public class PickableCoinsItem extends PickableItem {
	
	public static int pickCounter=0;

	public static boolean wasPicked=false;
	
	int coinsAmount = 0;
	int type = -1;
	
	public void pickItem() {
		// coinsAmount is set only in createItem, so calling pickItem without createItem adds 0.
		MainCanvas.getInstance().shopController.addMoney(coinsAmount, true, false);
		wasPicked=true;
		pickCounter++;
		MainCanvas.getInstance().achivsController.checkRequirements(AchievementTypes.AT_PICKUP, 1, new Integer(PickableItem.PI_COINS));
		sk.minotra.zombiesnguns.fx.SoundManager.playSfx(R.raw.sebrani_mesec1);
	}
	
	public void createItem(int type, int x) {
		super.createItem(x);
		this.type = type;
		this.coinsAmount = getAmountOfCoins(type);
	}
		
	public int getItemType() {
		return PI_COINS;
	}
	
	public static int getAmountOfCoins(int type) {
		// The tiers map to 100, 150, 250 and 350 coins; any other type gives 0.
		int retVal = 0;
		if (type == ShopItemTypes.SIT_COINS_1) {
			retVal = 100;
		} else if (type == ShopItemTypes.SIT_COINS_2) {
			retVal = 150;
		} else if (type == ShopItemTypes.SIT_COINS_3) {
			retVal = 250;
		} else if (type == ShopItemTypes.SIT_COINS_4) {
			retVal = 350;
		}
		return retVal;
	}
}
