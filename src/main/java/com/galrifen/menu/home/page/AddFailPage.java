/*
 * Page shown after a failed pairing. It limits retries with the static counter
 * ConstantClass.retryFail, which is shared across page instances. Retry adds one to the counter:
 * while it stays below 4, it moves to page key 10; on the fourth retry it moves to page key 7 with
 * "add.done" set to "99" and resets the counter. Back resets the counter and moves to page key 4,
 * also with "99".
 */
package com.galrifen.menu.home.page;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.data.ConstantClass;
import com.galrifen.menu.BasePage;
import com.galrifen.menu.home.dataset.SearchSlaverDevice;

import lib.utils.BroadcastUtils;

public class AddFailPage extends BasePage {



    private ImageButton pair_fail_back;
    private TextView fail_retry ,search_fail_msg;
    private SearchSlaverDevice searchSlaverDevice;

    public AddFailPage(Context context) {
        super(context);
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_add_fail;
    }

    @Override
    protected void setTopBarStyleImp(LinearLayout linearLayout, ImageButton imageButton, ImageButton imageButton2, TextView textView) {

    }

    @Override
    protected void onBackgroundChangeImp(View view) {

    }

    @Override
    public void findView() {
        pair_fail_back = (ImageButton) findViewById(R.id.pair_fail_back);
        fail_retry = (TextView) findViewById(R.id.fail_retry);
        search_fail_msg  = (TextView) findViewById(R.id.search_fail_msg);
        pair_fail_back.setOnClickListener(this);
        fail_retry.setOnClickListener(this);
        // With the counter already at 3, the next retry is the last. Example: 3 becomes 4, which
        // is not below 4, so it goes to page 7 and resets. The button therefore reads as an end
        // action and the message says pairing will quit.
        if(ConstantClass.retryFail==3){
            fail_retry.setText(R.string.end);
            search_fail_msg.setText(R.string.pairing_fail_quit);
            fail_retry.setBackgroundResource(R.color.paintTextColor);
        }

    }

    @Override
    protected void onClickedTitleBarLeftButton() {

    }

    @Override
    protected void onClickedTitleBarRightButton() {

    }

    /**
     * Puts back the retry listener that a retry click removes.
     */
    @Override
    public void enablePage() {
        fail_retry.setOnClickListener(this);
    }

    @Override
    protected void onClickedOthersImp(int i) {
        switch (i) {

            case R.id.fail_retry:
                ConstantClass.retryFail++;
                // Counter values 1, 2 and 3 go back to page 10 to try again. 4 ends the attempts.
                if (ConstantClass.retryFail < 4) {
                    BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.next").putExtra("page.key", 10).broadcast(getContext());
                } else {
                    BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.next").putExtra("page.key", 7).putExtra("add.done", "99").broadcast(getContext());
                    ConstantClass.retryFail = 0;
                }
                // Removes the retry listener so further taps send no more broadcasts until
                // enablePage runs.
                fail_retry.setOnClickListener(null);
                break;

            case R.id.pair_fail_back:
                // Resetting here means a later failure page starts counting from zero.
                ConstantClass.retryFail = 0;
                BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.next").putExtra("page.key", 4).putExtra("add.done", "99").broadcast(getContext());
                break;
        }
    }


}
