// Stand-in of the view-pager tabs library (com.astuetz.viewpagertabs), which no registry serves:
// one tab per page titled by the pager's adapter, a tap selects the page, the current page's tab
// stands out.
package com.astuetz.viewpagertabs;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewPagerTabs extends LinearLayout implements ViewPager.OnPageChangeListener {
	private ViewPager pager;

	public ViewPagerTabs(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		pager.setOnPageChangeListener(this);
		removeAllViews();
		ViewPagerTabProvider provider = (ViewPagerTabProvider) pager.getAdapter();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(provider.getTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, 10, 0, 10);
			tab.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			addView(tab);
		}
		onPageSelected(pager.getCurrentItem());
	}

	public void setTextSize(float size) {
		for (int i = 0; i < getChildCount(); i++)
			((TextView) getChildAt(i)).setTextSize(size);
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			tab.setTextColor(i == position ? Color.BLACK : Color.LTGRAY);
			tab.setBackgroundColor(i == position ? Color.parseColor("#FF7A17") : Color.DKGRAY);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
