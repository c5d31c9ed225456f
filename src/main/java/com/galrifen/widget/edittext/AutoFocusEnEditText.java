/*
 * EditText that, 200 ms after each construction, takes focus, moves the caret to the end of its
 * text and forces the soft keyboard open.
 */
package com.galrifen.widget.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class AutoFocusEnEditText extends EditText {

    public AutoFocusEnEditText(Context context) {
        super(context);
        callSoftInput();
    }

    public AutoFocusEnEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        callSoftInput();
    }

    public AutoFocusEnEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        callSoftInput();
    }

    public void callSoftInput() {
        // Posting through the view's queue keeps this work out of the constructor. With text
        // "abc", the selection lands at index 3, after the last character.
        postDelayed(() -> {
            requestFocus();// 獲取editText焦點
            setSelection(getText().length());
            InputMethodManager m = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            m.showSoftInput(this, InputMethodManager.SHOW_FORCED); // 開啟鍵盤
        }, 200);
    }
}
