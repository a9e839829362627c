package my.talnodor.notebookindex;

import my.talnodor.view.NoteTextListener;

class NoteSelectListener implements NoteTextListener
{
	final NotebookIndex activity;
	
	NoteSelectListener(NotebookIndex activity)
	{
		this.activity = activity;
	}

	@Override
	public void onText(String text) 
	{
		// The text entered becomes the item's new name.
		activity.renameItem(text);
	}
	

	
	
}
