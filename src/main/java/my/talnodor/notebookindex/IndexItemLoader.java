package my.talnodor.notebookindex;

import android.content.Context;
import android.view.View;
import android.widget.Adapter;

import org.lucasr.smoothie.SimpleItemLoader;

import my.talnodor.newnote.NoteLoadError;
import my.talnodor.newnote.Note2;
import my.talnodor.view.IndexItemView;

public class IndexItemLoader extends SimpleItemLoader
{

	private final Context context;

	/**
	 * Entries are cached by path so a row can be shown again without loading it twice.
	 */
	private final com.google.common.cache.Cache<String, IndexEntry> cache;

	public IndexItemLoader(Context context, com.google.common.cache.Cache<String, IndexEntry> cache)
	{
		this.context = context;
		this.cache = cache;
	}

	// returns the cached entry for the item, if any
	@Override
	public Object loadItemFromMemory(Object item)
	{
		return getCached((String) item);
	}

	public String getAdapterItem(Adapter adapter, int position)
	{
		return (String) adapter.getItem(position);
	}

	/**
	 * Returns null if the note fails to load; nothing is cached in that case.
	 */
	public IndexEntry load(String item)
	{
		
		IndexEntry entry = null;
		try
		{
			entry = new IndexEntry();
			entry.load(context, item);
			
			if(entry.getState() == IndexEntry.STATE_FILE)
			{
				Note2 note = entry.getNote();
				// Called once here, while loading, so the text is ready before the view is
				// bound.
				note.getAllText();
			}
			cache.put(item, entry);
		}
		catch(NoteLoadError e)
		{
			entry = null;
		}
		
		
	
		
		return entry;
	}

	// shows the loaded entry in the item view
	@Override
	public void displayItem(View view, Object entry, boolean immediate)
	{
		bindView(view, (IndexEntry) entry, immediate);
	}

	public void bindView(View view, final IndexEntry entry, boolean immediate)
	{
		IndexItemView itemView = (IndexItemView) view;
		itemView.setData(entry);
	}

	// the item to load for an adapter position
	@Override
	public Object getItemParams(Adapter adapter, int position)
	{
		return getAdapterItem(adapter, position);
	}

	// loads the entry for the item
	@Override
	public Object loadItem(Object item)
	{
		return load((String) item);
	}
	
	public IndexEntry getCached(String item)
	{
		return cache.getIfPresent(item);	
	}

}
