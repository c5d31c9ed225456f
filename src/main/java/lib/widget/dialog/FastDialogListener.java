/*
 * Each callback gets the dialog's tag, so one listener can serve several dialogs and tell them
 * apart.
 */
package lib.widget.dialog;

import android.app.Dialog;

/**
 * Callbacks of a tagged dialog.
 */
public interface FastDialogListener {

    void onDialogShow(String tag, Dialog dialog);

    void onDialogButtonClick(String tag, Dialog dialog, int which);

    void onDialogItemClick(String tag, Dialog dialog, String item, int position);

    void onDialogDismiss(String tag);
}
