/*
 * Callback pair that the dialogs invoke when they are shown and when they are dismissed.
 */
package com.galrifen.widget.dialog;

public interface OwnDialogShowDismissLisener {

    void show();

    void dismiss();
}
