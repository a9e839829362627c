package my.talnodor.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class ToolsSlideAnimation extends Animation {

	final ToolsView tools;
	/**
	 * <p>
	 * The pivot y used for scaling, taken from the parent height.
	 */
	private int pivot;
	private boolean reversed = true;
	private final boolean opening;

	public ToolsSlideAnimation(ToolsView tools, boolean opening) {
		this.tools = tools;
		this.opening = opening;
	}

	/**
	 * <p>
	 * Sets whether to reverse the pivot of the scaling. Default is true.
	 */
	public void setReversed(boolean reversed) {
		this.reversed = reversed;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		t.getMatrix().setScale(
				1,
				opening ? interpolatedTime : (1 - interpolatedTime),
				0,
				(opening ^ reversed) ? 0 : pivot);
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// initialize sets the duration to 200 ms, which replaces any duration set earlier.
		setDuration(200);
		pivot = parentHeight;
	}

}
