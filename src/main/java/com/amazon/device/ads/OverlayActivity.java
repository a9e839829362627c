/*
 * Runs a full-screen video overlay for a host activity that forwards its lifecycle calls here;
 * attachActivity must come first, as every other method uses the stored activity. Each resume
 * builds a new layout and player from the intent extras and starts playback, pause releases the
 * player, and back releases it and finishes the activity. The player's close listener also
 * finishes the activity when the player is released.
 */
package com.amazon.device.ads;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

class OverlayActivity implements ActivityLifecycleHandler {

    Activity activity;
    private RelativeLayout layout;
    private VideoPlayer player;

    /**
     * Without dimensions in the extras the player fills and centers in the layout; otherwise it
     * takes their width and height, with y and x as top and left margins.
     */
    private void setUpPlayer(final Bundle bundle) {
        Controller.PlayerProperties playerProperties = bundle.getParcelable("player_properties");
        Controller.Dimensions playerDimensions = bundle.getParcelable("player_dimensions");
        player = new VideoPlayer(activity);
        player.setPlayData(playerProperties, bundle.getString("url"));

        LayoutParams layoutParams = null;

        if (playerDimensions == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            layoutParams = new LayoutParams(playerDimensions.width, playerDimensions.height);
            layoutParams.topMargin = playerDimensions.y;
            layoutParams.leftMargin = playerDimensions.x;
        }
        player.setPlayerLayoutParams(layoutParams);
        player.setContainer(layout);

        setPlayerCallbacks(player);
    }

    private void setPlayerCallbacks(final VideoPlayer player) {
        player.setListener(new OverlayCloseListener(this));
    }

    @Override
    public void onPause() {
        // The player is rebuilt on resume, so this one is released.
        if (player != null) {
            player.releasePlayer();
            player = null;
        }
    }

    @Override
    public void onResume() {
        Bundle bundle = activity.getIntent().getExtras();

        // The layout is created before setUpPlayer, which hands it to the player as its container.
        layout = new RelativeLayout(activity);
        android.view.ViewGroup.LayoutParams params =
                new android.view.ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(params);
        activity.setContentView(layout);

        setUpPlayer(bundle);
        player.playVideo();
    }

    @Override
    public void onDestroy() {
        // do nothing
    }

    @Override
    public void onBackPressed() {
        player.releasePlayer();
        player = null;
        activity.finish();
    }

    @Override
    public void attachActivity(final Activity activity) {
        this.activity = activity;
    }
}
