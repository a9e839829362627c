/*
 * An abstract overlay that records the primary pointer's strokes into a Trace inside a horizontal
 * band, draws them, and hands the trace to a TraceListener. Each event goes through onTouchEvent,
 * which updates the PointerTracker and calls handleTouch. While the trace is still one stroke,
 * onTouchEvent also forwards the event to getViewToClick. Points are added through a
 * TraceBuildTask on AsyncRunner. updateStrokeRects groups recent strokes into horizontally
 * overlapping PendingTrace rects. After a lift, finishRunnable fires once the auto-finish delay
 * passes. That delay is stored under "TouchDrawOverlayView" and can adapt to writing speed. Both
 * finish and cancel end in resetState.
 */
package my.talnodor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;

import my.talnodor.Talnodor;
import my.talnodor.StringResIds;
import my.talnodor.common.Prefs;
import my.talnodor.common.c.OrderStatistic;
import my.talnodor.common.concurrent.AsyncRunner;
import my.talnodor.common.MarketingUtils;
import my.talnodor.common.view.touch.MotionEvents;
import my.talnodor.common.view.touch.PointerCountListener;
import my.talnodor.common.view.touch.PointerTracker;
import my.talnodor.graphics.TraceDrawable;
import my.talnodor.graphics.TraceDrawableFactory;
import my.talnodor.graphics.trace.Stroke;
import my.talnodor.graphics.trace.Trace;
import my.talnodor.text.style.Font;

public abstract class TouchDrawOverlayView extends FrameLayout {
	private boolean insertImmediately;
	private float density;

	/** List of rectangles for recent strokes. */
	ArrayList<PendingTrace> strokeRects = new ArrayList<PendingTrace>();
	/** If the panel is currently receiving input. */
	protected boolean drawing = false;

	private boolean enabled = true;
	/**
	 * Delay before finishRunnable after a lift. It is loaded in init, blended by
	 * updateInsertDelay, and replaced by any nonzero setInsertDelay.
	 */
	private int autoFinishDelay = 600;
	private boolean autoFinish = true;

	private boolean trimLongStrokes = false;

	protected boolean inputDisabled = false;

	PointerCountListener touchCallback = new TouchStateListener(this);
	private PointerTracker touchTracker = new PointerTracker(touchCallback);
	private Paint strokePaint = new Paint();

	Trace currentTrace = null;

	/** Horizontal offset applied when drawing the trace. */
	float offsetX = 0;
	/**
	 * offsetY is subtracted from recorded points and reset on every down, while offsetX lasts
	 * until resetState and is the only offset applied when drawing.
	 */
	private float offsetY;
	/**
	 * Guards onStrokeFinished so it fires once per trace.
	 */
	private boolean strokeCompleted;
	private float minStrokeLen;
	private float shortStrokeLen;

	private Runnable refreshRunnable = new OverlayRefreshRunnable(this);
	TraceDrawable renderedTrace;
	private Rect tmpRect = new Rect();
	private RectF dirtyRect = new RectF();
	/**
	 * Padding added around dirty rects; startStroke replaces it with the font's scaled width.
	 */
	float insetPadding = 3;

	private VelocityMeter velocityMeter;
	private Rect traceBounds = new Rect();
	private Rect paddedBounds = new Rect();
	TraceListener touchDrawListener;

	private Runnable finishRunnable = new OverlayFinishRunnable(this);
	private float lastX;
	private float lastY;

	public TouchDrawOverlayView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public TouchDrawOverlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TouchDrawOverlayView(Context context) {
		super(context);
		init();
	}

	private void drawGuideText(Canvas canvas) {
		// Dims the whole canvas and centers the hint 80dp above the last touch point.
		canvas.drawARGB(80, 0, 0, 0);
		canvas.drawText(getResources().getString(StringResIds.pleaseDrag), lastX,
				lastY - 80 * density, strokePaint);
	}

	void invalidateRect(RectF rect) {
		// Rounds each edge to the nearest pixel. For example, (10.3, 5.0, 20.6, 8.0) becomes
		// invalidate(9, 4, 21, 8).
		invalidate((int) (rect.left - 0.5f), (int) (rect.top - 0.5f),
				(int) (rect.right + 0.5f), (int) (rect.bottom + 0.5f));
	}

	private void handleTouch(MotionEvent event) {
		int actionId = MotionEvents.getActionPointerId(event);
		int activeId = touchTracker.getPrimaryPointerId();
		// Events from non-primary pointers return before lastX and lastY are updated.
		boolean primary = actionId == activeId;
		if (!primary) {
			return;// we record only primary pointer
		}

		int index = event.findPointerIndex(activeId);

		float x, y;
		// If the primary pointer is absent from this event, x and y fall back to 0.
		if (index >= 0) {
			x = event.getX(index);
			y = event.getY(index);
		} else {
			x = y = 0;
		}
		switch (MotionEvents.getActionMasked(event)) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			// Each down resets the vertical offset, starts a trace only if none exists, and
			// cancels any pending finish.
			offsetY = 0;
			if (currentTrace == null) {
				startStroke();
			}
			recordPoint(event);
			removeCallbacks(finishRunnable);
			if (!drawing) {
				drawing = true;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
			if (drawing) {
				removeShortStroke(event);
				// With auto-finish active the adaptive delay applies. Otherwise a fixed 600 is
				// scheduled only while the trace is still too short to count.
				if (autoFinish && (!inputDisabled)) {
					postDelayed(finishRunnable, autoFinishDelay);
				} else if (!strokeCompleted) {
					postDelayed(finishRunnable, 600);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (drawing) {
				cancel();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (drawing) {
				// While the tracker reports pointers, a move pans offsetX and offsetY by the
				// change since the last event instead of recording a point.
				boolean multiTouch = touchTracker.getPointerCount() > 0;
				if (multiTouch) {
					moveOffset(x - lastX, y - lastY);
					invalidate();
				} else {
					handleMove(event);
				}
			}

		default:
			break;
		}
		// Every primary event updates these values, so the next move's delta is measured from
		// here.
		lastX = x;
		lastY = y;
		if (drawing) {
			if (isStrokeLongEnough() && !strokeCompleted) {
				strokeCompleted = true;
				onStrokeFinished();
			}
		}
	}

	/**
	 * Adapts the delay only in immediate mode, after a completed trace with a usable length and
	 * time. Speed is in dp per time unit, scaled by 200dp divided by the padded band height, then
	 * passed through OrderStatistic with 0.05 and 0.6. The target 110/speed is blended 80/20: an
	 * old delay of 600 and a target of 550 give 590.
	 */
	void updateInsertDelay(Trace trace) {

		if (insertImmediately && strokeCompleted) {
			float len = trace.getTotalLen();
			if (len < 0.1) {
				return;
			}
			float time = trace.getTotalTime();
			if (time <= 0) {
				return;
			}
			float velocity = len / time / density;
			float targetDensity = 200f * density / paddedBounds.height();
			velocity *= targetDensity;
			float newSpeed = OrderStatistic.nthSmallest(1, 0.05f, 0.6f, velocity);
			float targetDelay = 110 / newSpeed;
			autoFinishDelay = (int) (autoFinishDelay * 0.8 + targetDelay * 0.2);
		}
	}

	/** Test if the stroke rect horizontally overlaps the given region. */
	private boolean overlaps(PendingTrace rect, Rect test) {
		// Edges count as touching, and vertical position is ignored.
		return test.right >= rect.left && test.left <= rect.right;
	}

	private void handleMove(MotionEvent event) {
		recordPoint(event);
	}

	void updateDirtyRect(Trace trace) {
		// An empty trace has no dirty region, so the whole view is redrawn.
		if (trace.isEmpty()) {
			// We need a full refresh
			invalidate();
		} else {
			// The accumulated dirty region is padded by the stroke width and shifted by offsetX,
			// matching how draw translates.
			trace.popDirty(dirtyRect);
			dirtyRect.inset(-insetPadding, -insetPadding);
			dirtyRect.offset(offsetX, 0);
			invalidateRect(dirtyRect);
		}
	}

	/**
	 * On a lift, if another pointer is still down and the last stroke is under 30dp, that stroke
	 * is dropped and the rects are rebuilt. Otherwise the lift point is recorded.
	 */
	private void removeShortStroke(MotionEvent event) {
		if (!currentTrace.isEmpty()) {
			float len = currentTrace.getLast().getLen();
			boolean ignoreShortStroke = touchTracker.isPointerDown()
					&& len < shortStrokeLen;
			if (!ignoreShortStroke) {
				recordPoint(event);
			} else {
				if (!currentTrace.isEmpty()) {
					currentTrace.removeLast();
				}
				updateStrokeRects();
				refreshDirty();
			}
		}
	}

	private void recordPoint(MotionEvent event) {
		// Shift the event into trace coordinates while recording it.
		event.offsetLocation(-offsetX, -offsetY);
		AsyncRunner.executeCompat(new TraceBuildTask(this, event), new Void[0]);
		updateStrokeRects();
		event.offsetLocation(offsetX, offsetY);
	}

	/**
	 * Null unless the context is a Talnodor.
	 */
	private Font getFont() {
		Context context = getContext();
		return (context instanceof Talnodor) ? ((Talnodor) context)
				.getCurrentFont() : null;
	}

	private void init() {
		setWillNotDraw(false);
		density = getResources().getDisplayMetrics().density;
		// Stroke lengths are measured in dp: 15dp counts as long enough, and under 30dp is short.
		minStrokeLen = 15 * density;
		shortStrokeLen = 30 * density;

		strokePaint.setTextAlign(Paint.Align.CENTER);
		strokePaint.setTextSize(20 * density);
		strokePaint.setFakeBoldText(true);
		strokePaint.setColor(Color.BLUE);
		removeCallbacks(finishRunnable);
		velocityMeter = new VelocityMeter(density);
		setOnClickListener(new NoOpClickListener(this));
		autoFinishDelay = Prefs.getIntPreference(getContext(),
				"TouchDrawOverlayView", "autoFinishDelay", 600);
	}

	private boolean isGuideVisible() {
		// True while a pointer is down and the trace is absent or is one stroke shorter than
		// shortStrokeLen.
		return touchTracker.getPointerCount() > 0
				&& (currentTrace == null || (currentTrace.size() == 1 && currentTrace
						.getTotalLen() < shortStrokeLen));
	}

	private void notifyListener() {
		if (touchDrawListener != null) {
			touchDrawListener.onTraceReady(this, currentTrace, false);
		}
	}

	/**
	 * Keeps strokeRects as rects over index ranges of the trace. If strokes were removed, the last
	 * rect is dropped or shrunk to the remaining strokes. Otherwise the last stroke's bounds are
	 * grown by 30% of the band height (100px gives 30px per side). They are merged with the first
	 * horizontally overlapping rect and every later one, or start a new rect. A new rect also
	 * reschedules refreshRunnable for 1000ms.
	 */
	private void updateStrokeRects() {
		if (currentTrace.isEmpty()) {
			strokeRects.clear();
			return;
		}
		// First, handle the last stroke.
		Stroke lastStroke = currentTrace.getLast();
		lastStroke.getBounds(tmpRect);
		final int existed = strokeRects.size();
		if (existed > 0) {
			PendingTrace lastRect = strokeRects.get(existed - 1);
			final int traceSize = currentTrace.size();
			boolean indexError = !strokeRects.isEmpty()
					&& lastRect.endIndex > traceSize;
			if (indexError) {
				// Strokes were removed since the last rect was recorded.
				if (lastRect.startIndex >= traceSize) {
					// The rect starts past the remaining strokes.
					strokeRects.remove(existed - 1);
					return;
				} else {
					// Shrink the last rect to the remaining strokes.
					lastRect.endIndex = traceSize;

					// Starts from the first stroke's bounds, since a point union does not treat
					// an empty rect as empty and would keep the origin.
					currentTrace.get(lastRect.startIndex).getBounds(tmpRect);
					for (Stroke stroke : currentTrace.subList(lastRect.startIndex,
							lastRect.endIndex)) {
						RectF beforeBounds = stroke.getBounds();
						tmpRect.union((int) beforeBounds.left,
								(int) beforeBounds.top);
						tmpRect.union((int) beforeBounds.right,
								(int) beforeBounds.bottom);
					}
					lastRect.setBounds(tmpRect);
					return;
				}
			}
		}

		int existingCount = strokeRects.size();
		int relatedIndex = -1;
		// Include possibly related strokes in the current bunch
		int inflate = (int) -(traceBounds.height() * 0.3f);
		tmpRect.inset(inflate, inflate);
		for (int i = 0; i < existingCount; i++) {
			PendingTrace stroke = strokeRects.get(i);
			if (overlaps(stroke, tmpRect)) {
				relatedIndex = i;
				break;
			}
		}

		if (relatedIndex < 0) {
			removeCallbacks(refreshRunnable);
			postDelayed(refreshRunnable, 1000);
		}
		lastStroke.getBounds(tmpRect);

		if (relatedIndex >= 0) {
			// Union rects to covering new stroke.
			Iterator<PendingTrace> iterator = strokeRects
					.listIterator(relatedIndex);
			boolean preserve = true;
			while (iterator.hasNext()) {
				PendingTrace stroke = iterator.next();
				// Merge the first related rect with all later ones.
				tmpRect.union(stroke.left, stroke.top);
				tmpRect.union(stroke.right, stroke.bottom);

				if (preserve) {
					preserve = false;
				} else {
					iterator.remove();
				}
			}
		}
		int totalSize = currentTrace.size();
		if (relatedIndex >= 0) {
			// Increase size of currently active block.
			PendingTrace rect = strokeRects.get(relatedIndex);
			rect.endIndex = totalSize;
			rect.setBounds(tmpRect);

		} else {

			strokeRects.add(new PendingTrace(this, totalSize - 1, totalSize,
					tmpRect));
		}
		trimStrokeRects();
	}

	/**
	 * The int division truncates, so a padded height of 140 gives div 46. With trimming on and at
	 * least two rects, a last rect is treated as dangerous if it is wider or taller than div and
	 * older than 300 uptime ms, or older than 1000 regardless of size. In that case finish(true)
	 * is called on the head of the list once for each earlier rect.
	 */
	private void trimStrokeRects() {
		int last = strokeRects == null ? -1 : strokeRects.size() - 1;
		float div = paddedBounds.height() / 3;
		if (trimLongStrokes && last > 0) {
			PendingTrace lastRect = strokeRects.get(last);
			long age = SystemClock.uptimeMillis() - lastRect.startTime;
			boolean dangerousStrokeGoing = ((lastRect.right - lastRect.left > div)
					|| (lastRect.bottom - lastRect.top > div));
			dangerousStrokeGoing &= age > 300;
			dangerousStrokeGoing |= age > 1000;
			if (dangerousStrokeGoing) {
				for (int i = 0; i < last; i++) {
					strokeRects.get(0).finish(true);
				}
			}
		}
	}

	void refreshDirty() {
		updateDirtyRect(currentTrace);
	}

	private void clearStroke() {
		currentTrace = null;
		renderedTrace = null;
	}

	private void startStroke() {
		// Without a Talnodor context renderedTrace stays null and nothing is drawn; padding and
		// color come from the current font.
		currentTrace = newTrace();
		strokeCompleted = false;
		if (getContext() instanceof Talnodor) {
			Font font = getFont();
			insetPadding = font.getScaledWidth(traceBounds.height());
			int color = font.getForeground();
			renderedTrace = TraceDrawableFactory.create(getContext(),
					currentTrace, color, insetPadding,
					font.getWritingToolType(), null);
		}
	}

	private Trace newTrace() {
		// The trace is confined to the band computed in computeBounds.
		return new Trace(traceBounds.left, traceBounds.top, traceBounds.right,
				traceBounds.bottom, 2f * density, velocityMeter);
	}

	/**
	 * setInputDisabled(false) runs after clearStroke, so if input had been disabled, the listener
	 * is notified with a null trace.
	 */
	private void resetState() {
		removeCallbacks(refreshRunnable);
		drawing = false;
		strokeRects.clear();
		clearStroke();
		setOffset(0, 0);
		setInputDisabled(false);
		velocityMeter.recycle();
		strokeCompleted = false;
		onReset();
		invalidate();
	}

	/**
	 * Band height comes from AlphabeticWritingGuide, either centered or placed 20dp above the
	 * bottom. A view height of 800 with band 200, centered, gives top 300 and bottom 500.
	 * paddedBounds adds 20px above and below.
	 */
	private int computeBounds() {
		final Context ctx = getContext();
		int draggableHeight = AlphabeticWritingGuide.getSavedHeight(ctx);
		int top, bottom;
		boolean drawAtCenter = AlphabeticWritingGuide.readDrawAtCenter(ctx);
		if (drawAtCenter) {
			top = (int) ((getHeight() - draggableHeight) / 2f);
			bottom = (int) ((getHeight() + draggableHeight) / 2f);
		} else {
			float dipInPixel = MarketingUtils.getDensity(ctx);
			top = (int) (getHeight() - draggableHeight - 20 * dipInPixel);
			bottom = (int) (getHeight() - 20 * dipInPixel);
		}
		traceBounds.set(0, top, getWidth(), bottom);
		paddedBounds.set(traceBounds);
		paddedBounds.inset(0, -20);
		return draggableHeight;
	}

	/**
	 * Removes the last stroke of the current trace.
	 */
	public void undo() {
		if (currentTrace != null && !currentTrace.isEmpty()) {
			currentTrace.removeLast();
			updateStrokeRects();
			invalidate();
			// strokeCompleted now reflects whether any strokes remain.
			strokeCompleted = !currentTrace.isEmpty();
			notifyListener();
		}
	}

	protected final void moveOffset(float x, float y) {
		setOffset(this.offsetX + x, this.offsetY + y);
	}

	public void setInputDisabled(boolean inputDisabled) {
		// The listener is told only on a real change; disabling also drops the pending finish and
		// shows a toast.
		boolean diff = (this.inputDisabled != inputDisabled);
		this.inputDisabled = inputDisabled;
		if (diff) {
			notifyListener();

			if (inputDisabled) {
				removeCallbacks(finishRunnable);
				Toast.makeText(getContext(), StringResIds.autoInputDisabledTemp,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	protected final void setOffset(float x, float y) {
		offsetX = x;
		offsetY = y;
	}

	public void setTrimLongStrokes(boolean trimLongStrokes) {
		this.trimLongStrokes = trimLongStrokes;
	}

	public boolean isStrokeLongEnough() {
		// A trace counts once it has two strokes or its total length exceeds 15dp.
		return currentTrace != null
				&& (currentTrace.size() >= 2 || currentTrace.getTotalLen() > minStrokeLen);
	}

	/**
	 * Called once the current stroke is long enough.
	 * 
	 * <p>
	 * Subclass can use this hook to tweak how the panel handles completed
	 * strokes.
	 */
	protected void onStrokeFinished() {
		notifyListener();
	}

	public void finish() {
		// setFinished and updateInsertDelay must precede resetState, which clears currentTrace.
		if (drawing) {
			currentTrace.setFinished();
			// currentTrace required in updateInsertDelay.
			updateInsertDelay(currentTrace);
			notifyListener();
			resetState();
		}
	}

	@Override
	public void draw(Canvas canvas) {
		// Children draw first, so the trace sits above them, shifted horizontally only.
		super.draw(canvas);
		if (!isGuideVisible()) {
			if (touchTracker.getPointerCount() > 0) {
				drawGuideText(canvas);
			}
			if (renderedTrace != null) {
				canvas.translate(offsetX, 0);
				renderedTrace.drawTrace(canvas, null);
				canvas.translate(-offsetX, 0);
			}
		}
	}

	protected void onReset() {
	}

	public void cancel() {
		// Removes the pending finish so it cannot fire on the reset state.
		if (drawing) {
			removeCallbacks(finishRunnable);
			resetState();
		}
	}

	public boolean isAutoFinishEnabled() {
		return autoFinish && !inputDisabled;
	}

	protected final float getOffsetX() {
		return offsetX;
	}

	protected final float getOffsetY() {
		return offsetY;
	}

	/** All background touch events are dispatched to this view. */
	protected View getViewToClick() {
		return this;
	}

	/**
	 * Persists the adapted delay so the next init reads it back.
	 */
	public void saveAutoFinishDelay() {
		Prefs.putIntPreference(getContext(), "TouchDrawOverlayView",
				"autoFinishDelay", autoFinishDelay);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The tracker is updated first, so isGuideVisible and handleTouch see this event's pointer
		// count.
		touchTracker.onTouchEvent(event);
		boolean handled = false;
		boolean showingGuide = isGuideVisible();
		if (!showingGuide) {
			boolean newStroke = currentTrace == null
					&& event.getAction() == MotionEvent.ACTION_DOWN;
			if (newStroke) {
				computeBounds();
			}
			final View viewToClick = getViewToClick();

			if (enabled) {
				handleTouch(event);
				// Forward the event to the view below; cancel it there once
				// the stroke is long enough.
				boolean forwards = true;
				boolean cancel = false;
				boolean isMove = event.getActionMasked() == MotionEvent.ACTION_MOVE;
				boolean isDown = event.getActionMasked() == MotionEvent.ACTION_DOWN;

				// Events are forwarded only while the trace has one stroke, and moves only after
				// it exceeds 15dp. Anything past 15dp, and any action other than down or move, is
				// sent as ACTION_CANCEL. So a tap's down is forwarded as is and its up as a
				// cancel. The original action is restored afterwards.
				if (currentTrace != null) {
					int size = currentTrace.size();
					boolean largeEnough = currentTrace.getTotalLen() > 15
							* density;
					forwards = size == 1;
					forwards = forwards && (!isMove || isMove && largeEnough);
					cancel = largeEnough || !(isDown || isMove);
				}
				if (forwards) {
					int action = event.getAction();
					if (cancel) {
						event.setAction(MotionEvent.ACTION_CANCEL);
					}
					viewToClick.dispatchTouchEvent(event);
					if (cancel) {
						event.setAction(action);
					}
				}
				handled = true;
			}
		}

		// True only when the guide is hidden and the view is enabled.
		return handled;
	}

	public void setAutoFinish(boolean autoFinish) {
		this.autoFinish = autoFinish;
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setInsertDelay(int insertDelay) {
		// 0 enables adaptive timing from the current delay; any other value fixes the delay and
		// stops adapting.
		if (insertDelay == 0) {
			this.insertImmediately = true;
		} else {
			this.insertImmediately = false;
			this.autoFinishDelay = insertDelay;
		}
	}

	public void setTouchDrawListener(TraceListener touchDrawListener) {
		this.touchDrawListener = touchDrawListener;
	}

}
