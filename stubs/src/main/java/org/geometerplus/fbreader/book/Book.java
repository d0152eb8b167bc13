// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
package org.geometerplus.fbreader.book;

public class Book {
    public int readType;

    public int getReadType() {
        return readType;
    }
}
