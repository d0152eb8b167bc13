// Stand-in for XTabLayout, which can't be had here: only the members this app calls, under their
// obfuscated names. A row of evenly spread title tabs that can follow a ViewPager.
package com.androidkun.xtablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike XTabLayout, which scrolls its tabs like the design TabLayout and draws an indicator under
 * the selected one, this row never scrolls and draws no indicator. It marks the selected tab only
 * by its selected state and dims the other tabs to 60% alpha.
 */
public class XTabLayout extends LinearLayout {
    private final List<g_2> tabs = new ArrayList<>();
    private d_2 listener;
    private ViewPager pager;
    private g_2 selected;
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            g_2 tab = U(position);
            if (tab != null && tab != selected) {
                tab.p();
            }
        }
    };

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** = newTab() */
    public g_2 V() {
        return new g_2(this);
    }

    /** = addTab(tab); the first tab added is selected. */
    public void E(g_2 tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        if (selected == null) {
            tab.p();
        }
    }

    /** = getTabAt(index) */
    public g_2 U(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public void setOnTabSelectedListener(d_2 listener) {
        this.listener = listener;
    }

    /** Replaces the tabs with the pager's page titles and keeps both in step. */
    public void setupWithViewPager(ViewPager viewPager) {
        if (pager != null) {
            pager.removeOnPageChangeListener(pageListener);
        }
        pager = viewPager;
        tabs.clear();
        removeAllViews();
        selected = null;
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            E(V().z(adapter.getPageTitle(i)));
        }
        viewPager.addOnPageChangeListener(pageListener);
        pageListener.onPageSelected(viewPager.getCurrentItem());
    }

    void select(g_2 tab) {
        if (tab == selected) {
            if (listener != null) {
                listener.onTabReselected(tab);
            }
            return;
        }
        g_2 old = selected;
        selected = tab;
        for (g_2 t : tabs) {
            t.view.setSelected(t == tab);
            t.view.setAlpha(t == tab ? 1f : 0.6f);
        }
        if (listener != null && old != null) {
            listener.onTabUnselected(old);
        }
        if (listener != null) {
            listener.onTabSelected(tab);
        }
        if (pager != null && pager.getCurrentItem() != tab.position) {
            pager.setCurrentItem(tab.position);
        }
    }

    /** = OnTabSelectedListener */
    public interface d_2 {
        void onTabSelected(g_2 tab);

        void onTabUnselected(g_2 tab);

        void onTabReselected(g_2 tab);
    }

    /** = Tab */
    public static final class g_2 {
        final TextView view;
        int position = -1;
        private final XTabLayout parent;

        g_2(XTabLayout parent) {
            this.parent = parent;
            view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            view.setOnClickListener(v -> p());
        }

        /** = setText(text) */
        public g_2 z(CharSequence text) {
            view.setText(text);
            return this;
        }

        /** = select() */
        public void p() {
            parent.select(this);
        }

        /** = getPosition() */
        public int j() {
            return position;
        }
    }
}
