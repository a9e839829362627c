/*
 * A dialog button listener whose onClick does nothing, so a click has only the effect the dialog
 * itself applies.
 */
package my.talnodor.notebookindex;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener
{
	final NotebookIndex notebookIndex;
	DialogCancelListener( NotebookIndex notebookIndex )
	{
		this.notebookIndex = notebookIndex;
	}
	@Override
	public void onClick( DialogInterface dialog, int which )
	{
	}

}
