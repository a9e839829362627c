package my.talnodor.dialog;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class ToDateSetListener implements DatePickerDialog.OnDateSetListener {
	final SearchDialog dialog;

	ToDateSetListener(SearchDialog searchDialog) {
		dialog = searchDialog;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// Only to changes; it may end up before from.
		// Day 1 first, so a 31st does not roll over into the next month while year and month change.
		dialog.toDate.setDate(1);
		dialog.toDate.setYear(year - 1900);
		dialog.toDate.setMonth(monthOfYear);
		dialog.toDate.setDate(dayOfMonth);
		dialog.updateDateLabels();
	}
}
