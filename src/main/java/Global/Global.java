/*
 * Static state shared by the screens: pause and key-binding menu flags, sound and music mutes, and
 * the last captured key or button code.
 */
package Global;

import com.badlogic.gdx.math.Rectangle;

public class Global {
    public static Rectangle P = new Rectangle(0, 0, 32, 32);
    public static Boolean IsPaused = false;
    public static Boolean SetVolumeToZero = false;
    public static Boolean IsMusicPaused = false;
    public static Boolean IsKeyBindings = false;
    public static Boolean IsSetKey = false;
    public static int KeycodeSet = 0;

}
