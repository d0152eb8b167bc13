// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
package app.novel.core.reader.tts.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskScheduler {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    public static void postDelayed(Runnable task, long delayMs) {
        MAIN.postDelayed(task, delayMs);
    }

    // runs the task off the main thread; name and priority only label it
    public static void submit(Runnable task, String name, int priority) {
        WORKER.execute(task);
    }
}
