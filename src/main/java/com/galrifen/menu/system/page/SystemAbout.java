/*
 * Shows the about page: a fixed version label plus privacy and terms rows. All navigation is done
 * by broadcasting actions rather than by opening pages here. A row click sends a next action
 * carrying a page key and then detaches both row listeners through disablePage. enablePage
 * reattaches them, so the rows stay inert between leaving and the page being re-enabled.
 */
package com.galrifen.menu.system.page;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.menu.BasePage;
import com.galrifen.utils.EasyUtils;

import lib.utils.BroadcastUtils;

public class SystemAbout extends BasePage {

    private TextView about_version_txt;

    public SystemAbout(Context context) {
        super(context);

        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.system_about;
    }

    @Override
    protected void onBackgroundChangeImp(View rootView) {
        rootView.setBackground(null);
    }

    @Override
    public void onRemoveTopBarChanger() {

    }

    @Override
    protected void setTopBarStyleImp(LinearLayout titleBar, ImageButton leftButton, ImageButton rightButton, TextView title) {
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorgrayf4));
        EasyUtils.buttonSetting(leftButton, R.drawable.btn_back, View.VISIBLE, true);
        EasyUtils.buttonSetting(rightButton, R.drawable.btn_header_help_b, View.GONE, false);
        title.setText(R.string.about);
    }

    @Override
    public void findView() {
        about_version_txt = findViewById(R.id.about_version_txt);
        // The version label is a literal set here, so it changes only by editing this line.
        about_version_txt.setText("V 1.0.7.0928");

        findViewById(R.id.about_privicy_root).setOnClickListener(this);
        findViewById(R.id.about_term_root).setOnClickListener(this);
    }

    @Override
    public void onClickedTitleBarLeftButton() {
        // Back is only announced by broadcast; no view state is changed here.
        BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.back").broadcast(getContext());
    }

    @Override
    protected void onClickedTitleBarRightButton() {

    }

    @Override
    public void enablePage(){
        findViewById(R.id.about_privicy_root).setOnClickListener(this);
        findViewById(R.id.about_term_root).setOnClickListener(this);
    }

    /**
     * Clearing both listeners means a second tap before enablePage runs sends no further
     * broadcast.
     */
    public void disablePage(){
        findViewById(R.id.about_privicy_root).setOnClickListener(null);
        findViewById(R.id.about_term_root).setOnClickListener(null);
    }

    @Override
    public void onClickedOthersImp(int id) {
        switch (id) {
            case R.id.about_privicy_root:
                // The two cases differ only in the page key, 8 for the privacy row and 9 for the
                // terms row below, and disablePage follows each so the navigation fires once per
                // enable.
                BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.next")
                        .putExtra("page.key", 8)
                        .broadcast(getContext());
                disablePage();
                break;
            case R.id.about_term_root:
                BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.next")
                        .putExtra("page.key", 9)
                        .broadcast(getContext());
                disablePage();
                break;

        }
    }
}
