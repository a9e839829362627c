/*
 * Adapts a fixed list of prepared views to a pager. A page is added to the container when the
 * pager instantiates it and removed when it is destroyed, and the view itself serves as the page
 * key, hence the identity check.
 */
package my.talnodor.tutorial;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the tutorial pager: the given views, in order.
 */
class GuideAdapter extends PagerAdapter {
	private final List<View> pages;

	GuideAdapter(List<View> pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = pages.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
