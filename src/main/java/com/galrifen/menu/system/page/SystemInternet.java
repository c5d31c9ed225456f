/*
 * Shows an internet settings page that inflates R.layout.system_date and styles a grey top bar
 * titled with R.string.internet. It has no views of its own to wire and ignores clicks, and its
 * back button only broadcasts the mainframe back action.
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

public class SystemInternet extends BasePage {

	public SystemInternet(Context context) {
		super(context);
		init();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.system_date;
	}

	@Override
	protected void onBackgroundChangeImp(View rootView) {
		rootView.setBackground(null);
	}

	@Override
	protected void setTopBarStyleImp(LinearLayout titleBar, ImageButton leftButton, ImageButton rightButton,
			TextView titleText) {
		titleBar.setBackgroundColor(getResources().getColor(R.color.colorgrayf4));
		EasyUtils.buttonSetting(leftButton, R.drawable.btn_back, 0, true);
		EasyUtils.buttonSetting(rightButton, R.drawable.setting_icon_black, View.GONE, true);
		titleText.setText(R.string.internet);
	}

	@Override
	public void onRemoveTopBarChanger() {
	}

	@Override
	public void findView() {
	}

	@Override
	public void onClickedTitleBarLeftButton() {
		// Going back is left to whatever receives this broadcast; the page itself does no cleanup
		// first.
		BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.back")
				.broadcast(getContext());
	}

	@Override
	public void onClickedTitleBarRightButton() {
	}

	@Override
	public void onClickedOthersImp(int vId) {
	}

}
