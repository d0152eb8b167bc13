// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
// There is no speech engine here: no chapter can be played.
package app.novel.core.reader.tts.player;

public class TtsPlaybackManager {
    private static final TtsPlaybackManager INSTANCE = new TtsPlaybackManager();

    public static TtsPlaybackManager getInstance() {
        return INSTANCE;
    }

    public void prepareBuy() {
    }

    public void refresh() {
    }

    public boolean canPlayChapter(int chapterIndex) {
        return false;
    }

    public void stopPlayback() {
    }
}
