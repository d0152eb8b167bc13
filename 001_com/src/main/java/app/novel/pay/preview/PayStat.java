/*
 * Forwards each event to NovelStat with statSource inserted as the third argument.
 */
package app.novel.pay.preview;

import app.novel.NovelStat;

/**
 * Pay preview statistics; every event carries the source the preview was opened from.
 */
public final class PayStat {
    /**
     * This field is static and mutable, so set it before logging; each onEvent reads its value at
     * call time.
     */
    public static String statSource = "";

    public static void onEvent(String type, String page, String value) {
        NovelStat.onEvent(type, page, statSource, value);
    }
}
