/*
 * Extends the ruled edit text with drag selection: a long press, or a touch down while a range is
 * already selected, enters a selecting mode in which moving the finger selects from an anchor
 * offset fixed at the touch-down point. dispatchTouchEvent drives everything. It first lets
 * handleSpanTap turn a short tap on a FontHolder span character into a one-character selection. It
 * then routes down, move, up and cancel events, consuming them while selecting and passing them to
 * the superclass otherwise. startSelection, onLongClick and the up and cancel branches share the
 * selecting, dragged and longPressed flags, and the slide listener is told when selecting starts
 * and ends.
 */
package my.talnodor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Vibrator;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import my.talnodor.common.MarketingUtils;
import my.talnodor.common.text.Direction;
import my.talnodor.text.movement.ClickableMovementMethod;
import my.talnodor.text.style.FontHolder;

public class FastSelectEditText extends LinedEditText implements View.OnLongClickListener {
	/**
	 * Display density, used to scale the 50-pixel tap slop in handleSpanTap to screen pixels.
	 */
	float density;
	private boolean longPressed = false;
	private FastSelectStateListener slideListener;
	
	public FastSelectEditText(Context context) {
		super(context);
		setup();
	}
	public FastSelectEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup();
	}
	public FastSelectEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setup();
	}
	
	/**
	 * Scans forward from offset to the first character Direction.isCode rejects and returns its
	 * index, or -1 if every remaining character passes; a negative offset is returned unchanged,
	 * so a -1 from the tap lookup stays -1.
	 */
	private int findNonCodeOffset(int offset) {
		CharSequence text = getText();
		if (offset >= 0) {
			for (int i = offset; i < text.length(); i++) {
				if (!Direction.isCode(text.charAt(i))) {
					return i;
				}
			}
			return -1;
		}
		return offset;
	}
	
	/**
	 * Removes padding and adds the vertical scroll before asking the layout; returns -1 while
	 * there is no layout, which callers treat as no offset.
	 */
	private int offsetForPoint(int x, int y) {
		Layout layout = getLayout();
		if (layout == null) {
			return -1;
		}
		return layout.getOffsetForHorizontal(layout.getLineForVertical(y + getScrollY() - getPaddingTop()), x - getPaddingLeft());
	}

	private void setup() {
		density = this.getResources().getDisplayMetrics().density;
		this.setGravity(Gravity.TOP);
		setOnLongClickListener(this);
		selectionOverlay = new MagnifierDrawer(this);
	}
	
	/**
	 * Touch-down position, kept so the up event can tell a tap from a move.
	 */
	private float downX, downY;
	
	/**
	 * Acts only on an up event that MarketingUtils.isMovedBeyond does not report as moved beyond
	 * 50*density from its down point, landing on a FontHolder-spanned character that isn't already
	 * exactly selected. Example: a tap at offset 7 while 7..8 is selected leaves toggleSelect
	 * false, and the event passes on unchanged.
	 */
	private boolean handleSpanTap(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = x;
			downY = y;
		}
		boolean tap = event.getAction() == MotionEvent.ACTION_UP &&
				!MarketingUtils.isMovedBeyond(x, y, downX, downY, 50*density);
		int tappedOffset = -1;
		boolean toggleSelect = false;
		if (tap) {
			tappedOffset = ClickableMovementMethod.findOffset(this, getText(), event);
			tappedOffset = findNonCodeOffset(tappedOffset);
			if (tappedOffset >= 0 && getText().getSpans(tappedOffset, tappedOffset+1, FontHolder.class).length != 0) {
				if (tap) {
					int selStart = getSelectionStart();
					int selEnd = getSelectionEnd();
					int realStart = Math.min(selStart, selEnd);
					int realEnd = Math.max(selStart, selEnd);
					toggleSelect = !(realStart == tappedOffset && realEnd == tappedOffset+1);
				}
			}
		}
		if (toggleSelect) {
			event.setAction(MotionEvent.ACTION_CANCEL);
			// Re-entering dispatchTouchEvent with the cancel runs its cancel branch, so any drag
			// selection is rolled back and the flags are cleared before the one-character
			// selection is set.
			dispatchTouchEvent(event);
			setSelection(tappedOffset, tappedOffset+1);
			return true;
		}
		return false;
	}	
	
	/**
	 * Selection at touch down, restored when a drag is cancelled or when a long press is released
	 * without moving.
	 */
	private int savedSelectionStart, savedSelectionEnd;
	/**
	 * Offset where the drag selection starts; -1 when the layout was missing at start, in which
	 * case the first valid offset from a move or up becomes the anchor.
	 */
	private int dragAnchor = 0;
	private boolean dragged = false;
	private int startX = 0, startY = 0;
	boolean selecting = false;
	/**
	 * Goes to the superclass directly so the cancel doesn't loop back through this class's own
	 * dispatch.
	 */
	private boolean dispatchCancel(MotionEvent event) {
		event.setAction(MotionEvent.ACTION_CANCEL);
		return super.dispatchTouchEvent(event);
	}
	private void notifySlideEnd() {
		if (slideListener != null) {
			slideListener.onFastSelectEnd();
		}
	}
	
	/**
	 * The anchor comes from startX and startY, so the preceding ACTION_DOWN must have set them
	 * before a long press calls this.
	 */
	protected void startSelection() {
		selecting = true;
		invalidate();
		//keep the parent from intercepting the drag
		ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(true);
		}
		if (slideListener != null) {
			slideListener.onFastSelectStart();
		}
		dragAnchor = offsetForPoint(startX, startY);
	}

	/**
	 * Set by subclasses through markPendingSelect; the next up outside selecting mode cancels the
	 * default handling and puts the cursor at the touch point instead.
	 */
	private boolean pendingSelect = false;
	protected final void markPendingSelect() {
		pendingSelect = true;
	}
	
	public boolean isSelecting() {
		return selecting;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (handleSpanTap(event)) {
			return true;
		}
		boolean out = false;
		int x = (int) event.getX();
		int y = (int) event.getY();
		// The overlay gets the raw finger position before the coordinates may be replaced below.
		selectionOverlay.setTouchPosition(x, y);
		// When the helper returns coordinates, they replace x and y and are written into the
		// event, so both this method and the superclass see them.
		int[] precedingTouchOffsets = TextSelectionHelper.getTouchOffsets(this, getText(), event);
		if (precedingTouchOffsets != null) {
			x = precedingTouchOffsets[0];
			y = precedingTouchOffsets[1];
			event.setLocation(x, y);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			savedSelectionStart = getSelectionStart();
			savedSelectionEnd = getSelectionEnd();
			startX = x;
			startY = y;
			// A touch while a range is selected enters selecting mode at once and never reaches
			// the superclass.
			if (savedSelectionStart != savedSelectionEnd) {
				startSelection();
				out = true;
			} else {
				out = super.dispatchTouchEvent(event);
			}
			break;
		// Secondary fingers are ignored and the event is reported as not handled.
		case MotionEvent.ACTION_POINTER_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			{
				int deltaX = x-startX;
				int deltaY = y-startY;
				// Movement of more than 10 pixels on either axis from the down point marks a drag;
				// the flag stays set until up or cancel.
				if (!dragged && (Math.abs(deltaX) > 10 || Math.abs(deltaY) > 10)) {
					dragged = true;
				}
				if (selecting) {
					if (dragged) {
						int offset = offsetForPoint(x, y);
						if (offset >= 0) {
							if (dragAnchor < 0) {
								dragAnchor = offset;
							}
							setSelection(dragAnchor, offset);
							invalidate();
						}
					}
					out = true;
				} else {
					out = super.dispatchTouchEvent(event);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			{
				boolean wasDragged = dragged;
				dragged = false;
				boolean wasLongPressed = longPressed;
				longPressed = false;
				if (selecting) {
					dispatchCancel(event);
					selecting = false;
					notifySlideEnd();
					int offset = offsetForPoint(x, y);
					// A long press released at its anchor without dragging restores the saved
					// selection and opens the context menu; otherwise the range from the anchor to
					// the release point is selected.
					if (offset >= 0) {
						//if no movement, for context menu
						if (!wasDragged && dragAnchor == offset && wasLongPressed) {
							setSelection(savedSelectionStart, savedSelectionEnd);
							showContextMenu();
						} else {
							if (dragAnchor < 0) {
								dragAnchor = offset;
							}
							setSelection(dragAnchor, offset);
						}
						invalidate();
					}
					out = true;
				} else {
					if (pendingSelect) {
						//cancel the default handling and place the cursor at the touch point
						event.setAction(MotionEvent.ACTION_CANCEL);
						out = super.dispatchTouchEvent(event);
						pendingSelect = false;
						int offset = offsetForPoint(x, y);
						if (offset >= 0) {
							setSelection(offset);
						}
						// the superclass got a cancel, so the click is performed here; after a plain up
						// the superclass performs it itself
						if (!wasDragged) {
							performClick();
						}
					} else {
						out = super.dispatchTouchEvent(event);
					}
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (selecting) {
				// A cancelled drag puts back the selection saved at touch down.
				setSelection(savedSelectionStart, savedSelectionEnd);
				selecting = false;
				notifySlideEnd();
			}
			dragged = false;
			longPressed = false;
			out = super.dispatchTouchEvent(event);
			break;
		default:
			out = super.dispatchTouchEvent(event);
		}
		return out;
	}
	
	/**
	 * The service is looked up during field initialization, which runs after super() and before
	 * setup().
	 */
	private Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The magnifier overlay is drawn over the text only while selecting.
		if (selecting) {
			selectionOverlay.draw(canvas);
		}
	}

	private MagnifierDrawer selectionOverlay;

	@Override
	public boolean onLongClick(View v) {
		// A long press that comes after the finger has already dragged is ignored; returning true
		// consumes the long click either way.
		if (!dragged) {
			startSelection();
			longPressed = true;
			vibrator.vibrate(30);
			invalidate();
		}
		return true;
	}
	
	public void setSlideListener(FastSelectStateListener slideListener) {
		this.slideListener = slideListener;
	}
}
