/*
 * Non-cancelable full-screen dialog that shows a message above a seek bar used as a progress
 * meter. The bar is found in onShow and reset to 0 with the stored maximum. setSeek and setMAX
 * then let the caller drive it.
 */
package com.galrifen.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.normerel.mobile.meshsystem.R;

public class OwnSeekBarDialog1 extends Dialog implements DialogInterface.OnShowListener {
    private View DialogView;
    private String mMSG;
    private SeekBar mSeekBar;
    /**
     * Default maximum of 100; it is read only in onShow.
     */
    private int Max = 100;

    public OwnSeekBarDialog1(Activity context, String msg) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mMSG = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogView = LayoutInflater.from(getContext()).inflate(R.layout.own_dialog_seek1, null);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setContentView(DialogView);
        setOnShowListener(this);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        ((TextView) findViewById(R.id.progress1msg2)).setText(mMSG);
        mSeekBar = (SeekBar) findViewById(R.id.dialog_seek1);
        // Progress is reset before the max is applied, so each show starts at 0.
        mSeekBar.setProgress(0);
        mSeekBar.setMax(Max);
    }

    /**
     * mSeekBar is assigned only in onShow, so call this after the dialog is shown; SeekBar keeps
     * the progress within 0..max.
     */
    public void setSeek(int seek){
        mSeekBar.setProgress(seek);
    }

    /**
     * The value is only stored and reaches the bar at the next onShow, so set it before show().
     */
    public void setMAX(int seek){
        Max = seek;
    }

}
