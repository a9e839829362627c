package my.talnodor.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;

import com.bravonix.marketing.About;
import com.bravonix.marketing.Config;

import my.talnodor.common.a.Segment;

/**
 * Screen measures, text helpers and the entry to the account state (About) shared by the app.
 */
public final class MarketingUtils {
	/** Config of blank placeholder bitmaps; keeps transparency. */
	public static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

	/**
	 * Scale from dp to pixels, for example 2 on an xhdpi screen.
	 */
	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static CharSequence underline(CharSequence text) {
		SpannableString s = new SpannableString(text);
		s.setSpan(new UnderlineSpan(), 0, s.length(), 0);
		return s;
	}

	/**
	 * The check is strict, so a move of exactly dist does not count as moved.
	 */
	public static boolean isMovedBeyond(float x, float y, float x0, float y0, float dist) {
		return Segment.distance(x, y, x0, y0) > dist;
	}

	/** Fills out with the view's rectangle in screen coordinates. */
	public static void getScreenBounds(View view, Rect out) {
		int[] location = new int[2];
		// location receives the x and y of the view's top-left corner on screen.
		view.getLocationOnScreen(location);
		// Width and height are added to the corner, giving right and bottom edges in screen
		// pixels.
		out.set(location[0], location[1], location[0] + view.getWidth(),
				location[1] + view.getHeight());
	}

	/**
	 * No Play key, the monthly sku, the referral app name and key the referral server knows this
	 * app by, and no trial days.
	 */
	public static About createAbout(Context context) {
		return About.getInstance(context, new Config("", "monthly", "talnodor", "talnodor", 0));
	}

	public static void openAccountActivity(Context context) {
		createAbout(context).openAccountScreen();
	}
}
