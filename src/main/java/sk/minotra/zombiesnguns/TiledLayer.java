package sk.minotra.zombiesnguns;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Grid of columns x rows cells drawn from one tile set image. Tiles are cut from the image row by
 * row and numbered from 0; -1 is an empty cell. The tile set belongs to Resources and is not
 * freed here.
 */
public class TiledLayer {

	private int columns;
	private int rows;
	private Image tileSet;
	private int tileWidth;
	private int tileHeight;
	private int tilesPerRow;
	private int[][] cells;

	public TiledLayer(int columns, int rows, Image tileSet, int tileWidth, int tileHeight) {
		this.columns = columns;
		this.rows = rows;
		this.tileSet = tileSet;
		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;
		tilesPerRow = tileSet.getWidth() / tileWidth;
		cells = new int[columns][rows];
		for (int col = 0; col < columns; col++) {
			for (int row = 0; row < rows; row++) {
				cells[col][row] = -1;
			}
		}
	}

	/**
	 * A cell outside the grid is ignored (the map files give their own width and height).
	 */
	public void setTile(int col, int row, int tile) {
		if (col >= 0 && col < columns && row >= 0 && row < rows) {
			cells[col][row] = tile;
		}
	}

	/**
	 * Draws every non-empty cell with its top-left corner at x + col * tileWidth,
	 * y + row * tileHeight, skipping cells outside the clip.
	 */
	public void paint(Graphics g, int x, int y) {
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipRight = clipX + g.getClipWidth();
		int clipBottom = clipY + g.getClipHeight();
		for (int col = 0; col < columns; col++) {
			int dx = x + col * tileWidth;
			if (dx + tileWidth <= clipX || dx >= clipRight) {
				continue;
			}
			for (int row = 0; row < rows; row++) {
				int dy = y + row * tileHeight;
				int tile = cells[col][row];
				if (tile < 0 || dy + tileHeight <= clipY || dy >= clipBottom) {
					continue;
				}
				g.drawRegion(tileSet, (tile % tilesPerRow) * tileWidth, (tile / tilesPerRow) * tileHeight,
						tileWidth, tileHeight, 0, dx, dy, Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	/**
	 * Drops the cells; the callers null the layer right after.
	 */
	public void finalizeData() {
		cells = null;
	}
}
