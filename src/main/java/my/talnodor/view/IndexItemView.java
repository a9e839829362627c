/*
 * Shows one notebook index entry as a note preview, a folder cover or a loading text, switching
 * the visibility of the three child views according to the entry's state. The constructor inflates
 * the layout, looks up the children and attaches listeners in that order, since bindListeners
 * needs the views that findViews sets. Clicks on the title and check-box changes go to
 * IndexItemClickListener and IndexItemCheckedListener, each given this view. The package-visible
 * fields hold the entry path and the outside listeners set through the setters.
 */
package my.talnodor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import my.talnodor.Id;
import my.talnodor.LayoutIds;
import my.talnodor.StringResIds;
import my.talnodor.newnote.NoteLoadError;
import my.talnodor.newnote.Note2;
import my.talnodor.notebookindex.IndexEntry;

public class IndexItemView extends FrameLayout {
	
	CompoundButton checkBox;
	NoteTextListener titleClickListener;
	String title;
	StringToggleListener checkChangeListener;
	private NotePreview notePreview;
	private NotebookCoverView coverView;	
	private TextView loadingView;
	private View coverNameView;
	private View previewTitleView;
	/**
	 * One shared listener serves both the cover name and the preview title.
	 */
	private OnClickListener clickListener = new IndexItemClickListener(this);
	public IndexItemView(Context context) {
		this(context, null);
	}
	public IndexItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout();
		findViews();
		bindListeners();
	}
	private void showCover(IndexEntry data) {
		coverView.setCover(data.getFolder());
		notePreview.setVisibility(INVISIBLE);
		loadingView.setVisibility(INVISIBLE);
		coverView.setVisibility(VISIBLE);
		// The check box is enabled only once real content is shown; showLoadingState disables it
		// again.
		checkBox.setEnabled(true);
	}
	
	private void inflateLayout() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(LayoutIds.index_item, this, true);
	}

	private void showNote(IndexEntry data) {
		Note2 noteFromEntry;
		try {
			noteFromEntry = data.getNote();
		} catch (NoteLoadError e) {
			Toast.makeText(getContext(), getContext().getString(StringResIds.load_error) + "->" + data.getPath(), Toast.LENGTH_SHORT).show();
			showLoadingState();
			return;
		}
		notePreview.setNote(noteFromEntry);
		loadingView.setVisibility(INVISIBLE);
		coverView.setVisibility(INVISIBLE);
		notePreview.setVisibility(VISIBLE);
		checkBox.setEnabled(true);
	}
	
	private void findViews() {
		notePreview = (NotePreview) findViewById(Id.notePreview);
		coverView = (NotebookCoverView) findViewById(Id.notebookCoverView);
		loadingView = (TextView) findViewById(Id.loadingView);
		checkBox = (CompoundButton) findViewById(Id.checkBox);
		coverNameView = findViewById(Id.coverNameTextView);
		previewTitleView = findViewById(Id.previewTitle);
	}
	
	private void bindListeners() {
		checkBox.setOnCheckedChangeListener(new IndexItemCheckedListener(this));
		coverNameView.setOnClickListener(clickListener);
		previewTitleView.setOnClickListener(clickListener);
	}
	
	private void showLoadingState() {
		coverView.setVisibility(INVISIBLE);
		notePreview.setVisibility(INVISIBLE);
		loadingView.setVisibility(VISIBLE);
		checkBox.setEnabled(false);
	}
	
	public void showLoading() {
		showLoadingState();
	}
	
	public void setChecked(boolean check) {
		checkBox.setChecked(check);
	}
	
	/**
	 * States other than the three handled leave the child views as they were, but title is updated
	 * in every case, so it holds data's path even when the shown content was not replaced.
	 */
	public void setData(IndexEntry data) {
		switch (data.getState()) {
		case IndexEntry.STATE_NONE:
			showLoadingState();
			break;
		case IndexEntry.STATE_FILE:
			showNote(data);
			break;
		case IndexEntry.STATE_DIR:
			showCover(data);
			break;
		default:
			break;
		}
		
		title = data.getPath();
		
	}
	
	public void setOnCheckedChangeListener(StringToggleListener listener) {
		checkChangeListener = listener;
	}
	
	public void setOnTitleClickListener(NoteTextListener listener) {
		titleClickListener = listener;
	}
	
}
