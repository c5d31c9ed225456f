package com.galrifen.widget.waitingpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.normerel.mobile.meshsystem.R;

/**
 * Overlay that inflates its own layout into itself and starts out invisible.
 */
public class WaitingPage extends FrameLayout {

    private TextView messageTextView;

    public WaitingPage(Context context) {
        this(context, null);
    }

    public WaitingPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaitingPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        findView();
    }

    /**
     * Any state of its own other than VISIBLE, including GONE, is turned into INVISIBLE, so the
     * page keeps its layout space. visibility is the changed view's, an ancestor's or, on attach,
     * the parent's, so the page's own state is read.
     */
    @Override
    protected void onVisibilityChanged(View changedView,
                                       int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if(getVisibility() != VISIBLE){
            setVisibility(View.INVISIBLE);
        }
    }

    private void findView(){
        LayoutInflater.from(getContext()).inflate(R.layout.temp_waiting_page, this, true);
        messageTextView = findViewById(R.id.waiting_page_message);
        setVisibility(INVISIBLE);
    }

    /**
     * An empty string shows "Please wait"; a null message throws.
     */
    public void setMessage(String message){
        messageTextView.setText(message.isEmpty()? "Please wait" : message);
    }

}
