/*
 * A setup page where the user creates a password for the member held in DeviceInformation and then
 * signs in to a device found on the local network. The constructor inflates the layout and wires
 * the views in init(), then runs initsearch() once to warn early when no device is found. Pressing
 * next calls search(), which discovers the device, stops if its serial is already saved, and
 * otherwise calls login() with the typed password. Page changes, tips and waiting screens are
 * requested only through broadcasts. The password, member name and serial are saved only after the
 * device accepts the login.
 */
package com.galrifen.menu.setup;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.QuantumApplication;
import com.galrifen.WelcomAvitiy;
import com.galrifen.data.ConstantClass;
import com.galrifen.data.DeviceInformation;
import com.galrifen.data.JsonHelper;
import com.galrifen.data.MemberBaseInfo;
import com.galrifen.http.OkHttpManager;
import com.galrifen.http.internal.OkHttpException;
import com.galrifen.http.internal.OkHttpListener;
import com.galrifen.json.LoginData;
import com.galrifen.search.QuantumDevice;
import com.galrifen.search.UPnPDiscovery;
import com.galrifen.utils.EasyInputFiler;
import com.galrifen.utils.EasyUtils;
import com.galrifen.utils.HumaxOnEditorActionListener;
import com.galrifen.utils.SPJsonUtil;
import com.galrifen.widget.edittext.HumaxEditText;

import java.util.List;

import lib.utils.BroadcastUtils;

public class CreatPassword extends FrameLayout implements View.OnClickListener
{
	/**
	 * Context given to the constructor, used here only to reach the connectivity service.
	 */
	private Context cxt;
	private LinearLayout creat_pwd_layout;
	private LinearLayout creat_pwd_next_layout;
	private RelativeLayout creat_pwd_tip;
	private ImageView close_pwd_tip;
	private TextView creat_pwd_next,creat_pwd_login,pwd_error,pwd_warning;
	private EditText creat_pwd;
	/**
	 * Member taken from the DeviceInformation singleton; login() sends its memberName and, on
	 * success, stores the password and serial into it.
	 */
	private MemberBaseInfo memberBaseInfo;
	private TextView setup_creat_pwd;
	/**
	 * Saved member entries read once in init() and not reloaded; search() checks them for
	 * duplicate serials, and null or empty hides the login button.
	 */
	private List<MemberBaseInfo> memberBaseInfos;
	private int wifiType, lastpage;
	private ImageView pwd_back;
	private LinearLayout setup_login;
	private ViewFlipper viewFlipper;

	public CreatPassword(Context context)
	{
		super(context);
		cxt = context;

		LayoutInflater.from(context).inflate(R.layout.setup_creat_password, this, true);
		init();
		initsearch();
	}

	private void init()
	{
		// Both must be loaded before setInputFilter() runs at the end of init(), because it reads
		// memberBaseInfos to decide whether to hide the login button.
		memberBaseInfo = DeviceInformation.getInstance().getMemberBaseInfo();
		memberBaseInfos = SPJsonUtil.get(QuantumApplication.getQuantumContext());
		creat_pwd_tip = findViewById(R.id.creat_pwd_tip);
		creat_pwd_next = findViewById(R.id.creat_pwd_next);
		creat_pwd_login = findViewById(R.id.creat_pwd_login);
		pwd_warning = findViewById(R.id.pwd_warning);
		pwd_error = findViewById(R.id.pwd_error);
		setup_creat_pwd = findViewById(R.id.setup_creat_pwd);
		pwd_back = findViewById(R.id.pwd_back);
		close_pwd_tip = findViewById(R.id.close_pwd_tip);
		creat_pwd = findViewById(R.id.creat_pwd);
		// Finishing input from the keyboard hides the cursor, puts the hint back and hides the
		// password warning, reversing what a tap on the field does in onClick.
		creat_pwd.setOnEditorActionListener(new HumaxOnEditorActionListener((actionID,event)->{
			creat_pwd.setCursorVisible(false);
			creat_pwd.setHint(R.string.login_enter_pwd);
			pwd_warning.setVisibility(GONE);
		}));
		((HumaxEditText)creat_pwd).setOnKeyPreImeListener(()->{
			creat_pwd.setHint(R.string.login_enter_pwd);
			pwd_warning.setVisibility(GONE);
		});
		creat_pwd_layout = findViewById(R.id.creat_pwd_layout);
		creat_pwd_next_layout = findViewById(R.id.creat_pwd_next_layout);
		ConnectivityManager connectivityManager = (ConnectivityManager) cxt
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only cellular connections trigger the 4gtip broadcast; with no active network (null) or
		// any other type nothing is sent here.
		@SuppressWarnings("deprecation") NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null)
		{
			if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE)
			{

				BroadcastUtils.onBroadcast().setAction("com.galrifen.4gtip").broadcast(getContext());
			}
		}
		EasyUtils.showKeyBoard(getContext(),creat_pwd);
		creat_pwd_layout.setOnClickListener(this);
		creat_pwd.setOnClickListener(this);
		creat_pwd_next.setOnClickListener(this);
		creat_pwd_login.setOnClickListener(this);
		pwd_back.setOnClickListener(this);
		close_pwd_tip.setOnClickListener(this);
		pwd_error.setVisibility(GONE);
		setPrivacyLink();
		setInputFilter();
	}

	/**
	 * Lets a caller bring the keyboard back and show the warning in place of the hint, as a tap on
	 * the field does, but without turning the cursor on.
	 */
	public void setKeyboardFocus(){
		EasyUtils.showKeyBoard(getContext(),creat_pwd);
		creat_pwd.setHint("");
		pwd_warning.setVisibility(VISIBLE);
	}
	/**
	 * Builds the agreement text from an HTML string resource, replaces every link in it with an
	 * in-app click handler, tints the whole text grey, and sets LinkMovementMethod so the spans
	 * get clicks at all.
	 */
	private void setPrivacyLink()
	{
		CharSequence text = Html.fromHtml(getResources().getString(R.string.create_agree_tip));
		SpannableStringBuilder strBuilder = new SpannableStringBuilder(text);
		URLSpan[] urls = strBuilder.getSpans(0, text.length(), URLSpan.class);
		for (URLSpan span : urls)
		{
			makeLinkClickable(strBuilder, span);
		}
		ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#999999")); // 设置填充颜色
		strBuilder.setSpan(fcs, 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		setup_creat_pwd.setText(strBuilder);
		setup_creat_pwd.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Puts a ClickableSpan over the same start, end and flags as the URLSpan and then removes the
	 * URLSpan, so a tap broadcasts a page change and never opens the link's address.
	 */
	private void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span)
	{
		int start = strBuilder.getSpanStart(span);
		int end = strBuilder.getSpanEnd(span);
		int flags = strBuilder.getSpanFlags(span);
		ClickableSpan clickable = new ClickableSpan()
		{
			public void onClick(View view)
			{
				TextView tv = (TextView) view;
				// LinkMovementMethod selects the tapped span's range, so the selected text is the
				// link label; it is compared to fixed English labels, and any other label does
				// nothing.
				String s = tv.getText().subSequence(tv.getSelectionStart(), tv.getSelectionEnd()).toString();
				if (s.equals("Terms of Use"))
				{
					// Terms of Use asks the welcome frame for page 8; Privacy Policy below asks
					// for page 9.
					BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.welcome.page")
							.putExtra("page.key", 8).broadcast(getContext());

				}
				else if (s.equals("Privacy Policy"))
				{
					BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.welcome.page")
							.putExtra("page.key", 9).broadcast(getContext());
				}
			}

			public void updateDrawState(TextPaint ds)
			{
				// Draws links in mainTextColor and underlined.
				ds.setColor(getResources().getColor(R.color.mainTextColor));
				ds.setUnderlineText(true);
			}
		};
		strBuilder.setSpan(clickable, start, end, flags);
		strBuilder.removeSpan(span);
	}

	private void setInputFilter()
	{
		// Caps the password at 12 characters; filter type 7 and the nick/password flag are
		// interpreted by EasyInputFiler.
		EasyInputFiler passwordFiler = new EasyInputFiler.Builder().setMaxLength(12)
				.setFilterType(7)
				.build();
		passwordFiler.setIsNickPassword(true);

		creat_pwd.setFilters(new InputFilter[] { passwordFiler });
		// With no saved members there is nothing to log in to, so the login button is hidden and
		// next is stretched to the full width.
		if((memberBaseInfos==null||memberBaseInfos.size() == 0)){
			creat_pwd_login.setVisibility(GONE);
			LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
			creat_pwd_next.setLayoutParams(param);
		}
		creat_pwd.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count){}

			@Override
			public void afterTextChanged(Editable s)
			{
				// The next row is shown only while the field holds at least one character;
				// clearing the field hides it again.
				if(creat_pwd.getText().length()<1){
					creat_pwd_next_layout.setVisibility(GONE);
				}else{
					// Only a null list is checked here; an empty list was already handled once in
					// setInputFilter().
					if((memberBaseInfos==null)){
					creat_pwd_login.setVisibility(GONE);
					LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
					creat_pwd_next.setLayoutParams(param);
					}
					creat_pwd_next_layout.setVisibility(VISIBLE);
				}
			}
		});
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.close_pwd_tip:
			
			// Dismissing the tip gives focus back to the password field and makes the next and
			// login buttons clickable.
			creat_pwd_tip.setVisibility(GONE);
			creat_pwd.requestFocus();
			creat_pwd.setFocusableInTouchMode(true);
			creat_pwd.setFocusable(true);
			creat_pwd_next.setClickable(true);
			creat_pwd_login.setClickable(true);
			break;

		case R.id.creat_pwd:
			ConstantClass.printForLog(getClass(), "creat_pwd click");
			creat_pwd.setHint("");
			creat_pwd.setCursorVisible(true);
			EasyUtils.showKeyBoard(getContext(),creat_pwd);
			pwd_warning.setVisibility(VISIBLE);
			break;
		// A tap on the background puts back the hint, drops focus from the field and hides the
		// warning.
		case R.id.creat_pwd_layout:
			if (!(view instanceof EditText)){
				creat_pwd.setHint(R.string.login_enter_pwd);
				creat_pwd.clearFocus();
				pwd_warning.setVisibility(GONE);
			}

			break;
		case R.id.pwd_back:
			// Back asks the welcome frame for page 5, and the login button below asks for page 6.
			BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.welcome.page")
			.putExtra("page.key",5).broadcast(getContext());
			break;	
		case R.id.creat_pwd_login:
			
			BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.welcome.page")
			.putExtra("page.key",6).broadcast(getContext());
			
			break;	

		case R.id.creat_pwd_next:

			search();

			break;
		default:
			break;
		}
	}

	/**
	 * Sends the typed password for the member's name to the given device. Results come through
	 * OkHttpListener, and view changes in it are posted to the view's thread. Waiting-page config
	 * 0 is sent first, and config 4 is sent in each outcome of onSuccess and onFailure; nothing is
	 * sent from the disconnect callbacks.
	 */
	private void login(final QuantumDevice quantumDevice){
		EasyUtils.sendWelecomWaitingPageConfig(0,getContext());
		quantumDevice.setMemberName(memberBaseInfo.memberName);
		// Sets login type 0 on the device stored in DeviceInformation; search() stores this same
		// device just before calling login().
		DeviceInformation.getInstance().getQuantumDevice().setLoginType(0);
		OkHttpManager.getInstance().login(quantumDevice, creat_pwd.getText().toString(), new OkHttpListener()
		{
			@Override
			public void onSuccess(String returnData)
			{
				CreatPassword.this.post(new Runnable()
				{
					@Override
					public void run()
					{
						// The error line is cleared as soon as any reply arrives, before the
						// result code is read.
						pwd_error.setVisibility(GONE);
					}
				});
				LoginData login = JsonHelper.parseJson(returnData, LoginData.class);
				// nresult 0 is accepted: the password and device serial are saved to the member
				// and written through SPJsonUtil with the "checked" marker, then the welcome frame
				// is asked for page 4. nresult 2 shows pwd_error with its current text, and other
				// codes change nothing.
				if (login.nresult == 0)
				{
					CreatPassword.this.post(new Runnable()
					{
						@Override
						public void run()
						{
							pwd_error.setVisibility(GONE);
						}
					});
					memberBaseInfo.setPassword(creat_pwd.getText().toString());
					memberBaseInfo.setSerialNume(DeviceInformation.getInstance().getQuantumDevice().getDeviceSerial());
					SPJsonUtil.putAndApply(2, memberBaseInfo.getMemberName(),
							memberBaseInfo.getPassword(), "checked",memberBaseInfo.getSerialNum());

					BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.welcome.page")
							.putExtra("page.key", 4).broadcast(getContext());
				}
				else if (login.nresult == 2)
				{
					CreatPassword.this.post(new Runnable()
					{
						@Override
						public void run()
						{
							pwd_error.setVisibility(VISIBLE);
						}
					});
				}
				EasyUtils.sendWelecomWaitingPageConfig(4,getContext());
			}

			@Override
			public void onFailure(OkHttpException okHttpException)
			{
				// Error code 0 goes back through search(), which discovers the device again and
				// logs in again. Code 5 shows pwd_error with default_password when the device's
				// default status is 1 and incorrect_pwd otherwise. Code 2 and any other code show
				// nothing.
				EasyUtils.sendWelecomWaitingPageConfig(4,getContext());
				if (okHttpException.getCode() != 2)
				{
					if (okHttpException.getCode() == 0)
					{
						search();
					}
					else if (okHttpException.getCode() == 5)
					{
						CreatPassword.this.post(new Runnable()
						{
							@Override
							public void run()
							{
								pwd_error.setVisibility(VISIBLE);
								if (quantumDevice.getDefaultStatus() == 1)
								{
									pwd_error.setText(R.string.default_password);

								}
								else
								{
									pwd_error.setText(R.string.incorrect_pwd);
								}
							}
						});
					}
				}
			}
			@Override
			public void onMasterDisconnected()
			{
		    }
			@Override
			public void onSlaveDisconnected()
			{
			}
		});
	}

	/**
	 * Discovery runs between waiting-page configs 0 and 4. If no device is found, the wifitip
	 * broadcast is sent. Otherwise the device is stored in DeviceInformation before the duplicate
	 * check, so it stays stored even when login is refused.
	 */
	public void search()
	{
		EasyUtils.sendWelecomWaitingPageConfig(0,getContext());
		QuantumDevice quantumDevice = UPnPDiscovery.getQuantumDevice(WelcomAvitiy.getActivity());
		EasyUtils.sendWelecomWaitingPageConfig(4,getContext());
		if (quantumDevice != null)
		{
			DeviceInformation.getInstance().setQuantumDevice(quantumDevice);
			if(memberBaseInfos != null && DeviceInformation.getInstance().getQuantumDevice() != null){
				for(int i =0 ;i< memberBaseInfos.size();i++){
					// A saved entry whose serial matches the found device means a password was
					// already created for it; create_already is shown and login() is never called.
					// For example, saved serials A and B with found device B stops at B.
					if(memberBaseInfos.get(i).getSerialNum().equals(DeviceInformation.getInstance().getQuantumDevice().getDeviceSerial())){
						pwd_error.setVisibility(VISIBLE);
						pwd_error.setText(R.string.create_already);
						return;
					}
				}
			}
			login(quantumDevice);
		}
		else
		{

			BroadcastUtils.onBroadcast().setAction("com.galrifen.wifitip").broadcast(getContext());

		}
	}
	/**
	 * Runs once from the constructor. It only warns through wifitip when no device is found and
	 * does not store a device that is found.
	 */
	public void initsearch()
	{
		QuantumDevice quantumDevice = UPnPDiscovery.getQuantumDevice(WelcomAvitiy.getActivity());
		if (quantumDevice == null)
		{	
			BroadcastUtils.onBroadcast().setAction("com.galrifen.wifitip").broadcast(getContext());
		}
	}
}
