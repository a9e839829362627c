/*
 * Flips the toggle by passing the inverse of the clicked view's selected state to the activity,
 * and calls showActionBar(false) when the toggle becomes selected.
 */
package my.talnodor;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final Talnodor activity;

    ToggleClickListener(Talnodor talnodor) {
        this.activity = talnodor;
    }

    @Override
    public void onClick(View view) {
        boolean selected = !view.isSelected();
        this.activity.setToggleSelected(selected);
        if (selected) {
            this.activity.showActionBar(false);
        }
    }
}
