/*
 * Builds and caches the page list of a chapter. buildChapterTextPages answers from pageCache when
 * it can; otherwise it schedules a ChapterPagesTask, which calls buildChapterPages. That method
 * checks the session's book model and chapter state, finds a start cursor and hands off to
 * layoutPages, which lays out pages one after another. The cache lives until clearPageCache, and
 * the engine is shared through getInstance.
 */
package reader.events;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import m.b.a.c.a.i_2;
import m.b.a.c.a.v;
import m.b.a.c.a.w;
import m.b.a.c.c.g_2;
import m.b.a.c.c.o_2;

import reader.app.ReaderApplication;
import reader.dispatch.listener.ReaderAppHolder;
import reader.dispatch.log.ReaderLog;
import reader.dispatch.util.perf.PerfTracer;
import reader.events.session.ReadingSession;
import reader.events.task.TaskScheduler;

public class TextRenderEngine {
    public static TextRenderEngine instance;

    /**
     * Maps a chapter index to its page list. It is created lazily by buildChapterTextPages and
     * filled only by ChapterPagesTask.
     */
    public ConcurrentHashMap<Integer, List<w>> pageCache;

    public int generation = 1;

    // 获取单个章节中的文本列表
    public final List<w> buildChapterPages(m.b.a.b.h.c_2 chapterContent, int chapterIndex) {
        try {
            // Every rejection below returns null, which ChapterPagesTask turns into onError.
            if (chapterIndex < 0) {
                ReaderLog.d("TextRenderEngine", "currentChapterIndex is invalid");
                return null;
            }
            ReaderApplication FBReaderApp = (ReaderApplication) ReaderAppHolder.application;
            if (FBReaderApp == null) {
                ReaderLog.d("TextRenderEngine", "fbReaderApp is invalid");
                return null;
            }
            o_2 book = ReadingSession.getInstance().bookModel;
            // A missing book model and one whose e list is empty both fall through to the "chapter
            // content is empty" log.
            if (book != null && book.e.size() != 0) {
                if (book.y(chapterIndex) == m.b.a.c.c.f_2.FAILED_NETWORK_DATA_ERROR) {
                    ReaderLog.d("TextRenderEngine", "ChapterState is error");
                    return null;
                }
                i_2 startCursor = book.i(chapterIndex, o_2.w(0, 0, 0));
                if (startCursor == null) {
                    ReaderLog.d("TextRenderEngine", "currentPageStartCursor is null");
                    return null;
                }
                w page = new w();
                page.f = chapterIndex;
                return layoutPages(chapterContent, FBReaderApp.getTextView(), chapterIndex, page, startCursor);
            }
            ReaderLog.d("TextRenderEngine", "chapter content is empty");
            return null;
        } catch (Exception e) {
            ReaderLog.e("TextRenderEngine", e.getMessage());
            return null;
        }
    }

    public final List<w> layoutPages(m.b.a.b.h.c_2 content, m.b.a.c.a.c_2 layout, int chapterIndex, w page, i_2 startCursor) {
        if (layout == null || content == null || page == null || startCursor == null) {
            return null;
        }
        layout.i(content);
        List<w> pageList = new ArrayList<>();
        // The first page is seeded from startCursor. Each later page is seeded from the previous
        // page's b field.
        page.a.n(startCursor);
        layout.V0(page);
        layout.t0(page, page.a, page.b);
        o_2 book = ReadingSession.getInstance().bookModel;
        // g is filled only when a book model exists and a.r() is false; otherwise it keeps
        // whatever a new w holds.
        if (!page.a.r() && book != null) {
            page.g = book.g(page.f, page.a);
        }
        page.h = v.Ready;
        pageList.add(page);
        // Stops once the newest page's b reports p() true. If that already holds for the first
        // page, the list has exactly one entry. Every page added is marked v.Ready.
        while (!page.b.p()) {
            w wTemp = new w();
            wTemp.f = chapterIndex;
            wTemp.a.n(page.b);
            layout.V0(wTemp);
            layout.t0(wTemp, wTemp.a, wTemp.b);
            if (!wTemp.a.r() && book != null) {
                wTemp.g = book.g(chapterIndex, wTemp.a);
            }
            wTemp.h = v.Ready;
            pageList.add(wTemp);
            page = wTemp;
        }
        return pageList;
    }

    public void buildChapterTextPages(m.b.a.b.h.c_2 chapterContent, int chapterIndex, PageBuildCallback callback) {
        PerfTracer.begin("buildChapterTextPages");
        ReaderLog.d("TextRenderEngine", "buildChapterTextPages:" + chapterIndex);
        List<w> textPages = null;
        if (this.pageCache != null) {
            textPages = this.pageCache.get(Integer.valueOf(chapterIndex));
        } else {
            this.pageCache = new ConcurrentHashMap<>();
        }
        // A null callback always schedules a build, even on a cache hit, so the pages are rebuilt
        // and stored again.
        if (textPages == null || callback == null) {
            if (this.pageCache == null) {
                this.pageCache = new ConcurrentHashMap<>();
            }
            TaskScheduler.schedule(new ChapterPagesTask(this, chapterContent, chapterIndex, callback), 0L);
            return;
        }
        ReaderLog.d("TextRenderEngine", "match chapter pages cache, chapterindex:" + chapterIndex);
        // A cache hit is delivered synchronously on the calling thread, before this method
        // returns.
        callback.onSuccess(textPages);
    }

    public void clearPageCache() {
        if (this.pageCache != null) {
            this.pageCache.clear();
        }
    }

    public static TextRenderEngine getInstance() {
        if (instance == null) {
            instance = new TextRenderEngine();
        }
        return instance;
    }

    public boolean hasTextPage(m.b.a.b.h.c_2 chapterContent, w oneWord) {
        g_2 treeGroupStartInfo = null;
        try {
            m.b.a.b.j.b application = (m.b.a.b.j.b) ReaderAppHolder.application;
            if (application == null) {
                return false;
            }
            m.b.a.c.a.e_2 layoutEngine = application.c;
            if (layoutEngine == null) {
                return false;
            }
            if (oneWord == null) {
                return false;
            }
            // The result is true when f returns a value, or when f returns null but oneWord.b.r()
            // is true. The substitute g_2 exists only to make that second case return true.
            treeGroupStartInfo = layoutEngine.f(chapterContent, oneWord);
            if (treeGroupStartInfo == null && oneWord.b.r()) {
                treeGroupStartInfo = new g_2(null, -1, o_2.w(0, 0, 0));
            }
            return treeGroupStartInfo != null;
        } catch (Exception e) {
            System.gc();
            return false;
        } catch (OutOfMemoryError e) {
            System.gc();
            return false;
        }
    }
}
