/*
 * Shows the splash logo (image 1) sliding in from the right, does the one-time startup loading,
 * and then hands off to screen 0. beforeShow loads the image, builds a full-screen rectangle and
 * starts its slide-in. update advances the animation and calls fireTimer once the slide-in has
 * ended, once per show, guarded by doLoading and loadingRunning. fireTimer starts the slide-out,
 * picks the language, loads text, shop and achievements, and parks the shared selector. Later
 * updates finish the slide-out and switch to screen 0, and afterHide frees image 1.
 */
package sk.minotra.zombiesnguns;

import java.util.Locale;

import javax.microedition.lcdui.Graphics;

import sk.minotra.zombiesnguns.screen.IScreen;
import sk.minotra.zombiesnguns.util.Rectangle;

public class ScreenLogos implements IScreen, TimerDelegate {

    int mode;
    long modeDelay;
    Rectangle logoRect = null;
    
    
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
    
    
    /**
     * Set in beforeShow and cleared after the first fireTimer call, so loading runs once each time
     * the screen is shown.
     */
    boolean doLoading = true;
    boolean endAnimating = false;
    /**
     * True only while fireTimer runs, so paint draws the loading overlay only for paint calls made
     * during loading.
     */
    private boolean loading = false;
    boolean loadingRunning = false;
    
    MainCanvas mc;
    
    private static String[] langCodes = {
        "en",
        "fr",
        "sk",
        "de",
        "es",
        "pt"
    };
    
    
    public ScreenLogos(MainCanvas mainCanvas) {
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
        
        WIDTH = MainCanvas.WIDTH;
        HEIGHT = MainCanvas.HEIGHT;
        WIDTH2 = WIDTH >> 1;
        HEIGHT2 = HEIGHT >> 1;
        
        Resources.loadImages(new int[]{ 1 });
        // The rectangle takes the canvas-wide MainCanvas size, not the width and height arguments.
        logoRect = new Rectangle(0, 0, WIDTH, HEIGHT);
        logoRect.setIdlePosition(logoRect.x, logoRect.y);
        logoRect.animateFromRightOutScreen();
        doLoading = true;
    }
    
    public void afterHide() {
        Resources.freeImages(new int[]{ 1 });
    }
    
    public void tr(String tr) {
        System.out.println(tr);
    }
    
    public void update(long lenght) {
        if (logoRect != null) {
            logoRect.updateAnimations();
            // Loading waits until the slide-in has finished, and clearing doLoading afterwards
            // keeps later frames from loading again.
            if (doLoading && !loadingRunning && logoRect.animationEnded()) {
                fireTimer(0);
                doLoading = false;
            }
            // endAnimating is set by fireTimer, so this switch waits for the slide-out that
            // fireTimer started.
            if(endAnimating && logoRect.animationEnded()) {
                mc.setActiveScreen(0, null);
            }
        }
        repaint();
    }
    
    public void keyPressed(int keyCode) {
        
    }

    public void keyReleased(int keyCode) {
        
    }
    
    public void paint(Graphics g) {
        if (logoRect != null && Resources.resImgs[1] != null) {
            logoRect.drawImageInCenter(g, 1);
        }
        if(loading) {
            mc.paintLoading(g);
        }
    }
    
    public void repaint() {
        
    }

    public void pointerPressed(int x, int y, int ID) {
        MainCanvas.pressedFromTouch = true;
    }

    public void pointerDragged(int x, int y, int ID, int type) {
    }

    public void pointerReleased(int x, int y, int ID, int type) {
        MainCanvas.releasedFromTouch = true;
    }

    public void fireTimer(int tag) {
        loadingRunning = true;
        logoRect.animateToLeftOutScreen();
        endAnimating = true;
        loading = true;
        mc.repaintLoading();
        
        //init locale
        //choose lang
        String lang = "en";
        
        // Falls back to "en" when the default locale's language is not in langCodes: a language of
        // "de" matches and gives "de", while "it" stays "en".
        for (String langCode : langCodes) {
            if (Locale.getDefault().getLanguage().equalsIgnoreCase(langCode)) {
                lang = langCode;
            }
        }
        
        if (!"".equalsIgnoreCase("")) {
            lang = "";
        }
        
        Resources.initLangDirs(lang);

        mc.repaintLoading();
        mc.repaintLoading();
        mc.repaintLoading();
        
        Resources.loadText(0);
        MainCanvas.getInstance().initShopController();
        MainCanvas.getInstance().initAchievements();

        mc.repaintLoading();
        
        logoRect.animateToLeftOutScreen();
        endAnimating = true;

        //DDA 
        MainCanvas.selector.unPush();
        // Targets one and a half screen widths across at the vertical centre, for example x 720 on
        // a 480-wide screen, so the selector glides off to the right.
        MainCanvas.selector.moveOnDDAto(WIDTH + WIDTH2, HEIGHT2);
        
        loading = false;
        loadingRunning = false;
    }
    
}
