/*
 * An integer rectangle used for hit tests, for placing images and sprites against its bounds, and
 * for sliding itself across the screen. The static CANVAS_WIDTH and CANVAS_HEIGHT must be set
 * before any constructor that takes arguments runs, because those constructors check them. A slide
 * starts with an animateXxx call, which resets all motion state and sets a target. Each later
 * updateAnimations call moves one step toward that target. Callers poll isAnimating or
 * animationEnded to find out when the slide has finished. The idle position is the resting place
 * that the on-screen and off-screen slides are measured from.
 */
package sk.minotra.zombiesnguns.util;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.zombiesnguns.Resources;

public class Rectangle {

	/**
	 * Screen size, used for the off-screen start and end points. The value -1 means unset, and
	 * checkSetting rejects it.
	 */
	public static int CANVAS_WIDTH = -1;
	public static int CANVAS_HEIGHT = -1;

	/**
	 * Speed and acceleration used by every preset slide. They are negated for leftward and upward
	 * moves, so they are expected to be non-negative.
	 */
	public static int defaultAnimVel = 0;
	public static int defaultAnimAcc = 0;

	/**
	 * One shared instance that getIntersectsRectangle fills and returns. It uses the no-argument
	 * constructor, which skips checkSetting, so it can be built at class load while the canvas
	 * size is still -1.
	 */
	private static Rectangle tmpIntersect = new Rectangle();
	/**
	 * When set, getIntersectsRectangle skips the overlap test and always computes an overlap box.
	 */
	public static boolean intersectHack = false;

	public int x = 0;
	public int y = 0;
	public int width = 0;
	public int height = 0;

	/**
	 * animating is true while a slide is in progress. animationEnded becomes true once the target
	 * is reached, and the next animate call clears it again.
	 */
	private boolean animating = false;
	private boolean animationEnded = false;
	// true ak ma podla argumentu vykonavat animaciu horizontalne false ak sa to ma vykonavat vertikalne
	private boolean animatingHorizontal = false;
	private int animateToX = 0;
	private int animateToY = 0;
	private boolean animatingLeft = false;
	private boolean animatingUp = false;
	private int animationXVel = 0;
	private int animationXAcc = 0;
	private int animationYVel = 0;
	private int animationYAcc = 0;

	/**
	 * The resting coordinates that the preset slides start from, return to, or are offset from.
	 */
	public int idlePositionX = 0;
	public int idlePositionY = 0;
	/**
	 * Records the axis of the last slide started, so animateToDefault returns along the same axis.
	 */
	private boolean returnAnimationHorizontal = false;

	/**
	 * Skips checkSetting, so it is the only constructor usable before the canvas size is known.
	 */
	public Rectangle() {
	}

	public Rectangle(int x, int y, int width, int height) {
		checkSetting();
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public Rectangle(Rectangle r) {
		checkSetting();
		copyFrom(r);
	}

	public Rectangle(Rectangle r, int offsetX, int offsetY) {
		checkSetting();
		x = r.x + offsetX;
		y = r.y + offsetY;
		width = r.width;
		height = r.height;
	}

	private static void checkSetting() {
		if (CANVAS_WIDTH == -1 || CANVAS_HEIGHT == -1) {
			throw new IllegalStateException("Musis najprv nastavit static premenne CANVAS_WIDTH a CANVAS_HEIGHT pre Rectangle!");
		}
	}

	public void copyFrom(Rectangle r) {
		x = r.x;
		y = r.y;
		width = r.width;
		height = r.height;
	}

	/**
	 * Grows this rectangle into the bounding box of both rectangles. For example, (0,0,10,10) with
	 * (5,5,10,10) becomes (0,0,15,15). The right and bottom edges are read before x and y change,
	 * because changing them would shift those edges. A null argument leaves this rectangle
	 * unchanged.
	 */
	public void intersectWith(Rectangle r) {
		if (r != null) {
			int right = Math.max(getRight(), r.getRight());
			int bottom = Math.max(getBottom(), r.getBottom());
			x = Math.min(x, r.x);
			y = Math.min(y, r.y);
			width = right - x;
			height = bottom - y;
		}
	}

	public int getRight() {
		return x + width;
	}

	public int getBottom() {
		return y + height;
	}

	public int getCenterX() {
		return x + width / 2;
	}

	public int getCenterY() {
		return y + height / 2;
	}

	/**
	 * Vrati true ak lezi bod (hlado v parametroch) vo vnutri ulohy
	 */
	public boolean contains(int x, int y) {
		// The edges count as inside: with x=0 and width=10, both 0 and 10 pass. intersects, by
		// contrast, needs a strict overlap.
		return (x >= this.x && x <= getRight() && y >= this.y && y <= getBottom());
	}

	public boolean intersects(Rectangle r) {
		// Rectangles that only touch do not intersect. For example, (0,0,10,10) and (10,0,5,5)
		// give false, because 10 > 10 fails.
		return (r != null && getBottom() > r.y && y < r.getBottom() && getRight() > r.x && x < r.getRight());
	}

	public boolean idleIntersectsWith(Rectangle r) {
		// Same test as intersects, but uses idlePositionX and idlePositionY in place of the
		// current x and y, so a rectangle in mid-slide is tested at its resting place.
		return (r != null && idlePositionY + height > r.y && idlePositionY < r.getBottom() && idlePositionX + width > r.x && idlePositionX < r.getRight());
	}

	public Rectangle getIntersectsRectangle(Rectangle r) {
		// The returned object is the shared tmpIntersect, so the next call overwrites it. Keep a
		// copy if it is needed later. Example: (0,0,10,10) with (5,5,10,10) gives (5,5,5,5). With
		// intersectHack set and disjoint inputs, the width or height comes out zero or negative.
		if (intersectHack || intersects(r)) {
			tmpIntersect.x = Math.max(x, r.x);
			tmpIntersect.y = Math.max(y, r.y);
			tmpIntersect.width = Math.min(getRight(), r.getRight()) - tmpIntersect.x;
			tmpIntersect.height = Math.min(getBottom(), r.getBottom()) - tmpIntersect.y;
			return tmpIntersect;
		}
		else {
			return null;
		}
	}

	public String toString() {
		return "" + x + ":" + y + ":" + width + ":" + height;
	}

	/**
	 * Overloads equals with a Rectangle parameter rather than overriding equals(Object), so
	 * collections that call equals(Object) do not use it.
	 */
	public boolean equals(Rectangle r) {
		return (r != null && x == r.x && y == r.y && width == r.width && height == r.height);
	}

	/**
	 * Sets all four fields to -1, an "unset" marker, not an empty rectangle at the origin.
	 */
	public void reset() {
		this.x = -1;
		this.y = -1;
		this.width = -1;
		this.height = -1;
	}

	// ================== pomocne funkcie ===============================
	/**
	 * vykresli na x-strede ulohy a y-centre ulohy  
	 */
	public void drawImageInCenter(Graphics g, int idx) {
		// The >> 1 halves the leftover space to center the image. A 100-wide rectangle holding a
		// 40-wide image draws at x+30. Draws with anchor 0.
		g.drawImage(Resources.resImgs[idx], this.x + ((this.width - Resources.resImgsW[idx]) >> 1), this.y + ((this.height - Resources.resImgsH[idx]) >> 1), 0);
	}

	/**
	 * vykresli na x-strede ulohy a y-centre ulohy s offsetom  
	 */
	public void drawImageInCenterWithOffset(Graphics g, int idx, int offsetX, int offsetY) {
		g.drawImage(Resources.resImgs[idx], this.x + ((this.width - Resources.resImgsW[idx]) >> 1) + offsetX, this.y + ((this.height - Resources.resImgsH[idx]) >> 1) + offsetY,
				0);
	}

	public void drawImageInCenterWithOffset(Graphics g, Image img, int offsetX, int offsetY) {
		g.drawImage(img, this.x + ((this.width - img.getWidth()) >> 1) + offsetX, this.y + ((this.height - img.getHeight()) >> 1) + offsetY,
				0);
	}

	/**
	 * Centers vertically only. Horizontally the image starts at the left edge plus offsetX.
	 */
	public void drawImageInTCenterWithOffset(Graphics g, int idx, int offsetX, int offsetY) {
		g.drawImage(Resources.resImgs[idx], this.x + offsetX, this.y + ((this.height - Resources.resImgsH[idx]) >> 1) + offsetY,
				0);
	}

	public void drawImageInCenter(Graphics g, Image img) {
		g.drawImage(img, this.x + ((this.width - img.getWidth()) >> 1), this.y + ((this.height - img.getHeight()) >> 1), 0);
	}

	public void drawImageInTL(Graphics g, int idx) {
		g.drawImage(Resources.resImgs[idx], this.x, this.y, 0);
	}

	public void drawImageInML(Graphics g, int idx) {
		g.drawImage(Resources.resImgs[idx], this.x, this.getCenterY() - (Resources.resImgsH[idx] >> 1), 0);
	}

	public void drawSpriteInML(Graphics g, Sprite spr, int h) {
		spr.setPosition(this.x, this.getCenterY() - (h >> 1));
		spr.paint(g);
	}

	public void drawImageInCenterBR(Graphics g, int idx) {
		// Centers the image on the bottom-right corner, so half of it hangs outside the rectangle
		// on each axis.
		g.drawImage(Resources.resImgs[idx], this.x + this.width - (Resources.resImgsW[idx] >> 1), this.y + this.height - (Resources.resImgsH[idx] >> 1),
				0);
	}

	public void drawImageInBRWithOffset(Graphics g, Image img, int offsetX, int offsetY) {
		g.drawImage(img, this.x + this.width - img.getWidth() + offsetX, this.y + this.height - img.getHeight() + offsetY, 0);
	}

	public void drawImageInCenterBL(Graphics g, int idx) {
		// Centers the image on the bottom-left corner.
		g.drawImage(Resources.resImgs[idx], this.x - (Resources.resImgsW[idx] >> 1), this.y + this.height - (Resources.resImgsH[idx] >> 1),
				0);
	}

	public void drawImageInImageBR(Graphics g, int idx, int imgidx) {
		// Places image idx centered on the bottom-right corner of image imgidx, as if imgidx were
		// drawn centered in this rectangle.
		g.drawImage(Resources.resImgs[idx], this.getCenterX() + (Resources.resImgsW[imgidx] >> 1) - (Resources.resImgsW[idx] >> 1), this.getCenterY()
				+ (Resources.resImgsH[imgidx] >> 1) - (Resources.resImgsH[idx] >> 1), 0);
	}

	public void drawImageInImageBL(Graphics g, int idx, int imgidx) {
		g.drawImage(Resources.resImgs[idx], this.getCenterX() - (Resources.resImgsW[imgidx] >> 1) - (Resources.resImgsW[idx] >> 1), this.getCenterY()
				+ (Resources.resImgsH[imgidx] >> 1) - (Resources.resImgsH[idx] >> 1), 0);
	}

	public void drawImageInLR(Graphics g, int idx) {
		// Left edge, with the image's bottom flush with the rectangle's bottom.
		g.drawImage(Resources.resImgs[idx], this.x, this.y + this.height - Resources.resImgsH[idx], 0);
	}

	public void drawImageInRBWithOffset(Graphics g, int idx, int xOffset, int yOffset) {
		g.drawImage(Resources.resImgs[idx], this.x + this.width - Resources.resImgsW[idx] + xOffset, this.y + this.height - Resources.resImgsH[idx] + yOffset,
				0);
	}

	public void drawImageWithOffset(Graphics g, int idx, int xOffset, int yOffset) {
		g.drawImage(Resources.resImgs[idx], this.x + xOffset, this.y + yOffset, 0);
	}

	public void drawSpriteInCenter(Graphics g, int idx, int frame) {
		// Moves and reframes the shared sprite in Resources, so any other user of that sprite sees
		// the new frame and position.
		Resources.resSprs[idx].setFrame(frame);
		Resources.resSprs[idx].setPosition(this.getCenterX() - (Resources.resSprsW[idx] >> 1), this.y + ((this.height - Resources.resSprsH[idx]) >> 1));
		Resources.resSprs[idx].paint(g);
	}

	public void drawSpriteInTL(Graphics g, int idx, int frame) {
		Resources.resSprs[idx].setFrame(frame);
		Resources.resSprs[idx].setPosition(this.x, this.y);
		Resources.resSprs[idx].paint(g);
	}

	/**
	 * Spriteu nastavi knoty na TL ulohy
	 */
	public void drawSpriteInTL(Graphics g,Sprite spr, int frame) {
		spr.setFrame(frame);
		spr.setPosition(this.x, this.y);
		spr.paint(g);
	}

	/**
	 * Spriteu nastavi pozicie tak, aby bol uprostred (x-ovo aj y-ovo)
	 */
	public void drawSpriteInCenter(Graphics g,Sprite spr, int frame) {
		spr.setFrame(frame);
		spr.setPosition(this.getCenterX() - (spr.getWidth() >> 1), this.y + ((this.height - spr.getHeight()) >> 1));
		spr.paint(g);
	}

	
	// ================== animacne funkcie ===============================
	public void animateToDefault() {
		// Speed and acceleration are always the negated defaults, so the return travels left or
		// up. It ends at once only when the rectangle already sits at or beyond the target on that
		// side.
		if (this.returnAnimationHorizontal) {
			this.animateHorizontalTo(this.idlePositionX, -defaultAnimVel, -defaultAnimAcc);
		}
		else {
			this.animateVerticalTo(this.idlePositionY, -defaultAnimVel, -defaultAnimAcc);
		}
	}

	public void setIdlePosition(int x, int y) {
		setIdlePositionX(x);
		setIdlePositionY(y);
	}

	/**
	 * Also moves x at once, so the rectangle sits at its idle place with no slide.
	 */
	public void setIdlePositionX(int x) {
		this.idlePositionX = x;
		this.x = x;
	}

	public void setIdlePositionY(int y) {
		this.idlePositionY = y;
		this.y = y;
	}

	
	public int getIdlePositionX(){
		return idlePositionX;
	}
	
	public int getIdlePositionY(){
		return idlePositionY;
	}
	
	public void animateFromLeftOutScreen() {
		// Starts one canvas width left of the idle X and slides right back to it.
		this.x = this.idlePositionX - CANVAS_WIDTH;
		animateHorizontalTo(this.idlePositionX, defaultAnimVel, defaultAnimAcc);
	}

	public void animateFromRightOutScreen() {
		this.x = this.idlePositionX + CANVAS_WIDTH;
		animateHorizontalTo(this.idlePositionX, -defaultAnimVel, -defaultAnimAcc);
	}

	public void animateFromDownOutScreen() {
		// Starts at the absolute bottom of the canvas, not relative to the idle Y, and slides up
		// to the idle Y.
		this.y = CANVAS_HEIGHT;
		animateVerticalTo(this.idlePositionY, -defaultAnimVel, -defaultAnimAcc);
	}

	public void animateFromUpOutScreen() {
		// Starts just above the top edge, fully hidden, and slides down.
		this.y = 0 - height;
		animateVerticalTo(this.idlePositionY, defaultAnimVel, defaultAnimAcc);
	}

	public void animateToLeftOutScreen() {
		animateHorizontalTo(this.idlePositionX - CANVAS_WIDTH, -defaultAnimVel, -defaultAnimAcc);
	}

	public void animateToRightOutScreen() {
		animateHorizontalTo(this.idlePositionX + CANVAS_WIDTH, defaultAnimVel, defaultAnimAcc);
	}

	public void animateToUpOutScreen() {
		animateVerticalTo(0 - height, -defaultAnimVel, -defaultAnimAcc);
	}

	public void animateToDownOutScreen() {
		animateVerticalTo(CANVAS_HEIGHT, defaultAnimVel, defaultAnimAcc);
	}

	public void animateHorizontalTo(int x, int vel, int acc) {
		// Reset happens first, so a slide already in progress is dropped and its target lost. The
		// direction comes from the sign of vel, not from where the target lies.
		this.resetAnimations();
		this.returnAnimationHorizontal = true;
		this.animating = true;
		this.animationEnded = false;
		this.animatingHorizontal = true;
		this.animateToX = x;
		this.animationXVel = vel;
		this.animationXAcc = acc;
		if (vel < 0) {
			this.animatingLeft = true;
		}
		else {
			this.animatingLeft = false;
		}
	}

	public void animateVerticalTo(int y, int vel, int acc) {
		this.resetAnimations();
		this.returnAnimationHorizontal = false;
		this.animating = true;
		this.animationEnded = false;
		this.animatingHorizontal = false;
		this.animateToY = y;
		this.animationYVel = vel;
		this.animationYAcc = acc;
		if (vel < 0) {
			this.animatingUp = true;
		}
		else {
			this.animatingUp = false;
		}
	}

	public boolean isAnimating() {
		return this.animating;
	}

	public boolean animationEnded() {
		return this.animationEnded;
	}

	private void resetAnimations() {
		// The call to this comes before any new target is stored, so each slide starts from a
		// blank state. It also clears returnAnimationHorizontal, and the caller sets that flag
		// again.
		this.animating = false;
		this.animationEnded = false;
		// true ak ma podla argumentu vykonavat animaciu horizontalne false ak sa to ma vykonavat vertikalne
		this.animatingHorizontal = false;
		this.animateToX = 0;
		this.animateToY = 0;
		this.animatingLeft = false;
		this.animatingUp = false;
		this.animationXVel = 0;
		this.animationXAcc = 0;
		this.animationYVel = 0;
		this.animationYAcc = 0;
		returnAnimationHorizontal = false;
	}

	/**
	 * Call once per frame. Position moves by the current velocity, then velocity grows by the
	 * acceleration. Example: x=0, target 10, vel 4, acc 2: first step x=4 and vel 6; second step
	 * x=10, which reaches the target and ends the slide.
	 */
	public void updateAnimations() {
		if (this.animating) {
			if (this.animatingHorizontal) {
				// x
				this.x += this.animationXVel;
				this.animationXVel += this.animationXAcc;
				if (this.animatingLeft) {
					// A step that overshoots is clamped to the target. This is what guarantees the
					// equality test below becomes true.
					if (this.x <= this.animateToX) {
						this.x = this.animateToX;
					}
				}
				else {
					if (this.x >= this.animateToX) {
						this.x = this.animateToX;
					}
				}
				// Ending sets animationEnded, which stays true until the next animate call.
				if (this.x == this.animateToX) {
					this.animating = false;
					this.animationEnded = true;
				}
			}
			else {
				// y
				this.y += this.animationYVel;
				this.animationYVel += this.animationYAcc;
				if (this.animatingUp) {
					if (this.y <= this.animateToY) {
						this.y = this.animateToY;
					}
				}
				else { // animatingDown
					if (this.y >= this.animateToY) {
						this.y = this.animateToY;
					}
				}
				if (this.y == this.animateToY) {
					this.animating = false;
					this.animationEnded = true;
				}
			}
		}
	}
}
