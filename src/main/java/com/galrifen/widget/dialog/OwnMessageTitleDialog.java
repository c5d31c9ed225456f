/*
 * Message dialog with a window title. It reuses the own_dialog_msg layout and the ok behaviour,
 * but uses the MyTitleDialog style and styles the platform title view. The constructor sets the
 * title, then looks up android.R.id.title. When that view exists, the constructor stretches it to
 * full width, centres it, sizes it from txt_xlarge_size and loads a Roboto font from assets. The
 * message is applied and ok is wired in onShow; ok dismisses the dialog and then calls done.
 */
package com.galrifen.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normerel.mobile.meshsystem.R;

public class OwnMessageTitleDialog extends Dialog implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener, View.OnClickListener {
    private View DialogView;
    private OwnDialogShowDismissLisener ownDialogShowDismissLisener;
    private OwnDialogMSGTitleListener ownDialogMSGListener;
   private  String title;
    private String mMSG;


    public Dialog setOwnDialogShowDismissLisener(OwnDialogShowDismissLisener Lisener) {
        ownDialogShowDismissLisener = Lisener;
        return this;
    }


    public OwnMessageTitleDialog(Activity context, String title,String msg, boolean cancelable, OwnDialogMSGTitleListener listener) {
        super(context, R.style.MyTitleDialog);
        ownDialogMSGListener = listener;
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);

        mMSG = msg;

        // The title is set before the lookup. The lookup may return null when the window has no
        // title view, and then all the styling below is skipped.
        this.setTitle(title);
        TextView metroPrimaryTextView = (TextView) findViewById(android.R.id.title);
        if (metroPrimaryTextView != null) {
            LinearLayout.LayoutParams lp =    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            metroPrimaryTextView.setLayoutParams(lp);
            metroPrimaryTextView.setGravity(Gravity.CENTER);
            // COMPLEX_UNIT_PX is used because getDimension already returns pixels.
            metroPrimaryTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getContext().getResources().getDimension(R.dimen.txt_xlarge_size));

            // The font is loaded only at run time; in a layout editor preview isInEditMode is true
            // and the asset load is skipped.
            if (!metroPrimaryTextView.isInEditMode()) {
                Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
                metroPrimaryTextView.setTypeface(tf);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogView = LayoutInflater.from(getContext()).inflate(R.layout.own_dialog_msg, null);


        setContentView(DialogView);
        // The listeners are attached once the content view exists, so onShow can reach the message
        // and ok views.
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
        ((TextView) findViewById(R.id.yesno_msg)).setText(mMSG);
        findViewById(R.id.ok).setOnClickListener(this);
        // Tapping the message reaches onClick but has no effect, because only ok is handled.
        findViewById(R.id.yesno_msg).setOnClickListener(this);


        if (ownDialogShowDismissLisener != null) {
            ownDialogShowDismissLisener.show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok) {
            dismiss();
            // done may be null; then ok only dismisses the dialog.
            if (ownDialogMSGListener != null) {
                ownDialogMSGListener.done();
            }
        }

    }


    public interface OwnDialogMSGTitleListener {
        void done();
    }


}
