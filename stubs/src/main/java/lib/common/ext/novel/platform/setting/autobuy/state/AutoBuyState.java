// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
package lib.common.ext.novel.platform.setting.autobuy.state;

public class AutoBuyState {
    private static final AutoBuyState INSTANCE = new AutoBuyState();
    public volatile boolean enabled;

    public static AutoBuyState getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
