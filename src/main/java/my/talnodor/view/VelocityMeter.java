/*
 * Turns recent touch motion into a speed factor. Events go to a VelocityTracker obtained lazily,
 * and getSpeed maps its velocity to a factor that shrinks as motion gets faster. recycle releases
 * the tracker, and the next call obtains a new one.
 */
package my.talnodor.view;

import android.view.MotionEvent;
import android.view.VelocityTracker;

public class VelocityMeter {
	private float scale;
	private VelocityTracker tracker;
	
	public VelocityMeter(float scale) {
		this.scale = scale;
	}
	
	private static float speedFactor(float speed) {
		final float minSpeed = 10;
		// Speeds below 10 are clamped, so the factor goes from 1.0 down toward 0.3. For example,
		// speed 70 gives 7/70 + 0.3 = 0.4.
		return (7f / ((speed < minSpeed) ? minSpeed : speed)) + 0.3f;
	}

	private VelocityTracker getTracker() {
		if (tracker == null) {
			tracker = VelocityTracker.obtain();
		}
		return tracker;
	}

	public void recycle() {
		if (tracker != null) {
			tracker.recycle();
			tracker = null;
		}
	}

	public void addMotion(MotionEvent e) {
		getTracker().addMovement(e);
	}

	public float getSpeed() {
		final VelocityTracker velocityTracker = getTracker();
		// Velocity is in pixels per 20 ms; it is divided by scale and truncated to an int before
		// mapping.
		velocityTracker.computeCurrentVelocity(20);
		final float xVelocity = velocityTracker.getXVelocity();
		final float yVelocity = velocityTracker.getYVelocity();
		final int velocity =
				(int) (Math.sqrt(xVelocity * xVelocity + yVelocity
						* yVelocity) / scale);
		return speedFactor(velocity);
	}
}
