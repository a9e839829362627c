/*
 * Stores each tick of a multi-choice dialog in summaryChecked at the item's position, so the array
 * needs at least as many slots as the dialog has items.
 */
package my.talnodor.notebookindex;

import android.content.DialogInterface;

class FilterChoiceListener implements DialogInterface.OnMultiChoiceClickListener
{
	final NotebookIndex notebookIndex;
	FilterChoiceListener( NotebookIndex notebookIndex )
	{
		this.notebookIndex = notebookIndex;
	}
	@Override
	public void onClick( DialogInterface dialog, int which, boolean isChecked )
	{
		notebookIndex.summaryChecked[which] = isChecked;
	}
}
