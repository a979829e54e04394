/*
 * Two camera helpers: a hit test of the mouse against a rectangle in world space, and a random
 * nudge of the camera position.
 */
package u;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

public class UsefulMethods {
	public static boolean IsMouseInsideRectangle(Rectangle r, OrthographicCamera camera) {
		Vector3 touchPos = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0);
		// Turns screen pixels, with y counted from the top, into world coordinates so they can be
		// compared with r.
		camera.unproject(touchPos);
		if(r.contains(touchPos.x, touchPos.y)) {
			return true;
		}
		return false;
	}
	
	public static int MoveCameraAroundRandomly(OrthographicCamera camera) {
		// Uses a default jitter of 4 to 5 world units; the return value is always 0.
		MoveCameraAroundRandomly(camera, 4,5);
		return 0;
	}

	public static void MoveCameraAroundRandomly(OrthographicCamera camera, int minJitter, int maxJitter) {
		// MathUtils.random with ints includes both ends, so there are six outcomes. Values 0 to 3
		// move one axis, 4 moves up and right, and 5 moves down and right, so the camera never
		// moves diagonally to the left.
		int randomDir = MathUtils.random(0,5);
		if(randomDir == 0)
			camera.position.x += MathUtils.random(minJitter,maxJitter);
		else
			if(randomDir == 1)
				camera.position.x -= MathUtils.random(minJitter,maxJitter);
			else
				if(randomDir == 2)
					camera.position.y += MathUtils.random(minJitter,maxJitter);
				else
					if(randomDir == 3)
						camera.position.y -= MathUtils.random(minJitter,maxJitter);
					else
						if(randomDir == 4){
							camera.position.x += MathUtils.random(minJitter,maxJitter);
							camera.position.y += MathUtils.random(minJitter,maxJitter);
						}
						else{
							camera.position.x += MathUtils.random(minJitter,maxJitter);
							camera.position.y -= MathUtils.random(minJitter,maxJitter);
						}
	}
}
