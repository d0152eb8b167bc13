// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
package app.core.net;

import app.core.net.base.BaseRequest;

public class BuyChapterRequest extends BaseRequest {
    private final long bookId;
    private final String cid;
    private final int count, autoBuy;

    public BuyChapterRequest(long bookId, String cid, String action, String type, int count, int autoBuy) {
        this.bookId = bookId;
        this.cid = cid;
        this.count = count;
        this.autoBuy = autoBuy;
    }

    @Override
    protected Object answer(NovelServer server) {
        // count chapters from cid on
        return server.buy(bookId, server.unbought(bookId, cid, count), autoBuy);
    }
}
