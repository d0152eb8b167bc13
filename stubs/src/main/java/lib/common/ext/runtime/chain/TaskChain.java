// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
package lib.common.ext.runtime.chain;

import java.util.ArrayList;
import java.util.List;

import lib.common.ext.novel.platform.thread.ReaderThreads;

// Runs its tasks one after another, each on the main thread or on a worker as it was added.
public class TaskChain {
    private final String name;
    private final List<ChainTask> tasks = new ArrayList<>();
    private final List<Boolean> onUiThread = new ArrayList<>();

    public TaskChain(String name) {
        this.name = name;
    }

    public TaskChain add(boolean uiThread, ChainTask task) {
        onUiThread.add(uiThread);
        tasks.add(task);
        return this;
    }

    public void start() {
        run(0, new ChainContext());
    }

    private void run(int index, ChainContext context) {
        if (index >= tasks.size()) return;
        Runnable step = () -> run(index + 1, tasks.get(index).execute(context));
        if (onUiThread.get(index)) ReaderThreads.runOnUiThread(step);
        else new Thread(step, name).start();
    }
}
