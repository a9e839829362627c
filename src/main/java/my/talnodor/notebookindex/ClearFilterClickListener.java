/*
 * Clears the text and date range of the shared search filter but keeps its label, then hands the
 * filter to the note adapter, which reloads, and refreshes the search message.
 */
package my.talnodor.notebookindex;

import android.view.View;

class ClearFilterClickListener implements View.OnClickListener
{
	final NotebookIndex notebookIndex;
	ClearFilterClickListener( NotebookIndex notebookIndex )
	{
		this.notebookIndex = notebookIndex;
	}
	@Override
	public void onClick( View v )
	{
		notebookIndex.searchFilter.setText( null );
		notebookIndex.searchFilter.setStartDate( null );
		notebookIndex.searchFilter.setEndDate( null );
		notebookIndex.noteAdapter.setFilterSource( notebookIndex.searchFilter );
		notebookIndex.updateSearchMessage();
	}
}
