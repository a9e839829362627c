/*
 * Edits which labels are positive, neutral or negative in a checkable list. setLabels must run
 * before any click, as it fills the sets that statusOf, createLabel and confirm read, and it lists
 * every label in sorted order. Clicking a row toggles its status, creating a name adds it as
 * positive, and confirm reports old and new positive and negative sets to the listener only when
 * either differs.
 */
package my.talnodor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Set;
import java.util.TreeSet;

import my.talnodor.Id;
import my.talnodor.LayoutIds;
import my.talnodor.StringResIds;
import my.talnodor.view.adapter.CheckableListAdapter;
import my.talnodor.view.adapter.Status;

public class LabelsDialog extends Dialog implements View.OnClickListener {
	CheckableListAdapter<String> labelAdapter;
	EditText newLabelField;
	Button createButton;
	ListView labelList;
	Button confirmButton;
	Button cancelButton;
	Set<String> negativeLabels;
	Set<String> neutralLabels;
	Set<String> positiveLabels;
	Set<String> allLabels;
	LabelsListener listener;

	public LabelsDialog(Context context) {
		super(context);
		setup();
	}
	
	/**
	 * Neutral wins over positive, and a label in neither set is NAGATIVE, so negativeLabels is not
	 * consulted here.
	 */
	private Status statusOf(String label) {
		return neutralLabels.contains(label) ? Status.NEUTRAL
				: positiveLabels.contains(label) ? Status.POSITIVE
						: Status.NAGATIVE;
	}

	private void setup() {
		setTitle(StringResIds.titleSetLabels);
		setContentView(LayoutIds.set_labels);
		bindViews();
		labelAdapter = new CheckableListAdapter<String>(getContext());
		labelList.setAdapter(labelAdapter);
		bindListeners();
	}

	private void addLabelAt(String label, int index, Status status) {
		// A negative index means append after the last item.
		if (index < 0) {
			index = labelAdapter.getCount();
		}
		labelAdapter.insert(label, index, status);
	}

	private void addLabel(String label, Status status) {
		// Used for a label already listed, so no second row is inserted.
		labelAdapter.setStatus(label, status);
	}

	private void bindListeners() {
		for (View button : new View[] { createButton, confirmButton,
				cancelButton }) {
			button.setOnClickListener(this);
		}
		labelList.setOnItemClickListener(new LabelItemClickListener(this));
	}

	private void bindViews() {
		newLabelField = (EditText) findViewById(Id.editTextNewLabel);
		createButton = (Button) findViewById(Id.buttonCreateLabel);
		labelList = (ListView) findViewById(Id.listLabels);
		confirmButton = (Button) findViewById(Id.buttonConfirm);
		cancelButton = (Button) findViewById(Id.buttonCancel);
	}

	private void populate() {
		labelAdapter.clear();
		for (String label : allLabels) {
			addLabelAt(label, -1, statusOf(label));
		}
	}

	private void createLabel() {
		String newLabel = newLabelField.getText().toString();
		// Text is used as typed, without trimming; a known label is just switched to POSITIVE,
		// while a new one goes to the top and joins allLabels so creating it again takes this
		// first branch.
		if (allLabels.contains(newLabel)) {
			addLabel(newLabel, Status.POSITIVE);
		} else {
			addLabelAt(newLabel, 0, Status.POSITIVE);
			allLabels.add(newLabel);
		}
	}

	private TreeSet<String> collectPositive() {
		TreeSet<String> set = new TreeSet<String>();
		// Neutral rows land in neither collected set.
		for (int i = 0; i < labelAdapter.getCount(); i++) {
			if (labelAdapter.getStatus(i) == Status.POSITIVE) {
				String label = labelAdapter.getItem(i);
				set.add(label);
			}
		}
		return set;
	}

	private TreeSet<String> collectNegative() {
		TreeSet<String> set = new TreeSet<String>();
		for (int i = 0; i < labelAdapter.getCount(); i++) {
			if (labelAdapter.getStatus(i) == Status.NAGATIVE) {
				String label = labelAdapter.getItem(i);
				set.add(label);
			}
		}
		return set;
	}

	public void setLabels(Set<String> all,
			Set<String> positive,
			Set<String> neutral,
			Set<String> negative) {
		// allLabels is a sorted copy, so labels created here do not touch the caller's set; the
		// other three sets are kept as given.
		allLabels = new TreeSet<String>(all);
		positiveLabels = positive;
		neutralLabels = neutral;
		negativeLabels = negative;
		populate();
	}

	public void setListener(LabelsListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == Id.buttonCreateLabel) {
			createLabel();
			newLabelField.setText("");
		} else if (v.getId() == Id.buttonConfirm) {
			// A name typed but not yet added is created first, through onClick, so it counts in
			// the result.
			if (newLabelField.getText().length() > 0) {
				createButton.performClick();
			}
			TreeSet<String> newPositiveLabels = collectPositive();
			TreeSet<String> newNegativeLabels = collectNegative();
			if (listener != null) {
				// Set.equals compares contents, so these TreeSets match the caller's sets whatever
				// their implementation.
				if (!positiveLabels.equals(newPositiveLabels)
						|| !negativeLabels.equals(newNegativeLabels)) {
					listener.onLabelsChanged(
							positiveLabels, newPositiveLabels,
							negativeLabels, newNegativeLabels);
				}
			}
			dismiss();
		} else if (v.getId() == Id.buttonCancel) {
			dismiss();
		}
	}

}
