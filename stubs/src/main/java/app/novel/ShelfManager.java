// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
package app.novel;

import android.content.Context;

import app.core.model.BookInfo;
import app.core.net.NovelServer;

// The shelf is kept by the host's server (NovelServer).
public class ShelfManager {
    private static final ShelfManager INSTANCE = new ShelfManager();

    public static ShelfManager getInstance(Context context) {
        return INSTANCE;
    }

    public void addBook(BookInfo book, boolean notify) {
        synchronized (NovelServer.INSTANCE) {
            NovelServer.INSTANCE.shelf.add(book.bookId);
        }
        book.shelfState = 1;
    }
}
