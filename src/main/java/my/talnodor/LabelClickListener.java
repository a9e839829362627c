/*
 * Opens the activity's labels dialog on any click, whatever view was clicked.
 */
package my.talnodor;

import android.view.View;

class LabelClickListener implements View.OnClickListener {
    final Talnodor activity;

    LabelClickListener(Talnodor talnodor) {
        this.activity = talnodor;
    }

    @Override
    public void onClick(View view) {
        this.activity.showLabelsDialog();
    }
}
