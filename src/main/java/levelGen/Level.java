/*
 * Builds a w-by-h grid of NewTile sprites and a random terrain table that the tiles read when they
 * draw. The constructor first fills the static Map with a 10-by-10 table of terrain codes, then
 * creates each tile at its pixel position. Each tile looks up its code in Map from its own
 * position, so Map must be filled before any NewTile is built. render and dispose pass each call
 * on to every tile in the grid.
 */
package levelGen;

import Global.Global;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.ld50.game.HF;

import java.util.HashMap;

public class Level {
	public int w;
	public int h;
	public byte[] tiles;
	public byte[] data;
	public byte[][] realTiles;
	public Rectangle[][]rectangles;
	public Boolean[][] isBroke;
	private int tileSizeX = HF.TW;
	private int tileSizeY = HF.TH;
	/**
	 * Static, so each new Level replaces the grid that was built before it.
	 */
	public static NewTile[][] newTiles;
	/**
	 * Terrain code for each cell, keyed as "x,y"; getMap adds or overwrites an entry for every
	 * cell it generates.
	 */
	public static HashMap<String,Integer> Map = new HashMap<String,Integer>();
	public static boolean isPlayerXYGotten;
	
	
	public Level(int w, int h){
		this.w = w;
		this.h = h;
		realTiles = new byte[w][h];
		tiles = new byte[w*h];
		rectangles = new Rectangle[w][h];
		newTiles = new NewTile[w][h];
		isBroke = new Boolean[w][h];
		// Must run before the tile loop below, because each NewTile reads Map in its constructor.
		getMap(10,10);
		System.out.println("Coords h: " +h);
		System.out.println("Coords w: " +w);
		for(int y = 0; y < h; y++){
			for(int x = 0; x < w; x++){
				// Tiles are spaced one tile size per cell, so cell (2,3) starts at (2*TW, 3*TH)
				// before NewTile adds its own offset.
				newTiles[x][y] = new NewTile(x * tileSizeX, y * tileSizeY);
			}
		}
	}
	
	public byte[] getMap(int w,int h){
		byte[] map = new byte[w*h];
		for(int y = 0 ; y < h; y++){
			for(int x = 0; x < w; x++)  {
				int i = x + y * w;
				// The flag is static, so only the first cell of the first getMap call resets the
				// player position to the origin.
				if(!isPlayerXYGotten) {
					isPlayerXYGotten = true;
					Global.P.x = 0f;
					Global.P.y = 0f;
					System.out.println("x: " + Global.P.x);
					System.out.println("y: " + Global.P.y);
				}
				// The cut points split -100..100 into codes, so a value of 45 falls in [30,50) and
				// gives 2. A value of exactly 90 passes every test and reaches the last branch.
				float val = MathUtils.random(-100f,100f);
				if(val < -80) {
					map[i] = 4; //	DEEPESTWATER
					Map.put(""+x+","+y, 4);
				}
				else if(val < - 39) {
					map[i] = 3; // DEEPWATER
					Map.put(""+x+","+y, 3);
				}
				else if(val < 0) {
					map[i] = 0; // WATER
					Map.put(""+x+","+y, 0);
				}
				else if (val >= 0 && val < 30 ) {
					map[i] = 7; // SAND
					Map.put(""+x+","+y, 7);
				}
				else if (val >= 30 && val < 50 ) {
					map[i] = 2; // GRASS
					Map.put(""+x+","+y, 2);
				}
				else if (val >= 50 && val < 70 ) {
					map[i] = 1; // ROCK
					Map.put(""+x+","+y, 1);
				}
				else if (val >= 70 && val < 90 ) {
					map[i] = 5; // DARKROCK
					Map.put(""+x+","+y, 5);
				}
				else if (val > 90 ) {
					map[i] = 6; //SNOW
					Map.put(""+x+","+y, 6);
				}
				else {
					map[i] = 8; //LAVA
					Map.put(""+x+","+y, 8);
				}
			}			
		}
		return map;
	}
	
	public void render(HF game, OrthographicCamera camera) {

		for(int y = 0; y < h; y++){
			for(int x = 0; x < w; x++){
				newTiles[x][y].RenderNewTile(game, camera);
			}				
		}
	}

	public void dispose() {
		for(int y = 0; y < h; y++){
			for(int x = 0; x < w; x++){
				newTiles[x][y].dispose();
			}
		}
	}
	
}
