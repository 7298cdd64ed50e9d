// Stand-in for the sliding-menu widget library: a FrameLayout holding the content view and a menu
// view; showMenu lays the menu over the left part of the content (with a dimmed rest that closes
// it on tap), showContent hides it.
package com.Belnolia.slidingmenu.lib;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	private static final int MENU_WIDTH_DP = 260;

	private View content;
	private View menu;
	private final View scrim;
	private boolean menuShowing;

	public SlidingMenu(Context context) {
		super(context);
		scrim = new View(context);
		scrim.setBackgroundColor(0x80000000);
		scrim.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showContent();
			}
		});
		scrim.setVisibility(GONE);
		addView(scrim, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setContent(View v) {
		if (content != null) {
			removeView(content);
		}
		content = v;
		detach(v);
		addView(v, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View v) {
		if (menu != null) {
			removeView(menu);
		}
		menu = v;
		detach(v);
		if (v.getBackground() == null) {
			v.setBackgroundColor(Color.WHITE);
		}
		// Taps on the menu's empty parts must not reach the content below.
		v.setClickable(true);
		int width = (int) (MENU_WIDTH_DP * getResources().getDisplayMetrics().density);
		addView(v, new LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.START));
		v.setVisibility(menuShowing ? VISIBLE : GONE);
	}

	public void showMenu() {
		setMenuShowing(true);
	}

	public void showContent() {
		setMenuShowing(false);
	}

	public void toggle() {
		setMenuShowing(!menuShowing);
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	private void setMenuShowing(boolean show) {
		menuShowing = show;
		scrim.setVisibility(show ? VISIBLE : GONE);
		if (menu != null) {
			menu.setVisibility(show ? VISIBLE : GONE);
		}
	}

	private static void detach(View v) {
		if (v.getParent() instanceof ViewGroup) {
			((ViewGroup) v.getParent()).removeView(v);
		}
	}
}
