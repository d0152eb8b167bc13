/*
 * Looks up a chapter of the book held in ReadingSession. Any negative index, not only -1, falls
 * back to the session's chapterIndex, and the result is bounds-checked against book.e. For
 * example, index 5 with four entries returns null.
 */
package reader.dispatch.chapter;

import m.b.a.c.c.m_2;
import m.b.a.c.c.o_2;

import reader.events.session.ReadingSession;

public final class ChapterHelper {
    // The chapter info at the index of the open book, -1 meaning the current chapter; null when
    // there is no book or no such chapter.
    public static m_2 getChapterInfo(int chapterIndex) {
        ReadingSession session = ReadingSession.getInstance();
        o_2 book = session.bookModel;
        int index = chapterIndex < 0 ? session.chapterIndex : chapterIndex;
        if (book == null || index < 0 || index >= book.e.size()) {
            return null;
        }
        return book.e.get(index);
    }
}
