// Stand-in for FlycoTabLayout (renamed package tablayoutold), which can't be had here: only the
// members this app calls. A row of evenly spread title tabs that follows a ViewPager.
package com.flyco.tablayoutold;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

public class SlidingTabLayout extends HorizontalScrollView {
    private final LinearLayout tabs;
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Titles from the adapter's page titles. */
    public void setViewPager(ViewPager viewPager) {
        // A null adapter fails here with a NullPointerException, unlike FlycoTabLayout, which
        // throws IllegalStateException for a null ViewPager or adapter.
        String[] titles = new String[viewPager.getAdapter().getCount()];
        for (int i = 0; i < titles.length; i++) titles[i] = String.valueOf(viewPager.getAdapter().getPageTitle(i));
        setViewPager(viewPager, titles);
    }

    /**
     * Titles are not checked here; FlycoTabLayout throws IllegalStateException when they are null,
     * empty or not as many as the pages.
     */
    public void setViewPager(ViewPager viewPager, String[] titles) {
        tabs.removeAllViews();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            final int index = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(index));
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        viewPager.removeOnPageChangeListener(pageListener);
        viewPager.addOnPageChangeListener(pageListener);
        select(viewPager.getCurrentItem());
    }

    public void updateTabText(int index, String text) {
        if (index >= 0 && index < tabs.getChildCount()) {
            ((TextView) tabs.getChildAt(index)).setText(text);
        }
    }

    private void select(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(i == position);
            tabs.getChildAt(i).setAlpha(i == position ? 1f : 0.6f);
        }
    }
}
