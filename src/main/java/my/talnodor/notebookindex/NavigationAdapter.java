/*
 * Feeds the action bar's list navigation. Entry 0 stands for every note, entry 1 for notes without
 * a label, and each later entry for one label from allLabels. Choosing an entry sets the label on
 * the shared search filter and passes the filter to the note adapter, which reloads. The closed
 * header shows the chosen entry with a location line, and the drop-down rows mark label entries
 * with an icon and put a separator on entry 1.
 */
package my.talnodor.notebookindex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;

import my.talnodor.Id;
import my.talnodor.LayoutIds;
import my.talnodor.StringResIds;

class NavigationAdapter extends ArrayAdapter<String> implements SpinnerAdapter, ActionBar.OnNavigationListener
{
	final NotebookIndex notebookIndex;
	private LayoutInflater inflater;

	public NavigationAdapter( NotebookIndex notebookIndex, Context context )
	{
		// Resource id 0 is passed because both kinds of row are inflated here, not by
		// ArrayAdapter.
		super( context, 0 );
		this.notebookIndex = notebookIndex;
		inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		// The list is filled only here, so it holds the labels that allLabels returned at
		// construction.
		populate();
	}

	private void populate()
	{
		add( notebookIndex.getString( StringResIds.labelAll ) );
		add( notebookIndex.getString( StringResIds.allWithoutLabel ) );
		for ( String label : notebookIndex.allLabels() )
			add( label );
	}

	@Override
	public View getDropDownView( int position, View convertView, ViewGroup parent )
	{
		if ( convertView == null )
			convertView = inflater.inflate( LayoutIds.drop_down_item, parent, false );
		TextView label = (TextView) convertView.findViewById( Id.text );
		View separator = convertView.findViewById( Id.separator );
		View icon = convertView.findViewById( Id.icon );
		label.setText( getItem( position ) );
		// Only positions above 1 are real labels; the two fixed entries get an icon that is
		// INVISIBLE, which keeps its space so the text stays aligned.
		icon.setVisibility( position > 1 ? View.VISIBLE : View.INVISIBLE );
		separator.setVisibility( position == 1 ? View.VISIBLE : View.INVISIBLE );
		return convertView;
	}

	@Override
	public long getItemId( int position )
	{
		// Ids equal positions, so id 2 is the first label entry.
		return position;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		if ( convertView == null )
			convertView = inflater.inflate( LayoutIds.drop_down_navigation, parent, false );
		String item = getItem( position );
		TextView label = (TextView) convertView.findViewById( Id.navigationLabel );
		TextView location = (TextView) convertView.findViewById( Id.navigationLocation );
		label.setText( item );
		// The location line is filled from getLocationText on every header rebind.
		location.setText( notebookIndex.getLocationText() );
		convertView.findViewById( Id.icon ).setVisibility( position > 1 ? View.VISIBLE : View.INVISIBLE );
		return convertView;
	}

	@Override
	public boolean onNavigationItemSelected( int itemPosition, long itemId )
	{
		String item = getItem( itemPosition );
		// Position 0 clears the label, so the filter no longer limits notes by label.
		if ( itemPosition == 0 )
			notebookIndex.searchFilter.setLabel( null );
		// "\n" selects the notes without a label
		else if ( itemPosition == 1 )
			notebookIndex.searchFilter.setLabel( "\n" );
		else
			notebookIndex.searchFilter.setLabel( item );
		notebookIndex.noteAdapter.setFilterSource( notebookIndex.searchFilter );
		return true;
	}

}
