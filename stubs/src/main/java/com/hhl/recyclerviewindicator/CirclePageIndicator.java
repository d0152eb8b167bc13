// Stand-in for the hhl GridPagerSnapHelper and RecyclerViewIndicator libraries, which can't be had
// here: only the members this app calls (also the obfuscated ones).
package com.hhl.recyclerviewindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Follows a paged RecyclerView and reports page changes; it draws nothing itself. */
public class CirclePageIndicator extends View {
    private int pageColumn = 1;
    private int page = -1;
    private b listener;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (listener != null) {
                    listener.onPageScrollStateChanged(newState);
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updatePage(rv);
                }
            }
        });
    }

    public void setPageColumn(int pageColumn) {
        this.pageColumn = pageColumn;
    }

    public void setOnPageChangeListener(b listener) {
        this.listener = listener;
    }

    private void updatePage(RecyclerView rv) {
        if (!(rv.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) rv.getLayoutManager();
        int rows = manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
        int first = manager.findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) {
            return;
        }
        int current = first / (rows * pageColumn);
        if (current != page) {
            page = current;
            if (listener != null) {
                listener.onPageSelected(current);
            }
        }
    }
}
