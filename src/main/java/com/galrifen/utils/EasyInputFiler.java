/*
 * Filters what is typed into a text field. The Builder sets the maximum length (unlimited by
 * default) and the filter type (printable ASCII by default). filter first drops each inserted
 * character that isAllowed rejects, then cuts the rest to the room left after the replaced part of
 * the existing text is removed.
 */
package com.galrifen.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps typed text within a length and within the character classes of its filter type, a bit set:
 * 1 letters, 2 digits, 4 symbols (only the nickname/password symbols when setIsNickPassword is on),
 * 16 name characters (letters, digits, space, - _ . ' and any non-ASCII letter), 32 any printable
 * ASCII character.
 */
public class EasyInputFiler implements InputFilter {

    public static final int LETTER = 1;
    public static final int DIGIT = 2;
    public static final int SYMBOL = 4;
    public static final int NAME = 16;
    public static final int PRINTABLE = 32;

    private final int maxLength;
    private final int filterType;
    private boolean isNickPassword;

    private EasyInputFiler(int maxLength, int filterType) {
        this.maxLength = maxLength;
        this.filterType = filterType;
    }

    public void setIsNickPassword(boolean isNickPassword) {
        this.isNickPassword = isNickPassword;
    }

    /**
     * A character passes if any class whose bit is set accepts it. Bits that are not checked here
     * have no effect.
     */
    boolean isAllowed(char c) {
        if ((filterType & LETTER) != 0 && InputFilterUtils.isLetter(c, InputFilterUtils.IGNORE))
            return true;
        if ((filterType & DIGIT) != 0 && InputFilterUtils.isDigit(c))
            return true;
        if ((filterType & SYMBOL) != 0 && InputFilterUtils.isSpecificCharacter(c, isNickPassword))
            return true;
        if ((filterType & NAME) != 0 && (InputFilterUtils.isLetterOrDigit(c, InputFilterUtils.IGNORE)
                || " -_.'".indexOf(c) >= 0 || (c > 127 && Character.isLetterOrDigit(c))))
            return true;
        return (filterType & PRINTABLE) != 0 && c >= 32 && c <= 126;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            if (isAllowed(source.charAt(i)))
                kept.append(source.charAt(i));
        }
        // The room counts the existing text minus the span being replaced. For example, with
        // maxLength 10, 8 characters present and 2 being replaced, the room is 10 - (8 - 2) = 4.
        int room = maxLength - (dest.length() - (dend - dstart));
        // Returning "" at full length blocks insertions. Deletions still work, since their source
        // is already empty.
        if (room <= 0)
            return "";
        // For example, pasting 6 allowed characters into a room of 4 keeps the first 4.
        if (kept.length() > room)
            kept.setLength(room);
        // null keeps the source as it is, spans included
        return kept.length() == end - start ? null : kept.toString();
    }

    public static class Builder {
        /**
         * Defaults: no length limit and printable ASCII only.
         */
        private int maxLength = Integer.MAX_VALUE;
        private int filterType = PRINTABLE;

        public Builder setMaxLength(int maxLength) {
            this.maxLength = maxLength;
            return this;
        }

        public Builder setFilterType(int filterType) {
            this.filterType = filterType;
            return this;
        }

        public EasyInputFiler build() {
            return new EasyInputFiler(maxLength, filterType);
        }
    }
}
