// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
package app.core.model;

public class PayResult extends lib.novel.core.common.purchase.PurchaseResult {
    // 1 asks for the pay status to be fetched again
    public int refreshFlag;
}
