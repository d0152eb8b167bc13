/*
 * Being abstract, the class cannot be instantiated itself, even though it declares no abstract
 * method; an anonymous subclass with an empty body works. If a method is added to
 * ReaderLifecycleListener without an empty override here, every concrete subclass that relies on
 * this class must implement that method or it will fail to compile.
 */
package reader.dispatch.listener;

import android.content.Context;
import android.view.View;

/**
 * Ignores every callback; subclasses override the ones they need.
 */
public abstract class SimpleReaderLifecycleListener implements ReaderLifecycleListener {
    @Override
    public void onActivityCreate(Context context) {
    }

    @Override
    public void onActivityStart(Context context) {
    }

    @Override
    public void onActivityResume(Context context) {
    }

    @Override
    public void onActivityPause(Context context) {
    }

    @Override
    public void onActivityStop(Context context) {
    }

    @Override
    public void onActivityDestroy(Context context) {
    }

    @Override
    public void onAdViewShowChange(String adType, View view, boolean isShow) {
    }

    @Override
    public void onTurnPage(int lastPage, int lastChapterIndex, int page, int chapterIndex) {
    }

    @Override
    public void onThemeChange(int theme) {
    }
}
