// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
package app.core.model;

public class BookInfo {
    public long bookId;
    // 1 means on the shelf
    public int shelfState;
    public String source;
}
