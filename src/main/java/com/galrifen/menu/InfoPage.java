/*
 * Shows an information panel with no title bar and no background of its own, whose only control is
 * a close image. Tapping it sends the broadcast "com.galrifen.mainframe.callback.delete.page".
 * WiFiStatusFragment and AdvancedFragment answer that broadcast by calling removeHoverPage(), so
 * closing the page depends on a hosting fragment having its receiver registered.
 */
package com.galrifen.menu;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normerel.mobile.meshsystem.R;

import lib.utils.BroadcastUtils;

public class InfoPage extends BasePage implements View.OnClickListener {
    private LinearLayout info_page;
    private ImageView internet_info_close;

    public InfoPage(Context context) {
        super(context);
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.info_page;
    }

    @Override
    protected void setTopBarStyleImp(LinearLayout titleBar, ImageButton leftButton, ImageButton rightButton, TextView titleText) {
        // Hides the whole shared title bar, so the empty left and right title-bar callbacks below
        // are never reached through visible buttons.
        titleBar.setVisibility(GONE);
    }

    @Override
    protected void onBackgroundChangeImp(View rootView) {
        rootView.setBackground(null);
    }

    @Override
    public void onRemoveTopBarChanger() {

    }

    @Override
    public void findView() {
        info_page = (LinearLayout) findViewById(R.id.info_page);
        internet_info_close = (ImageView) findViewById(R.id.internet_info_close);
        // The page itself is the click listener, so taps on the close image arrive in onClick
        // below.
        internet_info_close.setOnClickListener(this);
    }

    @Override
    public void onClickedTitleBarLeftButton() {

    }

    @Override
    public void onClickedTitleBarRightButton() {

    }

    @Override
    public void onClickedOthersImp(int id) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the close image id is handled; any other id falls through the switch with no
            // effect.
            case R.id.internet_info_close:
                BroadcastUtils.onBroadcast()
                        .setAction("com.galrifen.mainframe.callback.delete.page")
                        .broadcast(getContext());
                break;
        }
    }
}
