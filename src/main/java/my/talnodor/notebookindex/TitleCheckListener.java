/*
 * Keeps the adapter's checked set in step with a row's checkbox, keyed by the row's title tag, and
 * tells the selection listener only when the set actually changes.
 */
package my.talnodor.notebookindex;

import my.talnodor.view.StringToggleListener;

class TitleCheckListener implements StringToggleListener
{
	final ShelfAdapter adapter;
	TitleCheckListener( ShelfAdapter shelfAdapter )
	{
		this.adapter = shelfAdapter;
	}
	@Override
	public void onToggle( String tag, boolean isChecked )
	{
		if ( isChecked != adapter.checkedTitles.contains( tag ) )
		{
			if ( isChecked )
				adapter.checkedTitles.add( tag );
			else
				adapter.checkedTitles.remove( tag );
			if ( adapter.selectionListener != null )
				adapter.selectionListener.onSelectionChanged( adapter.checkedTitles );
		}
	}
}
