/*
 * Confirmation dialog showing a message with ok and cancel buttons, using the own_dialog_yes_no
 * layout. The message is stored at construction and placed into the view in onShow, where the
 * buttons are wired. Ok and cancel each dismiss the dialog and report true or false to the
 * required OwnYesNoDialogListener. Every dismissal is logged and forwarded to the optional
 * show/dismiss listener, even one with no yes/no answer.
 */
package com.galrifen.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.data.ConstantClass;

public class OwnYesNoDialog extends Dialog implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener, View.OnClickListener {

    private View DialogView;
    private OwnDialogShowDismissLisener ownDialogShowDismissLisener;

    private String mMSG;
    private OwnYesNoDialogListener listener;

    public Dialog setOwnDialogShowDismissLisener(OwnDialogShowDismissLisener Lisener) {
        ownDialogShowDismissLisener = Lisener;
        return this;
    }


    /**
     * cancelable governs the back key and outside touch alike; the listener must be non-null.
     */
    public OwnYesNoDialog(Activity context, String msg, boolean cancelable, OwnYesNoDialogListener ownYesNoDialogListener) {
        super(context, R.style.MyDialog);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);

        mMSG = msg;
        listener = ownYesNoDialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogView = LayoutInflater.from(getContext()).inflate(R.layout.own_dialog_yes_no, null);

        setContentView(DialogView);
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
        ((TextView) findViewById(R.id.yesno_msg)).setText(mMSG);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
        // Clicks on the message reach onClick but match neither button id, so they are ignored.
        findViewById(R.id.yesno_msg).setOnClickListener(this);


        if (ownDialogShowDismissLisener != null) {
            ownDialogShowDismissLisener.show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok) {
            dismiss();
            // Ok gives isConfirmed(true) and cancel gives isConfirmed(false), each after
            // dismiss().
            listener.isConfirmed(true) ;
        }else  if (v.getId() == R.id.cancel) {
            dismiss();
            listener.isConfirmed(false) ;
        }
    }

}
