/*
 * Shows the content-filtering menu page with a schedule row and a URL-blocking row, and turns a
 * tap on either row into a broadcast asking the main frame to move to the next page. BasePage
 * drives the page: the layout id and title-bar styling come from these overrides, findView wires
 * the click listeners, and clicks arrive in onClickedOthersImp. The title bar's left button
 * broadcasts a request to hide the side menu, and the right-button handler broadcasts an info-page
 * request.
 */
package com.galrifen.menu.urlblock.page;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.menu.BasePage;
import com.galrifen.utils.EasyUtils;

import lib.utils.BroadcastUtils;

public class BlockSelectPage extends BasePage {
    private String Tag = "AdvancedPage";

    public BlockSelectPage(Context context) {
        super(context);
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.block_select;
    }

    @Override
    protected void setTopBarStyleImp(LinearLayout linearLayout, ImageButton imgbtnLeft,
                                     ImageButton imgBtnRight, TextView textViewTitle) {
        linearLayout.setBackgroundColor(getResources().getColor(R.color.colorgrayf4));
        // The left button shows the menu icon; the help button on the right is hidden with
        // View.GONE.
        EasyUtils.buttonSetting(imgbtnLeft, R.drawable.btn_header_menu_b, View.VISIBLE, true);
        EasyUtils.buttonSetting(imgBtnRight, R.drawable.btn_header_help_b, View.GONE, true);
        textViewTitle.setText(R.string.content_filtering);
    }

    @Override
    protected void onBackgroundChangeImp(View view) {
        // Clears the background drawable of the view passed in.
        view.setBackground(null);
    }

    @Override
    public void findView() {

        findViewById(R.id.block_schedule_layout);
        findViewById(R.id.block_url_layout);

        int[] clickableViewsId = {
                R.id.block_schedule_layout,
                R.id.block_url_layout,
        };

        // Both rows share this page as their click listener; onClickedOthersImp then picks the
        // target from the view id.
        for (int i = 0; i < clickableViewsId.length; i++) {
            findViewById(clickableViewsId[i]).setOnClickListener(this);
        }

        updateData();
    }

    private void updateData() {
    }

    @Override
    protected void onClickedTitleBarLeftButton() {
        BroadcastUtils.onBroadcast().setAction("hide.side.menu").broadcast(getContext());
    }

    @Override
    protected void onClickedTitleBarRightButton() {
        BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.info.page").broadcast(getContext());
    }

    @Override
    public void enablePage() {

    }

    public void disablePage() {

    }

    @Override
    protected void onClickedOthersImp(int id) {
        switch (id) {
            case R.id.block_schedule_layout:
                // Asks the main frame for the next page with key 408; the URL row below sends 407
                // instead.
                BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.next")
                        .putExtra("page.key", 408)
                        .broadcast(getContext());
                break;
            case R.id.block_url_layout:
                BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.next")
                        .putExtra("page.key", 407)
                        .broadcast(getContext());
                break;
        }

    }

    @Override
    public void onRemoveTopBarChanger() {

    }
}
