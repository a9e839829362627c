/*
 * Compact card that shows a note's text, labels, dates and title over a notebook background
 * painted around the normal draw. setNote fills the children from a Note2, or shows a loading text
 * for null. It always finishes with updateVisibility, which shows or hides the title, labels and
 * date lines from the shared FilterPreferences on each call. The note is attached to the short
 * text view and marked as editing before its text is read, and the highlight drawable is built
 * from that same note.
 */
package my.talnodor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;

import my.talnodor.DrawableResIds;
import my.talnodor.Id;
import my.talnodor.LayoutIds;
import my.talnodor.StringResIds;
import my.talnodor.common.MarketingUtils;
import my.talnodor.common.io.FileUtils;
import my.talnodor.graphics.HighlightDrawable;
import my.talnodor.newnote.Note2;
import my.talnodor.notebookindex.FilterPreferences;
import my.talnodor.text.style.Font;
import my.talnodor.view.background.BackgroundPainter;

public class NotePreview extends LinearLayout {

	private BackgroundPainter background = new BackgroundPainter();

	LinearLayout indexItemNote;
	LinedTextView shortNote;
	TextView extraInfo;
	TextView previewTitle;

	private LabelsView labels;

	Note2 note;

	public NotePreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		inflateLayout();
		findViews();
		background.attach(this, DrawableResIds.bg_notebook_open_for_preview, 6, 12, 12,
				12);
	}

	private void inflateLayout() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(LayoutIds.note_preview, this, true);
	}

	private void findViews() {
		shortNote = (LinedTextView) findViewById(Id.short_note);
		labels = (LabelsView) findViewById(Id.labels);
		extraInfo = (TextView) findViewById(Id.extra_info);
		indexItemNote = (LinearLayout) findViewById(Id.index_item_note);
		previewTitle = (TextView) findViewById(Id.previewTitle);
	}
	
	private void updateVisibility(){
		if(FilterPreferences.getInstance().isTitleShown()){
			previewTitle.setVisibility(VISIBLE);
		}
		else {
			previewTitle.setVisibility(GONE);
		}
		
		if(FilterPreferences.getInstance().isLabelShown()){
			labels.setVisibility(VISIBLE);
		}else {
			labels.setVisibility(GONE);
		}
		
		if(FilterPreferences.getInstance().isTimeShown()){
			extraInfo.setVisibility(VISIBLE);
		}else {
			extraInfo.setVisibility(GONE);
		}
	}

	/**
	 * The painter draws both before and after the children, so it can paint under them and over
	 * them.
	 */
	@Override
	public void draw(Canvas canvas) {
		background.drawBefore(canvas);
		super.draw(canvas);
		background.drawAfter(canvas);
	}

	public void setNote(Note2 note) {
		this.note = note;
		// The date text is cleared first because the lines below append to it.
		extraInfo.setText("");
		if (note != null) {
			this.note.setTextView(shortNote);
			this.note.setEditing(true);
			CharSequence text = NewlineMarkerUtils.replaceNewlines(note
					.getAllText());
			HighlightDrawable fontDrawable = new HighlightDrawable(shortNote,
					this.note);
			shortNote.setFontDrawable(fontDrawable);
			shortNote.setText(text);
			Font font = note.getFont();
			// Text size in dip is 0.7 times the font size scaled by one plus the script ratio; for
			// example, size 20 with ratio 0.5 gives 0.7 × 20 × 1.5 = 21.
			shortNote.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
					0.7f * font.getSize() * (1 + font.getScriptRatio()));
			shortNote.setTextColor(font.getForeground());
			labels.setLabels(note.getKeywords());
			if (note.getCreatedDate() != null) {
				// formatSameDayTime shows only the time for a moment on the same day as now, and
				// the date otherwise, both in short style.
				CharSequence timeStr = DateUtils.formatSameDayTime(note
						.getCreatedDate().getTime(), System.currentTimeMillis(),
						DateFormat.SHORT, DateFormat.SHORT);
				extraInfo.append(getContext()
						.getString(StringResIds.created_date) + timeStr);
			}
			if (note.getModifiedDate() != null) {
				CharSequence timeStr2 = DateUtils.formatSameDayTime(note
						.getModifiedDate().getTime(), System.currentTimeMillis(),
						DateFormat.SHORT, DateFormat.SHORT);
				// The modified line starts with a newline, so without a created date the text
				// begins with an empty line.
				extraInfo.append("\n"
						+ getContext().getString(
								StringResIds.last_modified_date) + timeStr2);
			}
			// An OutOfMemoryError while loading or setting the background is swallowed so the rest
			// of the preview still gets filled.
			try {
				background.setDrawable(note.getBackgroundDrawable());
			} catch (OutOfMemoryError e) {
			}
			shortNote.setLinesColor(note.getLineColor());
			// The title is taken from the note's file name and shown underlined.
			String title = FileUtils.getFileName(note.getPath(), false);
			previewTitle.setText(MarketingUtils.underline(title));
		} else {
			// Only the text, the background colour and the labels are reset here; the title and
			// text size stay as the last note left them.
			shortNote.setText(StringResIds.loading);
			indexItemNote.setBackgroundColor(Color.TRANSPARENT);
			labels.setLabels(null);
		}
		updateVisibility();
	}
}
