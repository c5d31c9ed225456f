/*
 * Shows and toggles a parental-control service on the device: its running status, its pairing code
 * and an enable switch, plus a description with an embedded link that opens in the browser. The
 * current settings live in the shared DeviceInformation BarkData. Both getConfiguration and the
 * 10-second scanner poll replace it with GetBarkCommand results, and updateView redraws from it on
 * the UI thread. Tapping the switch sends SetBarkCommand with the inverted flag and marks a
 * setting as in progress, so onScan ignores polled data in the meantime.
 */
package com.galrifen.menu.parental.page;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normerel.mobile.meshsystem.R;
import com.google.gson.JsonSyntaxException;
import com.galrifen.MainActivity;
import com.galrifen.data.ConstantClass;
import com.galrifen.data.DeviceInformation;
import com.galrifen.data.JsonHelper;
import com.galrifen.http.OkHttpManager;
import com.galrifen.http.internal.OkHttpException;
import com.galrifen.http.internal.OkHttpListener;
import com.galrifen.http.internal.OverTheAir;
import com.galrifen.http.module.parental.GetBarkCommand;
import com.galrifen.http.module.parental.SetBarkCommand;
import com.galrifen.json.parental.BarkData;
import com.galrifen.menu.BasePage;
import com.galrifen.thread.scanner.TimerUp;
import com.galrifen.utils.EasyUtils;

import lib.utils.BroadcastUtils;

public class BarkPage extends BasePage implements OverTheAir {
	private static final String TAG = "ParentalPage";
	public static final int PARENTAL_MAX_COUNT = 12;

	private ImageButton bark_enable_btn;

	private TextView bark_description, bark_status_txt, bark_pairing_code_txt;
	public BarkPage(Context context) {
		super(context);


		init();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.parental_bark;
	}

	@Override
	protected void setTopBarStyleImp(LinearLayout topBar, ImageButton left_btn, ImageButton right_btn, TextView title_txt) {
		topBar.setVisibility(View.VISIBLE);
		topBar.setBackgroundColor(getResources().getColor(R.color.colorgrayf4));
		EasyUtils.buttonSetting(left_btn, R.drawable.btn_header_menu_b, View.VISIBLE, true);
		EasyUtils.buttonSetting(right_btn, R.drawable.btn_header_help_b, View.GONE, true);
		title_txt.setText(R.string.parental_controls);
	}

	@Override
	protected void onBackgroundChangeImp(View parent) {
		parent.setBackground(null);
	}

	@Override
	public void findView() {
		bark_description = (TextView) findViewById(R.id.bark_description);
		bark_status_txt = (TextView) findViewById(R.id.bark_status_txt);
		bark_pairing_code_txt = (TextView) findViewById(R.id.bark_pairing_code_txt);

		bark_enable_btn = (ImageButton) findViewById(R.id.bark_enable_btn);

		findViewById(R.id.bark_manage_layout).setOnClickListener(this);
		bark_enable_btn.setOnClickListener(this);
		((ImageView) findViewById(R.id.back_src_icon)).setImageResource(R.drawable.bark_logo);

		// The description is built before updateView, which draws from whatever BarkData is cached
		// until getConfiguration returns.
		setBarkLink();

		updateView();
	}

	/**
	 * Parses the HTML description resource and swaps every URLSpan in it for a ClickableSpan.
	 * LinkMovementMethod is needed for those spans to receive taps.
	 */
	private void setBarkLink() {
		CharSequence sequence = Html.fromHtml(getResources().getString(R.string.bark_description));
		SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);

		URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);


		for(URLSpan span : urls) {
		    makeLinkClickable(strBuilder, span);
		}
		bark_description.setText(strBuilder);
		bark_description.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span) {
		// Start, end and flags are read before removeSpan, since a removed span no longer reports
		// its position, and the replacement spans reuse that same range.
		int start = strBuilder.getSpanStart(span);
		int end = strBuilder.getSpanEnd(span);
		int flags = strBuilder.getSpanFlags(span);
		ClickableSpan clickable = new ClickableSpan() {
			public void onClick(View view) {
				TextView tv = (TextView) view;
				// LinkMovementMethod selects the tapped span's text, so the selection range gives
				// the link text. Only one specific text opens the web page; any other link is only
				// logged.
				String s = tv.getText().subSequence(tv.getSelectionStart(), tv.getSelectionEnd()).toString();

				if (s.equals("bark.us")) {
					Uri uri = Uri.parse("https://www.bark.us/");
					Intent web_link_intent = new Intent(Intent.ACTION_VIEW,   uri);
					web_link_intent.addCategory(Intent.CATEGORY_BROWSABLE);
					MainActivity.getMainActivity().startActivity(web_link_intent);
				}

				ConstantClass.printForLog(getClass(), "makeLinkClickable s = " + s);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				// The link is painted in the main text color with an underline, and a separate
				// ForegroundColorSpan is also set over the same range.
				ds.setColor(getResources().getColor(R.color.mainTextColor));
				ds.setUnderlineText(true); // set to false to remove underline

			}
		};
		strBuilder.setSpan(clickable, start, end, flags);
		ForegroundColorSpan fcs=new ForegroundColorSpan(Color.parseColor("#13b5b1"));
        strBuilder.setSpan(fcs, start, end, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);

		// Removing the URLSpan leaves the ClickableSpan as the only tap handler, so the href is
		// not also opened through the default URL handling.
		strBuilder.removeSpan(span);
	}

	@Override
    protected void onClickedTitleBarLeftButton() {
		BroadcastUtils.onBroadcast().setAction("hide.side.menu")
					  .broadcast(getContext());
    }

    @Override
    protected void onClickedTitleBarRightButton() {
    	BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.info.page")
  	      	      .broadcast(getContext());
    }

	@Override
	protected void onClickedOthersImp(int view_id) {
		switch (view_id) {

			case R.id.bark_enable_btn:
				EasyUtils.sendWaitingPageConfig(View.VISIBLE, getContext());

				// The new value is the inverse of the cached flag rather than of the switch image,
				// so the toggle relies on BarkData being loaded already.
				BarkData bark = DeviceInformation.getInstance().getBarkData();

				boolean isEnable = !bark.isEnable();

				// Marks a setting as in progress before the request, so polled GetBarkCommand
				// results that arrive meanwhile are skipped in onScan.
				startSetting();
				OkHttpManager.getInstance().configure(new SetBarkCommand(isEnable), new OkHttpListener() {
					@Override
					public void onSuccess(String return_data) {
						// The reply body is not parsed; any success callback is taken as applied,
						// so the cache is updated locally and the switch is redrawn. Here the
						// setting flag is cleared through startResetSettingFalseTimer, whereas the
						// failure path calls setSettingEnd at once and leaves the cache unchanged.
						bark.setEnable(isEnable);
						updateView();
						EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
						startResetSettingFalseTimer();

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
						setSettingEnd();
					}
				});
			break;
			case R.id.bark_manage_layout:
				Uri uri = Uri.parse("https://home.bark.us/?oem=trendnet");
				Intent web_link_intent = new Intent(Intent.ACTION_VIEW,   uri);
				web_link_intent.addCategory(Intent.CATEGORY_BROWSABLE);
				MainActivity.getMainActivity().startActivity(web_link_intent);

		}
	}

	@Override
	public void onRemoveTopBarChanger() {

	}

	@Override
	public void getConfiguration() {

		EasyUtils.sendWaitingPageConfig(View.VISIBLE, getContext());
		OkHttpManager.getInstance().configure(new GetBarkCommand(), new OkHttpListener() {

			@Override
			public void onSuccess(String return_data) {

				BarkData data = JsonHelper.parseJson(return_data, BarkData.class);
				if (data != null) {
					DeviceInformation.getInstance().setBarkData(data);
					updateView();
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
			}

		});

	}

	public void updateData() {


	}

	/**
	 * Posts the redraw so it runs on the UI thread, which lets network callbacks call it directly.
	 * Status 0 to 3 map to not running, connecting, ready and online; any other value leaves the
	 * previous status text in place.
	 */
	public void updateView() {
		post(new Runnable() {

			@Override
			public void run() {
				BarkData bark = DeviceInformation.getInstance().getBarkData();

				switch (bark.getStatus()) {
					case 0:
						bark_status_txt.setText(R.string.not_running);
					break;
					case 1:
						bark_status_txt.setText(R.string.connecting);
					break;
					case 2:
						bark_status_txt.setText(R.string.ready);
					break;
					case 3:
						bark_status_txt.setText(getContext().getString(R.string.online).toLowerCase());
					break;

				}
				bark_pairing_code_txt.setText(bark.getPairing_code());
				EasyUtils.setSwitch(bark_enable_btn, bark.isEnable());
			}
		});
	}

	@Override
	public void startScanner() {
		// Registers GetBarkCommand with TimerUp at a 10000 ms period, with this page as the
		// listener, so results come back through onScan.
		TimerUp.getInstance().setScannerListener(new GetBarkCommand(), this, 10000L);
	}

	@Override
	public void onScan(String return_data, Class cls) {

		if (cls.equals(GetBarkCommand.class)) {

			// Polled data is dropped while a setting is in progress, and malformed JSON is caught
			// and its stack trace printed. The call is passed on to the base page in every case.
			if (!getIsSetting()) {
				try {
					BarkData data = JsonHelper.parseJson(return_data, BarkData.class);

					if (data != null) {
						DeviceInformation.getInstance().setBarkData(data);
						updateView();
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}
		}



		super.onScan(return_data, cls);
	}
}
