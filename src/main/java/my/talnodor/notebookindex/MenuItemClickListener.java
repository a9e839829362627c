/*
 * Passes a click on a view to the activity's options-item handling for the menu item given at
 * construction, as if that item had been chosen.
 */
package my.talnodor.notebookindex;

import android.view.View;

import com.actionbarsherlock.view.MenuItem;

class MenuItemClickListener implements View.OnClickListener
{
	final NotebookIndex notebookIndex;
	MenuItemClickListener( NotebookIndex notebookIndex, MenuItem menuItem )
	{
		this.notebookIndex = notebookIndex;
		this.menuItem = menuItem;
	}
	private final MenuItem menuItem;
	@Override
	public void onClick( View v )
	{
		notebookIndex.onOptionsItemSelected( menuItem );
	}
}
