/*
 * Starts the desktop build by configuring an LWJGL3 window and passing a new HF instance to
 * Lwjgl3Application, which runs it.
 */
package com.ld50.game;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

public class DesktopLauncher {
    public static void main(String[] arg) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Holy Furbals");
        config.setWindowedMode(HF.MW, HF.MH);
        // Caps frames at 60 per second while the window has focus.
        config.setForegroundFPS(60);
        new Lwjgl3Application(new HF(), config);
    }
}
