/*
 * Full-screen translucent progress dialog that shows a message and an animated loading GIF. The
 * constructor stores the message, the cancelability and the visibility for the title view.
 * onCreate inflates own_dialog_progress. onShow fills in the message, applies that visibility and
 * has Glide load ic_loading as a GIF into the image view. setMSG replaces the message text
 * afterwards.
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

public class OwnProgressDialog extends Dialog implements DialogInterface.OnShowListener {

    private View DialogView;
    private String mMSG;
    private LinearLayout default_progress;
    private LinearLayout gif_progress;
    private ImageView factory_load;
    /**
     * A View visibility constant, such as View.VISIBLE or View.GONE, applied to the progress2msg1
     * view on each show.
     */
    private int titleVsiable = View.VISIBLE;

    public OwnProgressDialog(Activity context, String msg, boolean cancelable,int titleVsiable) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);

        mMSG = msg;
        this.titleVsiable = titleVsiable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogView = LayoutInflater.from(getContext()).inflate(R.layout.own_dialog_progress, null);

        setContentView(DialogView);
        setOnShowListener(this);

    }

    @Override
    public void onShow(DialogInterface dialog) {
        ((TextView) findViewById(R.id.progress2msg2)).setText(mMSG);
        gif_progress = (LinearLayout) findViewById(R.id.gif_progress);
        factory_load = (ImageView) findViewById(R.id.factory_load);
        findViewById(R.id.progress2msg1).setVisibility(titleVsiable);
        // Runs every time the dialog is shown, so a re-shown dialog starts the GIF load again.
        Glide.with(getContext()).asGif().load(R.drawable.ic_loading).centerCrop().into(factory_load);

    }

    /**
     * Looks the view up on each call, so it needs the content view that onCreate sets on the first
     * show.
     */
    public void setMSG(String msg) {
        ((TextView) findViewById(R.id.progress2msg2)).setText(msg);
    }
}
