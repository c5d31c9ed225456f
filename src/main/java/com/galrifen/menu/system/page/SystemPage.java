/*
 * Drives the system settings screen: it loads device info and firmware status over HTTP, shows
 * LED, 24-hour and power-saving switches plus the device time and a new-firmware marker, and turns
 * row taps into navigation broadcasts. getConfiguration fetches system info and stores it in the
 * DeviceInformation singleton, then chains the firmware-status request; initData runs only after
 * both parse, reading the stored data into fields that updateView pushes to the widgets on the UI
 * thread. The LED and power toggles flip their field first, send a set command, and flip it back
 * on failure, with one AtomicBoolean per toggle blocking overlapping requests. Navigation rows are
 * unhooked by disablePage after each broadcast until enablePage hooks them again.
 */
package com.galrifen.menu.system.page;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.data.ConstantClass;
import com.galrifen.data.DeviceInformation;
import com.galrifen.data.JsonHelper;
import com.galrifen.data.SystemData;
import com.galrifen.http.OkHttpManager;
import com.galrifen.http.internal.OkHttpException;
import com.galrifen.http.internal.OkHttpListener;
import com.galrifen.http.internal.OverTheAir;
import com.galrifen.http.module.system.GetFirmwareStatusCommand;
import com.galrifen.http.module.system.GetSystemInfoCommand;
import com.galrifen.http.module.system.SetLEDEconCommand;
import com.galrifen.http.module.system.SetPowerSavingCommand;
import com.galrifen.json.home.MasterSlaveData;
import com.galrifen.json.system.FirmwareStatusData;
import com.galrifen.json.system.FirmwareStatusSlaveData;
import com.galrifen.json.system.SystemInfoData;
import com.galrifen.menu.BasePage;
import com.galrifen.utils.EasyUtils;
import com.galrifen.utils.TimeUtils;

import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import lib.utils.BroadcastUtils;

public class SystemPage extends BasePage implements OverTheAir {
	/**
	 * Name of the preferences file that holds the clock-format flag; this class stores no time
	 * zone in it.
	 */
	public static final String ConfigTimeZone = "TimeZone";
	/**
	 * Preference key for the clock format: 1 means 24-hour, 0 means 12-hour, and initData treats a
	 * missing key as 1.
	 */
	public final static String HR24Int = "Hr24Int";
	private ImageButton ledSwitch;
	/**
	 * Last LED state believed to be on the device; flipped before the set command is sent and
	 * flipped back if the command fails.
	 */
	private boolean ledEcon;

	private ImageButton hr24Switch;
	private ImageButton powerSavingSwitch;

	/**
	 * Held true while an LED set request is outstanding, so repeated taps send nothing;
	 * powerSetting does the same for power saving.
	 */
	private AtomicBoolean isSetting = new AtomicBoolean(false);
	private AtomicBoolean powerSetting = new AtomicBoolean(false);

	private TextView systemTime;
	/**
	 * Formatted device time, cut off after its AM/PM marker, which updateView writes to
	 * systemTime.
	 */
	private String time;

	private boolean powerSaving;

	/**
	 * Result of checkNewFW for the master and its online slaves; updateView uses it to show or
	 * hide hasNewFWImage.
	 */
	private boolean hasNewFW;

	private View hasNewFWImage;

	private boolean hr24Mode;

	private SharedPreferences sharedPreferences;

	public SystemPage(Context context) {
		super(context);
		init();
	}

	protected int getLayoutId() {

		return R.layout.system_main;
	}

	protected void setTopBarStyleImp(LinearLayout topBar, ImageButton button1, ImageButton button2, TextView textView) {
		topBar.setVisibility(View.VISIBLE);
		topBar.setBackgroundColor(getResources().getColor(R.color.colorgrayf4));
		EasyUtils.buttonSetting(button1, R.drawable.btn_back, View.VISIBLE, true);
		EasyUtils.buttonSetting(button2, R.drawable.btn_header_help_b, View.GONE, true);
		textView.setText(R.string.system);
	}

	protected void onBackgroundChangeImp(View back) {
		back.setBackground(null);
	}

	@Override
	public void onRemoveTopBarChanger() {
	}

	@Override
	public void findView() {
		hasNewFWImage = findViewById(R.id.system_has_new_fw);
		ledSwitch = (ImageButton) findViewById(R.id.system_led_btn);
		hr24Switch = (ImageButton) findViewById(R.id.system_24hr_btn);
		sharedPreferences = getContext().getSharedPreferences(ConfigTimeZone, 0); // 0 - for private mode

		powerSavingSwitch = (ImageButton) findViewById(R.id.system_power_btn);

		systemTime = (TextView) findViewById(R.id.system_device_time_txt);

		// The three switches and seven navigation rows all register this page as their click
		// listener.
		ledSwitch.setOnClickListener(this);
		hr24Switch.setOnClickListener(this);
		powerSavingSwitch.setOnClickListener(this);
		findViewById(R.id.system_fw_root).setOnClickListener(this);
		findViewById(R.id.system_nick_root).setOnClickListener(this);
		findViewById(R.id.system_date_root).setOnClickListener(this);
		findViewById(R.id.system_language_layout_root).setOnClickListener(this);
		findViewById(R.id.system_fatory_layout_root).setOnClickListener(this);
		findViewById(R.id.system_auto_reboot_layout_root).setOnClickListener(this);
		findViewById(R.id.system_about_root).setOnClickListener(this);
		// Clearing both guards here means finding the views again also releases a toggle that was
		// left locked.
		isSetting.set(false);
		powerSetting.set(false);
	}

	@Override
	public void onClickedTitleBarLeftButton() {
		// Asks the main frame to return, using page key 4; the receiver decides what that key
		// opens.
		BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.system.page")
				.putExtra("page.key", 4)
				.broadcast(getContext());
	}

	@Override
	public void onClickedTitleBarRightButton() {
		BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.info.page").broadcast(getContext());
	}

	/**
	 * Re-registers the seven navigation rows that disablePage unhooked; the three switches keep
	 * their listeners throughout.
	 */
	public void enablePage() {
		findViewById(R.id.system_fw_root).setOnClickListener(this);
		findViewById(R.id.system_nick_root).setOnClickListener(this);
		findViewById(R.id.system_date_root).setOnClickListener(this);
		findViewById(R.id.system_language_layout_root).setOnClickListener(this);
		findViewById(R.id.system_fatory_layout_root).setOnClickListener(this);
		findViewById(R.id.system_auto_reboot_layout_root).setOnClickListener(this);
		findViewById(R.id.system_about_root).setOnClickListener(this);
	}

	/**
	 * Removes the listeners from the seven navigation rows, so further taps on them do nothing
	 * until enablePage is called.
	 */
	public void disablePage() {
		findViewById(R.id.system_fw_root).setOnClickListener(null);
		findViewById(R.id.system_nick_root).setOnClickListener(null);
		findViewById(R.id.system_date_root).setOnClickListener(null);
		findViewById(R.id.system_fatory_layout_root).setOnClickListener(null);
		findViewById(R.id.system_auto_reboot_layout_root).setOnClickListener(null);
		findViewById(R.id.system_about_root).setOnClickListener(null);
		findViewById(R.id.system_language_layout_root).setOnClickListener(null);
	}

	@Override
	public void onClickedOthersImp(int id) {
		switch (id) {
			case R.id.system_24hr_btn:
				// The 24-hour toggle is local only: it flips the flag, persists it as 1 or 0, and
				// reformats the cached device time without sending any device request.
				hr24Mode = !hr24Mode;
				SharedPreferences.Editor editor = sharedPreferences.edit();
				int currentTimeZone = hr24Mode ? 1 : 0;
				editor.putInt(HR24Int, currentTimeZone);
				editor.apply();
				EasyUtils.setSwitch(hr24Switch, hr24Mode);
				SystemData systemData = DeviceInformation.getInstance().getSystemData();

				// Needs system info already stored in DeviceInformation, so this case depends on
				// an earlier successful getConfiguration.
				time = TimeUtils.convertsDeviceTimeToDate(systemData.getSystemInfoData().getCurrentTime(), TimeZone.getTimeZone("GMT"),
						systemData.getSystemInfoData().getDaylightEnable(), hr24Mode);

				// Keeps the text up to and including the AM/PM marker: for "10:05 AM GMT" indexOf
				// gives 6, i is 8 and the result is "10:05 AM". With neither marker both indexes
				// are -1, i becomes 1, and the whole string is kept.
				int i = Math.max(time.indexOf("AM"), time.indexOf("PM")) + 2;
				String shownTime = time.substring(0, (i == 1) ? time.length() : i);

				systemTime.setText(shownTime);

				break;
			case R.id.system_auto_reboot_layout_root:
				ConstantClass.printForLog(getClass(), "click system_fatory_layout_root");
				// Each navigation row broadcasts the action.next event with its own page key, then
				// disables the rows.
				BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.next")
						.putExtra("page.key", 11)
						.broadcast(getContext());
				disablePage();
				break;
			case R.id.system_fatory_layout_root:
				ConstantClass.printForLog(getClass(), "click system_fatory_layout_root");
				BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.next")
						.putExtra("page.key", 3)
						.broadcast(getContext());
				disablePage();
				break;
			case R.id.system_led_btn:
				// compareAndSet lets only one LED request run at a time; taps while it is pending
				// fall straight through to break.
				if (isSetting.compareAndSet(false, true)) {
					ledEcon = !ledEcon;
					SetLEDEconCommand command = new SetLEDEconCommand();
					command.setEnable(ledEcon);

					// The waiting-page call with 0 is paired with a call with 4 in both the
					// success and the failure callback.
					EasyUtils.sendWaitingPageConfig(0, getContext());
					OkHttpManager.getInstance().configure(command, new OkHttpListener() {

						@Override
						public void onSuccess(String returnData) {
							// On success the switch is updated and the guard released inside the
							// posted runnable, so the guard stays set until the UI has caught up.
							SystemPage.this.post(() -> {
								EasyUtils.setSwitch(ledSwitch, ledEcon);
								EasyUtils.sendWaitingPageConfig(4, getContext());
								isSetting.set(false);
							});
						}

						@Override
						public void onFailure(OkHttpException statusCode) {
							EasyUtils.sendWaitingPageConfig(4, getContext());
							// Reverts the optimistic flip so ledEcon again matches the device; the
							// switch was never changed, so no UI update is needed.
							ledEcon = !ledEcon;
							isSetting.set(false);
						}

						@Override
						public void onMasterDisconnected() {

						}

						@Override
						public void onSlaveDisconnected() {

						}
					});
				}
				break;
			case R.id.system_date_root:
				BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.next")
						.putExtra("page.key", 2)
						.broadcast(getContext());
				disablePage();
				break;
			case R.id.system_fw_root:
				BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.next")
						.putExtra("page.key", 0)
						.broadcast(getContext());
				disablePage();
				break;
			case R.id.system_language_layout_root:
				BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.next")
						.putExtra("page.key", 10)
						.broadcast(getContext());
				disablePage();
				break;
			case R.id.system_nick_root:
				BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.next")
						.putExtra("page.key", 1)
						.broadcast(getContext());
				disablePage();
				break;
			case R.id.system_power_btn:
				// Same pattern as the LED case, but on success the guard is released on the
				// callback thread instead of inside the posted runnable.
				if (powerSetting.compareAndSet(false, true)) {
					powerSaving = !powerSaving;
					SetPowerSavingCommand command = new SetPowerSavingCommand();
					command.setEnable(powerSaving);
					EasyUtils.sendWaitingPageConfig(0, getContext());
					OkHttpManager.getInstance().configure(command, new OkHttpListener() {

						@Override
						public void onSuccess(String returnData) {
							post(new Runnable() {
								@Override
								public void run() {
									EasyUtils.setSwitch(powerSavingSwitch, powerSaving);
								}
							});
							EasyUtils.sendWaitingPageConfig(4, getContext());
							powerSetting.set(false);
						}

						@Override
						public void onFailure(OkHttpException statusCode) {
							EasyUtils.sendWaitingPageConfig(4, getContext());
							// Reverts the optimistic flip; the power switch is only redrawn on
							// success.
							powerSaving = !powerSaving;
							powerSetting.set(false);
						}

						@Override
						public void onMasterDisconnected() {

						}

						@Override
						public void onSlaveDisconnected() {

						}
					});
				}
				break;
			case R.id.system_about_root:
				BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.next")
						.putExtra("page.key", 7)
						.broadcast(getContext());
				disablePage();
				break;
		}
	}

	public void resetLanguage() {

	}

	/**
	 * Starts the two-step load; the success and failure paths each end with the waiting-page call
	 * 4, either here or in getHasNewFirmwareCommand.
	 */
	public void getConfiguration() {
		EasyUtils.sendWaitingPageConfig(0, getContext());
		ConstantClass.printForLog(getClass(), "SystemPage getConfiguration...........................");
		OkHttpManager.getInstance().configure(new GetSystemInfoCommand(), new OkHttpListener() {

			@Override
			public void onSuccess(String returnData) {
				ConstantClass.printForLog(getClass(), "SystemPage getConfiguration returnData=" + returnData);
				SystemInfoData systemInfoData = JsonHelper.parseJson(returnData, SystemInfoData.class);
				// A body that does not parse stops the chain here, and the firmware status is
				// never requested.
				if (null != systemInfoData) {
					DeviceInformation.getInstance().getSystemData().setSystemInfoData(systemInfoData);
					getHasNewFirmwareCommand();
				}
				else{
					EasyUtils.sendWaitingPageConfig(4, getContext());
				}
			}

			@Override
			public void onFailure(OkHttpException statusCode) {
				EasyUtils.sendWaitingPageConfig(4, getContext());
			}

			@Override
			public void onMasterDisconnected() {

			}

			@Override
			public void onSlaveDisconnected() {

			}
		});
	}

	/**
	 * Second step of the load, reached only after system info is stored; when the status parses,
	 * it is stored and initData runs before the waiting page is closed.
	 */
	private void getHasNewFirmwareCommand() {
		OkHttpManager.getInstance().configure(new GetFirmwareStatusCommand(), new OkHttpListener() {

			@Override
			public void onSuccess(String returnData) {
				FirmwareStatusData firmwareStatusData = JsonHelper.parseJson(returnData, FirmwareStatusData.class);
				if (null != firmwareStatusData) {
					DeviceInformation.getInstance().getSystemData().setFirmwareStatusData(firmwareStatusData);
					initData();
				}
				EasyUtils.sendWaitingPageConfig(4, getContext());
			}

			@Override
			public void onFailure(OkHttpException statusCode) {
				EasyUtils.sendWaitingPageConfig(4, getContext());
			}

			@Override
			public void onMasterDisconnected() {

			}

			@Override
			public void onSlaveDisconnected() {
			}
		});
	}

	private void initData() {
		SystemData systemData = DeviceInformation.getInstance().getSystemData();

		ledEcon = systemData.getSystemInfoData().getLedEnable();
		sharedPreferences = getContext().getSharedPreferences(ConfigTimeZone, 0); // 0 - for private mode
		// A missing key defaults to 1, so the clock shows 24-hour time until the user changes it.
		int currentTimeZone = sharedPreferences.getInt(HR24Int, 1);
		hr24Mode = currentTimeZone == 1 ? true : false;
		time = TimeUtils.convertsDeviceTimeToDate(systemData.getSystemInfoData().getCurrentTime(), TimeZone.getTimeZone("GMT"),
				systemData.getSystemInfoData().getDaylightEnable(), hr24Mode);
		ConstantClass.printForLog("123", "getCurrentTime=" + time);

		// Same AM/PM trimming as the 24-hour toggle; here the trimmed text replaces time itself.
		int i = Math.max(time.indexOf("AM"), time.indexOf("PM")) + 2;
		time = time.substring(0, (i == 1) ? time.length() : i);

		powerSaving = systemData.getSystemInfoData().getSavePower();

		FirmwareStatusData firmwareStatusData = systemData.getFirmwareStatusData();
		hasNewFW = checkNewFW(firmwareStatusData);
		updateView();
	}


	/**
	 * Returns true when last is a higher version than now. Every v or V is dropped, and if the
	 * final character is not a digit, every occurrence of that character is removed, so "v1.2.3b"
	 * becomes "1.2.3". A null now counts as outdated, and differing part counts return true. A
	 * part that does not parse lands in the catch and yields false. Example: now "1.10", last
	 * "1.9" compares 9 with 10 at the second part and returns false.
	 */
	static boolean CheckingFW(String now, String last) {
		if (now == null)
			return true;
		String lastNoV = last.replace("v", "").replace("V", "");
		String nowNoV = now.replace("v", "").replace("V", "");
		try {
			char lastCheck = lastNoV.charAt(lastNoV.length() - 1);
			if (lastCheck < 48 || lastCheck > 57) {
				String lastCheckString = String.valueOf(lastCheck);
				lastNoV = lastNoV.replace(lastCheckString, "");
			}
			char nowCheck = nowNoV.charAt((nowNoV.length() - 1));
			if (nowCheck < 48 || nowCheck > 57) {
				String nowCheckString = String.valueOf(nowCheck);
				nowNoV = nowNoV.replace(nowCheckString, "");
			}

			String[] FWnow = nowNoV.split("\\.");
			String[] FWlast = lastNoV.split("\\.");
			ConstantClass.printForLog("SystemPage", "CheckingFW now length=" + FWnow.length + ",last length=" + FWlast.length);
			if (FWlast.length != FWnow.length) //force to new version
				return true;

			// Parts are compared one by one, and the first part that differs decides: true when
			// that part of last is larger. "1.2.3" against "1.2.4" is true at the third part.
			for (int index = 0; index < FWlast.length; index++) {
				if ((Integer.parseInt(FWlast[index]) > Integer.parseInt(FWnow[index]))) {      //check new version
					return true;
				} else if (Integer.parseInt(FWlast[index]) < Integer.parseInt(FWnow[index])) {
					return false;
				}
			}

		} catch (Exception e) {
			e.getStackTrace();
		}

		// Equal versions, and any exception, reach this false.
		return false;
	}

	/**
	 * Reports new firmware only when the internet-disconnected flag is 0, the check status is 0,
	 * and both the latest and the current version are present, longer than one character and not
	 * the text "null". The master is compared first. Otherwise each slave in the status is
	 * compared with the latest version, and a slave is skipped only when the mesh data lists its
	 * serial with connect status 2. A slave whose serial is absent from the mesh data is still
	 * checked.
	 */
	public static boolean checkNewFW(FirmwareStatusData firmwareStatusData) {
		if (firmwareStatusData.getInternetDisconnected() == 0) {
			if (firmwareStatusData.getCheckFwStatus() == 0 && firmwareStatusData.getLatestFwVersion() != null && firmwareStatusData.getLatestFwVersion().length() > 1 && (!firmwareStatusData.getLatestFwVersion().equals("null"))) {
				if (firmwareStatusData.getFwVersion() != null && firmwareStatusData.getFwVersion().length() > 1  && (!firmwareStatusData.getFwVersion().equals("null"))) {
					String last = firmwareStatusData.getLatestFwVersion();
					String now = firmwareStatusData.getFwVersion();
					ConstantClass.printForLog("SystemPage", "lastFW=" + last + ",nowFW=" + now);
					if (CheckingFW(now, last))
						return true;

					// every connected slave must also run the latest firmware
					MasterSlaveData devs = DeviceInformation.getInstance().getMasterSlaveData();
					if (firmwareStatusData.getSlaver() != null) {
						for (FirmwareStatusSlaveData slave : firmwareStatusData.getSlaver()) {
							String slaveNow = slave.getFwVersion();
							boolean isContinue = false;
							for (MasterSlaveData.SlaverBean data : devs.getSlaver()) {
								// Once the matching offline slave is found, isContinue turns the
								// rest of the inner loop into no-ops, and the outer loop then
								// skips this slave.
								if (isContinue)
									continue;
								if (data.getSerialNum().equals(slave.getSerialNum())) {
									ConstantClass.printForLog("SystemPage", "checkNewFW SerialNum=" + data.getSerialNum() + " getConnectStatus=" + data.getConnectStatus());
									if (data.getConnectStatus() == 2) { //if slave is offline, do not check this one
										isContinue = true;
										ConstantClass.printForLog("SystemPage", "checkNewFW SerialNum=" + data.getSerialNum() + " is offline");
										continue;
									}
								}
							}
							if (isContinue)
								continue;
							// A slave with no reported version counts as outdated, since
							// CheckingFW returns true for a null now.
							if (CheckingFW(slaveNow, last)) {
								ConstantClass.printForLog("SystemPage", "checkNewFW Checking SerialNum=" + slave.getSerialNum() + " is Old");
								return true;
							}
						}
					}
				}
			}
		}
		return false;
	}


	/**
	 * Posts the widget updates so they run on the view's UI thread whatever thread called
	 * initData.
	 */
	private void updateView() {
		post(() -> {
			EasyUtils.setSwitch(ledSwitch, ledEcon);
			EasyUtils.setSwitch(hr24Switch, hr24Mode);
			systemTime.setText(time);
			EasyUtils.setSwitch(powerSavingSwitch, powerSaving);
			if (hasNewFW) {
				hasNewFWImage.setVisibility(View.VISIBLE);
			} else {
				hasNewFWImage.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * While the page is visible, records the window y position of the upgrade label in the
	 * inherited LabelY; if the label is absent, 0 is stored.
	 */
	public void onGlobalLayout() {
		if (getVisibility() == View.VISIBLE) {
			int[] location = {0, 0};
			View labely = findViewById(R.id.system_upgrade);
			if (labely != null) {
				labely.getLocationInWindow(location);
			}
			LabelY = location[1];
		}
	}

}
