/*
 * Draws one terrain tile each frame, taking its texture, tint and transparency from the terrain
 * code stored in Level.Map under the tile's current cell. Each render call first steps the fade
 * timer. Then getFrame keeps the tile near the camera, steps two shimmer timers and calls
 * getState, which looks up the code and sets r, g and b. Only after that is the batch colour set
 * and the region drawn. The rect position, the cached code _o and the timers all carry over
 * between frames.
 */
package levelGen;

import Global.Global;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.ld50.game.HF;

public class NewTile extends Sprite {

	public enum State {
		DEEPESTWATER, DEEPWATER, WATER, SAND, GRASS, ROCK, DARKROCK, SNOW, LAVA
	}

	public State currentState;
	public State previousState;
	
	private TextureAtlas atlasTile;

	private TextureRegion t;
	private TextureRegion bt;
	private TextureRegion c;
	
	public float speed;
	
	public Rectangle rect;

	private int _sw;
	private int _sh;
	
	private float r, g, b;
	/**
	 * Alpha for tiles with a code above 0. RenderNewTile swings it between about 0.7 and 1 by
	 * fadeRate per frame, and each tile gets its own random start and rate.
	 */
	private float fadeTimer = MathUtils.random(0.7f,1f); 
	private boolean dark;
	private float fadeRate = MathUtils.random(0.0015f,0.003f); 
	
	public float normalSpeed;
	public float diagSpeed;
	public float sprintSpeed;
	
	private String _k;
	private Integer _o;
	
	/**
	 * Lower bound of the random tint for cells with no Map entry; getFrame moves it between 0.8
	 * and 1 by 0.001 per frame.
	 */
	private float toDarkTimer = 1f;
	private boolean positive;
	private float alpha = 0f;
	/**
	 * Alpha for cells with no Map entry; getFrame moves it between 0.1 and 1 by 0.0005 per frame.
	 */
	private float aTimer;
	private boolean isA;
	
	public NewTile(float _x, float _y) {
		rect = new Rectangle();
		// The cell's pixel position is shifted by the player position and by -1088 and -256, so
		// cell (0,0) with the player at the origin sits at (-1088,-256).
		rect.x = (int)_x + (int)Global.P.x - 1088;
		rect.y = (int)_y +(int)Global.P.y-256;
		rect.width = HF.TW;
		rect.height = HF.TH;
		
		_sw = HF.TW;
		_sh = HF.TH;

		currentState = State.WATER;
		previousState = State.WATER;
		speed = 3;
		
		normalSpeed = speed;
		diagSpeed = speed/2;
		
		// Every tile loads its own atlas, and dispose must release it.
		atlasTile = new TextureAtlas(Gdx.files.internal("tiles.txt"));

		t = new TextureRegion(atlasTile.findRegion("tile_spritesheet"), 0 * _sw, 0, _sw, _sh);
		bt = new TextureRegion(atlasTile.findRegion("tile_spritesheet"), 1 * _sw, 0, _sw, _sh);
		c = new TextureRegion(atlasTile.findRegion("tile_spritesheet"), 2 * _sw, 0, _sw, _sh);

		setBounds(0, 0, _sw, _sh);
		setOriginCenter();
		// Integer division truncates toward zero before abs is applied, so positions on either
		// side of 0 can share a key. Cells outside the generated range get null.
		_k = ""+Math.abs(((int)rect.x/HF.TW))	+","+Math.abs(((int)rect.y/HF.TH));
		_o = Level.Map.get(_k);
		// A cell with no entry uses t. Code 2 uses bt, the water codes 0, 3 and 4 use c, and all
		// other codes use t. getFrame picks the region again on every frame.
		if(_o == null)
			setRegion(t);
		else
			if(_o == 2) {
				setRegion(bt);
			}
			else {
				if(_o == 0 || _o == 3 || _o == 4) {
					setRegion(c);
				}
				else {
					setRegion(t);
				}
			}
	}


	public void Update(OrthographicCamera camera) {
		// Wrap the tile around the camera edges
		handleInput(camera);
	}

	public TextureRegion getFrame(OrthographicCamera camera) {
		Update(camera);
		
				// toDarkTimer turns upward once it is at or below 0.8 and downward once it goes
				// above 1.
				if(toDarkTimer <= 0.8f) {
					positive = true;
				}
				if(toDarkTimer > 1f) {
					positive = false;
				}
				if(positive)
					toDarkTimer += 0.001f;
				else
					toDarkTimer -= 0.001f;
				/*-----------------------*/
				if(aTimer <= 0.1f) {
					isA = true;
				}
				if(aTimer > 1f) {
					isA = false;
				}
				if(isA)
					aTimer += 0.0005f;
				else
					aTimer -= 0.0005f;
	
		TextureRegion region;
		// getState also sets r, g and b, which RenderNewTile reads after this call.
		currentState = getState();
		
		// Only ROCK uses bt and only the water states use c; the constructor instead gives bt to
		// code 2.
		switch (currentState) {
		case WATER:
			region = c;
			break;
		case DEEPWATER:
			region = c;
			break;
		case DEEPESTWATER:
			region = c;
			break;
		case GRASS:
			region = t;
			break;
		case ROCK:
			region = bt;
			break;
		case DARKROCK:
			region = t;
			break;
		case SNOW:
			region = t;
			break;
		case SAND:
			region = t;
			break;
		case LAVA:
			region = t;
			break;
		default:
			region = t;
			break;
		}
		
		return region;
	}

	public State getState() {
		State tempState = currentState;
		// The key is recomputed on every call because handleInput may have moved rect into another
		// cell.
		_k = ""+Math.abs(((int)rect.x/HF.TW))	+","+Math.abs(((int)rect.y/HF.TH));
		_o = Level.Map.get(_k);
		if(_o == null) {
			// A cell with no entry gets a new random tint between toDarkTimer and 1 on each
			// channel every frame, and takes aTimer as its alpha.
			r = MathUtils.random(toDarkTimer,1f);
			g = MathUtils.random(toDarkTimer,1f);
			b = MathUtils.random(toDarkTimer,1f);
			alpha = aTimer;
			tempState = State.LAVA;
		}
		else if(_o == 0) {
			r = 0.5f;
			g = 0.5f;
			b = 1f; 
			tempState = State.WATER;
		}
		else if(_o == 1) {
			r = 0.8f;
			g = 0.8f;
			b = 0.8f;
			tempState = State.ROCK;
		}
		else if(_o == 2) {
			r = 0.4f;
			g = 0.6f;
			b = 0.4f;
			tempState = State.GRASS;
		}
		else if(_o == 3) {
			r = 0.6f;
			g = 0.6f;
			b = 0.6f;
			tempState = State.DEEPWATER;
		}
		else if(_o == 4) {
			r = 0.4f;
			g = 0.4f;
			b = 0.7f;
			tempState = State.DEEPESTWATER;
		}
		else if(_o == 5) {
			r = 0.4f;
			g = 0.4f;
			b = 0.4f;
			tempState = State.DARKROCK;
		}
		else if(_o == 6) {
			r = 0.5f;
			g = 0.5f;
			b = 0.5f;
			tempState = State.SNOW;
		}
		else if(_o == 7) {
			r = 0.6f;
			g = 0.6f;
			b = 0.4f;
			tempState = State.SAND;
		}
		else if(_o == 8) {
			r = 0.5f;
			g = 0f;
			b = 0f;
			tempState = State.LAVA;
		}
		else {
			r = 1f;
			g = 0f;
			b = 0f;
			tempState = State.LAVA;
		}
		return tempState;
	}
	
	/**
	 * Reads no input. It keeps the tile inside a band around the camera by shifting it one grid
	 * span: 1728 pixels across or 1024 pixels up or down. With the camera at x 0, the left test is
	 * below -848 and the right test is above 784. The right and top tests run after the left and
	 * bottom ones and see the updated value.
	 */
	private void handleInput (OrthographicCamera camera) {
		
		int _os = 64;
		int w = 784 + _os;
		int h = 424 + _os;
		int leftEdge = (int)camera.position.x -w;
		int rightEdge = (int)camera.position.x + w;
		int topEdge = (int)camera.position.y + h;
		int bottomEdge = (int)camera.position.y - h;

		if(rect.x < leftEdge) {
			rect.x += 1728;
		}
		if(rect.x > rightEdge-_os) {
			rect.x -= 1728;
		}
		if(rect.y < bottomEdge) {
			rect.y += 1024;
		}
		
		if(rect.y > topEdge-_os) {
			rect.y -= 1024;
		}
	}

	public void RenderNewTile(HF game, OrthographicCamera camera) {
		
		// Cells with code 0 or with no entry hold fadeTimer at 1, and all other codes pulse. _o
		// still holds the code from the previous getState call or from the constructor.
		if(_o != null && _o > 0) {
			if(fadeTimer <= 0.7f) {
				dark = true;
			}
			else
				if(fadeTimer >= 1f) {
					dark = false;
				}
			if(dark)
				fadeTimer += fadeRate;
			else
				fadeTimer -= fadeRate;
		}
		else {
			fadeTimer = 1f;
		}
		// Must run before setColor, because it refreshes r, g and b.
		TextureRegion region = getFrame(camera);
		// Cells with no entry use the aTimer alpha, and all other cells use fadeTimer.
		if(_o ==null)
			game.batch.setColor(r, g, b, alpha);
		else
			game.batch.setColor(r, g, b, fadeTimer);
		game.batch.draw(region, rect.x,rect.y);
	}

	public void dispose() {
		atlasTile.dispose();
	}
}
