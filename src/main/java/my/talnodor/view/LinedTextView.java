/*
 * Text view that draws ruled lines and, once set, a highlight drawable under its text, and answers
 * refresh requests with a delayed redraw task. refresh debounces: each call removes any pending
 * task and reposts it for 500 ms, so a burst of calls runs the task once.
 */
package my.talnodor.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import my.talnodor.Refreshable;
import my.talnodor.graphics.HighlightDrawable;
import my.talnodor.graphics.RuledLinesDrawable;

public class LinedTextView extends TextView implements Refreshable {
	
	private RuledLinesDrawable lines;
	private HighlightDrawable fontDrawable;
	/**
	 * Created on the first refresh and reused afterwards, so removeCallbacks always targets the
	 * same instance.
	 */
	private Runnable redrawTask = null;
	
	public LinedTextView(Context context) {
		super(context);
		initLines();
	}
	public LinedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLines();
	}
	public LinedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLines();
	}
	
	private void initLines() {
		lines = new RuledLinesDrawable(this);
	}
	
	@Override
	public void refresh() {
		if (redrawTask == null) {
			redrawTask = new LinedTextViewHintRunnable(this);
		}
		removeCallbacks(redrawTask);
		postDelayed(redrawTask, 500);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public boolean isHardwareAccelerated() {
		// Below Honeycomb it reports false without calling the superclass.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? super.isHardwareAccelerated() : false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		lines.draw(canvas);
		// The highlight drawable is optional and only drawn once setFontDrawable has supplied one.
		if (fontDrawable != null) {
			fontDrawable.draw(canvas);
		}
		super.onDraw(canvas);
	}

	public void setFontDrawable(HighlightDrawable fontDrawable) {
		this.fontDrawable = fontDrawable;
	}
	
	public void setLinesColor(int color) {
		lines.setLineColor(color);
	}

}
