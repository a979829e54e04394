/*
 * Drives and draws a pause menu whose selection cursor is an animated 50-by-50 sprite. The y of
 * rect doubles as the highlighted row, stepping by 50 between fixed row heights. Each frame the
 * caller runs RenderEntirePauseMenu inside a begun batch: it draws labels and highlights, then
 * getFrame runs Update and handleInput before choosing the animation frame, and the method ends
 * the batch. handleInput reads just-pressed keys and clicks, moves the cursor, and acts on the
 * chosen row through shared Global flags and HF.GameSettings entries. A key-binding mode reuses
 * the same row rectangles, and a rebind spans two frames: choosing a row arms a capture, and a
 * later key or button press stores Global.KeycodeSet.
 */
package entities;

import Global.Global;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.ld50.game.HF;

import u.Uinput;
import u.UsefulMethods;

/**
 * Extends Sprite for the bounds, origin and region set in the constructor. RenderEntirePauseMenu
 * draws the frame itself with game.batch.draw at rect, instead of calling Sprite.draw.
 */
public class PausePerson extends Sprite {
    /**
     * Has a single constant, so getState and the switch in getFrame always land on MAIN.
     */
    public enum State {
        MAIN
    }

    public State currentState;
    public State previousState;
    /**
     * Time in seconds used to pick the key frame of main. getFrame adds dt to it after each frame
     * is chosen.
     */
    private float _animBreakingTimer;
    private TextureAtlas atlasPP;
    private  Animation<TextureRegion> main;
    /**
     * Only assigned here, so getFrame keeps adding dt to the animation timer on every call.
     */
    private boolean isMain = true;
    /**
     * Tint applied to game.batch before the cursor frame is drawn. It is chosen once per instance
     * in the constructor.
     */
    public Color color;
    /**
     * Step for one Up or Down press. It is 50, the same as the spacing of the row rectangles, so
     * one press moves exactly one row. It is a boxed Float that handleInput unboxes into a float
     * parameter, so it must not be null when input is handled.
     */
    public Float speed;
    /**
     * Cursor position. Its y is compared with == against row heights, so it has to stay on the
     * 50-unit grid between 30 and 480. The constructor's _y should be one of those values, or no
     * row will ever match the Enter checks.
     */
    public Rectangle rect;

    /**
     * Clickable row areas, each 600 wide at x 300 and stacked 50 apart from y 480 down to 30. The
     * main menu uses the first seven (480 to 180). Key-binding mode reuses all ten, so
     * saveGameRect also serves as the Left row, loadGameRect as Right, and so on down to
     * keyBindingsBackRect.
     */
    public Rectangle saveGameRect;
    public Rectangle loadGameRect;
    public Rectangle muteSoundRect;
    public Rectangle muteMusicRect;
    public Rectangle keyBindingsRect;
    public Rectangle backRect;
    public Rectangle exitGameRect;
    public Rectangle crouchRect;
    public Rectangle sprintRect;
    public Rectangle keyBindingsBackRect;
    /**
     * One-shot request that other code may set. The last block of handleInput clears it and puts
     * the cursor on the Key Bindings row at 280, unless Escape was pressed in key-binding mode
     * that frame.
     */
    public boolean IsSwitchingFromKeyBindings;

    /**
     * Capture flags, one per rebindable action. Choosing a row in key-binding mode sets one of
     * them together with Global.IsSetKey. Its capture branch clears both once a key is stored, and
     * Escape in key-binding mode clears all nine.
     */
    public boolean isLeftKey;
    public boolean isRightKey;
    public boolean isUpKey;
    public boolean isDownKey;
    public boolean isFireKey;
    public boolean isJumpKey;
    public boolean isInventoryKey;
    public boolean isCrouchKey;
    public boolean isSprintKey;

    /**
     * Width and height of one frame in the atlas strip. handleInput also uses them as the margin
     * in its edge checks.
     */
    private int _sw;
    private int _sh;
    protected int MoveBufferX = 0;
    protected int MoveBufferY = 0;
    /**
     * fadeTimer pulses between about 0.2 and 1 in steps of 0.02 per render call, and dark records
     * which way it is heading. fadeTimer drives the title alpha, the highlight colours and a small
     * x nudge of the cursor.
     */
    private boolean dark;
    private float fadeTimer;
    /**
     * All seven sounds are loaded in the constructor and released in dispose. Each play call
     * passes volume 2 and is skipped while Global.SetVolumeToZero is true.
     */
    private Sound moveUp;
    private Sound moveDown;
    private Sound moveRight;
    private Sound moveLeft;
    private Sound select;
    private Sound back;
    private Sound changeKey;

    public int SpeedScale = 100;

    public boolean IsBiPolar;

    /**
     * Loads seven sounds and a texture atlas from internal files. It therefore needs the Gdx audio
     * and file modules ready, and dispose must be called to release them.
     */
    public PausePerson(float _x, float _y)
    {
        rect = new Rectangle();
        rect.x = _x;
        rect.y = _y;
        rect.width = 50;
        rect.height = 50;

        // Rows from the top are: 480 save or Left, 430 load or Right, 380 mute sound or Up, 330
        // mute music or Down, 280 key bindings or Fire, 230 back or Jump, and 180 exit or
        // Inventory. Below these are the key-binding-only rows: 130 Crouch, 80 Sprint and 30 Back.
        saveGameRect = new Rectangle(300, 480, 600, 50);
        loadGameRect = new Rectangle(300, 430, 600, 50);
        muteSoundRect = new Rectangle(300, 380, 600, 50);
        muteMusicRect = new Rectangle(300, 330, 600, 50);
        keyBindingsRect = new Rectangle(300, 280, 600, 50);
        backRect = new Rectangle(300, 230, 600, 50);
        exitGameRect = new Rectangle(300, 180, 600, 50);
        crouchRect = new Rectangle(300, 130, 600, 50);
        sprintRect = new Rectangle(300, 80, 600, 50);
        keyBindingsBackRect = new Rectangle(300, 30, 600, 50);

        // One frame is 50 by 50, the same size as rect.
        _sw = 50;
        _sh = 50;

        currentState = State.MAIN;
        previousState = State.MAIN;

        _animBreakingTimer = 0;
        speed = 50f;

        // Each sound has its own action: a move sound per direction key, select for row actions,
        // back for leaving a screen, and changeKey for a stored binding.
        moveUp = Gdx.audio.newSound(Gdx.files.internal("sfx/moveUp.ogg"));
        moveDown = Gdx.audio.newSound(Gdx.files.internal("sfx/moveDown.ogg"));
        moveRight = Gdx.audio.newSound(Gdx.files.internal("sfx/moveRight.ogg"));
        moveLeft = Gdx.audio.newSound(Gdx.files.internal("sfx/moveLeft.ogg"));
        select = Gdx.audio.newSound(Gdx.files.internal("sfx/select.ogg"));
        back = Gdx.audio.newSound(Gdx.files.internal("sfx/back.ogg"));
        changeKey = Gdx.audio.newSound(Gdx.files.internal("sfx/changeKey.ogg"));


        // Animations
        atlasPP = new TextureAtlas(Gdx.files.internal("pausePerson.txt"));
        // Cuts four 50x50 slices from the pausePerson region at x offsets 0, 50, 100 and 50. The
        // loop therefore plays slices 0, 1, 2, 1 and moves back and forth without a jump.
        Array<TextureRegion> frames = new Array<TextureRegion>();
        frames.add(new TextureRegion(atlasPP.findRegion("pausePerson"), 0 * _sw, 0, _sw, _sh));
        frames.add(new TextureRegion(atlasPP.findRegion("pausePerson"), 1 * _sw, 0, _sw, _sh));
        frames.add(new TextureRegion(atlasPP.findRegion("pausePerson"), 2 * _sw, 0, _sw, _sh));
        frames.add(new TextureRegion(atlasPP.findRegion("pausePerson"), 1 * _sw, 0, _sw, _sh));
        // At 0.05 s per frame, a full four-frame cycle takes 0.2 s. Example: at timer 0.12 the
        // index is floor(0.12 / 0.05) = 2, the slice at x 100.
        main = new Animation<TextureRegion>(0.05f, frames, Animation.PlayMode.LOOP);
        frames.clear();

        // A random blue with no red or green, brightness between 0.8 and 1, fully opaque.
        color = new Color(0, 0, MathUtils.random(0.8f, 1f), 1);

        // Prepares the Sprite with the first frame. rect, not the Sprite position, decides where
        // the cursor is drawn.
        setBounds(0, 0, _sw, _sh);
        setOriginCenter();
        setRegion(main.getKeyFrame(_animBreakingTimer, true));
    }

    /**
     * Order matters: input is handled first, so Global.P gets the position after this frame's
     * move.
     */
    public void Update(float dt, OrthographicCamera camera){
        // ALWAYS HANDLE THE INPUT BEFORE YOU MOVE THE SUCK-UP!
        handleInput(dt, camera);
        // Global.P receives the rect object itself, so code holding it sees later cursor moves
        // without another assignment.
        Global.P = rect;
    }

    /**
     * Called once per render from RenderEntirePauseMenu. Besides choosing the frame, it runs all
     * input handling through Update. A second call in the same frame would see the same
     * just-pressed keys again and repeat their actions.
     */
    public TextureRegion getFrame(float dt, OrthographicCamera camera){
        this.Update(dt, camera);
        currentState = getState();

        TextureRegion region;
        switch (currentState){
            case MAIN:
                region = main.getKeyFrame(_animBreakingTimer, true);
                break;
            default:
                region = main.getKeyFrame(_animBreakingTimer, false);
                break;
        }

        // The timer advances after the frame is chosen, so this frame uses the time from before dt
        // was added.
        if(isMain){
            _animBreakingTimer = _animBreakingTimer + dt;
        } else {
            _animBreakingTimer = 0;
        }

        return region;
    }

    /**
     * Returns MAIN whatever isMain holds, because State has no other value.
     */
    public State getState(){
        if(isMain){
            return State.MAIN;
        } else {
            return State.MAIN;
        }
    }

    /**
     * Works in three stages, in order. First the four direction keys move the cursor. Then one
     * if/else-if chain handles at most one row action or key capture this frame. Last comes the
     * Escape and return-to-row handling.
     */
    private void handleInput(float dt, OrthographicCamera camera){
        // Edge flag passed to each Move method. It blocks the step when the cursor is already near
        // a limit.
        boolean isCT = false;
        if(Gdx.input.isKeyJustPressed(Uinput.Right())){
            // True once rect.x is past HF.MW minus one frame width.
            isCT = rect.x > (HF.MW - _sw);
            MoveRight(speed, isCT, dt);
            if(!Global.SetVolumeToZero) {
                // The move sound plays on every press, even when the edge flag blocks the move.
                moveRight.play(2);
            }
        }

        if(Gdx.input.isKeyJustPressed(Uinput.Left())){
            isCT = rect.x < -5;
            MoveLeft(speed, isCT, dt);
            if(!Global.SetVolumeToZero) {
                moveLeft.play(2);
            }
        }

        if(Gdx.input.isKeyJustPressed(Uinput.Up())){
            // Blocks the step when y is within one frame height of HF.MH. Otherwise MoveUp adds
            // speed and then wraps within the current mode.
            isCT = rect.y > (HF.MH - _sh);
            MoveUp(speed, isCT, dt);
            if(!Global.SetVolumeToZero) {
                moveUp.play(2);
            }
        }

        if(Gdx.input.isKeyJustPressed(Uinput.Down())){
            // True only below -5, which no row value reaches, so at row heights MoveDown always
            // steps and then wraps.
            isCT = rect.y < -5;
            MoveDown(speed, isCT, dt);
            if(!Global.SetVolumeToZero) {
                moveDown.play(2);
            }
        }

        // Main-menu actions. Each row fires on Enter while rect.y is on it, or on a left click
        // inside its rectangle wherever the cursor is. Both require key-binding mode to be off.
        // Because the whole chain is else-if, one frame triggers at most one branch, checked top
        // to bottom.
        if( (rect.y == 480 && Gdx.input.isKeyJustPressed(Input.Keys.ENTER) && !Global.IsKeyBindings) ||
            (Gdx.input.isButtonJustPressed(Input.Buttons.LEFT) && !Global.IsKeyBindings && UsefulMethods.IsMouseInsideRectangle(saveGameRect,camera)))
        {
            // The select sound is skipped while sound is muted.
            if(!Global.SetVolumeToZero) {
                select.play(2);
            }

            //TODO: Save Game
        }
        else if( (rect.y == 430 && Gdx.input.isKeyJustPressed(Input.Keys.ENTER) && !Global.IsKeyBindings) ||
                (Gdx.input.isButtonJustPressed(Input.Buttons.LEFT) && !Global.IsKeyBindings && UsefulMethods.IsMouseInsideRectangle(loadGameRect,camera)))
        {
            if(!Global.SetVolumeToZero) {
                select.play(2);
            }

            //TODO: Load Game
        }
        else if( (rect.y == 380 && Gdx.input.isKeyJustPressed(Input.Keys.ENTER) && !Global.IsKeyBindings) ||
                (Gdx.input.isButtonJustPressed(Input.Buttons.LEFT) && !Global.IsKeyBindings && UsefulMethods.IsMouseInsideRectangle(muteSoundRect,camera)))
        {
            if(!Global.SetVolumeToZero) {
                select.play(2);
            }

            // The sound check above reads the old flag. So muting plays the select sound, and
            // unmuting plays nothing.
            if(Global.SetVolumeToZero) {
                Global.SetVolumeToZero = false;
                // The new state is stored in HF.GameSettings under isSoundMuted and flushed at
                // once, in both directions.
                HF.GameSettings.putBoolean("isSoundMuted",false);
                HF.GameSettings.flush();
            }
            else {Global.SetVolumeToZero = true;
                HF.GameSettings.putBoolean("isSoundMuted",true);
                HF.GameSettings.flush();
            }
        }
        else if( (rect.y == 330 && Gdx.input.isKeyJustPressed(Input.Keys.ENTER) && !Global.IsKeyBindings) ||
                (Gdx.input.isButtonJustPressed(Input.Buttons.LEFT) && !Global.IsKeyBindings && UsefulMethods.IsMouseInsideRectangle(muteMusicRect,camera)))
        {
            if(!Global.SetVolumeToZero) {
                select.play(2);
            }

            // Only the flag and its isMusicPaused setting change here. RenderEntirePauseMenu
            // pauses or plays the Music each frame from Global.IsMusicPaused.
            if(Global.IsMusicPaused) {
                Global.IsMusicPaused = false;
                HF.GameSettings.putBoolean("isMusicPaused",false);
                HF.GameSettings.flush();
            }
            else {Global.IsMusicPaused = true;
                HF.GameSettings.putBoolean("isMusicPaused",true);
                HF.GameSettings.flush();
            }
        }
        else if( (rect.y == 280 && Gdx.input.isKeyJustPressed(Input.Keys.ENTER) && !Global.IsKeyBindings) ||
                (Gdx.input.isButtonJustPressed(Input.Buttons.LEFT) && !Global.IsKeyBindings && UsefulMethods.IsMouseInsideRectangle(keyBindingsRect,camera)))
        {
            if(!Global.SetVolumeToZero) {
                select.play(2);
            }

            // Enters key-binding mode and parks the cursor on the Left row at 480. The main-menu
            // branches stop matching from here on, because each requires !Global.IsKeyBindings.
            Global.IsKeyBindings = true ;

            rect.y = 480;
        }
        else if( (rect.y == 230 && Gdx.input.isKeyJustPressed(Input.Keys.ENTER) && !Global.IsKeyBindings) ||
                (Gdx.input.isButtonJustPressed(Input.Buttons.LEFT) && !Global.IsKeyBindings && UsefulMethods.IsMouseInsideRectangle(backRect,camera)))
        {
            if(!Global.SetVolumeToZero) {
                back.play(2);
            }

            // Resumes by clearing Global.IsPaused, which is read outside this class. The back
            // sound plays instead of select.
            Global.IsPaused = false;
        }
        else if( (rect.y == 180 && Gdx.input.isKeyJustPressed(Input.Keys.ENTER) && !Global.IsKeyBindings) ||
                (Gdx.input.isButtonJustPressed(Input.Buttons.LEFT) && !Global.IsKeyBindings && UsefulMethods.IsMouseInsideRectangle(exitGameRect,camera)))
        {
            if(!Global.SetVolumeToZero) {
                select.play(2);
            }

            // Asks the application to quit after the select sound call. The sound may be cut short
            // by the exit.
            Gdx.app.exit();
        }

        // KEY BINDINGS
        /////////////////////////////
        else if( (rect.y == 480 && Gdx.input.isKeyJustPressed(Input.Keys.ENTER) && Global.IsKeyBindings && !Global.IsSetKey ) ||
                (Gdx.input.isButtonJustPressed(Input.Buttons.LEFT) && Global.IsKeyBindings && !Global.IsSetKey && UsefulMethods.IsMouseInsideRectangle(saveGameRect,camera)))
        {
            // Arms capture for Left. With Global.IsSetKey true, every row branch fails on later
            // frames, so the chain falls through to the isLeftKey branch. The Enter that opened
            // the prompt cannot reach that branch in this same frame, so it is not taken as the
            // binding.
            Global.IsSetKey = true;

            isLeftKey = true;
        }
        else if( (rect.y == 430 && Gdx.input.isKeyJustPressed(Input.Keys.ENTER) && Global.IsKeyBindings && !Global.IsSetKey) ||
                (Gdx.input.isButtonJustPressed(Input.Buttons.LEFT) && Global.IsKeyBindings && !Global.IsSetKey && UsefulMethods.IsMouseInsideRectangle(loadGameRect,camera)))
        {
            Global.IsSetKey = true;

             // Same arming step as Left, but for the Right action, on the row at 430.
             isRightKey = true;
        }
        else if( (rect.y == 380 && Gdx.input.isKeyJustPressed(Input.Keys.ENTER) && Global.IsKeyBindings && !Global.IsSetKey) ||
                (Gdx.input.isButtonJustPressed(Input.Buttons.LEFT) && Global.IsKeyBindings && !Global.IsSetKey && UsefulMethods.IsMouseInsideRectangle(muteSoundRect,camera)))
        {
            Global.IsSetKey = true;

             isUpKey = true;
        }
        else if( (rect.y == 330 && Gdx.input.isKeyJustPressed(Input.Keys.ENTER) && Global.IsKeyBindings && !Global.IsSetKey) ||
                (Gdx.input.isButtonJustPressed(Input.Buttons.LEFT) && Global.IsKeyBindings && !Global.IsSetKey && UsefulMethods.IsMouseInsideRectangle(muteMusicRect,camera)))
        {
            Global.IsSetKey = true;

             isDownKey = true;
        }
        else if( (rect.y == 280 && Gdx.input.isKeyJustPressed(Input.Keys.ENTER) && Global.IsKeyBindings && !Global.IsSetKey) ||
                (Gdx.input.isButtonJustPressed(Input.Buttons.LEFT) && Global.IsKeyBindings && !Global.IsSetKey && UsefulMethods.IsMouseInsideRectangle(keyBindingsRect,camera)))
        {
            Global.IsSetKey = true;

             isFireKey = true;
        }
        else if( (rect.y == 230 && Gdx.input.isKeyJustPressed(Input.Keys.ENTER) && Global.IsKeyBindings && !Global.IsSetKey) ||
                (Gdx.input.isButtonJustPressed(Input.Buttons.LEFT) && Global.IsKeyBindings && !Global.IsSetKey && UsefulMethods.IsMouseInsideRectangle(backRect,camera)))
        {
            Global.IsSetKey = true;

             isJumpKey = true;
        }
        else if( (rect.y == 180 && Gdx.input.isKeyJustPressed(Input.Keys.ENTER) && Global.IsKeyBindings && !Global.IsSetKey) ||
                (Gdx.input.isButtonJustPressed(Input.Buttons.LEFT) && Global.IsKeyBindings && !Global.IsSetKey && UsefulMethods.IsMouseInsideRectangle(exitGameRect,camera)))
        {
            Global.IsSetKey = true;

             isInventoryKey = true;
        }
        else if( (rect.y == 130 && Gdx.input.isKeyJustPressed(Input.Keys.ENTER) && Global.IsKeyBindings && !Global.IsSetKey) ||
                (Gdx.input.isButtonJustPressed(Input.Buttons.LEFT) && Global.IsKeyBindings && !Global.IsSetKey && UsefulMethods.IsMouseInsideRectangle(crouchRect,camera)))
        {
            Global.IsSetKey = true;

             // Crouch and Sprint rows at 130 and 80 exist only in key-binding mode, below the main
             // menu's lowest row at 180.
             isCrouchKey = true;
        }
        else if( (rect.y == 80 && Gdx.input.isKeyJustPressed(Input.Keys.ENTER) && Global.IsKeyBindings && !Global.IsSetKey) ||
                (Gdx.input.isButtonJustPressed(Input.Buttons.LEFT) && Global.IsKeyBindings && !Global.IsSetKey && UsefulMethods.IsMouseInsideRectangle(sprintRect,camera)))
        {
            Global.IsSetKey = true;

             isSprintKey = true;
        }
        else if( (rect.y == 30 && Gdx.input.isKeyJustPressed(Input.Keys.ENTER) && Global.IsKeyBindings && !Global.IsSetKey) ||
                (Gdx.input.isButtonJustPressed(Input.Buttons.LEFT) && Global.IsKeyBindings && !Global.IsSetKey && UsefulMethods.IsMouseInsideRectangle(keyBindingsBackRect,camera)))
        {
            // Leaves key-binding mode and puts the cursor back on the Key Bindings row at 280 of
            // the main menu.
            Global.IsKeyBindings = false;

            if(!Global.SetVolumeToZero) {
                back.play(2);
            }

            rect.y = 280;
        }
        // ########################

        // Setting the key
        // #####################

        else if(Global.IsKeyBindings && Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE))
        {
            // Escape on the prompt sets no key: the block below cancels it
        }
        else if(isLeftKey)
        {
            // Capture fires on any just-pressed key or any of the three mouse buttons. The stored
            // value is whatever Global.KeycodeSet holds at this moment, since no code is read from
            // the event here.
            if(Gdx.input.isKeyJustPressed(Input.Keys.ANY_KEY) || Gdx.input.isButtonJustPressed(Input.Buttons.LEFT)  || Gdx.input.isButtonJustPressed(Input.Buttons.RIGHT)|| Gdx.input.isButtonJustPressed(Input.Buttons.MIDDLE))
            {
                // Set key...
                HF.GameSettings.putInteger("left_key",Global.KeycodeSet);
                // The flush comes before Uinput.LoadDefaultInputs, so the reload runs with the new
                // value already stored.
                HF.GameSettings.flush();
                Uinput.LoadDefaultInputs();

                if(!Global.SetVolumeToZero) {
                    changeKey.play(2);
                }

                // Clearing IsSetKey lets the row branches match again. Clearing isLeftKey ends
                // this capture, so the next press is not stored.
                Global.IsSetKey = false;
                isLeftKey = false;
            }
        }
        else if(isRightKey)
        {
            if(Gdx.input.isKeyJustPressed(Input.Keys.ANY_KEY) || Gdx.input.isButtonJustPressed(Input.Buttons.LEFT)  || Gdx.input.isButtonJustPressed(Input.Buttons.RIGHT)|| Gdx.input.isButtonJustPressed(Input.Buttons.MIDDLE))
            {
                // Set key...
                HF.GameSettings.putInteger("right_key",Global.KeycodeSet);
                // Stored under right_key. Each action has its own settings key, and every capture
                // branch repeats the same steps: store, flush, reload, sound, then clear.
                HF.GameSettings.flush();
                Uinput.LoadDefaultInputs();

                if(!Global.SetVolumeToZero) {
                    changeKey.play(2);
                }
                Global.IsSetKey = false;
                isRightKey = false;
            }
        }
        else if(isUpKey)
        {
            if(Gdx.input.isKeyJustPressed(Input.Keys.ANY_KEY) || Gdx.input.isButtonJustPressed(Input.Buttons.LEFT)  || Gdx.input.isButtonJustPressed(Input.Buttons.RIGHT)|| Gdx.input.isButtonJustPressed(Input.Buttons.MIDDLE))
            {
                // Set key...
                HF.GameSettings.putInteger("up_key",Global.KeycodeSet);
                // Up binding goes to up_key, using the same capture steps.
                HF.GameSettings.flush();
                Uinput.LoadDefaultInputs();

                if(!Global.SetVolumeToZero) {
                    changeKey.play(2);
                }
                Global.IsSetKey = false;
                isUpKey = false;
            }
        }
        else if(isDownKey)
        {
            if(Gdx.input.isKeyJustPressed(Input.Keys.ANY_KEY) || Gdx.input.isButtonJustPressed(Input.Buttons.LEFT)  || Gdx.input.isButtonJustPressed(Input.Buttons.RIGHT)|| Gdx.input.isButtonJustPressed(Input.Buttons.MIDDLE))
            {
                // Set key...
                HF.GameSettings.putInteger("down_key",Global.KeycodeSet);
                // Down binding goes to down_key.
                HF.GameSettings.flush();
                Uinput.LoadDefaultInputs();

                if(!Global.SetVolumeToZero) {
                    changeKey.play(2);
                }
                Global.IsSetKey = false;
                isDownKey = false;
            }
        }
        else if(isFireKey)
        {
            if(Gdx.input.isKeyJustPressed(Input.Keys.ANY_KEY) || Gdx.input.isButtonJustPressed(Input.Buttons.LEFT)  || Gdx.input.isButtonJustPressed(Input.Buttons.RIGHT)|| Gdx.input.isButtonJustPressed(Input.Buttons.MIDDLE))
            {
                // Set key...
                HF.GameSettings.putInteger("fire_key",Global.KeycodeSet);
                // Fire binding goes to fire_key. Its label shows a value of 0 as the left mouse
                // button.
                HF.GameSettings.flush();
                Uinput.LoadDefaultInputs();

                if(!Global.SetVolumeToZero) {
                    changeKey.play(2);
                }
                Global.IsSetKey = false;
                isFireKey = false;
            }
        }
        else if(isJumpKey)
        {
            if(Gdx.input.isKeyJustPressed(Input.Keys.ANY_KEY) || Gdx.input.isButtonJustPressed(Input.Buttons.LEFT)  || Gdx.input.isButtonJustPressed(Input.Buttons.RIGHT)|| Gdx.input.isButtonJustPressed(Input.Buttons.MIDDLE))
            {
                // Set key...
                HF.GameSettings.putInteger("jump_key",Global.KeycodeSet);
                // Jump binding goes to jump_key.
                HF.GameSettings.flush();
                Uinput.LoadDefaultInputs();

                if(!Global.SetVolumeToZero) {
                    changeKey.play(2);
                }
                Global.IsSetKey = false;
                isJumpKey = false;
            }
        }
        else if(isInventoryKey)
        {
            if(Gdx.input.isKeyJustPressed(Input.Keys.ANY_KEY) || Gdx.input.isButtonJustPressed(Input.Buttons.LEFT)  || Gdx.input.isButtonJustPressed(Input.Buttons.RIGHT)|| Gdx.input.isButtonJustPressed(Input.Buttons.MIDDLE))
            {
                // Set key...
                HF.GameSettings.putInteger("inventory_key",Global.KeycodeSet);
                // Inventory binding goes to inventory_key.
                HF.GameSettings.flush();
                Uinput.LoadDefaultInputs();

                if(!Global.SetVolumeToZero) {
                    changeKey.play(2);
                }
                Global.IsSetKey = false;
                isInventoryKey = false;
            }
        }
        else if(isCrouchKey)
        {
            if(Gdx.input.isKeyJustPressed(Input.Keys.ANY_KEY) || Gdx.input.isButtonJustPressed(Input.Buttons.LEFT)  || Gdx.input.isButtonJustPressed(Input.Buttons.RIGHT)|| Gdx.input.isButtonJustPressed(Input.Buttons.MIDDLE))
            {
                // Set key...
                HF.GameSettings.putInteger("crouch_key",Global.KeycodeSet);
                // Crouch binding goes to crouch_key. This row can only be reached in key-binding
                // mode.
                HF.GameSettings.flush();
                Uinput.LoadDefaultInputs();

                if(!Global.SetVolumeToZero) {
                    changeKey.play(2);
                }
                Global.IsSetKey = false;
                isCrouchKey = false;
            }
        }
        else if(isSprintKey)
        {
            if(Gdx.input.isKeyJustPressed(Input.Keys.ANY_KEY) || Gdx.input.isButtonJustPressed(Input.Buttons.LEFT)  || Gdx.input.isButtonJustPressed(Input.Buttons.RIGHT)|| Gdx.input.isButtonJustPressed(Input.Buttons.MIDDLE))
            {
                // Set key...
                HF.GameSettings.putInteger("sprint_key",Global.KeycodeSet);
                // Sprint binding goes to sprint_key, the last of the nine capture branches.
                HF.GameSettings.flush();
                Uinput.LoadDefaultInputs();

                if(!Global.SetVolumeToZero) {
                    changeKey.play(2);
                }
                Global.IsSetKey = false;
                isSprintKey = false;
            }
        }
        // ###########################

        //TODO: Adjust Parts in the menu, to set the key to a different button

        if(Global.IsKeyBindings && Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE) )
        {
            // Escape in key-binding mode drops any armed capture flag. It neither moves the cursor
            // nor leaves the mode.
            isLeftKey = false;
            isRightKey = false;
            isUpKey = false;
            isDownKey = false;
            isFireKey = false;
            isJumpKey = false;
            isInventoryKey = false;
            isCrouchKey = false;
            isSprintKey = false;
        }
        else if(IsSwitchingFromKeyBindings)
        {
            // Cleared first, so the jump to the Key Bindings row happens only once per request.
            IsSwitchingFromKeyBindings = false;

            rect.y = 280;
        }
        else if(Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE))
        {
            // Escape in the main menu only moves the cursor back to the top row at 480. It does
            // not resume the game.
            rect.y = 480;
        }
    }

    /**
     * rect.x is left unchanged in both branches, so the cursor stays in its column and horizontal
     * keys only play their sound.
     */
    public void MoveRight(float speed, boolean isColl, float dt){
        if(isColl) {
            rect.x += 0;
        } else {
            rect.x += 0;
        }
    }

    public void MoveLeft(float speed, boolean isColl, float dt){
        if(isColl)
        {
            rect.x -= 0;
        }
        else
        {
            rect.x -= 0;
        }
    }

    /**
     * Steps up one row unless isColl is set, then wraps past the top row 480 to the current mode's
     * bottom row. That is 30 in key-binding mode and 180 in the main menu. Example: in the main
     * menu at 480, Up gives 530, which wraps to 180 (Exit).
     */
    public void MoveUp(float speed, boolean isColl, float dt){
        if(isColl)
        {
            rect.y += 0;
        }
        else
        {
            rect.y += speed;
        }

        if(Global.IsKeyBindings && rect.y > 480){
            rect.y = 30;
        }
        else if (rect.y > 480){
            rect.y = 180;
        }

        //TODO: Go to the top of the menu at the topmost option.
    }
    /**
     * Steps down by speed, then wraps to 480 when below the current mode's lowest row. Example: in
     * the main menu at 180, Down gives 130, which is below 180, so the cursor goes to 480. In
     * key-binding mode, 130 is a valid row and stays.
     */
    public void MoveDown(float speed, boolean isColl, float dt){
        if(isColl)
        {
            rect.y -= 0;
        }
        else
        {
            rect.y -= speed;
        }
        //TODO: Go to the bottom of the menu at the bottommost option.

        if(Global.IsKeyBindings && rect.y < 30)
        {
            rect.y = 480;
        }
        else if(!Global.IsKeyBindings && rect.y < 180){
            rect.y = 480;
        }


    }

    /**
     * Must be called with game.batch already begun. It draws all text, then the cursor sprite, and
     * then ends the batch itself, so the caller must not end it again.
     */
    public void RenderEntirePauseMenu(float dt, HF game, BitmapFont font, Music music,OrthographicCamera camera){
        // The fade counts calls, not dt. fadeTimer rises by 0.02 until it reaches 1, then falls
        // back to 0.2, so each leg takes about 40 calls. Starting from 0, it first rises.
        if(fadeTimer <= 0.2f)
        {
            dark = true;
        }
        else if(fadeTimer >= 1f)
        {
            dark = false;
        }

        if(dark)
        {
            fadeTimer += 0.02f;
        }
        else
        {
            fadeTimer -= 0.02f;
        }

        // Title alpha follows fadeTimer, so the heading pulses.
        font.setColor(3f, 1f, 3f, fadeTimer);
        font.draw(game.batch, "Game is paused", Gdx.graphics.getWidth() * 0.4f, Gdx.graphics.getHeight() * 0.85f);

        if(Global.IsKeyBindings)
        {
            if(Global.IsSetKey) {
                // While a capture is armed, only the prompt is drawn and no row labels.
                font.draw(game.batch, "Please Press Any Key To Set Key", Gdx.graphics.getWidth() - 950, Gdx.graphics.getHeight() - 200);
                font.draw(game.batch, ":-)", Gdx.graphics.getWidth() - 350, Gdx.graphics.getHeight() - 250);

            } else {
                //Left
                if (UsefulMethods.IsMouseInsideRectangle(saveGameRect,camera)) {
                    font.setColor(fadeTimer, 1f, 0.5f, 0.5f);
                } else {
                    if (rect.y == 480) {
                        font.setColor(fadeTimer, fadeTimer, 1f, 1f);
                    } else {
                        font.setColor(1, 1, 1, 1);
                    }
                }
                font.draw(game.batch, "Left", Gdx.graphics.getWidth() - 950, Gdx.graphics.getHeight() - 200);
                // The second column shows the current binding, read from Uinput and named by
                // Input.Keys.toString.
                font.draw(game.batch, "" + Input.Keys.toString(Uinput.Left()), Gdx.graphics.getWidth() - 750, Gdx.graphics.getHeight() - 200);

                //Right
                if (UsefulMethods.IsMouseInsideRectangle(loadGameRect, camera)) {
                    font.setColor(fadeTimer, 1f, 0.5f, 0.5f);
                } else {
                    if (rect.y == 430) {
                        font.setColor(fadeTimer, fadeTimer, 1f, 1f);
                    } else {
                        font.setColor(1, 1, 1, 1);
                    }
                }
                font.draw(game.batch, "Right", Gdx.graphics.getWidth() - 950, Gdx.graphics.getHeight() - 250);
                font.draw(game.batch, "" + Input.Keys.toString(Uinput.Right()), Gdx.graphics.getWidth() - 750, Gdx.graphics.getHeight() - 250);

                //Up
                if (UsefulMethods.IsMouseInsideRectangle(muteSoundRect, camera)) {
                    font.setColor(fadeTimer, 1f, 0.5f, 0.5f);
                } else {
                    if (rect.y == 380) {
                        font.setColor(fadeTimer, fadeTimer, 1f, 1f);
                    } else {
                        font.setColor(1, 1, 1, 1);
                    }
                }
                font.draw(game.batch, "Up", Gdx.graphics.getWidth() - 950, Gdx.graphics.getHeight() - 300);
                font.draw(game.batch, "" + Input.Keys.toString(Uinput.Up()), Gdx.graphics.getWidth() - 750, Gdx.graphics.getHeight() - 300);

                //Down
                if (UsefulMethods.IsMouseInsideRectangle(muteMusicRect, camera)) {
                    font.setColor(fadeTimer, 1f, 0.5f, 0.5f);
                } else {
                    if (rect.y == 330) {
                        font.setColor(fadeTimer, fadeTimer, 1f, 1f);
                    } else {
                        font.setColor(1, 1, 1, 1);
                    }
                }
                font.draw(game.batch, "Down", Gdx.graphics.getWidth() - 950, Gdx.graphics.getHeight() - 350);
                font.draw(game.batch, "" + Input.Keys.toString(Uinput.Down()), Gdx.graphics.getWidth() - 750, Gdx.graphics.getHeight() - 350);

                //Fire
                if (UsefulMethods.IsMouseInsideRectangle(keyBindingsRect, camera)) {
                    font.setColor(fadeTimer, 1f, 0.5f, 0.5f);
                } else {
                    if (rect.y == 280) {
                        font.setColor(fadeTimer, fadeTimer, 1f, 1f);
                    } else {
                        font.setColor(1, 1, 1, 1);
                    }
                }
                font.draw(game.batch, "Fire", Gdx.graphics.getWidth() - 950, Gdx.graphics.getHeight() - 400);
                String fireText = "";
                // A Fire value of 0 gets fixed text naming the left mouse button, instead of a
                // name from Input.Keys.toString.
                if (Uinput.Fire() == 0) {
                    fireText = "mouse button left";
                } else {
                    fireText = Input.Keys.toString(Uinput.Fire());
                }
                font.draw(game.batch, "" + fireText, Gdx.graphics.getWidth() - 750, Gdx.graphics.getHeight() - 400);

                //Jump
                if (UsefulMethods.IsMouseInsideRectangle(backRect, camera)) {
                    font.setColor(fadeTimer, 1f, 0.5f, 0.5f);
                } else {
                    if (rect.y == 230) {
                        font.setColor(fadeTimer, fadeTimer, 1f, 1f);
                    } else {
                        font.setColor(1, 1, 1, 1);
                    }
                }
                font.draw(game.batch, "Jump", Gdx.graphics.getWidth() - 950, Gdx.graphics.getHeight() - 450);
                font.draw(game.batch, "" + Input.Keys.toString(Uinput.Jump()), Gdx.graphics.getWidth() - 750, Gdx.graphics.getHeight() - 450);

                //Inventory
                if (UsefulMethods.IsMouseInsideRectangle(exitGameRect, camera)) {
                    font.setColor(fadeTimer, 1f, 0.5f, 0.5f);
                } else {
                    if (rect.y == 180) {
                        font.setColor(fadeTimer, fadeTimer, 1f, 1f);
                    } else {
                        font.setColor(1, 1, 1, 1);
                    }
                }
                font.draw(game.batch, "Inventory", Gdx.graphics.getWidth() - 950, Gdx.graphics.getHeight() - 500);
                font.draw(game.batch, "" + Input.Keys.toString(Uinput.Inventory()), Gdx.graphics.getWidth() - 750, Gdx.graphics.getHeight() - 500);

                //Crouch
                if (UsefulMethods.IsMouseInsideRectangle(crouchRect, camera)) {
                    font.setColor(fadeTimer, 1f, 0.5f, 0.5f);
                } else {
                    if (rect.y == 130) {
                        font.setColor(fadeTimer, fadeTimer, 1f, 1f);
                    } else {
                        font.setColor(1, 1, 1, 1);
                    }
                }
                font.draw(game.batch, "Crouch", Gdx.graphics.getWidth() - 950, Gdx.graphics.getHeight() - 550);
                font.draw(game.batch, "" + Input.Keys.toString(Uinput.Crouch()), Gdx.graphics.getWidth() - 750, Gdx.graphics.getHeight() - 550);

                //Sprint
                if (UsefulMethods.IsMouseInsideRectangle(sprintRect, camera)) {
                    font.setColor(fadeTimer, 1f, 0.5f, 0.5f);
                } else {
                    if (rect.y == 80) {
                        font.setColor(fadeTimer, fadeTimer, 1f, 1f);
                    } else {
                        font.setColor(1, 1, 1, 1);
                    }
                }
                font.draw(game.batch, "Sprint", Gdx.graphics.getWidth() - 950, Gdx.graphics.getHeight() - 600);
                font.draw(game.batch, "" + Input.Keys.toString(Uinput.Sprint()), Gdx.graphics.getWidth() - 750, Gdx.graphics.getHeight() - 600);

                //Back from Key Bindings
                if (UsefulMethods.IsMouseInsideRectangle(keyBindingsBackRect, camera)) {
                    font.setColor(fadeTimer, 1f, 0.5f, 0.5f);
                } else {
                    if (rect.y == 30) {
                        font.setColor(fadeTimer, fadeTimer, 1f, 1f);
                    } else {
                        font.setColor(1, 1, 1, 1);
                    }
                }
                font.draw(game.batch, "Back", Gdx.graphics.getWidth() - 950, Gdx.graphics.getHeight() - 650);
                font.draw(game.batch, "You know, go back to the pause screen", Gdx.graphics.getWidth() - 750, Gdx.graphics.getHeight() - 650);
            }
        }
        else
        {
                // Main menu: labels only. Every action happens in handleInput, which runs later in
                // this call through getFrame.
                font.setColor(3f, 1f, 3f, fadeTimer);
                font.draw(game.batch, "Game is paused", Gdx.graphics.getWidth() * 0.4f, Gdx.graphics.getHeight() * 0.85f);

                //Save Game
                if (UsefulMethods.IsMouseInsideRectangle(saveGameRect,camera)) {
                    font.setColor(fadeTimer, 1f, 0.5f, 0.5f);
                } else {
                    if (rect.y == 480) {
                        font.setColor(fadeTimer, fadeTimer, 1f, 0.5f);
                    } else {
                        // Save and Load use a half-alpha cursor colour and a grey default, unlike
                        // the rows below them, which default to white.
                        font.setColor(0.5f, 0.5f, 0.5f, 1);
                    }
                }
                font.draw(game.batch, "Save Game", Gdx.graphics.getWidth() - 950, Gdx.graphics.getHeight() - 200);

                //Load Game
                if (UsefulMethods.IsMouseInsideRectangle(loadGameRect,camera)) {
                    font.setColor(fadeTimer, 1f, 0.5f, 0.5f);
                }
                else {
                    if (rect.y == 430){
                        font.setColor(fadeTimer, fadeTimer, 1f, 0.5f);
                    } else {
                        font.setColor(0.5f, 0.5f, 0.5f, 1);
                    }
                }
                font.draw(game.batch, "Load Game", Gdx.graphics.getWidth() - 950, Gdx.graphics.getHeight() - 250);

                //Mute Sound
                if (UsefulMethods.IsMouseInsideRectangle(muteSoundRect,camera)) {
                    font.setColor(fadeTimer, 1f, 0.5f, 1f);
                } else {
                    if (rect.y == 380) {
                        font.setColor(fadeTimer, fadeTimer, 1f, 1f);
                    } else {
                        font.setColor(1, 1, 1, 1);
                    }
                }
                font.draw(game.batch, "Mute Sound", Gdx.graphics.getWidth() - 950, Gdx.graphics.getHeight() - 300);
                //Mute Sound Checker
                if(Global.SetVolumeToZero) {
                    font.draw(game.batch, "[X]", Gdx.graphics.getWidth() - 750, Gdx.graphics.getHeight() - 300);
                } else {
                    font.draw(game.batch, "[ ]", Gdx.graphics.getWidth() - 750, Gdx.graphics.getHeight() - 300);
                }

                //Mute Music
                if (UsefulMethods.IsMouseInsideRectangle(muteMusicRect,camera)) {
                    font.setColor(fadeTimer, 1f, 0.5f, 1f);
                } else {
                    if (rect.y == 330) {
                        font.setColor(fadeTimer, fadeTimer, 1f, 1f);
                    } else {
                        font.setColor(1, 1, 1, 1);
                    }
                }
                font.draw(game.batch, "Mute Music", Gdx.graphics.getWidth() - 950, Gdx.graphics.getHeight() - 350);
                //Mute Music Checker
                if(Global.IsMusicPaused) {
                    // pause or play is called on every main-menu frame, so the Music follows
                    // Global.IsMusicPaused as soon as the flag flips. In key-binding mode neither
                    // is called, and the Music keeps its last state.
                    music.pause();
                    font.draw(game.batch, "[X]", Gdx.graphics.getWidth() - 750, Gdx.graphics.getHeight() - 350);
                } else {
                    music.play();
                    font.draw(game.batch, "[ ]", Gdx.graphics.getWidth() - 750, Gdx.graphics.getHeight() - 350);
                }

                //Key Bindings
                if (UsefulMethods.IsMouseInsideRectangle(keyBindingsRect,camera)) {
                    font.setColor(fadeTimer, 1f, 0.5f, 1f);
                } else {
                    if (rect.y == 280) {
                        font.setColor(fadeTimer, fadeTimer, 1f, 1f);
                    } else {
                        font.setColor(1, 1, 1, 1);
                    }
                }
                font.draw(game.batch, "Key Bindings", Gdx.graphics.getWidth() - 950, Gdx.graphics.getHeight() - 400);

                //Back
                if (UsefulMethods.IsMouseInsideRectangle(backRect,camera)) {
                    font.setColor(fadeTimer, 1f, 0.5f, 1f);
                } else {
                    if (rect.y == 230) {
                        font.setColor(fadeTimer, fadeTimer, 1f, 1f);
                    } else {
                        font.setColor(1, 1, 1, 1);
                    }
                }
                font.draw(game.batch, "Back", Gdx.graphics.getWidth() - 950, Gdx.graphics.getHeight() - 450);

                //Exit Game
                if (UsefulMethods.IsMouseInsideRectangle(exitGameRect,camera)) {
                    font.setColor(fadeTimer, 1f, 0.5f, 1f);
                } else {
                    if (rect.y == 180) {
                        font.setColor(fadeTimer, fadeTimer, 1f, 1f);
                    } else {
                        font.setColor(1, 1, 1, 1);
                    }
                }
                font.draw(game.batch, "Stab Game and it Dies", Gdx.graphics.getWidth() - 950, Gdx.graphics.getHeight() - 500);

            }

        // Sets the batch tint to this sprite's blue before drawing the cursor. The tint stays set
        // on the batch after this method returns.
        game.batch.setColor(color);
        // getFrame runs all input handling here, after the text is drawn, so labels show the state
        // from before this frame's input. x is nudged by fadeTimer, which is at most about one
        // unit.
        game.batch.draw(getFrame(dt, camera), rect.x + fadeTimer, rect.y);
        game.batch.end();

    }

    /**
     * Releases the seven sounds and the atlas this object loaded. The font, music and batch come
     * from the caller and are left alone.
     */
    public void dispose() {
        moveUp.dispose();
        moveDown.dispose();
        moveRight.dispose();
        moveLeft.dispose();
        select.dispose();
        back.dispose();
        changeKey.dispose();
        atlasPP.dispose();
    }

}
