/*
 * Abstract fragment that hosts a stack of page views in a ViewFlipper under a shared top bar, with
 * a waiting overlay and a hover layer on top. nextPage pushes a page and slides it in from the
 * right. previousPage and back2SpecificPage move back and drop every page above the one shown.
 * When a page's enter animation ends (forward) or starts (backward), that page becomes the
 * receiver of top-bar clicks, top-bar styling, background and back-button events, and its scanner
 * is started. onPageSelected seeds the first page and registers a receiver for waiting-page
 * broadcasts. Subclasses supply the initial page, the name and the receiver registration.
 */
package com.galrifen.menu;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.MainActivity;
import com.galrifen.data.ConstantClass;
import com.galrifen.http.internal.OverTheAir;
import com.galrifen.menu.home.page.HomePage;
import com.galrifen.widget.waitingpage.WaitingData;
import com.galrifen.widget.waitingpage.WaitingPage;

import lib.animation.AnimationManager;
import lib.animation.circularreveal.RevealAnimation;
import lib.utils.ViewUtils;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, Animation.AnimationListener{
	private static final String TAG = "Fragment";
	
	private LinearLayout topBar;
	private Animation out2Left,inFromRight,inFromLeft,out2Right;
	private View title_left_layout,title_right_layout;
	private ImageButton leftButton,rightButton;
	private TextView titleText;
	private ViewFlipper flipper;
	private View rootView;
	private FrameLayout base_fragment_root;
	private View hoverView;
	/**
	 * The last config given to setWaitingPageConfig; nextPage and previousPage check its
	 * visibility, not the overlay view's.
	 */
	private WaitingData waitingData;
	/**
	 * These four hold the current page in each role. Each is replaced only when a newly shown page
	 * implements that interface, so a page that does not implement one leaves the previous page
	 * registered.
	 */
	private TopBarListener.onClickListener onClickListener;
	private TopBarListener.onUIChanger onUIChanger;
	private BackgroundListener backgroundListener;
	private BackButtonListener backbuttonListener;
	private WaitingPage waitingPage;
	/**
	 * Gates most lifecycle log lines; the onDestroy and addHoverPage logs print regardless.
	 */
	private boolean isShowLog = false;

	public interface TopBarListener{
		interface onClickListener{
			public abstract void onLeftButtonClicked();
			public abstract void onRightButtonClicked();
		}
		interface onUIChanger{
			public abstract void onTopBarUISetting(LinearLayout titleBar, ImageButton leftButton, ImageButton rightButton, TextView titleText);
			public abstract void onRemoveTopBarChanger();
		}
	}
	
	public interface BackgroundListener{
		public abstract void onBackgroundChange(View rootView);
	}
	
	public interface BackButtonListener{
		public abstract void onBackPress();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if(isShowLog)
			ConstantClass.printForLog(getClass(), toString()+" onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		if(isShowLog)
			ConstantClass.printForLog(getClass(), toString()+" onResume");
		super.onResume();
		// Null until the first page is pushed, so a fragment resumed before onPageSelected skips
		// the scanner.
		View view = getCurrentView();
		if(view != null)
			startScanner();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Every subclass shares this base layout; its own content arrives later as pages added to
		// the flipper.
		return inflater.inflate(R.layout.base_fragment, container, false);
	}
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	if(isShowLog)
		ConstantClass.printForLog(getClass(), "onViewCreated ="+getClass().getSimpleName());
		rootView = view;
        topBar = view.findViewById(R.id.title_bar);
		base_fragment_root = view.findViewById(R.id.fragment_hover_root);
        title_left_layout = view.findViewById(R.id.title_left_layout);
        title_right_layout = view.findViewById(R.id.title_right_layout);
        leftButton = view.findViewById(R.id.title_menu_left);
        rightButton = view.findViewById(R.id.title_menu_right);
        titleText = view.findViewById(R.id.title_menu_txt);
		
        title_left_layout.setOnClickListener(this);
        title_right_layout.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        
		// Bar height is the status bar height plus 12.5% of the screen height. For example, a
		// status bar of 72 and a screen height of 1920 give 72 + 240 = 312. Below API 19 only the
		// 12.5% part is used.
		int statustotalheight;
		if (Build.VERSION.SDK_INT >= 19) {
			statustotalheight = (int)(ViewUtils.getStatusBarHeight(getActivity())+ViewUtils.getHeight(getApplicationContext())*0.125);
		}else{
			statustotalheight = (int)(ViewUtils.getHeight(getApplicationContext())*0.125);
		}
		
		// Published statically so other code can size against the same bar height.
		ConstantClass.statustotalheight = statustotalheight;

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statustotalheight);

		// With integer division, 312/2 - 312/4 = 156 - 78 = 78, about a quarter of the bar,
		// pushing its contents below the status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			topBar.setPadding(0, ConstantClass.statustotalheight / 2-ConstantClass.statustotalheight / 4, 0, 0);
		topBar.setLayoutParams(layoutParams);
		
        flipper = view.findViewById(R.id.fragment_flipper);
        
        // All four animations report back to this fragment. onAnimationStart and onAnimationEnd
        // compare by identity to tell which navigation direction is running.
        inFromRight = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.m_in_from_right);
        inFromRight.setAnimationListener(this);
		out2Left = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.m_out_to_left);
		out2Left.setAnimationListener(this);
        
        inFromLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.m_in_from_left);
        inFromLeft.setAnimationListener(this);
        out2Right = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.m_out_to_right);
		out2Right.setAnimationListener(this);
		
		// Added to the hover root at view creation, so hover pages added later by addHoverPage
		// draw above it in FrameLayout child order.
		waitingPage = new WaitingPage(getContext());
		waitingPage.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		base_fragment_root.addView(waitingPage);
	}

	@Override
	public void onPause() {
		if(isShowLog)
			ConstantClass.printForLog(getClass(), toString()+" onPause");
		super.onPause();
	}


	@Override
	public void onDestroy() {
		ConstantClass.printForLog(getClass(), toString()+" onDestroy");
		unregisterBroadcastReceiver();
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		if(isShowLog)
			ConstantClass.printForLog(getClass(), toString()+" onDetach");
		super.onDetach();
	}

	@Override
	public String toString() {
		return getFragmentName();
	}

	/**
	 * Falls back to the static main activity when this fragment is detached, and throws
	 * IllegalStateException if neither is available.
	 */
	public Context getApplicationContext() {
		if (getActivity() != null) {
			return getActivity().getApplicationContext();
		}else{
			if(MainActivity.getMainActivity() == null)
				throw new IllegalStateException("Activity is null");
			else
				return MainActivity.getMainActivity().getApplicationContext();
		}

	}

	protected abstract String getFragmentName();

	/**
	 * Does nothing when detached. Otherwise waitingData is stored at once on the calling thread,
	 * so the navigation guards see it immediately, while the overlay update is posted to the UI
	 * thread.
	 */
	public void setWaitingPageConfig(WaitingData data) {
		if(getActivity() != null) {
			waitingData = data;
			getActivity().runOnUiThread(() -> {
				waitingPage.setMessage(data.getMessage());
				waitingPage.setVisibility(data.getVisibility());
			});
		}
	}

    /**
     * Ignored while the waiting config is visible. Because backward moves trim children above the
     * shown one, the shown page is normally last, so showNext lands on the new page. Listeners are
     * bound in onAnimationEnd.
     */
    public void nextPage(final View page) {
		if(waitingData != null && waitingData.getVisibility() == View.VISIBLE)
			return;
		flipper.addView(page);
        flipper.setInAnimation(inFromRight);
        flipper.setOutAnimation(out2Left);
        flipper.showNext();
    }

    //add pop page
    public void addHoverPage(final View page){
		int x;
		int y;
		if(page.getClass().getSimpleName().contains("DeviceTypePage") || page.getClass().getSimpleName().contains("QRCodePage")){
			x = ConstantClass.personalpositionx;
			y = ConstantClass.personalpositiony;
			ConstantClass.printForLog(getClass().getSimpleName(), "QRCodePage x="+x+",y="+y);
		}else{
			x = ViewUtils.getWidth(getContext());
			y = 0;
		}
		float maxRadius = (float) Math.hypot(x, y);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		hoverView = page;
		base_fragment_root.addView(page, param);
		AnimationManager.with(base_fragment_root, new RevealAnimation(x, y, 0, maxRadius))
				  .setAnimationInterpolator(new AccelerateInterpolator())
				  .setDuration(500L)
				  .onAnimate();
		
		// An InfoPage's image container is aligned with the current page's label Y, measured by
		// BasePage.onGlobalLayout. Y of 0 means the label was not found or not measured, so the
		// layout is left alone. The current child must be a BasePage.
		if(page instanceof InfoPage){
			int Y = ((BasePage) getCurrentView()).getLabelY();
			if(Y != 0){
				ViewGroup.MarginLayoutParams ml = (ViewGroup.MarginLayoutParams) ((RelativeLayout)((InfoPage)getHoverView()).findViewById(R.id.label_info_img_contain)).getLayoutParams();
				ml.setMargins(0, Y, 0, 0);
				((RelativeLayout)((InfoPage)getHoverView()).findViewById(R.id.label_info_img_contain)).setLayoutParams(ml);
			}
		}
	}
    
    /**
     * Removes only the page last passed to addHoverPage.
     */
    public void removeHoverPage(){
		if(hoverView != null)
			base_fragment_root.removeView(hoverView);
	}
    
    /**
     * The background callback fires immediately, so the page restyles the root as soon as it
     * becomes current.
     */
    private void registerBackgroundListener(View page) {
		if(page instanceof BackgroundListener){
			backgroundListener = (BackgroundListener) page;
			backgroundListener.onBackgroundChange(rootView);
		}
	}
    
    private void registerBackButtonListener(View page) {
		if(page instanceof BackButtonListener){
			backbuttonListener = (BackButtonListener) page;
		}
	}
    
	/**
	 * The previous styler gets onRemoveTopBarChanger before the new one styles the shared bar, so
	 * each styling is paired with a removal.
	 */
	private void registerTopBarListener(View page) {
		if(page instanceof TopBarListener.onClickListener)
			onClickListener = (TopBarListener.onClickListener) page;
		if(page instanceof TopBarListener.onUIChanger){
			if(onUIChanger != null)
				onUIChanger.onRemoveTopBarChanger();
			onUIChanger = (TopBarListener.onUIChanger) page;
			onUIChanger.onTopBarUISetting(topBar, leftButton, rightButton, titleText);
		}
    }

	/**
	 * When the shown page is a HomePage, the flipper keeps whichever animations it last had.
	 * Example: children [A,B,C] showing C moves to B, index 1, and C is removed. From the first
	 * child, showPrevious wraps to the last child, so nothing is removed.
	 */
	public void previousPage() {
		if(waitingData != null && waitingData.getVisibility() == View.VISIBLE)
			return;
        if(!isCurrentView(HomePage.class)){
			flipper.setInAnimation(inFromLeft);
			flipper.setOutAnimation(out2Right);
        }
        flipper.showPrevious();
        removeLastView(flipper.indexOfChild(getCurrentView()));
		((BasePage)getCurrentView()).enablePage();
	}

    /**
     * Finds the first child of exactly that class. An index of -1 makes the flipper wrap to its
     * last child, and removeLastView then removes nothing. Whatever animations the flipper last
     * had are used, and they decide which listener hook runs.
     */
    public <T> void back2SpecificPage(Class<T> page) {
		int index = getChildIndex(page);
		flipper.setDisplayedChild(index);
		flipper.getChildAt(index);
		removeLastView(index);
	}

	/**
	 * A new receiver object is created on every call; how repeated registrations are handled is
	 * left to the subclass.
	 */
	public void onPageSelected() {		
		if(flipper.getChildCount() == 0)
			nextPage(getInitPage());
		else{
			View page = getCurrentView();
			if(page instanceof OverTheAir)
				((OverTheAir) page).getConfiguration();
		}

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.galrifen.waiting.page");
		registerBroadcastReceiver(new FragmentBroadcastReceiver(this), intentFilter);
	}

	protected abstract View getInitPage();

	/**
	 * The count is re-read after each removal, so children are dropped from the end until index is
	 * last. For example, 5 children with index 2 removes 4 and then 3. An index of -1 does
	 * nothing.
	 */
	private void removeLastView(int index) {
        if(index > -1){
            for(int nCount = flipper.getChildCount() - 1; nCount > index; nCount = flipper.getChildCount() - 1) {
                flipper.removeViewAt(nCount);
            }
        }
            
    }

	/**
	 * Exact class equality, so a subclass of page does not match; the first match wins.
	 */
	public <T> int getChildIndex(Class<T> page){
		int nIndex = -1;
		for(int i = 0; i < flipper.getChildCount(); i++){
			if(flipper.getChildAt(i).getClass().equals(page)){
				nIndex = i;
				break;
			}
				
		}
		return nIndex;
	}

	public View getCurrentView() {
		return flipper.getCurrentView();
	}
	
	public <T> boolean isCurrentView(Class<T> page){
		if(flipper.getCurrentView().getClass().equals(page))
			return true;
		else
			return false;
	}
	
	/**
	 * Ignored when no page has been registered as the back listener, or while the overlay view is
	 * visible.
	 */
	public void onBackPressed() {
		if(backbuttonListener != null){
			if(waitingPage != null && waitingPage.getVisibility() == View.VISIBLE)
				return;
				backbuttonListener.onBackPress();
		}
	}
	
	@Override
	public void onClick(View v) {
		// The layout and the button share a case, so tapping the padding area or the icon triggers
		// the same callback.
		switch(v.getId()){
		case R.id.title_left_layout:
		case R.id.title_menu_left:
			if(onClickListener != null)
				onClickListener.onLeftButtonClicked();
			break;
		case R.id.title_right_layout:
		case R.id.title_menu_right:
			if(onClickListener != null)
				onClickListener.onRightButtonClicked();
			break;
		}
	}
	
	public void setTitleText(String txt){
		titleText.setText(txt);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	/**
	 * Backward navigation binds the returning page when the slide starts and does not call
	 * getConfiguration; forward navigation binds when the slide ends.
	 */
	@Override
	public void onAnimationStart(Animation animation) {
		if(animation == inFromLeft){
			View page = getCurrentView();
			registerTopBarListener(page);
			registerBackgroundListener(page);
			registerBackButtonListener(page);
			startScanner();
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if(animation == inFromRight){
			View page = getCurrentView();
			registerTopBarListener(page);
			registerBackgroundListener(page);
			registerBackButtonListener(page);
			if(page instanceof OverTheAir)
				((OverTheAir) page).getConfiguration();
			startScanner();
		}
	}

	public View getHoverView() {
		return hoverView;
	}

	public abstract View getConfigure();
	/**
	 * Precondition: the shown flipper child is a BasePage.
	 */
	public void startScanner(){
		((BasePage) getCurrentView()).startScanner();
	}
	public abstract void onReceive(Intent intent);
	public abstract void registerBroadcastReceiver(FragmentBroadcastReceiver receiver, IntentFilter filter);
	public abstract void unregisterBroadcastReceiver();
}
