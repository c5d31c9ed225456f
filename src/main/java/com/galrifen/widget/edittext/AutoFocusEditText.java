/*
 * EditText that, from every constructor, hands itself and its context to EasyUtils.showKeyBoard,
 * so the keyboard request happens while the view is still being built, before it is attached or
 * laid out.
 */
package com.galrifen.widget.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.galrifen.utils.EasyUtils;

public class AutoFocusEditText extends EditText {

    public AutoFocusEditText(Context context) {
        super(context);
        callSoftInput();
    }

    public AutoFocusEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        callSoftInput();
    }

    public AutoFocusEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        callSoftInput();
    }

    public void callSoftInput() {
        EasyUtils.showKeyBoard(getContext(), this);
    }
}
