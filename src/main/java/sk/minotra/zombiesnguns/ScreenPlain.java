/*
 * Minimal screen that stores its layout sizes and otherwise does almost nothing: update only calls
 * an empty repaint, the touch handlers and keyPressed are empty, and paint sets a clip and a
 * colour without drawing.
 */
package sk.minotra.zombiesnguns;

import javax.microedition.lcdui.Graphics;

import sk.minotra.zombiesnguns.screen.IScreen;
import sk.minotra.zombiesnguns.util.Keys;

public class ScreenPlain implements IScreen{

    int mode;
    long modeDelay;
    
    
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
    
    
    
    MainCanvas mc;
    
    public ScreenPlain(MainCanvas mainCanvas) {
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
        
        // The working size comes from the left-side dimensions passed in, not from
        // MainCanvas.WIDTH and HEIGHT.
        WIDTH = WIDTH_L;
        HEIGHT = HEIGHT_L;
        WIDTH2 = WIDTH_L >> 1;
        HEIGHT2 = HEIGHT_L >> 1;
        
        
    }
    
    public void afterHide() {
        
    }
    
    public void tr(String tr) {
        System.out.println(tr);
    }
    
    public void update(long lenght) {
        repaint();
    }
    
    private void keyReleased_mainMenu(int keyCode) {
        if (Keys.isActionGeneratedByKey(5, keyCode)) {
            return;
        }
    }
    
    public void keyPressed(int keyCode) {
        
    }

    public void keyReleased(int keyCode) {
        keyReleased_mainMenu(keyCode);
    }
    
    public void paint(Graphics g) {
        // The clip covers WIDTH by HEIGHT from the origin, for example 240 by 320 when beforeShow
        // received a left size of 240 by 320.
        g.setClip(0, 0, WIDTH, HEIGHT);
        g.setColor(0x000000);
        
        
    }
    
    public void repaint() {
        
    }

    public void pointerPressed(int x, int y, int ID) {
        
    }

    public void pointerDragged(int x, int y, int ID, int type) {
        
    }

    public void pointerReleased(int x, int y, int ID, int type) {
        
    }
    
}
