// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
// There is no speech engine here: the task has nothing to speak.
package app.novel.core.reader.tts.player;

public class SpeechChapterTask implements Runnable {
    public final TtsPlaybackManager manager;
    public final int chapterIndex;

    public SpeechChapterTask(TtsPlaybackManager manager, int chapterIndex) {
        this.manager = manager;
        this.chapterIndex = chapterIndex;
    }

    @Override
    public void run() {
    }
}
