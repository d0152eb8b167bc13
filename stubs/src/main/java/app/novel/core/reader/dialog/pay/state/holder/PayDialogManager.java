// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
package app.novel.core.reader.dialog.pay.state.holder;

import app.novel.core.reader.tts.player.pay.PayDialogStateChecker;

public class PayDialogManager {
    // the pay dialog on screen, if any
    public static PayDialogStateChecker currentDialog;
}
