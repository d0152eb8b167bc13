// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
package app.core.net;

import app.core.net.base.BaseRequest;

public class PayStatusRequest extends BaseRequest {
    private final long bookId;

    public PayStatusRequest(long bookId) {
        this.bookId = bookId;
    }

    @Override
    protected Object answer(NovelServer server) {
        return server.status(bookId);
    }
}
