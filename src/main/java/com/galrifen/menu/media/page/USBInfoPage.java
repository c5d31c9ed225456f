/*
 * Displays the name and the available and total space of an attached USB drive, and lets the user
 * eject it. getConfiguration sends GetUSBCommand. A successful reply with result 0 is posted to
 * the UI thread, where updateData fills in the name, a read-only progress bar and the two size
 * labels. The remove button goes through onClickedOthersImp, which first asks for confirmation
 * when the cached media info shows FTP or Samba sharing on. removeUSB then sends RemoveUSBCommand
 * and reports the outcome in a dialog. Each request shows the shared waiting overlay before
 * sending and hides it in onSuccess and onFailure.
 */
package com.galrifen.menu.media.page;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.MainActivity;
import com.galrifen.data.ConstantClass;
import com.galrifen.data.DeviceInformation;
import com.galrifen.data.JsonHelper;
import com.galrifen.http.OkHttpManager;
import com.galrifen.http.internal.OkHttpException;
import com.galrifen.http.internal.OkHttpListener;
import com.galrifen.http.internal.OverTheAir;
import com.galrifen.http.module.media.GetUSBCommand;
import com.galrifen.http.module.media.RemoveUSBCommand;
import com.galrifen.json.media.GetUSBData;
import com.galrifen.json.media.RemoveUSBData;
import com.galrifen.menu.BasePage;
import com.galrifen.utils.EasyUtils;
import com.galrifen.widget.dialog.OwnMessageDialog;
import com.galrifen.widget.dialog.OwnYesNoDialog;

import lib.utils.BroadcastUtils;

public class USBInfoPage extends BasePage implements View.OnClickListener, OverTheAir {

	@SuppressWarnings("unused")
	private static final String TAG = "InternetPage";
	/**
	 * Shows available space as a percentage of total, and only updateData sets its progress.
	 */
	private SeekBar usb_info_seekbar;

	public USBInfoPage(Context context) {
		super(context);

		init();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.media_usb_info;
	}

	@Override
	protected void setTopBarStyleImp(LinearLayout titleBar, ImageButton left_btn, ImageButton right_btn, TextView title_txt) {
		titleBar.setBackgroundColor(getResources().getColor(R.color.colorgrayf4));
		buttonSetting(left_btn, R.drawable.btn_back, View.VISIBLE, true);
		buttonSetting(right_btn, R.drawable.btn_header_help_b, View.GONE, true);
		title_txt.setText(R.string.usb_info);
	}

	@Override
	protected void onBackgroundChangeImp(View parent) {
		parent.setBackground(null);
	}

	@Override
	public void onRemoveTopBarChanger() {

	}

	@Override
	public void findView() {
		usb_info_seekbar = (SeekBar) findViewById(R.id.usb_info_seekbar);
		// The seek bar only displays usage; swallow touches so the user cannot move it
		usb_info_seekbar.setOnTouchListener((v, m) -> {
			return true;
		});

		findViewById(R.id.remove_usb).setOnClickListener(this);
	} 

    @Override
    public void onClickedTitleBarLeftButton() {
    	// The back button sends the shell's back broadcast rather than navigating here; removeUSB
    	// sends the same action after a successful eject.
    	BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.back")
			  	  .broadcast(getContext());
    }

    @Override
    public void onClickedTitleBarRightButton() {
    	BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.info.page")
    		      .broadcast(getContext());
    }

	@Override
	public void onClickedOthersImp(int view_id) {
		switch (view_id) {
		case R.id.remove_usb:

			// Ejecting while FTP or Samba sharing is active needs confirmation, and the dialog
			// callback proceeds only when done is true, so cancelling sends nothing. With both
			// off, the command is sent at once.
			if (DeviceInformation.getInstance().getMediaInfoData().isFtp() ||
				DeviceInformation.getInstance().getMediaInfoData().isSamba()) {
				new OwnYesNoDialog(MainActivity.getMainActivity(),
								   getResources().getString(R.string.alert_eject_usb), true,
								   done -> {
										if (done)
											removeUSB();
					               }).show();
			}
			else {
				removeUSB();
			}

			break;

		default:

			break;
		}
	}

	/**
	 * Sends the eject request. Only result 0 with state true counts as success: it shows the
	 * success dialog and broadcasts back to leave this page. Result 0 with state false shows the
	 * failure dialog, while a null parse or a nonzero result shows no dialog at all.
	 */
	private void removeUSB() {
		RemoveUSBCommand remove = new RemoveUSBCommand();
		EasyUtils.sendWaitingPageConfig(View.VISIBLE, getContext());
		OkHttpManager.getInstance()
					 .configure(remove, new OkHttpListener() {

						@Override
						public void onSuccess(String returnData) {
							ConstantClass.printForLog(USBInfoPage.this.getClass(), "RemoveUSBCommand returnData = " + returnData);

							RemoveUSBData rData = JsonHelper.parseJson(returnData, RemoveUSBData.class);

							if (rData != null) {
								if (rData.getResult() == 0) {
									if (rData.isState()) {
										// The dialogs are built and shown on the UI thread, so
										// both outcomes are passed through the main activity's
										// runOnUiThread.
										MainActivity.getMainActivity()
													.runOnUiThread(() -> {


									                    OwnMessageDialog dialog = new OwnMessageDialog(MainActivity.getMainActivity(),
									                    		                                       getContext().getString(R.string.alert_remove_success),
									                    		                                       true,
									                    		                                       () -> {});
									                    dialog.show();

									                    BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.back")
									                                  .broadcast(getContext());
										});
									}
									else {
										MainActivity.getMainActivity()
													.runOnUiThread(() -> {

									                    OwnMessageDialog dialog = new OwnMessageDialog(MainActivity.getMainActivity(),
									                    		                                       getContext().getString(R.string.alert_remove_fail),
									                    		                                       true,
									                    		                                       () -> {});
									                    dialog.show();
										});
									}
								}
							}

							// Runs on every onSuccess path, including unparseable or nonzero
							// replies, so the overlay is hidden even when no dialog appears.
							EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
						}

						@Override
						public void onSlaveDisconnected() {

						}

						@Override
						public void onMasterDisconnected() {

						}

						@Override
						public void onFailure(OkHttpException e) {
							EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
							e.getCode();
						}

					});
	}

	@Override
	public void getConfiguration() {
		GetUSBCommand getMediaCommand = new GetUSBCommand();

		EasyUtils.sendWaitingPageConfig(View.VISIBLE, getContext());

		OkHttpManager.getInstance()
					 .configure(getMediaCommand, new OkHttpListener() {
						@Override
						public void onSuccess(String return_data) {
							ConstantClass.printForLog(USBInfoPage.this.getClass(), "GetUSBCommand returnData = " + return_data);

							GetUSBData info_data = JsonHelper.parseJson(return_data, GetUSBData.class);

							if (info_data != null) {
								if (info_data.getResult() == 0) {
									// post queues updateData onto this view's UI thread because it
									// changes widgets.
									post(() -> {
										updateData(info_data);
									});
								}
							}
							EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
						}

						@Override
						public void onSlaveDisconnected() {

						}

						@Override
						public void onMasterDisconnected() {

						}

						@Override
						public void onFailure(OkHttpException e) {
							EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
							e.getCode();
						}
		});
	}

	private void updateData(GetUSBData info_data) {
		((TextView) findViewById(R.id.usb_info_name)).setText(info_data.getName());

		String tx_avaliable  = getContext().getString(R.string.available),
			   tx_total 	 = getContext().getString(R.string.total);

		// Sizes are reported in MB
		double avaliable_data = info_data.available,
			   total_data 	  = info_data.getTotal();

		// Progress is the available share of total, truncated by the int cast: 750 of 1000 MB
		// gives 75.0 and progress 75. The values are doubles, so a zero total yields NaN or
		// infinity instead of throwing.
		double percent = 100.0 * avaliable_data / total_data;

		usb_info_seekbar.setProgress((int) percent);

		StringBuilder data_sb = new StringBuilder();
		data_sb.append(tx_avaliable);
		data_sb.append(" ");

		// Picks the largest unit the value reaches, dividing by 1048576 for TB or by 1024 for GB,
		// and then truncates. For example, 1536 MB becomes 1.5 and shows as 1GB, while 900 MB
		// stays 900MB.
		if (avaliable_data >= 1048576.0) {
			data_sb.append((int) (avaliable_data / 1048576.0));
			data_sb.append("TB");
		}
		else if (avaliable_data >= 1024.0) {
			data_sb.append((int) (avaliable_data / 1024.0));
			data_sb.append("GB");
		}
		else {
			data_sb.append((int) avaliable_data);
			data_sb.append("MB");
		}

		((TextView) findViewById(R.id.usb_info_storage_avaliable)).setText(data_sb);

		// A fresh builder holds the total label, which starts with a slash so it follows on from
		// the available label. For example, 3000000 MB divides to 2.86, which is truncated to 2TB.
		data_sb = new StringBuilder();
		data_sb.append("/");
		data_sb.append(tx_total);
		data_sb.append(" ");

		if (total_data >= 1048576.0) {
			data_sb.append((int) (total_data / 1048576.0));
			data_sb.append("TB");
		}
		else if (total_data >= 1024.0) {
			data_sb.append((int) (total_data / 1024.0));
			data_sb.append("GB");
		}
		else {
			data_sb.append((int) total_data);
			data_sb.append("MB");
		}

		((TextView) findViewById(R.id.usb_info_storage_total)).setText(data_sb);
	}

}
