/*
 * Receives the answer of a yes/no dialog: true for ok, false for cancel.
 */
package com.galrifen.widget.dialog;

public interface OwnYesNoDialogListener {
    void isConfirmed(boolean isOK);
}
