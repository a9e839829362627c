package my.talnodor.view.background;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Paints a host view's background: a frame drawable over the whole view, and the note's paper
 * inside it, inset by the given margins. The host calls drawBefore and drawAfter around its own
 * drawing.
 */
public class BackgroundPainter implements Drawable.Callback {
	private View host;
	private Drawable frame;
	private Drawable paper;
	private int left, top, right, bottom;

	public void attach(View host, int frameRes, int left, int top, int right, int bottom) {
		this.host = host;
		this.frame = host.getResources().getDrawable(frameRes);
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		// A layout with no background of its own skips draw(), which the painting relies on.
		host.setWillNotDraw(false);
		host.invalidate();
	}

	public void setDrawable(Drawable paper) {
		if (this.paper != null) {
			// The old paper's callback is cleared, so its invalidations no longer reach this host.
			this.paper.setCallback(null);
		}
		this.paper = paper;
		if (paper != null) {
			paper.setCallback(this);
		}
		// Needs attach to have run first, since host is null until then.
		host.invalidate();
	}

	/**
	 * Needs attach to have run first, since frame is null until then.
	 */
	public void drawBefore(Canvas canvas) {
		int width = host.getWidth();
		int height = host.getHeight();
		// Bounds are set on every draw, so the frame follows size changes without any layout hook.
		frame.setBounds(0, 0, width, height);
		frame.draw(canvas);
		// The paper is skipped when the margins leave no room. For example, width 100 with left 60
		// and right 50 gives a right edge of 50, which is less than 60.
		if (paper != null && width - right > left && height - bottom > top) {
			paper.setBounds(left, top, width - right, height - bottom);
			paper.draw(canvas);
		}
	}

	/**
	 * Frame and paper both lie under the host's content, so nothing is painted over it.
	 */
	public void drawAfter(Canvas canvas) {
	}

	@Override
	public void invalidateDrawable(Drawable who) {
		host.invalidate();
	}

	@Override
	public void scheduleDrawable(Drawable who, Runnable what, long when) {
		// when is an uptime instant, turned here into a delay from now. If when is now + 16, the
		// drawable is posted 16 ms later.
		host.postDelayed(what, when - android.os.SystemClock.uptimeMillis());
	}

	@Override
	public void unscheduleDrawable(Drawable who, Runnable what) {
		host.removeCallbacks(what);
	}
}
