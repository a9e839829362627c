package my.talnodor.dialog;

import java.util.Set;

/**
 * Gets old and new positive and negative sets.
 */
public interface LabelsListener {
	/**
	 * Called when user confirm the change on labels. If nothing has changed,
	 * this method is not called.
	 */
	void onLabelsChanged(Set<String> oldPositive,
			Set<String> newPositive,
			Set<String> oldNegative,
			Set<String> newNegative);
}
