// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
package app.core.net;

import app.core.net.base.BaseRequest;

public class ChapterListRequest extends BaseRequest {
    private final long bookId;
    private final String cid;
    private final int count;

    public ChapterListRequest(long bookId, String cid, String from, int chapter, int count) {
        this.bookId = bookId;
        this.cid = cid;
        this.count = count;
    }

    @Override
    protected Object answer(NovelServer server) {
        return server.chapterList(bookId, cid, count);
    }
}
