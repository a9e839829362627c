/*
 * Shows tips as overlay windows and remembers in shared preferences which ones were dismissed,
 * keyed by each tip's resource entry name.
 */
package my.talnodor.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.WindowManager;

import my.talnodor.view.TipView;

public class Tips {
	public static void showTip(final Context context, int tipRes, Drawable icon, Rect point) {
		final WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Resources r = context.getResources();
		// The tip view gets a TipDismissListener that records dismissal and removes it from this
		// same manager.
		manager.addView(
				new TipView(context,
						icon, r.getString(tipRes),
						point,
						new TipDismissListener(context, tipRes, manager)),
			new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION, 
					WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
					PixelFormat.TRANSLUCENT));

	}
	
	public static void setTipDismissed(Context context, int tipRes, boolean isDismissed) {
		SharedPreferences prefs = context.getSharedPreferences("com.talnodor.dialog.Tips", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(context.getResources().getResourceEntryName(tipRes), isDismissed);
		// commit writes synchronously, so isTipDismissed sees the change right away.
		editor.commit();
	}

	public static boolean isTipDismissed(int tipRes, Context context) {
		SharedPreferences prefs = context.getSharedPreferences("com.talnodor.dialog.Tips", Context.MODE_PRIVATE);
		// A tip never dismissed reads as false; the arguments here come tipRes first, the reverse
		// of setTipDismissed.
		return prefs.getBoolean(context.getResources().getResourceEntryName(tipRes), false);
	}
}
