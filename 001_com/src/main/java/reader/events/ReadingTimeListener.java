/*
 * Measures foreground reading time and sends reading events to the listener held by
 * ReaderEventCenter. Start schedules a ShowStatTask 300 ms later. Resume stores a start timestamp
 * and announces reading start, and pause stores an end timestamp and reports the difference. The
 * two calls must come in that order for the figure to cover one visible period. Events are dropped
 * when no listener is set.
 */
package reader.events;

import android.content.Context;
import android.os.SystemClock;

import m.b.a.c.c.m_2;

import org.geometerplus.fbreader.book.Book;

import reader.dispatch.ReaderBook;
import reader.dispatch.chapter.ChapterHelper;
import reader.dispatch.event.ReaderEvent;
import reader.dispatch.event.ReaderEventCenter;
import reader.dispatch.event.ReaderEventListener;
import reader.dispatch.listener.SimpleReaderLifecycleListener;
import reader.events.session.ReadingSession;
import reader.events.task.TaskScheduler;

public final class ReadingTimeListener extends SimpleReaderLifecycleListener {
    public long startTime;
    public long endTime;

    @Override
    public void onActivityStart(Context cxt) {
        TaskScheduler.schedule(new ShowStatTask(this), 300L);
    }

    @Override
    public void onActivityResume(Context cxt) {
        // uptimeMillis stops during deep sleep, so time spent with the device asleep is not
        // counted.
        startTime = SystemClock.uptimeMillis();
        Book book = ReadingSession.getInstance().book;
        ReaderEvent reader_event = ReaderEvent.UBC_EVENT_START_READING;
        String book_type = book != null ? String.valueOf(book.getReadType()) : "";
        ReaderEventListener eventListener = ReaderEventCenter.sInstance.listener;
        if (eventListener != null) {
            eventListener.onEvent(reader_event, book_type, "");
        }
    }

    @Override
    public void onActivityPause(Context cxt) {
        endTime = SystemClock.uptimeMillis();
        // For example, a resume at 10000 and a pause at 12500 give "2500ms". Without an earlier
        // resume, startTime is still 0 and the value is the whole uptime.
        String book_pos = (endTime - startTime) + "ms";
        ReaderEventListener eventListener = ReaderEventCenter.sInstance.listener;
        if (eventListener != null) {
            eventListener.onEvent(ReaderEvent.EVENT_LOG_READING_TIME, book_pos, String.valueOf(1));
        }
    }

    @Override
    public void onTurnPage(int sublistPos, int group_indexStart, int mChapterIndex, int total) {
        String chapterId;
        // Calls a0 only when the second and fourth arguments differ; the chapter info is looked up
        // with the third argument.
        if (group_indexStart != total) {
            ReaderBook readerBook = ReadingSession.getInstance().readerBook;
            String bookId = readerBook != null ? readerBook.bookId : "";
            m_2 chapter = ChapterHelper.getChapterInfo(mChapterIndex);
            chapterId = chapter != null ? chapter.a_4 : "";
            o.c.e.m.o.a.a0("856", "online", "free_chapter", "zhuanma", bookId, chapterId, null);
        }
    }
}
