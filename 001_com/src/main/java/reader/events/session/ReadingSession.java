/*
 * There is one shared instance, and ChapterHelper reads bookModel and chapterIndex from it. Each
 * field is volatile, so every write is seen across threads, but several fields are not updated
 * together atomically.
 */
package reader.events.session;

import m.b.a.c.c.o_2;

import org.geometerplus.fbreader.book.Book;

import reader.dispatch.ReaderBook;

/**
 * What is open in the reader now; the reader fills it in as a book opens and pages turn.
 */
public final class ReadingSession {
    private static final ReadingSession instance = new ReadingSession();

    public volatile Book book;
    public volatile ReaderBook readerBook;
    public volatile o_2 bookModel;
    public volatile int chapterIndex;

    public static ReadingSession getInstance() {
        return instance;
    }
}
