/*
 * Builds a white list inside a popup once, in the constructor. Each click toggles the popup,
 * showing it below the view at the view's current width or dismissing it if already shown. The
 * adapter and the dismiss listener go straight to the list and the popup.
 */
package com.galrifen.widget.spinner;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galrifen.widget.robototextview.robotoFont_Reqular;

/**
 * The nickname drop-down of the login page: a click shows the saved accounts in a list below it.
 */
public class loginSpinner extends robotoFont_Reqular {
    private final PopupWindow mDropView;
    private final ListView popContentView;

    public loginSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        popContentView = new ListView(context);
        popContentView.setBackgroundColor(0xFFFFFFFF);
        mDropView = new PopupWindow(popContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, so a touch outside the shown popup dismisses it and
        // fires the dismiss listener.
        mDropView.setBackgroundDrawable(new ColorDrawable(0));
        mDropView.setFocusable(true);
        mDropView.setOutsideTouchable(true);
        setOnClickListener(view -> {
            if (mDropView.isShowing()) {
                dismissPop();
            } else {
                // The width is reset before every show, so the list still matches the view if the
                // view was resized since the last show.
                mDropView.setWidth(getWidth());
                mDropView.showAsDropDown(this);
            }
        });
    }

    public void setAdapter(BaseAdapter adapter) {
        popContentView.setAdapter(adapter);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mDropView.setOnDismissListener(listener);
    }

    public void dismissPop() {
        if (mDropView.isShowing())
            mDropView.dismiss();
    }
}
