/*
 * Hit-tests each touch against the TextView's layout to find the character under the finger, then
 * looks for a ClickableSpan there. A press on a span highlights it and a release runs its onClick;
 * a touch with no span under it clears any highlight and returns false.
 */
package com.calridex.weihelite.microkernel.widget.commentwidget;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 只处理落在链接上的点击；点在普通文字上时不消费事件，让 TextView 自己的点击/长按生效。
 */
public class CustomLinkMovementMethod extends LinkMovementMethod {
    private static CustomLinkMovementMethod instance;

    /**
     * Created lazily and shared; the class holds no per-view state, so one instance can serve many
     * TextViews.
     */
    public static CustomLinkMovementMethod getInstance() {
        if (instance == null) instance = new CustomLinkMovementMethod();
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        // Moves and cancels are not consumed, so dragging over a link neither highlights nor fires
        // it.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false;
        }
        // Turns view coordinates into layout coordinates: a tap at x = 50 with 16 px left padding
        // and no scroll hits layout x = 34.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        // Before the first layout pass there is nothing to hit-test, so the touch is passed on.
        if (layout == null) return false;
        int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
        if (links.length == 0) {
            // Clears a highlight left by an earlier press on a link.
            Selection.removeSelection(buffer);
            return false;
        }
        // When spans overlap at that offset, only the first one returned acts.
        if (action == MotionEvent.ACTION_UP) {
            links[0].onClick(widget);
        } else {
            Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
        }
        return true;
    }
}
