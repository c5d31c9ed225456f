/*
 * Abstract page view shown inside BaseFragment's flipper. It implements all of that fragment's
 * listener interfaces and forwards each one to an abstract hook, resetting the shared top bar
 * first. A global-layout listener records the label's window Y, which the fragment uses to align
 * an InfoPage. An isSetting flag is raised by startSetting and cleared either at once or by a
 * one-shot Timer. Only one timer is pending at a time.
 */
package com.galrifen.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.data.ConstantClass;
import com.galrifen.http.module.system.GetSystemInfoCommand;
import com.galrifen.thread.scanner.ScannerListener;
import com.galrifen.thread.scanner.TimerUp;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BasePage extends FrameLayout implements View.OnClickListener, BaseFragment.TopBarListener.onClickListener, BaseFragment.TopBarListener.onUIChanger, BaseFragment.BackgroundListener, BaseFragment.BackButtonListener, ScannerListener, ViewTreeObserver.OnGlobalLayoutListener{
	protected Timer myTimer;
	private volatile boolean isSetting = false;
	protected int LabelY;

	public BasePage(@NonNull Context context) {
		super(context);
	}

	public BasePage(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public BasePage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Inflate before findView so the child ids exist. The layout listener stays registered while
	 * attached, so LabelY is refreshed on every layout pass.
	 */
	protected void init() {
		ConstantClass.printForLog(getClass().getSimpleName(), "init Current page=" + getClass().getSimpleName());
		LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
		// Removing first keeps a single registration when init and onAttachedToWindow both run.
		getViewTreeObserver().removeOnGlobalLayoutListener(this);
		getViewTreeObserver().addOnGlobalLayoutListener(this);
		findView();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getViewTreeObserver().removeOnGlobalLayoutListener(this);
		getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		getViewTreeObserver().removeOnGlobalLayoutListener(this);
		super.onDetachedFromWindow();
	}

	protected abstract int getLayoutId();

	public abstract void findView();

	/**
	 * Registers a fresh GetSystemInfoCommand with this page as listener on the TimerUp singleton;
	 * results arrive in onScan.
	 */
	public void startScanner(){
		TimerUp.getInstance().setScannerListener(new GetSystemInfoCommand(), this, 0L);
	}

	/**
	 * The bar is shared by every page, so text size, gravity and right-side visibility are reset
	 * before the subclass hook, undoing the previous page's changes.
	 */
	@Override
	public void onTopBarUISetting(LinearLayout titleBar, ImageButton leftButton,
			ImageButton rightButton, TextView titleText) {
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.txt_large_size));
		titleText.setGravity(Gravity.CENTER);
		titleBar.findViewById(R.id.title_right_layout).setVisibility(View.VISIBLE);
		setTopBarStyleImp(titleBar, leftButton, rightButton ,titleText);
	}
	
	@Override
	public void onRemoveTopBarChanger() {
		 
	}
	
	@Override
	public void onLeftButtonClicked() {
		onClickedTitleBarLeftButton();
	} 

	@Override
	public void onRightButtonClicked() {
		onClickedTitleBarRightButton();
	}
	
	@Override
	public void onBackgroundChange(View rootView) {
		onBackgroundChangeImp(rootView);
	}
	
	@Override
	public void onClick(View v) {
		onClickedOthersImp(v.getId());
	}

	/**
	 * Hardware back behaves exactly like the left title button.
	 */
	@Override
	public void onBackPress() {
		onLeftButtonClicked();
	}
	
	protected void buttonSetting(ImageButton btn,int ResourceId,int visibility, boolean isEnable){
		btn.setImageResource(ResourceId);
		btn.setVisibility(visibility);
		btn.setEnabled(isEnable);
	}
	/**
	 * No-op by default; previousPage calls it on the page it reveals.
	 */
	public void enablePage(){};

	protected void hidekeyboard(){
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
	}
	
	protected abstract void onClickedTitleBarLeftButton();
	protected abstract void onClickedTitleBarRightButton();
	protected abstract void onClickedOthersImp(int viewId);
	protected abstract void onBackgroundChangeImp(View rootView);
	protected abstract void setTopBarStyleImp(LinearLayout titleBar, ImageButton leftButton, ImageButton rightButton, TextView titleText);

	@Override
	public void onScan(String data,Class c) {
		ConstantClass.printForLog(getClass(),getClass().getSimpleName()+" command="+c.getSimpleName()+", onScan : " + data);
	}

	public int getLabelY(){ return LabelY; }

	/**
	 * Runs only while visible. If the label is missing, loc stays {0,0} and LabelY becomes 0,
	 * which addHoverPage treats as no adjustment.
	 */
	@Override
	public void onGlobalLayout() {
		if(getVisibility() == View.VISIBLE){
			int[] loc = {0,0};
			View v = findViewById(R.id.label_img);
			if(v != null)
				v.getLocationInWindow(loc);
			LabelY = loc[1];
		}
	}

	/**
	 * Cancels any pending reset before raising the flag, so an earlier timer cannot clear a new
	 * setting.
	 */
	protected void startSetting() {
		removeMyTimer();
		isSetting = true;
	}

	/**
	 * Clears isSetting 10000 ms later, and only if it is set now. A later startSetting or
	 * setSettingEnd cancels the pending clear. The flag is volatile because the Timer thread
	 * writes it.
	 */
	protected void startResetSettingFalseTimer(){
		removeMyTimer();
		if(isSetting){
			myTimer = new Timer();
			myTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					isSetting = false;
				}
			}, 10000);
		}
	}
	/**
	 * Same as startResetSettingFalseTimer but with a 2000 ms delay.
	 */
	protected void startResetSettingFalseChangePageTimer(){
		removeMyTimer();
		if(isSetting){
			myTimer = new Timer();
			myTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					isSetting = false;
				}
			}, 2000);
		}
	}

	public void setSettingEnd(){
		removeMyTimer();
		isSetting = false;
	}

	public boolean getIsSetting(){
		return isSetting;
	}
	/**
	 * A cancelled java.util.Timer cannot schedule again, so the field is nulled and the next start
	 * creates a fresh Timer.
	 */
	protected void removeMyTimer(){
		if (myTimer != null) {
			myTimer.cancel();
			myTimer.purge();
			myTimer = null;
		}
	}
}
