// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
package app.novel.core.reader.tts.player.pay;

public interface PayDialogStateChecker {
    boolean isShowing();

    void dismiss();
}
