/*
 * Adds no behavior of its own, so every success and failure takes BuyChapterCallback's path.
 */
package app.novel.pay.preview;

/**
 * A book or several chapters bought: handled like a single chapter.
 */
public class BuyBookCallback extends BuyChapterCallback {
    public BuyBookCallback(PayManager manager) {
        super(manager);
    }
}
