/*
 * Chain step run after a successful purchase that puts the book on the shelf when its shelf state
 * is 0 or 2, tags its source as chapter_pay, records an add_novel stat and has the preview manager
 * refresh its shelf state; the chain context is returned unchanged.
 */
package app.novel.pay.preview;

import com.baidu.searchbox.discovery.novel.view.pay.PayPreviewManager;

import app.core.NovelUtils;
import app.core.model.BookInfo;
import app.novel.NovelStat;
import app.novel.ShelfManager;
import lib.common.ext.runtime.chain.ChainContext;
import lib.common.ext.runtime.chain.ChainTask;

public class AddChapterToShelfTask extends ChainTask {
    public final BuySuccessRunnable owner;
    public final BookInfo chapterInfo;

    public AddChapterToShelfTask(BuySuccessRunnable v, BookInfo v1) {
        owner = v;
        chapterInfo = v1;
    }

    @Override
    public ChainContext execute(ChainContext param) {
        // Any other state, such as 1, skips every side effect and just passes the context on.
        if (chapterInfo.shelfState == 0 || chapterInfo.shelfState == 2) {
            ShelfManager.getInstance(PayPreviewManager.getContext(owner.previewManager)).addBook(chapterInfo, true);
            NovelUtils.markBookSource(chapterInfo, "chapter_pay");
            NovelStat.onEvent("add_novel", "buy", PayStat.statSource, chapterInfo.bookId + "");
            PayPreviewManager.updateShelfState(owner.previewManager);
        }
        return param;
    }
}
