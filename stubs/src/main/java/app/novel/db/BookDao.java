// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
// Books live in memory only; a book unknown so far gets a record that is not on the shelf.
package app.novel.db;

import java.util.HashMap;
import java.util.Map;

import app.core.model.BookInfo;
import lib.common.ext.novel.platform.setting.config.ReaderSettings;

public class BookDao {
    private static final BookDao INSTANCE = new BookDao();
    private final Map<Long, BookInfo> books = new HashMap<>();

    public static BookDao getInstance() {
        return INSTANCE;
    }

    public synchronized BookInfo getBookInfo(long bookId) {
        BookInfo book = books.get(bookId);
        if (book == null) {
            book = new BookInfo();
            book.bookId = bookId;
            books.put(bookId, book);
        }
        return book;
    }

    // "1" when auto-buy is on, else "0"
    public String getAutoBuyStatus(long bookId) {
        return ReaderSettings.autoBuyEnabled ? "1" : "0";
    }
}
