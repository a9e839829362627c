/*
 * Backs the notebook grid with a list of title strings, a set of checked titles and a Guava cache
 * of IndexEntry objects. LoadTitlesTask reads the notebook list, note index, sort order and filter
 * held here, so new values show only after the next reload. getImageLoader builds an ItemManager
 * over an IndexItemLoader that shares the title cache. Each change to the checked set made here is
 * reported to the selection listener, if one is set.
 */
package my.talnodor.notebookindex;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

import my.talnodor.LayoutIds;
import my.talnodor.paper.NotebookList;
import my.talnodor.view.IndexItemView;
import my.talnodor.view.NoteTextListener;
import my.talnodor.view.StringToggleListener;

public class ShelfAdapter extends ArrayAdapter
{
	final Cache<String, IndexEntry> titleCache;

	public void setSortOrder( int sortOrder )
	{
		this.sortOrder = sortOrder;
	}

	int sortOrder;
	ProgressBar progressBar;
	NotebookList bookSource;
	SearchCriteria filterSource;
	NoteIndex titleStore;
	private LayoutInflater inflater;
	SelectionListener selectionListener;
	HashSet<String> checkedTitles = new HashSet<String>();
	private StringToggleListener checkedChangeListener = new TitleCheckListener( this );
	private NoteTextListener titleClickListener;
	org.lucasr.smoothie.ItemManager imageLoader;

	public ShelfAdapter( Context context, GridView gridView, NotebookList notebookList, int sortOrder, SearchCriteria searcher )
	{
		super( context, 0 );
		this.filterSource = searcher;
		this.sortOrder = sortOrder;
		this.bookSource = notebookList;
		titleStore = NoteIndex.getInstance( getContext().getApplicationContext() );
		inflater = LayoutInflater.from( getContext() );
		CacheRemovalListener cacheRemovalListener = new CacheRemovalListener( this );
		// Holds at most 50 entries, and each dropped entry is reset through CacheRemovalListener.
		titleCache = CacheBuilder.newBuilder().maximumSize( 50L ).removalListener( cacheRemovalListener ).build();
	}

	/**
	 * Returns the live set, so callers that change it bypass the selection listener.
	 */
	public HashSet<String> getCheckedTitles()
	{
		return checkedTitles;
	}

	public void setProgressBar( ProgressBar progressBar )
	{
		this.progressBar = progressBar;
	}

	public void removeTitle( String noteTitle )
	{
		// Uses super.remove because the remove override below forwards here and would recurse.
		super.remove( noteTitle );
		titleCache.invalidate( noteTitle );
		if ( checkedTitles.remove( noteTitle ) && selectionListener != null )
			selectionListener.onSelectionChanged( checkedTitles );
	}

	public void replaceTitle( String oldNoteTitle, String newNoteTitle )
	{
		// The new title takes over the old one's checked state. The reload then invalidates the
		// old title's cache entry, and the listener is not told.
		if ( checkedTitles.remove( oldNoteTitle ) )
			checkedTitles.add( newNoteTitle );
		reload( oldNoteTitle );
	}

	public void removeIfMissing( String noteTitle, String[] tags )
	{
		String queryLabel = filterSource.getLabel();
		// binarySearch needs tags sorted. A negative result means the filter's label is absent, so
		// a note that lost the filtered label leaves the list; with no label filter nothing is
		// removed.
		if ( queryLabel != null && Arrays.binarySearch( tags, queryLabel ) < 0 )
			removeTitle( noteTitle );
	}

	public void setFilterSource( SearchCriteria filterSource, String... titlesToRemove )
	{
		this.filterSource = filterSource;
		reload( titlesToRemove );
	}

	public void setSelectionListener( SelectionListener selectionListener )
	{
		this.selectionListener = selectionListener;
	}

	public void setTitleClickListener( NoteTextListener noteTextListener )
	{
		this.titleClickListener = noteTextListener;
	}

	public void reload( String... titlesToRemove )
	{
		// Each call starts a new task with the titles to refresh, and no earlier task is cancelled
		// here.
		new LoadTitlesTask( this, titlesToRemove ).execute();
	}

	@TargetApi( Build.VERSION_CODES.HONEYCOMB )
	@Override
	public void addAll( Collection items )
	{
		// ArrayAdapter.addAll exists only from API 11, so older versions add the titles one by
		// one.
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
			super.addAll( items );
		else
		{
			for ( String title : (Collection<String>) items )
				super.add( title );
		}
	}

	@Override
	public boolean areAllItemsEnabled()
	{
		return true;
	}

	@Override
	public boolean isEnabled( int position )
	{
		return true;
	}

	@Override
	public void remove( Object object )
	{
		// Sending every removal through removeTitle keeps the cache and checked set in step with
		// the list.
		removeTitle( (String) object );
	}

	public void clearChecked()
	{
		checkedTitles.clear();
		if ( selectionListener != null )
			selectionListener.onSelectionChanged( checkedTitles );
		notifyDataSetChanged();
	}

	public void changeSortOrder( int sortOrder )
	{
		setSortOrder( sortOrder );
		reload();
	}

	public void checkAll()
	{
		for ( int position = 0; position < getCount(); position++ )
			checkedTitles.add( (String) getItem( position ) );
		if ( selectionListener != null )
			selectionListener.onSelectionChanged( checkedTitles );
		notifyDataSetChanged();
	}

	public org.lucasr.smoothie.ItemManager getImageLoader()
	{
		if ( imageLoader == null )
		{
			IndexItemLoader asyncLoader = new IndexItemLoader( getContext(), titleCache );
			org.lucasr.smoothie.ItemManager.Builder builder = new org.lucasr.smoothie.ItemManager.Builder( asyncLoader );
			// Preloads up to 10 items ahead on a single worker thread.
			builder.setPreloadItemsEnabled( true ).setPreloadItemsCount( 10 );
			builder.setThreadPoolSize( 1 );
			imageLoader = builder.build();
		}
		return imageLoader;
	}

	@Override
	public View getView( int position, View reuseView, ViewGroup parent )
	{
		IndexItemView indexItemView;
		if ( reuseView == null )
		{
			indexItemView = (IndexItemView) inflater.inflate( LayoutIds.index_item_in_shelf, parent, false );
			indexItemView.setOnCheckedChangeListener( checkedChangeListener );
			indexItemView.setOnTitleClickListener( titleClickListener );
		}
		else
		{
			indexItemView = (IndexItemView) reuseView;
			// A recycled view may still show another title, so it is put back in its loading state
			// first.
			indexItemView.showLoading();
		}
		// The checked state is set again on every bind because views are reused across positions.
		indexItemView.setChecked( checkedTitles.contains( getItem( position ) ) );
		return indexItemView;
	}
}
