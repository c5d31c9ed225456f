/*
 * Confirmation dialog with ok and cancel buttons and no message text, laid out by
 * own_dialog_yes_no_bridge. Either button dismisses the dialog and then reports the choice to the
 * OwnYesNoDialogListener as true or false. An optional show/dismiss listener, set through the
 * chained setter, hears about showing and dismissing. Closing by back key or outside touch reaches
 * only that listener and gives no yes/no answer.
 */
package com.galrifen.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.normerel.mobile.meshsystem.R;

public class OwnYesNoBridgeDialog extends Dialog implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener, View.OnClickListener {

    private View DialogView;
    private OwnDialogShowDismissLisener ownDialogShowDismissLisener;
    private OwnYesNoDialogListener listener;

    public Dialog setOwnDialogShowDismissLisener(OwnDialogShowDismissLisener Lisener) {
        ownDialogShowDismissLisener = Lisener;
        return this;
    }


    /**
     * The yes/no listener is required, because onClick calls it without a null check.
     */
    public OwnYesNoBridgeDialog(Activity context,  boolean cancelable, OwnYesNoDialogListener ownYesNoDialogListener) {
        super(context, R.style.MyDialog);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);

        listener = ownYesNoDialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogView = LayoutInflater.from(getContext()).inflate(R.layout.own_dialog_yes_no_bridge, null);
        setContentView(DialogView);
        setOnShowListener(this);
        setOnDismissListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        if (ownDialogShowDismissLisener != null) {
            ownDialogShowDismissLisener.dismiss();
        }

    }

    @Override
    public void onShow(DialogInterface dialog) {

        // The buttons are wired on show, after onCreate has set the content view.
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
        if (ownDialogShowDismissLisener != null) {
            ownDialogShowDismissLisener.show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok) {
            dismiss();
            // The dialog is dismissed first and then true is reported; cancel reports false the
            // same way.
            listener.isConfirmed(true) ;
        }else  if (v.getId() == R.id.cancel) {
            dismiss();
            listener.isConfirmed(false) ;
        }
    }
}
