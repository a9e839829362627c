/*
 * Collects a keyword and an optional date range, each switched on by its own checkbox, and hands
 * them to a SearchListener before dismissing. Both dates start at construction time; the from and
 * to pickers write into fromDate and toDate through FromDateSetListener and ToDateSetListener,
 * which then refresh the button labels. Setup binds views before initState, as updateDateLabels
 * writes to the date buttons.
 */
package my.talnodor.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import java.util.Date;

import my.talnodor.Id;
import my.talnodor.LayoutIds;
import my.talnodor.StringResIds;

public class SearchDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private SearchListener listener;
	private CheckBox keywordBox;
	private CheckBox fromBox;
	private CheckBox toBox;
	private EditText keywordField;
	private Button fromDateButton;
	private Button toDateButton;
	private Button searchButton;
	private Button cancelButton;
	private DatePickerDialog fromDatePicker;
	private DatePickerDialog toDatePicker;
	/**
	 * Package-private so the date-set listeners can change them in place.
	 */
	Date fromDate = new Date();
	Date toDate = new Date();

	private DatePickerDialog.OnDateSetListener fromDateListener = new FromDateSetListener(this);
	private DatePickerDialog.OnDateSetListener toDateListener = new ToDateSetListener(this);

	public SearchDialog(Context context) {
		super(context);
		setup();
	}

	private void setup() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.search_dialog);
		bindViews();
		initState();
		attachListeners();
	}

	private void bindViews() {
		keywordBox = (CheckBox) findViewById(Id.checkBoxKeyword);
		fromBox = (CheckBox) findViewById(Id.checkBoxFrom);
		toBox = (CheckBox) findViewById(Id.checkBoxTo);
		keywordField = (EditText) findViewById(Id.keyword);
		fromDateButton = (Button) findViewById(Id.btnSearchFromDate);
		toDateButton = (Button) findViewById(Id.btnSearchToDate);
		searchButton = (Button) findViewById(Id.startSearch);
		cancelButton = (Button) findViewById(Id.cancel);
	}

	private void initState() {
		keywordField.requestFocus();
		updateDateLabels();
		setTitle(StringResIds.search);
	}

	private void attachListeners() {
		for (CheckBox box : new CheckBox[] { keywordBox, fromBox, toBox }) {
			box.setOnCheckedChangeListener(this);
		}
		for (View button : new View[] { fromDateButton, toDateButton,
				searchButton, cancelButton }) {
			button.setOnClickListener(this);
		}
	}

	final void updateDateLabels() {
		String fromDateText = DateUtils.formatDateTime(getContext(),
				fromDate.getTime(), DateUtils.FORMAT_ABBREV_ALL);
		String toDateText = DateUtils.formatDateTime(getContext(),
				toDate.getTime(), DateUtils.FORMAT_ABBREV_ALL);
		String fromReaplceText = getContext().getString(StringResIds.fromDate);
		String toReplaceText = getContext().getString(StringResIds.toDate);
		// Each localized format string receives its formatted date through String.format.
		String newFromText = String.format(fromReaplceText, fromDateText);
		String newToText = String.format(toReplaceText, toDateText);
		fromDateButton.setText(newFromText);
		toDateButton.setText(newToText);
	}

	public void setSearchListener(SearchListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		View view = null;
		if (buttonView.getId() == Id.checkBoxKeyword) {
			view = keywordField;
		} else if (buttonView.getId() == Id.checkBoxFrom) {
			view = fromDateButton;
		} else if (buttonView.getId() == Id.checkBoxTo) {
			view = toDateButton;
		}
		// Checking a box enables its control and clicks it, so checking a date box opens that date
		// picker at once.
		view.setEnabled(isChecked);
		if (isChecked) {
			view.performClick();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == Id.btnSearchFromDate) {
			// The from picker is built once and reused, so it keeps its own last date; the to
			// picker is rebuilt on every click because picking a from date can shift toDate.
			if (fromDatePicker == null) {
				// Date years count from 1900 and months from zero, matching DatePickerDialog's
				// zero-based month.
				fromDatePicker = new DatePickerDialog(getContext(),
						fromDateListener, fromDate.getYear() + 1900,
						fromDate.getMonth(), fromDate.getDate());
			}
			fromDatePicker.show();
		} else if (v.getId() == Id.btnSearchToDate) {
			toDatePicker = new DatePickerDialog(getContext(), toDateListener,
					toDate.getYear() + 1900, toDate.getMonth(), toDate.getDate());
			toDatePicker.show();
		} else if (v.getId() == Id.startSearch) {
			// The listener runs synchronously between these steps, after which the buttons are
			// restored and the dialog closes.
			searchButton.setText(StringResIds.searching);
			searchButton.setEnabled(false);
			cancelButton.setEnabled(false);
			String keyword = null;
			Date fromd = null;
			Date tod = null;
			// An unchecked box passes null for that criterion; checked dates are the dialog's own
			// Date objects, not copies.
			if (keywordBox.isChecked()) {
				keyword = keywordField.getText().toString();
			}
			if (fromBox.isChecked()) {
				fromd = fromDate;
			}
			if (toBox.isChecked()) {
				tod = toDate;
			}
			if (listener != null) {
				listener.onSearch(keyword, fromd, tod);
			}
			searchButton.setText(StringResIds.search);
			searchButton.setEnabled(true);
			cancelButton.setEnabled(true);
			dismiss();
		} else if (v.getId() == Id.cancel) {
			dismiss();
		}
	}
}
