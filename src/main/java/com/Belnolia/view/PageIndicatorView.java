/*
 * A row of page dots: setData stores the current page and the count, onMeasure asks for one
 * spacing-wide slot per page, and onDraw centres the row within the padded width and colours the
 * dot whose index equals currentPage.
 */
package com.Belnolia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** One dot per page, the current page's dot in another colour. */
public class PageIndicatorView extends View {
	private static final int CURRENT_COLOR = 0xFF2196F3;
	private static final int OTHER_COLOR = 0xFFBDBDBD;

	private int currentPage;
	private int pageCount;
	private final float radius;
	private final float spacing;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PageIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		radius = 4 * density;
		spacing = 16 * density;
	}

	public void setData(int currentPage, int pageCount) {
		// Only a change in page count alters the measured size, so only then is a new layout
		// requested; a page change just redraws.
		boolean countChanged = pageCount != this.pageCount;
		this.currentPage = currentPage;
		this.pageCount = pageCount;
		if (countChanged) {
			requestLayout();
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = (int) (pageCount * spacing) + getPaddingLeft() + getPaddingRight();
		int h = (int) (2 * radius + spacing / 2) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (pageCount <= 0) {
			return;
		}
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		// The row's centred left edge plus half a slot puts each dot mid-slot; e.g. at density 1
		// with 3 pages, width 100 and no padding: (100-48)/2+8 = 34, so dots at 34, 50 and 66.
		float x = getPaddingLeft() + (contentWidth - pageCount * spacing) / 2f + spacing / 2f;
		for (int i = 0; i < pageCount; i++) {
			paint.setColor(i == currentPage ? CURRENT_COLOR : OTHER_COLOR);
			canvas.drawCircle(x + i * spacing, cy, radius, paint);
		}
	}
}
