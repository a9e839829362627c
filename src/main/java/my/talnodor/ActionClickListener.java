package my.talnodor;

import android.view.View;

/**
 * Opens the labels dialog on click.
 */
class ActionClickListener implements View.OnClickListener {
    final Talnodor activity;

    ActionClickListener(Talnodor talnodor) {
        this.activity = talnodor;
    }

    @Override
    public void onClick(View view) {
        this.activity.showLabelsDialog();
    }
}
