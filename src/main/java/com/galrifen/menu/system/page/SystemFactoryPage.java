/*
 * Shows a factory-reset screen whose single button opens an OwnYesNoDialog, and only a yes answer
 * continues. It then calls EasyUtils.sendWaitingPageConfig with 0, sends FactoryResetCommand
 * through OkHttpManager, and calls sendWaitingPageConfig again with 4 when the request succeeds or
 * fails. Success also hands off to showRebootingDialog. That method shows a progress dialog on the
 * UI thread, and a worker thread dismisses it and broadcasts the finish action after about five
 * seconds. The back button broadcasts the back action and reverts the title color set in
 * setTopBarStyleImp.
 */
package com.galrifen.menu.system.page;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.http.OkHttpManager;
import com.galrifen.http.internal.OkHttpException;
import com.galrifen.http.internal.OkHttpListener;
import com.galrifen.http.module.system.FactoryResetCommand;
import com.galrifen.menu.BasePage;
import com.galrifen.menu.WaittingPage;
import com.galrifen.utils.EasyUtils;
import com.galrifen.widget.dialog.OwnProgressResetDialog;
import com.galrifen.widget.dialog.OwnYesNoDialog;

import lib.utils.BroadcastUtils;

/**
 * Asks for confirmation, sends a factory reset command, then shows a progress dialog and
 * broadcasts "com.galrifen.finish" to close the menu.
 */
public class SystemFactoryPage extends BasePage {
	private View factory_btn;
	private OwnYesNoDialog dialog;
	/**
	 * Created with the constructing thread's looper, so the run posted by addwaiting executes on
	 * that thread.
	 */
	private Handler handler = new Handler();

	private TextView titleText;
	private WaittingPage waitView;
	private Activity context;
	public SystemFactoryPage(Activity context) {
		super(context);
		waitView = new WaittingPage(getContext());
		this.context = context;
		init();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.system_factory;
	}

	@Override
	protected void onBackgroundChangeImp(View rootView) {
		rootView.setBackground(null);
	}

	@Override
	protected void setTopBarStyleImp(LinearLayout titleBar, ImageButton leftButton, ImageButton rightButton,
			TextView titleText) {
		titleBar.setBackgroundColor(getResources().getColor(R.color.mainTextColor));
		EasyUtils.buttonSetting(leftButton, R.drawable.btn_back_w, 0, true);
		EasyUtils.buttonSetting(rightButton, R.drawable.setting_icon_black, View.GONE, true);
		titleText.setText(R.string.factory_reset);
		titleText.setTextColor(getResources().getColor(R.color.colorWhite));
		// Kept so onClickedTitleBarLeftButton can recolor the title; that method needs this to
		// have run first, otherwise titleText is null.
		this.titleText=titleText;
	}

	@Override
	public void onRemoveTopBarChanger() {
	}

	@Override
	public void findView() {
		factory_btn = findViewById(R.id.factory_btn);
		factory_btn.setOnClickListener(this);
	}

	@Override
	public void onClickedTitleBarLeftButton() {
		BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.back")
				.broadcast(getContext());
		titleText.setTextColor(getResources().getColor(R.color.mainTextColor));
	}

	@Override
	public void onClickedTitleBarRightButton() {
	}

	@Override
	public void onClickedOthersImp(int vId) {
		switch (vId) {
		case R.id.factory_btn:
			dialog = new OwnYesNoDialog(context, context.getString(R.string.reset_default_msg), true,
					result -> {
						if (result) {
							// Called with 0 before the request; both outcome callbacks below call
							// it with 4.
							EasyUtils.sendWaitingPageConfig(0, getContext());
							OkHttpManager.getInstance().configure(new FactoryResetCommand(), new OkHttpListener() {
								@Override
								public void onSuccess(String returnData) {
									EasyUtils.sendWaitingPageConfig(4, getContext());
									showRebootingDialog();
								}

								@Override
								public void onFailure(OkHttpException failuredException) {
									EasyUtils.sendWaitingPageConfig(4, getContext());
								}

								// The disconnect callbacks do nothing, so in those cases the call
								// with 4 never follows the call with 0 above.
								@Override
								public void onMasterDisconnected() {
								}

								@Override
								public void onSlaveDisconnected() {
								}
							});
						}
					});
			dialog.show();
			break;
		default:
			break;
		}
	}

	private void showRebootingDialog() {
		// runOnUiThread makes sure the dialog is built and shown on the UI thread, whichever
		// thread delivers onSuccess.
		context.runOnUiThread(() -> {
			String message = context.getString(R.string.restoring_default_msg);
			OwnProgressResetDialog ownProgressDialog = new OwnProgressResetDialog(context, message, 8);
			ownProgressDialog.show();
			// Keep the progress dialog up for five seconds, then close the menu
			new Thread(() -> {
				int countdown = 5;
				// Five one-second sleeps give roughly five seconds. An interrupted sleep skips the
				// decrement, so that second is retried and the wait is not shortened.
				while (countdown > 0) {
					try {
						Thread.sleep(1000);
						countdown--;
					} catch (Exception e) {

					}
				}
				ownProgressDialog.dismiss();
				BroadcastUtils.onBroadcast().setAction("com.galrifen.finish").broadcast(getContext());
			}).start();
		});
	}

	Runnable run = new Runnable() {
		@Override
		public void run() {
			removeView(waitView);
		}
	};
	/**
	 * Adds waitView now and removes it 2000 ms later through run on handler.
	 */
	private void addwaiting() {
		addView(waitView);
		handler.postDelayed(run, 2000);
	}
}
