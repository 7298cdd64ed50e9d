package com.Belnolia.adapter;

import android.widget.RelativeLayout;

/** One page per RelativeLayout of video canvases. */
public class PlayViewPagerAdapter extends ViewPagerAdapter {
	public PlayViewPagerAdapter(RelativeLayout[] views) {
		super(views);
	}
}
