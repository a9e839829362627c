/*
 * A scrolling layout that shows a note in an inner NoteView, with its labels, creation and
 * modification times, and a painted notebook background. It registers itself as the note's change
 * listener, passes element, tag, line-color and background changes on to its child views, and
 * gives the note the NoteView's selection through SelectionRange. setNote must run before
 * refreshLabels, which reads the note.
 */
package my.talnodor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import my.talnodor.DimenIds;
import my.talnodor.DrawableResIds;
import my.talnodor.Id;
import my.talnodor.LayoutIds;
import my.talnodor.StringResIds;
import my.talnodor.newnote.Note2;
import my.talnodor.newnote.NoteChangeListener;
import my.talnodor.newnote.SelectionRange;
import my.talnodor.newnote.noteelem.NoteElement;
import my.talnodor.view.background.BackgroundPainter;

public class NoteWithExtraInfoView extends ScrollableLinearLayout implements
    NoteChangeListener, SelectionRange {

  TextView timeStampView;
  LabelsView labelsView;
  NoteView noteView;
  private View spacerView;

  private BackgroundPainter backgroundPainter;

  private Note2 note;

  /**
   * The layout is inflated and the children bound before the painter is attached; the painter gets
   * 0 for one offset and the paper-to-edge dimension for the other three.
   */
  public NoteWithExtraInfoView(Context context, AttributeSet attrs) {
    super(context, attrs);
    backgroundPainter = new BackgroundPainter();
    inflateLayout();
    bindViews();
    int padding = getResources().getDimensionPixelOffset(
      DimenIds.paperToEdgeInEditingPage);
    backgroundPainter.attach(this, DrawableResIds.bg_notebook_open_for_edit, 0,
      padding, padding, padding);
  }

  private void inflateLayout() {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    inflater.inflate(LayoutIds.note_with_extra_info_view, this, true);
  }

  private void bindViews() {
    labelsView = (LabelsView) findViewById(Id.labelsView);
    timeStampView = (TextView) findViewById(Id.timeStamps);
    noteView = (NoteView) findViewById(Id.noteView);
    spacerView = findViewById(Id.hSpacer2);
  }

  /**
   * A color of 0 is treated as unset and replaced by the platform's darker gray.
   */
  private void applyBackgroundColor(int color) {
    if (color == 0)
      color = getResources().getColor(android.R.color.darker_gray);
    spacerView.setBackgroundColor(color);
  }

  public Bitmap renderToBitmap(CharSequence text, int containerWidth) {
    return noteView.renderToBitmap(text, containerWidth);
  }

  public void refreshLabels() {
    labelsView.setLabels(note.getKeywords());
  }

  /**
   * The same color goes to the note's lines and the spacer.
   */
  @Override
  public void onLineColorChanged(int color) {
    noteView.setLinesColor(color);
    applyBackgroundColor(color);
  }

  @Override
  public void onCreatedChanged(Date created, Date lastModified) {

  }

  /**
   * The removed and added sizes become applyElements' lengthBefore and lengthAfter.
   */
  @Override
  public void onElementsChanged(List<NoteElement> elements, int start,
      int removedSize, int addedSize) {
    noteView.applyElements(elements, start, removedSize, addedSize);
  }

  /**
   * The times are formatted by formatSameDayTime: the time of day if it is today, the date
   * otherwise.
   */
  public void setNote(Note2 note, CharSequence text) {
    // the note shown before no longer passes its changes to this view
    if (this.note != null)
      this.note.removeListener(this);
    this.note = note;
    refreshLabels();
    timeStampView.setText("");
    if (note.getCreatedDate() != null) {
      long createdDate = note.getCreatedDate().getTime();
      CharSequence sb = DateUtils.formatSameDayTime(createdDate, System.currentTimeMillis(), DateFormat.SHORT, DateFormat.SHORT);
      timeStampView
          .append(getContext().getString(StringResIds.created_date) + sb);
    }
    if (note.getModifiedDate() != null) {
      long lastModifiedDate = note.getModifiedDate().getTime();
      CharSequence sb = DateUtils.formatSameDayTime(lastModifiedDate, System.currentTimeMillis(), DateFormat.SHORT, DateFormat.SHORT);
      timeStampView.append("\n"
          + getContext().getString(StringResIds.last_modified_date) + sb);
    }

    noteView.setNote(note, text);
    // Removing before adding keeps a single registration even when the same note is set twice.
    note.removeListener(this);
    note.addListener(this);
    // Makes this view the note's source of selection bounds.
    note.setSelection(this);

    try {
      // On OutOfMemoryError the previous background stays.
      backgroundPainter.setDrawable(note.getBackgroundDrawable());
    } catch (OutOfMemoryError oom) {
      // the previous background stays in place
    }
    applyBackgroundColor(note.getLineColor());
  }

  public void toggleKeyboard(boolean show) {
    InputMethodManager manager = (InputMethodManager) getContext()
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    if (show) {
      manager.showSoftInput(noteView, 0);
    } else {
      manager.hideSoftInputFromWindow(noteView.getWindowToken(), 0);
    }
  }

  @Override
  public void onBackgroundChanged(byte[] png, Drawable drawable) {
    backgroundPainter.setDrawable(drawable);
  }

  @Override
  public void onTagsChanged(String[] tagLabels) {
    labelsView.setLabels(tagLabels);
  }

  public void runContextMenuItem(int id) {
    noteView.onTextContextMenuItem(id);
  }

  @Override
  public void onModifiedChanged(Date modified, Date accessed) {

  }

  /**
   * Clamps x into the area between the side paddings so touches in the margins reach the content
   * edge; for example, width 500 with 20 padding moves x 5 to 20 and x 495 to 480. y is unchanged.
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    float x = ev.getX();
    float y = ev.getY();
    x = Math.min(Math.max(x, getPaddingLeft()), getWidth() - getPaddingRight());
    ev.setLocation(x, y);
    return super.dispatchTouchEvent(ev);
  }

  @Override
  public void draw(Canvas canvas) {
    // The painter draws both under and over the children.
    backgroundPainter.drawBefore(canvas);
    super.draw(canvas);
    backgroundPainter.drawAfter(canvas);
  }

  @Override
  public int getSelectionLeft() {
    return noteView.getSelectionLeft();
  }

  @Override
  public int getSelectionRight() {
    return noteView.getSelectionRight();
  }

  public void setEmptyLabelMessage(String emptyLabelMessage) {
    labelsView.setEmptyMessage(emptyLabelMessage);
  }

  public void setOnLabelClickedListener(View.OnClickListener listener) {
    labelsView.setOnClickListener(listener);
  }

  public void setOnSelectionChangedListener(
      BoundsListener selectionChangedListener) {
    noteView.setOnSelectionChangedListener(selectionChangedListener);
  }
}
