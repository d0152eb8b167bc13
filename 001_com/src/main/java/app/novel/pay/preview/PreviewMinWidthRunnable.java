/*
 * Sets one preview view's minimum width to another view's current width, which is 0 before the
 * source is laid out.
 */
package app.novel.pay.preview;

public class PreviewMinWidthRunnable implements Runnable {
    public final PreviewHelper owner;

    public PreviewMinWidthRunnable(PreviewHelper v) {
        owner = v;
    }

    @Override
    public void run() {
        PreviewHelper.getPreviewTarget(owner).setMinimumWidth(PreviewHelper.getPreviewSource(owner).getWidth());
    }
}
