/*
 * Saves the first three dialog ticks as the title, label and time display flags, in that order,
 * then redraws the note list so its previews follow them.
 */
package my.talnodor.notebookindex;

import android.content.DialogInterface;

class SaveFilterListener implements DialogInterface.OnClickListener
{
	final NotebookIndex notebookIndex;
	SaveFilterListener( NotebookIndex notebookIndex )
	{
		this.notebookIndex = notebookIndex;
	}
	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		FilterPreferences.getInstance().update( notebookIndex.editor, notebookIndex.summaryChecked[0], notebookIndex.summaryChecked[1], notebookIndex.summaryChecked[2] );
		notebookIndex.noteAdapter.notifyDataSetChanged();
	}
}
