/*
 * Declares callbacks for six activity stages, for an ad view being shown or hidden, for page turns
 * given as the previous and new page and chapter, and for theme changes. An implementer must
 * supply all nine.
 */
package reader.dispatch.listener;

import android.content.Context;
import android.view.View;

public interface ReaderLifecycleListener {
    void onActivityCreate(Context context);

    void onActivityStart(Context context);

    void onActivityResume(Context context);

    void onActivityPause(Context context);

    void onActivityStop(Context context);

    void onActivityDestroy(Context context);

    void onAdViewShowChange(String adType, View view, boolean isShow);

    void onTurnPage(int lastPage, int lastChapterIndex, int page, int chapterIndex);

    void onThemeChange(int theme);
}
