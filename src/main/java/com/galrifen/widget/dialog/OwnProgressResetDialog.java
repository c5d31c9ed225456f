/*
 * Full-screen translucent progress dialog with a message and an animated loading GIF, using the
 * own_dialog_reset_progress layout. Cancel by back key and by outside touch are always turned off,
 * so it closes only through code. onShow fills in the message, sets the title view's visibility
 * and loads ic_loading with Glide.
 */
package com.galrifen.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normerel.mobile.meshsystem.R;
import com.bumptech.glide.Glide;

public class OwnProgressResetDialog extends Dialog implements DialogInterface.OnShowListener {

    private View DialogView;
    private String mMSG;
    private LinearLayout default_progress;
    private LinearLayout gif_progress;
    private ImageView factory_load;
    /**
     * A View visibility constant applied to the progress2msg1 view when the dialog is shown.
     */
    private int titleVsiable = View.VISIBLE;

    public OwnProgressResetDialog(Activity context, String msg,int titleVsiable) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mMSG = msg;
        this.titleVsiable = titleVsiable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogView = LayoutInflater.from(getContext()).inflate(R.layout.own_dialog_reset_progress, null);

        // These are set in onCreate, so any setCancelable call made between construction and the
        // first show is overridden.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setContentView(DialogView);
        setOnShowListener(this);

    }

    @Override
    public void onShow(DialogInterface dialog) {
        ((TextView) findViewById(R.id.progress2msg2)).setText(mMSG);
        gif_progress = (LinearLayout) findViewById(R.id.gif_progress);
        factory_load = (ImageView) findViewById(R.id.factory_load);
        findViewById(R.id.progress2msg1).setVisibility(titleVsiable);
        // Runs on every show, restarting the GIF load each time.
        Glide.with(getContext()).asGif().load(R.drawable.ic_loading).centerCrop().into(factory_load);

    }

}
