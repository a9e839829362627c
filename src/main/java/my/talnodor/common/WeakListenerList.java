package my.talnodor.common;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A small helper class for managing weak listeners that should be notified 
 * when some state that they depend on has changed.
 */
public class WeakListenerList {
	/**
	 * Each entry holds only a weak reference, so a listener added here can still be garbage
	 * collected; a collected entry stays in the list until the next notifyListeners call prunes
	 * it.
	 */
	private List<WeakReference<MemoryReleaser>> listeners = new LinkedList<WeakReference<MemoryReleaser>>();
	
	/** Adds a new listener */
	public void addListener(MemoryReleaser listener) {
		synchronized(listeners) {
			listeners.add(new WeakReference<MemoryReleaser>(listener));
		}
	}
	
	/**
	 * Notifies listeners that something has changed. Every live listener is notified,
	 * and the call returns true if any of them respond with a value of 'true'.
	 * 
	 * @param source the result of this is that the given listener won't be notified,
	 * (if it's present, null is OK)
	 * @return true if any of the notified listeners responded positively
	 */
	public boolean notifyListeners(Object source) {
		// Iteration, removal and adding all lock on the same list, so pruning never overlaps a
		// concurrent addListener.
		synchronized(listeners) {
			// go through the list of listeners
			// pruning any dead refs
			Iterator<WeakReference<MemoryReleaser>> i = listeners.iterator();
			boolean positive = false;
			while(i.hasNext()) {
				// A cleared reference returns null here and is removed through the iterator, the
				// only removal that is allowed while iterating.
				MemoryReleaser listener = i.next().get();
				if (listener == null) {
					i.remove();
				} else if (listener != source) {
					if (listener.releaseMemory()) positive = true;
				}
			}
			return positive;
		}
	}
}
