/*
 * An editable text view that keeps its text in step with a Note2's element list, one element per
 * character. Typed edits become note elements through ObjectPlaceholderCache and are replayed on
 * the note with undo, while element changes coming from the note are written back into the text.
 * Boolean flags mute the callbacks on each side so the two update paths do not feed each other.
 * The view also paints its own selection fill and a note highlight overlay. A pinch either zooms
 * the view or runs a FontSizeCommand, and the view can render the note, with extra text appended
 * for the moment, into a bitmap.
 */
package my.talnodor.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;

import my.talnodor.Talnodor;
import my.talnodor.Id;
import my.talnodor.Refreshable;
import my.talnodor.StringResIds;
import my.talnodor.command.FontSizeCommand;
import my.talnodor.graphics.HighlightDrawable;
import my.talnodor.graphics.PlaceholderDrawable;
import my.talnodor.newnote.ClipboardController;
import my.talnodor.newnote.Note2;
import my.talnodor.newnote.ObjectPlaceholderCache;
import my.talnodor.newnote.noteelem.NoteElement;
import my.talnodor.text.movement.ClickableMovementMethod;
import my.talnodor.text.style.Font;

public class NoteView extends FastSelectEditText implements Refreshable,
    ScaleGestureDetector.OnScaleGestureListener {

  /**
   * Appended in place of an element whose spannable could not be built for lack of memory, one per
   * element, so the text length still matches the element count that applySpans indexes by.
   */
  private static final CharSequence PLACEHOLDER_CHAR = "ê";

  /**
   * When false, dispatchTouchEvent consumes ACTION_MOVE events without passing them on.
   */
  private boolean scrollingEnabled = true;

  /**
   * Filled by getLocationInWindow in onScaleBegin; subtracted from gesture focus points to make
   * them view-relative.
   */
  private int[] locationInWindow;
  /**
   * Gesture focus relative to the view at the start of a pinch; used as the pivot of canvas.scale
   * in onDraw.
   */
  private float focusOffsetX;
  private float focusOffsetY;
  /**
   * Offset applied after scaling while zooming, in unscaled units; reset to 0 in onScaleEnd.
   */
  private float translateX;
  private float translateY;
  /**
   * Live zoom factor during a pinch with no selection; back at 1 outside such a gesture.
   */
  private float zoomScale;
  /**
   * Created in onScaleBegin, so onScale and onScaleEnd rely on that call having come first.
   */
  private FontSizeCommand scaleCommand;

  private ActionCallback noteScaleListener;

  public boolean dirty = false;
  public boolean ignoreTouch = false;
  private Note2 note = null;

  /**
   * Clip for onDraw covering the area from this view's top down to the blocker view's top,
   * recomputed on every draw.
   */
  private Rect blockerBounds;
  private View blockerView;

  /**
   * Stays null until setNote installs a ClipboardController; while null, cut, copy and paste do no
   * note-side work.
   */
  private NoteElemCallback copyPasteHandler = null;

  private BoundsListener selectionChangedListener;
  /**
   * When false, onTextChanged does not turn text edits into note changes; cleared while the view
   * writes note content into itself.
   */
  private boolean textChangeEnabled = true;
  /**
   * When false, applyElements ignores element changes; cleared while updateElements is replacing
   * elements in the note.
   */
  private boolean spanUpdateEnabled = true;

  /**
   * Debounce delay for refresh.
   */
  private final long pollDelayMillis = 100;
  private Runnable hintHandler = null;

  private Drawable overlayDrawable = null;

  ObjectPlaceholderCache elementBuilder = new ObjectPlaceholderCache();

  private Path selectionPath;
  private Paint selectionPaint;

  private ToggleCheck softKeyStatusProvider;

  /**
   * Previous bounds, reported as the old range to the selection listener.
   */
  private int lastSelectionStart = 0;

  private int lastSelectionEnd = 0;

  /**
   * When false, selection changes neither reach the listener nor update the remembered last
   * bounds.
   */
  private boolean selectionChangedEnabled = true;

  /**
   * Each constructor sets the same starting state: no zoom, no offset and an empty blocker
   * rectangle.
   */
  public NoteView(Context context) {
    super(context);
    locationInWindow = new int[2];
    translateX = 0;
    translateY = 0;
    zoomScale = 1;
    blockerBounds = new Rect();
    initView();
  }

  public NoteView(Context context, AttributeSet attrs) {
    super(context, attrs);
    locationInWindow = new int[2];
    translateX = 0;
    translateY = 0;
    zoomScale = 1;
    blockerBounds = new Rect();
    initView();
  }

  public NoteView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    locationInWindow = new int[2];
    translateX = 0;
    translateY = 0;
    zoomScale = 1;
    blockerBounds = new Rect();
    initView();
  }

  /**
   * Limits index to the inclusive range; for example clamp(0, 10, 12) gives 10 and clamp(0, 10,
   * -1) gives 0.
   */
  private static int clamp(int rangeStart, int rangeEnd, int index) {
    assert rangeStart <= rangeEnd;
    if (index < rangeStart)
      return rangeStart;
    if (index > rangeEnd)
      return rangeEnd;
    return index;
  }

  /**
   * Also creates the paint and path that drawSelection reuses on every frame.
   */
  private void initView() {
    setBackgroundDrawable(null);
    setMovementMethod(ClickableMovementMethod.getInstance());

    selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    selectionPaint.setColor(0x6633b5e5); // 40% opaque
    selectionPaint.setStyle(Paint.Style.FILL);

    // A transparent highlight color turns off the built-in selection fill, since drawSelection
    // paints the selection itself.
    super.setHighlightColor(Color.TRANSPARENT);

    selectionPath = new Path();
  }

  private void createBackground() {
    overlayDrawable = new HighlightDrawable(this, note);
  }

  @Override
  protected void onTextChanged(CharSequence text, int start, int lengthBefore,
      int lengthAfter) {
    // The note elements must be replaced before applySpans runs, because applySpans reads the
    // elements at the new text offsets.
    if (textChangeEnabled) {
      updateElements(text, start, lengthBefore, lengthAfter);
      applySpans(text, start, start + lengthAfter);
      // Reports the post-edit selection to the listener.
      onSelectionChanged(getSelectionStart(), getSelectionEnd());
    }
    super.onTextChanged(text, start, lengthBefore, lengthAfter);
  }

  @Override
  protected void onSelectionChanged(int start, int end) {
    if (selectionChangedEnabled) {
      if (selectionChangedListener != null) {
        // The listener gets both old and new bounds; for example, moving the cursor from 3 to 7
        // reports (3, 3, 7, 7).
        selectionChangedListener.onBoundsChanged(lastSelectionStart,
            lastSelectionEnd, start, end);
      }
      lastSelectionStart = start;
      lastSelectionEnd = end;
    }
    super.onSelectionChanged(start, end);
  }

  /**
   * If re-setting the hint throws, the newline rewrite runs and the hint is set once more; a
   * second exception propagates.
   */
  private void resetHint() {
    try {
      setHint(getHint());
    } catch (IndexOutOfBoundsException e) {
      applyJellyBeanFix();
      setHint(getHint());
    }
  }

  /**
   * Attaches every span of element i to the single character at offset i, for each i in [start,
   * end). If setSpan throws, the newline rewrite runs and that span is skipped.
   */
  private void applySpans(CharSequence text, int start, int end) {
    if (note != null) {
      List<NoteElement> elements = note.getElements();
      for (int i = start; i < end; i++) {
        NoteElement elem = elements.get(i);
        for (Object obj : elem.getSpans()) {
          try {
            getText().setSpan(obj, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          } catch (IndexOutOfBoundsException e) {
            applyJellyBeanFix();
          }
        }
      }
    }
  }

  /**
   * For example, typing "ab" over one character at offset 5 remembers objects over 5 to 6, builds
   * elements for text 5 to 7 in the current font, and replaces note range 5 to 6 with them.
   */
  private void updateElements(CharSequence text, int start,
      int lengthBefore, int lengthAfter) {
    if (note != null) {
      // The font stays null unless the context is a Talnodor.
      Font font = null;
      if (getContext() instanceof Talnodor) {
        font = ((Talnodor)getContext()).getCurrentFont();
      }
      // The text already holds this edit, so any applyElements call made during the replacement is
      // ignored.
      spanUpdateEnabled = false;
      if (lengthBefore > 0)
        elementBuilder.rememberObjects(note, start, start + lengthBefore);
      List<NoteElement> newElements = elementBuilder.createElements(note,
          text, start, start + lengthAfter, font);
      note.replaceWithUndo(start, start + lengthBefore, newElements);
      spanUpdateEnabled = true;
    }
  }

  /**
   * The clip height is the blocker's screen y minus this view's screen y; for example 900 minus
   * 200 gives a 700-pixel clip.
   */
  private void updateBlockerBounds() {
    int[] tmp = new int[2];
    blockerView.getLocationOnScreen(tmp);
    int y1 = tmp[1];
    getLocationOnScreen(tmp);
    int y2 = tmp[1];
    blockerBounds.set(0, 0, getWidth(), y1 - y2);
  }

  /**
   * Runs NewlineMarkerUtils.replaceNewlinesInView with text and selection callbacks muted, so the
   * rewrite reaches neither the note nor the listener, and tells the user with a toast. Callers
   * then retry or skip the step that threw.
   */
  private void applyJellyBeanFix() {
    textChangeEnabled = false;
    selectionChangedEnabled = false;
    Toast.makeText(getContext(), StringResIds.jellyBeanFixForTextView,
      Toast.LENGTH_LONG).show();
    NewlineMarkerUtils.replaceNewlinesInView(this);
    textChangeEnabled = true;
    selectionChangedEnabled = true;
  }

  @Override
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public boolean isHardwareAccelerated() {
    // Below Honeycomb this reports false without asking the superclass.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      return super.isHardwareAccelerated();
    } else {
      return false;
    }
  }

  /**
   * Order matters: clip, scale around the focus, translate, then the overlay under the text and
   * the selection fill over it. With zoomScale 1 and no offset the transforms do nothing.
   */
  @Override
  protected void onDraw(Canvas canvas) {
    int count = canvas.save();

    if (blockerView != null) {
      updateBlockerBounds();
      canvas.clipRect(blockerBounds);
    }

    canvas.scale(zoomScale, zoomScale, focusOffsetX, focusOffsetY);
    canvas.translate(translateX, translateY);

    if (overlayDrawable != null) {
      overlayDrawable.draw(canvas);
    }

    super.onDraw(canvas);

    drawSelection(canvas);

    canvas.restoreToCount(count);
  }

  /**
   * Uses the clamped left and right bounds, so a reversed selection is drawn too. Nothing is drawn
   * for an empty selection or before layout exists.
   */
  private void drawSelection(Canvas canvas) {
      int selectionLeft = getSelectionLeft();
      int selectionRight = getSelectionRight();
      if (selectionLeft == selectionRight)
          return;
      Layout layout = getLayout();
      if (layout == null)
          return;

      int offsetX = getPaddingLeft(), offsetY = getPaddingTop();

      selectionPath.reset();
      layout.getSelectionPath(selectionLeft, selectionRight, selectionPath);

      // The layout path is in text coordinates, so it is shifted by the padding only while it is
      // drawn.
      canvas.translate(offsetX, offsetY);
      canvas.drawPath(selectionPath, selectionPaint);
      canvas.translate(-offsetX, -offsetY);
  }

  @Override
  public void refresh() {
    // Repeated calls within 100 ms reschedule the runnable, so it runs once, 100 ms after the last
    // call.
    if (hintHandler == null) {
      hintHandler = new NoteViewHintRunnable(this);
    }
    removeCallbacks(hintHandler);
    postDelayed(hintHandler, pollDelayMillis);
  }

  /**
   * Writes note element changes into the text with onTextChanged muted, so they are not sent back
   * into the note.
   */
  public void applyElements(List<NoteElement> elements, int start,
      int lengthBefore, int lengthAfter) {
    if (spanUpdateEnabled) {
      textChangeEnabled = false;
      replaceElements(elements, start, lengthBefore, lengthAfter);
      textChangeEnabled = true;
    }
  }

  /**
   * Deletes lengthBefore characters at start and inserts the spannables of elements [start, start
   * + lengthAfter). For example, start 4, lengthBefore 2 and lengthAfter 3 delete offsets 4 to 6,
   * insert three elements, and put the cursor at 7.
   */
  private void replaceElements(List<NoteElement> elements, int start, int lengthBefore, int lengthAfter) {
    SpannableStringBuilder text = new SpannableStringBuilder();
    boolean warnOnOom = true;
    for (NoteElement e : elements.subList(start, start + lengthAfter)) {
      try {
        text.append(e.getSpannable());
      } catch (OutOfMemoryError oom) {
        // The toast is shown once per call, however many elements fail.
        if (warnOnOom) {
          warnOnOom = false;
          Toast.makeText(getContext(), StringResIds.noteTooBigError, Toast.LENGTH_SHORT).show();
        }
        text.append(PLACEHOLDER_CHAR);
      }
    }
    try {
      getText().delete(start, start + lengthBefore);
    } catch (IndexOutOfBoundsException e) {
      applyJellyBeanFix();
      resetHint();
    }
    try {
      getText().insert(start, text);
    } catch (IndexOutOfBoundsException e) {
      applyJellyBeanFix();
      resetHint();
    }
    setSelection(start + lengthAfter);
    onSelectionChanged(getSelectionStart(), getSelectionEnd());
  }

  public void setNote(Note2 note, CharSequence text) {
    // Setting the same note again does nothing.
    if (note != this.note) {
      this.note = note;
      // Keeps setText from being turned into element replacements on the note.
      textChangeEnabled = false;
      try {
        createBackground();
        setText(text);
      } catch (OutOfMemoryError oom) {
        Toast.makeText(getContext(), StringResIds.noteTooBigError, Toast.LENGTH_SHORT).show();
        // The fallback text has one placeholder per element, which keeps offsets aligned with
        // elements.
        text = "";
        for (int i = 0; i < this.note.getElements().size(); i++)
          text = text.toString() + PLACEHOLDER_CHAR;
        setText(text);
      }
      textChangeEnabled = true;
      
      // The default selection is clamped to the text, and the right end is kept at or after the
      // left; for example, defaults 5 and 3 in a 10-character text give the cursor at 5.
      int selStart = clamp(0, length(), this.note.getDefaultSelectionLeft());
      setSelection(selStart, clamp(selStart, length(), this.note.getDefaultSelectionRight()));

      setCopyPasteListener(new ClipboardController(this.note, getContext()));
      
      setLinesColor(note.getLineColor());
      Font font = note.getFont();
      // For example, font size 20 with script ratio 0.5 gives 0.7 × 20 × 1.5 = 21 dip.
      setTextSize(TypedValue.COMPLEX_UNIT_DIP, 0.7f * font.getSize() * (1.0f + font.getScriptRatio()));
      setTextColor(font.getForeground());
    }
  }

  private void setCopyPasteListener(ClipboardController copyPasteHandler) {
    this.copyPasteHandler = copyPasteHandler;
  }

  /**
   * Passing null turns off the clipping in onDraw.
   */
  public void setBlockerView(View blockerView) {
    if (this.blockerView != blockerView) {
      this.blockerView = blockerView;
    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    boolean handled = true;
    switch (event.getAction()) {
    // With scrolling enabled, ACTION_MOVE falls through to the default branch.
    case MotionEvent.ACTION_MOVE:
      // moves are consumed here while scrolling is disabled
      if (!scrollingEnabled)
        break;
    default:
      // On release, while the soft keyboard is not reported as shown, a pending select is marked
      // before the superclass handles the event.
      if (event.getAction() == MotionEvent.ACTION_UP && !isSoftKeyShown())
        markPendingSelect();
      handled = super.dispatchTouchEvent(event);
    }
    return handled;
  }

  private boolean isSoftKeyShown() {
    // With no provider, the keyboard counts as hidden.
    if (softKeyStatusProvider == null)
      return false;
    return softKeyStatusProvider.check();
  }

  private void applyScale(float scale) {
    scaleCommand.scale(scale);
    scaleCommand.execute();
  }

  /**
   * Also resets the stand-by state of the whiteboard overlay in the same root view, when there is
   * one.
   */
  @Override
  protected void startSelection() {
    super.startSelection();
    WhiteboardOverlayView overlay = (WhiteboardOverlayView)this.getRootView().findViewById(Id.whiteboard);
    if (overlay != null) {
      overlay.resetStandBy();
    }
  }
  
  @Override
  public boolean onScale(ScaleGestureDetector detector) {
    boolean scaleDone = false;
    float scale = detector.getScaleFactor();
    if (getSelectionLeft() == getSelectionRight()) {
      zoomScale *= scale;
      translateX = (detector.getFocusX() - locationInWindow[0] - focusOffsetX) / zoomScale;
      translateY = (detector.getFocusY() - locationInWindow[1] - focusOffsetY) / zoomScale;
      scaleDone = true;
    } else if (Math.abs(scale - 1) >= 0.1) {
      scaleDone = true;
      applyScale(scale);
    }
    if (scaleDone) invalidate();
    return scaleDone;
  }

  /**
   * Saves the window location and the view-relative focus, and aims the font command at the
   * selection, or at the whole text when nothing is selected, for example 0 to 120 for 120
   * characters.
   */
  @Override
  public boolean onScaleBegin(ScaleGestureDetector detector) {
    getLocationInWindow(locationInWindow);
    focusOffsetX = detector.getFocusX() - locationInWindow[0];
    focusOffsetY = detector.getFocusY() - locationInWindow[1];
    int left = getSelectionLeft();
    int right = getSelectionRight();
    if (left == right) {
      left = 0;
      right = length();
    }
    scaleCommand = new FontSizeCommand(note, this, left, right);
    return true;
  }

  @Override
  public void onScaleEnd(ScaleGestureDetector detector) {
    float scale = detector.getScaleFactor();
    if (getSelectionLeft() == getSelectionRight()) {
      zoomScale *= scale;
      applyScale(zoomScale);
      zoomScale = 1;
      translateX = translateY = 0;
    } else {
      applyScale(scale);
    }
    if (noteScaleListener != null) {
      noteScaleListener.onAction();
    }
    note.notifyEvent(scaleCommand);
    invalidate();
  }

  @Override
  protected void onMeasure(int wSpec, int hSpec) {
    // A layout exception triggers the newline rewrite and one more measure.
    try {
      super.onMeasure(wSpec, hSpec);
    } catch (IndexOutOfBoundsException e) {
      applyJellyBeanFix();
      super.onMeasure(wSpec, hSpec);
    }
  }

  /**
   * Appends text temporarily, renders, then deletes as many characters from the end. Callbacks are
   * muted and the blocker clip is dropped so the whole content is drawn. After each
   * OutOfMemoryError the scale shrinks by 10% (1, 0.9, 0.81…) and rendering is tried again until
   * it succeeds.
   */
  public Bitmap renderToBitmap(CharSequence text, int containerWidth) {
    textChangeEnabled = false;
    selectionChangedEnabled = false;
    View savedBlockerView = blockerView;
    blockerView = null;
    try {
      append(text);
    } catch (IndexOutOfBoundsException e) {
      applyJellyBeanFix();
    }
    Bitmap thumb;
    float scale = 1.0f;
    while (true) {
      try {
        thumb = renderBitmap(scale, containerWidth);
        break;
      } catch (OutOfMemoryError oom) {
        scale *= 0.9;
      }
    }
    // For example, a length of 50 after appending 8 characters deletes offsets 42 to 50.
    int endPos = length();
    int startPos = endPos - text.length();
    try {
      getText().delete(startPos, endPos);
    } catch (IndexOutOfBoundsException e) {
      applyJellyBeanFix();
    }
    textChangeEnabled = true;
    selectionChangedEnabled = true;
    blockerView = savedBlockerView;
    return thumb;
  }

  /**
   * Measures at an exact width, the container width or the current width when that is 0, with
   * unbounded height, and lays out at the origin. The bitmap is that size times scale, rounded;
   * for example 480×1000 at 0.9 gives 432×900. The note background is drawn, then the view.
   * Afterwards, requestLayout lets normal layout take over again.
   */
  private Bitmap renderBitmap(float scale, int containerWidth) {
    Bitmap thumb = null;
    setCursorVisible(false);
    CharSequence hint = getHint();
    setHint(null);
    int width = containerWidth == 0 ? getWidth() : containerWidth;
    int wSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
    int hSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    measure(wSpec, hSpec);
    int w = getMeasuredWidth(), h = getMeasuredHeight();
    layout(0, 0, w, h);
    scrollTo(0, 0);
    w = (int)(w*scale + 0.5);
    h = (int)(h*scale + 0.5);
    // If the size is zero, no bitmap is made and null is returned.
    if (w > 0 && h > 0) {
      try {
        // Placeholder drawables are released and a collection is requested before the allocation,
        // to leave room for the bitmap.
        PlaceholderDrawable.releaseAll();
        System.gc();
        thumb = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(thumb);
        // While drawing, placeholder drawables throw when out of memory, so the error reaches this
        // catch; the finally turns that off again.
        PlaceholderDrawable.setThrowOnOom(true);
        c.scale(scale, scale);
        Drawable dr = note.createBackgroundDrawable();
        dr.setBounds(0, 0, w, h);
        dr.draw(c);
        draw(c);
      } catch (OutOfMemoryError oom) {
        if (thumb != null) {
          thumb.recycle();
          System.gc();
        }
        // The hint is put back so the retry saves it again. Error rethrown so renderToBitmap's
        // loop tries again at a smaller scale.
        setHint(hint);
        throw oom;
      } finally {
        PlaceholderDrawable.setThrowOnOom(false);
      }
    }
    setHint(hint);
    requestLayout();
    setCursorVisible(true);
    return thumb;
  }

  @Override
  protected void onCreateContextMenu(ContextMenu menu) {
    // The selection is read before the superclass builds the menu; without one, copy, cut and
    // start-selecting are removed.
    boolean haveSelection = getSelectionLeft() != getSelectionRight();
    super.onCreateContextMenu(menu);
    if (!haveSelection) {
      menu.removeItem(android.R.id.copy);
      menu.removeItem(android.R.id.cut);
      menu.removeItem(android.R.id.startSelectingText);
    }
  }

  @Override
  public boolean onTextContextMenuItem(int id) {
    // The bounds are read before any superclass action can move the selection.
    int left = getSelectionLeft();
    int right = getSelectionRight();
    switch (id) {
    case android.R.id.cut:
      // The platform copy puts the selected text on the clipboard, then the controller removes the
      // range from the note. True is returned even with no controller.
      super.onTextContextMenuItem(android.R.id.copy);
      if (copyPasteHandler != null) {
        try {
          copyPasteHandler.cutRange(left, right);
        } catch (IOException e) {
          Toast.makeText(getContext(), StringResIds.errorCut,
              Toast.LENGTH_SHORT).show();
        }
      }
      return true;

    case android.R.id.copy:
      super.onTextContextMenuItem(android.R.id.copy);
      if (copyPasteHandler != null) {
        try {
          copyPasteHandler.copyRange(left, right);
          // After a copy, the selection collapses to its right end.
          setSelection(getSelectionRight());
        } catch (IOException e) {
          Toast.makeText(getContext(), StringResIds.errorCopy,
              Toast.LENGTH_SHORT).show();
        }
      }
      return true;

    case android.R.id.paste:
      ClipboardManager cb = (ClipboardManager) getContext()
          .getSystemService(Context.CLIPBOARD_SERVICE);
      CharSequence clipText = cb.getText();
      // An empty clipboard pastes an empty string.
      String pastedText = clipText != null ? clipText.toString() : "";
      int notePrevLength = length();
      if (copyPasteHandler != null)
        copyPasteHandler.pasteText(pastedText);
      // The toast reports the change in length; for example, 100 before and 112 after shows 12.
      int notePastedTextLength = length() - notePrevLength;
      String pasteLengthMessage = getContext().getString(
          StringResIds.pasteResult, notePastedTextLength);
      Toast.makeText(getContext(), pasteLengthMessage, Toast.LENGTH_SHORT).show();
      return true;

    default:
      return super.onTextContextMenuItem(id);
    }
  }

  public void setNoteScaleListener(ActionCallback noteScaleListener) {
    this.noteScaleListener = noteScaleListener;
  }

  public void setOnSelectionChangedListener(
      BoundsListener selectionChangedListener) {
    this.selectionChangedListener = selectionChangedListener;
  }

  public void setScrollingEnabled(boolean enabled) {
    scrollingEnabled = enabled;
  }

  /**
   * Turns listener reports, and the tracking of last bounds, on or off.
   */
  public void setSelectionChangedListenerEnabled(boolean enabled) {
    this.selectionChangedEnabled = enabled;
  }

  public void setSoftKeyStatusProvider(ToggleCheck softKeyStatusProvider) {
    this.softKeyStatusProvider = softKeyStatusProvider;
  }

  @Override
  public void setText(CharSequence text, BufferType type) {
    try {
      // A layout exception triggers the newline rewrite and one more attempt; a second exception
      // propagates.
      super.setText(text, type);
    } catch (IndexOutOfBoundsException e) {
      applyJellyBeanFix();
      super.setText(text, type);
    }
  }

  @Override
  public void setGravity(int gravity) {
    try {
      super.setGravity(gravity);
    } catch (IndexOutOfBoundsException e) {
      applyJellyBeanFix();
      super.setGravity(gravity);
    }
  }

  /**
   * The lower selection end, clamped to the text; for example, start 9 and end 3 give 3, and no
   * selection (-1) gives 0.
   */
  public int getSelectionLeft() {
    int start = getSelectionStart();
    int end = getSelectionEnd();
    int min = Math.min(start, end);
    return clamp(0, length(), min);
  }

  /**
   * The higher selection end, clamped the same way; for example, start 9 and end 3 give 9.
   */
  public int getSelectionRight() {
    int start = getSelectionStart();
    int end = getSelectionEnd();
    int max = Math.max(start, end);
    return clamp(0, length(), max);
  }
}
