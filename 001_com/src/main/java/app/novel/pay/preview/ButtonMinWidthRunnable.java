/*
 * Copies one helper view's current width onto another as its minimum width; getWidth reports 0
 * until the source view is laid out.
 */
package app.novel.pay.preview;

public class ButtonMinWidthRunnable implements Runnable {
    public final PreviewHelper owner;

    public ButtonMinWidthRunnable(PreviewHelper v) {
        owner = v;
    }

    @Override
    public void run() {
        PreviewHelper.getMinWidthTarget(owner).setMinimumWidth(PreviewHelper.getMinWidthSource(owner).getWidth());
    }
}
