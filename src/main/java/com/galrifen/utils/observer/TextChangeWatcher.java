/*
 * Keeps an EditText's integer value at or below a maximum as the user types, checking the text
 * after every change and moving the cursor to the end.
 */
package com.galrifen.utils.observer;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class TextChangeWatcher implements TextWatcher {

    private int max = 0 ;
    private EditText editText ;

    public TextChangeWatcher(EditText editText, int maxWeight) {
        this.max = maxWeight;
        this.editText = editText ;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text is left alone so the user can clear the field; only non-empty text is
        // checked.
        if (!editText.getText().toString().equals("")){
            try{
                if(editText.getText().toString().trim().length() == 0){
                    editText.setText("0");
                }else {
                    int weight = Integer.parseInt(editText.getText().toString());
                    if (weight > max){
                        // setText fires afterTextChanged again. With max 100, "150" becomes "100",
                        // and on the second pass 100 is not above max, so it stops.
                        editText.setText(String.valueOf(max));
                    }
                }
            }catch (NumberFormatException e) {
                e.printStackTrace();
                // Unparsable or out-of-int-range text, such as "1a" or "99999999999", becomes "0".
                editText.setText(String.valueOf(0));
            }
        }
        // Runs on every pass, even for empty text, so the cursor follows any rewritten text.
        editText.setSelection(editText.length());
    }

}
