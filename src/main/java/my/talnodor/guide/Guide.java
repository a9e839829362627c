/*
 * Builds a swipeable guide. It loads an array of image resources, makes one gray page per image
 * plus a final page with no image set, and hands the list to a ViewPager and its page listener.
 * The array sits in a static field so DotMarks can size itself through getPageCount while the
 * layout inflates.
 */
package my.talnodor.guide;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import my.talnodor.ResArray;
import my.talnodor.ResId;
import my.talnodor.ResLayout;

public class Guide extends Activity {

	private static TypedArray pageResources;

	private ViewPager viewPager;

	DotMarks dotMarks;

	private Context context = this;

	public static int getPageCount() {
		return pageResources.length();
	}

	private View inflateLayout(int layoutId) {
		LayoutInflater inflater = LayoutInflater.from(context);
		return inflater.inflate(layoutId, null);
	}

	private View createFlipPage(int position) {
		View v = inflateLayout(ResLayout.guide_flip);
		((ImageView) v.findViewById(ResId.flip)).setImageResource(pageResources.getResourceId(position, 0));
		v.setBackgroundColor(Color.LTGRAY);
		return v;
	}

	private void setupViews() {
		// This must run before guide_view is inflated, because the DotMarks inside it counts pages
		// in its constructor.
		pageResources = context.getResources().obtainTypedArray(ResArray.all_guide_view_pages);
		View view = inflateLayout(ResLayout.guide_view);
		view.setBackgroundColor(Color.TRANSPARENT);
		List<View> pageList = new ArrayList<View>();

		for (int i = 0; i < pageResources.length(); i++) {
			pageList.add(createFlipPage(i));
		}

		// Here is the last page
		pageList.add(inflateLayout(ResLayout.guide_flip));

		viewPager = (ViewPager) view.findViewById(ResId.view_pager);
		dotMarks = (DotMarks) view.findViewById(ResId.dot_marks);

		viewPager.setAdapter(new GuidePagerAdapter(pageList));
		viewPager.setOnPageChangeListener(new GuidePageListener(this, pageList));

		setContentView(view);
		pageResources.recycle();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which setupViews calls.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setupViews();
	}
}
