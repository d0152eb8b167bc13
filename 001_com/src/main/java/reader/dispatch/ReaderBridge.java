/*
 * Declares, with no state or default behaviour, the operations an implementation must supply. By
 * their signatures they cover books described by BookInfo, chapter and book loading with
 * callbacks, views and listeners built for the reader screen, account and login data, ad views,
 * and small value lookups. Nothing here fixes a call order, so any ordering rules live in the
 * implementations.
 */
package reader.dispatch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.searchbox.reader.view.ReaderMenu;

import java.util.HashMap;

import org.json.JSONObject;

import reader.dispatch.listener.BookLoadCallback;
import reader.dispatch.listener.ChapterLoadCallback;
import reader.dispatch.listener.InfoCallback;

public interface ReaderBridge {

    String getCurrentBookId();

    /**
     * One of several methods keyed by a gid string. createDialogView, createCloudView,
     * attachAdView, detachAdView, registerListener, showPopup, getErrorMessage and decodeContent
     * take the same first parameter.
     */
    View createAdView(String gid, Object data);
    
    boolean openBook(Context context, BookInfo bookInfo);

    void prepareBook(BookInfo bookInfo);

    boolean isNightMode();
    
    /**
     * Returns nothing, so any outcome reaches the caller only through the ChapterLoadCallback
     * passed as the second argument.
     */
    void loadChapter(int user_catalog, ChapterLoadCallback user_catalog2);

    boolean isDownloading();

    BookInfo updateBookInfo(BookInfo bookInfo);

    void releaseReader();

    boolean checkValue(String key, String value);

    long getReadingDuration();

    boolean setFontGroup(int fontGroup, BookInfo bookInfo);

    /**
     * Takes the same parameters as loadChapter plus a boolean, so callers choosing between the two
     * pass the same index and callback.
     */
    void loadChapterWithCache(int user_catalog, ChapterLoadCallback user_catalog2, boolean enabled);

    long getLastReadTime();

    void updateFetchState(boolean fet, BookInfo bookInfo);

    boolean isLoggedIn();

    void updateChapterListDate(long chrlistDate, boolean enabled);

    void refreshReader();

    boolean isAutoBuyEnabled();

    void initReader(Context context, Bundle bundle);

    void runTask(boolean conf, Runnable task);

    /**
     * Takes the account fields as separate strings plus a map of cookie names to values. The
     * HashMap parameter type ties implementations and callers to that concrete class.
     */
    void syncAccount(String uname, String pwd, String sign, String serv, String bsto, String bduss, HashMap<String, String> cookies);

    void exitReader();

    int getThemeIndex();

    boolean isFullScreen();

    void jumpToPosition(long startIndex, BookInfo bookInfo, String source, String extra);

    boolean isMenuShowing();

    void saveReadProgress(BookInfo bookInfo);

    void clearCache();

    void downloadChapter(long cid, boolean dltb, String extra);

    /**
     * Void like loadChapter, so the loaded book is delivered through the BookLoadCallback rather
     * than returned.
     */
    void loadBook(BookInfo bookInfo, BookLoadCallback callback);

    View createDialogView(String gid, String category, String dialog_str);

    void setTryCutCount(long dbFloatTryCutCount);

    void onTimeChanged(long newTime, long oldTime);

    void updateLoginToken(Context context, String bduss);

    void showAtLine(View v, int lidx);

    void registerListener(String gid, Object lisr);

    void showPopup(String gid, String s, int popType);

    void onAdStateChanged(boolean sucr, boolean enableAd);

    boolean isBookInShelf(BookInfo bookInfo);

    String formatId(long fromId);

    void showGuide(Context ctx);

    void setCopyright(Object cp);

    void setEncoding(String uk, String encoding);

    void hideMenu();

    String getErrorMessage(String gid, String error);

    void setParameter(String para);

    void setSpaceControl(boolean spaceControl);

    void openSettings(Context cxt);

    void openPackage(String pkg);

    void putValue(String key, String value);

    void setPopEnabled(boolean doPop);

    boolean canOpenBook(Context context, BookInfo bookInfo);

    View createCloudView(String gid, String cloud);

    View createThemeView(boolean isNight);

    String parseJson(String json);

    int getAdvanceLines(int canAdvanceLines);

    boolean hasTag(String tag);

    /**
     * Shares its signature with detachAdView, which takes the same gid and View pair.
     */
    void attachAdView(String gid, View view);

    void setOffset(int x);

    String getCurrentChapterName();

    void updateReaderView(BookInfo bookInfo, ReaderViewParams viewParams);

    void setBookPath(String path);

    void handleFetch(Context context, String fetRef, JSONObject jsonObject);

    void reportAction(String dest, String gid, String tag);

    void detachAdView(String gid, View view);

    boolean isAdAvailable(String adDesc);

    ReaderState getReaderState();

    void openBookShelf(Context context);

    boolean handleTouch(float x, float y);

    boolean isCurrentUser(String userName);

    /**
     * Returns a View.OnClickListener instead of acting directly, so the click behaviour for a
     * ClickAction is built here and attached wherever the caller sets it.
     */
    View.OnClickListener createClickListener(Context context, ClickAction action, BookInfo bookInfo, ReaderViewParams viewParams);

    void onPayResult(boolean succ, boolean admin, String error, BookInfo bookInfo);

    String decodeContent(String gid, String real_charset);

    ReaderMenu createMenu(BookInfo bookInfo);

    boolean isFontGroupReady(long fontGroup);

    void onBookOpened(BookInfo bookInfo);

    boolean checkAccess(Context context, BookInfo bookInfo, boolean isVisitor);

    void fillBookHeader(Context context, BookInfo bookInfo, LinearLayout linearLayout);

    void setCharset(String charset, String f);

    /**
     * Returns an org.json JSONObject whose keys are defined only by the implementation.
     */
    JSONObject getReaderStatus();

    void addToShelf(BookInfo bookInfo);

    void requestInfo(String info, InfoCallback callback);

    void onBookClosed(BookInfo bookInfo);

    boolean isShelfEnabled();

    /**
     * Takes and returns Object, so implementations and callers must agree on the runtime types.
     */
    Object getSiteValue(String siteid, Object value);

    void callExtra();

    void deleteBook(BookInfo bookInfo);

    String getReaderConfig();

    void shareBook(BookInfo bookInfo);

    void reportAdClick(String book_id, long from_sub_catalog_id, String adid);
    
    String getBookTitle();

    View createReaderView(Context context, ReaderViewParams uir);

    void handleIntent(Context context, Intent intent, boolean gotoHome);

    ImageView createCoverView(Context context);

    int getPageCount();

    int getCurrentPageIndex();

    boolean isReadingMode();
}
