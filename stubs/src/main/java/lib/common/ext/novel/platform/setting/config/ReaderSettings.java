// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
package lib.common.ext.novel.platform.setting.config;

public class ReaderSettings {
    public static volatile boolean autoBuyEnabled;
}
