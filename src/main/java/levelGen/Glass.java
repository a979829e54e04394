/*
 * Models one breakable glass pane in one of eight orientations, fixed at construction. Each pane
 * has an intact image, ten cracked images and a five-frame shatter animation, all cut from one
 * texture atlas region. Each render calls getFrame. getFrame asks getState to derive the visual
 * state from the orientation flag and the public health counter, lets update play a break sound
 * the first time a shatter state appears, picks the matching region and advances the animation
 * timer. Between renders callers change health, and optionally color or rect. Each instance owns
 * five sounds and its atlas, which dispose releases.
 */
package levelGen;

import Global.Global;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.ld50.game.HF;

/**
 * Extends Sprite for setBounds and setOriginCenter, but render draws the chosen region straight
 * through the game's batch at rect's position, not through the Sprite's own draw.
 */
public class Glass extends Sprite {

	/**
	 * The eight intact poses come first, then each direction has one SHATTER state followed by ten
	 * crack stages. getState and getFrame name every constant explicitly, so this declaration
	 * order is not relied on.
	 */
	public enum State {
		UP, UPPERRIGHT, RIGHT, BOTTOMRIGHT, BOTTOMLEFT, LEFT, UPPERLEFT, DOWN, SHATTERUP, U1, U2, U3, U4, U5, U6, U7, U8, U9, U10,
		SHATTERUPPERRIGHT, UR1, UR2, UR3, UR4, UR5, UR6, UR7, UR8, UR9, UR10, SHATTERRIGHT, R1, R2, R3, R4, R5, R6, R7, R8, R9, R10,
		SHATTERBOTTOMRIGHT, BR1, BR2, BR3, BR4, BR5, BR6, BR7, BR8, BR9, BR10, SHATTERBOTTOM, D1, D2, D3, D4, D5, D6, D7, D8, D9, D10,
		SHATTERBOTTOMLEFT, BL1, BL2, BL3, BL4, BL5, BL6, BL7, BL8, BL9, BL10, SHATTERLEFT, L1, L2, L3, L4, L5, L6, L7, L8, L9, L10,
		SHATTERUPPERLEFT, UL1, UL2, UL3, UL4, UL5, UL6, UL7, UL8, UL9, UL10

	};

	/**
	 * getFrame overwrites currentState from getState on every call, so a value assigned from
	 * outside lasts only until the next render. previousState holds the prior frame's state and is
	 * compared against it to detect a change that resets the timer.
	 */
	public State currentState;
	public State previousState;

	private TextureAtlas atlas;

	/**
	 * Each shatter animation holds five frames shown 0.2 s apiece in NORMAL mode, so it runs for 1
	 * s. shatterUp and shatterDown are built from the same frame list.
	 */
	private Animation<TextureRegion> shatterUp, shatterDown, shatterLeft, shatterRight, shatterUpperRight, shatterUpperLeft,shatterBottomLeft, shatterBottomRight;
	/**
	 * Intact-pane regions. Each right-hand variant is the matching left-hand cell flipped
	 * horizontally, and up and down use the same cell.
	 */
	private TextureRegion up, right, left, down, upperLeft, upperRight, bottomLeft, bottomRight;

	/**
	 * Ten crack stages per orientation: stage 1 is shown at health 10 and stage 10 at health 1.
	 * The right-side sets are flipped copies of the left-side cells, and the down set repeats the
	 * up cells.
	 */
	private TextureRegion crackUp, crackUp2, crackUp3, crackUp4, crackUp5, crackUp6, crackUp7, crackUp8, crackUp9, crackUp10, 
	crackDown,crackDown2, crackDown3, crackDown4, crackDown5, crackDown6, crackDown7, crackDown8, crackDown9, crackDown10,
	crackRight,crackRight2, crackRight3, crackRight4, crackRight5, crackRight6, crackRight7, crackRight8, crackRight9, crackRight10, 
	crackLeft, crackLeft2, crackLeft3, crackLeft4, crackLeft5, crackLeft6, crackLeft7, crackLeft8, crackLeft9, crackLeft10,
	crackUpperLeft, crackUpperLeft2,crackUpperLeft3, crackUpperLeft4, crackUpperLeft5, crackUpperLeft6, crackUpperLeft7, crackUpperLeft8, crackUpperLeft9, crackUpperLeft10,
	crackUpperRight, crackUpperRight2, crackUpperRight3, crackUpperRight4, crackUpperRight5, crackUpperRight6, crackUpperRight7, crackUpperRight8, crackUpperRight9, crackUpperRight10, 
	crackBottomLeft, crackBottomLeft2, crackBottomLeft3, crackBottomLeft4, crackBottomLeft5, crackBottomLeft6, crackBottomLeft7, crackBottomLeft8, crackBottomLeft9, crackBottomLeft10, 
	crackBottomRight, crackBottomRight2,crackBottomRight3, crackBottomRight4, crackBottomRight5, crackBottomRight6, crackBottomRight7, crackBottomRight8, crackBottomRight9, crackBottomRight10;




	/**
	 * The constructor's if/else chain sets exactly one of these flags, and getState reads them to
	 * choose which family of states to return.
	 */
	private Boolean isUp = false;
	private Boolean isRight = false;
	private Boolean isLeft = false;
	private Boolean isDown = false;
	private Boolean isUpperLeft = false;
	private Boolean isUpperRight = false;
	private Boolean isBottomLeft = false;
	private Boolean isBottomRight = false;

	public Color color;


	/**
	 * Damage counter read by getState. A value of 11 or more shows the intact pane, 10 down to 1
	 * select crack stages 1 to 10, and 0 or below selects the shatter animation. Nothing in this
	 * class changes it after construction.
	 */
	public int health = 11;
	public float speed;
	/**
	 * Collision box, separate from the Sprite bounds. Its corner is where render draws, while its
	 * size is trimmed per orientation in the constructor and need not match the 64x128 drawn
	 * frame.
	 */
	public Rectangle rect;
	/**
	 * Seconds spent in the current state. Only the shatter states use it, to pick an animation
	 * frame.
	 */
	private float _stateTimer;
	/**
	 * _sw and _sh are the cell size of the atlas grid; every region below is cut at (column * _sw,
	 * row * _sh).
	 */
	private int _sw;
	private int _sh;
	private float aSpd = 0.2f;
	private boolean isAnimationOver;
	/**
	 * Latches after the first shatter sound so update plays it only once per instance; nothing
	 * clears it.
	 */
	private boolean oneSound;

	/**
	 * Five break variants, loaded per instance in the constructor and released in dispose;
	 * playRandomGlassShatterSound chooses among them.
	 */
	private Sound glassBreak, glassBreak2,glassBreak3,glassBreak4,glassBreak5;

	/**
	 * Builds every region and animation up front and loads the sounds and atlas. Because the atlas
	 * loads textures, construction needs the libGDX graphics context, and each instance holds its
	 * own copy.
	 */
	public Glass(float _x, float _y, State _state) {
		rect = new Rectangle();
		// The int cast drops the fraction before storing, e.g. 12.7 is stored as 12.0.
		rect.x = (int) _x;
		rect.y = (int) _y;
		rect.width = 64;
		rect.height = 128;

		_sw = 64;
		_sh = 128;


		currentState = _state;
		previousState = _state;


		glassBreak = Gdx.audio.newSound(Gdx.files.internal("sfx/glassBreak.ogg"));
		glassBreak2 = Gdx.audio.newSound(Gdx.files.internal("sfx/glassBreak2.ogg"));
		glassBreak3 = Gdx.audio.newSound(Gdx.files.internal("sfx/glassBreak3.ogg"));
		glassBreak4 = Gdx.audio.newSound(Gdx.files.internal("sfx/glassBreak4.ogg"));
		glassBreak5 = Gdx.audio.newSound(Gdx.files.internal("sfx/glassBreak5.ogg"));

		// The atlas must hold a region named glass laid out as a grid of 64x128 cells, twelve per
		// row. The cells used below run in sequence across rows, so cell n sits at column n % 12,
		// row n / 12.
		atlas = new TextureAtlas(Gdx.files.internal("glass.txt"));

		// Row 0, columns 0 to 3 hold the four intact poses; up and down share column 0.
		up = new TextureRegion(atlas.findRegion("glass"), 0, 0, _sw, _sh);
		
		down = new TextureRegion(atlas.findRegion("glass"), 0, 0, _sw, _sh);
		
		upperLeft = new TextureRegion(atlas.findRegion("glass"), 1 * _sw, 0, _sw, _sh);
		
		upperRight = new TextureRegion(atlas.findRegion("glass"), 1 * _sw, 0, _sw, _sh);
		// Flipping mirrors only this region's texture coordinates, so the right-hand poses need no
		// separate art and the unflipped left-hand region stays as it is.
		upperRight.flip(true, false);
		
		left = new TextureRegion(atlas.findRegion("glass"), 2 * _sw, 0, _sw, _sh);
		
		right = new TextureRegion(atlas.findRegion("glass"), 2 * _sw, 0, _sw, _sh);
		right.flip(true, false);
		
		bottomLeft = new TextureRegion(atlas.findRegion("glass"), 3 * _sw, 0, _sw, _sh);
		
		bottomRight = new TextureRegion(atlas.findRegion("glass"), 3 * _sw, 0, _sw, _sh);
		bottomRight.flip(true, false);
		

		//Bottom Left
		crackBottomLeft = new TextureRegion(atlas.findRegion("glass"), 4 * _sw, 0, _sw, _sh);
		crackBottomLeft2 = new TextureRegion(atlas.findRegion("glass"), 5 * _sw, 0, _sw, _sh);
		crackBottomLeft3 = new TextureRegion(atlas.findRegion("glass"), 6 * _sw, 0, _sw, _sh);
		crackBottomLeft4 = new TextureRegion(atlas.findRegion("glass"), 7 * _sw, 0, _sw, _sh);
		crackBottomLeft5 = new TextureRegion(atlas.findRegion("glass"), 8 * _sw, 0, _sw, _sh);
		crackBottomLeft6 = new TextureRegion(atlas.findRegion("glass"), 9 * _sw, 0, _sw, _sh);
		crackBottomLeft7 = new TextureRegion(atlas.findRegion("glass"), 10 * _sw, 0, _sw, _sh);
		crackBottomLeft8 = new TextureRegion(atlas.findRegion("glass"), 11 * _sw, 0, _sw, _sh);
		// Stages 9 and 10 wrap onto the next row as cells 12 and 13: crackBottomLeft9 is cut at x
		// 0, y 128 and crackBottomLeft10 at x 64, y 128.
		crackBottomLeft9 = new TextureRegion(atlas.findRegion("glass"), 0 * _sw, 1 * _sh, _sw, _sh);
		crackBottomLeft10 = new TextureRegion(atlas.findRegion("glass"), 1 * _sw, 1 * _sh, _sw, _sh);
		
		//Bottom Right
		crackBottomRight = new TextureRegion(atlas.findRegion("glass"), 4 * _sw, 0, _sw, _sh);
		// Every bottom-right crack is a fresh region over the same cell as its bottom-left twin,
		// flipped horizontally. Flipping the bottom-left regions themselves would mirror those as
		// well.
		crackBottomRight.flip(true, false);
		
		crackBottomRight2 = new TextureRegion(atlas.findRegion("glass"), 5 * _sw, 0, _sw, _sh);
		crackBottomRight2.flip(true, false);
		
		crackBottomRight3 = new TextureRegion(atlas.findRegion("glass"), 6 * _sw, 0, _sw, _sh);
		crackBottomRight3.flip(true, false);
		
		crackBottomRight4 = new TextureRegion(atlas.findRegion("glass"), 7 * _sw, 0, _sw, _sh);
		crackBottomRight4.flip(true, false);
		
		crackBottomRight5 = new TextureRegion(atlas.findRegion("glass"), 8 * _sw, 0, _sw, _sh);
		crackBottomRight5.flip(true, false);
		
		crackBottomRight6 = new TextureRegion(atlas.findRegion("glass"), 9 * _sw, 0, _sw, _sh);
		crackBottomRight6.flip(true, false);
		
		crackBottomRight7 = new TextureRegion(atlas.findRegion("glass"), 10 * _sw, 0, _sw, _sh);
		crackBottomRight7.flip(true, false);
		
		crackBottomRight8 = new TextureRegion(atlas.findRegion("glass"), 11 * _sw, 0, _sw, _sh);
		crackBottomRight8.flip(true, false);
		
		crackBottomRight9 = new TextureRegion(atlas.findRegion("glass"), 0 * _sw, 1 * _sh, _sw, _sh);
		crackBottomRight9.flip(true, false);
		
		crackBottomRight10 = new TextureRegion(atlas.findRegion("glass"), 1 * _sw, 1 * _sh, _sw, _sh);
		crackBottomRight10.flip(true, false);
		
		
		
		
		// One scratch list is reused for all eight animations. It is cleared after each animation
		// is built, so the next direction starts from an empty list.
		Array<TextureRegion> frames = new Array<TextureRegion>();

		// Bottom-left shatter frames are row 1, columns 2 to 6.
		for (int i = 2; i <= 6; i++) {
			frames.add(new TextureRegion(atlas.findRegion("glass"), i * _sw, 1 * _sh, _sw, _sh));
		}

		shatterBottomLeft= new Animation<TextureRegion>(aSpd, frames, Animation.PlayMode.NORMAL);
		frames.clear();
		
		// The same five cells again, each as a new flipped region, for the bottom-right shatter.
		for (int i = 2; i <= 6; i++) {
			TextureRegion r = new TextureRegion(atlas.findRegion("glass"), i * _sw, 1 * _sh, _sw, _sh);
			r.flip(true, false);
			frames.add(r);
		}
		shatterBottomRight = new Animation<TextureRegion>(aSpd, frames, Animation.PlayMode.NORMAL);
		frames.clear();
		
		//Left
		
		crackLeft = new TextureRegion(atlas.findRegion("glass"), 7 * _sw, 1 * _sh, _sw, _sh);
		// Left cracks continue the sequence: row 1 columns 7 to 11 for stages 1 to 5, then row 2
		// columns 0 to 4 for stages 6 to 10.
		crackLeft2 = new TextureRegion(atlas.findRegion("glass"), 8 * _sw, 1 * _sh, _sw, _sh);
		crackLeft3 = new TextureRegion(atlas.findRegion("glass"), 9 * _sw, 1 * _sh, _sw, _sh);
		crackLeft4 = new TextureRegion(atlas.findRegion("glass"), 10 * _sw, 1 * _sh, _sw, _sh);
		crackLeft5 = new TextureRegion(atlas.findRegion("glass"), 11 * _sw, 1 * _sh, _sw, _sh);
		crackLeft6 = new TextureRegion(atlas.findRegion("glass"), 0 * _sw, 2 * _sh, _sw, _sh);
		crackLeft7 = new TextureRegion(atlas.findRegion("glass"), 1 * _sw, 2 * _sh, _sw, _sh);
		crackLeft8 = new TextureRegion(atlas.findRegion("glass"), 2 * _sw, 2 * _sh, _sw, _sh);
		crackLeft9 = new TextureRegion(atlas.findRegion("glass"), 3 * _sw, 2 * _sh, _sw, _sh);
		crackLeft10 = new TextureRegion(atlas.findRegion("glass"), 4 * _sw, 2 * _sh, _sw, _sh);
		
		
		//Right
		crackRight = new TextureRegion(atlas.findRegion("glass"), 7 * _sw, 1 * _sh, _sw, _sh);
		// Right cracks reuse the left cells, mirrored one by one.
		crackRight.flip(true, false);
		
		crackRight2 = new TextureRegion(atlas.findRegion("glass"), 8 * _sw, 1 * _sh, _sw, _sh);
		crackRight2.flip(true, false);
		crackRight3 = new TextureRegion(atlas.findRegion("glass"), 9 * _sw, 1 * _sh, _sw, _sh);
		crackRight3.flip(true, false);
		crackRight4 = new TextureRegion(atlas.findRegion("glass"), 10 * _sw, 1 * _sh, _sw, _sh);
		crackRight4.flip(true, false);
		crackRight5 = new TextureRegion(atlas.findRegion("glass"), 11 * _sw, 1 * _sh, _sw, _sh);
		crackRight5.flip(true, false);
		crackRight6 = new TextureRegion(atlas.findRegion("glass"), 0 * _sw, 2 * _sh, _sw, _sh);
		crackRight6.flip(true, false);
		crackRight7 = new TextureRegion(atlas.findRegion("glass"), 1 * _sw, 2 * _sh, _sw, _sh);
		crackRight7.flip(true, false);
		crackRight8 = new TextureRegion(atlas.findRegion("glass"), 2 * _sw, 2 * _sh, _sw, _sh);
		crackRight8.flip(true, false);
		crackRight9 = new TextureRegion(atlas.findRegion("glass"), 3 * _sw, 2 * _sh, _sw, _sh);
		crackRight9.flip(true, false);
		crackRight10 = new TextureRegion(atlas.findRegion("glass"), 4 * _sw, 2 * _sh, _sw, _sh);
		crackRight10.flip(true, false);

		// Left shatter frames are row 2, columns 5 to 9; the loop just after repeats them flipped
		// for the right.
		for (int i = 5; i <= 9; i++) {
			frames.add(new TextureRegion(atlas.findRegion("glass"), i * _sw, 2 * _sh, _sw, _sh));
		}

		shatterLeft = new Animation<TextureRegion>(aSpd, frames, Animation.PlayMode.NORMAL);
		frames.clear();
		
		for (int i = 5; i <= 9; i++) {
			TextureRegion r = new TextureRegion(atlas.findRegion("glass"), i * _sw, 2 * _sh, _sw, _sh);
			r.flip(true, false);
			frames.add(r);
		}
		shatterRight = new Animation<TextureRegion>(aSpd, frames, Animation.PlayMode.NORMAL);
		frames.clear();

		// Upper-left cracks are row 2 columns 10 and 11, then row 3 columns 0 to 7.
		crackUpperLeft = new TextureRegion(atlas.findRegion("glass"), 10 * _sw, 2 * _sh, _sw, _sh);
		crackUpperLeft2 = new TextureRegion(atlas.findRegion("glass"), 11 * _sw, 2 * _sh, _sw, _sh);
		crackUpperLeft3 = new TextureRegion(atlas.findRegion("glass"), 0 * _sw, 3 * _sh, _sw, _sh);
		crackUpperLeft4 = new TextureRegion(atlas.findRegion("glass"), 1 * _sw, 3 * _sh, _sw, _sh);
		crackUpperLeft5 = new TextureRegion(atlas.findRegion("glass"), 2 * _sw, 3 * _sh, _sw, _sh);
		crackUpperLeft6 = new TextureRegion(atlas.findRegion("glass"), 3 * _sw, 3 * _sh, _sw, _sh);
		crackUpperLeft7 = new TextureRegion(atlas.findRegion("glass"), 4 * _sw, 3 * _sh, _sw, _sh);
		crackUpperLeft8 = new TextureRegion(atlas.findRegion("glass"), 5 * _sw, 3 * _sh, _sw, _sh);
		crackUpperLeft9 = new TextureRegion(atlas.findRegion("glass"), 6 * _sw, 3 * _sh, _sw, _sh);
		crackUpperLeft10 = new TextureRegion(atlas.findRegion("glass"), 7 * _sw, 3 * _sh, _sw, _sh);
		
		
		
		//Upper Right
		crackUpperRight = new TextureRegion(atlas.findRegion("glass"), 10 * _sw, 2 * _sh, _sw, _sh);
		crackUpperRight.flip(true, false);
		crackUpperRight2 = new TextureRegion(atlas.findRegion("glass"), 11 * _sw, 2 * _sh, _sw, _sh);
		crackUpperRight2.flip(true, false);
		crackUpperRight3 = new TextureRegion(atlas.findRegion("glass"), 0 * _sw, 3 * _sh, _sw, _sh);
		crackUpperRight3.flip(true, false);
		crackUpperRight4 = new TextureRegion(atlas.findRegion("glass"), 1 * _sw, 3 * _sh, _sw, _sh);
		crackUpperRight4.flip(true, false);
		crackUpperRight5 = new TextureRegion(atlas.findRegion("glass"), 2 * _sw, 3 * _sh, _sw, _sh);
		crackUpperRight5.flip(true, false);
		crackUpperRight6 = new TextureRegion(atlas.findRegion("glass"), 3 * _sw, 3 * _sh, _sw, _sh);
		crackUpperRight6.flip(true, false);
		crackUpperRight7 = new TextureRegion(atlas.findRegion("glass"), 4 * _sw, 3 * _sh, _sw, _sh);
		crackUpperRight7.flip(true, false);
		crackUpperRight8 = new TextureRegion(atlas.findRegion("glass"), 5 * _sw, 3 * _sh, _sw, _sh);
		crackUpperRight8.flip(true, false);
		crackUpperRight9 = new TextureRegion(atlas.findRegion("glass"), 6 * _sw, 3 * _sh, _sw, _sh);
		crackUpperRight9.flip(true, false);
		crackUpperRight10 = new TextureRegion(atlas.findRegion("glass"), 7 * _sw, 3 * _sh, _sw, _sh);
		crackUpperRight10.flip(true, false);

		// The shatter needs five frames, but only columns 8 to 11 remain on row 3. So when i
		// reaches 11, the first cell of row 4 is appended as the fifth frame.
		for (int i = 8; i <= 11; i++) {
			frames.add(new TextureRegion(atlas.findRegion("glass"), i * _sw, 3 * _sh, _sw, _sh));
			if (i == 11) {
				frames.add(new TextureRegion(atlas.findRegion("glass"), 0 * _sw, 4 * _sh, _sw, _sh));
			}
		}

		shatterUpperLeft = new Animation<TextureRegion>(aSpd, frames, Animation.PlayMode.NORMAL);
		frames.clear();
		
		// Same five cells as the upper-left shatter, including the wrapped row-4 cell, each
		// flipped for the upper-right pane.
		for (int i = 8; i <= 11; i++) {
			TextureRegion r = new TextureRegion(atlas.findRegion("glass"), i * _sw, 3 * _sh, _sw, _sh);
			r.flip(true, false);
			frames.add(r);
			if (i == 11) {
				TextureRegion rr = new TextureRegion(atlas.findRegion("glass"), 0 * _sw, 4 * _sh, _sw, _sh);
				rr.flip(true, false);
				frames.add(rr);
			}
		}
		shatterUpperRight = new Animation<TextureRegion>(aSpd, frames, Animation.PlayMode.NORMAL);
		frames.clear();

		//UP
		crackUp = new TextureRegion(atlas.findRegion("glass"), 1 * _sw, 4 * _sh, _sw, _sh);
		// Up cracks take row 4 columns 1 to 10, and the down set below points at the same cells
		// unflipped.
		crackUp2 = new TextureRegion(atlas.findRegion("glass"), 2 * _sw, 4 * _sh, _sw, _sh);
		crackUp3 = new TextureRegion(atlas.findRegion("glass"), 3 * _sw, 4 * _sh, _sw, _sh);
		crackUp4 = new TextureRegion(atlas.findRegion("glass"), 4 * _sw, 4 * _sh, _sw, _sh);
		crackUp5 = new TextureRegion(atlas.findRegion("glass"), 5 * _sw, 4 * _sh, _sw, _sh);
		crackUp6 = new TextureRegion(atlas.findRegion("glass"), 6 * _sw, 4 * _sh, _sw, _sh);
		crackUp7 = new TextureRegion(atlas.findRegion("glass"), 7 * _sw, 4 * _sh, _sw, _sh);
		crackUp8 = new TextureRegion(atlas.findRegion("glass"), 8 * _sw, 4 * _sh, _sw, _sh);
		crackUp9 = new TextureRegion(atlas.findRegion("glass"), 9 * _sw, 4 * _sh, _sw, _sh);
		crackUp10 = new TextureRegion(atlas.findRegion("glass"), 10 * _sw, 4 * _sh, _sw, _sh);
		
		//Down
		crackDown = new TextureRegion(atlas.findRegion("glass"), 1 * _sw, 4 * _sh, _sw, _sh);
		crackDown2 = new TextureRegion(atlas.findRegion("glass"), 2 * _sw, 4 * _sh, _sw, _sh);
		crackDown3 = new TextureRegion(atlas.findRegion("glass"), 3 * _sw, 4 * _sh, _sw, _sh);
		crackDown4 = new TextureRegion(atlas.findRegion("glass"), 4 * _sw, 4 * _sh, _sw, _sh);
		crackDown5 = new TextureRegion(atlas.findRegion("glass"), 5 * _sw, 4 * _sh, _sw, _sh);
		crackDown6 = new TextureRegion(atlas.findRegion("glass"), 6 * _sw, 4 * _sh, _sw, _sh);
		crackDown7 = new TextureRegion(atlas.findRegion("glass"), 7 * _sw, 4 * _sh, _sw, _sh);
		crackDown8 = new TextureRegion(atlas.findRegion("glass"), 8 * _sw, 4 * _sh, _sw, _sh);
		crackDown9 = new TextureRegion(atlas.findRegion("glass"), 9 * _sw, 4 * _sh, _sw, _sh);
		crackDown10 = new TextureRegion(atlas.findRegion("glass"), 10 * _sw, 4 * _sh, _sw, _sh);


		



		// The up and down shatter starts with the last cell of row 4 and continues with row 5
		// columns 0 to 3, five frames in all.
		frames.add(new TextureRegion(atlas.findRegion("glass"), 11 * _sw, 4 * _sh, _sw, _sh));
		
		for (int i = 0; i <= 3; i++) {
			frames.add(new TextureRegion(atlas.findRegion("glass"), i * _sw, 5 * _sh, _sw, _sh));
		}

		shatterUp = new Animation<TextureRegion>(aSpd, frames, Animation.PlayMode.NORMAL);
		// Built from the same list before it is cleared, so up and down panes shatter identically.
		shatterDown = new Animation<TextureRegion>(aSpd, frames, Animation.PlayMode.NORMAL);

		frames.clear();

		// Refers to the shared Color.WHITE constant. Assign a new Color instead of changing this
		// one's channels, because that would change the constant for every user.
		color = Color.WHITE;

		// Sprite bounds and origin are set at 0,0 with the cell size. render does not draw through
		// the Sprite, so these do not place the pane on screen.
		setBounds(0, 0, _sw, _sh);
		setOriginCenter();

		// The chain sets exactly one orientation flag and the starting region, and narrows the
		// collision box for some poses. For example, UP keeps width 64 with a random height of 15
		// to 40, while RIGHT keeps height 128 with width 19.
		if (_state == State.UP) {
			isUp = true;
			rect.height = MathUtils.random(15f, 40f);
			setRegion(up);
		
		} else if (_state == State.LEFT) {
			isLeft = true;
			setRegion(left);
		} else if (_state == State.RIGHT) {
			isRight = true;
			rect.width = 19;
			setRegion(right);
		} else if (_state == State.DOWN) {
			isDown = true;
			setRegion(down);
		} else if (_state == State.BOTTOMLEFT) {
			isBottomLeft = true;
			setRegion(bottomLeft);
		} else if (_state == State.UPPERLEFT) {
			isUpperLeft = true;
			// Random heights are drawn once per instance, 10 to 20 here and 10 to 19 for upper
			// right, so panes with the same pose can collide differently.
			rect.height = MathUtils.random(10f, 20f);
			setRegion(upperLeft);
		} else if (_state == State.UPPERRIGHT) {
			isUpperRight = true;
			rect.height = MathUtils.random(10f, 19f);

			setRegion(upperRight);
		} else {
			// BOTTOMRIGHT
			isBottomRight = true;
			// Any state not matched above lands here and becomes a bottom-right pane, including a
			// crack or shatter state passed to the constructor.
			rect.width = 19;
			setRegion(bottomRight);
		}
	}

	/**
	 * Plays a random break sound the first time it is given any of the eight shatter states.
	 * getFrame calls it every frame with the freshly derived state, and oneSound keeps later calls
	 * silent.
	 */
	public void update(State cs) {
		if (cs == State.SHATTERUP || cs == State.SHATTERBOTTOM || cs == State.SHATTERBOTTOMLEFT || cs==State.SHATTERBOTTOMRIGHT || cs == State.SHATTERLEFT
				|| cs == State.SHATTERRIGHT || cs == State.SHATTERUPPERLEFT || cs == State.SHATTERUPPERRIGHT) {

			if (oneSound == false) {
				oneSound = true;
				playRandomGlassShatterSound(5);
			}

		}
	}

	/**
	 * Derives the state, returns the region for it and advances the shatter timer. It changes
	 * currentState, previousState and _stateTimer, so calling it more than once per frame adds dt
	 * more than once.
	 */
	public TextureRegion getFrame(OrthographicCamera camera, float dt) {

		
		currentState = getState();

		TextureRegion region;
		update(currentState);
		// Crack and intact states map to fixed regions; only the eight shatter cases read
		// _stateTimer.
		switch (currentState) {
		case UP:
			region = up;
			break;
		case DOWN:
			region = down;
			break;
		case LEFT:
			region = left;
			break;
		case RIGHT:
			region = right;
			break;
		case UPPERRIGHT:
			region = upperRight;
			break;
		case UPPERLEFT:
			region = upperLeft;
			break;
		case BOTTOMRIGHT:
			region = bottomRight;
			break;
		case BOTTOMLEFT:
			region = bottomLeft;
			break;

	case U1:
		region = crackUp;
		break;
	case U2:
		region = crackUp2;
		break;
	case U3:
		region = crackUp3;
		break;
	case U4:
		region = crackUp4;
		break;
	case U5:
		region = crackUp5;
		break;
	case U6:
		region = crackUp6;
		break;
	case U7:
		region = crackUp7;
		break;
	case U8:
		region = crackUp8;
		break;
	case U9:
		region = crackUp9;
		break;
	case U10:
		region = crackUp10;
		break;
	case SHATTERUP:
		// With looping false, the last frame is held once the timer passes 1 s (5 frames at 0.2
		// s), so a shattered pane stays on its final image.
		region = shatterUp.getKeyFrame(_stateTimer, false);
		break;
		
	case UL1:
		region = crackUpperLeft;
		break;
	case UL2:
		region = crackUpperLeft2;
		break;
	case UL3:
		region = crackUpperLeft3;
		break;
	case UL4:
		region = crackUpperLeft4;
		break;
	case UL5:
		region = crackUpperLeft5;
		break;
	case UL6:
		region = crackUpperLeft6;
		break;
	case UL7:
		region = crackUpperLeft7;
		break;
	case UL8:
		region = crackUpperLeft8;
		break;
	case UL9:
		region = crackUpperLeft9;
		break;
	case UL10:
		region = crackUpperLeft10;
		break;
	case SHATTERUPPERLEFT:
		region = shatterUpperLeft.getKeyFrame(_stateTimer, false);
		break;
		
		
	case UR1:
		region = crackUpperRight;
		break;
	case UR2:
		region = crackUpperRight2;
		break;
	case UR3:
		region = crackUpperRight3;
		break;
	case UR4:
		region = crackUpperRight4;
		break;
	case UR5:
		region = crackUpperRight5;
		break;
	case UR6:
		region = crackUpperRight6;
		break;
	case UR7:
		region = crackUpperRight7;
		break;
	case UR8:
		region = crackUpperRight8;
		break;
	case UR9:
		region = crackUpperRight9;
		break;
	case UR10:
		region = crackUpperRight10;
		break;
	case SHATTERUPPERRIGHT:
		region = shatterUpperRight.getKeyFrame(_stateTimer, false);
		break;

		
	case R1:
		region = crackRight;
		break;
	case R2:
		region = crackRight2;
		break;
	case R3:
		region = crackRight3;
		break;
	case R4:
		region = crackRight4;
		break;
	case R5:
		region = crackRight5;
		break;
	case R6:
		region = crackRight6;
		break;
	case R7:
		region = crackRight7;
		break;
	case R8:
		region = crackRight8;
		break;
	case R9:
		region = crackRight9;
		break;
	case R10:
		region = crackRight10;
		break;
		
	case SHATTERRIGHT:
		region = shatterRight.getKeyFrame(_stateTimer, false);
		break;
	
		
	case BR1:
		region = crackBottomRight;
		break;
	case BR2:
		region = crackBottomRight2;
		break;
	case BR3:
		region = crackBottomRight3;
		break;
	case BR4:
		region = crackBottomRight4;
		break;
	case BR5:
		region = crackBottomRight5;
		break;
	case BR6:
		region = crackBottomRight6;
		break;
	case BR7:
		region = crackBottomRight7;
		break;
	case BR8:
		region = crackBottomRight8;
		break;
	case BR9:
		region = crackBottomRight9;
		break;
	case BR10:
		region = crackBottomRight10;
		break;
	case SHATTERBOTTOMRIGHT:
		region = shatterBottomRight.getKeyFrame(_stateTimer, false);
		break;
		
		
	case L1:
		region = crackLeft;
		break;
	case L2:
		region = crackLeft2;
		break;
	case L3:
		region = crackLeft3;
		break;
	case L4:
		region = crackLeft4;
		break;
	case L5:
		region = crackLeft5;
		break;
	case L6:
		region = crackLeft6;
		break;
	case L7:
		region = crackLeft7;
		break;
	case L8:
		region = crackLeft8;
		break;
	case L9:
		region = crackLeft9;
		break;
	case L10:
		region = crackLeft10;
		break;
	case SHATTERLEFT:
		region = shatterLeft.getKeyFrame(_stateTimer, false);
		break;
	
		
	case BL1:
		region = crackBottomLeft;
		break;
	case BL2:
		region = crackBottomLeft2;
		break;
	case BL3:
		region = crackBottomLeft3;
		break;
	case BL4:
		region = crackBottomLeft4;
		break;
	case BL5:
		region = crackBottomLeft5;
		break;
	case BL6:
		region = crackBottomLeft6;
		break;
	case BL7:
		region = crackBottomLeft7;
		break;
	case BL8:
		region = crackBottomLeft8;
		break;
	case BL9:
		region = crackBottomLeft9;
		break;
	case BL10:
		region = crackBottomLeft10;
		break;
	case SHATTERBOTTOMLEFT:
		region = shatterBottomLeft.getKeyFrame(_stateTimer, false);
		break;
		
	case D1:
		region = crackDown;
		break;
	case D2:
		region = crackDown2;
		break;
	case D3:
		region = crackDown3;
		break;
	case D4:
		region = crackDown4;
		break;
	case D5:
		region = crackDown5;
		break;
	case D6:
		region = crackDown6;
		break;
	case D7:
		region = crackDown7;
		break;
	case D8:
		region = crackDown8;
		break;
	case D9:
		region = crackDown9;
		break;
	case D10:
		region = crackDown10;
		break;
	case SHATTERBOTTOM:
		region = shatterDown.getKeyFrame(_stateTimer, false);
		break;
		

		// No State constant reaches this, since each has a case above, but Java still requires
		// region to be assigned on every path.
		default:
			region = up;
			break;
		}

		// The region above was chosen with the timer from before this step. On the frame the state
		// changes, the lookup still uses time built up in the old state, and the reset to 0 takes
		// effect from the next call. Example on entering SHATTERLEFT: call one resets the timer,
		// call two shows key frame 0 and then adds dt.
		if (currentState != previousState) {
			isAnimationOver = false;
		}

		if (isAnimationOver == false && currentState == previousState) {
			_stateTimer = _stateTimer + dt;
		} else {
			_stateTimer = 0;
		}
		
		// Recorded only after the comparison above, so the next call can detect a change.
		previousState = currentState;
		return region;
	}

	/**
	 * Maps health and the single orientation flag to a state. For health 10 to 1, the crack stage
	 * is 11 minus health: health 7 on a left pane gives L4, drawn from row 1 column 10 (x 640, y
	 * 128). Health 0 or below gives the shatter state, and health above 10 falls through to the
	 * intact pose.
	 */
	public State getState() {

		// Each block tests one flag. Only one flag is ever true, so the order of the blocks does
		// not change the result.
		if (health <= 0 && isUp) { return State.SHATTERUP; }
		if (health == 1 && isUp) { return State.U10; }
		if (health == 2 && isUp) { return State.U9; }
		if (health == 3 && isUp) { return State.U8; }
		if (health == 4 && isUp) { return State.U7; }
		if (health == 5 && isUp) { return State.U6; }
		if (health == 6 && isUp) { return State.U5; }
		if (health == 7 && isUp) { return State.U4; }
		if (health == 8 && isUp) { return State.U3; }
		if (health == 9 && isUp) { return State.U2; }
		if (health == 10 && isUp) { return State.U1; }
		
		if (health <= 0 && isUpperLeft) { return State.SHATTERUPPERLEFT; }
		if (health == 1 && isUpperLeft) { return State.UL10; }
		if (health == 2 && isUpperLeft) { return State.UL9; }
		if (health == 3 && isUpperLeft) { return State.UL8; }
		if (health == 4 && isUpperLeft) { return State.UL7; }
		if (health == 5 && isUpperLeft) { return State.UL6; }
		if (health == 6 && isUpperLeft) { return State.UL5; }
		if (health == 7 && isUpperLeft) { return State.UL4; }
		if (health == 8 && isUpperLeft) { return State.UL3; }
		if (health == 9 && isUpperLeft) { return State.UL2; }
		if (health == 10 && isUpperLeft) { return State.UL1; }

		if (health <= 0 && isLeft) { return State.SHATTERLEFT; }
		if (health == 1 && isLeft) { return State.L10; }
		if (health == 2 && isLeft) { return State.L9; }
		if (health == 3 && isLeft) { return State.L8; }
		if (health == 4 && isLeft) { return State.L7; }
		if (health == 5 && isLeft) { return State.L6; }
		if (health == 6 && isLeft) { return State.L5; }
		if (health == 7 && isLeft) { return State.L4; }
		if (health == 8 && isLeft) { return State.L3; }
		if (health == 9 && isLeft) { return State.L2; }
		if (health == 10 && isLeft) { return State.L1; }
		
		if (health <= 0 && isUpperRight) { return State.SHATTERUPPERRIGHT; }
		if (health == 1 && isUpperRight) { return State.UR10; }
		if (health == 2 && isUpperRight) { return State.UR9; }
		if (health == 3 && isUpperRight) { return State.UR8; }
		if (health == 4 && isUpperRight) { return State.UR7; }
		if (health == 5 && isUpperRight) { return State.UR6; }
		if (health == 6 && isUpperRight) { return State.UR5; }
		if (health == 7 && isUpperRight) { return State.UR4; }
		if (health == 8 && isUpperRight) { return State.UR3; }
		if (health == 9 && isUpperRight) { return State.UR2; }
		if (health == 10 && isUpperRight) { return State.UR1; }
		
		
		if (health <= 0 && isRight) { return State.SHATTERRIGHT; }
		if (health == 1 && isRight) { return State.R10; }
		if (health == 2 && isRight) { return State.R9; }
		if (health == 3 && isRight) { return State.R8; }
		if (health == 4 && isRight) { return State.R7; }
		if (health == 5 && isRight) { return State.R6; }
		if (health == 6 && isRight) { return State.R5; }
		if (health == 7 && isRight) { return State.R4; }
		if (health == 8 && isRight) { return State.R3; }
		if (health == 9 && isRight) { return State.R2; }
		if (health == 10 && isRight) { return State.R1; }

		if (health <= 0 && isBottomRight) { return State.SHATTERBOTTOMRIGHT; }
		if (health == 1 && isBottomRight) { return State.BR10; }
		if (health == 2 && isBottomRight) { return State.BR9; }
		if (health == 3 && isBottomRight) { return State.BR8; }
		if (health == 4 && isBottomRight) { return State.BR7; }
		if (health == 5 && isBottomRight) { return State.BR6; }
		if (health == 6 && isBottomRight) { return State.BR5; }
		if (health == 7 && isBottomRight) { return State.BR4; }
		if (health == 8 && isBottomRight) { return State.BR3; }
		if (health == 9 && isBottomRight) { return State.BR2; }
		if (health == 10 && isBottomRight) { return State.BR1; }
	
		
		if (health <= 0 && isDown) { return State.SHATTERBOTTOM; }
		if (health == 1 && isDown) { return State.D10; }
		if (health == 2 && isDown) { return State.D9; }
		if (health == 3 && isDown) { return State.D8; }
		if (health == 4 && isDown) { return State.D7; }
		if (health == 5 && isDown) { return State.D6; }
		if (health == 6 && isDown) { return State.D5; }
		if (health == 7 && isDown) { return State.D4; }
		if (health == 8 && isDown) { return State.D3; }
		if (health == 9 && isDown) { return State.D2; }
		if (health == 10 && isDown) { return State.D1; }
		
		
		if (health <= 0 && isBottomLeft) { return State.SHATTERBOTTOMLEFT; }
		if (health == 1 && isBottomLeft) { return State.BL10; }
		if (health == 2 && isBottomLeft) { return State.BL9; }
		if (health == 3 && isBottomLeft) { return State.BL8; }
		if (health == 4 && isBottomLeft) { return State.BL7; }
		if (health == 5 && isBottomLeft) { return State.BL6; }
		if (health == 6 && isBottomLeft) { return State.BL5; }
		if (health == 7 && isBottomLeft) { return State.BL4; }
		if (health == 8 && isBottomLeft) { return State.BL3; }
		if (health == 9 && isBottomLeft) { return State.BL2; }
		if (health == 10 && isBottomLeft) { return State.BL1; }
		
		
		// Reached only when health is above 10.
		if (isUp == true) { return State.UP; }
		if (isUpperRight == true) { return State.UPPERRIGHT; }
		if (isRight == true) { return State.RIGHT; }
		if (isBottomRight == true) { return State.BOTTOMRIGHT; }
		if (isDown == true) { return State.DOWN; }
		if (isBottomLeft == true) { return State.BOTTOMLEFT; }
		if (isLeft == true) { return State.LEFT; }
		if (isUpperLeft == true) { return State.UPPERLEFT; }

		// Fallback for the case where no flag is set, which the constructor never leaves.
		return State.UP;
	}

	/**
	 * Picks an integer from 1 to numberOfSounds inclusive and plays the matching break sound.
	 * Values above 5 match no branch and play nothing; with 5, each variant is equally likely. The
	 * number is drawn even when Global.SetVolumeToZero suppresses playback.
	 */
	public void playRandomGlassShatterSound(int numberOfSounds) {

		int randomSound = MathUtils.random(1, numberOfSounds);
		if (Global.SetVolumeToZero == false) {

			if (randomSound == 1) {
				glassBreak.play();
			} else if (randomSound == 2) {
				glassBreak2.play();
			} else if (randomSound == 3) {
				glassBreak3.play();
			} else if (randomSound == 4) {
				glassBreak4.play();
			} else if (randomSound == 5) {
				glassBreak5.play();
			}
		}

	}

	/**
	 * Must run between the batch's begin and end. It leaves the batch tinted with color, so later
	 * draws on the same batch inherit it. The region is drawn at its 64x128 size from rect's
	 * corner, whatever rect's trimmed width or height.
	 */
	public void render(HF game, OrthographicCamera camera, float dt) {
		game.batch.setColor(color);
		game.batch.draw(getFrame(camera, dt), rect.x, rect.y);
	}

	/**
	 * Releases the five sounds and the atlas texture this instance loaded. Afterwards every region
	 * points at a disposed texture, so call this once, when the pane is no longer rendered.
	 */
	public void dispose() {
		glassBreak.dispose();
		glassBreak2.dispose();
		glassBreak3.dispose();
		glassBreak4.dispose();
		glassBreak5.dispose();
		atlas.dispose();
		
		
	}

}
