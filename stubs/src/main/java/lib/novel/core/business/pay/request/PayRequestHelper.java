// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
// Requests are answered on the next turn of the main thread; none is kept to be cancelled.
package lib.novel.core.business.pay.request;

public class PayRequestHelper {
    public static void cancel(String tag) {
    }
}
