/*
 * Drives one enemy sprite that travels in a spawn direction, stalls against glass, and hunts the
 * player once it reaches a tile present in Level.Map. Each call to render calls getFrame, which
 * runs Update to move the sprite and set display flags; getState then turns those flags into a
 * State, and getFrame maps that State to a TextureRegion. Position lives in rect.
 * isCollidingWithGlass and isDying are never set true in this class; they are only read here, or
 * cleared. After the first mapped tile, frame-counted timers switch the aim at Global.P between
 * the exact point and a jittered one.
 */
package entities;

import Global.Global;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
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

import levelGen.Level;

/**
 * A libGDX Sprite subclass, but render draws at rect's position, not at the Sprite's own bounds.
 * The constructor loads its own atlas and sound, so every instance needs dispose.
 */
public class Furbal extends Sprite {

    /**
     * Display states. getState picks one from the boolean flags in a fixed priority, and getFrame
     * maps each one to a still region or a looping animation.
     */
    public enum State {
        STANDLEFT, STANDRIGHT, STANDUP, STANDDOWN, 
        WALKLEFT, WALKRIGHT, WALKUP, WALKDOWN, 
        JUMPLEFT, JUMPRIGHT, JUMPUP, JUMPDOWN,
        PRESSEDLEFT, PRESSEDRIGHT, PRESSEDUP, PRESSEDDOWN,
        DYING
    }
    
    /**
     * Per-instance random frame counts. SEEKTIME is the gap between jittered re-aims and
     * REALSEEKTIME the gap between exact re-aims at the player, both counted in Update calls, not
     * seconds.
     */
    private final int SEEKTIME = MathUtils.random(70, 250);
    private final int REALSEEKTIME = MathUtils.random(270, 450);
    /**
     * CANHITTIMERMAX is how many Update calls the furbal peers against glass before pushing back.
     * REFRESHTIMERMAX is how many calls that push lasts before the glass contact is cleared.
     */
    private final int CANHITTIMERMAX = MathUtils.random(500, 800);
    private final int REFRESHTIMERMAX = MathUtils.random(200, 300);

    public State currentState;
    public State previousState;
    
    private Animation<TextureRegion> walkRight, walkLeft, walkUp, walkDown, 
        jumpRight, jumpLeft, jumpUp, jumpDown;
    
    private TextureRegion standRight, standLeft, standUp, standDown, 
        pressedUp, pressedDown, pressedRight, pressedLeft, dying;
    
    /**
     * Owned by this instance and freed in dispose.
     */
    private TextureAtlas atlas;

    /**
     * Random blue-dominant tint: red and green between 0.1 and 0.2, blue between 0.6 and 1. render
     * in this class does not apply it.
     */
    public Color color;
    
    /**
     * Hit box and drawing corner. It is 50x50, while each drawn frame is a 100x100 atlas cell.
     */
    public Rectangle rect;
    
    public boolean isMain = true;
    
    /**
     * Starts true. While true, Update parks rect at 9000,9000 on every non-dying call.
     */
    public boolean isDead = true;
    
    public int _isDeadTimer;
    
    /**
     * Width and height of one frame cell in the atlas region; cell n starts at x = n * _sw.
     */
    private int _sw, _sh;
    
    /**
     * Units per second, random between 50 and 200. The constructor also derives aSpd from it.
     */
    private float speed;
    
    /**
     * Start and end of the current aim. GetDirection normalises ep in place, so after an aim ep
     * holds the unit direction, not the target point.
     */
    public Vector2 sp, ep;
    
    /**
     * Unit vector followed while seeking; it is only assigned from GetDirection.
     */
    private Vector2 dir;
    
    public boolean isWait = true;
    
    /**
     * getDir requests a jittered re-aim on the next Update. isCollidingWithOffice becomes true
     * when the next step lands on a tile that has an entry in Level.Map.
     */
    public boolean getDir, isCollidingWithGlass, isCollidingWithOffice;
    
    /**
     * Set by SeekPlayer. Until then, the seeking move in Update does nothing.
     */
    private boolean seeking;
    
    /**
     * Seconds spent in the current State. It resets on a state change, so looping animations
     * restart at their first frame.
     */
    private float _stateTimer;
    
    private boolean isAnimationOver;
    
    public boolean isDying;
    
    /**
     * Display flags read by getState. Single letters mean standing, the move flags walking, the
     * jump flags jumping, and the pressed flags squashed against glass.
     */
    private boolean l,r,u,d,dmove,umove,lmove,rmove,rjump,ljump,ujump,djump,rpressed
        ,lpressed,dpressed,upressed;
    
    /**
     * Travel directions set by SpawnFurbal. handleMovement moves along each one that is set, and
     * clears all of them on the first office contact.
     */
    private boolean dirUp, dirRight, dirLeft, dirDown;
    
    /**
     * Seconds per animation frame, derived from speed in the constructor.
     */
    private float aSpd;
    
    /**
     * Counts down by one per Update; at zero it requests a jittered aim.
     */
    private int seekTimer;
    
    /**
     * Counts down by one per Update; at zero it requests an exact aim and restarts seekTimer.
     */
    private int getRealDirectionTimer;
    
    /**
     * Set when getRealDirectionTimer runs out and consumed on the following Update.
     */
    private boolean getRealDir;
    
    /**
     * When true, the furbal moves at full speed and shows jumping; when false, half speed and
     * walking.
     */
    private boolean realSeeking;
    
    public boolean canHit = true;
    
    /**
     * Counts down only while isCollidingWithGlass is true.
     */
    public int canHitTimer = CANHITTIMERMAX;
    
    public boolean refreshed = true;
    
    /**
     * Counts down only during the push back from glass; at zero the glass contact is reset.
     */
    public int refreshTimer = REFRESHTIMERMAX;
    
    /**
     * While positive, MoveFalling moves the furbal up instead of down.
     */
    private int fallUpTimer;
    
    private Sound death;
    
    /**
     * One-shot guard, so handleMovement switches to player seeking only on the first office
     * contact.
     */
    private boolean one;
    
    /**
     * Direction string given to the constructor. The peering pose faces this way, and the push
     * back from glass runs the opposite way.
     */
    private String initDir;
    
    private boolean isPeeringThroughGlass;
    
    /**
     * From 0 to 3. A value of 0 shows the jump pose while peering, and 1 to 3 show the pressed
     * pose, so on average one furbal in four jumps.
     */
    private int randPeer = MathUtils.random(0, 3);
    
    /**
     * Number of Update calls the dying phase lasts before isDead is set.
     */
    public int isDyingTimer = 100;
    
    /**
     * Limits the death sound to one play per instance.
     */
    private boolean playOnce;
        
    /**
     * Builds the hit box, picks a random speed and frame duration, and cuts every animation from
     * one atlas region. SpawnFurbal must still be called to give the furbal a travel direction.
     */
    public Furbal(int _x, int _y, String _dir) {
        rect = new Rectangle();
        rect.x = _x;
        rect.y = _y;
        rect.width = 50;
        rect.height = 50;
        _sw = 100;
        _sh = 100;
        currentState = State.STANDRIGHT;
        previousState = State.STANDRIGHT;
        _stateTimer = 0;
        death = Gdx.audio.newSound(Gdx.files.internal("sfx/bongdong.ogg"));
        this.speed = MathUtils.random(50f, 200f);
        
        // Faster furbals get shorter frame durations. Speed 50 gives 1 second, and each band of 10
        // above that cuts 0.05, so speed 125 falls under 130 and gets 0.6, and speed 200 gets
        // 0.25.
        if(speed <= 50) {
            this.aSpd = 1f;
        } else if(speed < 60) {
            this.aSpd = 0.95f;
        } else if(speed < 70) {
            this.aSpd = 0.9f;
        } else if(speed < 80) {
            this.aSpd = 0.85f;
        } else if(speed < 90) {
            this.aSpd = 0.8f;
        } else if(speed < 100) {
            this.aSpd = 0.75f;
        } else if(speed < 110) {
            this.aSpd = 0.7f;
        } else if(speed < 120) {
            this.aSpd = 0.65f;
        } else if(speed < 130) {
            this.aSpd = 0.6f;
        } else if(speed < 140) {
            this.aSpd = 0.55f;
        } else if(speed < 150) {
            this.aSpd = 0.5f;
        } else if(speed < 160) {
            this.aSpd = 0.45f;
        } else if(speed < 170) {
            this.aSpd = 0.4f;
        } else if(speed < 180) {
            this.aSpd = 0.35f;
        } else if(speed < 190) {
            this.aSpd = 0.3f;
        } else if(speed <= 200) {
            this.aSpd = 0.25f;
        } else if(speed <= 250) {
            this.aSpd = 0.2f;
        } else if(speed <= 300) {
            this.aSpd = 0.15f;
        } else if(speed <= 350) {
            this.aSpd = 0.1f;
        } else if(speed <= 400) {
            this.aSpd = 0.05f;
        } else if(speed <= 450) {
            this.aSpd = 0.01f;
        }
        
        // Each instance loads the atlas and the sound itself instead of sharing them.
        this.atlas = new TextureAtlas(Gdx.files.internal("furbal.txt"));
        // Left- and down-facing stills use cell 0 unchanged; the right-facing one uses the same
        // cell flipped horizontally.
        this.standLeft = new TextureRegion(this.atlas.findRegion("furbal"), 0, 0, _sw,
            _sh);
        this.standRight = new TextureRegion(this.atlas.findRegion("furbal"), 0, 0, _sw,
            _sh);
        this.standRight.flip(true, false);
        this.standUp = new TextureRegion(this.atlas.findRegion("furbal"), 4 * _sw, 0, _sw,
            _sh);
        this.standDown = new TextureRegion(this.atlas.findRegion("furbal"), 0, 0, _sw,
            _sh);
        this.pressedDown = new TextureRegion(this.atlas.findRegion("furbal"), 8 * _sw, 0, _sw,
            _sh);
        this.pressedLeft = new TextureRegion(this.atlas.findRegion("furbal"), 10 * _sw, 0, _sw,
            _sh);
        this.pressedRight = new TextureRegion(this.atlas.findRegion("furbal"), 10 * _sw, 0, _sw,
            _sh);
        this.pressedRight.flip(true, false);
        this.pressedUp = new TextureRegion(this.atlas.findRegion("furbal"), 9 * _sw, 0, _sw,
            _sh);
        this.dying = new TextureRegion(this.atlas.findRegion("furbal"), 11 * _sw, 0, _sw,
            _sh);
        
        // Reused buffer. The Animation constructor copies its contents, so clearing it after each
        // build leaves earlier animations intact.
        Array<TextureRegion> frames = new Array<TextureRegion>();
        
        // Cells 0 and 1 form the two-frame walk, which left and down share.
        for(int i = 0; i <= 1; i++) {
            frames.add(new TextureRegion(this.atlas.findRegion("furbal"), i * _sw, 0, _sw, _sh));
        }
        
        this.walkLeft = new Animation<TextureRegion>(this.aSpd, frames, Animation.PlayMode.LOOP);
        this.walkDown = new Animation<TextureRegion>(this.aSpd, frames, Animation.PlayMode.LOOP);
        
        frames.clear();
                
        for(int i = 0; i <= 1; i++) {            
            TextureRegion r = new TextureRegion(this.atlas.findRegion("furbal"), i * _sw, 0, _sw, _sh);
            r.flip(true, false);        
            frames.add(r);
        }
        
        this.walkRight = new Animation<TextureRegion>(this.aSpd, frames, Animation.PlayMode.LOOP);
        
        frames.clear();
        
        for(int i = 4; i <= 5; i++) {
            frames.add(new TextureRegion(this.atlas.findRegion("furbal"), i * _sw, 0, _sw, _sh));
        }
        
        this.walkUp = new Animation<TextureRegion>(this.aSpd, frames, Animation.PlayMode.LOOP);
        
        frames.clear();
        
        // Jump frames are cells 0, 2 and 3, skipping 1. The up jump below uses cells 4, 6 and 7,
        // skipping 5.
        for(int i = 0; i <= 3; i++) {
            if(i != 1) 
                frames.add(new TextureRegion(this.atlas.findRegion("furbal"), i * _sw, 0, _sw, _sh));
        }
        
        this.jumpLeft = new Animation<TextureRegion>(this.aSpd, frames, Animation.PlayMode.LOOP);
        this.jumpDown = new Animation<TextureRegion>(this.aSpd, frames, Animation.PlayMode.LOOP);
        
        frames.clear();
        
        for(int i = 0; i <= 3; i++) {
            if(i != 1) {
                TextureRegion r = new TextureRegion(this.atlas.findRegion("furbal"), i * _sw, 0, _sw, _sh);
                r.flip(true, false);
                frames.add(r);
            }
        }
        
        this.jumpRight = new Animation<TextureRegion>(this.aSpd, frames, Animation.PlayMode.LOOP);
        
        frames.clear();
        
        for(int i = 4; i <= 7; i++) {
            if(i != 5) {
                frames.add(new TextureRegion(this.atlas.findRegion("furbal"), i * _sw, 0, _sw, _sh));
            }
        }
        
        this.jumpUp = new Animation<TextureRegion>(this.aSpd, frames, Animation.PlayMode.LOOP);
        frames.clear();
        
        this.color = new Color(MathUtils.random(0.1f,0.2f), 
            MathUtils.random(0.1f,0.2f), MathUtils.random(0.6f, 1f), 1f);
        
        // Sprite bounds match one cell, with the origin at its centre.
        setBounds(0, 0, _sw, _sh );
        setOriginCenter();
        setRegion(this.walkRight.getKeyFrame(_stateTimer, true)); // Default is walkRight
        this.initDir = _dir;
    }
    
    /**
     * Moves rect to sp and returns the unit vector from sp to ep, computed by mutating ep itself.
     * For sp (0,0) and ep (3,4), the result is (0.6,0.8). When the two points match, libGDX leaves
     * the zero vector as it is, so the furbal does not move.
     */
    public Vector2 GetDirection(Vector2 sp, Vector2 ep) {
        this.rect.x = sp.x;
        this.rect.y = sp.y;
        return ep.sub(sp).nor();
    }
    
    /**
     * Advances one frame: either the dying countdown, or movement, aim timers and glass handling,
     * followed by the display flags. Timers drop by one per call, so their real durations depend
     * on frame rate, while movement scales with dt.
     */
    public void Update(float dt) {
        // While dying, nothing moves; only the sound and the countdown run.
        if(isDying && isDyingTimer > 0) {
            if(!Global.SetVolumeToZero) {
                if(!this.playOnce) {
                    this.playOnce = true;
                    this.death.play(0.5f);
                }
            }
            this.isDyingTimer--;
            
        } else {
            // Once the countdown reaches zero, the furbal is marked dead on this same call.
            if(isDying && isDyingTimer <= 0) {
                this.isDead = true;
            }
                if(isDead) {
                    this.rect.x = 9000;
                    this.rect.y = 9000;
                } else {
                    // At speed 120 and dt 1/60, an exact aim moves 2 units along dir per call and
                    // a jittered aim moves 1 unit.
                    if(seeking) {        
                        if(realSeeking) {
                            this.rect.x += dir.x * this.speed * dt;
                            this.rect.y += dir.y * this.speed * dt;
                        } else {
                            this.rect.x += dir.x * this.speed * dt / 2;
                            this.rect.y += dir.y * this.speed * dt / 2;
                        }
                    }
                }
                    // Re-aim requests are served here, before the timers below raise new ones, so
                    // a request made on one call takes effect on the next. On the very first call
                    // both timers start at zero, and the exact aim wins.
                    if(getRealDir) {
                        this.getRealDir = false;
                        this.realSeeking = true;
                        this.sp = new Vector2(this.rect.x, this.rect.y);
                        this.ep = new Vector2(Global.P.x, Global.P.y);
                        this.dir = GetDirection(this.sp, this.ep);
                    } else {
                        if(getDir) {
                            this.getDir = false;
                            this.sp = new Vector2(this.rect.x, this.rect.y);
                            // Jittered aim: a random point up to 250 units either side of the
                            // player on each axis, followed at half speed.
                            this.ep = new Vector2(Global.P.x + MathUtils.random(-250f, 250f), Global.P.y + MathUtils.random(-250f, 250f));
                            this.dir = GetDirection(this.sp, this.ep);
                        }
                    }
                    if(seekTimer <= 0) {
                        seekTimer = SEEKTIME;
                        getDir = true;
                        this.realSeeking = false;
                    }
                    if(seekTimer > 0) {
                        seekTimer--;
                    }
                    // The exact aim restarts seekTimer, so the next jittered aim comes a full
                    // SEEKTIME later. With SEEKTIME 100 and REALSEEKTIME 300, the aim is exact at
                    // the start, jittered near calls 100 and 200, and exact again near 300.
                    if(getRealDirectionTimer <= 0) {
                        getRealDirectionTimer = REALSEEKTIME;
                        getRealDir = true;
                        getDir = false;
                        seekTimer = SEEKTIME;
                    }
                    
                    if(getRealDirectionTimer > 0) {
                        getRealDirectionTimer--;
                    }
                    
                    // While touching glass with canHitTimer still positive, the furbal peers.
                    // handleMovement sees the contact through GetPaneYouWillCrashInto and holds
                    // the furbal in place.
                    if(isCollidingWithGlass && canHitTimer > 0) 
                    {
                        canHitTimer--;
                        this.isPeeringThroughGlass = true;
                    } else {
                        this.isPeeringThroughGlass = false;
                    }
                    
                    // When the peering time is used up, the furbal slides opposite its constructor
                    // direction for refreshTimer calls instead of taking its normal path.
                    if(isCollidingWithGlass && canHitTimer <= 0) 
                    {
                        refreshTimer--;
                        secretMovement(dt, getReverseDir(this.initDir));
                    } else {
                        handleMovement(dt);
                    }
                    
                    // After the push back, the glass contact is cleared and a new peering time of
                    // 400 to 800 calls is drawn.
                    if(isCollidingWithGlass && refreshTimer <= 0) 
                    {
                        this.canHit = true;
                        this.isCollidingWithGlass = false;
                        refreshTimer = REFRESHTIMERMAX;
                        canHitTimer = MathUtils.random(400, 800);
                    }
        }
        // Runs in every branch, dying included, so the display flags are rebuilt on each call.
        // getState checks isDying first, so a dying furbal still shows DYING.
        getCorrectWalkingAnimation(dt);
    }
    
    /**
     * Maps each direction string to its opposite. Any string other than right, left or up yields
     * up, which is the opposite of down.
     */
    private String getReverseDir(String direction) {
        if(direction == "right") {
            return "left";
        } else if(direction == "left") {
            return "right";
        } else if(direction == "up") {
            return "down";
        } else {
            return "up";
        }
        
    }
    
    /**
     * Rebuilds the display flags from scratch on each call, replacing the ones handleMovement set.
     * While peering, the pose follows the constructor direction; otherwise it faces the player
     * horizontally.
     */
    private void getCorrectWalkingAnimation(float dt) {                
        if(!this.isCollidingWithOffice) {
            this.rjump = this.ljump = this.djump = this.ujump = false; 
            if(this.dirRight) {
                this.rjump = true;
            } else if(this.dirLeft) {
                this.ljump = true;
            } else if(this.dirUp) {
                this.ujump = true;
            } else if(this.dirDown) {
                this.djump = true;
            }
        }
        
        if(this.isPeeringThroughGlass && !this.isCollidingWithOffice) {
            this.rmove = this.lmove = this.dmove = this.umove = false;
            this.r = this.l = this.u = this.d = false;
            this.rjump = this.ljump = this.djump = this.ujump = false;
            this.rpressed = this.lpressed = this.upressed = this.dpressed = false;
            // Jump pose when randPeer is 0, pressed pose otherwise. A direction string other than
            // the four leaves every flag false, and getState then falls back to JUMPRIGHT.
            if(randPeer == 0) {
                if(this.initDir == "right") {
                    this.rjump = true;
                } else if(this.initDir == "up") {
                    this.ujump = true;
                } else if(this.initDir == "left") {
                    this.ljump = true;
                } else if(this.initDir == "down") {
                    this.djump = true;
                }
            } else {
                if(this.initDir == "right") {
                    this.rpressed = true;
                } else if(this.initDir == "up") {
                    this.upressed = true;
                } else if(this.initDir == "left") {
                    this.lpressed = true;
                } else if(this.initDir == "down") {
                    this.dpressed = true;
                }
            }
            
        } else {
            this.rmove = this.lmove = this.dmove = this.umove = false;
            this.r = this.l = this.u = this.d = false;
            this.rjump = this.ljump = this.djump = this.ujump = false;
            this.rpressed = this.lpressed = this.upressed = this.dpressed = false;
            
            // Only left and right are shown. If the player's x is greater than rect.x the pose
            // faces right; if equal or less, left. The pose is jumping during an exact aim and
            // walking otherwise.
            if(realSeeking) {
                if(Global.P.x > this.rect.x) {
                     this.rjump = true;
                 } else if(realSeeking && Global.P.x <= this.rect.x){
                     this.ljump = true;
                 }
            } else {
                if(Global.P.x > this.rect.x) {
                     this.rmove = true;
                 } else if(Global.P.x <= this.rect.x) {
                     this.lmove = true;
                 }
            }
                        
        }
    }
    
    /**
     * Runs Update and then returns the frame for the resulting state, so each call advances the
     * game by dt; call it once per rendered frame.
     */
    public TextureRegion getFrame(float dt) {
        // Get matching frame based on our state
        Update(dt);
        this.currentState = getState();

        TextureRegion region;
        switch(this.currentState) {
            case WALKRIGHT:
                region = this.walkRight.getKeyFrame(this._stateTimer, true);
            break;
            case WALKLEFT:
                region = this.walkLeft.getKeyFrame(this._stateTimer, true);
            break;
            case WALKUP:
                region = this.walkUp.getKeyFrame(this._stateTimer, true);
            break;
            case WALKDOWN:
                region = this.walkDown.getKeyFrame(this._stateTimer, true);
            break;
                
            case JUMPRIGHT:
                region = this.jumpRight.getKeyFrame(this._stateTimer, true);
                break;
            case JUMPLEFT:
                region = this.jumpLeft.getKeyFrame(this._stateTimer, true);
            break;
            case JUMPUP:
                region = this.jumpUp.getKeyFrame(this._stateTimer, true);
            break;
            case JUMPDOWN:
                region = this.jumpDown.getKeyFrame(this._stateTimer, true);
            break;
                
            case STANDLEFT:
                region = this.standLeft;
            break;
            case STANDUP:
                region = this.standUp;
            break;
            case STANDRIGHT:
                region = this.standRight;
            break;
            case STANDDOWN:
                region = this.standDown;
            break;
            case PRESSEDRIGHT:
                region = this.pressedRight;
            break;
            case PRESSEDLEFT:
                region = this.pressedLeft;
            break;
            case PRESSEDUP:
                region = this.pressedUp;
            break;
            case PRESSEDDOWN:
                region = this.pressedDown;
            break;
            case DYING:
                region = this.dying;
            break;
            default:
                region = this.standRight;
            break;
        }
        
        // A state change restarts _stateTimer so the new animation begins at its first frame; the
        // still regions ignore the timer.
        if(this.currentState != this.previousState) {
            this.isAnimationOver = false;
        }

        // Check if animation is over before we add our delta
        if(this.isAnimationOver || this.currentState != this.previousState) {
            this._stateTimer = 0;
        } else {
            this._stateTimer += dt;
        } 
        this.previousState = this.currentState;
        return region;
    }
    
    /**
     * Places the furbal and adds a travel flag. Flags are only added here, so two calls with
     * different directions leave both set, and handleMovement then moves along each. A string
     * other than the four sets nothing.
     */
    public void SpawnFurbal(float _x, float _y, String directionToTravel) {
        if(directionToTravel == "right") {
            this.dirRight = true;
        }
        if(directionToTravel == "left") {
            this.dirLeft = true;
        }
        if(directionToTravel == "up") {
            this.dirUp = true;
        }
        if(directionToTravel == "down") {
            this.dirDown = true;
        }
        this.rect.x = _x;
        this.rect.y = _y;   
    }
    
    /**
     * Aims straight at the player's current position and turns on seeking. GetDirection also sets
     * rect to sp, which holds rect's own position, so rect stays where it is.
     */
    public void SeekPlayer() {
        this.sp = new Vector2(this.rect.x, this.rect.y);
        this.ep = new Vector2(Global.P.x, Global.P.y);
        this.dir = GetDirection(this.sp, this.ep);
        this.seeking = true;
    }
    
    /**
     * Moves speed * dt along one axis according to the direction string, ignoring tiles and glass.
     * An unknown string leaves the position alone.
     */
    private void secretMovement(float dt, String dir) {
        if(dir == "right") {
            this.rect.x += this.speed * dt;
        }
        if(dir == "left") {
            this.rect.x -= this.speed * dt;
        }
        if(dir == "up") {
            this.rect.y += this.speed * dt;
        }
        if(dir == "down") {
            this.rect.y -= this.speed * dt;
        }
    }
    
    /**
     * Straight-line travel in the spawn direction. On the first call that finds
     * isCollidingWithOffice true, it drops the direction flags and starts seeking the player,
     * after which this method no longer moves the furbal.
     */
    private void handleMovement(float dt) {
        boolean isCT = false;
        if(this.isCollidingWithOffice && !this.one) {
            this.one = true;
            this.dirLeft = this.dirRight = this.dirUp = this.dirDown = false;
            this.realSeeking = true;
            SeekPlayer();
        }
        // For each set direction: test for glass, test whether the next step lands on a mapped
        // tile, then move. isCT is reassigned each time, so each move uses only its own glass
        // test.
        if(this.dirRight) {
            isCT = GetPaneYouWillCrashInto("right", dt);
            this.isCollidingWithOffice = GetTileYouWillBeOn("right", dt);
            MoveRight(this.speed, isCT, dt);
            this.l = false;
            this.r = true;
            this.u = false;
            this.d = false;
            this.rjump = true;
        } else {
            this.rjump = false;
        }
        if(this.dirLeft) {                    
            isCT = GetPaneYouWillCrashInto("left", dt);
            this.isCollidingWithOffice = GetTileYouWillBeOn("left", dt);
            MoveLeft(this.speed, isCT, dt);
            this.l = true;
            this.r = false;
            this.u = false;
            this.d = false;
            this.ljump = true;
        } else {
            this.ljump = false;
        }
        if(this.dirUp) {
            isCT = GetPaneYouWillCrashInto("up", dt);
            this.isCollidingWithOffice = GetTileYouWillBeOn("up", dt);
            MoveUp(this.speed, isCT, dt);
            this.u = true;
            this.d = false;
            this.l = false;
            this.r = false;
            this.ujump = true;
        } else {
            this.ujump = false;
        }
        if(this.dirDown) {
            isCT = GetPaneYouWillCrashInto("down", dt);
            this.isCollidingWithOffice = GetTileYouWillBeOn("down", dt);
            MoveDown(this.speed, isCT, dt);
            this.u = false;
            this.d = true;
            this.l = false;
            this.r = false;
            this.djump = true;
        } else {
            this.djump = false;
        }
    
    }
    
    /**
     * Moves vertically at twice the given speed: up while fallUpTimer is positive, playing the
     * death sound on each of those calls unless muted, then down. Speed 100 at dt 0.016 moves 3.2
     * units per call.
     */
    public void MoveFalling(float speed, float dt) {
        if(this.fallUpTimer > 0) {
            this.rect.y += speed * 2 * dt;
            this.fallUpTimer--;
            if(!Global.SetVolumeToZero) {
                this.death.play();
            }
        } else {
            this.rect.y -= speed * 2 * dt;
        }
    }
    
    /**
     * Returns isCollidingWithGlass for any of the four direction strings and false for other
     * strings; the tile layout is not consulted.
     */
    public boolean GetPaneYouWillCrashInto(String dr, float dt) {
        if(dr == "right") {
            if(this.isCollidingWithGlass) {
                return true;
            }
        } else if(dr == "left") {
            if(this.isCollidingWithGlass) {
                return true;
            }
        } else if(dr == "up") {
            if(this.isCollidingWithGlass) {
                return true;
            }
        } else if(dr == "down") {
            if(this.isCollidingWithGlass) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * On glass contact the position is kept and the pressed flag raised; otherwise the furbal
     * advances speed * dt. In this class the pressed flags are cleared only in
     * getCorrectWalkingAnimation.
     */
    public void MoveRight(float speed, boolean isColl, float dt) {
        if(isColl) {
            this.rect.x -= 0;
            this.rpressed = true;
        }
        else {
            this.rect.x += speed * dt;
        }
    }
    
    public void MoveLeft(float speed, boolean isColl, float dt) {
        if(isColl) {
            this.rect.x += 0;
            this.lpressed = true;
        }
        else {
            this.rect.x -= speed * dt;
        }
    }
    
    public void MoveUp(float speed, boolean isColl, float dt) {
        if(isColl) {
            this.rect.y -= 0;
            this.upressed = true;
        }
        else {
            this.rect.y += speed * dt;
        }
    }
    
    public void MoveDown(float speed, boolean isColl, float dt) {
        if(isColl) {
            this.rect.y += 0;
            this.dpressed = true;
        }
        else {
            this.rect.y -= speed * dt;
        }
    }

    /**
     * Projects one step of speed * dt along the direction and converts that point to a column,row
     * key by integer division by HF.TW and HF.TH. It reports whether Level.Map has any entry under
     * that key. The step is cast to int before it is added, so steps under one unit add nothing.
     */
    public boolean GetTileYouWillBeOn(String dr, float dt) {
        if(dr == "right") {
            // For example, x 310 with a step of 6 gives column 316 / HF.TW. Math.abs is applied
            // after the division, and Java division truncates toward zero, so x -120 and x 120
            // yield the same column.
            String _k = "" + 
                Math.abs(((int)this.rect.x + (int)(this.speed * dt)) / HF.TW) + "," +
                Math.abs((int)this.rect.y / HF.TH);
            String c = getMapId(_k);
            if(c != "null") {
                return true;
            }
        } else if(dr == "left") {
            String _k = "" + 
                Math.abs(((int)this.rect.x - (int)(this.speed * dt)) / HF.TW) + "," +
                Math.abs((int)this.rect.y / HF.TH);
            String c = getMapId(_k);
            if(c != "null") {
                return true;
            }
        } else if(dr == "up") {
            String _k = "" + 
                Math.abs((int)this.rect.x / HF.TW) + "," +
                Math.abs((int)(this.rect.y + (int)(this.speed * dt)) / HF.TH);
            String c = getMapId(_k);
            if(c != "null") {
                return true;
            }
        } else if(dr == "down") {
            String _k = "" + 
                Math.abs((int)this.rect.x / HF.TW) + "," +
                Math.abs((int)(this.rect.y - (int)(this.speed * dt)) / HF.TH);
            String c = getMapId(_k);
            if(c != "null") {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Names the tile value stored in Level.Map under a key. A missing key gives the literal string
     * "null", and values outside 0 to 8 give "something else". GetTileYouWillBeOn only
     * distinguishes the "null" result from all others.
     */
    public String getMapId(String _k) {
        Integer _o = Level.Map.get(_k);
        String s;
        if(_o == null) {
            s = "null";
        } else if(_o == 0) {
            s = "water";
        } else if(_o == 1) {
            s = "rock";
        } else if(_o == 2) {
            s = "grass";
        } else if(_o == 3) {
            s = "deep water";
        } else if(_o == 4) {
            s = "deepest water";
        } else if(_o == 5) {
            s = "dark rock";
        } else if(_o == 6) {
            s = "snow";
        } else if(_o == 7) {
            s = "sand";
        } else if(_o == 8) {
            s = "lava";
        } else {
            s = "something else";
        }
        return s;
    }

    /**
     * Picks one state by fixed priority: dying, then pressed (right, left, down, up), then
     * walking, jumping and standing; with no flag set it returns JUMPRIGHT.
     * getCorrectWalkingAnimation leaves at most one display flag set, so in practice the order
     * matters mainly for isDying.
     */
    public State getState() {
        if(this.isDying) {
            return State.DYING;
        } else if(this.rpressed) {
            return State.PRESSEDRIGHT;
        } else if(this.lpressed) {
            return State.PRESSEDLEFT;
        } else if(this.dpressed) {
            return State.PRESSEDDOWN;
        } else if(this.upressed) {
            return State.PRESSEDUP;
        } else if(this.rmove) {
            return State.WALKRIGHT;
        } else if(this.lmove) {
            return State.WALKLEFT;
        } else if(this.dmove) {
            return State.WALKDOWN;
        } else if(this.umove) {
            return State.WALKUP;
        } else if(this.rjump) {
            return State.JUMPRIGHT;
        } else if(this.ljump) {
            return State.JUMPLEFT;
        } else if(this.djump) {
            return State.JUMPDOWN;
        } else if(this.ujump) {
            return State.JUMPUP;
        } else if(this.r) {
            return State.STANDRIGHT;
        } else if(this.l) {
            return State.STANDLEFT;
        } else if(this.u) {
            return State.STANDUP;
        } else if(this.d) {
            return State.STANDDOWN;
        } else {
            return State.JUMPRIGHT;
        }
    }
    
    /**
     * Frees the atlas and sound loaded by this instance's constructor.
     */
    public void dispose() {
        this.atlas.dispose();
        this.death.dispose();
    }
    
    /**
     * Draws the frame with its lower-left corner at rect's corner, at the region's 100x100 size,
     * so the image extends beyond the 50x50 hit box to the right and upward. Each call also
     * advances the simulation through getFrame.
     */
    public void render(HF game, float dt) {
        game.batch.draw(getFrame(dt), this.rect.x, this.rect.y);
    }
}
