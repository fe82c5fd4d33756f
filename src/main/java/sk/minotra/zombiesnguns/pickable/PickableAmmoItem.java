/*
 * A ground pickup that adds ammunition to the weapon the player holds. createItem stores an amount
 * taken from the shop tier, and pickItem applies it. shouldPick leaves the item on the ground
 * while a melee weapon is held.
 */
package sk.minotra.zombiesnguns.pickable;

import sk.minotra.halloweenzombiemassacre.android.R;
import sk.minotra.zombiesnguns.AchievementTypes;
import sk.minotra.zombiesnguns.MainCanvas;
import sk.minotra.zombiesnguns.ScreenGame;
import sk.minotra.zombiesnguns.ShopItemTypes;

public class PickableAmmoItem extends PickableItem {

	public static int pickCounter=0;
	public static boolean wasPicked=false;
	
	int amount = 0;
	int type = -1;	
	
	public void pickItem() {
		// When the held item's type is 8, the stored amount is replaced by the smaller per-tier
		// count, e.g. SIT_AMMO_2 gives 2 instead of 14. The replacement stays in this item's
		// amount field.
		if (ScreenGame.getInstance().player.getItem()!=null && ScreenGame.getInstance().player.getItem().getType()==8){
			amount=getAmountOfTequilaAmmo(type);
		}
		ScreenGame.getInstance().player.getItem().addAmmo(amount);
		wasPicked=true;
		pickCounter++;
		MainCanvas.getInstance().achivsController.checkRequirements(AchievementTypes.AT_PICKUP, 1, new Integer(PickableItem.PI_AMMO));
		sk.minotra.zombiesnguns.fx.SoundManager.playSfx(R.raw.sebrani_munice1);
	}
	
	public void createItem(int type, int x) {
		super.createItem(x);
		this.type = type;
		amount = getAmountOfAmmo(this.type);
	}
	
	public boolean shouldPick(){
		boolean retVal=true;
		// Returning false makes the base update skip the pick, so the box stays on the ground
		// while the held weapon is melee.
		if (ScreenGame.getInstance()!=null && ScreenGame.getInstance().player.getItem().isMeele()){
			retVal=false;
		}
		return retVal;
	}

	public int getItemType() {
		return PI_AMMO;
	}

	public static int getAmountOfAmmo(int type) {
		int retVal = 0;
		if (type == ShopItemTypes.SIT_AMMO_1) {
			retVal = 8;
		} else if (type == ShopItemTypes.SIT_AMMO_2) {
			retVal = 14;
		} else if (type == ShopItemTypes.SIT_AMMO_3) {
			retVal = 18;
		} else if (type == ShopItemTypes.SIT_AMMO_4) {
			retVal = 22;
		}
		return retVal;
	}
	
	public static int getAmountOfTequilaAmmo(int type) {
		int retVal = 0;
		if (type == ShopItemTypes.SIT_AMMO_1) {
			retVal = 1;
		} else if (type == ShopItemTypes.SIT_AMMO_2) {
			retVal = 2;
		} else if (type == ShopItemTypes.SIT_AMMO_3) {
			retVal = 3;
		} else if (type == ShopItemTypes.SIT_AMMO_4) {
			retVal = 4;
		}
		return retVal;
	}
}
