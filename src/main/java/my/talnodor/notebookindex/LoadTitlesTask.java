/*
 * Rebuilds the shelf adapter's title list on a background thread. Notebook files are listed as
 * paths and joined with the index's file names for the adapter's sort order and filter. If the
 * result equals the current list, the task cancels itself and only re-inserts the given titles so
 * their views are rebuilt. Otherwise it refills the adapter and drops checked titles that are
 * gone. The progress bar is shown before the work and hidden on either outcome.
 */
package my.talnodor.notebookindex;

import android.os.AsyncTask;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import my.talnodor.common.ArrayUtils;
import my.talnodor.common.io.FileUtils;

class LoadTitlesTask extends AsyncTask<Void, Void, Collection<String>>
{
	final ShelfAdapter adapter;
	private String[] titles;
	LoadTitlesTask( ShelfAdapter shelfAdapter, String... titles )
	{
		this.adapter = shelfAdapter;
		this.titles = titles;
	}
	private void setLoadingVisibility( int visibility )
	{
		if ( adapter.progressBar != null )
			adapter.progressBar.setVisibility( visibility );
	}

	/**
	 * Compares the length first and then each position with equals, so the same titles in another
	 * order count as a change.
	 */
	private boolean matchesAdapter( String[] destinationTitles )
	{
		if ( destinationTitles.length != adapter.getCount() )
			return false;
		for ( int position = 0; position < adapter.getCount(); position++ )
			if ( !( (String) adapter.getItem( position ) ).equals( destinationTitles[position] ) )
				return false;
		return true;
	}
	protected Collection<String> loadTitles( Void... params )
	{
		File[] notebooks = adapter.bookSource.listNotebooks();
		String[] paths = FileUtils.toPaths( notebooks );
		String[] indexTitles = adapter.titleStore.queryFileNames( adapter.sortOrder, adapter.filterSource );
		String[] concat = ArrayUtils.concat( paths, indexTitles );
		// cancel does not stop this method: the given titles are still invalidated, and
		// onCancelled then runs in place of onPostExecute.
		if ( matchesAdapter( concat ) )
			cancel( true );
		for ( String title : titles )
			adapter.titleCache.invalidate( title );
		return Arrays.asList( concat );
	}
	protected void restoreAfterCancel( Collection<String> collection )
	{
		// Change notices are held back while titles move, so the list redraws once at
		// notifyDataSetChanged; with no titles the adapter is left alone.
		if ( titles.length > 0 )
			adapter.setNotifyOnChange( false );
		// re-insert each given title at its old position so that its view is rebuilt
		for ( String noteTitleToMove : titles )
		{
			int oldPosition = adapter.getPosition( noteTitleToMove );
			if ( oldPosition >= 0 )
			{
				// removeTitle also unchecks the title, so a moved title comes back unchecked.
				adapter.removeTitle( noteTitleToMove );
				adapter.insert( noteTitleToMove, oldPosition );
			}
		}
		if ( titles.length > 0 )
			adapter.notifyDataSetChanged();
		setLoadingVisibility( View.GONE );
	}

	protected void applyTitles( Collection<String> collection )
	{
		if ( isCancelled() )
			restoreAfterCancel( new ArrayList<String>() );
		else
		{
			adapter.setNotifyOnChange( false );
			adapter.clear();
			adapter.addAll( collection );
			adapter.notifyDataSetChanged();
			int checkedSize = adapter.checkedTitles.size();
			// Keeps only checked titles that are still listed; the listener is called only if the
			// set shrank, for example 3 checked with one gone gives 2.
			adapter.checkedTitles.retainAll( collection );
			if ( checkedSize != adapter.checkedTitles.size() && adapter.selectionListener != null )
				adapter.selectionListener.onSelectionChanged( adapter.checkedTitles );
			setLoadingVisibility( View.GONE );
		}
	}

	@Override
	protected Collection<String> doInBackground( Void... params )
	{
		return loadTitles( params );
	}
	@Override
	protected void onCancelled( Collection<String> result )
	{
		restoreAfterCancel( result );
	}

	@Override
	protected void onPostExecute( Collection<String> result )
	{
		applyTitles( result );
	}
	@Override
	protected void onPreExecute()
	{
		setLoadingVisibility( View.VISIBLE );
	}
}
