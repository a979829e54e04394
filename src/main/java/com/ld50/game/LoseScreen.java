/*
 * Shows the game-over screen as three staged arrivals: a "YOU LOST" title shrinks in from a huge
 * font scale, then the score and a taunt shrink in, then a drifting prompt appears, each landing
 * marked by a thump and a 15-frame camera shake. show installs a key handler that either walks the
 * pause and key-binding menus through the flags in Global or, when unpaused, disposes this screen
 * and returns to TitleScreen on ENTER. render either hands the frame to pp.RenderEntirePauseMenu
 * or runs the animation. Every animation value moves by a fixed step per rendered frame, not by
 * delta.
 */
package com.ld50.game;

import Global.Global;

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
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import entities.PausePerson;

import u.UsefulMethods;

public class LoseScreen implements Screen {
    /**
     * Shared game object; its batch and font are used by other screens too, so the font scale is
     * set back to 1 after each draw here.
     */
    final HF game;

    private OrthographicCamera camera;
    private Viewport vport;

    private PausePerson pp;

    private Sound enter, enter2;

    private Music chillMusic;

    /**
     * Recorded on the first render, not in the constructor, because Game.setScreen calls resize
     * (which recentres the camera) after construction and show; the shake code restores this
     * position whenever no shake is running.
     */
    private float cameraInitX, cameraInitY;
    private boolean isCameraPositionInitialized;

    /**
     * Title font scale, falling by 1 per frame from 100 to 6, so the title lands after 94 frames.
     */
    private float titleTimerOne = 100;
    /**
     * Starting scale of the second phase, random in 60 to 80, so shrinking to 1 takes 59 to 79
     * frames.
     */
    private float titleTimerTwo = MathUtils.random(60f, 80f);

    private boolean isTitleLettersDown;
    /**
     * _isTwo opens the second phase once the title lands and _isThree opens the third once the
     * second lands; both only ever go from false to true, so each landing's thump and shake fire
     * once.
     */
    private boolean _isTwo, _isThree;

    /**
     * Frames of shake left; each landing sets it to 15.
     */
    private int cameraShakeTimer;

    private Sound thump;

    private Sound sfx_titlescreen;

    /**
     * Starts at 0, so the third phase drops it to -1 and clamps it to 1 on its very first frame.
     */
    private float menuItemTimer;
    private boolean isMenuDone;

    /**
     * timer rises by 0.0005 per frame while up and falls by 0.0006 otherwise, turning at 0.67 and
     * 0.648. From 0 it needs about 1340 frames to first reach 0.67, then swings in that narrow
     * band, and it scales the prompt's position.
     */
    private float timer;
    private boolean up;

    public LoseScreen(HF gam) {
        game = gam;

        camera = new OrthographicCamera();
        vport = new FitViewport(HF.MW, HF.MH, camera);

        sfx_titlescreen = Gdx.audio.newSound(Gdx.files.internal("sfx/menuaaa.ogg"));

        // pp's position is taken from the window size at construction; resize only updates the
        // viewport and does not move it.
        pp = new PausePerson(Gdx.graphics.getWidth() - 1010, Gdx.graphics.getHeight() - 240);

        enter = Gdx.audio.newSound(Gdx.files.internal("sfx/enter.ogg"));
        enter2 = Gdx.audio.newSound(Gdx.files.internal("sfx/enter2.ogg"));

        chillMusic = Gdx.audio.newMusic(Gdx.files.internal("menu.ogg"));
        chillMusic.setLooping(true);

        thump = Gdx.audio.newSound(Gdx.files.internal("sfx/thump.ogg"));
    }


    @Override
    public void show() {
        if (!Global.SetVolumeToZero) sfx_titlescreen.play();
        Gdx.input.setInputProcessor(new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                // The ESC cases test the deepest menu state first. For example, with paused, key
                // bindings and set-key all true, ESC clears only IsSetKey, a second ESC leaves key
                // bindings, and a third unpauses; testing IsPaused alone first would unpause from
                // inside a submenu.
                if (keycode == Input.Keys.ESCAPE && !Global.IsPaused) {
                    if (!Global.SetVolumeToZero) enter.play(2.0f);
                    Global.IsPaused = true;
                } else if (keycode == Input.Keys.ESCAPE && Global.IsPaused && Global.IsKeyBindings && Global.IsSetKey) {
                    if (!Global.SetVolumeToZero) enter2.play(2.0f);
                    Global.IsSetKey = false;
                } else if (keycode == Input.Keys.ESCAPE && Global.IsPaused && Global.IsKeyBindings) {
                    if (!Global.SetVolumeToZero) enter2.play(2.0f);
                    Global.IsKeyBindings = false;
                    pp.IsSwitchingFromKeyBindings = true;
                } else if (keycode == Input.Keys.ESCAPE && Global.IsPaused) {
                    if (!Global.SetVolumeToZero) enter2.play(2.0f);
                    Global.IsPaused = false;
                }
                else if ((keycode == Input.Keys.ENTER || Gdx.input.isTouched()) && !Global.IsPaused) {
                    // Reached only when unpaused. isTouched counts only if the screen is touched
                    // while some key goes down, since this runs in keyDown. Disposing first frees
                    // this screen's audio before setScreen calls hide and moves on.
                    dispose();
                    game.setScreen(new TitleScreen(game));
                }

                // Runs after the ESC chain, so an ESC that cancels key capture has already cleared
                // IsSetKey and is not stored as the new key.
                if (Global.IsSetKey && Global.IsPaused) Global.KeycodeSet = keycode;

                return true;
            }

            @Override
            public boolean touchDown(int x, int y, int pointer, int button) {
                // Stores the mouse button code while a key is being set; unlike keyDown it does
                // not also check IsPaused.
                if (Global.IsSetKey) Global.KeycodeSet = button;
                return true;
            }
        });

        chillMusic.setVolume(2.0f);
        if (!Global.IsMusicPaused) chillMusic.play();
    }

    @Override
    public void render(float delta) {
        ScreenUtils.clear(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Uses the combined matrix from the camera's last update, so a shake step made inside
        // dropTitleLetters shows on the next frame.
        game.batch.setProjectionMatrix(camera.combined);

        if (!isCameraPositionInitialized) {
            cameraInitX = camera.position.x;
            cameraInitY = camera.position.y;
            isCameraPositionInitialized = true;
        }

        game.batch.begin();

        if (Global.IsPaused) {
            pp.RenderEntirePauseMenu(delta, game, game.font, chillMusic, camera);
        } else {
            dropTitleLetters(camera);

            game.batch.end();

            // update
            if (timer <= 0.648f) {
                up  = true;
            }

            // Skipped while paused, so the prompt stops drifting behind the pause menu.
            if (up)
                timer += 0.0005f;
            else
                timer -= 0.0006f;

            if (timer >= 0.67f) {
                up = false;
            }

            // Q disposes this screen and replaces it with a fresh LoseScreen, replaying the whole
            // animation.
            if (Gdx.input.isKeyJustPressed(Input.Keys.Q)) {
                System.out.println("\r\r\r\r\r\r\r");
                dispose();
                game.setScreen(new LoseScreen(game));
            }
        }
    }

    /**
     * _posX slides the white title from 0.802 down to 0.402 of the width and _posXS slides the
     * orange one from 0.001 up to 0.4, each by 0.001 per frame, so they meet after about 400
     * frames; at 1440 wide the white starts at 1440*0.802-350 ≈ 805 px and the orange at about
     * -349 px.
     */
    private float _posX = 0.802f;
    private float _posXS = 0.001f;

    public void dropTitleLetters(OrthographicCamera camera) {
        if (!isTitleLettersDown) {
            float _targetWidth = 800;
            int _halign = 0;
            boolean _wrap = true;
            float _endPosX = 0.402f;
            float _endPosXS = 0.4f;
            float _endScale = 6;
            float _endMenuScale = 1;
            float _o = 350f;

            game.font.getData().setScale(titleTimerOne);
            game.font.setColor(Color.ORANGE);
            // The orange copy sits 0.003 of the height above the white one drawn next, and both
            // are drawn at the shrinking titleTimerOne scale.
            game.font.draw(game.batch, "YOU LOST", Gdx.graphics.getWidth() * _posXS - _o, Gdx.graphics.getHeight() * 0.903f, _targetWidth, _halign, _wrap);
            game.font.setColor(Color.WHITE);
            game.font.draw(game.batch, "YOU LOST", Gdx.graphics.getWidth() * _posX - _o, Gdx.graphics.getHeight() * 0.9f, _targetWidth, _halign, _wrap);
            game.font.getData().setScale(1);

            titleTimerOne--;

            // On landing the scale is pinned at 6; only on the frame _isTwo is still false are the
            // shake and thump started.
            if (titleTimerOne <= _endScale) {
                titleTimerOne = _endScale;
                if (!_isTwo) {
                    cameraShakeTimer = 15;
                    if (!Global.SetVolumeToZero) thump.play();
                }
                _isTwo = true;
            }

            // Steps of 0.001 in float can overshoot 0.402 slightly; the first test pins the value
            // back, and the second test then leaves it there.
            if (_posX <= _endPosX) _posX = _endPosX;
            if (_posX > _endPosX ) _posX-=0.001f;

            if (_posXS >= _endPosXS) _posXS = _endPosXS;
            if (_posXS < _endPosXS ) _posXS+=0.001f;

            if (_isTwo) {
                // Above 1 both copies use titleTimerTwo; once it reaches 1 the red copy is drawn
                // at 1.01 and the white at 1, keeping them slightly apart.
                if (titleTimerTwo > _endMenuScale) game.font.getData().setScale(titleTimerTwo);
                else game.font.getData().setScale(1.01f);

                game.font.setColor(Color.RED);
                game.font.draw(game.batch, "Score: " + HF.Score, Gdx.graphics.getWidth() * 0.401f - _o, Gdx.graphics.getHeight() * 0.201f, _targetWidth, _halign, _wrap);

                game.font.draw(game.batch, "What? I can't lose... AHHAHHAHHA! :(", Gdx.graphics.getWidth() * 0.301f - _o, Gdx.graphics.getHeight() * 0.301f, _targetWidth, _halign, _wrap);

                if (titleTimerTwo > _endMenuScale) game.font.getData().setScale(titleTimerTwo);
                else game.font.getData().setScale(1);

                game.font.setColor(Color.WHITE);
                game.font.draw(game.batch, "Score: " + HF.Score, Gdx.graphics.getWidth() * 0.4f - _o, Gdx.graphics.getHeight() * 0.2f, _targetWidth, _halign, _wrap);

                game.font.draw(game.batch, "What? I can't lose... AHHAHHAHHA! :(", Gdx.graphics.getWidth() * 0.301f - _o, Gdx.graphics.getHeight() * 0.301f, _targetWidth, _halign, _wrap);
                game.font.getData().setScale(1);

                titleTimerTwo--;

                // When this phase lands, _isThree turns true and the prompt block below runs in
                // the same frame.
                if (titleTimerTwo <= _endMenuScale) {
                    titleTimerTwo = _endMenuScale;
                    if (!_isThree) {
                        cameraShakeTimer = 15;
                        if (!Global.SetVolumeToZero) thump.play();
                    }
                    _isThree = true;
                }
            }

            if (_isThree) {
                game.font.getData().setScale(1.01f);
                game.font.setColor(Color.YELLOW);
                // Prompt coordinates scale with timer; at 1440x720 and timer 0.66, x =
                // 1440*0.33*0.2 ≈ 95 and y = 720*0.33*0.6 ≈ 143, and the maroon copy is shifted by
                // the 0.203 factor.
                game.font.draw(game.batch, "Press ENTER To go to Start", (Gdx.graphics.getWidth() * timer / 2) * 0.2f, (Gdx.graphics.getHeight() * timer / 2) * 0.6f);
                game.font.getData().setScale(1);
                game.font.setColor(Color.MAROON);
                game.font.draw(game.batch, "Press ENTER To go to Start", (Gdx.graphics.getWidth() * timer / 2) * 0.203f, (Gdx.graphics.getHeight() * timer / 2) * 0.6f);
                game.font.getData().setScale(1);

                // The clamp fires at once (0 to -1), so this thump plays in the same frame as the
                // second one and resets the same 15-frame shake.
                menuItemTimer--;

                if (menuItemTimer <= _endMenuScale) {
                    menuItemTimer = _endMenuScale;
                    if (!isMenuDone) {
                        cameraShakeTimer = 15;
                        if (!Global.SetVolumeToZero) thump.play();
                    }
                    isMenuDone = true;
                }
            }

            // Each shake frame calls UsefulMethods.MoveCameraAroundRandomly; when the count
            // reaches 0 the camera is put back at the recorded position, and update is called on
            // both paths so the matrix is current.
            if (cameraShakeTimer > 0) {
                UsefulMethods.MoveCameraAroundRandomly(camera, 1, 1);
                camera.update();
                cameraShakeTimer--;
            } else {
                camera.position.x = cameraInitX;
                camera.position.y = cameraInitY;
                camera.update();
            }
        }
    }

    @Override
    public void hide() {
        // Clears the key handler so it no longer acts once another screen is set.
        Gdx.input.setInputProcessor(null);
    }

    @Override
    public void resize(int width, int height) {
        // Passing true recentres the camera on the 1440x720 world.
        vport.update(width, height, true);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        // Frees every sound, the music and pp; called from the ENTER handler and the Q restart
        // just before setScreen.
        sfx_titlescreen.dispose();
        enter.dispose();
        enter2.dispose();
        thump.dispose();
        chillMusic.dispose();
        pp.dispose();
    }
}
