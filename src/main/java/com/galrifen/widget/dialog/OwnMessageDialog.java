/*
 * Shows a one-button message dialog. The text is kept from construction and placed into the
 * own_dialog_msg layout when the dialog is shown. Pressing ok dismisses the dialog and then calls
 * the done callback. An optional show/dismiss listener, set through the chained setter, is told
 * when the dialog appears and disappears.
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

public class OwnMessageDialog extends Dialog implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener, View.OnClickListener {

    private View DialogView;
    private OwnDialogShowDismissLisener ownDialogShowDismissLisener;
    private OwnDialogMSGListener ownDialogMSGListener;

    private String mMSG;


    /**
     * Returns this dialog so the call can be chained, for example with show().
     */
    public Dialog setOwnDialogShowDismissLisener(OwnDialogShowDismissLisener Lisener) {
        ownDialogShowDismissLisener = Lisener;
        return this;
    }


    public OwnMessageDialog(Activity context, String msg, boolean cancelable, OwnDialogMSGListener listener) {
        super(context, R.style.MyDialog);

        ownDialogMSGListener = listener;
        // One flag controls both cancel by back key and cancel by touching outside.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);

        mMSG = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogView = LayoutInflater.from(getContext()).inflate(R.layout.own_dialog_msg, null);

        setContentView(DialogView);
        // The listeners are attached in onCreate, after the content view is set, so onShow can
        // find the inflated views.
        setOnShowListener(this);
        setOnDismissListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Every dismissal is logged, whether it comes from ok, back or an outside touch.
        ConstantClass.printForLog(getClass(),"OwnMessageDialog  onDismiss");

        if (ownDialogShowDismissLisener != null) {
            ownDialogShowDismissLisener.dismiss();
        }

    }

    @Override
    public void onShow(DialogInterface dialog) {
        ((TextView) findViewById(R.id.yesno_msg)).setText(mMSG);
        findViewById(R.id.ok).setOnClickListener(this);
        // The message view is also routed to onClick, but only the ok id triggers any action, so
        // tapping the text does nothing.
        findViewById(R.id.yesno_msg).setOnClickListener(this);


        if (ownDialogShowDismissLisener != null) {
            ownDialogShowDismissLisener.show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok) {
            dismiss();
            // done is optional; with a null listener, ok only closes the dialog.
            if (ownDialogMSGListener != null) {
                ownDialogMSGListener.done();
            }
        }

    }

    public interface OwnDialogMSGListener {
        void done();
    }


}
