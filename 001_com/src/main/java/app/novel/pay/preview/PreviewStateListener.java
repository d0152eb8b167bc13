/*
 * Callbacks for preview loading, results and state changes, identified by integer codes.
 */
package app.novel.pay.preview;

public interface PreviewStateListener {
    void hideLoading();

    void showLoading();

    void onPreviewError(int type);

    void onPreviewSuccess(int type);

    void onPreviewStateChanged(int state);
}
