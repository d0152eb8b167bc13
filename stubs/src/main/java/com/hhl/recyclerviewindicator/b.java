// Stand-in for the hhl GridPagerSnapHelper and RecyclerViewIndicator libraries, which can't be had
// here: only the members this app calls (also the obfuscated ones).
package com.hhl.recyclerviewindicator;

/** = OnPageChangeListener */
public interface b {
    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
