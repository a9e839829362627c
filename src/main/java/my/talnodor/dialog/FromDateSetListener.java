package my.talnodor.dialog;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class FromDateSetListener implements DatePickerDialog.OnDateSetListener {
	final SearchDialog dialog;

	FromDateSetListener(SearchDialog searchDialog) {
		dialog = searchDialog;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// Keeps the span between the two dates: moving from forward two days moves to by two days
		// too.
		long duration = dialog.toDate.getTime() - dialog.fromDate.getTime();
		// Day 1 first, so a 31st does not roll over into the next month while year and month change.
		dialog.fromDate.setDate(1);
		dialog.fromDate.setYear(year - 1900);
		dialog.fromDate.setMonth(monthOfYear);
		dialog.fromDate.setDate(dayOfMonth);
		dialog.toDate.setTime(duration + dialog.fromDate.getTime());
		dialog.updateDateLabels();
	}
}
