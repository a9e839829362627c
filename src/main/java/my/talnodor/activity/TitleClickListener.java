package my.talnodor.activity;

import android.view.View;

/**
 * Forwards clicks on the custom action bar title to onTitleClicked, which subclasses can override.
 */
class TitleClickListener implements View.OnClickListener {
    final TalnodorBaseActivity activity;

    TitleClickListener(TalnodorBaseActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        activity.onTitleClicked(v);
    }
}
