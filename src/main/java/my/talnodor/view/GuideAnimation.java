/*
 * Drives the writing guide's redraw: each animation frame copies the interpolated time into the
 * guide's progress and invalidates it.
 */
package my.talnodor.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class GuideAnimation extends Animation {
	final AlphabeticWritingGuide guide;

	GuideAnimation(AlphabeticWritingGuide guide) {
		this.guide = guide;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		guide.animationProgress = interpolatedTime;
		guide.invalidate();
	}
}
