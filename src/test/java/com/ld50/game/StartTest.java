/*
 * Checks that a first run stores the default bindings, and that a restart on the same preferences
 * folder reads the stored values back.
 */
package com.ld50.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Global.Global;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;

import org.junit.jupiter.api.Test;

import u.Uinput;

class StartTest extends HeadlessGame {
    @Test
    void firstRunWritesTheDefaultBindingsAndALaterRunReadsTheStoredOnes() {
        assertEquals(30, game.font.getLineHeight());
        assertInstanceOf(TitleScreen.class, game.getScreen());
        Preferences prefs = HF.GameSettings;
        assertEquals(Input.Keys.A, prefs.getInteger("left_key"));
        assertEquals(Input.Keys.D, prefs.getInteger("right_key"));
        assertEquals(Input.Keys.W, prefs.getInteger("up_key"));
        assertEquals(Input.Keys.S, prefs.getInteger("down_key"));
        // fire_key holds a mouse button code; 0 is Input.Buttons.LEFT.
        assertEquals(0, prefs.getInteger("fire_key"));
        assertEquals(Input.Keys.CONTROL_LEFT, prefs.getInteger("sprint_key"));

        // flush writes the values out before start exits this run and builds a new one on the same
        // folder.
        prefs.putInteger("left_key", Input.Keys.J).putBoolean("isSoundMuted", true).flush();
        start(prefsFolder);

        assertEquals(Input.Keys.J, Uinput.Left());
        assertEquals(Input.Keys.D, Uinput.Right());
        assertTrue(Global.SetVolumeToZero);
        assertInstanceOf(TitleScreen.class, game.getScreen());
    }
}
