/*
 * Exercises a running round: the reset on start, the level map, walking and sprinting, firing,
 * collisions, and the screens that end a round. Most tests take a GameScreen from SPACE on the
 * title and read its private arrays and player through field. The collision tests place rects by
 * hand and call the check methods directly, so the outcome does not depend on where things
 * spawned.
 */
package com.ld50.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;

import entities.Bullet;
import entities.Furbal;
import entities.Player;

import levelGen.Glass;
import levelGen.Level;
import levelGen.NewTile;

import org.junit.jupiter.api.Test;

import u.Uinput;

class RoundTest extends HeadlessGame {
    GameScreen startRound() {
        tap(Input.Keys.SPACE);
        // The cast holds because SPACE on the title switches to a GameScreen.
        return (GameScreen) game.getScreen();
    }

    @Test
    void spaceOnTheTitleStartsAFreshRound() {
        // Stale values are set first, so the later assertions show that starting a round resets
        // them.
        HF.Health = 3;
        HF.Score = 42;
        tap(Input.Keys.SPACE);
        assertInstanceOf(GameScreen.class, game.getScreen());
        assertEquals(100, HF.Health);
        assertEquals(0, HF.Score);
    }

    @Test
    void theLevelMapsTheOfficeAndEachTileShowsTheKindUnderIt() {
        startRound();
        // Map keys are "x,y" strings. The 100 entries cover a 10 by 10 grid of ids from 0 to 8.
        assertEquals(100, Level.Map.size());
        for (int x = 0; x < 10; x++) {
            for (int y = 0; y < 10; y++) {
                Integer id = Level.Map.get(x + "," + y);
                assertNotNull(id);
                assertTrue(id >= 0 && id <= 8);
            }
        }
        // Indexed by map id, this gives the tile state each id is expected to show.
        NewTile.State[] kindOfId = {NewTile.State.WATER, NewTile.State.ROCK, NewTile.State.GRASS, NewTile.State.DEEPWATER,
                NewTile.State.DEEPESTWATER, NewTile.State.DARKROCK, NewTile.State.SNOW, NewTile.State.SAND, NewTile.State.LAVA};
        for (NewTile[] column : Level.newTiles) {
            for (NewTile tile : column) {
                // Pixel position divided by 64 gives the grid cell, with abs folding negative
                // positions. For example, x -130 gives -2 and then 2. A cell with no map entry is
                // expected to be LAVA.
                Integer id = Level.Map.get(Math.abs((int) tile.rect.x / 64) + "," + Math.abs((int) tile.rect.y / 64));
                assertEquals(id == null ? NewTile.State.LAVA : kindOfId[id], tile.getState());
            }
        }
    }

    @Test
    void theRightBindingWalksRightUntilTheMapsEdgeAndSprintIsFaster() {
        Player player = field(startRound(), "player");
        float x = player.rect.x;
        // With the constant delta, equal frame counts make the walked and sprinted distances
        // comparable.
        hold(Uinput.Right(), 10);
        float walked = player.rect.x - x;
        assertTrue(walked > 0);

        x = player.rect.x;
        // Sprint goes straight into keys, so it stays held through the whole hold without a press
        // event.
        keys.add(Uinput.Sprint());
        hold(Uinput.Right(), 10);
        keys.remove(Uinput.Sprint());
        assertTrue(player.rect.x - x > walked);

        player.rect.x = 600;
        // From x 600, 30 frames reach the edge. Five more frames leave x exactly unchanged.
        hold(Uinput.Right(), 30);
        float edge = player.rect.x;
        hold(Uinput.Right(), 5);
        assertTrue(edge > 600);
        assertEquals(edge, player.rect.x);
    }

    @Test
    void aReadyFireButtonSendsAVolleyThatKillsFurbalsAndMendsPanes() {
        GameScreen screen = startRound();
        Player player = field(screen, "player");
        Array<Bullet> bullets = field(screen, "bullets");
        Array<Bullet> bullets2 = field(screen, "bullets2");
        // BULLETLIFE frames are run before the first click.
        frames(bullets.first().BULLETLIFE);
        // The pointer is at the left edge, halfway down, so every bullet of the volley stays left
        // of the player.
        pointerX = 0;
        pointerY = HF.MH / 2;
        click(Uinput.Fire());
        frames(10);
        for (Bullet bullet : bullets) {
            assertFalse(bullet.isDead);
            assertTrue(bullet.rect.x < player.rect.x);
        }
        click(Uinput.Fire());
        frames(10);
        float[] flying = new float[bullets2.size];
        for (int i = 0; i < bullets2.size; i++) {
            assertTrue(bullets2.get(i).rect.x < player.rect.x);
            flying[i] = bullets2.get(i).rect.x;
        }
        click(Uinput.Fire());
        // The click runs one frame, and each bullet in bullets2 moves further left than its
        // recorded x.
        for (int i = 0; i < bullets2.size; i++) {
            assertTrue(bullets2.get(i).rect.x < flying[i]);
        }

        Array<Furbal> furbals = field(screen, "furbalsLeft");
        Furbal furbal = furbals.first();
        furbal.rect.setPosition(300, 300);
        // The furbal and the bullet overlap, so one check kills the bullet, sets the furbal dying
        // and adds 1 to the score.
        bullets.first().rect.setPosition(300, 300);
        int score = HF.Score;
        screen.checkFurbalsCollisions(furbals);
        assertTrue(furbal.isDying);
        assertTrue(bullets.first().isDead);
        assertEquals(score + 1, HF.Score);

        Array<Glass> panes = field(screen, "glassTop");
        Glass pane = panes.first();
        pane.health = 10;
        // A bullet on the pane raises its health from 10 to 11. A second bullet in the same spot
        // leaves it at 11.
        bullets.get(1).rect.setPosition(pane.rect.x, pane.rect.y);
        screen.checkBulletsCollisionsWithGlass(bullets);
        assertEquals(11, pane.health);
        assertTrue(bullets.get(1).isDead);
        bullets.get(2).rect.setPosition(pane.rect.x, pane.rect.y);
        screen.checkBulletsCollisionsWithGlass(bullets);
        assertEquals(11, pane.health);
    }

    @Test
    void furbalsCrackPanesOncePerHitAndHurtThePlayer() {
        GameScreen screen = startRound();
        Array<Furbal> furbals = field(screen, "furbalsTop");
        Furbal furbal = furbals.first();
        Array<Glass> panes = field(screen, "glassTop");
        Glass pane = panes.first();
        int score = HF.Score;
        furbal.rect.setPosition(pane.rect.x, pane.rect.y);
        // Two checks while still overlapping leave the pane at 10 and add 2 to the score.
        screen.checkFurbalsCollisions(furbals);
        screen.checkFurbalsCollisions(furbals);
        assertEquals(10, pane.health);
        assertEquals(score + 2, HF.Score);
        assertTrue(furbal.isCollidingWithGlass);

        // Updates run at 1/60 s for up to 1200 frames, 20 seconds, until canHit turns true.
        for (int frame = 0; frame < 1200 && !furbal.canHit; frame++) {
            furbal.Update(1 / 60f);
        }
        assertTrue(furbal.canHit);
        // With health 1, the next hit shatters the pane.
        pane.health = 1;
        furbal.rect.setPosition(pane.rect.x, pane.rect.y);
        screen.checkFurbalsCollisions(furbals);
        assertEquals(Glass.State.SHATTERUP, pane.getState());

        Player player = field(screen, "player");
        furbal.rect.setPosition(player.rect.x, player.rect.y);
        // Touching the player takes 100 to 99 health. The score then ends 16 below its start: 4
        // gained over the checks, 20 lost.
        screen.checkFurbalsCollisions(furbals);
        assertEquals(99, HF.Health);
        assertEquals(score + 4 - 20, HF.Score);
        assertTrue(furbal.isDying);
    }

    @Test
    void noHealthLeftEndsOnTheLoseScreenAfterTheDyingFramesAndFreesTheRoundsTextures() {
        // The texture count is taken on the title, so matching it after the lose screen shows the
        // round's textures were freed.
        int onTheTitle = Texture.getNumManagedTextures();
        startRound();
        HF.Health = 0;
        // Forty frames at zero health still show the GameScreen, and the 41st brings the
        // LoseScreen.
        frames(40);
        assertInstanceOf(GameScreen.class, game.getScreen());
        frames(1);
        assertInstanceOf(LoseScreen.class, game.getScreen());
        assertEquals(onTheTitle, Texture.getNumManagedTextures());
        tap(Input.Keys.ENTER);
        assertInstanceOf(TitleScreen.class, game.getScreen());
    }

    @Test
    void dyingAfterTheGoalTimeEndsOnTheWinScreen() {
        GameScreen screen = startRound();
        // After gameTimer is set to 10001, one frame still leaves the round running. The later
        // death at zero health then leads to the WinScreen.
        setField(screen, "gameTimer", 10001);
        frames(1);
        assertInstanceOf(GameScreen.class, game.getScreen());
        HF.Health = 0;
        frames(40);
        assertInstanceOf(WinScreen.class, game.getScreen());
        tap(Input.Keys.ENTER);
        assertInstanceOf(TitleScreen.class, game.getScreen());
    }
}
