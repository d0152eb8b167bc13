/*
 * Restarts text-to-speech at the current chapter index when the playback manager says that chapter
 * can play; otherwise it does nothing.
 */
package app.reader.pay.listener;

import app.novel.core.reader.tts.player.ChapterSettings;
import app.novel.core.reader.tts.player.SpeechChapterTask;
import app.novel.core.reader.tts.player.TtsPlaybackManager;
import app.novel.core.reader.tts.task.TaskScheduler;

/**
 * 开启播报任务
 */
public final class SpeechStartTask implements Runnable {
    @Override
    public void run() {
        int index = ChapterSettings.getInstance().getCurrentChapterIndex();
        TtsPlaybackManager manager = TtsPlaybackManager.getInstance();
        if (manager.canPlayChapter(index)) {
            // Current playback is stopped before the chapter task is submitted under its tag.
            manager.stopPlayback();
            TaskScheduler.submit(new SpeechChapterTask(manager, index), "START_SPEECH_CHAPTER_INDEX", 3);
        }
    }
}
