// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
package app.ui.toast;

public interface ToastClickListener {
    void onToastClick();
}
