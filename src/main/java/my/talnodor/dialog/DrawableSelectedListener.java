/*
 * Forwards gallery selections to an ItemSelectionListener as the selected view's background
 * drawable and its position, ignoring what the listener returns.
 */
package my.talnodor.dialog;

import android.view.View;
import android.widget.AdapterView;

class DrawableSelectedListener implements AdapterView.OnItemSelectedListener {
	final DrawableSelectorDialog dialog;
	private final ItemSelectionListener listener;

	DrawableSelectedListener(DrawableSelectorDialog drawableSelectorDialog, ItemSelectionListener listener) {
		dialog = drawableSelectorDialog;
		this.listener = listener;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The view can be null, and then nothing is forwarded.
		if (view != null) {
			listener.onItemSelected(view.getBackground(), position);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
