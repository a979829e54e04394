/*
 * Holds the key and mouse-button codes for each game action, starting from hard-coded defaults.
 * LoadDefaultInputs either saves those defaults to GameSettings on first run or replaces them with
 * the saved values. The getters return whatever the static fields hold, so they give the defaults
 * until LoadDefaultInputs has run.
 */
package u;

import com.badlogic.gdx.Input;
import com.ld50.game.HF;

public class Uinput {
	
	private static int left = Input.Keys.A;
	private static int right = Input.Keys.D;
	private static int up =  Input.Keys.W;
	private static int down = Input.Keys.S;
	private static int fire = 0; // Left click is 0 and right is 1
	private static int jump = Input.Keys.SPACE;
	private static int inventory = Input.Keys.I;
	private static int crouch = Input.Keys.SHIFT_LEFT;
	private static int sprint = Input.Keys.CONTROL_LEFT;
	
	public static void LoadDefaultInputs() {
		// When the flag is false, the defaults are written and the flag is set to true, so every
		// later call takes the load branch.
		boolean first = HF.GameSettings.getBoolean("IsFirstTimeRunningGame");
		if(!first) {
			HF.GameSettings.putBoolean("IsFirstTimeRunningGame", true);
			HF.GameSettings.putInteger("left_key", left);
			HF.GameSettings.putInteger("right_key", right);
			HF.GameSettings.putInteger("up_key", up);
			HF.GameSettings.putInteger("down_key", down);
			HF.GameSettings.putInteger("fire_key", fire);
			HF.GameSettings.putInteger("jump_key", jump);
			HF.GameSettings.putInteger("inventory_key", inventory);
			HF.GameSettings.putInteger("crouch_key", crouch);
			HF.GameSettings.putInteger("sprint_key", sprint);
			HF.GameSettings.flush(); // This actually saves the data
		}
		else{
			// Replaces the defaults with the stored codes, including any that were changed after
			// the first run.
			left = HF.GameSettings.getInteger("left_key");
			right = HF.GameSettings.getInteger("right_key");
			up = HF.GameSettings.getInteger("up_key");
			down = HF.GameSettings.getInteger("down_key");
			fire = HF.GameSettings.getInteger("fire_key");
			jump = HF.GameSettings.getInteger("jump_key");
			inventory = HF.GameSettings.getInteger("inventory_key");
			crouch = HF.GameSettings.getInteger("crouch_key");
			sprint = HF.GameSettings.getInteger("sprint_key");
		 }
	}
	
	public static int Left() {
		return left;
	}
	
	public static int Right() {
		return right;
	}
	
	public static int Up() {
		return up;
	}
	
	public static int Down() {
		return down;
	}
	
	public static int Fire() {
		return fire;
	}
	
	public static int Jump() {
		return jump;
	}

	public static int Inventory() {
		return inventory;
	}
	
	public static int Crouch() {
		return crouch;
	}
	
	public static int Sprint() {
		return sprint;
	}
}
