/*
 * A fired projectile drawn as a two-frame looping animation, with rect serving as both its
 * position and its 10 by 10 bounds. FireBullet sets the start and target points, turns them into a
 * unit direction and resets the lifetime. render then calls getFrame, which runs Update to move
 * and age the bullet before choosing the animation frame.
 */
package entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.ld50.game.HF;

public class Bullet extends Sprite {
	public enum State { MAIN }
	public State currentState;
	public State previousState;
	private Animation<TextureRegion> main;
	private TextureAtlas atlas;
	private float _animBreakingTimer;
	public Color color;
	
	public Rectangle rect;
	public boolean isMain = true;
	public boolean isDead;
	public int _isDeadTimer;
	private int _sw;
	private int _sh;
	private float speed;

	public Vector2 sp;
	public Vector2 ep;
	private Vector2 dir;
	public boolean isWait = true;
	public boolean getDir;
	/**
	 * Lifetime counted in Update calls. When it reaches zero the bullet is marked dead and parked
	 * far off screen.
	 */
	public final int BULLETLIFE = 100;
	private int bulletLife = BULLETLIFE;
	private boolean fired;
	private boolean isCollidingWithGlass;
	
	public Bullet(int _x, int _y) {
		rect = new Rectangle();
		rect.x = _x;
		rect.y = _y;
		rect.width = 10;
		rect.height = 10;
		_sw = 10;
		_sh = _sw;
		
		currentState = State.MAIN;
		previousState = State.MAIN;
		_animBreakingTimer = 0;
		speed = 800;
		
		atlas = new TextureAtlas(Gdx.files.internal("bullet.txt"));
		Array<TextureRegion> frames = new Array<TextureRegion>();
		// The two frames are 10-pixel squares at x offsets 0 and 10 within the "bullet" atlas
		// region, each shown for 0.06 seconds.
		frames.add(new TextureRegion(atlas.findRegion("bullet"), (0)*_sw, 0*_sh,_sw, _sh));
		frames.add(new TextureRegion(atlas.findRegion("bullet"), (1)*_sw, 0*_sh,_sw, _sh));
		main = new Animation<TextureRegion>(0.06f, frames, Animation.PlayMode.LOOP);
		frames.clear();
		// Random opaque tint with each component between 0.2 and 1.
		color = new Color(
				MathUtils.random(0.2f, 1), 
				MathUtils.random(0.2f, 1), 
				MathUtils.random(0.2f, 1), 
				1);
		
		this.setBounds(0, 0, _sw, _sh);
		this.setOriginCenter();
		this.setRegion(main.getKeyFrame(_animBreakingTimer, true));

	}

	public Vector2 GetDirection(Vector2 sp, Vector2 ep) {
		// Calling this also moves the bullet back to the start point.
		rect.x = sp.x;
		rect.y = sp.y;
		// Vector2.sub changes ep in place, so ep ends up holding the unit direction. For example,
		// sp (0,0) and ep (30,40) yields (0.6,0.8).
		return (ep.sub(sp)).nor();
	}

	public void Update(float dt) {
		if (isDead) {
			// park dead bullets far off screen
			rect.x = 10000;
			rect.y = 10000;
		} else if (fired) {
			isMain = true;
			// With direction (0.6,0.8), speed 800 and dt 1/60, the bullet moves 8 px along x and
			// about 10.7 px along y per frame.
			rect.x += (dir.x * speed) * dt;
			rect.y += (dir.y * speed) * dt;
		}

		// Setting getDir asks the next Update to recompute the direction from the current sp and
		// ep.
		if (getDir) {
			getDir = false;
			dir = GetDirection(sp, ep);
		}

		if (bulletLife > 0) {
			bulletLife--;
		}
		if (bulletLife <= 0 || this.isCollidingWithGlass) {
			isDead = true;
		}

	} 


	public TextureRegion getFrame(float dt) {
		Update(dt);
		TextureRegion region;
		currentState = getState(); 
		switch(currentState){
		case MAIN:
			region = main.getKeyFrame(_animBreakingTimer, true);
			break;
		default:
			region = main.getKeyFrame(_animBreakingTimer, false);
			break;
		}
		// The animation clock runs only while isMain is set and otherwise restarts at the first
		// frame.
		if (isMain) {
			_animBreakingTimer+=dt;
		} else {
			_animBreakingTimer=0;
		}
		return region;

	}

	public void FireBullet(float _x, float _y, float _mouseX, float _mouseY) {
		sp = new Vector2(_x, _y);
		ep = new Vector2(_mouseX, _mouseY);
		dir = GetDirection(sp, ep);
		bulletLife = BULLETLIFE;
		rect.x = _x;
		rect.y = _y;
		isDead = false;
		fired = true;
	}

	public State getState(){
		if (isMain) {
			return State.MAIN;
		} 
		return State.MAIN;
	}

	public void render(HF game, float dt) {
		game.batch.draw(getFrame(dt), rect.x, rect.y);
	}

	public void dispose() {
		atlas.dispose();
	}
	
}
