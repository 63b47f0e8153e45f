/*
 * Replaces the height spec with an AT_MOST one, so the list's measured height covers all of its
 * rows.
 */
package com.dralavo.hzxy.view.customizecontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView placed inside a ScrollView: it measures tall enough to show every row, and the outer
 * screen does the scrolling.
 */
public class MyListview extends ListView {

	public MyListview(Context context) {
		super(context);
	}

	public MyListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The largest size a spec can carry, as AT_MOST, so the list takes the height of all rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// Under AT_MOST, ListView measures its rows and sums their heights, up to the spec's size.
		// The width spec goes through unchanged. A spec keeps its mode in its top two bits, hence
		// the shift by two.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
