/*
 * Holds up to MAX_OBJECTS static scenery images in parallel arrays indexed by slot, where objectX
 * equal to -9999999 marks a free slot. createObject claims the highest free slot and paintObjects
 * draws each used slot shifted left by ScreenGame's scrollX. A new int array holds zeros, so
 * createObject finds no free slot until objectX has been filled with the marker.
 */
package sk.minotra.zombiesnguns;

import javax.microedition.lcdui.Graphics;

import sk.minotra.zombiesnguns.util.ArrayInt;

public class DecorObjects {

    public static int MAX_OBJECTS = 200;
    int[] objectX = new int[MAX_OBJECTS];
    int[] objectY = new int[MAX_OBJECTS];
    int[] objectWidth = new int[MAX_OBJECTS];
    int[] objectHeight = new int[MAX_OBJECTS];
    int[] objectImgIdx = new int[MAX_OBJECTS];

    /**
     * Searches from the last slot down and stops at the first free one; when every slot is taken
     * the object is silently dropped.
     */
    final void createObject(int posx, int posy, int imageID) {
        for (int i = objectX.length - 1; i >= 0; i--) {
            if (objectX[i] == -9999999) {
                objectX[i] = posx;
                objectY[i] = posy;
                objectImgIdx[i] = Resources.getResourceIdxFromEditorIdx(imageID);
                objectWidth[i] = Resources.resImgsW[objectImgIdx[i]];
                objectHeight[i] = Resources.resImgsH[objectImgIdx[i]];
                // Resource index 0 puts the marker back, so such an object is never drawn and its
                // slot stays free.
                if (objectImgIdx[i] == 0) {
                    objectX[i] = -9999999;
                }
                break;
            }
        }
    }

    public void reset() {
        // Only objectX is cleared; the other arrays keep stale values, which createObject
        // overwrites before a slot is used again.
        ArrayInt.resetArray(objectX);
    }

    public void release() {
        objectX = objectY = objectWidth = objectHeight = objectImgIdx = null;
    }

    final void paintObjects(Graphics g) {
        for (int i = objectX.length - 1; i >= 0; i--) {
            if (objectX[i] != -9999999) {
                final int posx = objectX[i] - ScreenGame.getInstance().scrollX;
                final int posy = objectY[i];
                // Drawn only when the image rectangle overlaps the screen; for example x 1000 with
                // scrollX 900 gives posx 100.
                if (posx <= MainCanvas.WIDTH && posy <= MainCanvas.HEIGHT && posx + objectWidth[i] >= 0 && posy + objectHeight[i] >= 0) {
                    g.drawImage(Resources.resImgs[objectImgIdx[i]], posx, posy, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
    }

    public static void tr(String _s) {
        System.out.println(_s);
    }
}
