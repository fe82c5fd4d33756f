package sk.minotra.zombiesnguns;

import javax.microedition.lcdui.Graphics;

public class Collisions {

	/**
	 * Cell size in pixels, 0 until initCollisions runs. The grid lookups divide by it, so calling
	 * them earlier throws ArithmeticException.
	 */
	public static int CD_GRID_SIZE_W = 0;
	public static int CD_GRID_SIZE_H = 0;	

	/**
	 * Computed at class load from the zero sizes, so initCollisions recomputes them: W 16 gives W2
	 * 8, Wx2 32, Wx4 64.
	 */
	public static int CD_GRID_SIZE_W2 = CD_GRID_SIZE_W >> 1;
	public static int CD_GRID_SIZE_Wx2 = CD_GRID_SIZE_W << 1;
	public static int CD_GRID_SIZE_Wx4 = CD_GRID_SIZE_W << 2;

	public static int CD_GRID_SIZE_H2 = CD_GRID_SIZE_H >> 1;
	public static int CD_GRID_SIZE_Hx2 = CD_GRID_SIZE_H << 1;
	public static int CD_GRID_SIZE_Hx4 = CD_GRID_SIZE_H << 2;

	// inicializuj s velkostou svetu v blokoch 
	static int collisionsOnX = 0;
	static int collisionsOnY = 0;
  		
	// tu su pretypovane matrixy kolizii, v nich sa pozera ked sa jedna o kolizny bod
        public static boolean collisions[] = null;
  		
	private static int xOffset = 0;
	private static int yOffset = 0;
	
	private static int x1;
	private static int y1;
	
	public static final void resetCollisions(){
		collisions = null;
	}
	
	// funkcia nastavi volnu sirku blokov a kolko ich je na orth ose
	public static final void initCollisions(int worldsCollisionOnX,int worldsCollisionOnY,int collisionSizeW,int collisionSizeH, int _xOffset, int _yOffset){
		xOffset = _xOffset;
		yOffset = _yOffset;
		collisionsOnX = worldsCollisionOnX;
		collisionsOnY = worldsCollisionOnY;
		resetCollisions();
		// Row-major: cell (x, y) is at x + y * collisionsOnX. A new array starts all false.
		collisions = new boolean[collisionsOnX * collisionsOnY];

		CD_GRID_SIZE_W = collisionSizeW;
		CD_GRID_SIZE_H = collisionSizeH;
		CD_GRID_SIZE_W2 = CD_GRID_SIZE_W >> 1;
		CD_GRID_SIZE_Wx2 = CD_GRID_SIZE_W << 1;
		CD_GRID_SIZE_Wx4 = CD_GRID_SIZE_W << 2;

		CD_GRID_SIZE_H2 = CD_GRID_SIZE_H >> 1;
		CD_GRID_SIZE_Hx2 = CD_GRID_SIZE_H << 1;
		CD_GRID_SIZE_Hx4 = CD_GRID_SIZE_H << 2;
	}
	
	public static final void setCollision(int x,int y,boolean coll){
		// Out-of-grid writes are ignored.
		if(x >= 0 && y >= 0 && x < collisionsOnX && y < collisionsOnY)
			collisions[x + (y * collisionsOnX)] = coll;
	}
	
	public static final boolean getCollision(int x,int y){
		if(x >= 0 && y >= 0 && x < collisionsOnX && y < collisionsOnY)
			return collisions[x + (y * collisionsOnX)];
		// Out-of-grid cells read as no collision.
		return false;
	       
	}

	// funkcia vrati true, ak je na danom bode kolizna plocha
	public static final boolean inCollision(int x, int y){
		// Division truncates toward zero, so a point less than one cell left of or above the
		// offset still maps to cell 0: with W 16 and xOffset 0, x -5 gives 0.
		x1 = (x - xOffset) / CD_GRID_SIZE_W;
		y1 = (y - yOffset) / CD_GRID_SIZE_H;
		return getCollision(x1, y1);
	}
	
	// funkcia vrati riadok v po dlazdiciach podla obj. suradnice (v srakte vrati koeficient delenia)
	public static final int getPositionOnGridX(int _x){
		return (_x - xOffset) / CD_GRID_SIZE_W;
	}
	
	// funkcia vrati stlpec v po dlazdiciach podla obj. suradnice (v srakte vrati koeficient delenia)
	public static final int getPositionOnGridY(int _y){
		return (_y - yOffset) / CD_GRID_SIZE_H;
	}
		
	
           

        public static final void paintCollisions(Graphics g){
               g.setColor(0x00FFFF);
               for(int x = 0;x < collisionsOnX;x++){
                       for(int y = 0;y < collisionsOnY;y++){
                               if(collisions[x + (y * collisionsOnX)]){
                                       g.drawRect(xOffset + (x * CD_GRID_SIZE_W),yOffset + (y * CD_GRID_SIZE_H) ,CD_GRID_SIZE_W,CD_GRID_SIZE_H);
                               }
                       }
               }
        }		
		
	public static void tr(String _s){
		System.out.println(_s);
	}
	
}
