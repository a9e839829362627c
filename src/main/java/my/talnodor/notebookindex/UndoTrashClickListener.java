package my.talnodor.notebookindex;

import android.view.View;

/**
 * Forwards a click on the trash message's undo link to NotebookIndex.undoTrash.
 */
class UndoTrashClickListener implements View.OnClickListener
{
	/**
	 * Undo acts on this activity's trashed list, so each screen restores only its own items.
	 */
	final NotebookIndex notebookIndex;
	UndoTrashClickListener( NotebookIndex notebookIndex )
	{
		this.notebookIndex = notebookIndex;
	}
	@Override
	public void onClick( View v )
	{
		notebookIndex.undoTrash();
	}
}
