// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
// There is no payment service here: a recharge answers unpaid, on the main thread.
package lib.novel.core.common.recharge;

import android.os.Handler;
import android.os.Looper;

import lib.novel.core.common.recharge.base.RechargeRequest;

public class BeanRechargeRequest extends RechargeRequest {
    public final int beans;

    public BeanRechargeRequest(int beans) {
        this.beans = beans;
    }

    @Override
    public void start() {
        if (callback != null) new Handler(Looper.getMainLooper()).post(callback::onRechargeFailed);
    }
}
