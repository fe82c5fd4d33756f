/*
 * Contract for a game screen: update with an elapsed delta, painting, show and hide hooks with
 * animation and size values, and pointer and key input.
 */
package sk.minotra.zombiesnguns.screen;

import javax.microedition.lcdui.Graphics;

public interface IScreen {
	public void update(long delta);
	public void paint(Graphics g);
	public void beforeShow(int anim, int transition, int width, int height,int backMenuPosition);
	public void afterHide();
	public void pointerPressed(int aX, int aY, int aID);
	public void pointerReleased(int aX, int aY, int aSwipe, int aID);
	public void pointerDragged(int aX, int aY, int aSwipe, int aID);
	public void repaint();
	public void keyPressed(int keyCode);
	public void keyReleased(int keyCode);
}
