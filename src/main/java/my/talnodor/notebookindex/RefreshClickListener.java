package my.talnodor.notebookindex;

import android.view.View;

/**
 * Forwards a refresh click to NotebookIndex.undoTrash, so the refresh control undoes the last
 * trash action.
 */
class RefreshClickListener implements View.OnClickListener
{
	final NotebookIndex notebookIndex;
	RefreshClickListener( NotebookIndex notebookIndex )
	{
		this.notebookIndex = notebookIndex;
	}
	@Override
	public void onClick( View v )
	{
		notebookIndex.undoTrash();
	}
}
