/*
 * Performs one preference write in the background. The value is queued through storePending while
 * the file is not open; otherwise it is written to SharedPreferences with the editor method that
 * matches its class and committed.
 */
package com.amazon.device.ads;

import android.content.SharedPreferences;
import android.os.AsyncTask;

class PreferenceWriteTask extends AsyncTask<Void, Void, Void> {
    final AmazonPreferences owner;
    final Class valueClass;
    final String key;
    final Object value;

    PreferenceWriteTask(AmazonPreferences owner, Class valueClass, String key, Object value) {
        this.owner = owner;
        this.valueClass = valueClass;
        this.key = key;
        this.value = value;
    }
    
    @Override
    protected Void doInBackground(Void... params) {
        // storePending checks preferences under the storage lock and returns false only once
        // preferences is set, so the edit call below has a file to use.
        if (!owner.storePending(valueClass, key, value)) {
            SharedPreferences.Editor editor = owner.preferences.edit();
            // A class outside these four puts nothing, and the editor is committed unchanged.
            if (valueClass == String.class) {
                editor.putString(key, (String) value);
            } else if (valueClass == Long.class) {
                editor.putLong(key, (Long) value);
            } else if (valueClass == Integer.class) {
                editor.putInt(key, (Integer) value);
            } else if (valueClass == Boolean.class) {
                editor.putBoolean(key, (Boolean) value);
            }
            owner.commit(editor);            
        }
        return null;
    }
}
