/*
 * Boots the game for JUnit tests on libGDX's headless backend and drives it frame by frame from
 * the test thread. Each test gets a new application in start, which swaps in a GL20 proxy, a
 * fixed-size mock screen with a constant delta, and a mock input that answers from the keys,
 * justKeys, justButtons and pointer fields. tap, click and hold fill those fields, call the
 * captured InputProcessor where the backend would, and run frames. The just-pressed sets last
 * exactly one frame, while keys stays held until removed. field and setField reach private state
 * that the subclasses assert on.
 */
package com.ld50.game;

import Global.Global;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts HF on libGDX's headless backend, as DesktopLauncher starts it on LWJGL3, with its preferences in a temporary
 * folder. The test plays only what this machine lacks: GL, a 1440 x 720 screen at 60 frames a second, and the keys,
 * buttons and pointer that it presses, handed to the screen's own InputProcessor.
 */
abstract class HeadlessGame {
    /**
     * JUnit creates this directory once for the test class; start points the home directory at it.
     */
    @TempDir
    static Path home;

    /**
     * Every GL call is answered without a driver. Create and gen calls return id 1 so new objects
     * look valid, and other calls return an empty default.
     */
    static final GL20 gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
            (proxy, method, args) -> {
                switch (method.getName()) {
                    case "glCreateShader": case "glCreateProgram": case "glGenBuffer": case "glGenTexture":
                        return 1;
                    case "glGetShaderiv": case "glGetProgramiv":
                        // args[1] is the queried parameter. The absolute put at index 0 reports 1
                        // only for compile or link status, so shaders and programs report success.
                        int status = (int) args[1];
                        ((IntBuffer) args[2]).put(0, status == GL20.GL_COMPILE_STATUS || status == GL20.GL_LINK_STATUS ? 1 : 0);
                        return null;
                }
                // Fallback by return type: int gives 0, boolean false, String the empty string,
                // and void or object types null.
                Class<?> type = method.getReturnType();
                return type == int.class ? 0 : type == boolean.class ? false : type == String.class ? "" : null;
            });

    final Set<Integer> keys = new HashSet<>();
    /**
     * justKeys and justButtons are cleared after every frame, so a press reads as just pressed in
     * one frame only.
     */
    final Set<Integer> justKeys = new HashSet<>();
    final Set<Integer> justButtons = new HashSet<>();
    int pointerX, pointerY;
    /**
     * Captured from setInputProcessor so that tap and click can call keyDown and touchDown on the
     * screen's processor.
     */
    InputProcessor processor;

    HeadlessApplication app;
    /**
     * Counted down when the headless application disposes its listener; tests await it to see that
     * the application exited.
     */
    CountDownLatch exited;
    /**
     * The nanoTime suffix keeps one test's stored preferences from reaching another. StartTest
     * reuses this same name to restart with the stored values.
     */
    String prefsFolder = "prefs" + System.nanoTime();
    HF game;

    @BeforeEach
    void start() {
        start(prefsFolder);
    }

    @AfterEach
    void stop() {
        // Ends the backend's own loop. The game was never handed to it, so nothing else stops.
        app.exit();
    }

    /** One run of the game, in a state as new as a new process: a new application whose preferences are in prefsFolder. */
    void start(String prefsFolder) {
        // Set before the application is built, so files the backend puts under home land in the
        // temporary folder.
        System.setProperty("user.home", home.toString());
        // These static flags outlive a test in the same JVM, so each run resets them to start
        // unpaused.
        Global.IsPaused = Global.IsKeyBindings = Global.IsSetKey = false;
        // When start is called again within a test, the previous application is exited first.
        if (app != null) app.exit();
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.preferencesDirectory = prefsFolder;
        // A new latch for each run. The adapter captures this local, so an older application's
        // dispose cannot count down the latch of a later run.
        CountDownLatch disposed = new CountDownLatch(1);
        exited = disposed;
        // The listener is an empty adapter. The game's create and render run only when this class
        // calls them.
        app = new HeadlessApplication(new ApplicationAdapter() {
            @Override
            public void dispose() {
                disposed.countDown();
            }
        }, config);
        // The HeadlessApplication constructor installs its own mocks, so these replacements must
        // come after it.
        Gdx.gl = Gdx.gl20 = gl;
        Gdx.graphics = new MockGraphics() {
            @Override public int getWidth() { return HF.MW; }
            @Override public int getHeight() { return HF.MH; }
            @Override public int getBackBufferWidth() { return HF.MW; }
            @Override public int getBackBufferHeight() { return HF.MH; }
            // A constant delta makes movement per frame the same on every run.
            @Override public float getDeltaTime() { return 1 / 60f; }
            @Override public GL20 getGL20() { return gl; }
        };
        Gdx.input = new MockInput() {
            // ANY_KEY reports whether any key at all is held or just pressed.
            @Override public boolean isKeyPressed(int key) { return key == Input.Keys.ANY_KEY ? !keys.isEmpty() : keys.contains(key); }
            @Override public boolean isKeyJustPressed(int key) { return key == Input.Keys.ANY_KEY ? !justKeys.isEmpty() : justKeys.contains(key); }
            @Override public boolean isButtonJustPressed(int button) { return justButtons.contains(button); }
            @Override public int getX() { return pointerX; }
            @Override public int getY() { return pointerY; }
            @Override public void setInputProcessor(InputProcessor inputProcessor) { processor = inputProcessor; }
            @Override public InputProcessor getInputProcessor() { return processor; }
        };
        game = new HF();
        // create runs on the test thread, so the first screen is in place when start returns.
        game.create();
    }

    void frames(int count) {
        for (int i = 0; i < count; i++) {
            // The sets are cleared after render, so the frame a press is made in sees it and the
            // next does not.
            game.render();
            justKeys.clear();
            justButtons.clear();
        }
    }

    /** A key pressed and let go as the backend reports it: keyDown to the screen, then one frame that sees it just pressed. */
    void tap(int key) {
        // The key goes into both sets before keyDown, so the processor and the frame see it held
        // and just pressed. It is removed after one frame, and no keyUp is sent.
        keys.add(key);
        justKeys.add(key);
        processor.keyDown(key);
        frames(1);
        keys.remove(key);
    }

    void click(int button) {
        justButtons.add(button);
        // The button is only marked just pressed, never held, and no touchUp follows.
        processor.touchDown(pointerX, pointerY, 0, button);
        frames(1);
    }

    void hold(int key, int count) {
        // No keyDown and no just-pressed mark are given, so only code that polls isKeyPressed sees
        // the held key.
        keys.add(key);
        frames(count);
        keys.remove(key);
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the runtime class and not its superclasses. A miss is
            // turned into an AssertionError so the test fails.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void setField(Object owner, String name, Object value) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            // An int field can be set from a boxed Integer, for example gameTimer set to 10001.
            field.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
