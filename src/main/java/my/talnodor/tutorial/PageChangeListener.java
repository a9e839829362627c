package my.talnodor.tutorial;

import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * Moves the dot to the shown page and marks that page seen; reaching the transparent page after
 * the last guide closes the tutorial.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
	final TutorialActivity activity;
	private final DotMarks dotMarks;
	private final List<GuideItem> items;

	PageChangeListener(TutorialActivity activity, DotMarks dotMarks, List<GuideItem> items) {
		this.activity = activity;
		this.dotMarks = dotMarks;
		this.items = items;
	}

	@Override
	public void onPageSelected(int position) {
		// Positions past the last guide close the tutorial. The dot and the seen list are left
		// alone for them.
		if (position >= items.size()) {
			activity.finish();
			return;
		}
		dotMarks.setCurrentDot(position);
		// A page counts as seen once it is selected, however briefly it is shown.
		activity.markSeen(items.get(position));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
