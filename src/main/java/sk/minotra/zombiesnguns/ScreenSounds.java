/*
 * Asks the player whether to enable sound, using a prompt text and two soft-key buttons along the
 * bottom, and stores the answer in the shared sound manager. beforeShow loads sprites 0 and 1,
 * reads the prompt from text resource 0, lays out the buttons and text, and starts their slide-in
 * animations. beforeShow must run before update or paint, which use those rectangles. Pressing a
 * soft key highlights a button, and releasing it sets sound on or off and slides everything out to
 * the left. update then switches to screen 3 once button 0 has finished, and touch input is sent
 * to the canvas as key codes.
 */
package sk.minotra.zombiesnguns;

import javax.microedition.lcdui.Graphics;

import sk.minotra.zombiesnguns.screen.IScreen;
import sk.minotra.zombiesnguns.util.Keys;
import sk.minotra.zombiesnguns.util.Rectangle;

public class ScreenSounds implements IScreen {
    
    
    int mode;
    long modeDelay;
    
    char[] enableSoundsCharArr;
    /**
     * Index 0 is the bottom-right button and index 1 the bottom-left one; beforeShow replaces both
     * rectangles.
     */
    Rectangle[] menuSoftKeyItems = new Rectangle[2];
    
    private static final int ITEM_NO = 0, ITEM_YES = 1;
    
    Rectangle textArea = null;
    
    /**
     * A value of -1 means no button is highlighted; otherwise it is the index in menuSoftKeyItems
     * that is drawn with the pressed sprite.
     */
    private int pushedSoftItem = -1;
    
    
    int WIDTH_L = 0;
    int HEIGHT_L = 0;
    int WIDTH2_L = 0;
    int HEIGHT2_L = 0;
    
    int WIDTH_R = 0;
    int HEIGHT_R = 0;
    int WIDTH2_R = 0;
    int HEIGHT2_R = 0;
    
    int WIDTH = 0;
    int HEIGHT = 0;
    int WIDTH2 = 0;
    int HEIGHT2 = 0;
    
    
    boolean endingAnimation = false;
    
    
    
    MainCanvas mc;
    
    public ScreenSounds(MainCanvas mainCanvas) {
        mc = mainCanvas;
    }
    
    public void beforeShow(int fromScreen, int width_l, int height_l, int width_r, int height_r) {
        WIDTH_L = width_l;
        HEIGHT_L = height_l;
        WIDTH2_L = width_l >> 1;
        HEIGHT2_L = height_l >> 1;
        
        WIDTH_R = width_r;
        HEIGHT_R = height_r;
        WIDTH2_R = width_r >> 1;
        HEIGHT2_R = height_r >> 1;
        
        WIDTH = WIDTH_L;
        HEIGHT = HEIGHT_L;
        WIDTH2 = WIDTH_L >> 1;
        HEIGHT2 = HEIGHT_L >> 1;
        
        Resources.loadImages(new int[0]);
        Resources.loadSprites(new int[]{0, 1});
        
        try {
            
            enableSoundsCharArr = Resources.resTexts[ 0 ].getHashedString( 4 ).toCharArray();
            
        }
        catch(Throwable e){
            e.printStackTrace();
        }
    
        //menu soft keys
        menuSoftKeyItems[ 0 ] = new Rectangle(WIDTH - MainCanvas.GREEN_BUTTON_OFFSET - Resources.resSprsW[ 0 ], HEIGHT - MainCanvas.GREEN_BUTTON_OFFSET - Resources.resSprsH[ 0 ], Resources.resSprsW[ 0 ], Resources.resSprsH[ 0 ]);
        // Item 0 sits GREEN_BUTTON_OFFSET in from the bottom-right corner and item 1 the same
        // distance from the bottom-left; both use sprite 0's size. For example, width 240, offset
        // 5 and sprite width 60 put item 0 at x 175 and item 1 at x 5.
        menuSoftKeyItems[ 0 ].setIdlePosition(menuSoftKeyItems[ 0 ].x, menuSoftKeyItems[ 0 ].y);
        menuSoftKeyItems[ 1 ] = new Rectangle(MainCanvas.GREEN_BUTTON_OFFSET, HEIGHT - MainCanvas.GREEN_BUTTON_OFFSET - Resources.resSprsH[ 0 ], Resources.resSprsW[ 0 ], Resources.resSprsH[ 0 ]);
        menuSoftKeyItems[ 1 ].setIdlePosition(menuSoftKeyItems[ 1 ].x, menuSoftKeyItems[ 1 ].y);
        
        menuSoftKeyItems[ 0 ].animateFromDownOutScreen();
        menuSoftKeyItems[ 1 ].animateFromDownOutScreen();
        
        // The text box is centred horizontally on the prompt's width, is four font lines tall, and
        // starts one line above the vertical centre; for example, width 240 and text width 100
        // give x 70.
        textArea = new Rectangle(WIDTH2 - (mc.mainFont.stringWidth(enableSoundsCharArr) >> 1)  , HEIGHT2 - (mc.mainFont.getHeight()), mc.mainFont.stringWidth(enableSoundsCharArr), 4*mc.mainFont.getHeight());
        textArea.setIdlePosition(textArea.x, textArea.y);
        
        textArea.animateFromRightOutScreen();
        
        
    }
    
    public void afterHide() {
        
        Resources.freeSprites(new int[]{0, 1});
    }
    
    public void tr(String tr) {
        System.out.println(tr);
    }
    
    public void update(long lenght) {
        for (int i = 0; i < menuSoftKeyItems.length; i++) {
            menuSoftKeyItems[i].updateAnimations();
        }
        
        textArea.updateAnimations();
        
        if(endingAnimation) {
            // Only button 0's animation is checked, because keyReleased starts all three
            // slide-outs together.
            if(menuSoftKeyItems[0].animationEnded()) {
                mc.setActiveScreen(3, null);
            }
            
        }
        
        repaint();
    }
    
    public void paint(Graphics g) {
        g.setClip(0, 0, WIDTH, HEIGHT);
        //texty pomoci bitmapoveho fontu
        mc.mainFont.drawString(g, enableSoundsCharArr, textArea.getCenterX(), textArea.getCenterY() - mc.mainFont.getHeight() * 2, 80);
        
        // A pressed button is drawn from sprite 1 and an unpressed one from sprite 0; item 0 uses
        // frame 2 and item 1 uses frame 3.
        if (pushedSoftItem == 0) {
            Resources.resSprs[ 1 ].setFrame(2);
            Resources.resSprs[ 1 ].setPosition(menuSoftKeyItems[ 0 ].x, menuSoftKeyItems[ 0 ].y);
            Resources.resSprs[ 1 ].paint(g);
        } else {
            Resources.resSprs[ 0 ].setFrame(2);
            Resources.resSprs[ 0 ].setPosition(menuSoftKeyItems[ 0 ].x, menuSoftKeyItems[ 0 ].y);
            Resources.resSprs[ 0 ].paint(g);
        }

        if (pushedSoftItem == 1) {
            Resources.resSprs[ 1 ].setFrame(3);
            Resources.resSprs[ 1 ].setPosition(menuSoftKeyItems[ 1 ].x, menuSoftKeyItems[ 1 ].y);
            Resources.resSprs[ 1 ].paint(g);
        } else {
            Resources.resSprs[ 0 ].setFrame(3);
            Resources.resSprs[ 0 ].setPosition(menuSoftKeyItems[ 1 ].x, menuSoftKeyItems[ 1 ].y);
            Resources.resSprs[ 0 ].paint(g);
        }
        
    }
        
    public void repaint() {
        
    }
    
    public void keyPressed(int keyCode) {
        // The left soft key highlights item 1 (ITEM_YES) and the right one item 0 (ITEM_NO),
        // matching the bottom-left and bottom-right buttons.
        if (Keys.isFKLeft(keyCode)) {
            pushedSoftItem = ITEM_YES;
        }
        if (Keys.isFKRight(keyCode)) {
            pushedSoftItem = ITEM_NO;
        }
    }
    
    public void keyReleased(int keyCode) {
        if (Keys.isFKRight(keyCode)) {
            MainCanvas.soundManager.SetSoundOn(false);
            menuSoftKeyItems[1].animateToLeftOutScreen();
            menuSoftKeyItems[0].animateToLeftOutScreen();
            textArea.animateToLeftOutScreen();
            endingAnimation = true;
        }
        
        if (Keys.isFKLeft(keyCode)) {
            MainCanvas.soundManager.SetSoundOn(true);
            menuSoftKeyItems[1].animateToLeftOutScreen();
            menuSoftKeyItems[0].animateToLeftOutScreen();
            textArea.animateToLeftOutScreen();
            endingAnimation = true;
        }
        
        // Cleared on every release, including keys that trigger nothing, so any key release
        // removes the highlight.
        pushedSoftItem = -1;
    }
    
    public void pointerPressed(int x, int y, int ID) {
        MainCanvas.pressedFromTouch = true;
        // Touches are passed to mc.keyPressed as key codes: -7 for item 0 and 18 for item 1.
        if (menuSoftKeyItems[0].contains(x,y)) {
            tr("pressed");
            mc.keyPressed(-7);
            
        } else if (menuSoftKeyItems[1].contains(x,y)) {
            mc.keyPressed(18);
        }
    }
    
    public void pointerDragged(int x, int y, int ID, int type) {
        
    }
    
    public void pointerReleased(int x, int y, int ID, int type) {
        MainCanvas.releasedFromTouch = true;
        // Releases whichever of the two key codes Keys still reports as held, pairing with the
        // earlier touch press; nothing happens if neither is held.
        if (Keys.isKeyPressed(-7)) {
            tr("released");
            mc.keyReleased(-7);
        } else if (Keys.isKeyPressed(18)) {
            mc.keyReleased(18);
            }
    }
}
