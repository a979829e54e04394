/*
 * Plays a short explosion effect at a point and expires it after a fixed number of ticks.
 * FireBullet places the effect and resets its life and animation clock. Each render call draws the
 * current frame through getFrame, which first runs Update, so one render is one tick of life. When
 * life reaches zero the effect is marked dead, and on the following tick its rectangle is parked
 * at 10000,10000. The texture atlas each instance loads is released only by dispose.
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
import com.badlogic.gdx.utils.Array;
import com.ld50.game.HF;

public class Gunfire extends Sprite {
    //Enum for states
    public enum State {MAIN};
    //public declare of states
    public State currentState;
    public State previousState;
    //Variables for animations
    private Animation<TextureRegion> main;
    //LibGdx texture stuff
    private TextureAtlas atlas;
    /**
     * Seconds of animation since the last FireBullet. It grows by dt in getFrame while isMain is
     * true and selects the key frame.
     */
    private float _animBreakingTimer;

    //Entity stuff
    public Color color;
    //position and hitbox
    public Rectangle rect;
    //turn animation on and off
    public boolean isMain=true;
    public boolean isDead;
    public int _isDeadTimer;
    private int _sw,_sh;

    public boolean isWait=true;
    public boolean getDir;

    /**
     * Lifetime is counted in ticks, not seconds: FireBullet resets bulletLife to 10 and each
     * Update subtracts one, so the effect lasts ten rendered frames whatever dt is.
     */
    public final int BULLETLIFE=10;
    private int bulletLife=BULLETLIFE;
    private boolean fired;

    public Gunfire (int _x, int _y) {
        rect= new Rectangle();
        rect.x=_x;
        rect.y=_y;
        rect.width=50;
        rect.height=50;

        _sw=50;
        _sh=50;

        currentState = State.MAIN;
        previousState = State.MAIN;

        _animBreakingTimer = 0;

        // Each Gunfire loads and owns its own atlas, so every instance needs its own dispose call.
        atlas = new TextureAtlas(Gdx.files.internal("boom.txt"));

        //explosion animation
        Array<TextureRegion> frames = new Array<TextureRegion>();
        // Eight 50x50 frames are cut side by side from the top row of the boom region, at x
        // offsets 0, 50, 100 up to 350.
        frames.add(new TextureRegion(atlas.findRegion("boom"),0*_sw,0*_sh,_sw,_sh));
        frames.add(new TextureRegion(atlas.findRegion("boom"),1*_sw,0*_sh,_sw,_sh));
        frames.add(new TextureRegion(atlas.findRegion("boom"),2*_sw,0*_sh,_sw,_sh));
        frames.add(new TextureRegion(atlas.findRegion("boom"),3*_sw,0*_sh,_sw,_sh));
        frames.add(new TextureRegion(atlas.findRegion("boom"),4*_sw,0*_sh,_sw,_sh));
        frames.add(new TextureRegion(atlas.findRegion("boom"),5*_sw,0*_sh,_sw,_sh));
        frames.add(new TextureRegion(atlas.findRegion("boom"),6*_sw,0*_sh,_sw,_sh));
        frames.add(new TextureRegion(atlas.findRegion("boom"),7*_sw,0*_sh,_sw,_sh));

        // Each frame lasts 0.001 s, so the eight-frame strip spans 0.008 s in total.
        main = new Animation<TextureRegion>(0.001f,frames, Animation.PlayMode.NORMAL);
        frames.clear();

        // MathUtils.random(0, 3) includes both ends, so each of the four fixed colours has an
        // equal chance.
        int rand = MathUtils.random(0, 3);

        if(rand == 0)
        {
            color = Color.GRAY;
        }
        else if(rand == 1)
        {
            color = Color.YELLOW;
        }
        else if(rand == 2)
        {
            color = Color.ORANGE;
        }
        else if(rand == 3)
        {
            color = Color.RED;
        }
        else
        {
            color = new Color(MathUtils.random(0.1f, 1f), MathUtils.random(0.1f, 1f),
                    MathUtils.random(0.1f, 1f), 1f);
        }

        // Bounds match one 50x50 frame, and the origin is centred so any rotation or scale pivots
        // on the middle.
        setBounds(0,0,_sw,_sh);
        setOriginCenter();
        setRegion(main.getKeyFrame(_animBreakingTimer,true));

    }

    /**
     * The dead check runs before the countdown. After FireBullet, ticks 1 to 10 take bulletLife
     * from 10 to 0, tick 10 sets isDead, and only tick 11 moves rect to 10000,10000.
     */
    public void Update(float dt) {
        if(isDead) {
            rect.x=10000;
            rect.y=10000;
        }
        else {
            if(fired) {
                isMain=true;
            }
        }

        if(bulletLife>0) {
            bulletLife--;
        }

        if(bulletLife<=0) {
            isDead=true;
        }
    }

    /**
     * Runs one Update tick, then reads the frame for the timer value from before this call, and
     * only afterwards advances the timer. As a result the first frame after FireBullet is frame 0.
     */
    public TextureRegion getFrame(float dt) {
        Update(dt);
        currentState = getState();
        TextureRegion region;
        switch (currentState) {
            case MAIN:
                region = main.getKeyFrame(_animBreakingTimer, true);
                break;
            default:
                region = main.getKeyFrame(_animBreakingTimer, false);
                break;
        }

        if(isMain) {
            _animBreakingTimer+=dt;
        }
        else {
            _animBreakingTimer=0;
        }

        return region;
    }


    /**
     * Reuses this instance for a new shot: restores the full ten ticks of life, moves it to the
     * given point, revives it and restarts the animation at frame 0.
     */
    public void FireBullet(float _x, float _y) {
        bulletLife=BULLETLIFE;
        rect.x= _x;
        rect.y= _y;
        isDead=false;
        _animBreakingTimer=0;
        fired=true;
    }

    public State getState() {
        if(isMain) {
            return State.MAIN;
        }
        else {
            return State.MAIN;
        }
    }

    /**
     * Draws at rect's corner at the region's own size. Because getFrame ticks Update, calling
     * render more than once per frame ages the effect faster.
     */
    public void render(HF game, float dt) {
        game.batch.draw(getFrame(dt),rect.x,rect.y);
    }

    public void dispose() {
        atlas.dispose();
    }
}
