/*
 * Scroll-position checks for a RecyclerView. isOnTop decides from the layout manager type whether
 * the list is at its very start, and isScrollToBottom compares vertical scroll metrics. Both
 * return false for a null view. isOnTop also returns false for a missing or unsupported layout
 * manager.
 */
package com.calridex.weihelite.microkernel.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * RecyclerView 相关操作封装类
 */

public class RecyclerViewUtil {


    /**
     * 判断是否在页面顶部
     *
     * @param recyclerView
     */
    public static boolean isOnTop(@NonNull RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (null == lm) {
            return false;
        }
        // LinearLayoutManager and its subclasses, such as GridLayoutManager, take this branch.
        if (lm instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) lm;
            int position = linearLayoutManager.findFirstVisibleItemPosition();
            int firstVisibleItemViewTop = 0;
            // On an empty list the first visible position is NO_POSITION (-1), so the lookup is
            // null and the top stays 0. The position test below then fails.
            if (linearLayoutManager.findViewByPosition(position) != null) {
                firstVisibleItemViewTop = linearLayoutManager.findViewByPosition(position).getTop();
            }
            // When item 0 is first with its top at exactly 0, this counts as top. A top of 8 from
            // padding fails here but passes the fully-visible check below.
            if (firstVisibleItemViewTop == 0 && position == 0) {
                return true;
            }
            int firstCompletelyItem = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            if (firstCompletelyItem == 0) {
                return true;
            }

        } else if (lm instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) lm;
            // Only the first span's position is checked. The first child's getY minus its top
            // decoration height must equal 0 exactly, compared as a float.
            int[] firstPositions = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
            if (recyclerView.getChildAt(0) == null) {
                return false;
            }
            int firstVisibleItemViewTop = staggeredGridLayoutManager.getTopDecorationHeight(recyclerView.getChildAt(0));
            if ((recyclerView.getChildAt(0).getY() - firstVisibleItemViewTop) == 0 && firstPositions[0] == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否滑动到底部
     *
     * @return true：滑到底部 false：没滑到底部
     *
     * @param rv: RecyclerView
     */
    public static boolean isScrollToBottom(@NonNull RecyclerView rv) {
        if (rv == null) {
            return false;
        }
        // Counts as bottom when extent plus offset reaches the range: extent 800 plus offset 1200
        // against range 2000 gives true.
        return rv.computeVerticalScrollExtent() + rv.computeVerticalScrollOffset()
                >= rv.computeVerticalScrollRange();
    }

}
