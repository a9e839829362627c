/*
 * Cancels the activity's whiteboard whenever a context menu is being built for the view, and adds
 * no menu items itself.
 */
package my.talnodor;

import android.view.ContextMenu;
import android.view.View;

class ContextMenuListener implements View.OnCreateContextMenuListener {
    final Talnodor activity;

    ContextMenuListener(Talnodor talnodor) {
        this.activity = talnodor;
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        this.activity.whiteboard.cancel();
    }
}
