// Stand-in for the hhl GridPagerSnapHelper and RecyclerViewIndicator libraries, which can't be had
// here: only the members this app calls (also the obfuscated ones).
package com.hhl.gridpagersnaphelper;

import com.hhl.gridpagersnaphelper.d.d_2;

import java.util.ArrayList;
import java.util.List;

public final class b {
    private b() {
    }

    /**
     * A horizontal two-row grid fills column by column. This reorders the list so that each page
     * reads row by row, and pads the last page with nulls.
     */
    public static <T> List<T> a(d_2 transform, List<T> list) {
        if (list == null) {
            return null;
        }
        int column = transform.getColumn();
        int page = 2 * column;
        int size = (list.size() + page - 1) / page * page;
        List<T> result = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            int inPage = i % page;
            int source = i - inPage + (inPage % 2) * column + inPage / 2;
            result.add(source < list.size() ? list.get(source) : null);
        }
        return result;
    }
}
