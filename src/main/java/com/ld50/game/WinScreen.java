/*
 * Shows the victory screen. While the game is not paused, each frame animates a huge "YOU WIN"
 * title shrinking into place as two copies slide toward each other, then shrinks the score and
 * victory message into place, then shows a bobbing prompt. Each stage lands with a camera shake
 * and a thump sound. The input adapter installed in show drives pause state kept in Global, and
 * ESC steps back through key-setting, key-bindings and pause layers. While paused, rendering is
 * handed to PausePerson, and ENTER or a touch leaves for the title screen.
 */
package com.ld50.game;

import Global.Global;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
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

public class WinScreen implements Screen {
	final HF game;
	private OrthographicCamera camera;
	private Viewport vport;
	private PausePerson pp;
	private Sound enter;
	private Sound enter2;
	private Music chillMusic;
	private float cameraInitX;
	private float cameraInitY;
	private boolean isCameraPositionInitialized;
	
	/**
	 * Scale of the title text. It starts at 100 and drops by one per frame until it reaches 6, so
	 * the title lands after 94 frames.
	 */
	private float titleTimerOne = 100.0f;
	/**
	 * Scale of the score and message lines. It is picked between 60 and 80 and counts down by one
	 * per frame to 1, starting only after the title has landed.
	 */
	private float titleTimerTwo = MathUtils.random(60.0f, 80.0f);
	private boolean isTitleLettersDown;
	/**
	 * Stage flags that also make each stage's shake and thump fire only once.
	 */
	private boolean _isTwo;
	private boolean _isThree;
	/**
	 * Frames of camera shake remaining. Each stage landing sets it to 15.
	 */
	private int cameraShakeTimer;
	private Sound thump;
	
	private Sound sfx_titlescreen;

	/**
	 * Starts at zero and is decremented during the prompt stage, so it is clamped to 1 on the
	 * first prompt frame.
	 */
	private float menuItemTimer;
	private boolean isMenuDone;
	
	/**
	 * Prompt oscillation value. It climbs by 0.0005 per frame until it reaches 0.67, then falls by
	 * 0.0006 per frame until it is at or below 0.648, and scales the prompt's draw position.
	 */
	private float timer;
	private boolean up;

	/**
	 * Horizontal screen-width fractions for the two title copies. The white copy moves left from
	 * 0.802 and the sky copy moves right from 0.001, each by 0.001 per frame, until both rest near
	 * 0.4.
	 */
	private float _posX=0.802f;
	private float _posXS=0.001f;
	
	public WinScreen(final HF game) {
		this.game = game;

		camera = new OrthographicCamera();
		vport = new FitViewport(HF.MW, HF.MH, this.camera);

		sfx_titlescreen = Gdx.audio.newSound(Gdx.files.internal("sfx/menuaaa.ogg"));

		pp = new PausePerson(Gdx.graphics.getWidth()-1010.0f,  Gdx.graphics.getHeight()-240.0f);

		this.enter = Gdx.audio.newSound(Gdx.files.internal("sfx/enter.ogg"));
		this.enter2 = Gdx.audio.newSound(Gdx.files.internal("sfx/enter2.ogg"));
		this.chillMusic = Gdx.audio.newMusic(Gdx.files.internal("menu.ogg"));
		this.chillMusic.setLooping(true);

		thump = Gdx.audio.newSound(Gdx.files.internal("sfx/thump.ogg"));


	}
	
	public void show(){
		if (!Global.SetVolumeToZero) {
			this.sfx_titlescreen.play();
		}
		
		Gdx.input.setInputProcessor(new InputAdapter() {
			public boolean keyDown(int keyCode) {
				// The ESC branches run from most specific to least: cancel a pending key capture,
				// then leave key bindings, then unpause. Reordering them would make ESC skip
				// layers.
				if (keyCode == Keys.ESCAPE && !Global.IsPaused) {
					if (!Global.SetVolumeToZero) {
						enter.play(2.0f);
					}
					Global.IsPaused = true;
				} else if (keyCode == Keys.ESCAPE && Global.IsPaused && Global.IsKeyBindings && Global.IsSetKey) {
					if (!Global.SetVolumeToZero) {
						enter2.play(2.0f);
					}
					Global.IsSetKey = false;
				} else if (keyCode == Keys.ESCAPE && Global.IsPaused && Global.IsKeyBindings) {
					if (!Global.SetVolumeToZero) {
						enter2.play(2.0f);
					}
					Global.IsKeyBindings = false;
					pp.IsSwitchingFromKeyBindings = true;
				} else if (keyCode == Keys.ESCAPE && Global.IsPaused) {
					if (!Global.SetVolumeToZero) {
						enter2.play(2.0f);
					}
					Global.IsPaused = false;
				} else if ((keyCode == Keys.ENTER && !Global.IsPaused) || (Gdx.input.isTouched() && !Global.IsPaused)) {
					// Resources are released before switching screens because this screen is not
					// reused.
					dispose();
					game.setScreen(new TitleScreen(game));
				}
				// This check runs after the ESC branches, so an ESC that just cleared IsSetKey is
				// not stored as a binding. Any other key pressed while waiting for a binding is
				// stored.
				if (Global.IsSetKey && Global.IsPaused) {
					Global.KeycodeSet = keyCode;
				}
				return true;
			}
			
			public boolean touchDown(int x, int y, int pointer, int button) {
				if (Global.IsSetKey) {
					// Mouse button codes are written into the same slot as key codes while a
					// binding is being captured.
					Global.KeycodeSet = button;
				}
				return true;
			}
		});

		this.chillMusic.setVolume(2.0f);
		
		if (!Global.IsMusicPaused) {
			this.chillMusic.play();
		}
	}
	
	public void render(float delta) {
		ScreenUtils.clear(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);


		
		game.batch.setProjectionMatrix(camera.combined);
		// The camera's starting position is captured on the first frame so that each shake can be
		// undone by snapping back to it.
		if (!this.isCameraPositionInitialized){
			this.cameraInitX = camera.position.x;
			this.cameraInitY = camera.position.y;
			this.isCameraPositionInitialized = true;
		}
		game.batch.begin();
		if (Global.IsPaused) {
			pp.RenderEntirePauseMenu(delta, this.game, game.font, chillMusic, camera);
		} else {
		this.dropTitleLetters(this.camera);
		game.batch.end();

		// oscillate the prompt position between the two bounds
		if (this.timer <= 0.648f) {
			this.up = true;
		}

		if (this.up == true){
			this.timer += 0.0005f;
		}else{
			this.timer -= 0.0006f;
		}

		if (this.timer >= 0.67f) {
			this.up = false;
		}


		// Q disposes this screen and builds a fresh WinScreen, which replays the whole animation
		// from its initial values.
		if (Gdx.input.isKeyJustPressed(Keys.Q)) {
			System.out.println("\r\r\r\r\r\r\r");
			dispose();
			game.setScreen(new WinScreen(game));
		}
		
		
		}
	}

	/**
	 * Advances the title animation by one frame, drawing each text line twice: a coloured copy
	 * first, then a slightly offset white or coral copy on top. Every x position has _o (350)
	 * subtracted from it.
	 */
	public void dropTitleLetters(OrthographicCamera camera){
		if (!this.isTitleLettersDown){
			final float _targetWidth = 800;
			final int _halign = 0;
			final boolean _wrap = true;
			final float _endPosX = 0.402f;
			final float _endPosXS = 0.4f;
			final float _endScale = 6.0f;
			final float _endMenuScale = 1.0f;
			final float _o = 350.0f;

			this.game.font.getData().setScale(titleTimerOne);
			this.game.font.setColor(Color.SKY);
			this.game.font.draw(this.game.batch, "YOU WIN", (Gdx.graphics.getWidth()*_posXS)-_o, Gdx.graphics.getHeight()*0.903f, _targetWidth, _halign, _wrap);
			this.game.font.setColor(Color.WHITE);
			this.game.font.draw(this.game.batch, "YOU WIN", (Gdx.graphics.getWidth()*_posX)-_o, Gdx.graphics.getHeight()*0.9f, _targetWidth, _halign, _wrap);
			this.game.font.getData().setScale(1.0f);
			titleTimerOne-=1.0f;
			// Once the title reaches its final scale, the _isTwo guard lets the shake and thump
			// start only on the first landing frame.
			if (titleTimerOne <= _endScale) {
				titleTimerOne = _endScale;
				if (! _isTwo) {
					cameraShakeTimer = 15;
					if (!Global.SetVolumeToZero) {
					    this.thump.play();
					}
				}
				_isTwo = true; 
			}

			// The snap comes before the step, so a step that lands just past the end value is
			// pulled back on the next frame.
			if (_posX <= _endPosX) {
				_posX = _endPosX;
			}
			if (_posX > _endPosX) {
				_posX -= 0.001f;
			}

			if (_posXS >= _endPosXS) {
				_posXS = _endPosXS;
			}
			if (_posXS < _endPosXS) {
				_posXS += 0.001f;
			}

			if (_isTwo) {
				if (titleTimerTwo > _endMenuScale) {
				    this.game.font.getData().setScale(titleTimerTwo);
				} else { 
					this.game.font.getData().setScale(1.01f);
				} 
				this.game.font.setColor(Color.BLUE);
				this.game.font.draw(this.game.batch, "Score: "+ HF.Score, (Gdx.graphics.getWidth()*0.401f)-_o, Gdx.graphics.getHeight()*0.201f, _targetWidth, _halign, _wrap);
				this.game.font.draw(this.game.batch, "You made it! All the way to the goal! VICTORY!", (Gdx.graphics.getWidth()*0.301f)-_o, Gdx.graphics.getHeight()*0.301f, _targetWidth, _halign, _wrap);
				if (titleTimerTwo > _endMenuScale) {
				    this.game.font.getData().setScale(titleTimerTwo);
				} else {
					this.game.font.getData().setScale(1.0f);
				}
				this.game.font.setColor(Color.WHITE);
				this.game.font.draw(this.game.batch, "Score: "+ HF.Score, (Gdx.graphics.getWidth()*0.4f)-_o, Gdx.graphics.getHeight()*0.2f, _targetWidth, _halign, _wrap);
				this.game.font.draw(this.game.batch, "You made it! All the way to the goal! VICTORY!", (Gdx.graphics.getWidth()*0.301f)-_o, Gdx.graphics.getHeight()*0.301f, _targetWidth, _halign, _wrap);

				this.game.font.getData().setScale(1.0f);
				titleTimerTwo-=1.0f;
				if (titleTimerTwo <= _endMenuScale) {
					titleTimerTwo = _endMenuScale;
					if (! _isThree) {
						cameraShakeTimer = 15;
						if (!Global.SetVolumeToZero) {
						    this.thump.play();
						}
					}
					_isThree = true; 
				}
				if (_isThree) {
					this.game.font.getData().setScale(1.01f);
					this.game.font.setColor(Color.CHARTREUSE);
					// The position follows timer. At a timer of 0.67 on a 1280-wide screen, x is
					// 1280*0.67/2*0.2, about 85.8.
					this.game.font.draw(this.game.batch, "Press ENTER To go to Start", Gdx.graphics.getWidth()*this.timer/2*0.2f, Gdx.graphics.getHeight()*this.timer/2*0.6f);

					this.game.font.getData().setScale(1.0f);
					this.game.font.setColor(Color.CORAL);
					this.game.font.draw(this.game.batch, "Press ENTER To go to Start", Gdx.graphics.getWidth()*this.timer/2*0.203f, Gdx.graphics.getHeight()*this.timer/2*0.6f);

					this.game.font.getData().setScale(1.0f);
					menuItemTimer-=1.0f;
					if (menuItemTimer <= _endMenuScale) {
						menuItemTimer = _endMenuScale;
						if (!isMenuDone) {
							cameraShakeTimer = 15;
							if (!Global.SetVolumeToZero) {
							    this.thump.play();
							}
						}
						isMenuDone = true;
					}
				}
				
			}

			// While shake frames remain, the camera is moved randomly each frame. Afterwards it is
			// reset to the captured start.
			if (cameraShakeTimer > 0) {
				UsefulMethods.MoveCameraAroundRandomly(camera, 1, 1);
				camera.update();
				cameraShakeTimer--;
			} else {
				camera.position.x = this.cameraInitX;
				camera.position.y = this.cameraInitY;
				camera.update();
			}
		}
	}
	
	public void hide(){
		// Clearing the processor stops this screen's adapter from reacting once another screen is
		// shown.
		Gdx.input.setInputProcessor(null);
	}

	@Override
	public void resize(int width, int height) {
		// The third argument re-centres the camera in the resized viewport.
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
		this.sfx_titlescreen.dispose();
		this.enter.dispose();
		this.enter2.dispose();
		this.thump.dispose();
		this.chillMusic.dispose();
		this.pp.dispose();
		
	}

}
