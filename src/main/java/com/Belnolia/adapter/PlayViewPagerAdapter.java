package com.Belnolia.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/** One page per RelativeLayout of video canvases. */
public class PlayViewPagerAdapter extends PagerAdapter {
	private final RelativeLayout[] views;

	public PlayViewPagerAdapter(RelativeLayout[] views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		RelativeLayout page = views[position];
		// A page may still sit in a pager it was added to before (a rebuilt layout reuses pages).
		ViewGroup oldParent = (ViewGroup) page.getParent();
		if (oldParent != null) {
			oldParent.removeView(page);
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
