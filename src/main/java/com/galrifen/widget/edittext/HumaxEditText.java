/*
 * EditText that reports the back key to an optional listener before the input method sees it,
 * while keeping all default key and editor-action handling.
 */
package com.galrifen.widget.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.galrifen.data.ConstantClass;

public class HumaxEditText extends EditText {
    private boolean inputMethodEnable;

    public HumaxEditText(Context context) {
        super(context);
    }

    public HumaxEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onEditorAction(int actionCode) {
        // Only the default branch exists, so every action code goes straight to EditText.
        switch (actionCode) {
            default:
                super.onEditorAction(actionCode);
                break;
        }
    }

    private onKeyPreImeListener onKeyPreImeListener;

    public void setOnKeyPreImeListener(HumaxEditText.onKeyPreImeListener onKeyPreImeListener) {
        this.onKeyPreImeListener = onKeyPreImeListener;
    }

    /**
     * Fires only on the up event of the back key, giving one callback per press. Super still
     * receives the event, so the listener cannot stop the input method from handling it.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        //如果是退出鍵的事件分發。

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            ConstantClass.printForLog(getClass(), "onKeyPreIme getKeyCode=" + event.getKeyCode() + ",action=" + event.getAction());
            if (onKeyPreImeListener != null) {
                onKeyPreImeListener.onKeyCodeBack();
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public interface onKeyPreImeListener {
        void onKeyCodeBack();
    }
}
