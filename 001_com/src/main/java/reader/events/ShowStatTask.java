/*
 * Runnable, scheduled by ReadingTimeListener on activity start, that gathers the current book and
 * chapter ids and passes them to a0 along with fixed strings.
 */
package reader.events;

import m.b.a.c.c.m_2;

import reader.dispatch.ReaderBook;
import reader.dispatch.chapter.ChapterHelper;
import reader.events.session.ReadingSession;

public class ShowStatTask implements Runnable {
        public ShowStatTask(ReadingTimeListener listener) {

        }

        @Override
        public void run() {
            String bookId = "";
            String chapterId = "";
            ReaderBook readerBook = ReadingSession.getInstance().readerBook;
            if (readerBook != null) {
                bookId = readerBook.bookId;
            }
            // Both ids stay empty strings when the session has no book, or when no chapter info is
            // found for index -1.
            m_2 chapter = ChapterHelper.getChapterInfo(-1);
            if (chapter != null) {
                chapterId = chapter.a_4;
            }
            o.c.e.m.o.a.a0("933", "show", "encodereader", "", bookId, chapterId, null);
        }
    }
