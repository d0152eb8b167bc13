/*
 * Process-wide singleton that builds and sends the novel pay requests and keeps the state needed
 * to repeat the last one. Each request method creates a BaseRequest subclass, attaches a callback
 * (PayCallbackHandler, BuyChapterCallback, BuyBookCallback, PayQueryCallback or one from the
 * caller) and executes it. The status path runs from requestPurchaseInfo through
 * PayCallbackHandler to queryAutoBuyStatus. The fields chapter, source, bookId, payMode and
 * buyFlag are read by retryLastPurchase, and callback receives outcomes from onPayResult and the
 * handlers.
 */
package app.novel.pay.preview;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import app.core.NovelUtils;
import app.core.model.ChapterListInfo;
import app.core.model.MultiBuyInfo;
import app.core.model.PayAccountInfo;
import app.core.model.PayResult;
import app.core.model.PayStatusInfo;
import app.core.net.BuyBookRequest;
import app.core.net.BuyChapterRequest;
import app.core.net.ChapterListRequest;
import app.core.net.MultiBuyRequest;
import app.core.net.PayQueryRequest;
import app.core.net.PayStatusRequest;
import app.core.net.base.BaseRequest;
import app.core.net.base.ChargeHelper;
import app.core.net.base.RequestCallback;
import app.novel.db.BookDao;
import app.reader.ChapterMeta;
import app.reader.ReaderBridge;
import app.reader.ReaderChapter;
import lib.common.ext.novel.platform.setting.autobuy.state.AutoBuyState;
import lib.common.ext.novel.platform.setting.config.ReaderSettings;

public final class PayManager {
    /**
     * Lazily created in getInstance; read it through that method.
     */
    public static PayManager instance;
    /**
     * Receives outcomes; it may be null, and each use in these files checks for that first.
     */
    public PayCallback callback;
    public ReaderChapter chapter;
    public long bookId;
    public String source;
    /**
     * Selects what retryLastPurchase repeats: 0 calls buyChapters, 1 calls buyChapter, 2 calls
     * requestPurchaseInfo, any other value does nothing.
     */
    public int payMode;
    /**
     * Passed by retryLastPurchase as buyChapter's chapterStart.
     */
    public int buyFlag;
    public ContentValues contentValues = new ContentValues();

    /**
     * Sends a status request for the book; PayCallbackHandler decides from the reply whether to go
     * on to query the order.
     */
    public void requestPurchaseInfo(Context context, long bookId) {
        BaseRequest request = new PayStatusRequest(bookId);
        request.callback = new PayCallbackHandler(this);
        request.execute();
    }

    public void requestChapterList(Context context, long bookId, String source, int chapter, int offset, RequestCallback<ChapterListInfo> callback) {
        BaseRequest request = new ChapterListRequest(bookId, source, "reader", chapter, offset);
        request.callback = callback;
        // This request uses executeCached, where the other requests use execute.
        request.executeCached();
    }

    public void requestBookInfo(Context context, long bookId, String source, int chapter, RequestCallback<MultiBuyInfo> callback) {
        BaseRequest request = new MultiBuyRequest(bookId, source, "reader", chapter);
        request.callback = callback;
        request.execute();
    }

    public void buyChapter(Context context, long bookId, String cid, ReaderChapter chapter, int chapterStart, int chapterEnd) {
        // With no cid given, it is taken from the chapter's extra cid URL parameter, then from
        // meta.cid; with no chapter it becomes empty, and otherwise stays whatever those lookups
        // produced.
        if (TextUtils.isEmpty(cid)) {
            if (chapter != null) {
                cid = NovelUtils.getUrlParam(chapter.extra, "cid");
                if (TextUtils.isEmpty(cid)) {
                    ChapterMeta chapterInfo = chapter.meta;
                    if (chapterInfo != null) {
                        cid = chapterInfo.cid;
                    }
                }
            } else {
                cid = "";
            }
        }

        // chapterEnd -1 means use the stored auto-buy status as the end, e.g. "5" gives 5; a null
        // or non-numeric status throws NumberFormatException, which is caught, leaving -1.
        if (chapterEnd == -1) {
            String userCount = BookDao
                    .getInstance()
                    .getAutoBuyStatus(bookId);
            try {
                chapterEnd = Integer.valueOf(userCount);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        BaseRequest request = new BuyChapterRequest(bookId, cid, "buy", "chapter", chapterStart, chapterEnd);
        request.callback = new BuyChapterCallback(this);
        request.execute();
    }

    public void buyChapters(Context context, String source, long bookId, ReaderChapter chapter, int buyFlag) {

        String buyFlagStr;
        // source maps to the buy flag string: "all" gives all, "chapter" gives one, anything else
        // an empty string.
        if (!TextUtils.equals("all", source)) {
            if (TextUtils.equals("chapter", source)) {
                buyFlagStr = "one";
            } else {
                buyFlagStr = "";
            }
        } else {
            buyFlagStr = "all";
        }
        // As in buyChapter, -1 is replaced by the parsed auto-buy status and stays -1 when parsing
        // fails.
        if (buyFlag == -1) {
            String userCount = BookDao
                    .getInstance()
                    .getAutoBuyStatus(bookId);
            try {
                buyFlag = Integer.valueOf(userCount);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // Unlike buyChapter, cid always starts empty here and is looked up only from the chapter.
        String cid = "";
        if (chapter != null) {
            cid = NovelUtils.getUrlParam(chapter.extra, "cid");
            if (TextUtils.isEmpty(cid)) {
                ChapterMeta chapterInfo = chapter.meta;
                if (chapterInfo != null) {
                    cid = chapterInfo.cid;
                }
            }
        }
        BaseRequest request = new BuyBookRequest(bookId, cid, "reader", source, buyFlagStr, buyFlag);
        request.callback = new BuyBookCallback(this);
        request.execute();
    }

    public final void queryAutoBuyStatus(PayStatusInfo autoBuyBean) {
        // A null status bean sends nothing and leaves the callback uninformed.
        if (null != autoBuyBean) {
            BaseRequest request = new PayQueryRequest(autoBuyBean.orderId, autoBuyBean.orderSign);
            request.callback = new PayQueryCallback(this, autoBuyBean);
            request.execute();
        }
    }

    /**
     * The flag is written both to AutoBuyState and to the static ReaderSettings field so the two
     * agree.
     */
    public void setAutoBuyEnabled(boolean isAutoBuy) {
        AutoBuyState.getInstance().setEnabled(isAutoBuy);
        ReaderSettings.autoBuyEnabled = isAutoBuy;
    }

    public boolean isChapterPayable(Context context) {
        try {
            // Asks the reader for its current chapter by method name; a status_code parameter
            // equal to 103 reports not payable. Any exception, such as a missing or non-numeric
            // status_code or a failed cast, is printed and the method returns true.
            ReaderChapter currentChapter = (ReaderChapter) ReaderBridge.getInstance(context).invoke("getCurrentChapter", new Object[0]);
            if (null != currentChapter && Integer.valueOf(NovelUtils.getUrlParam(currentChapter.extra, "status_code")) == 103) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public static PayManager getInstance() {
        PayManager pm;
        // Creation and the read both happen under the PayManager class lock, so concurrent first
        // calls share one instance.
        synchronized (PayManager.class) {
            if (null == instance) {
                synchronized (PayManager.class) {
                    if (null == instance) {
                        instance = new PayManager();
                    }
                }
            }
            pm = instance;
        }
        return pm;
    }

    /**
     * ChargeHelper.pay gets separate success and fail callbacks, each wrapping the caller's
     * callback together with this manager.
     */
    public void purchaseChapter(
            String pid, String payType, Float amount, final String category, final PayCallback callback) {
        ChargeHelper.pay(
                pid,
                payType,
                amount,
                category,
                new ChargeSuccessCallback(this, callback),
                new ChargeFailCallback(this, callback));
    }

    /**
     * Stores the state that retryLastPurchase replays; onPayResult also uses the stored bookId.
     */
    public void setCurrentChapter(ReaderChapter chapter, String source, long bookId) {
        this.chapter = chapter;
        this.source = source;
        this.bookId = bookId;
    }

    public void onPayResult(PayResult payBean) {
        // A null result is ignored; refreshFlag 1 re-requests purchase status for the stored
        // bookId instead of reporting, and any other flag passes the result to callback when set.
        if (null == payBean) {
            return;
        }
        if (payBean.refreshFlag == 1) {
            requestPurchaseInfo(null, bookId);
        } else if (null != callback) {
            callback.onSuccess(payBean);
        }
    }

    public void applyBookPayInfo(PayAccountInfo info) {
        if (info != null) {
            PayAccountInfo.setBalance(info.getBalance());
            PayAccountInfo.setVoucher(info.getVoucher());
        }
    }

    public boolean isPayPreviewShowing(Context context) {
        // A null reply counts as not showing; a reply that is not a Boolean makes the cast throw
        // ClassCastException.
        Object result = ReaderBridge.getInstance(context).invoke("isPayPreviewShowing", new Object[0]);
        if (result != null) {
            return (boolean) result;
        }
        return false;
    }

    public void retryLastPurchase(Context context) {
        // Both buy paths pass -1, so the count comes from the stored auto-buy status; buyChapter
        // also gets an empty cid and resolves it from the stored chapter.
        if (payMode == 0) {
            buyChapters(context, source, bookId, chapter, -1);
        } else if (payMode == 1) {
            buyChapter(context, bookId, "", chapter, buyFlag, -1);
        } else if (payMode == 2) {
            requestPurchaseInfo(context, bookId);
        }
    }
}
