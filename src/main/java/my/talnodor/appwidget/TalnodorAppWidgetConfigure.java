/*
 * Reuses the notebook index activity as a widget configuration screen. Choosing a note,
 * long-pressing an item or tapping the current-folder message sends that path to ControllerService
 * and returns the widget id as RESULT_OK. Opening a subfolder starts another instance of this
 * activity for that folder and waits for its result. A selection made deep in that chain therefore
 * finishes each parent in turn.
 */
package my.talnodor.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;

import my.talnodor.Id;
import my.talnodor.StringResIds;
import my.talnodor.notebookindex.NotebookIndex;

public class TalnodorAppWidgetConfigure extends NotebookIndex 
		implements AdapterView.OnItemClickListener {

	/**
	 * Stays 0 until onCreate reads the id from the launching intent's extras.
	 */
	int widgetId = 0;

	void openNoteFile(String fileName) {
		Intent intent = new Intent(TalnodorAppWidgetConfigure.this,
				ControllerService.class);
		// The path travels in the intent's data URI; the service saves it as the widget's folder
		// and resets its page.
		WidgetUri widgetUri = new WidgetUri(widgetId, fileName);
		widgetUri.applyTo(intent);
		startService(intent);
		finishWithResult();
	}

	private void showConfigMessage() {
		TextView msgLabel = (TextView) findViewById(Id.widgetConfigMessage);
		msgLabel.setVisibility(View.VISIBLE);
		SpannableStringBuilder msg = new SpannableStringBuilder(getString(
				StringResIds.pressAndHoldToShowInWidget) + '\n');
		SpannableString selFolder = new SpannableString(
				getString(StringResIds.selectCurrentFolder));
		selFolder.setSpan(new UnderlineSpan(), 0, selFolder.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		msg.append(selFolder);
		msgLabel.setText(msg);
		msgLabel.setOnClickListener(new ConfigureClickListener(this));
	}

	/**
	 * Returns the widget id as RESULT_OK and closes the activity.
	 */
	private void finishWithResult() {
		Intent resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		setResult(RESULT_OK, resultValue);
		finish();
	}

	@Override
	public void openFolder(File folder) {
		Intent intent = new Intent(TalnodorAppWidgetConfigure.this,
				getClass());
		intent.setData(Uri.fromFile(folder));
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		// The child gets the same widget id, and its RESULT_OK comes back through
		// onActivityResult.
		startActivityForResult(intent, 0);
	}

	@Override
	public void openEditor(String fileName) {
		openNoteFile(fileName);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// A child that finished with a selection makes this level finish too, passing the
			// widget id upward.
			finishWithResult();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
    public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
        // Set first, so leaving without a choice reports that configuration was not completed.
        setResult(RESULT_CANCELED);
        if (!isFinishing()) {
        	setTitle(StringResIds.pressAndHoldToShowInWidget);
        	showConfigMessage();
	        // Find the widget id from the intent. 
	        Intent intent = getIntent();
	        Bundle extras = intent.getExtras();
	        if (extras != null) {
	            widgetId = extras.getInt(
	                    AppWidgetManager.EXTRA_APPWIDGET_ID, 
	                    AppWidgetManager.INVALID_APPWIDGET_ID);
	        }
	        // A missing or invalid id ends the activity with the canceled result set above.
	        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
	        	finish();
	        }
        }
    }

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		String fileName = getItemPath((AdapterView.AdapterContextMenuInfo) menuInfo);
		// The menu is emptied so none is shown; the long press itself selects the item and closes
		// the screen.
		menu.clear();
		openNoteFile(fileName);
	}
}
