// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
package app.core.net;

import app.core.net.base.BaseRequest;

public class BuyBookRequest extends BaseRequest {
    private final long bookId;
    private final String cid, buyFlag;
    private final int autoBuy;

    public BuyBookRequest(long bookId, String cid, String from, String source, String buyFlag, int autoBuy) {
        this.bookId = bookId;
        this.cid = cid;
        this.buyFlag = buyFlag;
        this.autoBuy = autoBuy;
    }

    @Override
    protected Object answer(NovelServer server) {
        // "all": every chapter not bought yet; "one": the chapter cid; anything else buys nothing
        boolean all = "all".equals(buyFlag);
        return server.buy(bookId, server.unbought(bookId, all ? null : cid, all ? -1 : "one".equals(buyFlag) ? 1 : 0), autoBuy);
    }
}
