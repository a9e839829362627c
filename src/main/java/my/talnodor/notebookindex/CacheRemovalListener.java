/*
 * Calls reset on every IndexEntry that the Guava title cache drops, whether it is evicted by the
 * size limit, invalidated or replaced under its key.
 */
package my.talnodor.notebookindex;

import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;

class CacheRemovalListener implements RemovalListener<String, IndexEntry>
{
	final ShelfAdapter adapter;
	CacheRemovalListener( ShelfAdapter shelfAdapter )
	{
		this.adapter = shelfAdapter;
	}
	@Override
	public void onRemoval( RemovalNotification<String, IndexEntry> notification )
	{
		notification.getValue().reset();
	}
}
