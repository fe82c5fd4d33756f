/*
 * A weapon box on the floor; the player's pickedItem is itself an instance of this class. Picking
 * a box builds a fresh instance for the player at position -1. That held instance then serves
 * ammo, damage and range from the shop's current weapon stats. Weapon boxes get no expiry or blink
 * timers from the base class.
 */
package sk.minotra.zombiesnguns.pickable;

import sk.minotra.halloweenzombiemassacre.android.R;
import sk.minotra.zombiesnguns.AchievementTypes;
import sk.minotra.zombiesnguns.Common;
import sk.minotra.zombiesnguns.Levels;
import sk.minotra.zombiesnguns.MainCanvas;
import sk.minotra.zombiesnguns.ScreenGame;
import sk.minotra.zombiesnguns.WeaponsData;

public class PickableWeaponItem extends PickableItem {
		
	public static final int WEAPON_BOX_MIN_DELAY = 2000;
	public static final int WEAPON_BOX_MAX_DELAY = 8000;
	
	public static int pickCounter = 0;
	
	public static int pickCounterInLevel=0;
	
	// data
	private int type = 0;
	private int rangeType = 0;
	private int damage = 0;
	private int delay = 0;
	// ammo
	int ammo = 0;
	
	boolean meele=false;
	
	public PickableWeaponItem() {
	}
	
	public PickableWeaponItem(int type, int x) {
		createItem(type, x);
	}
	
	public void createItem(int type, int x) {
		super.createItem(x);
		this.type = type;
		// ammo, -1 means a melee weapon
		ammo= MainCanvas.getInstance().shopController.currentWeapons[type].getStat(2);
		if (ammo==-1){
			meele=true;
		}
		else{
			meele=false;
		}
	}
	

	public final void forcePick(){
		active = true;
		picked = true;
		onGround = false;
	}
	
	public void rerollType() {
		int type = 0;
		// Draws random level weapons until one differs from the held weapon's type, so the box
		// never offers the weapon already held.
		do {
			type = Levels.getRandomWeaponBasedOnLevel();
		} while (type == ScreenGame.getInstance().player.getItem().getType());
		this.type = type;
	}
	
	// weapon getters and setters
	// ammo
	public boolean isMeele(){
		return meele;
	}
	
	public void addAmmo(int amount){
		if (!meele){
			ammo += amount;
			ScreenGame.getInstance().refreshHudAmmo();
		}
	}
	
	public void reduceAmmo(int amount){
		if (!meele){
			ammo -= amount;
			ScreenGame.getInstance().refreshHudAmmo();
		}
	}
	
	public int getType(){
		return type;
	}
	
	public int getRangeType(){
		return rangeType;
	}
	
	public int getDamage(){
		// Rolls a new value on each call, between stat 0 and stat 1 of the shop weapon, so two
		// calls can return different damage.
		damage=Common.getRandomUIntInRange(MainCanvas.getInstance().shopController.currentWeapons[type].getStat(0),MainCanvas.getInstance().shopController.currentWeapons[type].getStat(1));
		return damage;
	}
	
	public int getAmmo(){
		return ammo;
	}
	
	public void setAmmo(int _ammo){
		this.ammo = _ammo;
	}
	
	public int getRange(){
		return WeaponsData.weaponsRange[type];
	}
	
	public int getDelay(){
		return delay;
	}
	
	public void updateItem(){
		if (!super.update()){
		}
	}
	

	
	public void pickItem() {
		ScreenGame.getInstance().player.pickedItem = null;
		// Replaces the held weapon with a new instance of this type. Its ammo is reloaded from the
		// shop stats rather than carried over.
		ScreenGame.getInstance().player.pickedItem = new PickableWeaponItem(type, -1);
		ScreenGame.getInstance().player.setStandAnim();
		if (Levels.isCurrentLevelTypeFind()) {
					// After each pickup, the next weapon box is scheduled after a random delay
					// between WEAPON_BOX_MIN_DELAY and WEAPON_BOX_MAX_DELAY, i.e. 2000 to 8000.
					ScreenGame.getInstance().createWeaponBoxEvent(Common.getRandomUIntInRange(WEAPON_BOX_MIN_DELAY,WEAPON_BOX_MAX_DELAY));
		} else {
			ScreenGame.getInstance().createWeaponBoxEvent(Common.getRandomUIntInRange(WEAPON_BOX_MIN_DELAY,WEAPON_BOX_MAX_DELAY));
		}
		pickCounter++;
		pickCounterInLevel++;
		MainCanvas.getInstance().achivsController.checkRequirements(AchievementTypes.AT_PICKUP, 1, new Integer(PickableItem.PI_WEAPON));
      sk.minotra.zombiesnguns.fx.SoundManager.playSfx(R.raw.sebrani_skatule1);
		if (ScreenGame.getInstance()!=null){
			ScreenGame.getInstance().refreshHudAmmo();
		}
	}
	
	
	public int getItemType() {
		return PI_WEAPON;
	}
	
}
