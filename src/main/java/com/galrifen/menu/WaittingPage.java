/*
 * Shows a waiting screen under a light gray title bar that offers only a back button. Pressing
 * that button sends "com.galrifen.mainframe.callback.action.back", which the hosting fragments
 * answer with previousPage(). Leaving this page is therefore handled by whichever fragment's
 * receiver is registered, not by the page itself.
 */
package com.galrifen.menu;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.utils.EasyUtils;

import lib.utils.BroadcastUtils;

public class WaittingPage extends BasePage implements View.OnClickListener {
    private TextView progress_txt, wifi_save_btn;

    public WaittingPage(Context context) {
        super(context);
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.waiting_page;
    }

    @Override
    protected void setTopBarStyleImp(LinearLayout titleBar, ImageButton leftButton, ImageButton rightButton, TextView titleText) {
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorgrayf4));
        // Passes 0, the value of View.VISIBLE, for the back button and GONE for the settings
        // button, so only the back arrow shows.
        EasyUtils.buttonSetting(leftButton, R.drawable.btn_back, 0, true);
        EasyUtils.buttonSetting(rightButton, R.drawable.setting_icon_black, GONE, true);
    }

    @Override
    protected void onBackgroundChangeImp(View rootView) {
        // Clearing the background leaves the root view transparent over whatever is drawn behind
        // it.
        rootView.setBackground(null);
    }

    @Override
    public void onRemoveTopBarChanger() {

    }

    @Override
    public void findView() {
        progress_txt = (TextView) findViewById(R.id.progress_txt);
    }

    @Override
    public void onClickedTitleBarLeftButton() {
        BroadcastUtils.onBroadcast()
                .setAction("com.galrifen.mainframe.callback.action.back")
                .broadcast(getContext());
    }

    @Override
    public void onClickedTitleBarRightButton() {

    }

    @Override
    public void onClickedOthersImp(int id) {

    }
}
