// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
package app.core.net;

import app.core.net.base.BaseRequest;

public class PayQueryRequest extends BaseRequest {
    private final String orderId, orderSign;

    public PayQueryRequest(String orderId, String orderSign) {
        this.orderId = orderId;
        this.orderSign = orderSign;
    }

    @Override
    protected Object answer(NovelServer server) {
        return server.query(orderId, orderSign);
    }
}
