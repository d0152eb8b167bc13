// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
package lib.novel.core.common.recharge.base;

public abstract class RechargeRequest {
    public interface Callback {
        void onRechargeSuccess();

        void onRechargeFailed();
    }

    public Callback callback;

    public abstract void start();
}
