package sk.minotra.zombiesnguns;

import android.annotation.SuppressLint;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.halloweenzombiemassacre.android.R;
import sk.minotra.zombiesnguns.fx.SoundManager;
import sk.minotra.zombiesnguns.pickable.PickableAdrenalineItem;
import sk.minotra.zombiesnguns.pickable.PickableAmmoItem;
import sk.minotra.zombiesnguns.pickable.PickableCoinsItem;
import sk.minotra.zombiesnguns.pickable.PickableMedikitItem;
import sk.minotra.zombiesnguns.pickable.PickableWeaponItem;
import sk.minotra.zombiesnguns.screen.IScreen;
import sk.minotra.zombiesnguns.util.Keys;
import sk.minotra.zombiesnguns.util.Rectangle;

@SuppressLint("UseValueOf")
public class ScreenGame implements IScreen, EventsDelegate, TimerDelegate {
    private int pushedSoftQuitItem = -1;
    private boolean okButtonPressed = false;
    public int mode = 5;
    public MainCanvas mc = null;
    public Player player = null;
    private int selectedMenuItem = 0;
    private int pushedMenuItem = -1;
    private int pushedSoftItem = -1;
    private int pushedButton = -1;
    public PickableWeaponItem weaponPickableItem = null;
    public PickableAmmoItem ammoPickableItem = null;
    public PickableMedikitItem medikitPickableItem = null;
    public PickableCoinsItem coinsPickableItem = null;
    public PickableAdrenalineItem adrenalinePickableItem = null;
    public ExplosionManager em = null;
    ScreenInstructions si = null;
    ScreenAchievements sa = null;
    public int scrollX = 0;
    Timer gameTimer = null;
    Timer gameTimerSecondsUpdate = null;
    Timer blinkCounter = null;
    Timer cricketTimer = null;
    private Timer pauseCounter = null;
    boolean disableKeysForLevelEnd = false;
    public Timer showCoinsTimer = null;
    public Timer showHealthTimer = null;
    public Timer showDayTimer = null;
    public Timer adrenalineTimer = null;
    public Timer playHviezdicky = null;
    Timer vozDelay;
    ShopItem reviveAdrenaline;
    Vector<Integer> explosionsPositionsX;
    Vector<Integer> explosionsPositionsY;
    int skipTimeDraw;
    int skipHealthDraw;
    int skipZombieDraw;
    int skipHeroDraw;
    public int skipAdrenalineDraw;
    Timer heroBlinkTime;
    Timer heroBlinking;
    public boolean repaintHUD;
    int selectedPremiumFeatureButton;
    public Timer reviveTimer;
    Timer continueSecondsTimer;
    char[] continueTimerTxt;
    Rectangle reviveYesButton;
    Image resultWindowImage;
    private int main_counter;
    private int[] image_effects_img_idx;
    private int[][] image_effects_pos;
    private int[] image_effects_height_dif;
    private boolean[] image_effect_active;
    private int[] imageH2;
    private int[] imageW2;
    int screenToSet;
    Object paramToSet;
    int modeToSet;

    public final int getCoinsStageAdittion() {
        return getCounsStageAdittionForLevel(Levels.currentLevel);
    }

    /**
     * Always 0 for every level, so no stage coin bonus is ever added.
     */
    public static final int getCounsStageAdittionForLevel(int level) {
        return 0;
    }

    /**
     * Only these timers and pickables follow the pause; gameTimerSecondsUpdate, blinkCounter,
     * heroBlinking, continueSecondsTimer and the show* timers are not touched here.
     */
    public final void resumeGameTimers() {
        if (gameTimer != null) {
            gameTimer.resume();
        }
        if (cricketTimer != null) {
            cricketTimer.resume();
        }
        if (adrenalineTimer != null) {
            adrenalineTimer.resume();
        }
        if (reviveTimer != null) {
            reviveTimer.resume();
        }
        if (weaponPickableItem != null) {
            weaponPickableItem.resume();
        }
        if (adrenalinePickableItem != null) {
            adrenalinePickableItem.resume();
        }
        if (ammoPickableItem != null) {
            ammoPickableItem.resume();
        }
        if (coinsPickableItem != null) {
            coinsPickableItem.resume();
        }
        if (medikitPickableItem != null) {
            medikitPickableItem.resume();
        }
    }

    /**
     * Must cover the same set as resumeGameTimers so a pause and resume leave every listed timer
     * in its old state.
     */
    public final void pauseGameTimers() {
        if (gameTimer != null) {
            gameTimer.pause();
        }
        if (cricketTimer != null) {
            cricketTimer.pause();
        }
        if (adrenalineTimer != null) {
            adrenalineTimer.pause();
        }
        if (reviveTimer != null) {
            reviveTimer.pause();
        }
        if (weaponPickableItem != null) {
            weaponPickableItem.pause();
        }
        if (adrenalinePickableItem != null) {
            adrenalinePickableItem.pause();
        }
        if (ammoPickableItem != null) {
            ammoPickableItem.pause();
        }
        if (coinsPickableItem != null) {
            coinsPickableItem.pause();
        }
        if (medikitPickableItem != null) {
            medikitPickableItem.pause();

        }
    }

    @Override
    public final void fireTimer(int src) {
        switch (src) {
            case 5:
                resultFailed();
                break;

            case 3:
                refreshHudTime();
                // Re-arms itself, so the HUD time is refreshed once per second for as long as the
                // screen lives.
                gameTimerSecondsUpdate.reset(1000, this, 3);
                gameTimerSecondsUpdate.start();
                // The countdown tick sounds only while the time display is blinking, in play mode,
                // on a timer counting down.
                if ((skipTimeDraw != 0) && (mode == 0) && (gameTimer != null && gameTimer.reverse)) {
                    SoundManager.playSfx(R.raw.odpocitavani_casu1);
                }
                break;
            case 2:
                // The revive offer (mode 8) is shown only when a revive countdown and its window
                // image exist; setMode may still refuse it for lack of coins.
                if (reviveTimer != null && resultWindowImage != null) {
                    setMode(8);
                    if (reviveYesButton != null) {
                        MainCanvas.selector.moveOnDDAto(reviveYesButton);
                    }
                } else {
                    setMode(0);
                }
                // Clearing pauseCounter before resuming marks the pause as over.
                pauseCounter = null;
                resumeGameTimers();

                // create the queued explosions
                if (heroBlinking != null) {
                    for (int i = 0; i < 0x2; i++) {
                        SoundManager.playSfx(R.raw.vybuch1);
                    }
                    // X and Y are parallel vectors; index i in one matches index i in the other.
                    for (int i = 0; i < explosionsPositionsX.size(); i++) {
                        em.createExplosion(explosionsPositionsX.elementAt(i).intValue(), explosionsPositionsY.elementAt(i).intValue());
                    }
                    explosionsPositionsX.removeAllElements();
                    explosionsPositionsY.removeAllElements();
                }
                // A jump in progress keeps its animation; otherwise the hero is put back in the
                // standing pose.
                if (!player.isJumping()) {
                    player.forceStandAnim();
                }
                break;
            case 1:
                resultSuccess();
                break;
            case 4: // HUD blinking
                repaintHUD = true;
                // Re-arms every 300 ms. Each skip*Draw flag uses 0 for not blinking, and 1 and 2
                // for the two alternating blink phases.
                blinkCounter.reset(300, this, 4);
                blinkCounter.start();

                if (skipTimeDraw == 1) {
                    skipTimeDraw = 2;
                } else if (skipTimeDraw == 2) {
                    skipTimeDraw = 1;
                }

                if (skipHealthDraw == 1) {
                    skipHealthDraw = 2;
                } else if (skipHealthDraw == 2) {
                    skipHealthDraw = 1;
                }

                if (skipAdrenalineDraw == 1) {
                    skipAdrenalineDraw = 2;
                } else if (skipAdrenalineDraw == 2) {
                    skipAdrenalineDraw = 1;
                }

                if (skipZombieDraw == 1) {
                    skipZombieDraw = 2;
                } else if (skipZombieDraw == 2) {
                    skipZombieDraw = 1;
                }

                if (skipTimeDraw == 0) {//blink timer only in last 15s
                    if (gameTimer != null) {
                        if (gameTimer.getMinutes() <= 0 && gameTimer.getSeconds() <= 15) {
                            skipTimeDraw = 2;
                        } else {
                            skipTimeDraw = 0;
                        }
                    } else {
                        skipTimeDraw = 0;
                    }
                }

                // Starts blinking once less than 2000 ms of adrenaline remain.
                if (adrenalineTimer != null) {
                    if (adrenalineTimer.getRemainingTime() < 2000 && skipAdrenalineDraw == 0) {
                        skipAdrenalineDraw = 2;
                    }
                }

                if (skipHealthDraw == 0 && player.life <= 10) {
                    skipHealthDraw = 2;
                }
                if (player.life <= 10) {
                    skipHealthDraw = 0;
                }
                if (skipZombieDraw == 0) {
                    // -1 means the level has no kill requirement, so the counter never blinks.
                    if (Levels.getLevelsReqNumOfEnemies(Levels.currentLevel, 0) != -1) {
                        int allRequiredEnemiesToKill = Levels.getAllReqEnemiesForLevel(Levels.currentLevel);
                        // Blinks when 3 or fewer required kills remain, e.g. 20 required and 17
                        // killed.
                        if (allRequiredEnemiesToKill - getAllKilledEnemiesCount() <= 3) {
                            skipZombieDraw = 2;
                        } else {
                            skipZombieDraw = 0;
                        }
                    } else {
                        skipZombieDraw = 0;
                    }
                }
                break;
            case 6:
                showCoinsTimer = null;
                break;
            case 7:
                showDayTimer = null;
                break;
            case 9: //adrenaline time end
                adrenalineTimer = null;
                SoundManager.playSfx(R.raw.adrenalin_konec1);
                break;
            case 10:
                reviveAdrenaline = null;
                adrenalineTimer = null;
                break;
            case 11:
                vozDelay = null;
                break;
            case 12:
                showHealthTimer = null;
                break;
            case 13:
                if (!ScreenGame.isUnderground()) {
                    SoundManager.playSfx(R.raw.cikady_new);
                }
                // Reschedules at a random 5 to 15 s delay, so the crickets keep chirping without a
                // fixed rhythm; they stay silent underground.
                cricketTimer = new Timer(Common.getRandomUIntInRange(5000, 15000), this, 13);
                cricketTimer.start();
                break;
            case 15:
                startHviezdicky();
                // Re-arms every 2000 ms, so the stars replay until the timer is dropped elsewhere.
                playHviezdicky.reset(2000, this, 15);
                playHviezdicky.start();
                break;
            case 16:
                // Revive countdown ran out: acts as if button 1 were pushed and key 12 released,
                // taking the same path as a manual choice.
                reviveTimer = null;
                pushedButton = 1;
                selectedPremiumFeatureButton = 1;
                mc.keyReleased(12);
                break;

            case 17:
                if (reviveTimer != null) {
                    continueTimerTxt = ("..." + reviveTimer.getSeconds() + "...").toCharArray();
                }
                // Refreshed every 500 ms so the shown seconds never lag by more than half a
                // second.
                continueSecondsTimer.reset(500, this, 17);
                continueSecondsTimer.start();
                break;
            default:
                if (src < 20) {
                    if (src == 18) {
                        heroBlinkTime = null;
                        heroBlinking = null;
                        skipHeroDraw = 0;
                    } else if (src == 19) {
                        // Re-arms every 150 ms and toggles the hero between the two blink phases;
                        // id 18 ends the blink and restores normal drawing.
                        heroBlinking.reset(150, this, 19);
                        heroBlinking.start();

                        if (skipHeroDraw == 1) {
                            skipHeroDraw = 2;
                        } else if (skipHeroDraw == 2) {
                            skipHeroDraw = 1;
                        }
                    }
                }
                break;
        }
    }

    /**
     * The 20 slots form a ring; once all are used, the oldest slot is overwritten. Centring always
     * uses the size of sprite 11, whatever imgID is.
     */
    public final void createImageEffect(int positionX, int positionY, int imgID) {
        if (main_counter >= 20) {
            main_counter = 0;
        }
        image_effects_pos[main_counter][0] = positionX;
        image_effects_pos[main_counter][1] = positionY;
        image_effect_active[main_counter] = true;
        image_effects_img_idx[main_counter] = imgID;
        image_effects_height_dif[main_counter] = 0;
        imageH2[main_counter] = Resources.resSprsH[11] >> 1;
        imageW2[main_counter] = Resources.resSprsW[11] >> 1;
        main_counter++;
    }

    /**
     * Returns while the effect arrays are not yet allocated.
     */
    public final void updateImageEffects() {
        if (image_effect_active == null || image_effects_pos == null || image_effects_height_dif == null || image_effect_active == null) {
            return;
        }
        for (int i = 0; i < 20; i++) {
            if (image_effect_active[i]) {
                // Each call lifts the image 5 px; after 10 calls (50 px) the slot is freed.
                image_effects_pos[i][1] -= 5;
                image_effects_height_dif[i] += 5;
                if (image_effects_height_dif[i] >= 50) {
                    image_effect_active[i] = false;
                }
            }
        }

    }

    public final void paintImageEffects(Graphics g) {
        for (int i = 0; i < 20; i++) {
            if (image_effect_active[i]) {
                // X is in world coordinates and is shifted by scrollX; Y is not scrolled.
                g.drawImage(Resources.resImgs[image_effects_img_idx[i]], image_effects_pos[i][0] - imageW2[i] - scrollX, image_effects_pos[i][1] - imageH2[i], Graphics.TOP | Graphics.LEFT);

            }
        }
    }

    @Override
    public final void keyPressed(int key) {
        // Every key is ignored while the level-end sequence runs.
        if (!disableKeysForLevelEnd) {
            if (mode == 0) {
                if (Keys.isFKRight(key)) {
                    pushedSoftItem = 0;
                } else if (Keys.isActionGeneratedByKey(5, key)) {
                    // the fire key triggers no action here
                    if (!player.chargingJump && !player.chargingEnding && !player.jumpingEnding) {
                    }
                } else if (Keys.isActionGeneratedByKey(1, key)) {
                    player.chargeJumpStart(false);
                } else if (Keys.isKeyPressed(8)) {
                    if (player.getSpriteOrientation() == 1) {
                        player.chargeJumpStart(false);
                    } else {
                        player.chargeJumpStart(true);
                    }
                } else if (Keys.isKeyPressed(10)) {
                    if (player.getSpriteOrientation() == 0) {
                        player.chargeJumpStart(false);
                    } else {
                        player.chargeJumpStart(true);
                    }
                }
            } else if (mode == 1) {
                if (Keys.isActionGeneratedByKey(5, key)) {
                    MainCanvas.selector.push();
                    pushedMenuItem = selectedMenuItem;
                }
                // The right soft key always selects and pushes item 0, whatever was highlighted.
                if (Keys.isFKRight(key)) {
                    selectedMenuItem = 0;
                    MainCanvas.selector.push();
                    pushedMenuItem = selectedMenuItem;
                }
            } else if (mode == 2) {
                if (Keys.isActionGeneratedByKey(5, key)) {
                    MainCanvas.selector.push();
                    pushedMenuItem = selectedMenuItem;
                }
                if (Keys.isFKRight(key)) {
                    pushedSoftItem = 0;
                }
            } else if (mode == 5 || mode == 6) {
                if (Keys.isFKRight(key)) {
                    okButtonPressed = true;
                    SoundManager.playSfx(R.raw.dialog2);
                }
            } else if (mode == 4) {
                if (Keys.isFKLeft(key)) {
                    pushedSoftQuitItem = 1;
                }
                if (Keys.isFKRight(key)) {
                    pushedSoftQuitItem = 0;
                }
            } else if (mode == 7) {
                if (Keys.isFKRight(key)) {
                    si.highlightBackButton();
                }
            } else if (mode == 10) {
                if (Keys.isFKRight(key)) {
                    sa.highlightBackButton();
                }
            } else if (mode == 8 || mode == 9) {
                if (Keys.isActionGeneratedByKey(5, key)) {
                    // A push is only registered when one of the two buttons, 0 or 1, is selected.
                    if (selectedPremiumFeatureButton == 1) {
                        MainCanvas.selector.push();
                        pushedButton = 1;
                    } else if (selectedPremiumFeatureButton == 0) {
                        MainCanvas.selector.push();
                        pushedButton = 0;
                    }
                }
            }
        }
    }

    /**
     * Only records the request; the screen is switched later.
     */
    private void setActiveScreen(int modeIndex, Object params) {
        screenToSet = modeIndex;
        paramToSet = params;
    }

    /**
     * Mode changes are deferred through modeToSet. Mode 8 needs at least 800 coins; with fewer,
     * the revive is refused instead of offered.
     */
    private void setMode(int newMode) {
        if (newMode == 8) {
            if (mc.shopController.coins >= 800) {
                modeToSet = newMode;
            } else {
                playerRefusedRevive();
            }
        } else {
            modeToSet = newMode;
        }
    }
}
