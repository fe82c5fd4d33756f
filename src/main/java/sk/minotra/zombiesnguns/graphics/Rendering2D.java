/*
 * Paints resizable panels by repeating skin pieces inside a Rectangle on a MIDP Graphics context.
 * The Sprite-based methods treat frames as slots of a three-piece strip (frames 0, 1, 2) or a
 * nine-piece grid (frames 0 to 8). Caps and corners are painted once, while edges and centre
 * repeat in steps of one frame size. Each repeated run is clipped to the overlap of the caller's
 * clip and that run's band, so a last partial tile cannot spill onto a corner. The Image-based
 * methods repeat one image. Every method leaves the clip as it found it, but the Sprite methods
 * leave the sprite's frame and position changed, and the static scratch rectangles are overwritten
 * on every call.
 */
package sk.minotra.zombiesnguns.graphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.zombiesnguns.util.Rectangle;

public class Rendering2D
{
	/**
	 * Scratch rectangles used only by paintImageFromSkin3H: the saved caller clip, the
	 * middle-strip band and their overlap. tmpIntersect3H is replaced by whatever
	 * getIntersectsRectangle returns, including null.
	 */
	private static Rectangle tmpClip3H=new Rectangle();
	private static Rectangle tmpR3H=new Rectangle();
	private static Rectangle tmpIntersect3H=new Rectangle();
	
	/**
	 * Scratch rectangles shared by the six nine-piece methods. tmpClip holds the caller's clip for
	 * the whole call, while tmpR is reused in turn for the edge, side and centre bands.
	 */
	private static Rectangle tmpClip=new Rectangle();
	private static Rectangle tmpR=new Rectangle();
	private static Rectangle tmpIntersect=new Rectangle();
	
	/**
	 * Paints a horizontal three-piece bar: frame 0 as the left cap at rect.x, frame 1 repeated
	 * between the caps, and frame 2 as the right cap ending at rect's right edge. The bar is one
	 * frame tall whatever rect.height is.
	 */
	public static void paintImageFromSkin3H(Graphics g,Sprite skin,Rectangle rect)
	{
		int skinW=skin.getWidth();
		
		skin.setFrame(1);
		
		// With rect.x=10, width 100 and 16-pixel frames, from=26 and to=94. Tiles land at 26, 42,
		// 58, 74 and 90, and the strip clip cuts the last one at 94, where the right cap starts.
		int from=rect.x+skin.getWidth();
		int to=rect.getRight()-skin.getWidth();
		
		tmpClip3H.x=g.getClipX();
		tmpClip3H.y=g.getClipY();
		tmpClip3H.width=g.getClipWidth();
		tmpClip3H.height=g.getClipHeight();
		
		tmpR3H.x=from;
		tmpR3H.y=rect.y;
		tmpR3H.width=to-from;
		tmpR3H.height=skin.getHeight();
		
		tmpIntersect3H=tmpClip3H.getIntersectsRectangle(tmpR3H);
		
		// If the middle strip misses the clip, only the caps are drawn.
		if(tmpIntersect3H!=null)
		{
		
		// Narrowing the clip to the strip keeps the middle tiles out of the cap areas.
		g.setClip(tmpIntersect3H.x,tmpIntersect3H.y,tmpIntersect3H.width,tmpIntersect3H.height);
		for(int i = from; i < to; i+=skinW)
		{
			skin.setPosition(i, rect.y);
			skin.paint(g);
		}
		}
		// The caps lie outside the strip clip, so the caller's own clip must be back before they
		// are painted.
		g.setClip(tmpClip3H.x, tmpClip3H.y, tmpClip3H.width, tmpClip3H.height);
		
		skin.setFrame(0);
		skin.setPosition(rect.x, rect.y);
		skin.paint(g);
		
		skin.setFrame(2);
		// The right cap is anchored to the right edge, so when rect is narrower than two frames
		// the two caps overlap.
		skin.setPosition(rect.getRight()-skin.getWidth(), rect.y);
		skin.paint(g);
					
		g.setClip(tmpClip3H.x, tmpClip3H.y, tmpClip3H.width, tmpClip3H.height);
	}
	
	/**
	 * Vertical counterpart of paintImageFromSkin3H: frame 0 at the top, frame 1 repeated downward,
	 * and frame 2 ending at rect's bottom, in a column one frame wide. Unlike the horizontal
	 * version, it builds new Rectangles for the clip, band and overlap on each call instead of
	 * using the static scratch fields.
	 */
	public static void paintImageFromSkin3V(Graphics g,Sprite skin,Rectangle rect)
	{
		int skinH=skin.getHeight();
		
		skin.setFrame(1);
		
		int from=rect.y+skin.getHeight();
		int to=rect.getBottom()-skin.getHeight();
		
		Rectangle clip=new Rectangle(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());		
		Rectangle r=new Rectangle(rect.x, from, skin.getWidth(), to - from);
		Rectangle intersect=clip.getIntersectsRectangle(r);
		
		if(intersect!=null)
		{
		
		g.setClip(intersect.x, intersect.y, intersect.width, intersect.height);
		for(int i = from; i < to; i+=skinH)
		{
			skin.setPosition(rect.x, i);
			skin.paint(g);
		}
		}
		// Restoring the caller's clip here lets the end caps paint outside the middle band.
		g.setClip(clip.x, clip.y, clip.width, clip.height);
		
		skin.setFrame(0);
		skin.setPosition(rect.x, rect.y);
		skin.paint(g);
		
		skin.setFrame(2);
		skin.setPosition(rect.x, rect.getBottom()-skin.getHeight());
		skin.paint(g);
		
		g.setClip(clip.x, clip.y, clip.width, clip.height);
	}
	
	/**
	 * Repeats one Image in a single row across rect, limited to the overlap of rect and the
	 * current clip. It returns without drawing when they do not overlap.
	 */
	public static void paintImageFromSkin1H(Graphics g,Image skin,Rectangle rect)
	{
		int skinW=skin.getWidth();
			
		Rectangle clip=new Rectangle(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
		Rectangle intersect=clip.getIntersectsRectangle(rect);
		
		if(intersect==null)
			return;										
		
		g.setClip(intersect.x, intersect.y, intersect.width, intersect.height);			
		// Tiles stay aligned to rect.x even when the clip starts further right, and those whose
		// right edge falls before intersect.x are skipped. Example: with rect.x=0, a 20-pixel
		// image and a clip starting at x=50, i=0 and i=20 are skipped and i=40 is drawn, which the
		// clip trims to 50..60. Each tile is placed at the overlap's top.
		for(int i = rect.x, to=intersect.getRight(); i < to; i+=skinW)			
			if(i + skinW >= intersect.x)
				g.drawImage(skin, i, intersect.y, Graphics.LEFT | Graphics.TOP);
		g.setClip(clip.x, clip.y, clip.width, clip.height);
	}
	
	/**
	 * Repeats one Image downward in a single column at the overlap's left edge, stepping by the
	 * image height until the overlap's bottom. Nothing is drawn when rect misses the clip.
	 */
	public static void paintImageFromSkin1V(Graphics g,Image skin,Rectangle rect)
	{
		int skinH=skin.getHeight();
		
		Rectangle clip=new Rectangle(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
		Rectangle intersect=clip.getIntersectsRectangle(rect);
		
		if(intersect==null)
			return;										
		
		g.setClip(intersect.x, intersect.y, intersect.width, intersect.height);			
		// The column starts at the clipped top rather than at rect.y, so no tile is skipped here.
		for(int i = intersect.y, to=intersect.getBottom(); i < to; i+=skinH)			
			g.drawImage(skin, intersect.x, i, Graphics.LEFT | Graphics.TOP);
		g.setClip(clip.x, clip.y, clip.width, clip.height);
	}
	
	/**
	 * Draws a nine-piece frame in row-major order: frames 0,1,2 are the top row, 3,4,5 the middle
	 * row and 6,7,8 the bottom row. Edges and centre are tiled, corners are drawn once. A missing
	 * overlap at any stage skips only that stage.
	 */
	public static void paintImageFromSkin3HV(Graphics g,Sprite skin,Rectangle rect)
	{
		// All frames of a Sprite share one size, so skinW and skinH are the border thickness on
		// every side.
		int skinW=skin.getWidth();
		int skinH=skin.getHeight();
		
		// For rect (0,0,100,60) and 16x16 frames: fromX=16, toX=84, fromY=16 and toY=44. These
		// bound the inner area, and toX and toY are also where the right and bottom pieces start.
		int fromX=rect.x+skinW;
		int fromY=rect.y+skinH;
		int toX=rect.getRight()-skinW;
		int toY=rect.getBottom()-skinH;
		
		tmpClip.x=g.getClipX();
		tmpClip.y=g.getClipY();
		tmpClip.width=g.getClipWidth();
		tmpClip.height=g.getClipHeight();
			
		// The band for the top and bottom edges is the columns between the corners over the full
		// height, so both edges share one clip.
		tmpR.x=fromX;
		tmpR.y=rect.y;
		tmpR.width=rect.width-2*skinW;
		tmpR.height=rect.height;
		
		tmpIntersect=tmpClip.getIntersectsRectangle(tmpR);
		
		if(tmpIntersect!=null)
		{
		
		//tasim
		g.setClip(tmpIntersect.x, tmpIntersect.y, tmpIntersect.width, tmpIntersect.height);			
		// In the example, top and bottom tiles go at x=16, 32, 48, 64 and 80, and the band trims
		// the last one at 84.
		for(int x=fromX;x < toX; x+= skinW)
		{
			skin.setFrame(1);
			skin.setPosition(x,rect.y);
			skin.paint(g);
			
			skin.setFrame(7);
			skin.setPosition(x,toY);
			skin.paint(g);
		}
		}
			
		// The band for the side edges is the rows between the corners across the full width.
		tmpR.x=rect.x;
		tmpR.y=fromY;
		tmpR.width=rect.width;
		tmpR.height=rect.height-2*skinH;
		
		tmpIntersect=tmpClip.getIntersectsRectangle(tmpR);
		
		if(tmpIntersect!=null)
		{
		
		//tasim
		g.setClip(tmpIntersect.x, tmpIntersect.y, tmpIntersect.width, tmpIntersect.height);			
		// In the example, side tiles go at y=16 and 32, and the second is cut at 44 by the band.
		for(int y=fromY;y<toY;y+=skinH)
		{
			skin.setFrame(3);
			skin.setPosition(rect.x,y);
			skin.paint(g);
			
			skin.setFrame(5);
			skin.setPosition(toX,y);
			skin.paint(g);
		}
		}
		
		//tasim - rohy
		g.setClip(tmpClip.x, tmpClip.y, tmpClip.width, tmpClip.height);
			
		skin.setFrame(0);
		skin.setPosition(rect.x, rect.y);
		skin.paint(g);
		
		skin.setFrame(2);
		skin.setPosition(rect.getRight()-skinW, rect.y);
		skin.paint(g);
		
		skin.setFrame(6);
		skin.setPosition(rect.x, rect.getBottom()-skinH);
		skin.paint(g);
		
		skin.setFrame(8);
		skin.setPosition(rect.getRight()-skinW, rect.getBottom()-skinH);
		skin.paint(g);
		
		//tasim - stred okna
		tmpR.x=rect.x+skinW;
		// The centre band is the inner area, so fill tiles cannot cover the border already
		// painted.
		tmpR.y=rect.y+skinH;
		tmpR.width=rect.width-2*skinW;
		tmpR.height=rect.height-2*skinH;
		
		tmpIntersect=tmpClip.getIntersectsRectangle(tmpR);
		
		// An early return still leaves the caller's clip in place, because it was restored before
		// the corners.
		if(tmpIntersect==null)
			return;	
				
		g.setClip(tmpIntersect.x, tmpIntersect.y, tmpIntersect.width, tmpIntersect.height);
				
		// The centre grid starts at the inner top-left corner, and its last row and column are
		// trimmed by the centre clip. In the example, rows fall at y=16 and 32 and columns at x=16
		// through 80.
		for(int x=rect.x+skinW;x<toX; x+= skinW)
		{
			for(int y=rect.y+skinH;y<toY;y+=skinH)
			{
				skin.setFrame(4);
				skin.setPosition(x,y);
				skin.paint(g);
			}
		}
		
		g.setClip(tmpClip.x, tmpClip.y, tmpClip.width, tmpClip.height);
	}
	
	/**
	 * Same layout and order as paintImageFromSkin3HV, but each slot has its own Sprite, still
	 * selected by that slot's frame index. Each sprite therefore needs at least index+1 frames, or
	 * setFrame throws, so skinBR needs nine. Only skinTL's frame size is read; it sets the border
	 * and step for all nine.
	 */
	public static void paintImageFromSkin3HVMixed(Graphics g,Sprite skinTL,Sprite skinTM,Sprite skinTR,Sprite skinML,Sprite skinMM,Sprite skinMR,Sprite skinBL,Sprite skinBM,Sprite skinBR,Rectangle rect)
	{
		int skinW=skinTL.getWidth();
		int skinH=skinTL.getHeight();
		
		int fromX=rect.x+skinW;
		int fromY=rect.y+skinH;
		int toX=rect.getRight()-skinW;
		int toY=rect.getBottom()-skinH;
		
		tmpClip.x=g.getClipX();
		tmpClip.y=g.getClipY();
		tmpClip.width=g.getClipWidth();
		tmpClip.height=g.getClipHeight();
			
		tmpR.x=fromX;
		tmpR.y=rect.y;
		tmpR.width=rect.width-2*skinW;
		tmpR.height=rect.height;
		
		tmpIntersect=tmpClip.getIntersectsRectangle(tmpR);
		
		if(tmpIntersect!=null)
		{
		
		//tasim
		g.setClip(tmpIntersect.x, tmpIntersect.y, tmpIntersect.width, tmpIntersect.height);			
		for(int x=fromX;x < toX; x+= skinW)
		{
			skinTM.setFrame(1);
			skinTM.setPosition(x,rect.y);
			skinTM.paint(g);
			
			skinBM.setFrame(7);
			skinBM.setPosition(x,toY);
			skinBM.paint(g);
		}
		}
			
		tmpR.x=rect.x;
		tmpR.y=fromY;
		tmpR.width=rect.width;
		tmpR.height=rect.height-2*skinH;
		
		tmpIntersect=tmpClip.getIntersectsRectangle(tmpR);
		
		if(tmpIntersect!=null)
		{
		
		//tasim
		g.setClip(tmpIntersect.x, tmpIntersect.y, tmpIntersect.width, tmpIntersect.height);			
		for(int y=fromY;y<toY;y+=skinH)
		{
			skinML.setFrame(3);
			skinML.setPosition(rect.x,y);
			skinML.paint(g);
			
			skinMR.setFrame(5);
			skinMR.setPosition(toX,y);
			skinMR.paint(g);
		}
		}
		
		//tasim - rohy
		g.setClip(tmpClip.x, tmpClip.y, tmpClip.width, tmpClip.height);
			
		skinTL.setFrame(0);
		skinTL.setPosition(rect.x, rect.y);
		skinTL.paint(g);
		
		skinTR.setFrame(2);
		skinTR.setPosition(rect.getRight()-skinW, rect.y);
		skinTR.paint(g);
		
		skinBL.setFrame(6);
		skinBL.setPosition(rect.x, rect.getBottom()-skinH);
		skinBL.paint(g);
		
		skinBR.setFrame(8);
		skinBR.setPosition(rect.getRight()-skinW, rect.getBottom()-skinH);
		skinBR.paint(g);
		
		//tasim - stred okna
		tmpR.x=rect.x+skinW;
		tmpR.y=rect.y+skinH;
		tmpR.width=rect.width-2*skinW;
		tmpR.height=rect.height-2*skinH;
		
		tmpIntersect=tmpClip.getIntersectsRectangle(tmpR);
		
		if(tmpIntersect==null)
			return;	
				
		g.setClip(tmpIntersect.x, tmpIntersect.y, tmpIntersect.width, tmpIntersect.height);
				
		for(int x=rect.x+skinW;x<toX; x+= skinW)
		{
			for(int y=rect.y+skinH;y<toY;y+=skinH)
			{
				skinMM.setFrame(4);
				skinMM.setPosition(x,y);
				skinMM.paint(g);
			}
		}
		
		g.setClip(tmpClip.x, tmpClip.y, tmpClip.width, tmpClip.height);
	}
	
	/**
	 * Repeats one Image in a grid over rect, drawing only where rect overlaps the current clip. It
	 * returns early without drawing when there is no overlap.
	 */
	public static void paintImageFromSkin1HV(Graphics g,Image skin,Rectangle rect)
	{
		int skinW=skin.getWidth();
		int skinH=skin.getHeight();
			
		Rectangle clip=new Rectangle(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
		Rectangle intersect=clip.getIntersectsRectangle(rect);
		
		if(intersect==null)
			return;										
		
		g.setClip(intersect.x, intersect.y, intersect.width, intersect.height);
		
		int fromX=rect.x;
		int fromY=rect.y;
		// The loops end at the overlap's right and bottom but start at rect's corner, so the
		// pattern stays anchored to rect while the clip moves.
		int toX=intersect.getRight();
		int toY=intersect.getBottom();		
		
		// Tiles ending before the overlap's left or top are skipped. Example: with rect at (0,0),
		// a 20x20 image and a clip from (50,30), the first drawn row is y=20 because 40>=30, and
		// the first drawn column is x=40 because 60>=50.
		for(int y=fromY;y<toY;y+=skinH,fromX=rect.x)			
			for(int x=fromX;x < toX; x+=skinW)	
				if(x + skinW >= intersect.x && y + skinH >= intersect.y)
					g.drawImage(skin, x, y, Graphics.LEFT | Graphics.TOP);
		g.setClip(clip.x, clip.y, clip.width, clip.height);
	}
	
	/**
	 * Nine-piece frame that is open at the bottom. The bottom edge row uses centre frame 4, and
	 * the bottom corners use side frames 3 and 5, so the sides and fill run to the lower edge with
	 * no bottom border.
	 */
	public static void paintImageFromSkin3HVNoBottom(Graphics g,Sprite skin,Rectangle rect)
	{
		int skinW=skin.getWidth();
		int skinH=skin.getHeight();
		
		int fromX=rect.x+skinW;
		int fromY=rect.y+skinH;
		int toX=rect.getRight()-skinW;
		int toY=rect.getBottom()-skinH;
		
		tmpClip.x=g.getClipX();
		tmpClip.y=g.getClipY();
		tmpClip.width=g.getClipWidth();
		tmpClip.height=g.getClipHeight();
			
		tmpR.x=fromX;
		tmpR.y=rect.y;
		tmpR.width=rect.width-2*skinW;
		tmpR.height=rect.height;
				
		tmpIntersect=tmpClip.getIntersectsRectangle(tmpR);
		
		if(tmpIntersect!=null)
		{
		
		//tasim
		g.setClip(tmpIntersect.x, tmpIntersect.y, tmpIntersect.width, tmpIntersect.height);			
		for(int x=fromX;x < toX; x+= skinW)
		{
			skin.setFrame(1);
			skin.setPosition(x,rect.y);
			skin.paint(g);
			
			// Centre frame 4 replaces bottom edge frame 7 in the last row between the corners.
			skin.setFrame(4);
			skin.setPosition(x,toY);
			skin.paint(g);
		}
		}
			
		tmpR.x=rect.x;
		tmpR.y=fromY;
		tmpR.width=rect.width;
		tmpR.height=rect.height-2*skinH;
		
		tmpIntersect=tmpClip.getIntersectsRectangle(tmpR);
		
		if(tmpIntersect!=null)
		{
		
		//tasim
		g.setClip(tmpIntersect.x, tmpIntersect.y, tmpIntersect.width, tmpIntersect.height);			
		for(int y=fromY;y<toY;y+=skinH)
		{
			skin.setFrame(3);
			skin.setPosition(rect.x,y);
			skin.paint(g);
			
			skin.setFrame(5);
			skin.setPosition(toX,y);
			skin.paint(g);
		}
		}
		
		//tasim - rohy
		g.setClip(tmpClip.x, tmpClip.y, tmpClip.width, tmpClip.height);
			
		skin.setFrame(0);
		skin.setPosition(rect.x, rect.y);
		skin.paint(g);
		
		skin.setFrame(2);
		skin.setPosition(rect.getRight()-skinW, rect.y);
		skin.paint(g);
		
		// Side frames 3 and 5 stand in for corner frames 6 and 8, continuing the side borders to
		// the bottom.
		skin.setFrame(3);
		skin.setPosition(rect.x, rect.getBottom()-skinH);
		skin.paint(g);
		
		skin.setFrame(5);
		skin.setPosition(rect.getRight()-skinW, rect.getBottom()-skinH);
		skin.paint(g);
		
		//tasim - stred okna
		tmpR.x=rect.x+skinW;
		tmpR.y=rect.y+skinH;
		tmpR.width=rect.width-2*skinW;
		tmpR.height=rect.height-2*skinH;
		
		tmpIntersect=tmpClip.getIntersectsRectangle(tmpR);
		
		if(tmpIntersect==null)
			return;	
				
		g.setClip(tmpIntersect.x, tmpIntersect.y, tmpIntersect.width, tmpIntersect.height);
				
		for(int x=rect.x+skinW;x<toX; x+= skinW)
		{
			for(int y=rect.y+skinH;y<toY;y+=skinH)
			{
				skin.setFrame(4);
				skin.setPosition(x,y);
				skin.paint(g);
			}
		}
		
		g.setClip(tmpClip.x, tmpClip.y, tmpClip.width, tmpClip.height);
	}
	
	/**
	 * Nine-piece frame that is open at the top. The top edge row uses centre frame 4, and the top
	 * corners use side frames 3 and 5, so the sides and fill reach rect.y with no top border.
	 */
	public static void paintImageFromSkin3HVNoTop(Graphics g,Sprite skin,Rectangle rect)
	{
		int skinW=skin.getWidth();
		int skinH=skin.getHeight();
		
		int fromX=rect.x+skinW;
		int fromY=rect.y+skinH;
		int toX=rect.getRight()-skinW;
		int toY=rect.getBottom()-skinH;
		
		tmpClip.x=g.getClipX();
		tmpClip.y=g.getClipY();
		tmpClip.width=g.getClipWidth();
		tmpClip.height=g.getClipHeight();
			
		tmpR.x=fromX;
		tmpR.y=rect.y;
		tmpR.width=rect.width-2*skinW;
		tmpR.height=rect.height;
				
		tmpIntersect=tmpClip.getIntersectsRectangle(tmpR);
		
		if(tmpIntersect!=null)
		{
		
		//tasim
		g.setClip(tmpIntersect.x, tmpIntersect.y, tmpIntersect.width, tmpIntersect.height);			
		for(int x=fromX;x < toX; x+= skinW)
		{
			// Centre frame 4 replaces top edge frame 1 in the first row between the corners.
			skin.setFrame(4);
			skin.setPosition(x,rect.y);
			skin.paint(g);
			
			skin.setFrame(7);
			skin.setPosition(x,toY);
			skin.paint(g);
		}
		}
			
		tmpR.x=rect.x;
		tmpR.y=fromY;
		tmpR.width=rect.width;
		tmpR.height=rect.height-2*skinH;
		
		tmpIntersect=tmpClip.getIntersectsRectangle(tmpR);
		
		if(tmpIntersect!=null)
		{
		
		//tasim
		g.setClip(tmpIntersect.x, tmpIntersect.y, tmpIntersect.width, tmpIntersect.height);			
		for(int y=fromY;y<toY;y+=skinH)
		{
			skin.setFrame(3);
			skin.setPosition(rect.x,y);
			skin.paint(g);
			
			skin.setFrame(5);
			skin.setPosition(toX,y);
			skin.paint(g);
		}
		}
		
		//tasim - rohy
		g.setClip(tmpClip.x, tmpClip.y, tmpClip.width, tmpClip.height);
			
		// Side frames 3 and 5 take the top corner slots in place of frames 0 and 2.
		skin.setFrame(3);
		skin.setPosition(rect.x, rect.y);
		skin.paint(g);
		
		skin.setFrame(5);
		skin.setPosition(rect.getRight()-skinW, rect.y);
		skin.paint(g);
		
		skin.setFrame(6);
		skin.setPosition(rect.x, rect.getBottom()-skinH);
		skin.paint(g);
		
		skin.setFrame(8);
		skin.setPosition(rect.getRight()-skinW, rect.getBottom()-skinH);
		skin.paint(g);
		
		//tasim - stred okna
		tmpR.x=rect.x+skinW;
		tmpR.y=rect.y+skinH;
		tmpR.width=rect.width-2*skinW;
		tmpR.height=rect.height-2*skinH;
		
		tmpIntersect=tmpClip.getIntersectsRectangle(tmpR);
		
		if(tmpIntersect==null)
			return;	
				
		g.setClip(tmpIntersect.x, tmpIntersect.y, tmpIntersect.width, tmpIntersect.height);
				
		for(int x=rect.x+skinW;x<toX; x+= skinW)
		{
			for(int y=rect.y+skinH;y<toY;y+=skinH)
			{
				skin.setFrame(4);
				skin.setPosition(x,y);
				skin.paint(g);
			}
		}
		
		g.setClip(tmpClip.x, tmpClip.y, tmpClip.width, tmpClip.height);
	}
	
	/**
	 * Nine-piece frame that is open on the right. The right column uses centre frame 4, and the
	 * right corners use edge frames 1 and 7, so the top and bottom edges run to the right border.
	 */
	public static void paintImageFromSkin3HVNoRight(Graphics g,Sprite skin,Rectangle rect)
	{
		int skinW=skin.getWidth();
		int skinH=skin.getHeight();
		
		int fromX=rect.x+skinW;
		int fromY=rect.y+skinH;
		int toX=rect.getRight()-skinW;
		int toY=rect.getBottom()-skinH;
		
		tmpClip.x=g.getClipX();
		tmpClip.y=g.getClipY();
		tmpClip.width=g.getClipWidth();
		tmpClip.height=g.getClipHeight();
			
		tmpR.x=fromX;
		tmpR.y=rect.y;
		tmpR.width=rect.width-2*skinW;
		tmpR.height=rect.height;
			
		tmpIntersect=tmpClip.getIntersectsRectangle(tmpR);
		
		if(tmpIntersect!=null)
		{
		
		//tasim
		g.setClip(tmpIntersect.x, tmpIntersect.y, tmpIntersect.width, tmpIntersect.height);			
		for(int x=fromX;x < toX; x+= skinW)
		{
			skin.setFrame(1);
			skin.setPosition(x,rect.y);
			skin.paint(g);
			
			skin.setFrame(7);
			skin.setPosition(x,toY);
			skin.paint(g);
		}
		}
			
		tmpR.x=rect.x;
		tmpR.y=fromY;
		tmpR.width=rect.width;
		tmpR.height=rect.height-2*skinH;
		
		tmpIntersect=tmpClip.getIntersectsRectangle(tmpR);
		
		if(tmpIntersect!=null)
		{
		
		//tasim
		g.setClip(tmpIntersect.x, tmpIntersect.y, tmpIntersect.width, tmpIntersect.height);			
		for(int y=fromY;y<toY;y+=skinH)
		{
			skin.setFrame(3);
			skin.setPosition(rect.x,y);
			skin.paint(g);
			
			// Centre frame 4 replaces right side frame 5 in the column at toX.
			skin.setFrame(4);
			skin.setPosition(toX,y);
			skin.paint(g);
		}
		}
		
		//tasim - rohy
		g.setClip(tmpClip.x, tmpClip.y, tmpClip.width, tmpClip.height);
			
		skin.setFrame(0);
		skin.setPosition(rect.x, rect.y);
		skin.paint(g);
		
		// Top edge frame 1 and bottom edge frame 7 fill the right corner slots in place of frames
		// 2 and 8.
		skin.setFrame(1);
		skin.setPosition(rect.getRight()-skinW, rect.y);
		skin.paint(g);
		
		skin.setFrame(6);
		skin.setPosition(rect.x, rect.getBottom()-skinH);
		skin.paint(g);
		
		skin.setFrame(7);
		skin.setPosition(rect.getRight()-skinW, rect.getBottom()-skinH);
		skin.paint(g);
		
		//tasim - stred okna
		tmpR.x=rect.x+skinW;
		tmpR.y=rect.y+skinH;
		tmpR.width=rect.width-2*skinW;
		tmpR.height=rect.height-2*skinH;
		
		tmpIntersect=tmpClip.getIntersectsRectangle(tmpR);
		
		if(tmpIntersect==null)
			return;	
				
		g.setClip(tmpIntersect.x, tmpIntersect.y, tmpIntersect.width, tmpIntersect.height);
				
		for(int x=rect.x+skinW;x<toX; x+= skinW)
		{
			for(int y=rect.y+skinH;y<toY;y+=skinH)
			{
				skin.setFrame(4);
				skin.setPosition(x,y);
				skin.paint(g);
			}
		}
		
		g.setClip(tmpClip.x, tmpClip.y, tmpClip.width, tmpClip.height);		
	}
	
	/**
	 * Nine-piece frame that is open on the left. The left column uses centre frame 4, and the left
	 * corners use edge frames 1 and 7, so the top and bottom edges start right at rect.x.
	 */
	public static void paintImageFromSkin3HVNoLeft(Graphics g,Sprite skin,Rectangle rect)
	{
		int skinW=skin.getWidth();
		int skinH=skin.getHeight();
		
		int fromX=rect.x+skinW;
		int fromY=rect.y+skinH;
		int toX=rect.getRight()-skinW;
		int toY=rect.getBottom()-skinH;
		
		tmpClip.x=g.getClipX();
		tmpClip.y=g.getClipY();
		tmpClip.width=g.getClipWidth();
		tmpClip.height=g.getClipHeight();
			
		tmpR.x=fromX;
		tmpR.y=rect.y;
		tmpR.width=rect.width-2*skinW;
		tmpR.height=rect.height;
			
		tmpIntersect=tmpClip.getIntersectsRectangle(tmpR);
		
		if(tmpIntersect!=null)
		{
		
		//tasim
		g.setClip(tmpIntersect.x, tmpIntersect.y, tmpIntersect.width, tmpIntersect.height);			
		for(int x=fromX;x < toX; x+= skinW)
		{
			skin.setFrame(1);
			skin.setPosition(x,rect.y);
			skin.paint(g);
			
			skin.setFrame(7);
			skin.setPosition(x,toY);
			skin.paint(g);
		}
		}
			
		tmpR.x=rect.x;
		tmpR.y=fromY;
		tmpR.width=rect.width;
		tmpR.height=rect.height-2*skinH;
		
		tmpIntersect=tmpClip.getIntersectsRectangle(tmpR);
		
		if(tmpIntersect!=null)
		{
		
		//tasim
		g.setClip(tmpIntersect.x, tmpIntersect.y, tmpIntersect.width, tmpIntersect.height);			
		for(int y=fromY;y<toY;y+=skinH)
		{
			// Centre frame 4 replaces left side frame 3 in the column at rect.x.
			skin.setFrame(4);
			skin.setPosition(rect.x,y);
			skin.paint(g);
			
			skin.setFrame(5);
			skin.setPosition(toX,y);
			skin.paint(g);
		}
		}
		
		//tasim - rohy
		g.setClip(tmpClip.x, tmpClip.y, tmpClip.width, tmpClip.height);
			
		// Edge frames 1 and 7 take the left corner slots in place of frames 0 and 6.
		skin.setFrame(1);
		skin.setPosition(rect.x, rect.y);
		skin.paint(g);
		
		skin.setFrame(2);
		skin.setPosition(rect.getRight()-skinW, rect.y);
		skin.paint(g);
		
		skin.setFrame(7);
		skin.setPosition(rect.x, rect.getBottom()-skinH);
		skin.paint(g);
		
		skin.setFrame(8);
		skin.setPosition(rect.getRight()-skinW, rect.getBottom()-skinH);
		skin.paint(g);
		
		//tasim - stred okna
		tmpR.x=rect.x+skinW;
		tmpR.y=rect.y+skinH;
		tmpR.width=rect.width-2*skinW;
		tmpR.height=rect.height-2*skinH;
		
		tmpIntersect=tmpClip.getIntersectsRectangle(tmpR);
		
		if(tmpIntersect==null)
			return;	
				
		g.setClip(tmpIntersect.x, tmpIntersect.y, tmpIntersect.width, tmpIntersect.height);
				
		for(int x=rect.x+skinW;x<toX; x+= skinW)
		{
			for(int y=rect.y+skinH;y<toY;y+=skinH)
			{
				skin.setFrame(4);
				skin.setPosition(x,y);
				skin.paint(g);
			}
		}
		
		g.setClip(tmpClip.x, tmpClip.y, tmpClip.width, tmpClip.height);	
	}
	
}
