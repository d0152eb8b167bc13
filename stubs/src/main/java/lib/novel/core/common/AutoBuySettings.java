// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
package lib.novel.core.common;

public class AutoBuySettings {
    private static volatile boolean autoBuy;

    public static boolean isAutoBuy() {
        return autoBuy;
    }

    public static void setAutoBuy(boolean autoBuy) {
        AutoBuySettings.autoBuy = autoBuy;
    }
}
