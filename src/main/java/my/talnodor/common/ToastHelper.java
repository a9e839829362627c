package my.talnodor.common;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
	/** Shows a long toast and closes the screen that asked, when it is an activity. */
	public static void showToastAndFinish(Context context, int messageId) {
		// The toast is shown before finish and stays on screen after the activity closes.
		Toast.makeText(context, messageId, Toast.LENGTH_LONG).show();
		if (context instanceof Activity) ((Activity) context).finish();
	}
}
