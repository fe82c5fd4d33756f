package sk.minotra.zombiesnguns;

import android.annotation.SuppressLint;

import sk.minotra.halloweenzombiemassacre.android.R;
import sk.minotra.zombiesnguns.fx.SoundManager;
import sk.minotra.zombiesnguns.screen.IScreen;
import sk.minotra.zombiesnguns.util.Rectangle;

@SuppressLint("UseValueOf")
public class ScreenGame implements IScreen, EventsDelegate, TimerDelegate {

    private Rectangle premiumFeatureYesButton;
    Rectangle[] menuItems = new Rectangle[3];
    Rectangle[] menuSoftKeyItems = new Rectangle[2];
    Rectangle[] resultMenuItems = new Rectangle[1];
    Rectangle touch_left = null;
    Rectangle touch_right = null;
    Rectangle touch_jump_left = null;
    Rectangle touch_jump_right = null;
    Rectangle touch_fire = null;
    Rectangle[] quitSoftKeyItems = new Rectangle[2];
    private int pushedSoftQuitItem = -1;

    private boolean okButtonPressed = false;
    private Rectangle textualOkButton = null;

    public int mode = 5;
    public MainCanvas mc = null;
    public Player player = null;

    private int selectedMenuItem = 0;
    private int pushedMenuItem = -1;
    private int pushedSoftItem = -1;
    private int pushedButton = -1;
    private boolean levelSuccess = false;
    ScreenInstructions si = null;
    ScreenAchievements sa = null;

    boolean disableKeysForLevelEnd = false;
    private int resultTextCounter = 0;
    private int resultTextTimeCounter = -1;
    private int resultTextTime = 18;

    int selectedPremiumFeatureButton;
    boolean canDraw;

    public Timer reviveTimer;

    Rectangle reviveNoButton;

    Rectangle[] curtainsForResultWindow;

    int[] touches;
    int[] touchesID;

    /**
     * Clears the slot holding this button code. The two-slot table stays packed, so freeing slot 0
     * moves slot 1 down and leaves slot 1 empty. If both slots hold the same code, only slot 1 is
     * cleared, because the loop keeps the last match.
     */
    void removePress(int btn) {
        int removeIdx = -1;
        for (int i = 0; i < 2; i++)
            if (touches[i] == btn) removeIdx = i;

        if (removeIdx != -1) {
            touches[removeIdx] = -1;
            touchesID[removeIdx] = -1;
            if (removeIdx == 0) {
                touches[0] = touches[1];
                touches[1] = -1;

                touchesID[0] = touchesID[1];
                touchesID[1] = -1;

            }
        }

    }

    /**
     * Same compaction as removePress, but the slot is found by pointer ID rather than by button
     * code.
     */
    void removePressWithID(int ID) {
        int removeIdx = -1;
        for (int i = 0; i < 2; i++)
            if (touchesID[i] == ID) removeIdx = i;

        if (removeIdx != -1) {
            touches[removeIdx] = -1;
            touchesID[removeIdx] = -1;
            if (removeIdx == 0) {
                touches[0] = touches[1];
                touches[1] = -1;

                touchesID[0] = touchesID[1];
                touchesID[1] = -1;

            }
        }

    }

    /**
     * Button codes 0 to 4 are the values passed to addPress. Any other code gives the literal text
     * "null", not a null reference.
     */
    String getNameForBtn(int btn) {
        switch (btn) {
            case 0:
                return "FIRE_BUTTON";
            case 1:
                return "LEFT_BUTTON";
            case 2:
                return "RIGHT_BUTTON";
            case 3:
                return "JUMP_LEFT_BUTTON";
            case 4:
                return "JUMP_RIGHT_BUTTON";
        }
        return "null";
    }

    @Override
    public final void pointerPressed(int x, int y, int ID) {
        // canDraw stays false while touch state changes and is set true only on paths that finish.
        // While MainCanvas.loading is set, it stays false.
        canDraw = false;
        MainCanvas.pressedFromTouch = true;
        if (!MainCanvas.loading) {
            if (disableKeysForLevelEnd) {
                canDraw = true;
                return;
            }

            // Modes 5 and 6 only react to the textual OK button. Every other mode has its own hit
            // areas.
            if (mode != 5 && mode != 6) {

                if (mode == 1) {

                    // A press only records which item is pushed. The action fires in
                    // pointerReleased, and only if the release lands inside the same rectangle.
                    if (menuSoftKeyItems[0].contains(x, y))
                        pushedSoftItem = 0;
                    else if (menuItems[0].contains(x, y)) {
                        pushedMenuItem = 0;
                        selectedMenuItem = 0;

                    } else if (menuItems[1].contains(x, y)) {
                        pushedMenuItem = 1;
                        selectedMenuItem = 1;
                    } else if (menuItems[2].contains(x, y)) {
                        pushedMenuItem = 2;
                        selectedMenuItem = 2;
                    }
                } else if (mode == 2) {
                    if (levelSuccess) {
                        if (resultMenuItems[0].contains(x, y)) {
                            pushedMenuItem = 0;
                            selectedMenuItem = 0;

                        }
                    } else {
                        if (resultMenuItems[0].contains(x, y)) {
                            pushedMenuItem = 0;
                            selectedMenuItem = 0;
                        }
                    }

                } else if (mode == 7) {
                    si.pointerPressed(x, y, ID);
                } else if (mode == 10) {
                    sa.pointerPressedWithoutTranslation(x, y);
                } else if (mode == 4) {
                    if (quitSoftKeyItems[1].contains(x, y))
                        pushedSoftQuitItem = 1;
                    else if (quitSoftKeyItems[0].contains(x, y))
                        pushedSoftQuitItem = 0;

                } else if (mode == 0) {
                    if (menuSoftKeyItems[0].contains(x, y)) {
                        // The soft key can only be pushed while the player has life left.
                        // pointerReleased applies the same check.
                        if (player.life > 0) pushedSoftItem = 0;
                    }

                    // These are separate ifs, not else-ifs, so one touch can register several
                    // buttons where the rectangles overlap.
                    if (touch_fire.contains(x, y)) {
                        addPress(0, ID);

                    }
                    if (touch_left.contains(x, y))
                        addPress(1, ID);
                    if (touch_right.contains(x, y))
                        addPress(2, ID);
                    // Jump buttons exist only when the current level is not 0. Release handling
                    // only clears them under the same condition.
                    if (Levels.currentLevel != 0) {
                        if (touch_jump_left.contains(x, y)) {
                            addPress(3, ID);
                            // Passes false when the orientation equals the value paired with this
                            // button: 1 for the left jump, 0 for the right jump.
                            if (player.getSpriteOrientation() == 1) {
                                player.chargeJumpStart(false);
                            } else
                                player.chargeJumpStart(true);
                        } else if (touch_jump_right.contains(x, y)) {
                            addPress(4, ID);
                            if (player.getSpriteOrientation() == 0) {
                                player.chargeJumpStart(false);
                            } else
                                player.chargeJumpStart(true);
                        }
                    }

                } else if (mode == 8 || mode == 9) {
                    if (premiumFeatureYesButton.contains(x, y)) {
                        pushedButton = 0;
                    }
                }
            } else if (textualOkButton.contains(x, y)) {
                okButtonPressed = true;
            }
            canDraw = true;
        }

    }

    @Override
    public final void pointerDragged(int x, int y, int ID, int cnt) {
        canDraw = false;
        if (!disableKeysForLevelEnd) {
            if (mode == 7) {
                si.pointerDragged(x, y, ID, cnt);
            } else if (mode == 10) {
                sa.pointerDraggedWithoutTranslation(x, y);
            }

            canDraw = true;
        }

    }

    @Override
    public final void pointerReleased(int x, int y, int ID, int cnt) {
        canDraw = false;
        MainCanvas.releasedFromTouch = true;
        // This runs before the disableKeysForLevelEnd check, so a tap still skips the result-text
        // animation. With resultTextTime 18 and 3 curtains, the counter jumps to 18*3-2 = 52.
        if (mode == 2 && resultTextCounter > 0 && resultTextTimeCounter != -1 && levelSuccess) {
            resultTextTimeCounter = (resultTextTime * curtainsForResultWindow.length) - 2;
        }

        if (disableKeysForLevelEnd) {
            canDraw = true;
            return;
        }

        if (mode != 5 && mode != 6) {

            if (mode == 1) {
                // Menu actions go through mc.keyReleased, so touch and key input share one
                // handler.
                if (menuSoftKeyItems[0].contains(x, y)) {
                    setMode(4);
                    SoundManager.playSfx(R.raw.dialog1);
                } else if (menuItems[0].contains(x, y)) {
                    mc.keyReleased(12);
                    SoundManager.playSfx(R.raw.dialog2);
                } else if (menuItems[1].contains(x, y)) {
                    mc.keyReleased(12);
                    SoundManager.playSfx(R.raw.dialog2);
                } else if (menuItems[2].contains(x, y)) {
                    mc.keyReleased(12);
                    SoundManager.playSfx(R.raw.dialog2);
                }
            } else if (mode == 2) {
                if (levelSuccess) {
                    if (resultMenuItems[0].contains(x, y)) {
                        mc.keyReleased(12);
                        SoundManager.playSfx(R.raw.dialog2);
                    }
                } else {
                    if (resultMenuItems[0].contains(x, y)) {
                        mc.keyReleased(12);
                        SoundManager.playSfx(R.raw.dialog2);
                    }
                }
            } else if (mode == 7) {
                si.pointerReleased(x, y, ID, cnt);
            } else if (mode == 10) {
                sa.pointerReleasedWithoutTranslation(x, y);
            } else if (mode == 4) {
                if (quitSoftKeyItems[1].contains(x, y)) {
                    mc.keyReleased(18);
                    SoundManager.playSfx(R.raw.dialog2);
                } else if (quitSoftKeyItems[0].contains(x, y)) {
                    mc.keyReleased(-7);
                    SoundManager.playSfx(R.raw.dialog1);
                }
            } else if (mode == 0) {
                if (menuSoftKeyItems[0].contains(x, y)) {
                    if (player.life > 0) {
                        mc.keyReleased(-7);
                    }
                }
                if (isButtonPressed(1) || isButtonPressed(2)) {
                    // Releasing walk is skipped during any jump phase so the jump is not cut
                    // short.
                    if (!player.chargingEnding && !player.chargingJump && !player.jumping && !player.jumpingEnding) {
                        player.releaseWalkButton();
                    }
                }

                if (isButtonPressed(3) || isButtonPressed(4)) {
                    player.chargeJumpStop();
                }

                // allowWalk is restored only when the player is neither jumping nor in a one-shot
                // animation.
                if (!player.isJumping() && !player.onceAnimating) player.allowWalk = true;

            } else if (mode == 8 || mode == 9) {
                if (premiumFeatureYesButton.contains(x, y)) {
                    selectedPremiumFeatureButton = 0;
                    mc.keyReleased(12);
                } else if (reviveNoButton.contains(x, y)) {
                    // The revive timer is dropped before the key is dispatched, so the "no" choice
                    // is handled with no timer running.
                    reviveTimer = null;
                    pushedButton = 1;
                    selectedPremiumFeatureButton = 1;
                    mc.keyReleased(12);
                }
            }
        } else if (okButtonPressed && textualOkButton.contains(x, y)) {
            mc.keyReleased(18);
            SoundManager.playSfx(R.raw.dialog2);
        }

        // Only the button held by this pointer is released. Another finger keeps its own press.
        if (isButtonPressed(0) && getIDOfPressedButton(0) == ID)
            removePress(0);

        if (isButtonPressed(1) && getIDOfPressedButton(1) == ID)
            removePress(1);

        if (isButtonPressed(2) && getIDOfPressedButton(2) == ID)
            removePress(2);

        if (Levels.currentLevel != 0) {

            if (isButtonPressed(3) && getIDOfPressedButton(3) == ID)
                removePress(3);

            if (isButtonPressed(4) && getIDOfPressedButton(4) == ID)
                removePress(4);

        }

        // Pushed highlights are reset on every release, whether or not it hit anything.
        pushedMenuItem = -1;
        pushedButton = -1;
        pushedSoftItem = -1;
        pushedSoftQuitItem = -1;
        // When the last pointer lifts, both slots are wiped so no stale press survives a missed
        // release.
        if (cnt == 1) {
            touches[0] = -1;
            touches[1] = -1;

            touchesID[0] = -1;
            touchesID[1] = -1;
        }
        canDraw = true;
    }

}
