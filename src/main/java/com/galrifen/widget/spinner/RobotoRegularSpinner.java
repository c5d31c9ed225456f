/*
 * Turns the view into a drop-down. Tapping it opens or closes a PopupWindow holding a ListView,
 * which is filled through setAdapter and reports taps through setOnItemSelectedListener. The popup
 * and its list are built in onFinishInflate, so the setters and the show and dismiss methods work
 * only after inflation, because their fields are null before then. The popup fills the parent's
 * width and opens directly below this view.
 */
package com.galrifen.widget.spinner;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.widget.robototextview.robotoFont_Reqular;

public class RobotoRegularSpinner extends robotoFont_Reqular {
    private Context mContext;
    private PopupWindow mDropView;
    private ListView popContentView;
    private AdapterView.OnItemClickListener onItemClickListener;
    private PopupWindow.OnDismissListener onDismissListener;
    private ArrayAdapter adapter;

    /**
     * Only the XML-inflation constructor exists, so the view is created by inflating a layout, and
     * that is what runs onFinishInflate.
     */
    public RobotoRegularSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        RelativeLayout mainView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.a_spiner_drop, null);
        popContentView = mainView.findViewById(R.id.drop_list);

        mDropView = new PopupWindow(mainView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable, together with focusable and outside-touchable, lets a tap outside
        // the popup or the back key close it.
        mDropView.setBackgroundDrawable(new BitmapDrawable());
        mDropView.setFocusable(true);
        mDropView.setOutsideTouchable(true);
        mDropView.setTouchable(true);
        // A click on the popup's root layout that the list does not consume closes the popup.
        mainView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPop();
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDropView.isShowing()) {
                    dismissPop();
                } else {
                    showPop();
                }
            }
        });
        // This is the default dismiss listener, and setOnDismissListener replaces it.
        mDropView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Log.e("otherdns", "onDismiss!!!!!!!!");
            }
        });
        mDropView.update();
    }

    /**
     * The hint is written as the view's text, so any later setText overwrites it.
     */
    public void setHint(String hint) {
        setText(hint);
    }

    /**
     * Null is ignored, so this method cannot clear an adapter once one is set.
     */
    public void setAdapter(ArrayAdapter mAdapter) {
        if(mAdapter!=null) {
            adapter = mAdapter;
            popContentView.setAdapter(mAdapter);
        }
    }

    public void setOnItemSelectedListener(AdapterView.OnItemClickListener listener) {
        if(listener!=null) {
            onItemClickListener = listener;
            popContentView.setOnItemClickListener(listener);
        }
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        if(listener!=null) {
            onDismissListener = listener;
            mDropView.setOnDismissListener(listener);
        }
    }

    public void dismissPop() {
        if (mDropView.isShowing()) {
            mDropView.dismiss();
        }
    }

    public void showPop() {
        // Anchors the popup below this view's bottom-left corner.
        mDropView.showAsDropDown(RobotoRegularSpinner.this);
    }

    public boolean isPopping() {
        if (mDropView.isShowing()) {
            return true;
        }
        return false;
    }
}
