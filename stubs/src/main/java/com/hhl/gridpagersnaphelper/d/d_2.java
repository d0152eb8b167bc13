// Stand-in for the hhl GridPagerSnapHelper and RecyclerViewIndicator libraries, which can't be had
// here: only the members this app calls (also the obfuscated ones).
package com.hhl.gridpagersnaphelper.d;

/** The data transform for pages of two rows of column items each. */
public class d_2 {
    private final int column;

    public d_2(int column) {
        this.column = column;
    }

    public int getColumn() {
        return column;
    }
}
