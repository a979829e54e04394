/*
 * Runs one round of a survival game as a libGDX Screen. The constructor builds a square ring of
 * glass panes around the origin, along with fixed-size pools of furbals, bullets and muzzle
 * flashes that are reused rather than reallocated. On each frame, render either draws the pause
 * menu or draws the world. In the world branch it fires pooled bullets when a gun flag is set, and
 * revives dead furbals on four sides of the player at spawn rates that speed up over time. It then
 * draws the HUD, resolves collisions after the batch ends, and switches to the lose or win screen.
 * State is shared with other classes through static globals such as Score, Health, IsPaused and
 * the Player fire flags, and update runs last in each unpaused frame.
 */
package com.ld50.game;

import static Global.Global.IsKeyBindings;
import static Global.Global.IsMusicPaused;
import static Global.Global.IsPaused;
import static Global.Global.IsSetKey;
import static Global.Global.KeycodeSet;
import static Global.Global.P;
import static Global.Global.SetVolumeToZero;
import static com.ld50.game.HF.Health;
import static com.ld50.game.HF.Score;
import static entities.Player.firesGun;
import static entities.Player.firesGun2;
import static entities.Player.outOfAmmo1;
import static entities.Player.outOfAmmo2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import entities.Bullet;
import entities.Furbal;
import entities.Gunfire;
import entities.PausePerson;
import entities.Player;

import levelGen.Glass;
import levelGen.Level;

import u.UsefulMethods;

/**
 * The screen owns every sound, entity and pool it creates, and releases them all in dispose.
 */
public class GameScreen implements Screen {
    /**
     * Holds the game object whose batch and font do all the drawing, and on which setScreen is
     * called to leave this screen.
     */
    final HF game;
    private Music levelMusic;
    private OrthographicCamera camera;
    private Viewport vport;
    private Player player;
    int currentFrame = 1;
    int MAX_FRAMES = 5;
    private Level level;
    /**
     * sw and sh are the world width and height given to the FitViewport.
     */
    public int sw = HF.MW;
    public int sh = HF.MH;
    /**
     * Counts the frames of random camera motion once the player starts dying; after 25 frames the
     * camera stays where the shaking left it.
     */
    private int cameraMoveTimer = 25;

    /**
     * Edge rows of panes built in AddInAllTheGlass, plus the four corner panes declared below.
     */
    private Array<Glass> glassTop;
    private Array<Glass> glassBottom;
    private Array<Glass> glassLeft;
    private Array<Glass> glassRight;
    private Glass glassBottomRight;
    private Glass glassBottomLeft;
    private Glass glassUpperLeft;
    private Glass glassUpperRight;

    /**
     * Each gun has a pool of 15 bullets and 15 muzzle flashes, paired by index.
     */
    private Array<Bullet> bullets;
    private Array<Furbal> furbalsRight;
    private Array<Furbal> furbalsLeft;
    private Array<Furbal> furbalsTop;
    private Array<Furbal> furbalsBottom;
    private Array<Bullet> bullets2;
    private Array<Gunfire> gunfires;
    private Array<Gunfire> gunfires2;
    private Vector3 mousePos;

    private PausePerson pp;
    private Sound enter;
    private Sound enter2;

    //sound effects
    private Sound glassPaneHit;
    private Sound glassPaneHit2;
    private Sound glassPaneHit3;
    private Sound glassPaneHit4;
    private Sound glassPaneHit5;
    private Sound glassPaneHit6;
    private Sound glassPaneHit7;
    private Sound glassPaneHit8;
    private Sound glassPaneHit9;
    private Sound glassPaneHit10;
    private Sound hit;
    private Sound death;

    private int isDeadTimer = 40; //frames the player spends dying before the screen switches

    /**
     * Furbals queued to appear on each side: every spawn tick adds 2, and each revived furbal
     * takes 1 away.
     */
    private int numberOfLeftFurbals;
    private int numberOfRightFurbals;
    private int numberOfTopFurbals;
    private int numberOfBottomFurbals;

    /**
     * Per-side countdowns; when one reaches 0, two furbals are queued and the countdown reloads
     * from its rate.
     */
    private int leftFurbalSpawnTimer;
    private int rightFurbalSpawnTimer;
    private int topFurbalSpawnTimer;
    private int bottomFurbalSpawnTimer;

    /**
     * Reload value for each spawn countdown. It drops by 1 every time gameTimer is a multiple of
     * the side's modulo, so spawns on that side grow more frequent as the round goes on.
     */
    private int rateOfLeftFurbalSpawns = 100;
    private int rateOfRightFurbalSpawns = 100;
    private int rateOfTopFurbalSpawns = 100;
    private int rateOfBottomFurbalSpawns = 100;

    /**
     * Chosen once per screen, from 80 to 250. With a modulo of 100, the rate falls at gameTimer 0,
     * 100, 200 and so on, reaching 0 after 100 drops; from then on the countdown reloads to 0 or
     * below and two furbals are queued every frame.
     */
    private int rightModulo = MathUtils.random(80, 250);
    private int leftModulo = MathUtils.random(80, 250);
    private int topModulo = MathUtils.random(80, 250);
    private int bottomModulo = MathUtils.random(80, 250);

    /**
     * Counts unpaused frames, because update only runs in the unpaused branch of render. It drives
     * the spawn speed-up, the HUD readout and the win check.
     */
    private int gameTimer = 0;

    /**
     * Latches true once gameTimer reaches 10001. It recolors the goal text and keeps the lose
     * branch from firing.
     */
    private boolean goal;

    /**
     * Builds the camera and viewport, the level, the player at P's position and the glass ring. It
     * preloads the looping music, which show starts, then fills every pool and loads all sounds.
     */
    public GameScreen(final HF game) {
        this.game = game;
        camera = new OrthographicCamera();
        vport = new FitViewport(sw, sh, camera);

        level = new Level(HF.LW, HF.LH);
        player = new Player((int) P.x, (int) P.y);

        AddInAllTheGlass();

        levelMusic = Gdx.audio.newMusic(Gdx.files.internal("menu.ogg"));
        levelMusic.setLooping(true);

        // Starts the camera at the middle of the world; update re-centers it on the player from
        // the first unpaused frame.
        camera.position.set(vport.getWorldWidth() / 2, vport.getWorldHeight() / 2, 0);

        //left furbals
        furbalsLeft = new Array<Furbal>();
        // Each side gets 500 furbals at a far coordinate, each with a fixed direction string
        // matching the one passed when render revives them. render only reuses an entry once it
        // reports isDead.
        for (int x = 0; x < 500; x++) {
            furbalsLeft.add(new Furbal(9000, 9000, "right"));
        }
        furbalsTop = new Array<Furbal>();
        for (int x = 0; x < 500; x++) {
            furbalsTop.add(new Furbal(9000, 9000, "down"));
        }
        furbalsBottom = new Array<Furbal>();
        for (int x = 0; x < 500; x++) {
            furbalsBottom.add(new Furbal(9000, 9000, "up"));
        }
        furbalsRight = new Array<Furbal>();
        for (int x = 0; x < 500; x++) {
            furbalsRight.add(new Furbal(9000, 9000, "left"));
        }
        // The bullet and flash pools are parked at a far coordinate until FireBullet places them.
        bullets = new Array<Bullet>();
        for (int x = 0; x < 15; x++) {
            bullets.add(new Bullet(10000, 10000));
        }
        gunfires = new Array<Gunfire>();
        for (int x = 0; x < 15; x++) {
            gunfires.add(new Gunfire(10000, 10000));
        }
        bullets2 = new Array<Bullet>();
        for (int x = 0; x < 15; x++) {
            bullets2.add(new Bullet(10000, 10000));
        }
        gunfires2 = new Array<Gunfire>();
        for (int x = 0; x < 15; x++) {
            gunfires2.add(new Gunfire(10000, 10000));
        }
        // Resets the shared score for the new round; Health is not touched here.
        Score = 0;

        //sound effects
        glassPaneHit = Gdx.audio.newSound(Gdx.files.internal("sfx/glassPaneHit.ogg"));
        glassPaneHit2 = Gdx.audio.newSound(Gdx.files.internal("sfx/glassPaneHit2.ogg"));
        glassPaneHit3 = Gdx.audio.newSound(Gdx.files.internal("sfx/glassPaneHit3.ogg"));
        glassPaneHit4 = Gdx.audio.newSound(Gdx.files.internal("sfx/glassPaneHit4.ogg"));
        glassPaneHit5 = Gdx.audio.newSound(Gdx.files.internal("sfx/glassPaneHit5.ogg"));
        glassPaneHit6 = Gdx.audio.newSound(Gdx.files.internal("sfx/glassPaneHit6.ogg"));
        glassPaneHit7 = Gdx.audio.newSound(Gdx.files.internal("sfx/glassPaneHit7.ogg"));
        glassPaneHit8 = Gdx.audio.newSound(Gdx.files.internal("sfx/glassPaneHit8.ogg"));
        glassPaneHit9 = Gdx.audio.newSound(Gdx.files.internal("sfx/glassPaneHit9.ogg"));
        glassPaneHit10 = Gdx.audio.newSound(Gdx.files.internal("sfx/glassPaneHit10.ogg"));
        hit = Gdx.audio.newSound(Gdx.files.internal("sfx/hit.ogg"));
        death = Gdx.audio.newSound(Gdx.files.internal("sfx/death.ogg"));

        // The pause figure's position is computed from the window size at construction time.
        pp = new PausePerson(Gdx.graphics.getWidth() - 1010f, Gdx.graphics.getHeight() - 240f);

        enter = Gdx.audio.newSound(Gdx.files.internal("sfx/enter.ogg"));
        enter2 = Gdx.audio.newSound(Gdx.files.internal("sfx/enter2.ogg"));


    }
    /**
     * Builds a square ring with half-size 640 around the origin. Top and bottom rows run x from
     * -576 to 576 in steps of 64, giving 19 panes each. Left and right columns run y from -576 to
     * 576 in steps of 128, giving 10 panes each. The corners sit at (±640, ±640).
     */
    private void AddInAllTheGlass() {
        //glass initialization
        float tw = 640;
        float th = 640;

        float _ox = 64;
        float _oy = 64;

        glassTop = new Array<Glass>();
        for (float x = - tw + _ox; x <= tw - _ox; x+=64) {
            glassTop.add(new Glass(x, th, Glass.State.UP));
        }
        glassBottom = new Array<Glass>();
        for (float x = - tw + _ox; x <= tw - _ox; x+=64) {
            glassBottom.add(new Glass(x, -th, Glass.State.DOWN));
        }

        glassLeft = new Array<Glass>();
        for (float y = -th+_oy; y <= th-_oy; y+=128)
            glassLeft.add(new Glass(-tw, y, Glass.State.LEFT));
        glassRight = new Array<Glass>();
        for (float y = -th+_oy; y <= th-_oy; y+=128)
            glassRight.add(new Glass(tw, y, Glass.State.RIGHT));

        glassBottomRight = new Glass(tw, -th, Glass.State.BOTTOMRIGHT);
        glassBottomLeft = new Glass(-tw, -th, Glass.State.BOTTOMLEFT);
        glassUpperLeft = new Glass(-tw, th, Glass.State.UPPERLEFT);
        glassUpperRight = new Glass(tw, th, Glass.State.UPPERRIGHT);

    }

    /**
     * Draws the top row, the side columns and the two upper corners. render calls this after the
     * furbals, so these panes are drawn over them, while the bottom row and lower corners are
     * drawn earlier and appear beneath.
     */
    private void RenderAllTheGlass(HF game, OrthographicCamera camera, float dt) {
        for (int d = 0; d < glassTop.size; d++) {
            glassTop.get(d).render(game, camera, dt);
        }
        for (int d = 0; d < glassLeft.size; d++) {
            glassLeft.get(d).render(game, camera, dt);
        }
        for (int d = 0; d < glassRight.size; d++) {
            glassRight.get(d).render(game, camera, dt);
        }
        glassUpperRight.render(game, camera, dt);
        glassUpperLeft.render(game, camera, dt);
    }
    /**
     * Runs once at the end of each unpaused render. While the player is dying it shakes the camera
     * for cameraMoveTimer frames; otherwise it snaps the camera to the player's rect, cast to
     * whole units. It then advances gameTimer and recomputes the camera matrices used by the next
     * frame's draw.
     */
    public void update(float dt) {
        // shake the camera while dying, otherwise follow the player
        if (player.isDying) {
            if (cameraMoveTimer > 0) {
                cameraMoveTimer--;
            UsefulMethods.MoveCameraAroundRandomly(camera);
            }
        }
        else {
            camera.position.x = (int) player.rect.x;
            camera.position.y = (int) player.rect.y;
        }

        //updates
        gameTimer++;

        camera.update();
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(new InputAdapter() {
            @Override
            public boolean keyDown(int keyCode) {

                //if escape is pressed:
                if (keyCode == Input.Keys.ESCAPE && !IsPaused) {
                    if (!SetVolumeToZero)
                    enter.play(2f);
                    IsPaused = true;
                }
                else if (keyCode == Input.Keys.ESCAPE && IsPaused && IsKeyBindings && IsSetKey) {
                    if (!SetVolumeToZero)
                        enter2.play(2f);
                    IsSetKey = false;
                }
                else if (keyCode == Input.Keys.ESCAPE && IsPaused && IsKeyBindings) {
                    if (!SetVolumeToZero)
                        enter2.play(2f);
                    IsKeyBindings = false;
                    // Tells the pause figure that the key bindings page was just left.
                    pp.IsSwitchingFromKeyBindings = true;

                }
                else if (keyCode == Input.Keys.ESCAPE && IsPaused) {
                    if (!SetVolumeToZero)
                        enter2.play(2f);
                    IsPaused = false;
                }



                // While waiting for a binding, the pressed key is stored. An Escape that cleared
                // IsSetKey above is not stored, because the flag is already false here.
                if (IsSetKey) {
                    KeycodeSet = keyCode;
                }

                // Returning true marks every key as handled by this processor.
                return true;
            }
            @Override
            public boolean touchDown(int x, int y, int pointer, int button) {
                // Mouse buttons use the same KeycodeSet slot, so a button can be bound in place of
                // a key, but only while paused.
                if (IsSetKey && IsPaused) {
                    KeycodeSet = button;
                }
                return true;
            }
        });

        //play music again (if it was stopped)
        levelMusic.setVolume(1);
        if (!IsMusicPaused)
            levelMusic.play();
    }

    @Override
    public void render(float delta) {
        ScreenUtils.clear(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // tell the SpriteBatch to render in the
        // coordinate system specified by the camera.
        game.batch.setProjectionMatrix(camera.combined);

        game.batch.begin();


        //pause menu stuff:
        if (IsPaused) {
            // Moves the camera to the centre of the window in pixel units so the pause menu draws
            // in screen-like coordinates. Since update is not called on this branch, gameTimer,
            // spawns and collisions stay frozen while paused.
            camera.position.y = Gdx.graphics.getHeight() * 0.5f;
            camera.position.x = Gdx.graphics.getWidth() * 0.5f;
            camera.update();

            pp.RenderEntirePauseMenu(delta, game, game.font, levelMusic, camera);
        }
        else {

            level.render(game, camera);

            // render the player
            game.batch.setColor(player.color);
            // The sprite is drawn 24 units left of and 4 units below the player's rect, so the
            // rect sits inside the image.
            game.batch.draw(player.getFrame(delta, camera), player.rect.x - 24, player.rect.y - 4); //rect.x and y

            //we have to get the 2 different coordinates of the woman and the mouse in order to fire at the correct angle
            mousePos = camera.unproject(new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0));

            // When firesGun is set, every slot in the pool is fired in the same frame at the mouse
            // point. Start offsets are random around P and chosen by whichever of Player.r, l, u
            // or d is checked first and set. On the last index firesGun is cleared and outOfAmmo1
            // is set; any bullet that reports isDead during the loop clears outOfAmmo1 again.
            for (int d = 0; d < bullets.size; d++) {
                if (firesGun) {
                    if (Player.r) {
                        bullets.get(d).FireBullet(P.x + MathUtils.random(40, 80), P.y + MathUtils.random(20, 50), mousePos.x, mousePos.y);
                        gunfires.get(d).FireBullet(P.x + MathUtils.random(40, 80), P.y + MathUtils.random(1, 40));
                    }
                    else if (Player.l) {
                        bullets.get(d).FireBullet(P.x + MathUtils.random(10, 30), P.y + MathUtils.random(20, 50), mousePos.x, mousePos.y);
                        gunfires.get(d).FireBullet(P.x + MathUtils.random(-40, -20), P.y + MathUtils.random(1, 40));
                    }
                    else if (Player.u) {
                        bullets.get(d).FireBullet(P.x + MathUtils.random(10, 40), P.y + MathUtils.random(30, 70), mousePos.x, mousePos.y);
                        gunfires.get(d).FireBullet(P.x + MathUtils.random(-20, 30), P.y + MathUtils.random(30, 70));
                    }
                    else if (Player.d) {
                        bullets.get(d).FireBullet(P.x + MathUtils.random(10, 40), P.y + MathUtils.random(1, 40), mousePos.x, mousePos.y);
                        gunfires.get(d).FireBullet(P.x + MathUtils.random(-20, 30), P.y + MathUtils.random(-40, -20));
                    }
                }
                // With 15 bullets this triggers at d = 14, so the flag is cleared only after every
                // slot has been fired.
                if (d + 1 == bullets.size) {
                    firesGun = false;
                    outOfAmmo1 = true;
                }
                game.batch.setColor(bullets.get(d).color);
                bullets.get(d).render(game, delta);
                game.batch.setColor(gunfires.get(d).color);
                gunfires.get(d).render(game, delta);
                if (bullets.get(d).isDead) {
                    outOfAmmo1 = false;
                }
            }

            // Same cycle for the second gun, except its bullets are drawn in plain white rather
            // than their own color.
            for (int d = 0; d < bullets2.size; d++) {
                if (firesGun2) {
                    if (Player.r) {
                        bullets2.get(d).FireBullet(P.x + MathUtils.random(40, 80), P.y + MathUtils.random(20, 50), mousePos.x, mousePos.y);
                        gunfires2.get(d).FireBullet(P.x + MathUtils.random(40, 80), P.y + MathUtils.random(1, 40));
                    }
                    else if (Player.l) {
                        bullets2.get(d).FireBullet(P.x + MathUtils.random(10, 30), P.y + MathUtils.random(20, 50), mousePos.x, mousePos.y);
                        gunfires2.get(d).FireBullet(P.x + MathUtils.random(-40, -20), P.y + MathUtils.random(1, 40));
                    }
                    else if (Player.u) {
                        bullets2.get(d).FireBullet(P.x + MathUtils.random(10, 40), P.y + MathUtils.random(30, 70), mousePos.x, mousePos.y);
                        gunfires2.get(d).FireBullet(P.x + MathUtils.random(-20, 30), P.y + MathUtils.random(30, 70));
                    }
                    else if (Player.d) {
                        bullets2.get(d).FireBullet(P.x + MathUtils.random(10, 40), P.y + MathUtils.random(1, 40), mousePos.x, mousePos.y);
                        gunfires2.get(d).FireBullet(P.x + MathUtils.random(-20, 30), P.y + MathUtils.random(-40, -20));
                    }
                }
                if (d + 1 == bullets2.size) {
                    firesGun2 = false;
                    outOfAmmo2 = true;
                }
                game.batch.setColor(Color.WHITE);
                bullets2.get(d).render(game, delta);
                game.batch.setColor(gunfires2.get(d).color);
                gunfires2.get(d).render(game, delta);
                if (bullets2.get(d).isDead) {
                    outOfAmmo2 = false;
                }
            }



        //glass:
            //glass bottom side
            for (int d = 0; d < glassBottom.size; d++) {
                glassBottom.get(d).render(game, camera, delta);
            }
            glassBottomRight.render(game, camera, delta);
            glassBottomLeft.render(game, camera, delta);

            //furbals top spawn:
            if (topFurbalSpawnTimer <= 0) {
                numberOfTopFurbals += 2;
                topFurbalSpawnTimer = rateOfTopFurbalSpawns;
            }
            if (topFurbalSpawnTimer > 0) {
                topFurbalSpawnTimer--;
            }
            // gameTimer is 0 on the first unpaused frame, so each side's rate drops by 1
            // immediately.
            if (gameTimer % topModulo == 0) {
                rateOfTopFurbalSpawns--;
            }

            // Each dead pool entry is reset and placed 1640 to 2140 units above P, at an x offset
            // of -704 to 640, while queued furbals remain. If all 500 are alive, the queue keeps
            // growing until some die.
            for (int d = 0; d < furbalsTop.size; d++) {
                if (furbalsTop.get(d).isDead && numberOfTopFurbals > 0) {
                    numberOfTopFurbals--;
                    furbalsTop.get(d).isDead = false;
                    furbalsTop.get(d).isDying = false;
                    furbalsTop.get(d).isDyingTimer = 100;
                    furbalsTop.get(d).SpawnFurbal((int) P.x + MathUtils.random(-704, 640), (int) P.y + MathUtils.random(1640, 2140), "down");
                }
                game.batch.setColor(furbalsTop.get(d).color);
                furbalsTop.get(d).render(game, delta);
            }



            //furbals bottom spawn:
            if (bottomFurbalSpawnTimer <= 0) {
                numberOfBottomFurbals += 2;
                bottomFurbalSpawnTimer = rateOfBottomFurbalSpawns;
            }
            if (bottomFurbalSpawnTimer > 0) {
                bottomFurbalSpawnTimer--;
            }
            if (gameTimer % bottomModulo == 0) {
                rateOfBottomFurbalSpawns--;
            }

            // Mirror of the top spawn: furbals appear 1640 to 2140 units below P and head up.
            for (int d = 0; d < furbalsBottom.size; d++) {
                if (furbalsBottom.get(d).isDead && numberOfBottomFurbals > 0) {
                    numberOfBottomFurbals--;
                    furbalsBottom.get(d).isDead = false;
                    furbalsBottom.get(d).isDying = false;
                    furbalsBottom.get(d).isDyingTimer = 100;
                    furbalsBottom.get(d).SpawnFurbal((int) P.x + MathUtils.random(-704, 640), (int) P.y + MathUtils.random(-2140, -1640), "up");
                }
                game.batch.setColor(furbalsBottom.get(d).color);
                furbalsBottom.get(d).render(game, delta);
            }

            //furbal right spawn
            if (rightFurbalSpawnTimer <= 0) {
                numberOfRightFurbals += 2;
                rightFurbalSpawnTimer = rateOfRightFurbalSpawns;
            }
            if (rightFurbalSpawnTimer > 0) {
                rightFurbalSpawnTimer--;
            }
            if (gameTimer % rightModulo == 0) {
                rateOfRightFurbalSpawns--;
            }

            // Right-side furbals appear 1640 to 2140 units right of P, within 640 units
            // vertically, and head left.
            for (int d = 0; d < furbalsRight.size; d++) {
                if (furbalsRight.get(d).isDead && numberOfRightFurbals > 0) {
                    numberOfRightFurbals--;
                    furbalsRight.get(d).isDead = false;
                    furbalsRight.get(d).isDying = false;
                    furbalsRight.get(d).isDyingTimer = 100;
                    furbalsRight.get(d).SpawnFurbal((int) P.x + MathUtils.random(1640, 2140), (int) P.y + MathUtils.random(-640, 640), "left");

                }
                game.batch.setColor(furbalsRight.get(d).color);
                furbalsRight.get(d).render(game, delta);
            }

            //furbals left spawn
            if (leftFurbalSpawnTimer <= 0) {
                numberOfLeftFurbals += 2;
                leftFurbalSpawnTimer = rateOfLeftFurbalSpawns;
            }
            if (leftFurbalSpawnTimer > 0) {
                leftFurbalSpawnTimer--;
            }
            if (gameTimer % leftModulo == 0) {
                rateOfLeftFurbalSpawns--;
            }

            // Left-side furbals appear 1640 to 2140 units left of P, within 640 units vertically,
            // and head right.
            for (int d = 0; d < furbalsLeft.size; d++) {
                if (furbalsLeft.get(d).isDead && numberOfLeftFurbals > 0) {
                    numberOfLeftFurbals--;
                    furbalsLeft.get(d).isDead = false;
                    furbalsLeft.get(d).isDying = false;
                    furbalsLeft.get(d).isDyingTimer = 100;
                    furbalsLeft.get(d).SpawnFurbal((int) P.x + MathUtils.random(-2140, -1640), (int) P.y + MathUtils.random(-640, 640), "right");
                }
                game.batch.setColor(furbalsLeft.get(d).color);
                furbalsLeft.get(d).render(game, delta);
            }



            RenderAllTheGlass(game, camera, delta);

        //Hud stuff:
            //score:
            game.font.setColor(Color.BLACK);
            // HUD text is placed at offsets from the camera centre, so it stays fixed on screen
            // while the camera follows the player. The black copy, drawn first and shifted by 2
            // units, acts as a shadow.
            game.font.draw(game.batch, "Score: " + Score, camera.position.x - 720 + 22, camera.position.y + 360 - 16);
            game.font.setColor(Color.WHITE);
            game.font.draw(game.batch, "Score: " + Score, camera.position.x - 720 + 20, camera.position.y + 360 - 14);

            //health
            game.font.setColor(Color.BROWN);
            // Health is drawn three times, in brown, red and white, each shifted by 2 units, for a
            // layered outline.
            game.font.draw(game.batch, "Health: " + Health, camera.position.x - 720 + 604, camera.position.y + 360 - 18);
            game.font.setColor(Color.RED);
            game.font.draw(game.batch, "Health: " + Health, camera.position.x - 720 + 602, camera.position.y + 360 - 16);
            game.font.setColor(Color.WHITE);
            game.font.draw(game.batch, "Health: " + Health, camera.position.x - 720 + 600, camera.position.y + 360 - 14);



            //GameTimer:
            game.font.setColor(Color.BLACK);
            game.font.draw(game.batch, "GameTime: " + gameTimer, camera.position.x - 720 + 20, camera.position.y + 360 - 47);
            game.font.setColor(Color.BLUE);
            game.font.draw(game.batch, "GameTime: " + gameTimer, camera.position.x - 720 + 18, camera.position.y + 360 - 45);

            //GoalTime:
            game.font.setColor(Color.BLACK);
            // The literal 10001 must match the win threshold checked below.
            game.font.draw(game.batch, "Goal Time: 10001", camera.position.x - 720 + 20, camera.position.y + 360 - 77);
            if(!goal)
                game.font.setColor(Color.PURPLE);
            else
                game.font.setColor(Color.YELLOW);
            game.font.draw(game.batch, "Goal Time: 10001", camera.position.x - 720 + 18, camera.position.y + 360 - 75);
            game.font.setColor(Color.BLACK);



            // The batch ends before the collision checks, which only change state and play sounds;
            // their results are drawn on the next frame.
            game.batch.end();

            //***Check glass collision with furbals:***

            checkFurbalsCollisions(furbalsTop);
            checkFurbalsCollisions(furbalsBottom);
            checkFurbalsCollisions(furbalsRight);
            checkFurbalsCollisions(furbalsLeft);

            //***Check bullets collision with glass:***

            checkBulletsCollisionsWithGlass(bullets);
            checkBulletsCollisionsWithGlass(bullets2);






            if (Gdx.input.isKeyJustPressed(Input.Keys.Q)) {

            }

            //Lose condition
            if (Health <= 0 && isDeadTimer <= 0 && !goal) {
                camera.position.y = 0;
                camera.position.x = 0;
                camera.update();

                dispose();
                game.setScreen(new LoseScreen(game));
            }

            // Counts down 40 frames of dying. The death sound plays only on the first such frame,
            // because player.isDying is still false then and is set right after. If Health hits 0
            // on frame N, the timer reaches 0 on frame N+39 and the lose check fires on frame
            // N+40.
            if (Health <= 0 && isDeadTimer > 0) {
                isDeadTimer--;
                if (!SetVolumeToZero && !player.isDying)
                    death.play();
                player.isDying = true;
            }

            //Win condition
            if (gameTimer >= 10001) {
                goal = true;
            }

            // isDeadTimer only counts down while Health is 0 or less, so with goal set the round
            // moves to WinScreen once the player is out of health and the 40-frame dying countdown
            // has finished.
            if (goal && isDeadTimer <= 0) {
                camera.position.y = 0;
                camera.position.x = 0;
                camera.update();

                dispose();
                game.setScreen(new WinScreen(game));
            }

        // Runs after drawing and collisions, so camera movement and the gameTimer step take effect
        // on the next frame.
        update(delta);
        }

    }

    /**
     * For each furbal, any overlapping pane with health above 0 sets isCollidingWithGlass. If the
     * furbal's canHit is set, the flag is consumed, the pane loses 1 health, a random shatter
     * sound plays and Score rises by 2. Within one call a furbal damages at most one pane, because
     * canHit is cleared on the first hit. Panes at 0 health are skipped entirely, so they neither
     * block nor flag the furbal. isCollidingWithGlass is only ever set true here.
     */
    public void checkFurbalsCollisions(Array<Furbal> furbals) {

        for (Furbal furb : furbals) { //Furbal furb refers to any of the furballs in the furbals array.
            //checking vs glass:
            //top side glass:
            for (Glass gla : glassTop) {
                if (gla.health > 0 && furb.rect.overlaps(gla.rect)) {
                    furb.isCollidingWithGlass = true;
                    if (furb.canHit) {
                        furb.canHit = false;
                        gla.health--;
                        playRandomGlassPanelHitSound(10);
                        Score += 2;
                    }
                }
            }

            //bottom side glass:
            for (Glass gla : glassBottom) {
                if (gla.health > 0 && furb.rect.overlaps(gla.rect)) {
                    furb.isCollidingWithGlass = true;
                    if (furb.canHit) {
                        furb.canHit = false;
                        gla.health--;
                        playRandomGlassPanelHitSound(10);
                        Score += 2;
                    }
                }
            }


            for (Glass gla : glassLeft) {
                if (gla.health > 0 && furb.rect.overlaps(gla.rect)) {
                    furb.isCollidingWithGlass = true;
                    if (furb.canHit) {
                        furb.canHit = false;
                        gla.health--;
                        playRandomGlassPanelHitSound(10);
                        Score += 2;
                    }
                }
            }

            for (Glass gla : glassRight) {
                if (gla.health > 0 && furb.rect.overlaps(gla.rect)) {
                    furb.isCollidingWithGlass = true;
                    if (furb.canHit) {
                        furb.canHit = false;
                        gla.health--;
                        playRandomGlassPanelHitSound(10);
                        Score += 2;
                    }
                }
            }

            if (glassBottomRight.health > 0 && furb.rect.overlaps(glassBottomRight.rect)) {
                furb.isCollidingWithGlass = true;
                if (furb.canHit) {
                    furb.canHit = false;
                    glassBottomRight.health--;
                    playRandomGlassPanelHitSound(10);
                    Score += 2;
                }
            }
            if (glassBottomLeft.health > 0 && furb.rect.overlaps(glassBottomLeft.rect)) {
                furb.isCollidingWithGlass = true;
                if (furb.canHit) {
                    furb.canHit = false;
                    glassBottomLeft.health--;
                    playRandomGlassPanelHitSound(10);
                    Score += 2;
                }
            }
            if (glassUpperLeft.health > 0 && furb.rect.overlaps(glassUpperLeft.rect)) {
                furb.isCollidingWithGlass = true;
                if (furb.canHit) {
                    furb.canHit = false;
                    glassUpperLeft.health--;
                    playRandomGlassPanelHitSound(10);
                    Score += 2;
                }
            }
            if (glassUpperRight.health > 0 && furb.rect.overlaps(glassUpperRight.rect)) {
                furb.isCollidingWithGlass = true;
                if (furb.canHit) {
                    furb.canHit = false;
                    glassUpperRight.health--;
                    playRandomGlassPanelHitSound(10);
                    Score += 2;
                }
            }

            //checking vs bullets:
            for (Bullet bullet : bullets) {
                if (furb.rect.overlaps(bullet.rect)) {

                    furb.isDying = true;
                    bullet.isDead = true;
                    Score += 1;
                }
            }

            for (Bullet bullet : bullets2) {
                if (furb.rect.overlaps(bullet.rect)) {

                    furb.isDying = true;
                    bullet.isDead = true;
                    Score += 1;
                }
            }

            //checking vs player:
            if (Health > 0 && furb.rect.overlaps(player.rect)) {
                if (!furb.isDying) {
                    Health--;
                    if (!SetVolumeToZero) {
                    player.playRandomHurtSound(6);
                    }
                    Score -= 20;
                }
                furb.isDying = true;
            }
        }
    }

    /**
     * A bullet overlapping any pane with health above 0 adds 1 to that pane's health, capped at
     * 11, so 10 becomes 11 and 11 stays 11. The bullet is then marked dead and a quiet hit sound
     * plays. Panes already at 0 are skipped, so shots cannot restore a broken pane.
     */
    public void checkBulletsCollisionsWithGlass(Array<Bullet> projectiles) {
        float vol = 0.1f;
        for (Bullet projectile : projectiles) {
            //checking vs glass:
            //top side glass:
            for (Glass gla : glassTop) {
                if (gla.health > 0 && projectile.rect.overlaps(gla.rect)) {
                    if (gla.health < 11)
                        gla.health++;
                    projectile.isDead = true;
                    if (!SetVolumeToZero) {
                    hit.play(vol);
                    }
                }
            }

            //bottom side glass:
            for (Glass gla : glassBottom) {
                if (gla.health > 0 && projectile.rect.overlaps(gla.rect)) {
                    if (gla.health < 11)
                        gla.health++;
                    projectile.isDead = true;
                    if (!SetVolumeToZero) {
                    hit.play(vol);
                    }
                }
            }


            for (Glass gla : glassLeft) {
                if (gla.health > 0 && projectile.rect.overlaps(gla.rect)) {
                    if (gla.health < 11)
                        gla.health++;
                    projectile.isDead = true;
                    if (!SetVolumeToZero) {
                    hit.play(vol);
                    }
                }
            }

            for (Glass gla : glassRight) {
                if (gla.health > 0 && projectile.rect.overlaps(gla.rect)) {
                    if (gla.health < 11)
                        gla.health++;
                    projectile.isDead = true;
                    if (!SetVolumeToZero) {
                    hit.play(vol);
                    }
                }
            }
            if (glassBottomRight.health > 0 && projectile.rect.overlaps(glassBottomRight.rect)) {
                if (glassBottomRight.health < 11)
                    glassBottomRight.health++;
                projectile.isDead = true;
                if (!SetVolumeToZero) {
                hit.play(vol);
                }
            }
            if (glassBottomLeft.health > 0 && projectile.rect.overlaps(glassBottomLeft.rect)) {
                if (glassBottomLeft.health < 11)
                    glassBottomLeft.health++;
                projectile.isDead = true;
                if (!SetVolumeToZero) {
                hit.play(vol);
                }
            }
            if (glassUpperLeft.health > 0 && projectile.rect.overlaps(glassUpperLeft.rect)) {
                if (glassUpperLeft.health < 11)
                    glassUpperLeft.health++;
                projectile.isDead = true;
                if (!SetVolumeToZero) {
                hit.play(vol);
                }
            }
            if (glassUpperRight.health > 0 && projectile.rect.overlaps(glassUpperRight.rect)) {
                if (glassUpperRight.health < 11)
                    glassUpperRight.health++;
                projectile.isDead = true;
                if (!SetVolumeToZero) {
                hit.play(vol);
                }
            }


        }
    }

    /**
     * MathUtils.random(int, int) includes both ends, so a value from 1 to numberOfSounds is
     * picked. Values above 10 play nothing, and the draw happens even when the volume is muted.
     */
    public void playRandomGlassPanelHitSound(int numberOfSounds) {
        int randomSound = MathUtils.random(1, numberOfSounds);
        if(!SetVolumeToZero) {
            if (randomSound == 1)
                glassPaneHit.play();
            else if (randomSound == 2)
                glassPaneHit2.play();
            else if (randomSound == 3)
                glassPaneHit3.play();
            else if (randomSound == 4)
                glassPaneHit4.play();
            else if (randomSound == 5)
                glassPaneHit5.play();
            else if (randomSound == 6)
                glassPaneHit6.play();
            else if (randomSound == 7)
                glassPaneHit7.play();
            else if (randomSound == 8)
                glassPaneHit8.play();
            else if (randomSound == 9)
                glassPaneHit9.play();
            else if (randomSound == 10)
                glassPaneHit10.play();
        }
    }


    @Override
    public void dispose() {
        enter.dispose();
        enter2.dispose();
        levelMusic.dispose();
        hit.dispose();
        player.dispose();
        glassPaneHit.dispose();
        glassPaneHit2.dispose();
        glassPaneHit3.dispose();
        glassPaneHit4.dispose();
        glassPaneHit5.dispose();
        glassPaneHit6.dispose();
        glassPaneHit7.dispose();
        glassPaneHit8.dispose();
        glassPaneHit9.dispose();
        glassPaneHit10.dispose();
        death.dispose();
        pp.dispose();
        level.dispose();
        for (Glass gla : glassTop) gla.dispose();
        for (Glass gla : glassBottom) gla.dispose();
        for (Glass gla : glassLeft) gla.dispose();
        for (Glass gla : glassRight) gla.dispose();
        glassBottomRight.dispose();
        glassBottomLeft.dispose();
        glassUpperLeft.dispose();
        glassUpperRight.dispose();
        for (Furbal furb : furbalsTop) furb.dispose();
        for (Furbal furb : furbalsBottom) furb.dispose();
        for (Furbal furb : furbalsLeft) furb.dispose();
        for (Furbal furb : furbalsRight) furb.dispose();
        for (Bullet bullet : bullets) bullet.dispose();
        for (Bullet bullet : bullets2) bullet.dispose();
        for (Gunfire fire : gunfires) fire.dispose();
        for (Gunfire fire : gunfires2) fire.dispose();
    }

    @Override
    public void resize(int width, int height) {
        // Passing true re-centers the camera on the world after a resize; the next unpaused update
        // moves it back to the player.
        vport.update(width, height, true);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

}
