/*
 * Editor-action listener that treats search, done, next or an Enter key press as the end of input.
 * It logs the event, clears the field's focus, hides the soft keyboard through
 * EasyUtils.closeKeybord and then notifies an optional callback. The callback is given to the
 * constructor and may be replaced later through the setter.
 */
package com.galrifen.utils;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.galrifen.data.ConstantClass;

public class HumaxOnEditorActionListener implements TextView.OnEditorActionListener {

    /**
     * Callback fired after focus is cleared and the keyboard hidden; when null, the action is
     * still consumed.
     */
    private OnEditorActionInvokeLisener lisener;

    /**
     * 调用{@link TextView.OnEditorActionListener#onEditorAction(TextView, int, KeyEvent)}的时候回被激活
     */
    public interface OnEditorActionInvokeLisener{
        void onInvoke(int actionId, KeyEvent event);
    }

    public void setOnEditorActionInvokeLisener(
            OnEditorActionInvokeLisener onEditorActionInvokeLisener) {
        this.lisener = onEditorActionInvokeLisener;
    }

    public HumaxOnEditorActionListener(OnEditorActionInvokeLisener onEditorActionInvokeLisener) {
        this.lisener = onEditorActionInvokeLisener;
    }

    /**
     * Returning true consumes the action, so the IME does not also run its default step such as
     * moving focus to the next field; other actions return false and keep default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        ConstantClass.printForLog(getClass(),"id=" + v.getId()+",actionId=" + actionId + ",code=" + (event == null ? "null" : event.getKeyCode()+",action="+event.getAction()));
        // IME actions can arrive with a null event, while an Enter key comes with a KeyEvent; only
        // its ACTION_DOWN counts, so the matching up event falls through.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_NEXT
                || (event != null && (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
            // The cast requires the listener to be attached to an EditText; any other TextView
            // throws ClassCastException here.
            EditText mView = (EditText) v;
            ConstantClass.printForLog(getClass(),"clearFocus0 " + v.hasFocus() + ",text=" + mView.getText().toString() + ",getEditableText=" + mView.getEditableText().toString());
            // Focus is cleared before the keyboard is hidden and before the callback runs, so the
            // callback sees the field already unfocused.
            v.clearFocus();
            EasyUtils.closeKeybord(v.getContext(), mView);
            if(lisener != null) lisener.onInvoke(actionId,event);
            return true;
        }
        return false;
    }
}
