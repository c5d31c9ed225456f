/*
 * Runs the main screen of the device-management app: a pager of eleven menu pages that does not
 * swipe, wrapped by a side menu, with a banner for connection warnings laid over it. onCreate
 * builds the views, announces page 0 after 500 ms and asks the device for its firmware status.
 * onResume compares the time since onStop, queries the master/slave status, binds MyService and
 * registers a receiver for many broadcast actions; onPause unregisters it. Service callbacks, HTTP
 * replies and broadcasts all post numbered messages to `handler`, which shows or hides the banner.
 * The broadcast and dialog paths share the dialogShowing flag, and LogOut sends a logout request
 * and returns to the welcome screen.
 */
package com.galrifen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Telephony;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.data.ConstantClass;
import com.galrifen.data.DeviceInformation;
import com.galrifen.data.JsonHelper;
import com.galrifen.data.MemberBaseInfo;
import com.galrifen.http.OkHttpManager;
import com.galrifen.http.internal.OkHttpException;
import com.galrifen.http.internal.OkHttpListener;
import com.galrifen.http.module.account.LogoutCommand;
import com.galrifen.http.module.device.GetMasterSlaveSettingCommand;
import com.galrifen.http.module.system.GetFirmwareStatusCommand;
import com.galrifen.json.home.MasterSlaveData;
import com.galrifen.json.system.FirmwareStatusData;
import com.galrifen.json.v2.ResultData;
import com.galrifen.menu.BaseFragment;
import com.galrifen.menu.WiFiStatusFragment;
import com.galrifen.menu.advanced.AdvancedFragment;
import com.galrifen.menu.home.HomeFragment;
import com.galrifen.menu.home.page.HomePage;
import com.galrifen.menu.internet.InternetFragment;
import com.galrifen.menu.media.MediaFragment;
import com.galrifen.menu.parental.ParentalFragment;
import com.galrifen.menu.qos.QosFragment;
import com.galrifen.menu.suppport.SupportFragment;
import com.galrifen.menu.system.SystemFragment;
import com.galrifen.menu.urlblock.URLBlockingFragment;
import com.galrifen.menu.wifi.WifiFragment;
import com.galrifen.service.MyService;
import com.galrifen.thread.scanner.TimerUp;
import com.galrifen.utils.EasyUtils;
import com.galrifen.utils.SPJsonUtil;
import com.galrifen.utils.TimeUtils;
import com.galrifen.widget.dialog.OwnDialogShowDismissLisener;
import com.galrifen.widget.dialog.OwnMessageDialog;
import com.galrifen.widget.dialog.OwnMessageTitleDialog;
import com.galrifen.widget.dialog.OwnYesNoDialog;
import com.galrifen.widget.residemenu.ResideMenu;
import com.galrifen.widget.viewpager.ChangePageHelper;
import com.galrifen.widget.viewpager.CustomFragmentAdapter;
import com.galrifen.widget.viewpager.CustomViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import lib.broadcastreciver.BaseBroadcastReceiver;
import lib.broadcastreciver.BroadcastReceiverUtils;
import lib.handler.BaseHandler;
import lib.utils.BroadcastUtils;
import lib.utils.ViewUtils;
import lib.widget.dialog.FastDialogListener;

/**
 * Silences lint's API-level check for every method in this class.
 */
@SuppressLint("NewApi")
public class MainActivity extends FragmentActivity implements View.OnClickListener, FastDialogListener, OwnDialogShowDismissLisener {

    private static final String TAG = "MainActivity";
    /**
     * SECOND_TIME and MINUTE_TIME are in milliseconds; onClick starts a warningCount of 10 *
     * MINUTE_TIME = 600000 ms that ticks every SECOND_TIME.
     */
    private static final long SECOND_TIME = 1000L;
    private static final long MINUTE_TIME = 60 * 1000L;

    private CustomHandler customHandler;
    /**
     * Static handle to the live activity, set in onCreate and cleared in onDestroy. The static
     * helpers LogOut, StartWelcom and sendComeOnMsg reach the activity through it, so they need an
     * instance that has been created and not yet destroyed.
     */
    private static MainActivity context;

    private CustomPageChangeListener customPageChangeListener;

    /**
     * Used as the pager's offscreen page limit, and equal to the eleven fragments added in
     * initViewPager, so every page stays attached once created.
     */
    public static int max_fragment = 11;
    /**
     * Last "internet.status" value read by the broadcast receiver.
     */
    private static int internetid;


    /**
     * Shared status object taken from DeviceInformation in findView. It holds the disconnect
     * counts and the "still disconnected" and ten-minute wait flags that the receiver reads and
     * warningCount sets.
     */
    private static ResultData resultData;

    public static MainActivity getMainActivity() {
        return context;
    }

    /**
     * Close button of the warning banner; clicking it starts the ten-minute warningCount.
     */
    private RelativeLayout close_pwd_tip;

    /**
     * Warning banner over the pages; while it is visible, dispatchTouchEvent sends every touch to
     * it.
     */
    private RelativeLayout wifi_tip;
    private TextView creat_pwd_tip_txt;
    /**
     * Most recent ten-minute timer started from onClick.
     */
    private CountDownTimer warningCount;

    private View main_root;

    /**
     * Kind of warning a warningCount timer stands for; only popup has any effect in onFinish.
     */
    public enum warningMsg {
        popup, alert
    }

    ;

    private CustomViewPager noSwipeViewPager;
    private ResideMenu resideMenu;

    private MyService ic_SrvAPI = null;
    private boolean mBound = false;
    private int wifiType = 0;
    /**
     * Stays 0 until the first onStop, so the first onResume skips the pause-length check.
     */
    private long onStopTime = 0;
    private long onResumeTime = 0;

    /**
     * True while one of this activity's dialogs is on screen. show and onDialogShow set it;
     * dismiss, onDialogDismiss and onStart clear it. Back presses and most broadcast-driven
     * dialogs are skipped while it is set.
     */
    private AtomicBoolean dialogShowing = new AtomicBoolean();

    /**
     * On connect, takes the MyService instance from its binder, initialises it and forwards
     * connection states 0, 1 and 2 to `handler` as messages with the same number. Any other state
     * is dropped.
     */
    private ServiceConnection ic_SrvConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            ic_SrvAPI = ((MyService.loadBinder) binder).getService();
            mBound = true;
            ic_SrvAPI.doInit();

            ic_SrvAPI.setOnGetConnectState(new MyService.GetConnectState() {

                @Override
                public void GetState(int isConnected) {
                    // Messages 0 and 2 have no case in handleMessage, so they only send the
                    // waiting-page config. They also hide the banner if the side menu is open.
                    // Message 1 hides the banner.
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
        public void onServiceDisconnected(ComponentName name) {
            // The system calls this when the connection drops unexpectedly, not after
            // unbindService, so the reference is cleared here as well as being left stale after
            // onStop.
            ic_SrvAPI = null;
            mBound = false;
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The language is applied to both the activity and the application context before
        // super.onCreate and setContentView, so the layout is inflated afterwards.
        QuantumApplication.setLangudge(MainActivity.this);
        QuantumApplication.setLangudge(QuantumApplication.getQuantumContext());
        // Keeps the screen on while this window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ConstantClass.printForLog(getClass(), "onCreate MODEL=" + Build.MODEL + ",HasNavigationBar=" + ViewUtils.checkDeviceHasNavigationBar(this));
        super.onCreate(savedInstanceState);
        // The static instance is published before the views are built, because findView's
        // callbacks reach the activity through getMainActivity.
        context = this;
        setContentView(R.layout.romaing_main_page);
        // Created before findView, which posts the delayed first-page selection on it.
        customHandler = new CustomHandler(this);
        findView();
    }

    /**
     * Caches the shared status object, binds the banner views, builds the pager and then the side
     * menu, schedules page 0's selection and then asks for the firmware status.
     */
    private void findView() {
        resultData = DeviceInformation.getInstance().getResultData();
        onResumeTime = 0;
        wifi_tip = (RelativeLayout) findViewById(R.id.wifi_tip);
        close_pwd_tip = (RelativeLayout) findViewById(R.id.close_pwd_tip);
        creat_pwd_tip_txt = (TextView) findViewById(R.id.creat_pwd_tip_txt);
        main_root = findViewById(R.id.main_root);
        close_pwd_tip.setOnClickListener(this);
        wifi_tip.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The tip banner swallows every touch while shown
                return true;
            }
        });
        // Order matters: ResideMenu is built around noSwipeViewPager, so the pager must exist
        // first.
        initViewPager();
        initResideMenu();
        // ViewPager does not report its initial page to page-change listeners, so page 0 is
        // announced by hand. The 500 ms delay lets the pager attach its fragments before the cast
        // in onPageSelected needs them.
        customHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                customPageChangeListener.onPageSelected(0);
            }
        }, 500);
        checkFirmwareViewsion();
    }

    /**
     * Swiping is off, so pages change only through ChangePageHelper calls. The list order fixes
     * the page indices: 0 Home, 1 Internet, 2 Wifi, 3 Qos, 4 Parental, 5 Advanced, 6 Support, 7
     * System, 8 Media, 9 WiFiStatus, 10 URLBlocking.
     */
    private void initViewPager() {

        noSwipeViewPager = (CustomViewPager) findViewById(R.id.main_viewpager);
        customPageChangeListener = new CustomPageChangeListener(this);
        noSwipeViewPager.setScrollDurationFactor(0);
        noSwipeViewPager.setSwipeEnable(false);
        noSwipeViewPager.addOnPageChangeListener(customPageChangeListener);
        noSwipeViewPager.setOffscreenPageLimit(max_fragment);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(HomeFragment.newInstance());
        fragments.add(InternetFragment.newInstance());
        fragments.add(WifiFragment.newInstance());
        fragments.add(QosFragment.newInstance());
        fragments.add(ParentalFragment.newInstance());
        fragments.add(AdvancedFragment.newInstance());
        fragments.add(SupportFragment.newInstance());
        fragments.add(SystemFragment.newInstance());
        fragments.add(MediaFragment.newInstance());
        fragments.add(WiFiStatusFragment.newInstance());
        fragments.add(URLBlockingFragment.newInstance());
        CustomFragmentAdapter customFragmentAdapter = new CustomFragmentAdapter(getSupportFragmentManager(), fragments);
        noSwipeViewPager.setAdapter(customFragmentAdapter);
    }

    /**
     * Runs on the UI thread. It swaps eight pages for new instances so they are rebuilt, then sets
     * the same adapter again so the pager redraws from it. Finally it broadcasts the system-page
     * action with page.key 5, which the receiver maps to index 7. The System, Media and
     * URLBlocking pages keep their instances.
     */
    private void changeViewPagerLanguage() {
        runOnUiThread(() -> {
            synchronized (noSwipeViewPager) {
                ConstantClass.printForLog(getClass(), "changeLangaue........................");
                ChangePageHelper.replaceFragment(noSwipeViewPager, HomeFragment.newInstance());
                ChangePageHelper.replaceFragment(noSwipeViewPager, InternetFragment.newInstance());
                ChangePageHelper.replaceFragment(noSwipeViewPager, WifiFragment.newInstance());
                ChangePageHelper.replaceFragment(noSwipeViewPager, QosFragment.newInstance());
                ChangePageHelper.replaceFragment(noSwipeViewPager, ParentalFragment.newInstance());
                ChangePageHelper.replaceFragment(noSwipeViewPager, AdvancedFragment.newInstance());
                ChangePageHelper.replaceFragment(noSwipeViewPager, SupportFragment.newInstance());
                ChangePageHelper.replaceFragment(noSwipeViewPager, WiFiStatusFragment.newInstance());
                CustomFragmentAdapter customFragmentAdapter = (CustomFragmentAdapter) noSwipeViewPager.getAdapter();
                noSwipeViewPager.setAdapter(customFragmentAdapter);
                ConstantClass.printForLog(getClass(), "changeLangaue end size=" + customFragmentAdapter.getFragmentList().size());
                BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.system.page").putExtra("page.key",
                        5).broadcast(MainActivity.this);
            }
        });
    }

    /**
     * Asks the device for its firmware status. Only when the reported version ends with "1.10"
     * does it store the data and offer an update dialog. For example, "2.1.10" matches but
     * "1.10.1" does not. Accepting broadcasts the next-page action with page.key 16. Failures and
     * disconnect callbacks do nothing.
     */
    private void checkFirmwareViewsion() {
        GetFirmwareStatusCommand getFirmwareStatusCommand = new GetFirmwareStatusCommand();
        OkHttpManager.getInstance().configure(getFirmwareStatusCommand, new OkHttpListener() {

            @Override
            public void onSuccess(String returnData) {
                FirmwareStatusData returnFirmwareData = JsonHelper.parseJson(returnData, FirmwareStatusData.class);
                if (returnFirmwareData != null && returnFirmwareData.getFwVersion() != null && returnFirmwareData.getFwVersion().endsWith("1.10")) {
                    DeviceInformation.getInstance().getSystemData().setFirmwareStatusData(returnFirmwareData);
                    // The dialog is built inside runOnUiThread, so it is created on the UI thread
                    // whichever thread delivers the reply. This dialog does not check
                    // dialogShowing.
                    runOnUiThread(() -> {
                            OwnYesNoDialog dialog = new OwnYesNoDialog(getMainActivity(),
                                    getString(R.string.new_firmware_update), true, isOK -> {
                                if (isOK) {
                                    BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.next").putExtra(
                                            "page.key", 16).broadcast(context);
                                }
                            });
                            dialog.show();
                    });
                }
            }

            @Override
            public void onFailure(OkHttpException failuer) {
            }

            @Override
            public void onSlaveDisconnected() {

            }

            @Override
            public void onMasterDisconnected() {

            }
        });
    }

    /**
     * Returns null when the pager has not been built yet, because the NullPointerException is
     * caught. onPageSelected casts the result without checking it.
     */
    public CustomFragmentAdapter getCustomFragmentAdapter() {
        CustomFragmentAdapter customFragmentAdapter = null;
        try {
            customFragmentAdapter = (CustomFragmentAdapter) noSwipeViewPager.getAdapter();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return customFragmentAdapter;
    }

    /**
     * The menu wraps the pager, shrinks the content to 0.6 of its size while open, and gets one
     * item, index 0.
     */
    private void initResideMenu() {
        resideMenu = new ResideMenu(getApplicationContext(), noSwipeViewPager);
        resideMenu.setBackground(R.color.colorgrayf4);
        resideMenu.attachToActivity(this);
        resideMenu.setScaleValue(0.6f);
        resideMenu.addMenuItem(0);
    }

    /**
     * Closing the banner hides it and starts a ten-minute warningCount. The warningCount
     * constructor sets the wait flags, so internet-status broadcasts are ignored until the flags
     * are cleared elsewhere. When the timer finishes, it shows the banner again.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_pwd_tip:
                wifi_tip.setVisibility(View.GONE);

                warningCount = new warningCount(10 * MINUTE_TIME, SECOND_TIME, warningMsg.popup);
                warningCount.start();

                break;
            default:
                break;
        }
    }
    /**
     * While a dialog is showing, back does nothing; otherwise the current page's BaseFragment
     * handles it. super.onBackPressed is never called, so whether anything closes is up to the
     * page.
     */
    @Override
    public void onBackPressed() {
        if (!dialogShowing.get()) {
            BaseFragment fragment = ((BaseFragment) ChangePageHelper.getCurrentFragment(noSwipeViewPager));
            fragment.onBackPressed();
        }
    }

    /**
     * Jumps to a page by its index in initViewPager's list.
     */
    public void changeFragment(int index) {
        ChangePageHelper.switchFragment(noSwipeViewPager, index);
    }

    /**
     * Builds a plain-text share intent for each installed app that handles ACTION_SEND and whose
     * package name contains one of the listed fragments or the default SMS package. Packages
     * containing "mail" or "gm" also get the subject. With three matches, the chooser is built on
     * the first, and the other two go into EXTRA_INITIAL_INTENTS. If no app handles ACTION_SEND,
     * nothing is shown; if apps handle it but none match, a toast is shown.
     */
    public static void sendComeOnMsg(String msg_subject, String msg_cotent) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, msg_cotent);
        PackageManager pm = MainActivity.getMainActivity().getPackageManager();
        List<ResolveInfo> resInfos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        List<Intent> targetShareIntents = new ArrayList<Intent>();
        if (!resInfos.isEmpty()) {
            System.out.println("Have package");
            // Devices without an SMS app have no default SMS package
            String smsPackageName = getDefaultSmsAppPackageName(MainActivity.getMainActivity());
            for (ResolveInfo resInfo : resInfos) {
                String packageName = resInfo.activityInfo.packageName;

                // String.contains is case-sensitive, so "Skype" matches only a package name
                // containing a capital S. The SMS package is skipped when none is set.
                if (packageName.contains("mail") || packageName.contains("whatsapp") || packageName.contains("mms")
                        || packageName.contains("android.gm") || packageName.contains("android.email")
                        || (smsPackageName != null && packageName.contains(smsPackageName))
                        || packageName.contains("Skype") || packageName.contains("facebook") || packageName.contains("tencent")
                        || packageName.contains("naver.line") || packageName.contains("kakao")) {
                    Log.e("main", "Package Name" + packageName);
                    Intent mIntent = new Intent(Intent.ACTION_SEND);
                    mIntent.setType("text/plain");
                    // "gm" is a wider test than "android.gm" in the filter, so any kept package
                    // whose name contains those two letters also gets the subject.
                    if (packageName.contains("mail") || packageName.contains("gm")) {
                        mIntent.putExtra(Intent.EXTRA_SUBJECT, msg_subject);
                        mIntent.putExtra(Intent.EXTRA_TEXT, msg_cotent);
                    } else {
                        mIntent.putExtra(Intent.EXTRA_TEXT, msg_cotent);
                    }
                    mIntent.setPackage(packageName);
                    targetShareIntents.add(mIntent);
                }
            }
            if (!targetShareIntents.isEmpty()) {
                // The first target is removed before the list becomes the extra intents, so it
                // does not appear twice in the chooser.
                Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Select app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[targetShareIntents.size()]));
                MainActivity.getMainActivity().startActivity(chooserIntent);

            } else {
                Toast.makeText(MainActivity.getMainActivity(), "No app to share.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * On API 19 and up, asks Telephony for the default SMS app, which can be null. Older releases
     * take the first activity that views the mms-sms type, or return null when there is none.
     */
    public static String getDefaultSmsAppPackageName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 4.4 android
            return Telephony.Sms.getDefaultSmsPackage(context);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW).addCategory(Intent.CATEGORY_DEFAULT).setType("vnd.android-dir/mms-sms");
            List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
            if (resolveInfos != null && !resolveInfos.isEmpty()) {
                return resolveInfos.get(0).activityInfo.packageName;
            }
        }
        return null;
    }

    /**
     * Opens the welcome activity with ToLogin set to 100, finishes this activity and clears the
     * current device in DeviceInformation. It uses the static instance, so it needs a live
     * activity.
     */
    private static void StartWelcom() {
        Intent findFinish = new Intent();
        findFinish.setClass(context, WelcomAvitiy.class);
        Bundle bundle = new Bundle();
        bundle.putInt("ToLogin", 100);
        findFinish.putExtras(bundle);
        context.startActivity(findFinish);
        context.finish();
        DeviceInformation.getInstance().setQuantumDevice(null);
        System.gc();
    }

    /**
     * Sends the logout request and returns to the welcome screen at once, without waiting for the
     * reply. Every callback is empty, so the result never changes what happens.
     */
    public static void LogOut() {
        LogoutCommand logoutCommand = new LogoutCommand();
        OkHttpManager.getInstance().configure(logoutCommand, new OkHttpListener() {
            @Override
            public void onSuccess(String returnData) {

            }

            @Override
            public void onFailure(OkHttpException failuer) {
            }

            @Override
            public void onSlaveDisconnected() {
            }

            @Override
            public void onMasterDisconnected() {
            }
        });
        StartWelcom();
    }

    /**
     * On a finger-down outside the focused EditText, the keyboard is hidden first. Then, while the
     * banner is visible and the side menu is closed, every event goes to the banner, whose touch
     * listener consumes it, so the pages underneath get nothing. With the menu open, events take
     * the normal path.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        if (wifi_tip.getVisibility() == View.VISIBLE && !resideMenu.isOpened()) {
            return wifi_tip.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True when the focused view is an EditText and the touch lies on or outside one of its edges.
     * For example, an EditText at left 100 and width 200 has right 300, so a touch at x = 350
     * fails x < 300 and returns true. Returns false for any other focused view or no focus.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right) || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    /**
     * A null token means there is no window to hide the keyboard from, so nothing is done.
     */
    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, 0);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * After an earlier onStop, takes the stopped time, formats it with
     * TimeUtils.getPauseTimeFormat and reads the first colon-separated field as hours. It also
     * re-queries the master/slave status. A first field of "01" or more shows the expired dialog,
     * whose button logs out; "00" shows nothing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (onStopTime > 0) {
            long duringtime = 0;
            onResumeTime = System.currentTimeMillis();
            duringtime = onResumeTime - onStopTime;
            Log.e("main", "resume expired!!!!");
            String stoptime = TimeUtils.getPauseTimeFormat(duringtime);
            String[] time = stoptime.split(":");
            getMasterSlaveSettingCommand();
            Integer hour = Integer.valueOf(time[0]);
            // A pause of an hour or more counts as an expired session
            if (hour >= 1)
            {
                OwnMessageTitleDialog dialogMSG = new OwnMessageTitleDialog(MainActivity.this, getString(R.string.abnormal_connection),
                        getString(R.string.token_expired), false, () -> {
                    LogOut();
                });
                dialogMSG.setOwnDialogShowDismissLisener(MainActivity.this).show();
            }

        }
        // The service is bound here as well as in onStart, and onStop unbinds it.
        Intent service = new Intent(this, MyService.class);
        bindService(service, ic_SrvConnection, BIND_AUTO_CREATE);

        // The receiver exists only between onResume and onPause, so broadcasts sent while the
        // activity is paused or stopped are not handled. The null check stops a second
        // registration.
        if (broadcastReceiver == null) {
            broadcastReceiver = new MainBroadcastReceiver(this);
            IntentFilter ifilter = new IntentFilter();
            ifilter.addAction("hide.side.menu");
            ifilter.addAction("com.galrifen.mainframe.callback.system.page");
            ifilter.addAction("activity.logout");
            ifilter.addAction("activity.logout_direct");
            ifilter.addAction("activity.comeon");
            ifilter.addAction("com.galrifen.finish");
            ifilter.addAction("com.galrifen.expired");
            ifilter.addAction("com.galrifen.format.error");
            ifilter.addAction("com.galrifen.internetstatus");
            ifilter.addAction("com.galrifen.slavestatus");
            ifilter.addAction("com.galrifen.wifitip");
            ifilter.addAction("com.galrifen.slavertip");
            ifilter.addAction("com.galrifen.setpadding");
            ifilter.addAction("com.galrifen.openweb");
            ifilter.addAction("com.galrifen.timeout");
            ifilter.addAction("com.galrifen.nointernet");
            ifilter.addAction("com.galrifen.language");
            ifilter.addAction("com.galrifen.media_share");
            BroadcastReceiverUtils.registerBroadcastReceiver(getApplicationContext(), broadcastReceiver, ifilter);
        }

    }

    /**
     * An internetDisconnected count of 1 or 2 posts message 4 (internet text), and 3 or more posts
     * message 5 (cable text). Zero or below leaves the banner alone. A result of 2 or 3 broadcasts
     * the expired action, which the receiver turns into the token-expired dialog. A reply that
     * does not parse is ignored.
     */
    private void getMasterSlaveSettingCommand() {
        ConstantClass.printForLog(getClass(), "getMasterSlaveSettingCommand");
        GetMasterSlaveSettingCommand getMSSC = new GetMasterSlaveSettingCommand();
        OkHttpManager.getInstance().configure(getMSSC, new OkHttpListener() {

            @Override
            public void onSuccess(String returnData) {
                ConstantClass.printForLog(MainActivity.this.getClass(), "on onSuccess returnData = " + returnData);
                MasterSlaveData masterSlaveData = JsonHelper.parseJson(returnData, MasterSlaveData.class);
                if (masterSlaveData == null)
                    return;
                if (masterSlaveData.getInternetDisconnected() > 0) {
                    if (masterSlaveData.getInternetDisconnected() < 3) {
                        handler.sendEmptyMessage(4);
                    } else if (masterSlaveData.getInternetDisconnected() >= 3) {
                        handler.sendEmptyMessage(5);
                    }
                }
                if (masterSlaveData.getResult() == 2 || masterSlaveData.getResult() == 3) {
                    ConstantClass.printForLog(MainActivity.this.getClass(), "Resume getMasterSlaveSettingCommand getResult= " + masterSlaveData.getResult());
                    BroadcastUtils.onBroadcast().setAction("com.galrifen.expired").broadcast(
                            QuantumApplication.getQuantumContext());

                }
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                ConstantClass.printForLog(MainActivity.this.getClass(), "Resume getMasterSlaveSettingCommand onFailure ");
            }

            @Override
            public void onSlaveDisconnected() {

            }

            @Override
            public void onMasterDisconnected() {

            }
        });
    }

    private MainBroadcastReceiver broadcastReceiver;

    /**
     * The receiver is cleared after unregistering, so the next onResume registers a new one.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ConstantClass.printForLog(getClass(), "onPause--------------------------------------------------");
        if (broadcastReceiver != null) {
            BroadcastReceiverUtils.unRegisterBroadcastReceiver(getApplicationContext(), broadcastReceiver);
            broadcastReceiver = null;
        }
    }

    /**
     * Drops the scanner (with true, where onStop passes false) and clears HomePage's new state,
     * the current device and the internet-still-disconnected flag. It then clears the static
     * instance, so the static helpers no longer reach this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBound) {
            mBound = false;
        }
        TimerUp.getInstance().removeScanner(true);
        HomePage.clearNew();
        DeviceInformation.getInstance().setQuantumDevice(null);
        resultData.setInternetStillDisconnected(false);

        System.gc();
        context = null;
    }

    /**
     * dialogShowing is cleared on every start, so a flag left true from before the stop does not
     * keep blocking later dialogs and back presses.
     */
    @Override
    protected void onStart() {
        super.onStart();
        dialogShowing.set(false);
        ConstantClass.printForLog(getClass(), "onStart----------------------------------");
        Intent service = new Intent(this, MyService.class);
        bindService(service, ic_SrvConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Records the stop time for onResume's check and unbinds the service bound in onStart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        ConstantClass.printForLog(getClass(), "onStop--------------------------------------------------");
        TimerUp.getInstance().removeScanner(false);
        onStopTime = System.currentTimeMillis();
        unbindService(ic_SrvConnection);
    }

    /**
     * Handles the actions registered in onResume by comparing the action string. Most of them
     * either post a banner message to `handler` or show a dialog, which ends in LogOut.
     */
    private class MainBroadcastReceiver extends BaseBroadcastReceiver<MainActivity> {

        public MainBroadcastReceiver(@NonNull MainActivity reference) {
            super(reference);
        }

        @Override
        public void onReceive(Context cc, Intent intent) {
            String strAction = intent.getAction();
            ConstantClass.printForLog(getClass(), "onReceive strAction=" + strAction);
            // Toggles the side menu. When it closes, ChangePageHelper.getConfigure runs for the
            // page now shown.
            if (strAction.equals("hide.side.menu")) {
                if (getInstance().resideMenu.isOpened()) {
                    getInstance().resideMenu.closeMenu();
                    ChangePageHelper.getConfigure(noSwipeViewPager, noSwipeViewPager.getCurrentItem());
                } else {
                    getInstance().resideMenu.openMenu(0);
                }
            } else if (strAction.equals("com.galrifen.setpadding")) {
                if (getInstance().resideMenu.isOpened()) {
                }
            } else if (strAction.equals("com.galrifen.mainframe.callback.system.page")) {
                // page.key 4 shows page 0 and 5 shows page 7; other values are ignored. The intent
                // must carry extras.
                int pageid = intent.getExtras().getInt("page.key");
                switch (pageid) {
                    case 4:
                        ChangePageHelper.switchFragment(noSwipeViewPager, 0);
                        break;
                    case 5:
                        ChangePageHelper.switchFragment(noSwipeViewPager, 7);
                        break;
                }
            } else if (strAction.equals("activity.logout")) {
                // Ordinary logout asks for confirmation unless a dialog is already up;
                // "activity.logout_direct" skips the question.
                if (!dialogShowing.get()) {
                    OwnYesNoDialog dialog = new OwnYesNoDialog(((Activity) getInstance()),
                            getInstance().getString(R.string.want_logout), true, isOK -> {
                        if (isOK) {
                            LogOut();
                        }
                    });
                    dialog.setOwnDialogShowDismissLisener(getInstance()).show();
                }
            } else if (strAction.equals("activity.logout_direct")) {
                LogOut();
            } else if (strAction.equals("com.galrifen.openweb")) {
                Uri uri = Uri.parse("https://router-help.example/support/");
                Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                getInstance().startActivity(intent1);
            } else if (strAction.equals("activity.comeon")) {
                setCommonMessage(intent);
            } else if (strAction.equals("com.galrifen.internetstatus")) {
                doInternetDisconnectedAction(intent);
            } else if (strAction.equals("com.galrifen.slavestatus")) {
                if (resultData.isSlaveStillAtAddStatus() || getInstance().wifi_tip.getVisibility() == View.VISIBLE
                        || resultData.isSlaveWaitForDialog10min()) {
                    Log.e("main", "slave return = true ");
                    return;
                }
            } else if (strAction.equals("com.galrifen.finish")) {
                // When extras are present and Wi-Fi is on, the current Wi-Fi network is
                // disconnected. The no-internet broadcast is sent before StartWelcom finishes the
                // activity.
                Bundle data = intent.getExtras();
                if (data != null) {
                    if (EasyUtils.getWiFiManager(context).isWifiEnabled()) {
                        EasyUtils.getWiFiManager(context).disconnect();
                    }
                }
                ConstantClass.printForLog("MainActivity", "StartWelcomActivity ACTION_FINISH ");
                BroadcastUtils.onBroadcast().setAction("com.galrifen.nointernet").broadcast(context);
                MainActivity instance = getInstance();
                StartWelcom();
            } else if (strAction.equals("com.galrifen.format.error")) {
                // With no extras, the code stays "E99". With extras, it becomes the "unknow.error"
                // string, which Bundle.getString returns as null when that key is missing. The
                // dialog's button logs out.
                Bundle data = intent.getExtras();
                String errorCode = "E99";
                if (data != null) {
                    errorCode = data.getString("unknow.error");
                    ConstantClass.printForLog(getClass(), "errorCode = " + errorCode);
                }
                if (!dialogShowing.get()) {
                    OwnMessageDialog dialog = new OwnMessageDialog(((Activity) getInstance()),
                            String.format(context.getResources().getString(R.string.unknown_error), errorCode), true,
                            new OwnMessageDialog.OwnDialogMSGListener() {
                                @Override
                                public void done() {
                                    LogOut();
                                }
                            });
                    dialog.setOwnDialogShowDismissLisener(getInstance()).show();
                }
            } else if (strAction.equals("com.galrifen.expired")) {
                if (!dialogShowing.get()) {
                    OwnMessageDialog dialog = new OwnMessageDialog(((Activity) getInstance()), getInstance().getString(R.string.token_expired),
                            false, new OwnMessageDialog.OwnDialogMSGListener() {
                        @Override
                        public void done() {
                            LogOut();
                        }
                    });
                    dialog.setOwnDialogShowDismissLisener(getInstance()).show();
                }
            } else if (strAction.equals("com.galrifen.wifitip")) {
                handler.sendEmptyMessage(0);
            } else if (strAction.equals("com.galrifen.slavertip")) {
                handler.sendEmptyMessage(7);
            } else if (strAction.equals("com.galrifen.timeout")) {
                runOnUiThread(() ->  switchTimeOutMsg());
            } else if (strAction.equals("com.galrifen.nointernet")) {
                // The dialog's button logs out only when MyService reports Wi-Fi type 0. A dialog
                // shown on a finishing activity can fail with a bad window token, so the
                // isFinishing check comes before show.
                if (!dialogShowing.get()) {
                    OwnMessageTitleDialog dialog1 = new OwnMessageTitleDialog(((Activity) getInstance()),
                            getInstance().getString(R.string.abnormal_connection),
                            getInstance().getString(R.string.mobile_no_internet), false,
                            new OwnMessageTitleDialog.OwnDialogMSGTitleListener() {
                                @Override
                                public void done() {
                                    int wifitype = MyService.getWifiType();
                                    if (wifitype == 0) {
                                        LogOut();
                                    }
                                }
                            });
                    if (isFinishing())
                        return;
                    dialog1.setOwnDialogShowDismissLisener(getInstance()).show();
                }
            } else if (strAction.equals("com.galrifen.language")) {
                // The side menu's text is changed first, then the pages are rebuilt and page 7 is
                // shown.
                resideMenu.changeLangaue();
                changeViewPagerLanguage();
            } else if (strAction.equals("com.galrifen.media_share")) {
                Bundle data = intent.getExtras();
                resideMenu.showMediaShare();
            }
        }

        /**
         * Stores the status in internetid. It is skipped while the banner is visible or a "still
         * disconnected" or ten-minute flag is set. Status 1 or 2 posts message 4 and 3 posts
         * message 5, the same mapping as getMasterSlaveSettingCommand uses; other values are
         * ignored.
         */
        private void doInternetDisconnectedAction(Intent intent) {
            Bundle data = intent.getExtras();
            if (data != null) {
                internetid = data.getInt("internet.status");

                ConstantClass.printForLog(getClass(), " ACTION_INTERNET_STATUS internetid = " + internetid + ",internetStillDisconnected ="
                        + resultData.isInternetStillDisconnected() + ",.isInternetWaitForDialog10min() =" + resultData.isInternetWaitForDialog10min());
                if (resultData.isInternetStillDisconnected() || getInstance().wifi_tip.getVisibility() == View.VISIBLE
                        || resultData.isInternetWaitForDialog10min()) {
                    return;
                }

                switch (internetid) {
                    case 1:
                    case 2: {
                        handler.sendEmptyMessage(4);
                        break;
                    }
                    case 3: {
                        handler.sendEmptyMessage(5);
                    }
                    break;
                    default:
                        break;
                }
            }
        }

        /**
         * Looks up the account name of the stored member whose serial matches the current device.
         * The last match wins, and the name stays empty when none matches. Only the mail subject
         * and mail content, filled with the guest SSID and password, are passed to sendComeOnMsg.
         */
        private void setCommonMessage(Intent intent) {
            String account = "";
            List<MemberBaseInfo> modelList = (ArrayList<MemberBaseInfo>) SPJsonUtil.get(QuantumApplication.getQuantumContext());
            for (MemberBaseInfo modelInfo : modelList) {
                if (modelInfo.getSerialNum().equals(DeviceInformation.getInstance().getQuantumDevice().getDeviceSerial())) {
                    account = modelInfo.getMemberName();
                }
            }
            String message = String.format(context.getString(R.string.invite_msg_content), account,
                    DeviceInformation.getInstance().getWiFIData().getStrGuestSSID(),
                    DeviceInformation.getInstance().getWiFIData().getStrGuestPwd());
            String mail_Subject = String.format(getInstance().getApplicationContext().getResources().getString(R.string.invite_mail_subject),
                    account);
            String mail_content = String.format(context.getString(R.string.invite_mail_content),
                    DeviceInformation.getInstance().getWiFIData().getStrGuestSSID(),
                    DeviceInformation.getInstance().getWiFIData().getStrGuestPwd());
            sendComeOnMsg(mail_Subject, mail_content);
        }

        /**
         * Called through runOnUiThread. A present device with a non-zero login type gets the
         * server-not-responding text; otherwise, including when there is no device, the
         * device-not-responding text is used. Both dialogs log out when closed.
         */
        @SuppressLint("NonConstantResourceId")
        private void switchTimeOutMsg() {
            if (!dialogShowing.get()) {
                if (DeviceInformation.getInstance().getQuantumDevice() != null &&
                        DeviceInformation.getInstance().getQuantumDevice().getLoginType() != 0) {
                    OwnMessageTitleDialog dialog1 = new OwnMessageTitleDialog(((Activity) getInstance()),
                            getInstance().getString(R.string.abnormal_connection),
                            getInstance().getString(R.string.server_not_responding), false,
                            new OwnMessageTitleDialog.OwnDialogMSGTitleListener() {
                                @Override
                                public void done() {
                                    LogOut();
                                }
                            });
                    dialog1.setOwnDialogShowDismissLisener(getInstance()).show();
                } else {
                    OwnMessageTitleDialog dialog1 = new OwnMessageTitleDialog(((Activity) getInstance()), getInstance().getString(R.string.abnormal_connection),
                            getInstance().getString(R.string.device_not_responding), false,
                            new OwnMessageTitleDialog.OwnDialogMSGTitleListener() {
                                @Override
                                public void done() {
                                    LogOut();
                                }
                            });
                    dialog1.setOwnDialogShowDismissLisener(getInstance()).show();
                }
            }
        }
    }

    /**
     * Created on the UI thread as the activity is built, so its messages run there. Every message
     * first sends the waiting-page config. If the side menu is open, the banner is hidden and the
     * message is dropped. Message 1 hides the banner, 4 shows the internet text, 5 the unplugged
     * cable text and 7 the pairing notice.
     */
    Handler handler = new Handler() {

        @SuppressLint("NonConstantResourceId")
        @Override
        public void handleMessage(Message msg) {
            String internet_disconnected_tip = String
                    .format(getResources().getString(R.string.internet_disconect));
            String network_cable_unplug_tip = String.format(getResources().getString(R.string.network_cable_unplug));
            String notice_pairing_tip = String.format(getResources().getString(R.string.home_add_notice));
            Log.e("main", ("msg = " + msg.what));
            Log.e("main", ("resideMenu.isOpened() = " + resideMenu.isOpened()));
            EasyUtils.sendWaitingPageConfig(4, getApplicationContext());
            if (resideMenu.isOpened()) {
                wifi_tip.setVisibility(View.GONE);
                return;
            }
            // Cases 1, 4, 5 and 7 match the numbers posted by the service callback, the HTTP reply
            // and the receiver. Visible banners are made focusable and hidden ones are not.
            switch (msg.what) {
                case 1:
                    wifi_tip.setVisibility(View.GONE);
                    wifi_tip.setFocusable(false);
                    break;
                case 4:
                    wifi_tip.setVisibility(View.VISIBLE);
                    creat_pwd_tip_txt.setText(internet_disconnected_tip);
                    wifi_tip.setFocusable(true);
                    break;
                case 5:
                    wifi_tip.setVisibility(View.VISIBLE);
                    creat_pwd_tip_txt.setText(network_cable_unplug_tip);
                    wifi_tip.setFocusable(true);
                    break;
                case 7:
                    wifi_tip.setVisibility(View.VISIBLE);
                    creat_pwd_tip_txt.setText(notice_pairing_tip);
                    wifi_tip.setFocusable(true);
                    break;
                default:
                    break;
            }

        }

    };

    /**
     * Only dialogs with a tag set the flag, but onDialogDismiss clears it for any tag.
     */
    @Override
    public void onDialogShow(String tagString, Dialog alertDialog) {
        if (tagString != null) {
            dialogShowing.set(true);
        }
    }

    /**
     * Handles the tagged fast-dialog buttons. Negative cancels the dialog and logs out for EXPIRED
     * or TIMEOUT, and for NOInternet only when the Wi-Fi type is 0. Positive does the same and
     * also logs out for LOGOUT. UNKNOW ERROR only cancels. equals is called on the tag, so these
     * paths need a non-null tag.
     */
    @Override
    public void onDialogButtonClick(String tagString, Dialog alertDialog, int which) {
        switch (which) {
            case AlertDialog.BUTTON_NEGATIVE:
                alertDialog.cancel();
                if (tagString.equals("EXPIRED") || tagString.equals("TIMEOUT")) {
                    LogOut();
                }
                if (tagString.equals("NOInternet")) {
                    int wifitype = MyService.getWifiType();
                    if (wifitype == 0) {
                        LogOut();
                    }
                }
                break;
            case AlertDialog.BUTTON_POSITIVE:
                if (tagString.equals("LOGOUT")) {
                    alertDialog.cancel();
                    LogOut();
                }
                if (tagString.equals("EXPIRED")) {
                    alertDialog.cancel();
                    LogOut();
                }
                if (tagString.equals("TIMEOUT")) {
                    alertDialog.cancel();
                    LogOut();
                }
                if (tagString.equals("NOInternet")) {
                    alertDialog.cancel();
                    int wifitype = MyService.getWifiType();
                    if (wifitype == 0) {
                        LogOut();
                    }
                }
                if (tagString.equals("UNKNOW ERROR")) {
                    alertDialog.cancel();
                } else if (tagString.equals("UNKNOW ERROR")) {
                    alertDialog.cancel();
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onDialogItemClick(String tagString, Dialog alertDialog, String itemChecked, int itemRes) {

    }

    @Override
    public void onDialogDismiss(String tagString) {
        dialogShowing.set(false);
    }

    /**
     * show and dismiss are the OwnDialogShowDismissLisener callbacks that the receiver's dialogs
     * report through setOwnDialogShowDismissLisener; they keep dialogShowing in step with those
     * dialogs.
     */
    @Override
    public void show() {
        dialogShowing.set(true);
    }

    @Override
    public void dismiss() {
        dialogShowing.set(false);
    }

    /**
     * Lets each page refresh when it becomes current by calling its BaseFragment.onPageSelected.
     * The field holds the activity itself, read from the WeakReference once at construction.
     */
    private static class CustomPageChangeListener implements ViewPager.OnPageChangeListener {
        private final MainActivity instance;

        public CustomPageChangeListener(@NonNull MainActivity reference) {
            WeakReference<MainActivity> weakReference = new WeakReference<>(reference);
            instance = weakReference.get();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int currentPage) {
            ((BaseFragment) instance.getCustomFragmentAdapter().getFragment(currentPage)).onPageSelected();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Adds nothing to BaseHandler; findView uses it only to post the delayed first-page selection.
     */
    private static class CustomHandler extends BaseHandler<MainActivity> {
        public CustomHandler(@NonNull MainActivity reference) {
            super(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }


    /**
     * A ten-minute timer started when the banner is closed. On construction, a non-zero internet
     * count sets both internet flags, and a slave disconnect sets both slave flags. No flag is
     * cleared here.
     */
    public class warningCount extends CountDownTimer {

        private warningMsg type;

        public warningCount(long millisInFuture, long countDownInterval, warningMsg type) {
            super(millisInFuture, countDownInterval);

            this.type = type;
            if (resultData.getInternetDisconnected() != 0) {
                resultData.setInternetStillDisconnected(true);
                resultData.setInternetWaitForDialog10min(true);
            }
            if (resultData.getSlaveDisconnected()) {
                resultData.setSlaveStillAtAddStatus(true);
                resultData.setSlaveWaitForDialog10min(true);
            }
            Log.e("main", "warningcount getInternetDisconnected = " + resultData.getInternetDisconnected());
            Log.e("main", "warningcount isInternetWaitForDialog10min = " + resultData.isInternetWaitForDialog10min());
        }

        @Override
        public void onFinish() {
            switch (type) {
                case popup:
                    // For example, closing the banner while internetDisconnected is 2 sets both
                    // internet flags, and ten minutes later the banner becomes visible again with
                    // whatever text it last showed.
                    if (resultData.isInternetWaitForDialog10min() || resultData.isSlaveWaitForDialog10min()) {
                        wifi_tip.setVisibility(View.VISIBLE);
                    } else
                        warningCount.cancel();

                    break;
                default:
                    break;
            }

        }

        /**
         * Ticks every second, but each tick is ignored; only onFinish acts.
         */
        @Override
        public void onTick(long millisUntilFinished) {

        }

    }
}
