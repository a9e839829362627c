package my.talnodor.notebookindex;

import my.talnodor.view.NoteTextListener;

/**
 * This lets a click on a title in the shelf start a rename in NotebookIndex.
 */
class TitleRenameListener implements NoteTextListener
{
	final NotebookIndex activity;
	
	TitleRenameListener(NotebookIndex activity)
	{
		this.activity = activity;
	}

	@Override
	public void onText(String path) 
	{
		// A click on an item's title (its path) opens the rename dialog for it.
		activity.renameItem(path);
	}
	

	
	
}
