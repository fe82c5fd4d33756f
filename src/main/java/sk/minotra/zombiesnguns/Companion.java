/*
 * Drives an ally that follows a leader set through setBoss and stays within borderWidth pixels of
 * it. Each update either walks back toward the leader when beyond that distance, or picks an
 * enemy, faces it, and then approaches it (within the leash checked by validMove) or fires. If no
 * enemy is found, zombiesRemaining is zero and a bossPlayer exists, it targets specialDataPosX
 * instead. Damage rolls use shop weapon stats, and upgrade levels swap images in the sprite data.
 */
package sk.minotra.zombiesnguns;

import javax.microedition.lcdui.Graphics;

import sk.minotra.zombiesnguns.animations.MSpriteData;
import sk.minotra.zombiesnguns.pickable.PickableWeaponItem;

public class Companion extends Player {
    private Player boss = null;
    private Enemy closestEnemy = null;
    public Enemy lockedEnemy = null;
    private int borderWidth = 0;
    /**
     * When true, the nearest enemy is re-picked on every update instead of keeping lockedEnemy.
     */
    public boolean consumable = false;

    public Companion(MSpriteData data) {
        super(data);

        // Leash distance: WIDTH2 minus a fifth of WIDTH, plus a random term whose magnitude is
        // below WIDTH/20. That term may be negative because getRandomInt returns a signed
        // remainder, and a WIDTH below 20 makes the modulus zero and throws.
        borderWidth = MainCanvas.WIDTH2 - (MainCanvas.WIDTH / 5) + Common
                .getRandomInt(MainCanvas.WIDTH / 20);
    }

    public void setSpeed() {
        // Types 0 and 3 set speed 100 and type 5 sets 80; any other type keeps the current
        // MOVE_SPEED, which DEFAULT_SPEED then copies.
        if (pickedItem.getType() == 0) {
            MOVE_SPEED = 100;
        } else if (pickedItem.getType() == 3) {
            MOVE_SPEED = 100;
        }

        else if (pickedItem.getType() == 5) {
            MOVE_SPEED = 80;
        }

        DEFAULT_SPEED = MOVE_SPEED;
    }

    public final void update() {
        super.update();

        if (boss != null) {

            // Beyond the leash, it heads back and drops both targets, so a fresh enemy is chosen
            // once it is back in range.
            if (Math.abs(posX - boss.posX) > borderWidth) {
                if (this.posX < this.boss.posX) {
                    this.moveRight();
                } else {
                    this.moveLeft();
                }

                this.lockedEnemy = null;
                this.closestEnemy = null;
            } else {

                if (!consumable) {
                    // Order matters: a living lock becomes the target, a dead one is cleared, and
                    // an empty lock is then refilled in the same update, so a kill is followed at
                    // once by a new target when one exists.
                    if (lockedEnemy != null && lockedEnemy.alive)
                        this.closestEnemy = this.lockedEnemy;
                    if (lockedEnemy != null && !lockedEnemy.alive)
                        lockedEnemy = null;

                    if (lockedEnemy == null) {
                        this.closestEnemy = super.getClosestEnemy();
                        this.lockedEnemy = this.closestEnemy;
                    }
                } else {
                    this.closestEnemy = super.getClosestEnemy();
                }

                if (closestEnemy != null) {

                    if (this.posX < this.closestEnemy.posX)
                        super.setDir((byte) 0);
                    else
                        super.setDir((byte) 1);

                    // Outside weapon range it steps toward the target only if validMove allows;
                    // otherwise it stands but keeps facing the enemy.
                    if (!super.inRange(this.closestEnemy.posX)) {
                        if (this.posX < this.closestEnemy.posX) {
                            if (validMove((byte) 0)) {
                                this.moveRight();
                            } else
                                this.setStandAnim();
                        } else {
                            if (validMove((byte) 1)) {
                                this.moveLeft();
                            } else
                                this.setStandAnim();
                        }
                    } else {
                        this.fire(ScreenGame.getInstance().enemies);
                    }

                } else if (ScreenGame.getInstance() != null
                        && ScreenGame.getInstance().bossPlayer != null
                        && ScreenGame.getInstance().zombiesRemaining == 0) {
                    if (this.posX < ScreenGame.getInstance().specialDataPosX)
                        super.setDir((byte) 0);
                    else
                        super.setDir((byte) 1);

                    // Fires when inRangeOfCentered accepts specialDataPosX with bigBossW2;
                    // otherwise it approaches under the same leash check.
                    if (this.inRangeOfCentered(
                            ScreenGame.getInstance().specialDataPosX,
                            ScreenGame.getInstance().bigBossW2)) {
                        this.fire(ScreenGame.getInstance().enemies);
                    } else {
                        if (this.posX < ScreenGame.getInstance().specialDataPosX) {
                            if (validMove((byte) 0)) {
                                this.moveRight();
                            } else
                                this.setStandAnim();
                        } else {
                            if (validMove((byte) 1)) {
                                this.moveLeft();
                            } else
                                this.setStandAnim();
                        }
                    }

                } else {
                    this.setStandAnim();
                    this.allowWalk = true;
                }
            }

            // Clamps to the level width so following the leader or a target cannot carry it past
            // the right end.
            if (this.posX >= Levels.getCurrentLevelWidth()) {
                this.setPositionX(Levels.getCurrentLevelWidth());
                this.recalcPos();
            }
        }
    }

    public final void setStandAnim() {
        if (this.animationPhase != 0) {
            this.setAnimation(this.animations[this.getItem().getType()][0]);
            this.animationPhase = 0;
            this.onceAnimating = false;
        }
    }

    private boolean validMove(int dir) {
        boolean retVal = true;

        if (dir == 1) {
            // The shifted position and MOVE_SPEED are compared after >>4 against pixel positions.
            // Example: 1600 minus speed 100 gives 1500>>4 = 93, which is refused when the boss is
            // at 200 with borderWidth 100.
            if (((this.posXshifted - MOVE_SPEED) >> 4) < (this.boss.posX - borderWidth)) {
                retVal = false;
            }
        } else {
            if (((this.posXshifted + MOVE_SPEED) >> 4) > (this.boss.posX + borderWidth)) {
                retVal = false;
            }
        }

        return retVal;
    }

    boolean isCompanion() {
        return true;
    }

    public final boolean reduceAmmo() {
        return false;
    }

    public final void setLevelAnimations() {
        int weapon = pickedItem.getType();

        int level = MainCanvas.getInstance().shopController
                .getLevelOfItem(MainCanvas.getInstance().shopController.currentWeapons[weapon]);
        setUpgradeLevel(level, weapon);

    }

    public void setUpgradeLevel(int level, int weapon) {
        // Each weapon type replaces given image slots with that level's upgrade image; for
        // example, type 8 sets slots 2 and 3 from rows 2 and 3. Types with no case leave the
        // images unchanged.
        switch (weapon) {

            case 0:
            case 2:
                this.getPlayer().data.imageVector.setElementAt(ScreenGame.getInstance().weaponsUpgradeImages[0][level], 0);
                this.getPlayer().data.imageVector.setElementAt(ScreenGame.getInstance().weaponsUpgradeImages[1][level], 1);

                break;
            case 1:
                this.getPlayer().data.imageVector.setElementAt(ScreenGame.getInstance().weaponsUpgradeImages[0][level], 0);
                this.getPlayer().data.imageVector.setElementAt(ScreenGame.getInstance().weaponsUpgradeImages[2][level], 2);
                break;

            case 3:
            case 7:
                this.getPlayer().data.imageVector.setElementAt(ScreenGame.getInstance().weaponsUpgradeImages[2][level], 2);
                break;
            case 4:
            case 5:
            case 6:

                this.getPlayer().data.imageVector.setElementAt(ScreenGame.getInstance().weaponsUpgradeImages[1][level], 1);

                break;
            case 8:
                this.getPlayer().data.imageVector.setElementAt(ScreenGame.getInstance().weaponsUpgradeImages[2][level], 2);
                this.getPlayer().data.imageVector.setElementAt(ScreenGame.getInstance().weaponsUpgradeImages[3][level], 3);

                break;
        }
    }

    public final void doDamageToEnemy(Enemy enemy,
                                      PickableWeaponItem withItem) {
        if (enemy != null) {

            int attack1 = MainCanvas.getInstance().shopController.currentWeapons[withItem.getType()]
                    .getStat(0);
            int attack2 = MainCanvas.getInstance().shopController.currentWeapons[withItem.getType()]
                    .getStat(1);
            // Damage ranges from stat 0 up to but excluding stat 1: stats 10 and 15 give 10 to 14,
            // equal stats give exactly that value, and a stat 1 of 0 or 1 gives 0.
            enemy.takeDamage(
                    Common.getRandomUIntInRange(attack1, attack2),
                    withItem, this.posX);
        }
    }

    public final void setBoss(Player _boss) {
        this.boss = _boss;
    }

    public final void paint(Graphics g) {
        super.recalcPos();
        super.paint(g);
    }

    public void release() {
        boss = null;
        closestEnemy = null;
        lockedEnemy = null;

    }
}
