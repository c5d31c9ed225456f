/*
 * Shows a titled dialog with an input field and OK/Cancel buttons, and reports the choice to an
 * OwnYesNoInputDialogListener along with the field itself. The layout is inflated in onCreate. The
 * buttons and the field are only looked up in onShow, so yesno_edit stays null until the dialog
 * has been shown. An optional show/dismiss listener is told about each show and each dismissal.
 */
package com.galrifen.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.data.ConstantClass;

public class OwnYesNoInputDialog extends Dialog implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener, View.OnClickListener {

    private OwnDialogShowDismissLisener ownDialogShowDismissLisener;
    private OwnYesNoInputDialogListener listener;
    private EditText yesno_edit;
    private View DialogView;

    /**
     * One flag drives both back-key and outside-touch cancellation. Such cancels dismiss the
     * dialog without calling isConfirmed.
     */
    public OwnYesNoInputDialog(Activity context, String title, boolean bCancelable, OwnYesNoInputDialogListener ownYesNoDialogListener) {
        super(context, R.style.MyTitleDialog);
        setCancelable(bCancelable);
        setCanceledOnTouchOutside(bCancelable);
        setTitle(title);
        listener = ownYesNoDialogListener;
    }

    /**
     * Returns this so the setter can be chained onto construction before show().
     */
    public Dialog setOwnDialogShowDismissLisener(OwnDialogShowDismissLisener Lisener) {
        ownDialogShowDismissLisener = Lisener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogView = LayoutInflater.from(getContext()).inflate(R.layout.own_dialog_yes_no_input, null);
        setContentView(DialogView);
        // Although registered during the first show, this runs before the show message is sent, so
        // onShow still fires for that show.
        setOnShowListener(this);
        setOnDismissListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ConstantClass.printForLog(getClass(), "OwnYesNoDialog onDismiss");
        if (ownDialogShowDismissLisener != null) {
            ownDialogShowDismissLisener.dismiss();
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);

        TextView title = findViewById(android.R.id.title);
        if (title != null) {
            title.setGravity(Gravity.CENTER);
        }

        yesno_edit = findViewById(R.id.yesno_edit);

        if (ownDialogShowDismissLisener != null) {
            ownDialogShowDismissLisener.show();
        }
    }

    /**
     * Pressing OK while the field is empty, or not yet found, does nothing and leaves the dialog
     * open. In every other case the dialog is dismissed before isConfirmed is called. The
     * constructor's listener must be non-null, because it is called here without a check.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok) {
            if (yesno_edit != null && !yesno_edit.getText().toString().isEmpty()) {
                dismiss();
                listener.isConfirmed(true, yesno_edit);
            }
        } else if (v.getId() == R.id.cancel) {
            dismiss();
            listener.isConfirmed(false, yesno_edit);
        }
    }
}
