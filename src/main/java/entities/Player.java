/*
 * Controls the player character: it reads the movement, sprint and fire keys each frame, moves a
 * 50x50 hitbox across a tile map keyed by "col,row" strings, picks an animation state and plays
 * sound effects. getFrame is the per-frame entry point. It calls update, which runs handleInput
 * and checkIfDead, publishes the hitbox to Global.P and handles firing. getState then turns the
 * direction and movement flags into a State, whose animation timer getFrame advances. The facing
 * flags r, l, u, d and the gun flags are static, so every Player and any other class share them.
 */
package entities;

import Global.Global;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.ld50.game.HF;

import levelGen.Level;

import u.Uinput;

public class Player extends Sprite {
    //Enum for states
    public enum State {WALKRIGHT, WALKLEFT, WALKUP, WALKDOWN, STANDRIGHT, STANDLEFT, STANDUP, STANDDOWN, DYING};
    //public declare of states
    public State currentState;
    public State previousState;
    //Variables for animations
    private Animation<TextureRegion> walkRight;
    private Animation<TextureRegion> walkLeft;
    private Animation<TextureRegion> walkUp;
    private Animation<TextureRegion> walkDown;
    private Animation<TextureRegion> dying;
    //LibGdx texture stuff
    private TextureAtlas atlas;
    private TextureRegion standRight;
    private TextureRegion standLeft;
    private TextureRegion standUp;
    private TextureRegion standDown;
    private float _stateTimer;

    //Entity stuff
    public Color color;
    /**
     * Field initialisers run before the constructor, so normSpeed, diagSpeed and sprintSpeed below
     * are built from this 400 and come out as 400, 300 and 800. The constructor then sets speed to
     * 20, which is used for the first frame's moves until handleInput rewrites it.
     */
    public Float speed=400f;
    //player position and hitbox
    public Rectangle rect;
    public Rectangle collRect;
    public ShapeRenderer sr;
    /**
     * While true, getFrame keeps the state timer at 0; it is cleared on every state change.
     */
    private boolean isAnimationOver;
    /**
     * The move flags mean a direction key was held this frame and are written by handleInput. When
     * dead is set they are forced off, and isDying selects the dying state and falling movement.
     */
    public boolean dead,rmove,lmove,umove,dmove,isDying;
    /**
     * After the constructor, exactly one facing flag is true. handleInput sets it to the last held
     * direction key in the order right, left, up, down.
     */
    public static boolean r,l,u,d;
    private int _sw,_sh;
    protected int MoveBufferX=0,MoveBufferY=0;
    /**
     * The number of MoveFalling calls that lift the body upward before it starts to drop.
     */
    private int fallUpTimer=10;

    //Audio stuff
    private Sound death,hurt,hurt2,hurt3,hurt4,hurt5,hurt6;
    private Sound shoot,shoot2,shoot3;
    private Sound click,click2,click3,click4,click5,click6;

    public int SpeedScale=100;
    private float normSpeed=speed;
    private float diagSpeed=speed-(speed/4);
    private float sprintSpeed=speed*2;
    /**
     * A Fire press sets firesGun or firesGun2, and outOfAmmo1 and outOfAmmo2 decide which one.
     * Both start out of ammo, so until they are cleared a press only plays a click.
     */
    public static boolean firesGun,firesGun2;
    public static boolean outOfAmmo1=true,outOfAmmo2=true;

    public Player (int _x, int _y) {
        rect= new Rectangle();
        rect.x=_x;
        rect.y=_y;
        rect.width=50;
        rect.height=50;
        // collRect refers to the same Rectangle object as rect, so the two always share a
        // position.
        collRect=rect;
        // Sprite frames are 100x100, while the hitbox above is 50x50.
        _sw=100;
        _sh=100;

        System.out.println("x: "+_x+"y: "+_y);
        speed = 20f;

        //Sounds
        death = Gdx.audio.newSound(Gdx.files.internal("sfx/death.ogg"));
        hurt = Gdx.audio.newSound(Gdx.files.internal("sfx/hurt.ogg"));
        hurt2 = Gdx.audio.newSound(Gdx.files.internal("sfx/hurt2.ogg"));
        hurt3 = Gdx.audio.newSound(Gdx.files.internal("sfx/hurt3.ogg"));
        hurt4 = Gdx.audio.newSound(Gdx.files.internal("sfx/hurt4.ogg"));
        hurt5 = Gdx.audio.newSound(Gdx.files.internal("sfx/hurt5.ogg"));
        hurt6 = Gdx.audio.newSound(Gdx.files.internal("sfx/hurt6.ogg"));
        shoot = Gdx.audio.newSound(Gdx.files.internal("sfx/shoot.ogg"));
        shoot2 = Gdx.audio.newSound(Gdx.files.internal("sfx/shoot2.ogg"));
        shoot3 = Gdx.audio.newSound(Gdx.files.internal("sfx/shoot3.ogg"));
        click = Gdx.audio.newSound(Gdx.files.internal("sfx/click.ogg"));
        click2 = Gdx.audio.newSound(Gdx.files.internal("sfx/click2.ogg"));
        click3 = Gdx.audio.newSound(Gdx.files.internal("sfx/click3.ogg"));
        click4 = Gdx.audio.newSound(Gdx.files.internal("sfx/click4.ogg"));
        click5 = Gdx.audio.newSound(Gdx.files.internal("sfx/click5.ogg"));
        click6 = Gdx.audio.newSound(Gdx.files.internal("sfx/click6.ogg"));

        currentState = State.STANDRIGHT;
        previousState = State.STANDRIGHT;

        _stateTimer = 0;

        atlas = new TextureAtlas(Gdx.files.internal("player.txt"));

        // Standing right and left share frame 0 of the strip, with the left copy mirrored
        // horizontally. Standing up uses frame 3 and standing down frame 5.
        standLeft=new TextureRegion(atlas.findRegion("player"),0,0,_sw,_sh);
        standLeft.flip(true, false);
        standRight= new TextureRegion(atlas.findRegion("player"), 0,0,_sw,_sh);
        standUp = new TextureRegion(atlas.findRegion("player"),3*_sw,0,_sw,_sh);
        standDown = new TextureRegion(atlas.findRegion("player"),5*_sw,0,_sw,_sh);

        //walk and dying animations
        Array<TextureRegion> frames = new Array<TextureRegion>();
        // Walk cycles are two-frame loops at 0.1 s per frame: left mirrors frames 0 and 1, right
        // uses 0 and 1, up 2 and 3, and down 4 and 5.
        for (int i=0; i<=1; i++) {
            TextureRegion l=new TextureRegion(atlas.findRegion("player"),i*_sw,0,_sw,_sh);
            l.flip(true,false);
            frames.add(l);
        }
        walkLeft=new Animation<TextureRegion>(0.1f,frames, Animation.PlayMode.LOOP);
        frames.clear();

        for (int i=0; i<=1; i++)
            frames.add(new TextureRegion(atlas.findRegion("player"),i*_sw,0,_sw,_sh));
        walkRight=new Animation<TextureRegion>(0.1f,frames, Animation.PlayMode.LOOP);
        frames.clear();

        for (int i=2; i<=3; i++)
            frames.add(new TextureRegion(atlas.findRegion("player"),i*_sw,0,_sw,_sh));
        walkUp=new Animation<TextureRegion>(0.1f,frames, Animation.PlayMode.LOOP);
        frames.clear();

        for (int i=4; i<=5; i++)
            frames.add(new TextureRegion(atlas.findRegion("player"),i*_sw,0,_sw,_sh));
        walkDown=new Animation<TextureRegion>(0.1f,frames, Animation.PlayMode.LOOP);
        frames.clear();

        // Dying uses frames 6 to 11 at 0.2 s each, a 1.2 s cycle that keeps looping while isDying
        // is true.
        for (int i=6; i<=11; i++)
            frames.add(new TextureRegion(atlas.findRegion("player"),i*_sw,0,_sw,_sh));
        dying=new Animation<TextureRegion>(0.2f,frames, Animation.PlayMode.LOOP);
        frames.clear();

        // new Color(Color.WHITE) makes a copy, so tinting this player does not change the shared
        // Color.WHITE constant.
        color=new Color(Color.WHITE);

        setBounds(0,0,_sw,_sh);
        setRegion(standRight);

        // Starting with r true makes getState return STANDRIGHT before any key is pressed.
        r=true;
    }

    /**
     * Input runs first, so the position and flags are current before Global.P is given this same
     * Rectangle reference (not a copy) and before firing is checked. As a result, other readers of
     * Global.P see each later move.
     */
    public void update(float dt, OrthographicCamera camera) {
        handleInput(dt, camera);
        checkIfDead();

        //Update variables from other classes so that they can use it.
        Global.P= rect;

        // On a fresh click, gun one fires if it has ammo and firesGun is false; otherwise gun two
        // fires under the same firesGun check; a click plays only when both are empty. Example:
        // outOfAmmo1 true, outOfAmmo2 false and firesGun false sets firesGun2 and plays a shoot
        // sound.
        if(Gdx.input.isButtonJustPressed(Uinput.Fire())) {
            if(!outOfAmmo1&&!firesGun) {
                firesGun=true;
                playRandomShootSound(3);
            }
            else if(!outOfAmmo2&&!firesGun) {
                firesGun2=true;
                playRandomShootSound(3);
            } else if(outOfAmmo1&&outOfAmmo2) {
                playRandomClickSound(6);
            }
        }
    }

    /**
     * This runs after handleInput, so the frame's movement has already been applied. Clearing the
     * flags only keeps getState from choosing a walking state.
     */
    public void checkIfDead() {
        if(dead) {
            rmove=false;
            lmove=false;
            umove=false;
            dmove=false;
        }
    }

    /**
     * Call this once per frame, because it drives input and movement through update. On the frame
     * the state changes, the timer restarts at 0 so the new animation begins at its first frame;
     * on other frames it grows by dt.
     */
    public TextureRegion getFrame(float dt, OrthographicCamera camera) {
        update(dt, camera);
        currentState = getState();
        TextureRegion region;
        switch (currentState) {
            case WALKRIGHT:
                region = walkRight.getKeyFrame(_stateTimer, true);
                break;
            case WALKLEFT:
                region = walkLeft.getKeyFrame(_stateTimer, true);
                break;
            case WALKUP:
                region = walkUp.getKeyFrame(_stateTimer, true);
                break;
            case WALKDOWN:
                region = walkDown.getKeyFrame(_stateTimer, true);
                break;

            case STANDLEFT:
                region = standLeft;
                break;
            case STANDUP:
                region = standUp;
                break;
            case STANDDOWN:
                region = standDown;
                break;

            case DYING:
                region = dying.getKeyFrame(_stateTimer,true);
                break;

            case STANDRIGHT:
            default:
                region = standRight;
                break;
        }

        if(currentState!=previousState) {
            isAnimationOver=false;
        }

        if(isAnimationOver||currentState!=previousState) {
            _stateTimer=0;
        }
        else {
            _stateTimer+=dt;
        }
        previousState=currentState;

        return region;
    }

    /**
     * Dying wins over everything. Next come diagonals, resolved by the facing flag, then single
     * moves in the order right, left, up, down, then facing alone, with STANDRIGHT as the
     * fallback. Example: holding Up and Right leaves u true and r false, because up is processed
     * after right, so the result is WALKUP.
     */
    public State getState() {
        if(isDying) {
            return State.DYING;
        }
        else if((r&&rmove&&dmove)||(r&&rmove&&umove)) {
            return State.WALKRIGHT;
        }
        else if((l&&lmove&&umove)||(l&&lmove&&dmove)) {
            return State.WALKLEFT;
        }
        else if((d&&dmove&&lmove)||(d&&dmove&&rmove)) {
            return State.WALKDOWN;
        }
        else if((u &&umove&&lmove)||(u &&umove&&rmove)) {
            return State.WALKUP;
        }
        else if(rmove) {
            return State.WALKRIGHT;
        }
        else if(lmove) {
            return State.WALKLEFT;
        }
        else if(umove) {
            return State.WALKUP;
        }
        else if(dmove) {
            return State.WALKDOWN;
        }
        else if(r) {
            return State.STANDRIGHT;
        }
        else if(l) {
            return State.STANDLEFT;
        }
        else if (u) {
            return State.STANDUP;
        }
        else if(d) {
            return State.STANDDOWN;
        }
        else {
            return State.STANDRIGHT;
        }
    }

    /**
     * For each held direction key, this asks GetTileYouWillBeOn whether the step would land on an
     * unmapped tile and passes the answer to the Move method, which then skips the step. The speed
     * chosen at the end takes effect next frame, since this frame's moves already used the current
     * value.
     */
    private void handleInput(float dt, OrthographicCamera camera) {
        //Movement Events
        boolean isCT = false;
        if(Gdx.input.isKeyPressed(Uinput.Right())) {
            isCT=GetTileYouWillBeOn("right", dt);
            MoveRight(speed,isCT, dt);
            l=false;
            r=true;
            u=false;
            d=false;
            rmove=true;
        }
        else {
            rmove=false;
        }

        if(Gdx.input.isKeyPressed(Uinput.Left())) {
            isCT=GetTileYouWillBeOn("left", dt);
            MoveLeft(speed,isCT, dt);
            l=true;
            r=false;
            u=false;
            d=false;
            lmove=true;
        }
        else {
            lmove=false;
        }

        if(Gdx.input.isKeyPressed(Uinput.Up())) {
            isCT=GetTileYouWillBeOn("up", dt);
            MoveUp(speed,isCT, dt);
            u=true;
            d=false;
            l=false;
            r=false;
            umove=true;
        }
        else {
            umove=false;
        }

        if(Gdx.input.isKeyPressed(Uinput.Down())) {
            isCT=GetTileYouWillBeOn("down", dt);
            MoveDown(speed,isCT, dt);
            u=false;
            d=true;
            l=false;
            r=false;
            dmove=true;
        }
        else {
            dmove=false;
        }

        // While isDying is true, falling is added on top of any key movement.
        if(isDying) {
            MoveFalling(speed, dt);
        }

        //Sprinting Stuff
        if(Gdx.input.isKeyPressed(Uinput.Sprint())) {
            speed=sprintSpeed;
        }
        else {
            speed=normSpeed;
        }

        //diagonal movement slows down player
        if((umove&&lmove)||(umove&&rmove)||(dmove&&lmove)||(dmove&&rmove)) {
            if(speed==sprintSpeed) {
                speed=sprintSpeed-(sprintSpeed/4);
            }
            else {
                speed=diagSpeed;
            }
        }
        else {
            if(sprintSpeed!=speed) {
                speed=normSpeed;
            }
        }
    }

    /**
     * For the first ten calls the body rises at twice the speed; after that it sinks at twice the
     * speed. The death sound plays only while rising and while previousState is not DYING.
     * getFrame sets previousState to DYING after the first dying frame, so the sound plays at most
     * once.
     */
    public void MoveFalling(float speed,float dt) {
        if(fallUpTimer>0) {
            rect.y+=(speed*2)*dt;
            fallUpTimer--;

            if(!Global.SetVolumeToZero && previousState!=State.DYING) {
                death.play();
            }
        }
        else {
            rect.y-=(2*speed)*dt;
        }
    }

    /**
     * When isColl is true the position stays the same; otherwise it moves by speed*dt pixels, for
     * example 400 * 0.016 = 6.4. The three Move methods below follow the same rule.
     */
    public void MoveRight (float speed, boolean isColl, float dt) {
        if(isColl) {
            rect.x-=0;
        }
        else {
            rect.x+=speed*dt;
        }
    }
    public void MoveLeft (float speed, boolean isColl, float dt) {
        if(isColl) {
            rect.x+=0;
        }
        else {
            rect.x-=speed*dt;
        }
    }
    public void MoveUp (float speed, boolean isColl, float dt) {
        if(isColl) {
            rect.y-=0;
        }
        else {
            rect.y+=speed*dt;
        }
    }
    public void MoveDown (float speed, boolean isColl, float dt) {
        if(isColl) {
            rect.y+=0;
        }
        else {
            rect.y-=speed*dt;
        }
    }

    /**
     * Builds the "col,row" key for the hitbox's lower-left corner after one speed*dt step in
     * direction dr, dividing by HF.TW and HF.TH. It returns true only when Level.Map has no entry
     * for that key, which blocks the move. Horizontal steps use the current row and vertical steps
     * the current column. Values are truncated to int, and Math.abs gives a negative column or row
     * the same key as its positive counterpart. For example, with x 130, speed 400 and dt 0.05,
     * moving right checks column (130 + 20) / HF.TW. Any other dr returns false.
     */
    public boolean GetTileYouWillBeOn(String dr, float dt) {
        if(dr == "right") {
            String _k = "" + (Math.abs(((int)(rect.x)+(int)(speed*dt))/HF.TW)) + "," + Math.abs(((int)rect.y)/HF.TH);
            String c=getMapId(_k);

            if(c=="null") {
                return true;
            }
            else {
                return false;
            }
        }
        else if(dr == "left") {
            String _k = "" + (Math.abs(((int)(rect.x)-(int)(speed*dt))/HF.TW)) + "," + Math.abs(((int)rect.y)/HF.TH);
            String c=getMapId(_k);

            if(c=="null") {
                return true;
            }
            else {
                return false;
            }
        }
        else if(dr == "up") {
            String _k = "" + (Math.abs(((int)(rect.x))/HF.TW)) + "," + Math.abs(((int)(rect.y+(int)(speed*dt)))/HF.TH);
            String c=getMapId(_k);

            if(c=="null") {
                return true;
            }
            else {
                return false;
            }
        }
        else if(dr == "down") {
            String _k = "" + (Math.abs(((int)(rect.x))/HF.TW)) + "," + Math.abs(((int)(rect.y-(int)(speed*dt)))/HF.TH);
            String c=getMapId(_k);

            if(c=="null") {
                return true;
            }
            else {
                return false;
            }
        }
        return false;
    }

    //Get the tile name stored under a map key
    public String getMapId(String _k) {
        // An absent key yields the text "null", which GetTileYouWillBeOn treats as impassable.
        // Codes 0 to 8 have names, and any other stored value gives "something else".
        Integer _o=Level.Map.get(_k);
        String s;

        if(_o==null) {
            s="null";
        }
        else if(_o==0) {
            s="water";
        }
        else if(_o==1) {
            s="rock";
        }
        else if(_o==2) {
            s="grass";
        }
        else if(_o==3) {
            s= "deep water";
        }
        else if(_o==4) {
            s= "deepest water";
        }
        else if(_o==5) {
            s="dark rock";
        }
        else if(_o==6) {
            s="snow";
        }
        else if(_o==7) {
            s="sand";
        }
        else if(_o==8) {
            s="lava";
        }
        else {
            s="something else";
        }

        return s;
    }

    //Sound Stuff
    public void playRandomHurtSound(int numberOfSounds) {
        // MathUtils.random(1, n) includes both ends, so with n = 6 each hurt sound has a one in
        // six chance. An n above 6 lets some calls play nothing. No sound plays while
        // Global.SetVolumeToZero is set.
        int randomSound = MathUtils.random(1, numberOfSounds);

        if(!Global.SetVolumeToZero) {
            if (randomSound == 1) {
                hurt.play();
            }
            else if (randomSound == 2) {
                hurt2.play();
            }
            else if(randomSound == 3){
                hurt3.play();
            }
            else if(randomSound == 4){
                hurt4.play();
            }
            else if(randomSound == 5){
                hurt5.play();
            }
            else if(randomSound == 6){
                hurt6.play();
            }
        }
    }

    /**
     * update calls this with 3, so one of three shots plays, the third at 80% volume.
     */
    public void playRandomShootSound(int numberOfSounds) {
        int randomSound = MathUtils.random(1, numberOfSounds);

        if(!Global.SetVolumeToZero) {
            if (randomSound == 1) {
                shoot.play();
            }
            else if (randomSound == 2) {
                shoot2.play();
            }
            else if(randomSound == 3){
                shoot3.play(0.8f);
            }
        }
    }

    /**
     * Every click plays at 20% volume; update calls this with 6, so all six can be heard.
     */
    public void playRandomClickSound(int numberOfSounds) {
        int randomSound = MathUtils.random(1, numberOfSounds);

        if(!Global.SetVolumeToZero) {
            if (randomSound == 1) {
                click.play(0.2f);
            }
            else if (randomSound == 2) {
                click2.play(0.2f);
            }
            else if(randomSound == 3){
                click3.play(0.2f);
            }
            else if(randomSound == 4){
                click4.play(0.2f);
            }
            else if(randomSound == 5){
                click5.play(0.2f);
            }
            else if(randomSound == 6){
                click6.play(0.2f);
            }
        }
    }

    /**
     * Releases the atlas and all sixteen Sound objects. After this the player must not be drawn or
     * play sounds again.
     */
    public void dispose(){
        atlas.dispose();
        death.dispose();
        hurt.dispose();
        hurt2.dispose();
        hurt3.dispose();
        hurt4.dispose();
        hurt5.dispose();
        hurt6.dispose();
        shoot.dispose();
        shoot2.dispose();
        shoot3.dispose();
        click.dispose();
        click2.dispose();
        click3.dispose();
        click4.dispose();
        click5.dispose();
        click6.dispose();
    }
}
