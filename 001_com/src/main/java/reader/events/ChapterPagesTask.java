/*
 * Builds one chapter's page list through TextRenderEngine.buildChapterPages and reports the
 * outcome to an optional PageBuildCallback. On a non-empty list it stores the pages in the
 * engine's pageCache before notifying, so the next request for that chapter is served from the
 * cache.
 */
package reader.events;

import java.util.List;

import m.b.a.c.a.w;

import reader.dispatch.log.ReaderLog;
import reader.dispatch.util.perf.PerfTracer;

public class ChapterPagesTask implements Runnable {
     public ChapterPagesTask(TextRenderEngine engine, m.b.a.b.h.c_2 chapterContent, int chapterIndex, PageBuildCallback callback) {
            this.engine = engine;
            this.chapterContent = chapterContent;
            this.chapterIndex = chapterIndex;
            this.callback = callback;
        }

        @Override
        public void run() {
            List<w> pageList = engine.buildChapterPages(this.chapterContent, this.chapterIndex);
            if ((pageList != null) && (pageList.size() > 0)) {
                // pageCache must already exist; buildChapterTextPages creates it before scheduling
                // this task. The put comes before onSuccess, so a callback that asks for the
                // chapter again hits the cache.
                engine.pageCache.put(Integer.valueOf(this.chapterIndex), pageList);
                PerfTracer.end("buildChapterTextPages");
                if (this.callback != null) {
                    this.callback.onSuccess(pageList);
                }
                StringBuilder builder = o.b.b.a.a.r("buildChapterTextPages onSuccess pagelist size:");
                builder.append(pageList.size());
                ReaderLog.d("TextRenderEngine", builder.toString());
            } else {
                if (this.callback != null) {
                    this.callback.onError("no textpage list");
                }
                ReaderLog.d("TextRenderEngine", "buildChapterTextPages onError:no textpage list");
            }
        }
        
        public final m.b.a.b.h.c_2 chapterContent;
        public final int chapterIndex;
        public final PageBuildCallback callback;
        public final TextRenderEngine engine;
    }
