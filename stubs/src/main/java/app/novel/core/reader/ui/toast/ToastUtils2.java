// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
package app.novel.core.reader.ui.toast;

import android.widget.Toast;

import app.novel.core.runtime.context.AppContext;

public class ToastUtils2 {
    public static void show(String text) {
        Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
