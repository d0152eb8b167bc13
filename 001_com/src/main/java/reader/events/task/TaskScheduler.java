/*
 * schedule runs a task after delayMs. Because there is only one thread, a slow task delays the
 * ones after it, and a zero or negative delay runs a task as soon as the thread is free.
 */
package reader.events.task;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs reader tasks one at a time on a background thread.
 */
public final class TaskScheduler {
    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    public static void schedule(Runnable task, long delayMs) {
        executor.schedule(task, delayMs, TimeUnit.MILLISECONDS);
    }
}
