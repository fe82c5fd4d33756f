/*
 * A ground pickup that heals the player by an amount fixed at creation from its shop tier. It then
 * records the pickup in the static counters shared by all instances and in achievements.
 */
package sk.minotra.zombiesnguns.pickable;

import sk.minotra.halloweenzombiemassacre.android.R;
import sk.minotra.zombiesnguns.AchievementTypes;
import sk.minotra.zombiesnguns.MainCanvas;
import sk.minotra.zombiesnguns.ScreenGame;
import sk.minotra.zombiesnguns.ShopItemTypes;

public class PickableMedikitItem extends PickableItem {
			
	public static boolean wasPicked=false;

	public static int pickCounter=0;
	
	int lifeAmount = 0;
	int type = -1;
	
	public void pickItem() {
		// lifeAmount comes from createItem; without that call the heal amount stays 0.
		ScreenGame.getInstance().player.heal(lifeAmount);
		wasPicked=true;
		pickCounter++;
		//checkRequirements
		MainCanvas.getInstance().achivsController.checkRequirements(AchievementTypes.AT_PICKUP, 1, new Integer(PickableItem.PI_MEDIKIT));
		sk.minotra.zombiesnguns.fx.SoundManager.playSfx(R.raw.sebrani_lekarnicky1);
	}
	
	public void createItem(int type, int x) {
		super.createItem(x);
		this.type = type;
		lifeAmount = getAmountOfLife(this.type);
	}
		
	public int getItemType() {
		return PI_MEDIKIT;
	}

	public static int getAmountOfLife(int type) {
		// SIT_MEDIKIT_4 restores 100, while lower tiers give 10, 20 or 40. Unmatched types give 0.
		int retVal = 0;
		if (type == ShopItemTypes.SIT_MEDIKIT_1) {
			retVal = 10;
		} else if (type == ShopItemTypes.SIT_MEDIKIT_2) {
			retVal = 20;
		} else if (type == ShopItemTypes.SIT_MEDIKIT_3) {
			retVal = 40;
		} else if (type == ShopItemTypes.SIT_MEDIKIT_4) {
			retVal = 100;
		}
		return retVal;
	}
}
