// Stand-in for the Presage 1.x ad SDK (io.presage.Presage): it has no ads to serve, so every
// request is answered with onAdNotFound().
package io.presage;

import android.content.Context;

public class Presage {
    private static final Presage instance = new Presage();
    private int requests;

    public static Presage getInstance() {
        return instance;
    }

    public void setContext(Context context) {
    }

    public void start() {
    }

    public void adToServe(String type, IADHandler handler) {
        requests++;
        handler.onAdNotFound();
    }

    /** How many ads were asked for (each answered with onAdNotFound). */
    public int getRequestCount() {
        return requests;
    }
}
