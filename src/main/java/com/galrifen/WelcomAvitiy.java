/*
 * Runs a welcome screen that keeps its pages as a stack of child views in a ViewFlipper. Child 0
 * is the root, and login, name, password, done, support and policy pages are pushed with showNext
 * and popped in response to "page.key" broadcasts. A six-page setup wizard in a ViewPager sits
 * over the root, and a blurred overlay fades out once after the first layout. A network tip banner
 * is driven by connection states from a bound service, passed through a Handler. The broadcast
 * receiver is live only between onResume and onPause, and the service is bound only between
 * onStart and onStop. The back key does not navigate directly: it broadcasts page key 5 so the
 * receiver performs the back step.
 */
package com.galrifen;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.normerel.mobile.meshsystem.R;
import com.bumptech.glide.Glide;
import com.galrifen.data.ConstantClass;
import com.galrifen.data.MemberBaseInfo;
import com.galrifen.menu.setup.CreatDone;
import com.galrifen.menu.setup.CreatName;
import com.galrifen.menu.setup.CreatPassword;
import com.galrifen.menu.setup.EdimaxSupport;
import com.galrifen.menu.setup.LinkPrivacy;
import com.galrifen.menu.setup.LoginPage;
import com.galrifen.menu.setup.Wizard0;
import com.galrifen.menu.setup.Wizard1;
import com.galrifen.menu.setup.Wizard2;
import com.galrifen.menu.setup.Wizard3;
import com.galrifen.menu.setup.Wizard4;
import com.galrifen.menu.setup.Wizard5;
import com.galrifen.menu.suppport.page.SupportPage;
import com.galrifen.search.QuantumDevice;
import com.galrifen.service.MyService;
import com.galrifen.utils.SPJsonUtil;
import com.galrifen.widget.GaussianBlur;
import com.galrifen.widget.viewpager.CustomFragmentAdapter;
import com.galrifen.widget.waitingpage.WaitingData;
import com.galrifen.widget.waitingpage.WaitingPage;

import java.util.ArrayList;
import java.util.List;

import lib.broadcastreciver.BaseBroadcastReceiver;
import lib.broadcastreciver.BroadcastReceiverUtils;
import lib.utils.BroadcastUtils;
import lib.utils.ViewUtils;
import lib.widget.viewpager.transformer.DefaultTransformer;

public class WelcomAvitiy extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Page stack: index 0 is the root welcome view and each later page is appended and shown. It
     * is set to null by startLogin, which the handler treats as "ignore connection messages".
     */
    private ViewFlipper wel_frame;
    private View setup_page;
    private TextView creat_pwd_tip_txt;
    private RelativeLayout wifi_tip_wel;
    private RelativeLayout close_pwd_tip;
    private View login_layout;
    private TextView login_txt;
    private View setup_layout;
    /**
     * Holds the six wizard fragments. It is non-null only while the wizard is open, and the back
     * command (page key 5) checks this to decide whether to close the wizard.
     */
    private List<Fragment> fragments;
    private LinearLayout close_setup, done_setup;
    private ImageView welcome_bg, master_device_bg;
    private TextView setup_wizard_title;
    private SetupViewPager setup_ViewPager;
    private WelcomeBroadcast welcome;
    private ImageView setup_wizard1_dot, setup_wizard2_dot, setup_wizard3_dot,
            setup_wizard4_dot, setup_wizard5_dot, setup_wizard6_dot;
    private TextView wizard_left_txt, wizard_right_txt;
    private TextView welcome_version_txt;
    /**
     * Set by checkIsAdded: true when at least one stored member exists, so the login button opens
     * LoginPage instead of CreatName.
     */
    private boolean gotoLogin = false;
    /**
     * Static handle for getActivity(), set in onCreate and cleared in onDestroy; callers get null
     * outside that span.
     */
    private static WelcomAvitiy Contex;
    private MyService ic_SrvAPI = null;
    private boolean mBound = false;
    /**
     * Taken from the "ToLogin" extra; any positive value skips the blur animation and opens the
     * login page as soon as the UI is built.
     */
    private int tologin = 0;
    private int screenWidth, screenHeigth;
    /**
     * Status bar height plus one eighth of the screen height, published to ConstantClass for other
     * screens.
     */
    private int statustotalheight;
    /**
     * Static waiting overlay shared across instances; each waiting broadcast toggles it between
     * added and removed.
     */
    private static WaitingPage waitingPage = null;
    ImageView blur_img;
    /**
     * Lets the blur thread load the background image only once, on its first iteration.
     */
    private boolean setImage = false;
    /**
     * Stays null until the first layout pass with the overlay visible; the login click interrupts
     * it to end the fade early.
     */
    private Thread blurThread;
    /**
     * Ten-minute countdown started when the user dismisses the tip banner; when it finishes the
     * banner is shown again.
     */
    private warningCount warningTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language is applied to both this activity and the application context before the
        // layout is inflated.
        QuantumApplication.setLangudge(this);
        QuantumApplication.setLangudge(QuantumApplication.getQuantumContext());
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Contex = this;
        setContentView(R.layout.roaming_welcome);
        // The extra must be read before initUI, because both the blur setup and checkIsAdded
        // branch on tologin.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            tologin = extras.getInt("ToLogin");
        }
        initUI();
        // Example: status bar 72 px, screen 1920 px gives 72 + 1920 × 0.125 = 312 px; below API 19
        // only the 240 px part is used.
        if (Build.VERSION.SDK_INT >= 19) {
            statustotalheight = (int) (ViewUtils.getStatusBarHeight(getActivity()) + ViewUtils.getHeight(getApplicationContext()) * 0.125);
        } else {
            statustotalheight = (int) (ViewUtils.getHeight(getApplicationContext()) * 0.125);
        }
        ConstantClass.statustotalheight = statustotalheight;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Four actions share one receiver. A new receiver is registered on every resume and
        // unregistered in onPause, so page commands arrive only while this screen is in the
        // foreground.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galrifen.mainframe.callback.welcome.page");
        filter.addAction("com.galrifen.wifitip");
        filter.addAction("com.galrifen.welecom_waiting.page");
        filter.addAction("com.galrifen.4gtip");

        welcome = new WelcomeBroadcast(this);
        BroadcastReceiverUtils.registerBroadcastReceiver(getApplicationContext(), welcome, filter);




    }

    private void initUI() {
        screenWidth = ViewUtils.getWidth(QuantumApplication
                .getQuantumContext());
        screenHeigth = ViewUtils.getHeight(QuantumApplication
                .getQuantumContext());
        ConstantClass.printForLog(getClass(), "wel screenHeigth = " + screenHeigth + ",wel screenWidth = " + screenWidth);
        ConstantClass.printForLog(getClass(), "wel screenHeigth to dp = " +
                ViewUtils.convertPixelToDp(screenHeigth, getApplicationContext()) +
                ",wel screenWidth to dp = " +
                ViewUtils.convertPixelToDp(screenWidth, getApplicationContext()));

        Configuration configuration = getResources().getConfiguration();
        // Read but not used further in this method.
        int smallestScreenWidthDp = configuration.smallestScreenWidthDp;
        wel_frame = (ViewFlipper) findViewById(R.id.wel_frame);
        welcome_bg = (ImageView) findViewById(R.id.welcome_bg);
        master_device_bg = (ImageView) findViewById(R.id.master_device_bg);

        // Height-to-width ratio picks the size of the device picture. Example: 1920/1080 = 1.78 >
        // 1.6 gives a square of 0.45 × 1080 = 486 px with top margin 0.19 × 1920 = 364 px;
        // 1280/800 = 1.6 is not above 1.6, so 0.388 × 800 = 310 px and 0.16 × 1280 = 204 px.
        float scale = (float) screenHeigth / (float) screenWidth;

        float rate = 0.388f;
        float margintop = 0.16f;
        if (scale > 1.6) {
            rate = 0.45f;
            margintop = 0.19f;
        } else {
            rate = 0.388f;
            margintop = 0.16f;
        }
        FrameLayout.LayoutParams master_device_layout = new FrameLayout.LayoutParams(
                (int) (screenWidth * rate), (int) (screenWidth * rate));
        master_device_layout.topMargin = (int) (screenHeigth * margintop);
        master_device_layout.gravity = Gravity.CENTER_HORIZONTAL;

        master_device_bg.setLayoutParams(master_device_layout);

        setup_page = findViewById(R.id.setup_page);
        setup_wizard_title = (TextView) findViewById(R.id.setup_wizard_title);
        setup_ViewPager = (SetupViewPager) findViewById(R.id.setup_ViewPager);

        close_setup = (LinearLayout) findViewById(R.id.close_setup);
        done_setup = (LinearLayout) findViewById(R.id.done_setup);
        creat_pwd_tip_txt = (TextView) findViewById(R.id.creat_pwd_tip_txt);
        wifi_tip_wel = (RelativeLayout) findViewById(R.id.wifi_tip_wel);
        // Returning true consumes every touch on the banner, so nothing behind it reacts while it
        // is visible.
        wifi_tip_wel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        close_pwd_tip = (RelativeLayout) findViewById(R.id.close_pwd_tip);

        blur_img = (ImageView) findViewById(R.id.blur_img);

        final ViewGroup blur_layout = (ViewGroup) findViewById(R.id.blur_layout);

        // The blur object is shared by the fade thread and the render threads it spawns; its
        // radius is changed before each frame is requested.
        GaussianBlur gaussianBlur = new GaussianBlur(this);
        gaussianBlur.setMaxImageSize(30);
        gaussianBlur.setRadius(25);

        // On a direct jump to login, the background loads at once and the overlay is hidden, so
        // the layout listener's visibility test fails and no blur thread is ever created.
        if (tologin > 0) {
            Glide.with(getApplicationContext()).load(R.drawable.gr_launcher_bg).into(welcome_bg);
            blur_img.setVisibility(View.GONE);
        }
        ConstantClass.printForLog("123", "tologin=" + tologin);

        // The listener stays attached and fires on every layout pass; the blurThread == null test
        // is what limits the fade to a single thread.
        blur_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (blur_img.getVisibility() == View.VISIBLE && blurThread == null) {
                    // Fade the blur overlay out by lowering the radius step by step
                    blurThread = new Thread(() -> {
                        setImage = false;
                        if (screenHeigth >= 1280) {
                        }

                        ConstantClass.printForLog("123", "setImage=" + setImage);

                        // Runs 26 steps, with the radius going 25, 24 … 0 and 80 ms sleeps between
                        // them, so the fade lasts about 26 × 80 = 2080 ms.
                        for (int i = 0; i <= 25; i++) {
                            final int r = 25 - i;

                            try {
                                ConstantClass.printForLog("123", "gaussian r=" + r);
                                // On the first step the real background is loaded on the UI thread
                                // underneath the overlay, so it is in place when the overlay
                                // disappears.
                                if (!setImage) {
                                    runOnUiThread(() -> Glide.with(getApplicationContext()).load(R.drawable.gr_launcher_bg).
                                            into(welcome_bg));
                                    setImage = true;

                                }
                                // The last step, radius 0, removes the overlay instead of
                                // rendering an unblurred frame.
                                if (r == 0) {
                                    runOnUiThread(() -> blur_img.setVisibility(View.GONE));
                                } else {
                                    gaussianBlur.setRadius(r);
                                    // The snapshot of blur_layout is taken on the UI thread, where
                                    // views may be drawn. The blur itself runs on a fresh thread,
                                    // and its bitmap is posted back to the overlay image.
                                    runOnUiThread(() -> {
                                        final Bitmap out = getBitmapFromView(blur_layout);
                                        final Thread ttt = new Thread(() -> {
                                            // A null snapshot means blur_layout had zero width,
                                            // and that frame is skipped.
                                            if (out != null) {
                                                final Bitmap re = gaussianBlur.render(out, false);
                                                runOnUiThread(() -> blur_img.setImageBitmap(re));
                                            }
                                        });
                                        ttt.start();
                                    });
                                }
                                Thread.sleep(80);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                runOnUiThread(() -> blur_img.setVisibility(View.GONE));
                                break;
                            }

                        }

                    });
                    blurThread.start();
                }
            }
        });

        setup_wizard1_dot = (ImageView) findViewById(R.id.setup_wizard1_dot);
        setup_wizard2_dot = (ImageView) findViewById(R.id.setup_wizard2_dot);
        setup_wizard3_dot = (ImageView) findViewById(R.id.setup_wizard3_dot);
        setup_wizard4_dot = (ImageView) findViewById(R.id.setup_wizard4_dot);
        setup_wizard5_dot = (ImageView) findViewById(R.id.setup_wizard5_dot);
        setup_wizard6_dot = (ImageView) findViewById(R.id.setup_wizard6_dot);
        setup_layout = findViewById(R.id.setup_layout);
        setup_layout.setOnClickListener(this);
        wizard_left_txt = (TextView) findViewById(R.id.wizard_left_txt);
        wizard_right_txt = (TextView) findViewById(R.id.wizard_right_txt);

        login_layout = findViewById(R.id.login_layout);
        welcome_version_txt = (TextView) findViewById(R.id.welcome_version_txt);
        welcome_version_txt.setText(" v1.0.7.0928");
        login_txt = (TextView) findViewById(R.id.login_txt);
        login_layout.setOnClickListener(this);
        close_setup.setOnClickListener(this);
        done_setup.setOnClickListener(this);
        close_pwd_tip.setOnClickListener(this);


        // Must come after login_txt is looked up above, since it sets that view's text and may
        // push the login page.
        checkIsAdded();
        WifiManager wifiMgr = (WifiManager) getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // The current SSID is only logged here.
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();

        if (wifiInfo != null) {
            if ((wifiInfo.getSSID() != null))
                ConstantClass.printForLog(getClass(), "wifiInfo getSSID="
                        + wifiInfo.getSSID());
        }

    }

    /**
     * Renders the view into a new ARGB_8888 bitmap of the same size, width × height × 4 bytes. It
     * returns null when the view has no width yet, that is, before it has been laid out.
     */
    private Bitmap getBitmapFromView(View view) {
        if (view.getWidth() != 0) {
            Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(returnedBitmap);
            view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            view.draw(canvas);
            return returnedBitmap;
        } else {
            return null;
        }

    }

    /**
     * Picks a decode scale from the screen size by taking the smaller of the two rounded ratios,
     * so the decoded image is not shrunk below the screen in either dimension. Example: 2160×3840
     * on 1080×1920 gives ratios 2 and 2, so 2; 1000×3000 gives round(1.56)=2 and round(0.93)=1, so
     * 1. An image no larger than the screen on both sides keeps 1. A side far under screen size
     * can round to 0, which BitmapFactory treats like 1.
     */
    public int calculateInSampleSize(BitmapFactory.Options options) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > screenHeigth || width > screenWidth) {
            final int haighrai = Math.round((float) height / (float) screenHeigth);
            final int widthrai = Math.round((float) width / (float) screenWidth);
            if (haighrai < widthrai) {
                inSampleSize = haighrai;
            } else {
                inSampleSize = widthrai;
            }

        }

        return inSampleSize;

    }

    /**
     * Two-pass decode: the first pass with inJustDecodeBounds only fills outWidth and outHeight,
     * and the second decodes pixels at the computed sample size.
     */
    public Bitmap decodeSampledBitmapFromResource(int resId) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), resId, options);

        options.inSampleSize = calculateInSampleSize(options);

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(getResources(), resId, options);
    }


    /**
     * Reads the saved member list: a null or empty list labels the button for nickname creation;
     * otherwise it offers login. It is called again by page keys 5 and 10 so the label follows
     * changes made on other pages.
     */
    private void checkIsAdded() {
        List<MemberBaseInfo> listBaseInfo = SPJsonUtil.get(QuantumApplication.getQuantumContext());
        if (listBaseInfo != null && listBaseInfo.size() > 0) {
            login_txt.setText(R.string.login);
            gotoLogin = true;
        } else {
            login_txt.setText(R.string.create_nick_name);
            gotoLogin = false;
        }
        if (tologin > 0) {
            toLoginPage();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each open builds six new fragments. An offscreen limit of 6 keeps all of them alive,
            // and onPageSelected(0) is called by hand because the pager does not report its first
            // page.
            case R.id.setup_layout:
                setup_page.setVisibility(View.VISIBLE);
                fragments = new ArrayList<>();
                fragments.add(Wizard0.newInstance());
                fragments.add(Wizard1.newInstance());
                fragments.add(Wizard2.newInstance());
                fragments.add(Wizard3.newInstance());
                fragments.add(Wizard4.newInstance());
                fragments.add(Wizard5.newInstance());
                setup_ViewPager.setPageTransformer(true, new DefaultTransformer());
                setup_ViewPager.addOnPageChangeListener(this);
                setup_ViewPager.setOffscreenPageLimit(6);
                setup_ViewPager.setAdapter(new CustomFragmentAdapter(getSupportFragmentManager(), fragments));
                onPageSelected(0);
                break;
            case R.id.close_setup:
                // On the first page this button closes the wizard; setting fragments to null marks
                // it closed for the back handler. On other pages it steps back one page.
                if (setup_ViewPager.getCurrentItem() == 0) {
                    setup_page.setVisibility(View.GONE);
                    clearFlipper();
                    fragments = null;
                } else {
                    setup_ViewPager.setCurrentItem(setup_ViewPager.getCurrentItem() - 1);
                }
                break;
            case R.id.done_setup:
                // Index 5 is the last of the six pages, so here this button closes the wizard;
                // elsewhere it advances one page.
                if (setup_ViewPager.getCurrentItem() == 5) {
                    setup_page.setVisibility(View.GONE);
                    clearFlipper();
                    fragments = null;
                } else {
                    setup_ViewPager.setCurrentItem(setup_ViewPager.getCurrentItem() + 1);
                }
                break;
            case R.id.login_layout:
                // When tologin skipped the blur, blurThread is still null, and the exception from
                // this call is caught and printed.
                try {
                    blurThread.interrupt();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                blur_img.setVisibility(View.GONE);
                ConstantClass.printForLog("123", "login_layout");
                // gotoLogin comes from checkIsAdded: stored members lead to LoginPage, otherwise
                // the name-creation page is pushed onto the flipper.
                if (gotoLogin) {
                    toLoginPage();
                } else {
                    wel_frame.addView(new CreatName(this));
                    wel_frame.showNext();
                }
                break;
            case R.id.close_pwd_tip:
                wifi_tip_wel.setVisibility(View.GONE);
                if (warningTimer != null) {
                    warningTimer.cancel();
                }
                // Any earlier countdown is cancelled first so only one is pending; 10 × 60 × 1000
                // = 600000 ms until the banner returns.
                warningTimer = new warningCount(10 * 60 * 1000, 1000);
                warningTimer.start();
                break;
        }

    }

    public void toLoginPage() {
        // The keyboard is hidden before the page change so it does not stay open over the new
        // page.
        if (getCurrentFocus() != null) {

            hideSoftInput(getCurrentFocus()
                    .getWindowToken());
        }
        wel_frame.addView(new LoginPage(this));
        wel_frame.showNext();
    }

    /**
     * Carries out page commands and tip and waiting signals on the activity reached through
     * getInstance().
     */
    private class WelcomeBroadcast extends BaseBroadcastReceiver<WelcomAvitiy> {

        public WelcomeBroadcast(WelcomAvitiy reference) {
            super(reference);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.galrifen.mainframe.callback.welcome.page")) {
                int pageid = intent.getExtras().getInt("page.key");
                ConstantClass.printForLog(getClass(), "onReceive: " + action
                        + ", id : " + pageid);
                // page.key values: 0 clears the wizard; 1 clears it and opens login; 2–4 push the
                // name, password and done pages; 5 is back; 6 resets to the root and then opens
                // login; 7 goes to the main screen; 8 and 9 push support and policy pages; 10
                // returns to the root.
                switch (pageid) {
                    case 0:
                        getInstance().clearFlipper();
                        break;
                    case 1:
                        getInstance().clearFlipper();
                        getInstance().toLoginPage();
                        break;
                    case 2:
                        getInstance().wel_frame.addView(new CreatName(getInstance()));
                        getInstance().wel_frame.showNext();
                        break;
                    case 3:
                        getInstance().wel_frame.addView(new CreatPassword(
                                getInstance()));
                        getInstance().wel_frame.showNext();
                        break;
                    case 4:
                        getInstance().wel_frame.addView(new CreatDone(getInstance()));
                        getInstance().wel_frame.showNext();
                        break;
                    case 5:

                        // The page shown before stepping back is remembered, so the checks below
                        // know which page was left.
                        View beforeView = getInstance().wel_frame.getCurrentView();
                        // Back from the done page is ignored.
                        if (beforeView instanceof CreatDone) {

                        } else {
                            if (getInstance().wel_frame.getCurrentView() instanceof LinkPrivacy) {
                                QuantumApplication.setLangudge(WelcomAvitiy.this);
                                QuantumApplication.setLangudge(QuantumApplication.getQuantumContext());
                            }
                            // ViewFlipper.showPrevious wraps from child 0 to the last child; with
                            // only the root present it stays on the root.
                            getInstance().wel_frame.showPrevious();
                            if (getInstance().wel_frame.getCurrentView() instanceof LoginPage) {
                                ((LoginPage) getInstance().wel_frame
                                        .getCurrentView())
                                        .setRemerberCheck();
                            } else if (getInstance().wel_frame.getCurrentView() instanceof CreatName) {
                                // Focus and search are restored only when the page left was not a
                                // LinearLayout.
                                if (!(beforeView instanceof LinearLayout)) {
                                    ((CreatName) (getInstance().wel_frame.getCurrentView()))
                                            .setKeyboardFocus();
                                    ((CreatName) (getInstance().wel_frame
                                            .getCurrentView())).search();
                                }

                            } else if (getInstance().wel_frame.getCurrentView() instanceof CreatPassword) {
                                if (!(beforeView instanceof LinearLayout)) {
                                    ((CreatPassword) (getInstance().wel_frame
                                            .getCurrentView()))
                                            .setKeyboardFocus();
                                }
                                ((CreatPassword) (getInstance().wel_frame
                                        .getCurrentView())).search();
                            } else {
                                ConstantClass
                                        .printForLog(
                                                getClass(),
                                                "before page = "
                                                        + beforeView
                                                        + ".noew page = "
                                                        + getInstance().wel_frame
                                                        .getCurrentView()
                                                        + ",is LoginPage.class)? "
                                                        + beforeView.equals(LoginPage.class));
                                // Leaving LoginPage with the wizard closed removes that login page
                                // and refreshes the button label.
                                if (getInstance().fragments == null && beforeView instanceof LoginPage) {
                                    getInstance().wel_frame.removeView(beforeView);
                                    getInstance().checkIsAdded();
                                } else if (getInstance().fragments != null) {
                                    getInstance().setup_page.setVisibility(View.GONE);
                                    getInstance().clearFlipper();
                                    getInstance().fragments = null;
                                } else if (beforeView instanceof LinearLayout
                                        && getInstance().wel_frame.getChildCount() == 1
                                        && getInstance().fragments == null) {
                                    if (getInstance().getCurrentFocus() != null)
                                        getInstance().hideSoftInput(getInstance()
                                                .getCurrentFocus().getWindowToken());
                                    getInstance().finish();
                                }
                            }
                            // Everything above the page now shown is dropped, so the flipper stays
                            // a stack that ends at the current page.
                            int index = getInstance().wel_frame.indexOfChild(getInstance().wel_frame.getCurrentView());
                            removeLastView(index);
                        }
                        break;
                    case 6:
                        ConstantClass
                                .printForLog(
                                        getClass(),
                                        "Slogin getInstance().wel_frame.getChildCount() = "
                                                + getInstance().wel_frame
                                                .getChildCount());
                        // Resets to the root first, so the new LoginPage becomes child 1.
                        removeOtherView(2);
                        getInstance().wel_frame
                                .addView(new LoginPage(getInstance()));
                        getInstance().wel_frame.showNext();
                        break;
                    case 7:
                        getInstance().startLogin();
                        break;
                    case 8:
                        getInstance().wel_frame
                                .addView(new EdimaxSupport(getInstance(), 0));
                        getInstance().wel_frame.showNext();
                        break;
                    case 9:
                        SupportPage supportpage = new SupportPage(getInstance(), 0);
                        supportpage.setURL(SupportPage.webURL.policy, getApplicationContext());
                        getInstance().wel_frame
                                .addView(supportpage);
                        getInstance().wel_frame.showNext();
                        break;
                    case 10:
                        // Refreshes the login label for the root page before returning to it.
                        getInstance().checkIsAdded();
                        if (getInstance().getCurrentFocus() != null)
                            getInstance().hideSoftInput(getInstance()
                                    .getCurrentFocus().getWindowToken());
                        // With two children only child 1 is removed; with more, everything above
                        // the root is removed.
                        if (getInstance().wel_frame.getChildCount() == 2) {
                            getInstance().wel_frame.removeViewAt(1);
                        } else {
                            removeOtherView(2);
                        }
                        break;
                }
            } else if (action.equals("com.galrifen.wifitip")) {
                // Both tip actions go through the handler: the Wi-Fi tip as message 3 and the 4G
                // tip as message 2, and both show the same not_quantum_wifi text.
                getInstance().handler.sendEmptyMessage(3);
            } else if (action.equals("com.galrifen.4gtip")) {
                getInstance().handler.sendEmptyMessage(2);
            } else if (action.equals("com.galrifen.welecom_waiting.page")) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    WaitingData wdata = extras.getParcelable("waiting.data.key");
                    ConstantClass
                            .printForLog(getClass(),
                                    "waitingData. visability = "
                                            + wdata.getVisibility());
                    // Works as a toggle: the first broadcast adds a full-screen overlay using the
                    // message and visibility from WaitingData, and the next broadcast removes it
                    // whatever its data.
                    if (waitingPage == null) {
                        waitingPage = new WaitingPage(getInstance());
                        FrameLayout.LayoutParams ld = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT);
                        waitingPage.setLayoutParams(ld);
                        waitingPage.setMessage(wdata.getMessage());
                        waitingPage.setVisibility(wdata.getVisibility());
                        ((FrameLayout) getInstance().findViewById(R.id.wel_root)).addView(waitingPage);
                    } else {
                        ((FrameLayout) getInstance().findViewById(
                                R.id.wel_root)).removeView(waitingPage);
                        waitingPage = null;
                    }
                }
            }
        }

        /**
         * index is the position of the page now shown. If that page is the top child and a
         * LoginPage, it is removed. The loop then rereads the child count on each pass and removes
         * the top child while it lies above index. Example: 4 children with index 1 removes child
         * 3, then child 2.
         */
        private void removeLastView(int index) {
            if (index > -1) {
                final int nCount = getInstance().wel_frame.getChildCount() - 1;
                Log.e("haha", "nCount = " + nCount);
                if (nCount == index) {
                    if (getInstance().wel_frame.getChildAt(index) instanceof LoginPage) {
                        getInstance().wel_frame.removeViewAt(index);
                    }
                }
                for (int i = getInstance().wel_frame.getChildCount() - 1; i > index; i = getInstance()
                        .wel_frame.getChildCount() - 1) {
                    getInstance().wel_frame.removeViewAt(i);
                }
            }

        }

        /**
         * The callers here pass 2, which removes children from the top down to index 1 and leaves
         * only the root. Going backwards keeps each remaining index valid as the list shrinks.
         */
        private void removeOtherView(int type) {
            ConstantClass.printForLog(getClass(), " getInstance().wel_frame.getChildCount() = " + getInstance().wel_frame.getChildCount());
            if (type == 1) {
                for (int i = 0; i < getInstance().wel_frame.getChildCount(); i++) {
                    ConstantClass.printForLog(getClass(), " type 1 getInstance().wel_frame get View = " + getInstance().wel_frame.getChildAt(i) + "i = " + i);
                    getInstance().wel_frame.removeViewAt(i);
                }
            } else {
                for (int i = getInstance().wel_frame.getChildCount() - 1; i >= 1; i--) {
                    ConstantClass.printForLog(getClass(), "type 2 getInstance().wel_frame get View = " + getInstance().wel_frame.getChildAt(i) + "i = " + i);
                    getInstance().wel_frame.removeViewAt(i);
                }
            }
        }
    }

    /**
     * Requires fragments to be non-null. It empties the list and detaches the adapter; callers set
     * fragments to null afterwards to mark the wizard closed.
     */
    public void clearFlipper() {
        fragments.clear();
        setup_ViewPager.removeAllViews();
        setup_ViewPager.setAdapter(null);
    }

    /**
     * Nulling wel_frame makes the handler ignore later connection messages. Glide's request on the
     * background is cleared before MainActivity starts and this screen finishes.
     */
    public void startLogin() {
        wel_frame = null;
        Glide
                .with(this)
                .clear(welcome_bg);

        Intent mIntent = new Intent(this, MainActivity.class);
        startActivity(mIntent);
        this.finish();
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Marks one of the six dots as selected. The left button reads close on page 0 and back
     * elsewhere; the right button reads done on page 5 and next elsewhere. Page 1 uses a smaller
     * title size.
     */
    private void WizardSelect(int select) {
        setup_wizard1_dot.setImageResource((select == 0) ? R.drawable.wizard_select_dot
                : R.drawable.wizard_unselect_dot);
        setup_wizard2_dot.setImageResource((select == 1) ? R.drawable.wizard_select_dot
                : R.drawable.wizard_unselect_dot);
        setup_wizard3_dot.setImageResource((select == 2) ? R.drawable.wizard_select_dot
                : R.drawable.wizard_unselect_dot);
        setup_wizard4_dot.setImageResource((select == 3) ? R.drawable.wizard_select_dot
                : R.drawable.wizard_unselect_dot);
        setup_wizard5_dot.setImageResource((select == 4) ? R.drawable.wizard_select_dot
                : R.drawable.wizard_unselect_dot);
        setup_wizard6_dot.setImageResource((select == 5) ? R.drawable.wizard_select_dot
                : R.drawable.wizard_unselect_dot);
        wizard_left_txt.setText(select == 0 ? R.string.close : R.string.back);
        wizard_right_txt.setText(select == 5 ? R.string.done : R.string.next);
        setup_wizard_title
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                        .getDimension(
                                select == 1 ? R.dimen.txt_size_15sp
                                        : R.dimen.txt_xxlarge_size));
    }

    @Override
    public void onPageSelected(int arg0) {
        WizardSelect(arg0);
        ConstantClass.printForLog(getClass(), "onPageSelected i="
                + setup_ViewPager.getCurrentItem());
        switch (arg0) {
            case 0:
                setup_wizard_title.setText(R.string.setup_1_title);
                break;
            case 1:
                setup_wizard_title.setText(R.string.setup_2_title);
                break;
            case 2:
                setup_wizard_title.setText(R.string.setup_3_title);
                break;
            case 3:
                setup_wizard_title.setText(R.string.setup_4_title);
                break;
            case 4:
                setup_wizard_title.setText(R.string.setup_5_title);
                break;
            case 5:
                setup_wizard_title.setText(R.string.setup_6_title);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // BIND_AUTO_CREATE starts the service if needed; onStop unbinds, keeping binding to the
        // visible span of the screen.
        Intent mSrvIntent = new Intent(this, MyService.class);
        bindService(mSrvIntent, ic_SrvConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Any waiting overlay is removed here, so the next waiting broadcast adds it fresh instead
        // of removing it.
        if (waitingPage != null) {
            ((FrameLayout) findViewById(R.id.wel_root)).removeView(waitingPage);
            waitingPage = null;
        }
        unbindService(ic_SrvConnection);
    }

    private ServiceConnection ic_SrvConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder localBinder) {
            // The binder is cast to MyService.loadBinder to reach the service. doInit runs before
            // the state callback is registered.
            ic_SrvAPI = ((MyService.loadBinder) localBinder).getService();
            mBound = true;

            ic_SrvAPI.doInit();

            ic_SrvAPI.setOnGetConnectState(new MyService.GetConnectState() {
                @Override
                public void GetState(int isConnected) {
                    // States 0, 1 and 2 become handler messages with the same number; any other
                    // state sends nothing.
                    if (isConnected == 0) {
                        handler.sendEmptyMessage(0);

                    } else if (isConnected == 1) {
                        handler.sendEmptyMessage(1);

                    } else if (isConnected == 2) {
                        handler.sendEmptyMessage(2);
                    }
                }
            });

        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            ic_SrvAPI = null;
            mBound = false;
        }

    };
    /**
     * Created with the looper of the thread that builds the activity, the main thread, so service
     * callbacks and broadcasts update the banner there. Message 0 shows the mobile-no-internet
     * text, 1 hides the banner, and 2 and 3 show the not_quantum_wifi text.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            // Both texts are looked up on every message, whichever case runs.
            String mw1 = getString(R.string.mobile_no_internet);
            String mw2 = getResources().getString(R.string.not_quantum_wifi);
            QuantumDevice master = null;
            if (master == null)
                master = new QuantumDevice();
            master.setWifiType(msg.what);
            // A restored connection stops any pending countdown that would show the tip again.
            if (msg.what == 1 && warningTimer != null) {
                warningTimer.cancel();
            }
            // With only the root page on the flipper, or once the flipper is released, connection
            // messages are ignored and the tip is not shown.
            if (
                    (wel_frame == null || wel_frame.getChildCount() == 1)
                    ) {
                return;
            }
            switch (msg.what) {
                case 0:
                    creat_pwd_tip_txt.setText(mw1);
                    wifi_tip_wel.setVisibility(View.VISIBLE);
                    wifi_tip_wel.setFocusable(true);
                    break;
                case 1:
                    wifi_tip_wel.setVisibility(View.GONE);
                    wifi_tip_wel.setFocusable(false);
                    break;
                case 2:
                    creat_pwd_tip_txt.setText(mw2);
                    wifi_tip_wel.setVisibility(View.VISIBLE);
                    wifi_tip_wel.setFocusable(true);
                    break;
                case 3:
                    creat_pwd_tip_txt.setText(mw2);
                    wifi_tip_wel.setVisibility(View.VISIBLE);
                    wifi_tip_wel.setFocusable(true);
                    break;
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        if (getCurrentFocus() != null)
            hideSoftInput(getCurrentFocus()
                    .getWindowToken());
        // Pairs with the registration in onResume.
        BroadcastReceiverUtils.unRegisterBroadcastReceiver(
                getApplicationContext(), welcome);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getCurrentFocus() != null)
            hideSoftInput(getCurrentFocus()
                    .getWindowToken());
        if (mBound) {
            mBound = false;
        }
        // Cancelling stops onFinish from making the banner visible after the screen is gone.
        if (warningTimer != null) {
            warningTimer.cancel();
        }
        System.gc();
        // Clearing the static reference makes getActivity() return null from here on.
        Contex = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the banner is visible every touch goes only to it, and its listener consumes all
        // of them, so the page underneath is blocked.
        if (wifi_tip_wel.getVisibility() == View.VISIBLE)
            return wifi_tip_wel.dispatchTouchEvent(ev);

        // A tap outside the focused text field closes the keyboard; the event still continues to
        // the views below.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // When ConstantClass.canscroll is false, move events are swallowed, which stops
            // dragging on every page.
            if (!ConstantClass.canscroll) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True only when the focused view is an EditText and the touch lies strictly outside its
     * window bounds. Example: a field at (40, 300) sized 600×120 spans y 300–420, so a touch at y
     * = 450 returns true and one at y = 350 returns false.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private void hideSoftInput(IBinder token) {
        // A null token, meaning no focused window, is ignored.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, 0);
        }
    }

    /**
     * Counts down without doing anything on each tick. When it finishes it shows the banner again
     * with whatever text it last had.
     */
    private class warningCount extends CountDownTimer {
        public warningCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            wifi_tip_wel.setVisibility(View.VISIBLE);

        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

    }

    @Override
    public void onBackPressed() {
        if (getCurrentFocus() != null)
            hideSoftInput(getCurrentFocus()
                    .getWindowToken());
        // While the waiting overlay is shown, back does nothing. Otherwise it sends page key 5
        // instead of calling super, so the receiver decides whether to pop a page, close the
        // wizard or finish.
        if (waitingPage == null) {
            BroadcastUtils
                    .onBroadcast()
                    .setAction("com.galrifen.mainframe.callback.welcome.page")
                    .putExtra("page.key", 5).broadcast(this);
        }

    }

    /**
     * Returns the instance stored in onCreate; it is null before that and after onDestroy.
     */
    public static WelcomAvitiy getActivity() {
        return Contex;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only logs the new language before passing the change on.
        ConstantClass
                .printForLog(getClass(), "Welecom onConfigurationChanged locale="
                        + newConfig.locale.getLanguage());
        super.onConfigurationChanged(newConfig);
    }

}
