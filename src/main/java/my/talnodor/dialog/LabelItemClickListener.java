/*
 * Toggles the status of a clicked row, telling the adapter whether its label is in the neutral set
 * that was passed to setLabels.
 */
package my.talnodor.dialog;

import android.view.View;
import android.widget.AdapterView;

class LabelItemClickListener implements AdapterView.OnItemClickListener {
	final LabelsDialog dialog;

	LabelItemClickListener(LabelsDialog labelsDialog) {
		dialog = labelsDialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		boolean neutral = dialog.neutralLabels.contains(dialog.labelAdapter.getItem(position));
		dialog.labelAdapter.toggleStatus(position, neutral);
	}
}
