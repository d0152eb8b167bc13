// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
// Requests here fail at once, so none is pending to cancel.
package lib.novel.core.business.pay.request;

public class PayRequestHelper {
    public static void cancel(String tag) {
    }
}
