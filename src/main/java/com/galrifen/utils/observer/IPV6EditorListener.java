/*
 * Clamps the integer typed into one EditText to the range 0..max, rewriting the field in place.
 * Clamping runs when an editor action fires or when the back key is handled before the IME. Both
 * callbacks do the same check: blank, negative or unparsable text becomes "0", a value above max
 * becomes max, and a value in range is left as typed.
 */
package com.galrifen.utils.observer;

import android.view.KeyEvent;
import android.widget.EditText;

import com.galrifen.utils.HumaxOnEditorActionListener;
import com.galrifen.widget.edittext.HumaxEditText;

public class IPV6EditorListener  extends HumaxOnEditorActionListener
        implements HumaxOnEditorActionListener.OnEditorActionInvokeLisener,HumaxEditText.onKeyPreImeListener{

    EditText editText;
    int max;
    public IPV6EditorListener(EditText et,int max) {
        super(null);
        editText = et;
        this.max = max;
        // Registers itself as the invoke callback so that editor actions reach onInvoke; the
        // constructor passes null to the superclass.
        setOnEditorActionInvokeLisener(this);
    }

    @Override
    public void onInvoke(int actionId, KeyEvent event) {
        try {
            String ipv6 = editText.getText().toString();
            // Example with max 255: "" or "  " gives "0", "-3" gives "0", "300" gives "255", and
            // "42" is kept.
            if (ipv6.length() == 0 || ipv6.trim().length() == 0 || Integer.parseInt(ipv6) < 0){
                editText.setText("0");
            }else {
                int i = Integer.parseInt(ipv6);
                if (i > max){
                    editText.setText(String.valueOf(max));
                }
            }
        } catch (Exception e){
            // Any parse failure, such as "abc", " 12" or a number beyond int range, resets the
            // field to "0".
            editText.setText("0");
        }
    }

    @Override
    public void onKeyCodeBack() {
        try {
            String ipv6 = editText.getText().toString();
            // The same rules as onInvoke apply when the back key is pressed while the keyboard is
            // up.
            if (ipv6.length() == 0 || ipv6.trim().length() == 0 || Integer.parseInt(ipv6) < 0){
                editText.setText("0");
            }else {
                int i = Integer.parseInt(ipv6);
                if (i > max){
                    editText.setText(String.valueOf(max));
                }
            }
        } catch (Exception e){
            editText.setText("0");
        }
    }
}
