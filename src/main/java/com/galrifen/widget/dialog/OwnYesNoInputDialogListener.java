/*
 * Receives OK (true) or Cancel (false) plus the dialog's input field.
 */
package com.galrifen.widget.dialog;

import android.widget.EditText;

public interface OwnYesNoInputDialogListener {

    void isConfirmed(boolean isOk, EditText edit);
}
