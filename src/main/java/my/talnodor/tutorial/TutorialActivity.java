/*
 * Shows tutorial pages in a ViewPager, one per entry of the guide image array, each keyed by its
 * image's resource name. onCreate calls showTutorial, which loads the items and drops already-seen
 * ones when the intent asks for showNew. It then either finishes if nothing is left or builds the
 * pager. Seen keys are stored as true booleans in the private "tutorial" preferences.
 */
package my.talnodor.tutorial;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import my.talnodor.Id;
import my.talnodor.LayoutIds;
import my.talnodor.ArrayIds;
import my.talnodor.R;
import my.talnodor.common.Prefs;

public class TutorialActivity extends Activity {
	private View inflateView(int layoutId) {
		return LayoutInflater.from(this).inflate(layoutId, null);
	}
	
	private void showTutorial() {
		List<GuideItem> items = loadGuideItems();
	
		Intent intent = getIntent();
		// showNew defaults to false, so a plain launch shows every page, seen or not.
		if(intent.getBooleanExtra("showNew", false)){
			removeSeen(items);
		}
		if(items.isEmpty()) {
			finish();
		} else {
			showPager(items);
		}
	}
	
	private void removeSeen(List<GuideItem> items){
		List<GuideItem> seen = getSeenTutorials();
		// removeAll compares through GuideItem.equals, and the seen entries carry only a key, with
		// empty text and a null image.
		items.removeAll(seen);
	}
	
	void markSeen(GuideItem item){
		Prefs.putBooleanPreference(this, "tutorial", item.key, true);
	}
	
	private View createPageView(GuideItem item) {
		View view = inflateView(LayoutIds.guide_flip);
		((ImageView)view.findViewById(Id.flip)).setImageDrawable(item.image);
		((TextView)view.findViewById(Id.introduction)).setText(item.text);
		view.setTag(item.key);
		return view;
	}

	private List<GuideItem> getSeenTutorials(){
		SharedPreferences pref = getSharedPreferences("tutorial", MODE_PRIVATE);
		// Every stored key counts as seen, whatever its value.
		Map<String, ?> map = pref.getAll();

		List<GuideItem> seen = new ArrayList<GuideItem>();
		for(String key : map.keySet()) {
			seen.add(new GuideItem("", null, key));
		}
		return seen;
	}
	private void showPager(List<GuideItem> guideItems) {
		View pagers = inflateView(LayoutIds.guide_view);
		
		DotMarks dotMarks = ((DotMarks)pagers.findViewById(Id.dot_marks));
		// One dot per guide page; the trailing page added by createAdapter gets no dot.
		dotMarks.addDots(guideItems.size());
		
		ViewPager viewPager = (ViewPager)pagers.findViewById(Id.view_pager);
		GuideAdapter adapter = createAdapter(guideItems);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new PageChangeListener(this, dotMarks, guideItems));
		
		// The first page shows without any page change, so it is marked here; showTutorial only
		// calls this with a non-empty list.
		markSeen(guideItems.get(0));
		setContentView(pagers);
		
	}
	
	private List<GuideItem> loadGuideItems(){
		List<GuideItem> loaded = new ArrayList<GuideItem>();
		Resources res = getResources();
		TypedArray images = res.obtainTypedArray(R.array.guide_view_images);
		TypedArray texts = res.obtainTypedArray(ArrayIds.guide_intro_text);
		// The image array sets the count, so the text array needs at least as many entries for
		// texts.getString(i).
		for (int i = 0; i < images.length() ; i++){
			String text = texts.getString(i);
			Drawable image = images.getDrawable(i);
			int resId = images.getResourceId(i, 0);
			// The full resource name, in package:type/entry form, becomes the key stored in
			// preferences.
			String key = res.getResourceName(resId);
			loaded.add(new GuideItem(text, image, key));
		} 
		images.recycle();
		texts.recycle();
		return loaded;
	}
	private GuideAdapter createAdapter(List<GuideItem> guideItems) {
		List<View> pages = new ArrayList<View>();

		for(GuideItem item : guideItems){
			pages.add(createPageView(item));
		}
		// transparent trailing page after the last guide
		View dummy = inflateView(LayoutIds.guide_flip);
		dummy.setBackgroundColor(Color.TRANSPARENT);
		pages.add(dummy);
		return new GuideAdapter(pages);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which showPager calls later.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		showTutorial();
	}

}
