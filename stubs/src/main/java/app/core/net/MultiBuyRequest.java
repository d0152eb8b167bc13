// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
package app.core.net;

import app.core.net.base.BaseRequest;

public class MultiBuyRequest extends BaseRequest {
    private final long bookId;
    private final String cid;

    public MultiBuyRequest(long bookId, String cid, String from, int autoBuy) {
        this.bookId = bookId;
        this.cid = cid;
    }

    @Override
    protected Object answer(NovelServer server) {
        return server.bookInfo(bookId, cid);
    }
}
