/*
 * Builds a fixed one-button widget for each id; the button launches the Talnodor activity.
 */
package my.talnodor.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import my.talnodor.Talnodor;
import my.talnodor.Id;
import my.talnodor.LayoutIds;

/**
 * Fixed widget with one button that opens the Talnodor activity. It keeps no per-widget state.
 */
public class TalnodorAppWidgetProvider1x1 extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
    	for (int appWidgetId : appWidgetIds) {
    		// Using the widget id as the request code gives each widget its own PendingIntent, and
    		// FLAG_UPDATE_CURRENT refreshes an existing one instead of keeping stale extras.
    		PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId,
    				new Intent(context, Talnodor.class), PendingIntent.FLAG_UPDATE_CURRENT);
    		
    		RemoteViews views = new RemoteViews(context.getPackageName(),
            		LayoutIds.talnodor_widget_provider_1x1);
    		views.setOnClickPendingIntent(Id.appwidget_btn_create_new_note, pendingIntent);
    		
    		appWidgetManager.updateAppWidget(appWidgetId, views);
    	}
    }
}
