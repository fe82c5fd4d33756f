/*
 * Holds one shop entry's image indices, price, lock and purchase state, an optional chain of
 * upgrades linked both ways, and a fixed-size list of integer stats. setStatCount must run before
 * addStat, because addStat only appends while fewer than statsCount values are stored.
 */
package sk.minotra.zombiesnguns;

import android.annotation.SuppressLint;

import java.util.Vector;

public class ShopItem {
    
    
    
    
    public int img_unlocked_idx = -1;
    public int img_locked_idx = -1;
    public int price = 0;
    public int basePrice = 0;
    public boolean locked = true;
    public String details = "";
    public boolean isUpgrade = false;
    public boolean hasUpgrade = false;
    public boolean hasStats = false;
    public ShopItem nextUpgrade = null;
    public ShopItem prevUpgrade = null;
    
    public boolean purchased = false;
    
    public int type = 0;
    
    public boolean isConsumable = false;
    
    public int durability = 0;
    
    public Vector stats = null;
    public int statsCount = 0;
    
    public int img_locked_icon_idx = -1;
    public int img_unlocked_icon_idx = -1;
    public boolean available = true;
    
    
    ShopItem(int type, int img_unlocked_idx, int img_locked_idx, int price, boolean locked, String details, boolean isUpgrade, boolean hasUpgrade, boolean purchased, boolean isConsumable, int durability, Vector otherData) {
        this.type = type;
        this.img_unlocked_idx = img_unlocked_idx;
        this.img_locked_idx = img_locked_idx;
        this.price = price;
        // basePrice keeps the price given at construction, so later changes to price leave it
        // unchanged.
        this.basePrice = price;
        this.locked = locked;
        this.details = details;
        this.isUpgrade = isUpgrade;
        this.hasUpgrade = hasUpgrade;
        this.purchased = purchased;
        this.isConsumable = isConsumable;
        this.durability = durability;
        
        
        if(!purchased & !locked) {
            available = true;
        }
    }

    /**
     * A null argument leaves that link as it was; only non-null neighbours overwrite prevUpgrade
     * or nextUpgrade. Links are set on this item only, not on the neighbours.
     */
    public void addUpgrades(ShopItem prev, ShopItem next) {
        if(prev != null) {
            addPrevUpgrade(prev);
            
        }
        
        if(next != null) {
            addNextUpgrade(next);
        }
    }
    
    public void addNextUpgrade(ShopItem next) {
        nextUpgrade = next;
        
    }
    
    public boolean hasNextUpgrade() {
        return nextUpgrade != null;
    }
    
    public boolean hasPrevUpgrade() {
        return prevUpgrade != null;
    }

    public void addPrevUpgrade(ShopItem prev) {
        prevUpgrade = prev;
    }

    public ShopItem setStatCount(int cnt) {
        statsCount = cnt;
        // Replaces any existing stats with an empty vector whose initial capacity is cnt.
        stats = new Vector(cnt);
        return this;
    }

    @SuppressLint("UseValueOf")
    public ShopItem addStat(int value) {
        // Without setStatCount, statsCount is 0 and nothing is added. For example,
        // setStatCount(2).addStat(5).addStat(7).addStat(9) stores [5, 7] and drops 9.
        if (stats == null) {
            stats = new Vector(1,1);
        }
        if (stats.size() < statsCount) {
            stats.addElement(new Integer(value));
        }
        return this;
    }

    @SuppressLint("UseValueOf")
    public void setStat(int value, int idx) {
        // idx must also be below the number of stats already added, since Vector.setElementAt
        // throws otherwise.
        if(idx < statsCount)
            stats.setElementAt(new Integer(value), idx);
    }
    
    public int getStat(int idx) {
        // Throws if stats is null or idx is outside the values already added.
        return ((Integer)stats.elementAt(idx)).intValue();
    }
    
    public void setIcons(int unlockedIconIdx, int lockedIconIdx) {
        img_locked_icon_idx = lockedIconIdx;
        img_unlocked_icon_idx = unlockedIconIdx;
    }
}
