/*
 * Serves as the libGDX application root. create builds the SpriteBatch and font that screens draw
 * through game.batch and game.font, copies the saved mute settings into Global, loads default
 * inputs and opens the title screen. render then forwards each frame to the current screen. Score,
 * Health and Speed are static so they survive screen changes, and the title screen resets them
 * before a run.
 */
package com.ld50.game;

import Global.Global;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import u.Uinput;

public class HF extends Game {
    public SpriteBatch batch;

    BitmapFont font;

    public BitmapFont screenFont;

    public static final int MW = 1440;
    public static final int MH = 720;

    public static final int LW = 27;
    public static final int LH = 16;

    public static final int TW = 64;
    public static final int TH = 64;

    public static final int TTW = 10;
    public static final int TTH = 10;

    public static int Score = 0;

    public static Preferences GameSettings;

    public static float Speed = 100;

    public static int Health = 100;

    @Override
    public void create() {
        batch = new SpriteBatch();
        font = new BitmapFont(Gdx.files.internal("hf.fnt"));
        font.setColor(Color.WHITE);

        GameSettings = Gdx.app.getPreferences("HF Preferences");

        // Preferences.getBoolean returns false for a key never saved, so a first run starts with
        // sound and music on.
        Global.SetVolumeToZero = GameSettings.getBoolean("isSoundMuted");
        Global.IsMusicPaused = GameSettings.getBoolean("isMusicPaused");

        Uinput.LoadDefaultInputs();

        this.setScreen(new TitleScreen(this));
    }

    public void render() {
        super.render();
    }

    public void dispose() {
        batch.dispose();
        font.dispose();
    }

}
