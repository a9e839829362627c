// Stand-in for the Flurry analytics SDK (com.flurry.android.FlurryAgent, old onStartSession form):
// keeps the open sessions in memory and sends nothing.
package com.flurry.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class FlurryAgent {
    private static final Map<Context, String> sessions = new HashMap<Context, String>();

    public static synchronized void onStartSession(Context context, String apiKey) {
        sessions.put(context, apiKey);
    }

    public static synchronized void onEndSession(Context context) {
        sessions.remove(context);
    }

    /** The API key of the session open for this context, or null. */
    public static synchronized String getSession(Context context) {
        return sessions.get(context);
    }
}
