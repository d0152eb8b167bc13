// Stand-in for the hhl GridPagerSnapHelper and RecyclerViewIndicator libraries, which can't be had
// here: only the members this app calls (also the obfuscated ones).
package com.hhl.gridpagersnaphelper;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/** Snaps a grid a whole page (row x column items) at a time. */
public class GridPagerSnapHelper extends SnapHelper {
    private int row = 1;
    private int column = 1;

    public GridPagerSnapHelper setRow(int row) {
        this.row = row;
        return this;
    }

    public GridPagerSnapHelper setColumn(int column) {
        this.column = column;
        return this;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = layoutManager.getDecoratedLeft(targetView) - layoutManager.getPaddingLeft();
        } else {
            out[1] = layoutManager.getDecoratedTop(targetView) - layoutManager.getPaddingTop();
        }
        return out;
    }

    /** The first item of the page that starts nearest the start edge. */
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        View best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            if (child == null || layoutManager.getPosition(child) % (row * column) != 0) {
                continue;
            }
            int distance = Math.abs(calculateDistanceToFinalSnap(layoutManager, child)[layoutManager.canScrollHorizontally() ? 0 : 1]);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = child;
            }
        }
        return best;
    }

    /** A fling moves one page on from the first page in sight, or back to its start. */
    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int pageSize = row * column;
        int first = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            if (child != null) {
                first = Math.min(first, layoutManager.getPosition(child));
            }
        }
        int count = layoutManager.getItemCount();
        if (first == Integer.MAX_VALUE || count == 0) {
            return RecyclerView.NO_POSITION;
        }
        boolean forward = (layoutManager.canScrollHorizontally() ? velocityX : velocityY) > 0;
        int target = (first / pageSize + (forward ? 1 : 0)) * pageSize;
        return Math.min(target, (count - 1) / pageSize * pageSize);
    }
}
