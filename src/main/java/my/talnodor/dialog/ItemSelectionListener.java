package my.talnodor.dialog;

/**
 * Callback from a selector when the user picks an item.
 */
public interface ItemSelectionListener {
	/**
	 * Called by selector when user selects an item.
	 * @param item Item on which user has clicked.
	 * @param index Index of the clicked item.
	 */
	boolean onItemSelected(Object item, int index);
}
