/*
 * Drives the pause menu and its key-binding prompt through real key taps. Each test starts a round
 * with SPACE, pauses with ESCAPE, moves down rows with the current Down binding and confirms with
 * ENTER. It then checks the Global flags, the stored preferences and the Uinput bindings. The
 * screen's private field pp is read to check where its rect sits.
 */
package com.ld50.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Global.Global;

import com.badlogic.gdx.Input;

import entities.PausePerson;

import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import u.Uinput;

class PauseMenuTest extends HeadlessGame {
    PausePerson pauseInARound() {
        tap(Input.Keys.SPACE);
        tap(Input.Keys.ESCAPE);
        // Reads the screen's private field pp, whose rect.y the tests compare.
        return field(game.getScreen(), "pp");
    }

    void down(int rows) {
        // Taps whatever key the Down binding holds at the time of the call.
        for (int i = 0; i < rows; i++) tap(Uinput.Down());
    }

    PausePerson openKeyBindings() {
        PausePerson pp = pauseInARound();
        // Four rows below where the menu opens is the row that turns on IsKeyBindings.
        down(4);
        tap(Input.Keys.ENTER);
        assertTrue(Global.IsKeyBindings);
        return pp;
    }

    @Test
    void escapePausesAndTheMenuMutesResumesAndExits() throws InterruptedException {
        PausePerson pp = pauseInARound();
        assertTrue(Global.IsPaused);
        assertEquals(480, pp.rect.y);

        // ENTER on this row toggles mute, and both the flag and the stored setting follow each
        // toggle.
        down(2);
        tap(Input.Keys.ENTER);
        assertTrue(Global.SetVolumeToZero);
        assertTrue(HF.GameSettings.getBoolean("isSoundMuted"));
        tap(Input.Keys.ENTER);
        assertFalse(Global.SetVolumeToZero);
        assertFalse(HF.GameSettings.getBoolean("isSoundMuted"));

        down(1);
        tap(Input.Keys.ENTER);
        assertTrue(Global.IsMusicPaused);
        assertTrue(HF.GameSettings.getBoolean("isMusicPaused"));

        down(2);
        tap(Input.Keys.ENTER);
        assertFalse(Global.IsPaused);

        tap(Input.Keys.ESCAPE);
        tap(Uinput.Up());
        assertEquals(180, pp.rect.y);
        tap(Input.Keys.ENTER);
        // The exit completes on the application's own thread, so the test waits on the latch
        // rather than checking at once.
        assertTrue(exited.await(5, TimeUnit.SECONDS));
    }

    @Test
    void aKeyOrMouseButtonOnThePromptBindsTheChosenEntry() {
        openKeyBindings();
        // ENTER on the first binding row opens the prompt. The next key J binds Left and is stored
        // under left_key.
        tap(Input.Keys.ENTER);
        assertTrue(Global.IsSetKey);
        tap(Input.Keys.J);
        assertFalse(Global.IsSetKey);
        assertEquals(Input.Keys.J, Uinput.Left());
        assertEquals(Input.Keys.J, HF.GameSettings.getInteger("left_key"));

        down(4);
        tap(Input.Keys.ENTER);
        // touchDown reaches the prompt too, so a mouse button can bind Fire.
        click(Input.Buttons.RIGHT);
        assertEquals(Input.Buttons.RIGHT, Uinput.Fire());
    }

    @Test
    void escapeOnThePromptCancelsAndTheNextPromptBindsOnlyItsEntry() {
        PausePerson pp = openKeyBindings();
        int left = Uinput.Left();
        tap(Input.Keys.ENTER);
        // ESCAPE closes only the prompt. Key bindings stay open and Left keeps its old value in
        // memory and in storage.
        tap(Input.Keys.ESCAPE);
        assertFalse(Global.IsSetKey);
        assertTrue(Global.IsKeyBindings);
        assertEquals(left, Uinput.Left());
        assertEquals(left, HF.GameSettings.getInteger("left_key"));

        down(1);
        tap(Input.Keys.ENTER);
        tap(Input.Keys.K);
        assertEquals(Input.Keys.K, Uinput.Right());
        assertEquals(left, Uinput.Left());

        // A second ESCAPE leaves key bindings and puts the rect back at y 280.
        tap(Input.Keys.ESCAPE);
        assertFalse(Global.IsKeyBindings);
        assertEquals(280, pp.rect.y);
    }
}
