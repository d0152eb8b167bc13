// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
// Shown as a plain Toast; a system toast takes no clicks, so clickListener is not called here.
package app.ui.toast;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class UniversalToast {
    public ToastClickListener clickListener;
    private final Context context;
    private final CharSequence text;
    private int seconds = 2;

    private UniversalToast(Context context, CharSequence text) {
        this.context = context;
        this.text = text;
    }

    public static UniversalToast makeText(Context context, CharSequence text) {
        return new UniversalToast(context, text);
    }

    public UniversalToast setDuration(int seconds) {
        this.seconds = seconds;
        return this;
    }

    public void show() {
        Toast.makeText(context, text, seconds > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public void showClickable() {
        show();
    }

    public void showCentered(boolean clickable) {
        Toast toast = Toast.makeText(context, text, seconds > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
