/*
 * Fans out reader lifecycle and reading events to a list of ReaderLifecycleListener objects.
 * Because it is itself a listener, callers need only one target. Each callback walks the list in
 * insertion order, skips null entries and forwards the same arguments, and only then writes a
 * debug log line. The list starts with a ReadingTimeListener, which therefore sees every event
 * first.
 */
package reader.events;

import android.content.Context;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import reader.dispatch.listener.ReaderLifecycleListener;
import reader.dispatch.log.ReaderLog;

public class LifecycleDispatcher implements ReaderLifecycleListener {
    /**
     * Set only by getInstance, not by the constructor, so creating a dispatcher with new does not
     * replace the shared one.
     */
    public static LifecycleDispatcher instance;

    /**
     * A CopyOnWriteArrayList, so each loop iterates a snapshot. A listener added or removed while
     * an event is being delivered affects only later events, and no
     * ConcurrentModificationException is thrown.
     */
    public List<ReaderLifecycleListener> listeners;

    /**
     * Creates the dispatcher on the first call and returns that same object afterwards.
     */
    public static LifecycleDispatcher getInstance() {
        if (instance == null) {
            instance = new LifecycleDispatcher();
        }
        return instance;
    }

    public LifecycleDispatcher() {
        this.listeners = new CopyOnWriteArrayList<>();
        this.listeners.add(new ReadingTimeListener());
    }

    @Override
    public void onActivityCreate(Context cxt) {
        // A listener that throws ends the loop, so later listeners miss this event and the log
        // line is not written.
        for (ReaderLifecycleListener varListener : this.listeners) {
            if (varListener != null) {
                varListener.onActivityCreate(cxt);
            }
        }
        ReaderLog.d("MainLiteReaderLifecycleDispatcher", "onActivityCreate");
    }

    @Override
    public void onActivityPause(Context cxt) {
        for (ReaderLifecycleListener varListener : this.listeners) {
            if (varListener != null) {
                varListener.onActivityPause(cxt);
            }
        }
        ReaderLog.d("MainLiteReaderLifecycleDispatcher", "onActivityPause");
    }

    @Override
    public void onActivityResume(Context context) {
        for (ReaderLifecycleListener l : this.listeners) {
            if (l != null) {
                l.onActivityResume(context);
            }
        }
        ReaderLog.d("MainLiteReaderLifecycleDispatcher", "onActivityResume");
    }

    @Override
    public void onActivityDestroy(Context cxt) {
        for (ReaderLifecycleListener varListener : this.listeners) {
            if (varListener != null) {
                varListener.onActivityDestroy(cxt);
            }
        }
        ReaderLog.d("MainLiteReaderLifecycleDispatcher", "onActivityDestroy");
    }

    @Override
    public void onActivityStart(Context cxt) {
        for (ReaderLifecycleListener varListener : this.listeners) {
            if (varListener != null) {
                varListener.onActivityStart(cxt);
            }
        }
        ReaderLog.d("MainLiteReaderLifecycleDispatcher", "onActivityStart");
    }

    @Override
    public void onActivityStop(Context cxt) {
        for (ReaderLifecycleListener varListener : this.listeners) {
            if (varListener != null) {
                varListener.onActivityStop(cxt);
            }
        }
        ReaderLog.d("MainLiteReaderLifecycleDispatcher", "onActivityStop");
    }

    @Override
    public void onAdViewShowChange(String adType, View view, boolean isShow) {
        for (ReaderLifecycleListener listener : this.listeners) {
            if (listener != null) {
                listener.onAdViewShowChange(adType, view, isShow);
            }
        }
        ReaderLog.d("MainLiteReaderLifecycleDispatcher", "onAdViewShowChange:" + adType + "-" + isShow);
    }

    /**
     * Arguments are forwarded unchanged. The log labels them old page, old chapter, new page and
     * new chapter, in that order.
     */
    @Override
    public void onTurnPage(int lastPage, int lastChapterIndex, int pos, int total) {
        for (ReaderLifecycleListener listener : this.listeners) {
            if (listener != null) {
                listener.onTurnPage(lastPage, lastChapterIndex, pos, total);
            }
        }
        
        ReaderLog.d("MainLiteReaderLifecycleDispatcher", "onTurnPage, oldPageIndex" + lastPage + "oldChapterIndex:" + lastChapterIndex + "newPageIndex:" + pos + "newChapterIndex:" + total);
    }

    @Override
    public void onThemeChange(int theme) {
        for (ReaderLifecycleListener l : this.listeners) {
            if (l != null) {
                l.onThemeChange(theme);
            }
        }
        o.b.b.a.a.C("onThemeChange:", theme, "MainLiteReaderLifecycleDispatcher");
    }
}
