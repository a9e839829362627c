/*
 * Draws a writing board: a framed area inset by handleHalfSize, one guideline two thirds down its
 * inner height, corner and guideline handles, and button images while writing. The inner height
 * and whether the board is centered or bottom-aligned in its FrameLayout parent are kept in
 * default shared preferences, and updateHeight and updateGravity copy them into the layout params.
 * In standby or animating state, dragging the corner handles resizes the board and dragging the
 * guideline handles moves it, and touches are also passed to the motion event forwarder. setStatus
 * switches states, and going from writing to standby plays a 400 ms animation whose progress
 * drawSlide reads.
 */
package my.talnodor.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import my.talnodor.DimenIds;
import my.talnodor.DrawableResIds;
import my.talnodor.Talnodor;
import my.talnodor.StringResIds;
import my.talnodor.activity.TipPlacement;
import my.talnodor.common.MarketingUtils;

public class AlphabeticWritingGuide extends View {
	DisplayStatus displayStatus = DisplayStatus.standby;
	private Drawable background;
	private BitmapDrawable leftButton;
	private BitmapDrawable rightButton;
	private Bitmap leftHandleBitmap;
	private Bitmap rightHandleBitmap;
	private Bitmap positionHandleBitmap;
	private TextPaint textPaint;
	private static final Paint guidelinePaint = new Paint();
	/**
	 * The board is inset by this on every side, so the view is 2 * handleHalfSize taller than the
	 * saved height.
	 */
	private int handleHalfSize;
	private int minHeight;
	/**
	 * A third of the saved height, set by updateHeight; the guideline and the labels sit 2 *
	 * lineSpacing below the top inset.
	 */
	private float lineSpacing;

	/**
	 * A drag step must exceed this many pixels, or three times as many before the first step after
	 * a down.
	 */
	private int adjustTolerance;
	private AdjustStatus adjustStatus = AdjustStatus.notAdjusting;
	/**
	 * Raw screen y, because the view itself moves or resizes during a drag, which would shift
	 * local coordinates.
	 */
	private float touchStartY;
	/**
	 * Set once a drag since the last down has crossed the tolerance.
	 */
	private boolean moved;

	private TouchEventHandler motionEventForwarder;
	// reused while drawing the handles
	private RectF handleRect = new RectF();
	float animationProgress = 1f;
	private Animation showAnimation;

	enum AdjustStatus {
		notAdjusting,
		height,
		position;
	}

	public enum DisplayStatus {
		standby,
		animating,
		hidden,
		writing;
	}

	public void resetAdjustment() {
		adjustStatus = AdjustStatus.notAdjusting;
		moved = false;
	}

	private void updateButtonBounds() {
		leftButton.setBounds(0, 0, getWidth(), getHeight());
		rightButton.setBounds(0, 0, getWidth(), getHeight());
	}

	/** the view height is adjusted in code; here we get the saved height.
	 * if it cannot be found under the new key, the legacy string pref is read and scaled by density
	 */
	public static int getSavedHeight(Context context) {
		SharedPreferences saved = PreferenceManager.getDefaultSharedPreferences(context);
		int height = saved.getInt(ABWritingGuideHKey, -1);
		if (height == -1) {
			float dpi = MarketingUtils.getDensity(context);
			String heightStr = saved.getString("alphabeticWritingGuidelinesHeight", "180");
			// A length outside 1 to 5 falls back to 180; the dp value is then scaled by density,
			// e.g. "200" at density 2 gives 400 px.
			if (heightStr.length() < 1 || heightStr.length() > 5)
				heightStr = "180";
			height = (int) (Integer.valueOf(heightStr) * dpi);
		}
		return height;
	}

	private void drawButtons(Canvas canvas) {
		leftButton.draw(canvas);
		rightButton.draw(canvas);
	}

	/**
	 * The action is restored after dispatch so this view's own handling still sees the original
	 * one.
	 */
	private void forwardMotionEvent(MotionEvent e, boolean cancel) {
		if (motionEventForwarder != null) {
			int lastAction = e.getAction();
			if (cancel)
				e.setAction(MotionEvent.ACTION_CANCEL);
			motionEventForwarder.dispatchTouch(e);
			e.setAction(lastAction);
		}
	}

	private void drawAll(Canvas canvas) {
		drawGuideline(canvas);
		drawHandles(canvas);
		drawLabels(canvas);
	}

	private static final String ABWritingGuideHKey = "abWritingGuideH";

	public static boolean readDrawAtCenter(Context context) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		// The boolean key wins once setShouldDrawAtCenter has written it; before that the legacy
		// string decides, and a missing one counts as centered.
		if (pref.contains(ABWritingGuideCKey)) {
			return pref.getBoolean(ABWritingGuideCKey, true);
		} else {
			return (pref.getString("guidelinePos", "center").equals("center"));
		}
	}

	/**
	 * guidelinePaint is static, so every instance re-sets the shared colour and the 3 dp stroke.
	 */
	private void initPaint() {
		float density = MarketingUtils.getDensity(this.getContext());
		guidelinePaint.setColor(0xaa020202);
		guidelinePaint.setStrokeWidth(3 * density);
	}

	private void clampHeight() {
		// E.g. parent 300 and handleHalfSize 20 allow 260, so a saved 400 is cut to 260; an
		// available height of 0 or less changes nothing. The parent must be a ViewGroup.
		int parentAvailableHeight = ((ViewGroup) this.getParent()).getHeight() - 2 * handleHalfSize;
		if (parentAvailableHeight > 0) {
			if (getSavedHeight(this.getContext()) > parentAvailableHeight) {
				this.setHeight(parentAvailableHeight);
			}
		}
	}

	private void setHeight(int height) {
		// Heights below minHeight are raised to it; the value is committed before updateHeight
		// reads it back.
		int clamped = Math.max(height, minHeight);
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
		editor.putInt(ABWritingGuideHKey, clamped);
		editor.commit();
		updateHeight();
	}

	private void setShouldDrawAtCenter(boolean drawAtCenter) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
		editor.putBoolean(ABWritingGuideCKey, drawAtCenter);
		editor.commit();
		updateGravity();
	}

	public AlphabeticWritingGuide(Context ctx) {
		super(ctx);
		initView();
	}

	public AlphabeticWritingGuide(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		initView();
	}

	public AlphabeticWritingGuide(Context ctx, AttributeSet attrs, int style) {
		super(ctx, attrs, style);
		initView();
	}

	private void initView() {
		initPaint();
		textPaint = new TextPaint();
		Resources res = getResources();
		handleHalfSize = res.getDimensionPixelSize(DimenIds.guidelineHalfAdjustHandle);
		adjustTolerance = res.getDimensionPixelSize(DimenIds.guidelineAdjustTollerance);
		minHeight = res.getDimensionPixelSize(DimenIds.guidelineMinHeight);

		leftHandleBitmap = BitmapFactory.decodeResource(res, DrawableResIds.guideline_height_handle_left);
		rightHandleBitmap = BitmapFactory.decodeResource(res, DrawableResIds.guideline_height_handle_right);
		positionHandleBitmap = BitmapFactory.decodeResource(res, DrawableResIds.guideline_position_handle);

		background = res.getDrawable(DrawableResIds.bg_writing_area);

		Rect padding = new Rect();
		background.getPadding(padding);
		// Padding comes from the background so drawGuideline can push the background's bounds out
		// by it.
		this.setPadding(padding.left, padding.top, padding.right, padding.bottom);

		leftButton = (BitmapDrawable ) res.getDrawable(DrawableResIds.btn_left);
		rightButton = (BitmapDrawable ) res.getDrawable(DrawableResIds.btn_right);
		// The left button bitmap sits at the right edge of its bounds and the right one at the
		// left edge.
		leftButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		rightButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

		createAnimation();
	}

	/**
	 * Both letters sit on the guideline, each shifted out from the center by half its width and
	 * half the gap; with lineSpacing 60 the text is 120 px and the gap 54 px.
	 */
	private void drawLabels(Canvas canvas) {
		textPaint.setTextSize(lineSpacing * 2);
		textPaint.setAntiAlias(true);
		textPaint.setStrokeWidth(3);
		textPaint.setColor(0xaa020202);
		textPaint.setTextAlign(Paint.Align.CENTER);

		float aWidth = textPaint.measureText("A");
		float bWidth = textPaint.measureText("B");
		float gap = lineSpacing * 0.3f * 3;

		canvas.drawText("A", (getWidth() - aWidth - gap) / 2, handleHalfSize + lineSpacing * 2, textPaint);
		canvas.drawText("B", (getWidth() + bWidth + gap) / 2, handleHalfSize + lineSpacing * 2, textPaint);
	}

	private void createAnimation() {
		showAnimation = new GuideAnimation(this);
		showAnimation.setDuration(400);
		showAnimation.setAnimationListener(new GuideAnimationListener(this));
	}

	private static final String ABWritingGuideCKey = "abWritingGuideC";

	/**
	 * While a handle is dragged everything is drawn; otherwise writing shows guideline and
	 * buttons, animating the slide, standby the handles, and hidden nothing.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		// take care of adjusting status because it also affect our draw.
		if (adjustStatus == AdjustStatus.notAdjusting) {
			switch (displayStatus) {
			case writing:
				drawGuideline(canvas);
				drawButtons(canvas);
				break;
			case animating:
				drawSlide(canvas);
				break;
			case standby:
				drawHandles(canvas);
				break;
			}
		} else {
			drawAll(canvas);
		}
	}


	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Clamping before updateHeight lets the params use the fitted height; a zero-height layout
		// is skipped.
		if (changed && b > t) {
			clampHeight();
			updateHeight();
			updateGravity();
			updateButtonBounds();
		}
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * Hidden forwards each event, as a cancel while moved is set, then like writing ends any drag
	 * and leaves the event to View; standby and animating run the handle logic.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;

		switch (displayStatus) {
		case hidden:
			forwardMotionEvent(event, moved);
			// fall through
		case writing:
			adjustStatus = AdjustStatus.notAdjusting;
			result = super.onTouchEvent(event);
			break;
		default: {
			int action = event.getAction();
			float x = event.getX(), y = event.getY(), rawY = event.getRawY();
			boolean handledByUs = false;
			// Taken first because down, up and cancel reset moved, and the forwarded event must
			// reflect the drag before it.
			final boolean wasMoved = moved;

			switch (action) {
			case MotionEvent.ACTION_DOWN:
				// height handles sit at the top corners, position handles at the guideline
				boolean inHandleArea = x < (handleHalfSize * 2) || x > (getWidth() - handleHalfSize * 2);

				// This band is 2 * handleHalfSize tall from 2 * lineSpacing, centered on the
				// position handles drawn at handleHalfSize + 2 * lineSpacing.
				boolean inTextArea = y > lineSpacing * 2 && y < lineSpacing * 2 + handleHalfSize * 2;
				boolean inTopHandleArea = y < handleHalfSize * 2;

				if (inHandleArea && inTopHandleArea) {
					adjustStatus = AdjustStatus.height;
					handledByUs = true;
				} else if (inHandleArea && inTextArea) {
					adjustStatus = AdjustStatus.position;
					handledByUs = true;
				} else {
					adjustStatus = AdjustStatus.notAdjusting;
					handledByUs = false;
				}
				touchStartY = rawY;
				moved = false;
				break;

			case MotionEvent.ACTION_UP:
				// Every up in these states re-picks the placement: centered if the board's middle
				// is above 62.5% of the parent, e.g. in 800 px a middle at 480 gives center, at
				// 520 bottom.
				float y_mid = (getBottom() + getTop()) / 2f;
				float parentHeight = ((FrameLayout) getParent()).getHeight();
				boolean newShouldDrawAtCenter =  y_mid < parentHeight * 0.625f;

				{
					FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.getLayoutParams();
					lp.bottomMargin = 0;
				}
				setShouldDrawAtCenter(newShouldDrawAtCenter);
				// fall through
			case MotionEvent.ACTION_CANCEL:
				// Only an active drag is ended, redrawn and counted as handled.
				clampHeight();
				if (adjustStatus != AdjustStatus.notAdjusting) {
					adjustStatus = AdjustStatus.notAdjusting;
					moved = false;
					invalidate();
					handledByUs = true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float yDelta = rawY - touchStartY;
				// Three times the tolerance for the first step keeps a tap from moving the board.
				int tolerance = moved ? adjustTolerance : adjustTolerance * 3;
				boolean movedFarFromLastTouch = Math.abs(yDelta) > tolerance;
				if (adjustStatus == AdjustStatus.position && movedFarFromLastTouch) {
					FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.getLayoutParams();
					// Dragging down lowers the bottom margin; resetting the baseline makes each
					// step apply only new movement.
					lp.bottomMargin -= yDelta;
					this.requestLayout();
					touchStartY = rawY;
					moved = true;
				} else if (adjustStatus == AdjustStatus.height && movedFarFromLastTouch) {
					// a centered guide grows in both directions, so the drag counts twice
					int multi = readDrawAtCenter(getContext()) ? 2 : 1;
					// Dragging up gives a negative delta: saved 180, centered, 10 px up gives 180
					// + 2 * 10 = 200.
					this.setHeight((int) (getSavedHeight(this.getContext()) - multi * yDelta));
					touchStartY = rawY;
					moved = true;
				}
				handledByUs = adjustStatus != AdjustStatus.notAdjusting;
				break;
			default:
			}

			// A down that starts no adjustment is not forwarded; all other events are, as cancels
			// if the drag had already moved.
			if (event.getAction() != MotionEvent.ACTION_DOWN || handledByUs)
				forwardMotionEvent(event, wasMoved);
			if (handledByUs || super.onTouchEvent(event))
				result = true;
			break;
		}
		}
		return result;
	}

	public void setMotionEventForwarder(TouchEventHandler toView) {
		this.motionEventForwarder = toView; 
	}

	private void updateGravity() {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.getLayoutParams();
		lp.gravity = readDrawAtCenter(this.getContext()) ? Gravity.CENTER : Gravity.BOTTOM;
		this.scheduleRefresh();
	}

	/** draws the guideline only outside a centered band whose width follows animationProgress */
	private void drawSlide(Canvas canvas) {
		// at progress 0 the clipped band is empty and the full guideline shows; at 1 it spans all
		// but the ends, where the standby handles are drawn
		float slide = (1 - animationProgress) * (getWidth() - handleHalfSize * 2) / 2f + handleHalfSize;
		// E.g. width 400, handleHalfSize 20, progress 0.5: slide is 0.5 * 360 / 2 + 20 = 110, so
		// the band runs from 130 to 270.
		float clipMaxY = getHeight();
		float clipMinY = 0;
		float clipMinX = handleHalfSize + slide;
		float clipMaxX = getWidth() - handleHalfSize - slide;
		canvas.save();
		// DIFFERENCE draws only outside the band, so the line draws back to both ends
		canvas.clipRect(clipMinX, clipMinY, clipMaxX, clipMaxY, Region.Op.DIFFERENCE);
		this.drawGuideline(canvas);
		canvas.restore();
	}

	/**
	 * Height handles are centered handleHalfSize in from the top corners, position handles 2 *
	 * lineSpacing lower on the guideline; each is drawn in a square of its bitmap's width.
	 */
	private void drawHandles(Canvas canvas) {
		float pl = handleHalfSize, pr = getWidth() - handleHalfSize;
		Bitmap handle = leftHandleBitmap;
		float d = handleHalfSize;
		float s = handle.getWidth() / 2f;
		handleRect.set(pl - s, d - s, pl + s, d + s);
		canvas.drawBitmap(handle, null, handleRect, null);

		handle = rightHandleBitmap;
		handleRect.set(pr - s, d - s, pr + s, d + s);
		canvas.drawBitmap(handle, null, handleRect, null);

		d += (lineSpacing * 2);
		handle = positionHandleBitmap;
		s = positionHandleBitmap.getWidth() / 2f;
		handleRect.set(pl - s, d - s, pl + s, d + s);
		canvas.drawBitmap(handle, null, handleRect, null);
		handleRect.set(pr - s, d - s, pr + s, d + s);
		canvas.drawBitmap(handle, null, handleRect, null);
	}


	private void updateHeight() {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.getLayoutParams();
		// E.g. saved 180 and handleHalfSize 20 give params height 220 and lineSpacing 60, putting
		// the guideline at y 140.
		lp.height = getSavedHeight(getContext()) + handleHalfSize * 2;
		lineSpacing = (lp.height - handleHalfSize * 2) / 3f;
		scheduleRefresh();
	}

	private void drawGuideline(Canvas canvas) {
		// Pushing the bounds out by the padding lands the background's padded interior on the
		// handleHalfSize inset.
		background.setBounds(
				handleHalfSize - this.getPaddingLeft(), handleHalfSize - this.getPaddingTop(),
				this.getWidth() - handleHalfSize + this.getPaddingRight(),
				this.getHeight() - handleHalfSize + this.getPaddingBottom()
				);
		background.draw(canvas);
		canvas.drawLine(handleHalfSize, handleHalfSize + lineSpacing * 2, getWidth() - handleHalfSize,
				handleHalfSize + lineSpacing * 2, guidelinePaint);
	}

	/** posts the refresh to run after the current layout changes */
	private void scheduleRefresh() {
		this.post(new GuideLayoutRunnable(this));
	}

	/**
	 * Casts the context to Talnodor, so it must be that activity; unknown tip types return before
	 * anything is built.
	 */
	public void showTip(int tipType) {
		int resId;
		int[] borderPadding = new int[0];
		float dip = MarketingUtils.getDensity(getContext());
		int cursorX = 0;
		int cursorY = 0;

		if (tipType == StringResIds.tipWriteInsideWritingBoard) {
			resId = DrawableResIds.ic_tip_write;
			// Only this tip gets border padding, 5 dp in its first slot, and it is shifted left by
			// a third of the width.
			borderPadding = new int[2];
			borderPadding[0] = (int) (5 * dip);
			cursorX = (int) -(this.getWidth() / 3f);
		} else if (tipType == StringResIds.tipAdjustWritingBoardHeight) {
			resId = DrawableResIds.ic_tip_adjust_writing_board_height;
			Drawable tip = getResources().getDrawable(resId);
			// handleHalfSize - getWidth() / 2 is the left handle's x measured from the view's
			// middle; half the tip is added and it is raised 30 dp.
			cursorX = tip.getIntrinsicWidth() / 2 + (handleHalfSize - getWidth() / 2);
			cursorY = (int) (tip.getIntrinsicHeight() / 2 + (handleHalfSize - getHeight() / 2) - dip * 30);
		} else if (tipType == StringResIds.tipDragWritingBoardToBottom) {
			resId = DrawableResIds.ic_tip_adjust_writing_board_height;
			Drawable tip = getResources().getDrawable(resId);
			cursorX = tip.getIntrinsicWidth() / 2 + (handleHalfSize - getWidth() / 2);
			float p = handleHalfSize + 2 * lineSpacing - getHeight() / 2;
			cursorY = (int) ((int) (tip.getIntrinsicHeight() / 2 + p) - dip * 30);
		} else {
			return;
		}

		TipPlacement placement = new TipPlacement(tipType, this, resId, borderPadding);
		placement.offsetX = cursorX;
		placement.offsetY = cursorY;
		((Talnodor) getContext()).runAnimation(placement);
	}

	private void startShowAnimation() {
		displayStatus = DisplayStatus.animating;
		this.startAnimation(showAnimation);
	}

	/**
	 * A repeat of the current status is ignored. Standby after writing only starts the animation;
	 * from animating or hidden it applies at once. Hidden uses INVISIBLE, so the view keeps its
	 * layout space.
	 */
	public void setStatus(DisplayStatus status) {
		if (status != displayStatus) {
			switch (status) {
			case standby:
				if (displayStatus == DisplayStatus.writing)
					startShowAnimation();
				else {
					displayStatus = status;
					setSelected(false);
					setVisibility(VISIBLE);
				}

				break;
			case writing:
				displayStatus = status;
				setSelected(true);
				setVisibility(VISIBLE);
				break;
			case hidden:
				displayStatus = status;
				setVisibility(INVISIBLE);
				break;
			}
		}
	}
}
