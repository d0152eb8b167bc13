// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
package lib.novel.core.reader;

import app.reader.ChapterMeta;

public class ReaderChapter extends app.reader.ReaderChapter {
    public ChapterMeta chapterRef;
    public int sourceId;
}
