package my.talnodor.view.adapter;

/**
 * State of a row in a CheckableListAdapter: checked, partly (mixed) or unchecked.
 */
public enum Status {
	/**
	 * A row with no stored status counts as NAGATIVE.
	 */
	POSITIVE, NEUTRAL, NAGATIVE
}
