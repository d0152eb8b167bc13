// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
package app.novel.core.reader.tts.player;

public class ChapterSettings {
    private static final ChapterSettings INSTANCE = new ChapterSettings();
    public int currentChapterIndex;
    public boolean vip;

    public static ChapterSettings getInstance() {
        return INSTANCE;
    }

    public int getCurrentChapterIndex() {
        return currentChapterIndex;
    }

    public boolean isVip() {
        return vip;
    }
}
