/*
 * Receives search criteria; SearchDialog passes null for each one whose checkbox is unchecked.
 */
package my.talnodor.dialog;

import java.util.Date;

public interface SearchListener {
	void onSearch(String keyword, Date from, Date to);
}
