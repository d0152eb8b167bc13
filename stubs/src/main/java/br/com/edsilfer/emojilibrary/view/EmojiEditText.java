// Stand-in for EmojiLibrary, which can't be had here: only what this app uses, the view class.
package br.com.edsilfer.emojilibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EmojiEditText extends EditText {
    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
