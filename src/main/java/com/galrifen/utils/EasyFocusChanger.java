/*
 * Adapts View focus events to a two-method FocusListener: gaining focus calls onFocus, and losing
 * it calls lostFocus.
 */
package com.galrifen.utils;

import android.view.View;

public class EasyFocusChanger implements View.OnFocusChangeListener {
    public interface FocusListener {
        void onFocus();

        void lostFocus();
    }

    private FocusListener focusListener;

    /**
     * Must not be null, since onFocusChange calls it without a check.
     */
    public EasyFocusChanger(FocusListener focusListener) {
        this.focusListener = focusListener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            focusListener.onFocus();
        } else { //LostFocus
            focusListener.lostFocus();
        }
    }
}
