/*
 * Edits the guest network password and sends the change to the device. findView loads the cached
 * Wi-Fi data into an edit field, and a text watcher toggles the save button and tip as the user
 * types. Tapping save builds a full Wi-Fi command that takes every field from the cache except the
 * new guest password. While the request runs, a waiting page is shown, and when it finishes the
 * page broadcasts a back action.
 */
package com.galrifen.menu.wifi.page;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.data.DeviceInformation;
import com.galrifen.data.JsonHelper;
import com.galrifen.http.OkHttpManager;
import com.galrifen.http.internal.OkHttpException;
import com.galrifen.http.internal.OkHttpListener;
import com.galrifen.http.module.wifi.SetWiFiCommand;
import com.galrifen.json.v2.ResultData;
import com.galrifen.json.wifi.WiFIData;
import com.galrifen.menu.BasePage;
import com.galrifen.utils.EasyInputFiler;
import com.galrifen.utils.EasyUtils;

import java.security.SecureRandom;
import java.util.Random;

import lib.utils.BroadcastUtils;

public class GuestPasswordPage extends BasePage implements View.OnClickListener{
	private String TAG = "PassWordPagePage";
	
	private TextView wifi_guest_pwd_save_btn;

	private EditText wifi_guest_pwd_edit;
	private SetWiFiCommand setWiFiCommand;
	/**
	 * Cached Wi-Fi settings shared through DeviceInformation; they fill the field, serve for
	 * change checks and supply the unchanged parts of the command.
	 */
	private WiFIData wiFIData;
	private TextView guest_password_tip;
	
	public GuestPasswordPage(Context context) {
		super(context);
		init();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.wifi_guest_pwd;
	}

	@Override
	protected void setTopBarStyleImp(
			LinearLayout mBarLayout,
			ImageButton mBarLeftButton, 
			ImageButton mBarRightButton,
			TextView mBarTitle) {
		mBarLayout.setBackgroundColor(getResources().getColor(R.color.colorgrayf4));
		EasyUtils.buttonSetting(mBarLeftButton, R.drawable.btn_back, View.VISIBLE, true);
		EasyUtils.buttonSetting(mBarRightButton, R.drawable.btn_header_help_b, View.GONE, true);
		mBarTitle.setText(R.string.login_pwd);
	}

	@Override
	protected void onBackgroundChangeImp(View v) {
		v.setBackground(null);
	}

	@Override
	public void onRemoveTopBarChanger() {
		
	}
	
	@Override
	public void findView() {
		wiFIData = DeviceInformation.getInstance().getWiFIData();
		
		wifi_guest_pwd_save_btn = (TextView) findViewById(R.id.wifi_guest_pwd_save_btn);
		wifi_guest_pwd_edit = (EditText) findViewById(R.id.wifi_guest_pwd_edit);
		wifi_guest_pwd_save_btn.setOnClickListener(this);
		guest_password_tip = (TextView) findViewById(R.id.guest_password_tip);
		// The stored password is set before the watcher and filters are installed, so it neither
		// triggers the watcher nor passes through the filters; only later edits do.
		wifi_guest_pwd_edit.setText(wiFIData.getStrGuestPwd());
		setTextLister();
		// The 63-character limit and filter type 3 apply to typed input from here on.
		EasyInputFiler passwordFilter = new EasyInputFiler.Builder()
				.setMaxLength(63)
				.setFilterType(3)
				.build();
		wifi_guest_pwd_edit.setFilters(new InputFilter[]{passwordFilter});
	}

	private void setTextLister(){
		wifi_guest_pwd_edit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// At 8 or more characters and different from the stored value, saving is offered.
				// Text of 1 to 7 characters, for example "abc", hides save and shows the too-short
				// tip. The last branch covers both empty text and text equal to the stored
				// password.
				if(wifi_guest_pwd_edit.getText().toString().length() >= 8
						&& !wifi_guest_pwd_edit.getText().toString().equals(wiFIData.getStrGuestPwd())){
					wifi_guest_pwd_save_btn.setVisibility(View.VISIBLE);
					guest_password_tip.setVisibility(View.GONE);
				} else if (wifi_guest_pwd_edit.getText().toString().length() > 0
						&& wifi_guest_pwd_edit.getText().toString().length() < 8) {
					wifi_guest_pwd_save_btn.setVisibility(View.GONE);
					guest_password_tip.setText(R.string.password_short);
					guest_password_tip.setVisibility(View.VISIBLE);
					guest_password_tip.setTextColor(getResources().getColor(R.color.paintTextColor));
				}else {
					wifi_guest_pwd_save_btn.setVisibility(View.VISIBLE);
					guest_password_tip.setText(R.string.ssid_pwd_tip);
					guest_password_tip.setVisibility(View.VISIBLE);
					guest_password_tip.setTextColor(getResources().getColor(R.color.mainTextColor));
				}
			}
		});
	}
		
	@Override
	public void onClickedTitleBarLeftButton() {
		BroadcastUtils.onBroadcast()
				.setAction("com.galrifen.mainframe.callback.action.back")
				.broadcast(getContext());
	}

	@Override
	public void onClickedTitleBarRightButton() {
		BroadcastUtils.onBroadcast()
				.setAction("com.galrifen.mainframe.callback.info.page")
				.broadcast(getContext());
	}
	
	@Override
	public void onClickedOthersImp(int id) {
		switch(id){
			case R.id.wifi_guest_pwd_save_btn:{
				// Saving an unchanged password, or one under 8 characters, sends nothing.
				if (wiFIData.getStrGuestPwd().equals(wifi_guest_pwd_edit.getText().toString())
						|| wifi_guest_pwd_edit.getText().length() < 8) {
					return;
				}
				// Every field except the guest password is copied from the cache, so the request
				// resends the current main network settings unchanged.
				setWiFiCommand = new SetWiFiCommand(
						wiFIData.getStrSsid(),
						wiFIData.getStrPassword(),
						wiFIData.getnHideSSID(),
						wiFIData.getnGuestNetwork(),
						wiFIData.getStrGuestSSID(),
						wifi_guest_pwd_edit.getText().toString(),
						wiFIData.getSecurityType());
				// 0 shows the waiting page, 4 closes it
				EasyUtils.sendWaitingPageConfig(0, getContext());
				OkHttpManager.getInstance().configure(setWiFiCommand, new OkHttpListener() {
					
					@Override
					public void onSuccess(String response) {
						ResultData rData = JsonHelper.parseJson(response, ResultData.class);
						int result = rData.getResult();
						// The cache takes the new password only when the device returns result 0.
						// The waiting page is closed and a back action is sent whatever the
						// result.
						if (result == 0) {
							wiFIData.setStrGuestPwd(wifi_guest_pwd_edit.getText().toString());
						}
						EasyUtils.sendWaitingPageConfig(4, getContext());
						BroadcastUtils.onBroadcast()
								.setAction("com.galrifen.mainframe.callback.action.back")
								.broadcast(getContext());
					}
					
					@Override
					public void onFailure(OkHttpException e) {
						// On failure the waiting page is closed, but the user stays on this page
						// with their edit in place.
						EasyUtils.sendWaitingPageConfig(4, getContext());
						e.getCode();
					}

					@Override
					public void onMasterDisconnected() {
						
					}

					@Override
					public void onSlaveDisconnected() {
						
					}
				});
				break;
			}
		}
	}

	/**
	 * Builds an 8-character string from SecureRandom by drawing values 0 to 61 for each character.
	 * Values 0 to 25 map to 'a' to 'z', 26 to 51 map to 'A' to 'Z', and 52 to 61 map to the digits
	 * 0 to 9. For example, 30 gives 'A' + 4, which is 'E', and 55 gives "3".
	 */
	private String generateRandowPassword(){
        String val = "";
        Random ran = new SecureRandom();
         
        //let the password 8 charactors 
        int n = 8;
        
        //choose from three type of charactors 
        for(int i = 0; i < n; i++)
        {
            int aa = ran.nextInt(62);      
            if(aa >= 0 && aa < 26)
            {
                val += (char)('a' + aa);
            }
            else if(aa >= 26 && aa < 52)
            {
                val += (char)('A' + aa - 26); 
            }
            else
            {
                val += String.valueOf(aa - 52);
            }
        }
        return val;
    }
}
