/*
 * Turns edits of a text field into callbacks. After each change it reports empty or non-empty text
 * to a TextChangeListener. When that listener is also a SecurityChangeListener, it first rates the
 * text as a strength level. The rating comes from the length and from OR-ing per-character type
 * flags from InputFilterUtils; the before and during hooks do nothing.
 */
package com.galrifen.utils;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EasyTextWatcher implements TextWatcher {

    public static final int NONE = 0;
    public static final int WEAK = 1;
    public static final int MEDIUM = 2;
    public static final int STRONG = 3;
    public static final int RULE = 4;

    /**
     * Source-retained annotation that limits security parameters to these five constants for
     * static checks; it has no runtime effect.
     */
    @IntDef({EasyTextWatcher.NONE, EasyTextWatcher.WEAK, EasyTextWatcher.MEDIUM, EasyTextWatcher.STRONG, EasyTextWatcher.RULE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SecurityLevel {

    }

    public interface TextChangeListener {
        /**
         * Called when text is empty. like text == "";
         */
        void onEmpty();

        /**
         * Called when text changes and is not empty.
         */
        void onInput();
    }


    public interface SecurityChangeListener extends TextChangeListener {
        /**
         * Called when text changes.
         * <br>{@link EasyTextWatcher#NONE}: empty
         * <br>{@link EasyTextWatcher#WEAK}: at most 4 characters, or only one kind of character
         * <br>{@link EasyTextWatcher#MEDIUM}: more than 4 characters mixing kinds of characters
         * <br>{@link EasyTextWatcher#STRONG}: more than 7 characters mixing digital/character/symbol
         *
         * @param security the security level
         */
        void onSecurityChanged(@SecurityLevel int security);
    }


    private final TextChangeListener textChangeListener;

    public EasyTextWatcher(TextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }


    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 0) {
            // The level callback comes before onEmpty here and before onInput below, so the
            // listener already has the new level when those fire.
            if (textChangeListener instanceof SecurityChangeListener) {
                ((SecurityChangeListener) textChangeListener).onSecurityChanged(EasyTextWatcher.NONE);
            }
            textChangeListener.onEmpty();
        } else { //>= 1

            if (textChangeListener instanceof SecurityChangeListener) {
                checkSecurityLevel((SecurityChangeListener) textChangeListener, s);
            }
            textChangeListener.onInput();

        }
    }

    private void checkSecurityLevel(final SecurityChangeListener securityChangeListener, CharSequence source) {
        int length = source.length();
        if (length == 0) {
            securityChangeListener.onSecurityChanged(EasyTextWatcher.RULE);
        } else if (length <= 4) {
            securityChangeListener.onSecurityChanged(EasyTextWatcher.WEAK);
        } else {
            // Each character's flag is OR-ed in, so the result records which kinds appeared, not
            // how often: a 6-character text whose characters give flags 1 and 2 yields 3, which is
            // MEDIUM.
            int type = InputFilterUtils.getType(source.charAt(0));
            for (int i = 1; i < length; i++) {
                type |= InputFilterUtils.getType(source.charAt(i));
            }
            // STRONG needs all three bits (1|2|4 = 7) and more than 7 characters: 8 characters
            // covering all kinds qualify, while 6 such characters fall through to MEDIUM.
            if (type == 7 && length > 7) { //digital/char/symbol
                securityChangeListener.onSecurityChanged(EasyTextWatcher.STRONG);
            } else if (type == 1 || type == 2 || type == 4) { //weak
                securityChangeListener.onSecurityChanged(EasyTextWatcher.WEAK);
            } else { //medium
                securityChangeListener.onSecurityChanged(EasyTextWatcher.MEDIUM);
            }
        }
    }
}
