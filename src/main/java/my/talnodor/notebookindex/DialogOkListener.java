/*
 * On any dialog button click, opens the account screen through the activity's about object,
 * whatever the button or the dialog.
 */
package my.talnodor.notebookindex;

import android.content.DialogInterface;

class DialogOkListener implements DialogInterface.OnClickListener
{
	final NotebookIndex notebookIndex;
	DialogOkListener( NotebookIndex notebookIndex )
	{
		this.notebookIndex = notebookIndex;
	}
	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		notebookIndex.about.openAccountScreen();
	}

}
