/*
 * A horizontal scroll view of buttons that snaps fast flings to a target computed by its scroll
 * helper and, after a layout change, posts a show animation until a fast fling has been made. That
 * shown state is kept per view id as a boolean preference. A touch listener set on it may consume
 * events, which then reach the scroll view as a cancel.
 */
package my.talnodor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import my.talnodor.common.MarketingUtils;
import my.talnodor.common.Prefs;

public class ButtonsHorizontalScrollView extends HorizontalScrollView {
	final float density =  MarketingUtils.getDensity(this.getContext());
	/**
	 * Flings at or below this velocity, 300 dp in pixels, are ignored.
	 */
	final int flingThreshold = (int) (300 * density);
	final ButtonsScrollHelper flingHelper = new ButtonsScrollHelper(this);

	private OnTouchListener touchListener;
	private String buttonName;
	private String showAnimKey;
	private Runnable showAnimRunnable = new ButtonsScrollRunnable(this);

	/**
	 * Cached copy of the preference; once it is false the preference is no longer read.
	 */
	private boolean showAnimPending = true;

	public ButtonsHorizontalScrollView(Context context) {
		super(context);
		initKeys();
	}

	public ButtonsHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initKeys();
	}

	public ButtonsHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initKeys();
	}
		private void initKeys() {
		// getResourceEntryName throws for an id that is not a resource, e.g. NO_ID, so a view made
		// in code without an id takes the class name
		buttonName = getId() == NO_ID ? getClass().getSimpleName() : getResources().getResourceEntryName(getId());
		showAnimKey = buttonName + ".showAnim";
	}

	private boolean shouldShowAnim() {
		if (showAnimPending)
			showAnimPending = Prefs.getBooleanPreference(getContext(),
							"my.talnodor.view.ButtonsHorizontalScrollView", showAnimKey, true);
		return showAnimPending;
	}

	private void markAnimShown() {
		if (showAnimPending) {
			showAnimPending = false;
			Prefs.putBooleanPreference(getContext(),
							"my.talnodor.view.ButtonsHorizontalScrollView", showAnimKey, false);

		}
	}

	/**
	 * The helper sees every event first. A listener that returns true turns the event into a
	 * cancel for the scroll view, and the event counts as handled.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		flingHelper.handleTouchEvent(event);
		boolean result;
		if (touchListener != null ? !touchListener.onTouch(this, event) : true) {
			result = super.dispatchTouchEvent(event);
		} else {
			event.setAction(MotionEvent.ACTION_CANCEL);
			super.dispatchTouchEvent(event);
			result = true;
		}
		return result;
	}

	@Override
	public void fling(int velocityX) {
		// slow flings are ignored; a fast one scrolls to the helper's target
		if (Math.abs(velocityX) > flingThreshold) {
			int targetScrollX = flingHelper.computeScrollTarget(velocityX);
			smoothScrollTo(targetScrollX, 0);
			markAnimShown();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (changed && shouldShowAnim()) {
			post(showAnimRunnable);
		}
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * Kept here instead of passed to View, so the listener runs only from dispatchTouchEvent.
	 */
	@Override
	public void setOnTouchListener(OnTouchListener l) {
		this.touchListener = l;
	}

	@Override
	protected int computeHorizontalScrollRange() {
		return super.computeHorizontalScrollRange();
	}
}
