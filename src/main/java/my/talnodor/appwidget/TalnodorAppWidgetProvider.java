/*
 * Schedules widget rendering: each update path ends in startUpdater, which hands one widget id to
 * the Updater service. onUpdate covers the ids given by the host. onReceive also handles the
 * custom force-update broadcast and a writable media mount. It updates one listed widget when an
 * id extra is present, or all widgets of this provider class otherwise. Deleting widgets clears
 * their stored state.
 */
package my.talnodor.appwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import my.talnodor.common.ArrayUtils;

/**
 * The {@link AppWidgetProvider} of the Talnodor widget.
 */
public class TalnodorAppWidgetProvider extends AppWidgetProvider {

	/**
	 * The action is built from the class name; sendForceUpdate sends it without a widget id, so
	 * every widget refreshes.
	 */
	public static String forceUpdateAction = TalnodorAppWidgetProvider.class.getName() + ".FORCE_UPDATE";
	
	public static void sendForceUpdate(Context context) {
		context.sendBroadcast(new Intent(TalnodorAppWidgetProvider.forceUpdateAction));
	}
	
	static void startUpdater(Context context, int widgetId) {
		Intent intent = new Intent(context, Updater.class);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		context.startService(intent);
	}

	private static void startUpdaters(Context context, int[] appWidgetIds) {
		for (int appWidgetId: appWidgetIds) {
			startUpdater(context, appWidgetId);
		}
	}
	
	private boolean containsWidget(Context context,
			AppWidgetManager appWidgetManager, int widgetId) {
		return ArrayUtils.contains(
					getWidgetIds(context, appWidgetManager),
					widgetId);
	}

	private int[] getWidgetIds(Context context,
			AppWidgetManager appWidgetManager) {
		// getClass is used so each size subclass lists only its own widgets.
		return appWidgetManager.getAppWidgetIds(
				new ComponentName(context, getClass()));
	}

	private void updateAll(Context context, AppWidgetManager appWidgetManager) {
		int[] appWidgetIds = getWidgetIds(context, appWidgetManager);
		startUpdaters(context, appWidgetIds);
	}

    @Override
	public void onDeleted(final Context context, final int[] appWidgetIds) {
		Updater.resetWidgets(context, appWidgetIds);
    }
    
    /**
     * Include memory card mount as a trigger of force update.
     */
	@Override
	public void onReceive(Context context, Intent intent) {
		// The superclass still dispatches the standard widget actions, such as update and delete.
		super.onReceive(context, intent);
		String action = intent.getAction();
		// read-only defaults to true, so a mount without that extra does not force an update.
		boolean mountedIsForced = (Intent.ACTION_MEDIA_MOUNTED.equals(action)
				&& !intent.getBooleanExtra("read-only", true));
		
		boolean isForceUpdate = forceUpdateAction.equals(action)
				|| mountedIsForced;
		if (isForceUpdate) {
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
			if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
				updateAll(context, appWidgetManager);
			} else if (containsWidget(context, appWidgetManager, widgetId)) {
				startUpdater(context, widgetId);
			}
		}
	}

	/**
     * Update one or more Talnodor widgets.
     * This method is called to update the AppWidget at intervals defined by the
     * <code>updatePeriodMillis</code> attribute in the AppWidgetProviderInfo.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
    	startUpdaters(context, appWidgetIds);
    }
}
