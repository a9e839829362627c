/*
 * Base activity for the app's screens, built on ActionBarSherlock. onCreate checks storage, starts
 * Presage and the license record, starts the index sync service and the upgrade prompt for a
 * task-root activity, and installs a clickable custom title. Receiver registration pairs onResume
 * with onPause, and Flurry sessions pair onStart with onStop, around empty hooks that subclasses
 * override. Tip animations are queued by key and shown only while the window has focus, and each
 * key is flushed at most once per instance.
 */
package my.talnodor.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.flurry.android.FlurryAgent;
import com.google.ads.h;
import com.bravonix.marketing.About;
import com.bravonix.marketing.upgrade.UpgradePromptHolder;

import io.presage.Presage;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import my.talnodor.Id;
import my.talnodor.LayoutIds;
import my.talnodor.StringResIds;
import my.talnodor.appwidget.TalnodorAppWidgetProvider;
import my.talnodor.common.MarketingUtils;
import my.talnodor.dialog.Tips;
import my.talnodor.notebookindex.NoteIndex;
import my.talnodor.service.FileIndexSyncService;
import my.talnodor.paper.Storage;

@SuppressLint("UseSparseArrays")
public class TalnodorBaseActivity extends SherlockActivity  {
    h interstitialAd;

    private TextView titleView;

    protected NoteIndex notebookIndex;

    /**
     * Tips waiting for window focus; a later request with the same key replaces the queued
     * placement.
     */
    Map<Integer, TipPlacement> pendingAnimations=new HashMap<Integer, TipPlacement>();
    /**
     * Keys already flushed; requests for them are no longer queued.
     */
    Set<Integer> shownIds=new HashSet<Integer>();

    /**
     * When true, the next onPause sends one forced widget update and clears the flag.
     */
    protected boolean widgetRefreshNeeded=false;

    private IntentFilter syncFilter=new IntentFilter();
    private BroadcastReceiver syncReceiver;

    private boolean shouldShowAds() {
	    return true;
    }

    private void showInterstitial() {
	    Log.i("PRESAGE", "adding presage");
        Presage.getInstance().adToServe("interstitial", new PresageListener(this));
    }

    /**
     * The receiver is built once, so the same instance is registered in onResume and unregistered
     * in onPause, as unregisterReceiver requires.
     */
    public TalnodorBaseActivity() {
        syncFilter.addAction("my.talnodor.service.FileIndexSyncService.change_detected");
        syncFilter.addAction("my.talnodor.service.FileIndexSyncService.updated");
        syncReceiver=new FileSyncReceiver(this);
    }

    private void startSyncService() {
        Intent serviceIntent=new Intent(this, FileIndexSyncService.class);
        startService(serviceIntent);
    }

    private String flurryApiKey() {
        // The edition is lowercased with Locale.US, so "Pro" or "PRO" picks the pro key and any
        // other edition picks the free one.
        String edition=getString(StringResIds.edition).toLowerCase(Locale.US);
        if (edition.equals("pro"))
            return "FLURRY_PRO_API_KEY";
        else
            return "FLURRY_FREE_API_KEY";
    }

    protected void onStartWork() {
        // do nothing
    }

    protected void onSyncProgress(int progress) {
        // do nothing;
    }

    private void refreshWidget() {
        if (widgetRefreshNeeded) {
            TalnodorAppWidgetProvider.sendForceUpdate(this);
            widgetRefreshNeeded=false;
        }
    }

    public void queueAnimationById(int key, int viewId, int resId,
            int... insets) {
        View v=findViewById(viewId);
        queueAnimation(key, v, resId, insets);
    }

    public void queueAnimation(int key, View v, int resId,
            int... insets) {
        TipPlacement placement = new TipPlacement(key, v, resId, insets);
        requestAnimation(placement);
    }

    public void requestAnimation(TipPlacement placement) {
        if (!shownIds.contains(placement.key)) {
            pendingAnimations.put(placement.key, placement);
        }
        if (hasWindowFocus()) {
            flushPendingAnimations();
        }
    }

    private void flushPendingAnimations() {
        // Keys are recorded as shown before running, whether or not the tip ends up displayed.
        shownIds.addAll(pendingAnimations.keySet());
        for (TipPlacement placement : pendingAnimations.values()) {
            // skip tips that have been dismissed
            if (!Tips.isTipDismissed(placement.key,
                    this))
                runAnimation(placement);
        }
        // The map is cleared after the loop, since changing it while iterating values() would
        // throw ConcurrentModificationException.
        pendingAnimations.clear();
    }

    public void runAnimation(TipPlacement placement) {
        View root=placement.view;

        // view not laid out yet
        if (root.getWidth()==0)
            return;

        int key=placement.key;
        int resId=placement.drawableRes;
        int[] insets=placement.insets;
        int offsetX=placement.offsetX;
        int offsetY=placement.offsetY;

        Rect bounds=new Rect();
        MarketingUtils.getScreenBounds(root, bounds);
        // Insets apply only when exactly two values are given (horizontal, vertical); any other
        // count leaves bounds unchanged and passes null bounds to showTip.
        if (insets.length==2)
            bounds.inset(insets[0], insets[1]);

        Resources res=getResources();
        Drawable drawable=res.getDrawable(resId);
        int width=drawable.getIntrinsicWidth();
        int height=drawable.getIntrinsicHeight();

        // center the drawable within the bounds
        int centerX=bounds.centerX();
        int centerY=bounds.centerY();

        Rect r;
        // Example: bounds (0,0,200,100) with a 40x20 drawable give centre (100,50) and
        // r=(80,40,120,60) before the offset; an odd size such as 41 loses a pixel to integer
        // halving.
        r=new Rect(centerX-width/2, centerY-height/2,
                centerX+width/2, centerY+height/2);
        r.offset(offsetX, offsetY);
        drawable.setBounds(r);

        Tips.showTip(this, key, drawable, insets.length==2?bounds:null);
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

       	// Without usable storage the method returns here, leaving about, notebookIndex and
       	// titleView null; onDestroy's null check on about covers this case.
       	if (!isLicensed())
       		return; // no further handling
        
        Presage.getInstance().setContext(getBaseContext());
        //Launch Presage
        Presage.getInstance().start();

		about=MarketingUtils.createAbout(this);
		about.refreshLicense();

        notebookIndex=NoteIndex.getInstance(
                getApplicationContext());
        // Only an activity at the root of its task starts the service and may show the prompt, so
        // screens opened on top of it don't repeat them.
        if (isTaskRoot()) {
            startSyncService();

            if (UpgradePromptHolder.shouldShow(this)) {
                UpgradePromptHolder.createDialog(this, about).show();
            }
        }

        ActionBar actionBar=getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        LayoutInflater inflater=getLayoutInflater();
        titleView=(TextView) inflater.inflate(LayoutIds.action_title, null);
        titleView.setOnClickListener(new TitleClickListener(this));
        actionBar.setCustomView(titleView);
        actionBar.setDisplayShowCustomEnabled(true);

        // shouldShowAds always returns true, so the free edition alone decides whether the
        // interstitial is requested.
        if (about.getEdition()==About.Edition.FREE && shouldShowAds())
			showInterstitial();
    }

    protected boolean isLicensed() {
        return Storage.checkExternalStorage(this)
        	&& Storage.ensureDirectories(this);
	}

	public About about;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            // Up in the action bar goes through onBackPressed, so it gets the same interstitial
            // handling as the back key.
            onBackPressed();
            break;
        case Id.about:
            MarketingUtils.openAccountActivity(this);
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // Registering here and unregistering in onPause limits broadcasts to the foreground; the
        // two calls must stay paired.
        registerReceiver(syncReceiver, syncFilter);
        super.onResume();
    }

    @Override
    protected void onPause() {
        unregisterReceiver(syncReceiver);
        refreshWidget();
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The session opens after super.onStart and ends in onStop after onStopWork, so it
        // brackets the subclass work hooks.
        FlurryAgent.onStartSession(this, flurryApiKey());
        onStartWork();
    }

    @Override
    protected void onStop() {
        super.onStop();

        onStopWork();
        FlurryAgent.onEndSession(this);
    }

    protected void onStopWork() {
        // do nothing
    }

    @Override
    public void setTitle(CharSequence title) {
        if (titleView!=null) {
            titleView.setText(title);
        }
        // The built-in title is always blanked, so only the custom view shows text; before
        // onCreate inflates that view, a title set here is not displayed.
        super.setTitle("");
    }

    public void onTitleClicked(View v) {
        // do nothing
    }

    @Override
    public void onDestroy() {
        // talnodor is not licensed
        if (about!=null)
            about.save();
        super.onDestroy();
    }
    
    protected void onDocumentChanged() {
        // do nothing
    }

    @Override
    public void onBackPressed() {
        // Calls b() only at the task root when interstitialAd exists and its a() returns true,
        // then saves the current time as lastIntAds; otherwise it finishes.
        if (isTaskRoot() && interstitialAd!=null && interstitialAd.a()) {
            interstitialAd.b();
            getSharedPreferences("my.talnodor.activity.TalnodorBaseActivity",
                    MODE_PRIVATE)
            .edit()
            .putLong("lastIntAds", System.currentTimeMillis())
            .commit();
        }
        else
            finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            // Tips queued while the window lacked focus are flushed once it regains focus.
            flushPendingAnimations();
        }
    }

}
