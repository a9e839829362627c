/*
 * Closes a tip on click: records it as dismissed, then removes the tip's root view from the given
 * window manager, which must be the one that added it.
 */
package my.talnodor.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

class TipDismissListener implements View.OnClickListener {
	private final Context context;
	private final int tipRes;
	private final WindowManager windowManager;
	TipDismissListener(Context context, int tipRes, WindowManager manager) {
		this.context = context;
		this.tipRes = tipRes;
		this.windowManager = manager;
	}
	@Override
	public void onClick(View v) {
		Tips.setTipDismissed(context, tipRes, true);
		windowManager.removeView(v.getRootView());
	}
}
