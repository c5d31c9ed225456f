/*
 * TextView that loads the Roboto Regular font from the app's assets and can shrink its text so
 * that its longest line fits the view's width. setReFitText sets the text, then refitText measures
 * it with the view's paint and reduces the size one pixel at a time until it fits. A view without
 * a width yet is left alone, and text is never enlarged again.
 */
package com.galrifen.widget.robototextview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class robotoFont_Reqular extends AppCompatTextView {

    public String Regular = "Regular";
    public String Light = "Light";
    public String Italic = "Italic";
    public String Bold = "Bold";

    public robotoFont_Reqular(Context context) {
        super(context);
        init(context);
    }

    public robotoFont_Reqular(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public robotoFont_Reqular(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Not run in the layout editor preview. At runtime the path is fonts/Roboto-Regular.ttf.
     */
    private void init(Context context) {
        if (!isInEditMode()) {
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-" + Regular + ".ttf");
            super.setTypeface(tf);
        }
    }

    /**
     * Compiles kstr as a regex and counts non-overlapping matches. "." matches any character, so
     * findStr("a.b", ".") is 3.
     */
    public static int findStr(String src, String kstr) {
        int n = 0;
        Pattern p = Pattern.compile(kstr);
        Matcher m = p.matcher(src);
        while (m.find()) {
            n++;
        }
        return n;
    }

    private void refitText(String text) {
        int textViewWidth = getWidth();
        if (text == null || text.isEmpty() || textViewWidth <= 0) {
            return;
        }
        // The longest line by character count is chosen, the first on ties: for "ab\ncdef\ngh"
        // that is "cdef", length 4.
        String[] strList = text.split("\n");
        int length = text.length();
        String longText = text;
        if (strList.length > 1) {
            length = Integer.MIN_VALUE;
            for (String str : strList) {
                int lengthTemp = str.length();
                if (length < lengthTemp) {
                    length = lengthTemp;
                    longText = str;
                }
            }
        }
        int avialableWidth = textViewWidth - getPaddingLeft() - getPaddingRight();
        if (avialableWidth <= 0) {
            return;
        }
        float widths[] = new float[length];
        Rect r = new Rect();
        getPaint().getTextBounds(longText, 0, length, r);
        int textWidth = r.width();
        float textSize = getTextSize();
        // Each pass drops the paint size by 1 px and remeasures. A 260 px line in 200 px of room
        // shrinks until its bounds are 200 px or less.
        while (textWidth > avialableWidth) {
            textSize--;
            getPaint().setTextSize(textSize);
            getPaint().getTextBounds(longText, 0, length, r);
            textWidth = r.width();
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setReFitText(String text) {
        super.setText(text);
        if (text != null) {
            refitText(text.toString());
        }
    }

    public void setReFitText(String text, BufferType type) {
        super.setText(text, type);
        if (text != null) {
            refitText(text.toString());
        }
    }
}
