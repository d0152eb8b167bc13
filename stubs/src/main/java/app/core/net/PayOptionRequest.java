// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
// The charge option at one position of the pay preview.
package app.core.net;

import app.core.net.base.BaseRequest;

public class PayOptionRequest extends BaseRequest {
    private final int position;

    public PayOptionRequest(int position) {
        this.position = position;
    }

    @Override
    protected Object answer(NovelServer server) {
        return server.payOption(position);
    }
}
