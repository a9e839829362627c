/*
 * Wraps one SharedPreferences file behind a singleton so callers can read and write before the
 * file is open. Each write runs as a background task. Until loadPending opens the file, writes are
 * kept in pendingValues and reads are answered from there. loadPending then copies the queued
 * values into the file, drops the queue and releases awaitLoaded. storageLock guards preferences
 * and pendingValues. Listeners added before notifyListeners are called by it; listeners added
 * later are posted to the main thread.
 */
package com.amazon.device.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Asynchronous interface to SharedPreferences.
 * Values written before the preferences are opened are kept pending and
 * written out once they are loaded.
 */
class AmazonPreferences {
	/**
	 * Null until openPreferences; once it is set, reads and writes go straight to the file instead
	 * of the queue.
	 */
	SharedPreferences preferences;
	
	/**
	 * A later write to the same key replaces the earlier one; loadPending sets this to null.
	 */
	private HashMap<String, ClassObjectPair> pendingValues;
	
	private final ArrayList<PreferencesReadyListener> listeners = new ArrayList<PreferencesReadyListener>();
	
	/**
	 * Read and set only under listenerLock, so each listener is either in the list when
	 * notifyListeners loops or is posted afterwards, never lost between the two.
	 */
	final AtomicBoolean initialized = new AtomicBoolean(false);

	private final ReentrantLock listenerLock = new ReentrantLock();
	private ReentrantLock storageLock = new ReentrantLock();
	
	/**
	 * Count of one, released at the end of loadPending.
	 */
	final CountDownLatch loadedLatch = new CountDownLatch(1);
	
	private static AmazonPreferences instance = new AmazonPreferences();
	
	protected AmazonPreferences() {
		pendingValues = new HashMap<String, ClassObjectPair>();
	}
	
	public static AmazonPreferences getInstance() {
		return instance;
	}
	
	/**
	 * The boxed value's class is kept with it so the task can pick the matching editor method.
	 */
	private void writeAsync(Class<?> type, String key, Object value) {
		PreferenceWriteTask task = new PreferenceWriteTask(this, type, key, value);
		MiscUtils.executeTask(task);
	}
	
	// Queues the value while the preferences are not open yet; returns whether it was queued
	final boolean storePending(Class<?> type, String key, Object value) {
		boolean isPending = false;
		storageLock.lock();
		// With the file open, the caller must write directly, so false is returned.
		if (preferences != null) {
			storageLock.unlock();
			return false;
		}
		
		if (pendingValues != null) {
			pendingValues.put(key, new ClassObjectPair(this, type, value));
			isPending = true;
		}
		storageLock.unlock();
		return isPending;
	}
	
	public int getInt(String key, int defaultValue) {
		int retValue = defaultValue;
		// Locked so that loadPending cannot clear pendingValues between the check and the read.
		storageLock.lock();
		try {
			if (preferences == null) {
				ClassObjectPair val = pendingValues.get(key);
				if (val != null) {
					// The cast assumes the queued value under this key was written with the
					// matching put method.
					retValue = (Integer) val.value;
				}
			} else {
				retValue = preferences.getInt(key, defaultValue);
			}
		} finally {
			storageLock.unlock();
		}
		
		return retValue;
	}
	
	public long getLong(String key, long defaultValue) {
    long retValue = defaultValue;
    // Locked so that loadPending cannot clear pendingValues between the check and the read.
    storageLock.lock();
    try {
      if (preferences == null) {
        ClassObjectPair val = pendingValues.get(key);
        if (val != null) {
          retValue = (Long) val.value;
        }
      } else {
        retValue = preferences.getLong(key, defaultValue);
      }
    } finally {
      storageLock.unlock();
    }
    
    return retValue;
	}
	
	public String getString(String key, String defaultValue) {
	  String retValue = defaultValue;
    // Locked so that loadPending cannot clear pendingValues between the check and the read.
    storageLock.lock();
    try {
      if (preferences == null) {
        ClassObjectPair val = pendingValues.get(key);
        if (val != null) {
          retValue = (String) val.value;
        }
      } else {
        retValue = preferences.getString(key, defaultValue);
      }
    } finally {
      storageLock.unlock();
    }
          
          return retValue;
	}
	
	/**
	 * A null context starts no load task, so values stay queued and the latch is not released.
	 */
	public void init(Context context) {
		if (context != null) {
			PreferencesLoadTask task = new PreferencesLoadTask(this, context);
			MiscUtils.executeTask(task);
		}
	}
	
	protected void commit(SharedPreferences.Editor editor) {
		// From Gingerbread on, the editor goes to CompatUtils.applyEditor; older versions call
		// commit, which writes synchronously.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			CompatUtils.applyEditor(editor);
		} else {
			editor.commit();
		}
	}
	
	public void addListener(PreferencesReadyListener listener) {
		listenerLock.lock();
		// Late listeners run on the main thread; early ones run on the thread that calls
		// notifyListeners.
		if (initialized.get()) {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new NotifyRunnable(this, listener));
		} else {
			listeners.add(listener);	
		}
		
		listenerLock.unlock();
	}
	
	public boolean getBoolean(String key, boolean defaultValue) {
		boolean retValue = defaultValue;
		// Locked so that loadPending cannot clear pendingValues between the check and the read.
		storageLock.lock();
		try {
			if (preferences == null) {
				ClassObjectPair val = pendingValues.get(key);
				if (val != null) {
					retValue = (Boolean) val.value;
				}
			} else {
				retValue = preferences.getBoolean(key, defaultValue);
			}
		} finally {
			storageLock.unlock();
		}
		return retValue;
	}

	public void awaitLoaded() {
		try {
			// An interrupt returns early, so after this call the preferences may still be
			// unopened.
			loadedLatch.await();
		} catch (InterruptedException e) {
			// Ignore, and exit the function immediately.
		}
	}

	protected void loadPending(Context context) {
    storageLock.lock();
    // On a second call the copy is skipped, but the latch is still released and Configuration is
    // still told.
    if (preferences == null) {
      openPreferences(context);

      // Opening the file and detaching the queue under one lock means a concurrent write is either
      // queued before the copy or sees preferences and writes directly. Example:
      // putString("amzn-ad-id", "x") before the load is queued, getString returns "x", and here it
      // is put into the editor and committed.
      HashMap<String, ClassObjectPair> tempPending = pendingValues;
      pendingValues = null;
      SharedPreferences.Editor editor = preferences.edit();
      for (Map.Entry<String, ClassObjectPair> entry : tempPending.entrySet()) {
        ClassObjectPair pair = entry.getValue();
        if (pair.type == String.class) {
          editor.putString(entry.getKey(), (String) pair.value);
        } else if (pair.type == Long.class) {
          editor.putLong(entry.getKey(), (Long) pair.value);
        } else if (pair.type == Integer.class) {
          editor.putInt(entry.getKey(), (Integer) pair.value);
        } else if (pair.type == Boolean.class) {
          editor.putBoolean(entry.getKey(), (Boolean) pair.value);
        }
      }
      commit(editor);
    }
    storageLock.unlock();
    // Released after the unlock, so threads woken by awaitLoaded find preferences already open.
    loadedLatch.countDown();

	  DefaultAdServices.getInstance().getMetrics().getContext();
	  Configuration.getInstance().onPreferencesLoaded();
	}

	public void putInt(String key, int value) {
		writeAsync(Integer.class, key, value);
	}
	
	public void putLong(String key, long value) {
        writeAsync(Long.class, key, value);
	}
	
	public void putString(String key, String value) {
        writeAsync(String.class, key, value);
	}

	protected void notifyListeners() {
		listenerLock.lock();
		try {
			// Set before the loop, so addListener calls that wait on the lock during notification
			// post their listener instead of adding it after the loop has run.
			initialized.set(true);
			
			for (PreferencesReadyListener listener : listeners) {
				// Listeners run while listenerLock is held and stay in the list afterwards.
				listener.onReady();
			}
		} finally {
			listenerLock.unlock();
		}
	}
	
	protected void openPreferences(Context context) {
		// MODE_PRIVATE limits the file to this app.
		preferences = context.getSharedPreferences("AmazonMobileAds", Context.MODE_PRIVATE); 
	}
}
