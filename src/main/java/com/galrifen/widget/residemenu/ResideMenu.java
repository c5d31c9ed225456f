/*
 * Builds a slide-in side menu that sits behind an Activity's content. attachToActivity moves the
 * window's content view into a TouchDisableView held by this FrameLayout, and places the
 * FrameLayout at the bottom of the decor view. openMenu slides the content right by 70% of the
 * screen width while the menu rows slide and fade in one after another; closeMenu slides the
 * content back and fades the rows out. One shared AnimatorListener reads isOpened to attach the
 * menu scroll view, lock or unlock touches on the content, and notify the OnMenuListener. Row
 * clicks broadcast a padding request, switch the CustomViewPager page through ChangePageHelper and
 * close the menu.
 */
package com.galrifen.widget.residemenu;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.normerel.mobile.meshsystem.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.galrifen.data.ConstantClass;
import com.galrifen.data.DeviceInformation;
import com.galrifen.menu.suppport.page.SupportPage;
import com.galrifen.widget.viewpager.ChangePageHelper;
import com.galrifen.widget.viewpager.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import lib.utils.BroadcastUtils;
import lib.utils.ViewUtils;

/**
 * Holds both the menu layout and the wrapped activity content as children. attachToActivity must
 * run before any call that needs the stored activity or ignoredViews, because both are only set
 * there.
 */
public class ResideMenu extends FrameLayout implements View.OnClickListener {

    /**
     * Passed to openMenu, addMenuItem and setScaleDirection; any value other than DIRECTION_LEFT
     * is treated as the right side.
     */
    public static final int DIRECTION_LEFT = 0;

    public static final int DIRECTION_RIGHT = 1;

    private ImageView imageViewShadow;
    private ImageView imageViewBackground;

    private View advance_line;
    private View cancel_line;

    private View home_line;
    private View internet_line;
    private View wifi_line;
    private View qos_line;
    private View media_share_line;
    private View parental_line;
    private View url_blocking_line;
    private View support_line;
    private View logout_line;

    private View menu_signal_line;
    private LinearLayout layoutLeftMenu;
    private LinearLayout layoutRightMenu;
    private ScrollView scrollViewLeftMenu;
    private ScrollView scrollViewRightMenu;
    private View left_menu;

    private FrameLayout reside_layout;

    private TextView under_text1;
    private TextView under_text2;

    private View under_text_line;
    private TextView logout_text;
    private TextView txt_home, txt_internet, txt_wifi, txt_qos, txt_media_share, txt_parental, txt_url_blocking, txt_advance, txt_support, txt_logout;
    private ImageView menu_back;
    /**
     * Wraps the activity's original content view; all open/close animations translate this view,
     * and its touch lock is toggled by the animation listener.
     */
    private TouchDisableView viewActivity;

    private OnMenuListener menuListener;

    private GestureDetector gestureDetector;

    /**
     * Reference x for the drag helpers setScaleDirectionByRawX and getTargetScale; nothing in this
     * class assigns it, so it stays 0.
     */
    private float lastRawX;

    private float lastActionDownX, lastActionDownY;

    /**
     * Set before each animation starts, so the shared listener can tell an opening run from a
     * closing one.
     */
    private boolean isOpened;
    private Context context;
    private ViewGroup viewDecor;
    /**
     * The scroll view picked by the last setScaleDirection call; it stays null until then, so
     * showScrollViewMenu does nothing before the first openMenu.
     */
    private ScrollView scrollViewMenu;

    /**
     * One buffer shared by getScreenWidth and getScreenHeight; each call refills it from the
     * default display before reading.
     */
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    private boolean isInIgnoredView = false;
    private int scaleDirection = DIRECTION_LEFT;

    private static final int PRESSED_DOWN = 3;
    private static final int PRESSED_DONE = 4;
    private static final int PRESSED_MOVE_HORIZANTAL = 2;
    private static final int PRESSED_MOVE_VERTICAL = 5;

    private int pressedState = PRESSED_DOWN;

    /**
     * Created only in initValue, so addIgnoredView, removeIgnoredView, clearIgnoredViewList and
     * isInIgnoredView throw on a null list if called before attachToActivity.
     */
    private List<View> ignoredViews;

    /**
     * A plain list, so registering the same direction twice stores it twice; contains() still
     * gives the same answer.
     */
    private List<Integer> disabledSwipeDirection = new ArrayList<Integer>();

    private float shadowAdjustScaleX;
    private float shadowAdjustScaleY;
    private float mScaleValueX = 1.0f;
    private float mScaleValueY = 1.0f;

    /**
     * The pager whose page is switched by menu clicks and read when the content is tapped to close
     * the menu.
     */
    private CustomViewPager noSwipeViewPager;

    private Activity activity;

    /**
     * Only inflates and binds the menu views; the activity content is not wrapped until
     * attachToActivity is called.
     */
    public ResideMenu(Context context, CustomViewPager noSwipeViewPager) {
        super(context);
        this.noSwipeViewPager = noSwipeViewPager;
        this.context = context;
        initViews(context);
    }

    /**
     * Inflates the menu layout into this FrameLayout, looks up every row container and label, and
     * routes all row clicks to this class's onClick.
     */
    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.residemenu, this);
        reside_layout = findViewById(R.id.reside_layout);
        scrollViewLeftMenu = findViewById(R.id.sv_left_menu);
        scrollViewRightMenu = findViewById(R.id.sv_right_menu);
        imageViewShadow = findViewById(R.id.iv_shadow);
        imageViewBackground = findViewById(R.id.iv_background);
        menu_back = findViewById(R.id.menu_back);

        under_text1 = findViewById(R.id.under_text1);
        under_text2 = findViewById(R.id.under_text2);

        // Draws the two bottom links underlined and anti-aliased.
        under_text1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //底线
        under_text1.getPaint().setAntiAlias(true);//抗锯齿

        under_text2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //底线
        under_text2.getPaint().setAntiAlias(true);//抗锯齿

        left_menu = findViewById(R.id.left_menu);
        cancel_line = findViewById(R.id.cancel_line);
        home_line = findViewById(R.id.home_line);
        internet_line = findViewById(R.id.internet_line);
        wifi_line = findViewById(R.id.wifi_line);
        qos_line = findViewById(R.id.qos_line);

        media_share_line = findViewById(R.id.media_share_line);//媒體分享

        parental_line = findViewById(R.id.parental_line);
        url_blocking_line = findViewById(R.id.url_blocking_line);
        advance_line = findViewById(R.id.advance_line);
        support_line = findViewById(R.id.support_line);
        menu_signal_line = findViewById(R.id.menu_signal_line);
        logout_line = findViewById(R.id.logout_line);
        under_text_line = findViewById(R.id.under_text_line);
        logout_text = findViewById(R.id.logout_text);
        // The back button and logout_text have no branch in onClick, so a click on either one only
        // broadcasts the padding request and closes the menu.
        menu_back.setOnClickListener(this);
        findViewById(R.id.menu_home_layout).setOnClickListener(this);
        findViewById(R.id.menu_internet_layout).setOnClickListener(this);
        findViewById(R.id.menu_qos_layout).setOnClickListener(this);
        findViewById(R.id.media_share_layout).setOnClickListener(this);
        findViewById(R.id.menu_parental_layout).setOnClickListener(this);
        findViewById(R.id.menu_url_blocking_layout).setOnClickListener(this);
        findViewById(R.id.menu_wifi_layout).setOnClickListener(this);
        findViewById(R.id.menu_advance_layout).setOnClickListener(this);
        findViewById(R.id.menu_support_layout).setOnClickListener(this);
        findViewById(R.id.menu_logout_layout).setOnClickListener(this);
        findViewById(R.id.menu_signal_layout).setOnClickListener(this);
        logout_text.setOnClickListener(this);
        under_text1.setOnClickListener(this);
        under_text2.setOnClickListener(this);

        txt_home = findViewById(R.id.txt_home);
        txt_internet = findViewById(R.id.txt_internet);
        txt_wifi = findViewById(R.id.txt_wifi);
        txt_qos = findViewById(R.id.txt_qos);
        txt_media_share = findViewById(R.id.txt_media_share);
        txt_parental = findViewById(R.id.txt_parental);
        txt_url_blocking = findViewById(R.id.txt_url_blocking);
        txt_advance = findViewById(R.id.txt_advance);
        txt_support = findViewById(R.id.txt_support);
        txt_logout = findViewById(R.id.txt_logout);

    }

    /**
     * Order matters: initValue must take the decor view's first child before this view is inserted
     * at index 0, or this menu itself would be moved into the wrapper.
     */
    public void attachToActivity(Activity activity) {
        initValue(activity);
        setShadowAdjustScaleXByOrientation();
        // Index 0 puts the menu at the bottom of the decor view's children, under any other decor
        // content.
        viewDecor.addView(this, 0);
        setViewPadding();

        // Fades every row to alpha 0 over 150 ms, so the rows stay hidden until openMenu fades
        // them back in.
        AnimatorSet left_alpha = buildAlphaAnimation();
        left_alpha.start();
    }

    /**
     * Moves the activity's content view out of the decor view and into a new TouchDisableView
     * child of this menu. It also detaches both menu scroll views, so showScrollViewMenu can later
     * add back only the side being opened.
     */
    private void initValue(Activity activity) {
        this.activity = activity;
        ignoredViews = new ArrayList<View>();
        viewDecor = (ViewGroup) activity.getWindow().getDecorView();
        viewActivity = new TouchDisableView(this.activity);
        // Removing the view from the decor view before setContent keeps it from having two parents
        // at once.
        View mContent = viewDecor.getChildAt(0);
        viewDecor.removeViewAt(0);
        viewActivity.setContent(mContent);
        addView(viewActivity);

        // Both scroll views share this parent, so one lookup removes both.
        ViewGroup parent = (ViewGroup) scrollViewLeftMenu.getParent();
        parent.removeView(scrollViewLeftMenu);
        parent.removeView(scrollViewRightMenu);

        ConstantClass.printForLog(getClass(), "--------getScreenWidth=" + ViewUtils.convertPixelToDp(getScreenWidth(), activity) + ",getScreenHeight=" + ViewUtils.convertPixelToDp(getScreenHeight(), activity) + ",density=" + getResources().getDisplayMetrics().density + ",DensityDPI =" + getResources().getDisplayMetrics().densityDpi);
    }

    /**
     * Reads strings from the attached activity, so it throws until attachToActivity has set
     * activity.
     */
    private String getString(int res) {
        return activity.getString(res);
    }

    /**
     * Reloads every row label from the current resources. post() queues the update on the UI
     * thread, so this can be called from any thread.
     */
    public void changeLangaue() {
        post(() -> {
            txt_home.setText(getString(R.string.home));
            txt_internet.setText(getString(R.string.internet));
            txt_wifi.setText(getString(R.string.wifi));
            txt_qos.setText(getString(R.string.qos));
            txt_media_share.setText(getString(R.string.media_share));
            txt_parental.setText(getString(R.string.parental_control));
            txt_url_blocking.setText(getString(R.string.content_filtering));
            txt_advance.setText(getString(R.string.advanced));
            txt_support.setText(getString(R.string.support));
            txt_logout.setText(getString(R.string.logout));
        });
    }


    /**
     * Shows the media-share row through post(), so it runs on the UI thread; nothing in this class
     * hides that row again.
     */
    public void showMediaShare() {
        post(() -> {
            media_share_line.setVisibility(View.VISIBLE);
        });
    }


    /**
     * Picks shadow scale offsets for landscape or portrait; for any other orientation value the
     * fields keep their previous values.
     */
    private void setShadowAdjustScaleXByOrientation() {
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            shadowAdjustScaleX = 0.034f;
            shadowAdjustScaleY = 0.12f;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            shadowAdjustScaleX = 0.06f;
            shadowAdjustScaleY = 0.07f;
        }
    }

    public void setBackground(int imageResrouce) {
        imageViewBackground.setImageResource(imageResrouce);
    }

    /**
     * false clears the shadow drawable by setting a null bitmap instead of hiding the view.
     */
    public void setShadowVisible(boolean isVisible) {
        if (isVisible)
            imageViewShadow.setImageResource(R.drawable.shadow);
        else
            imageViewShadow.setImageBitmap(null);
    }

    /**
     * Only the left side is handled: it attaches the current scrollViewMenu, which is still null
     * before the first openMenu, so an early call changes nothing.
     */
    public void addMenuItem(int direction) {
        if (direction == DIRECTION_LEFT)
            showScrollViewMenu();
    }

    public void setMenuListener(OnMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public OnMenuListener getMenuListener() {
        return menuListener;
    }

    @SuppressWarnings("deprecation")
    private void setViewPadding() {
        this.setPadding(viewActivity.getPaddingLeft(), viewActivity.getPaddingTop(), viewActivity.getPaddingRight(),
                viewActivity.getPaddingBottom());
    }

    /**
     * The QoS, parental, content-filter and advanced rows get their visibility reset on every
     * open, so a change in connect type shows up the next time the menu opens.
     */
    public void openMenu(int direction) {
        // With connect type 1 these four rows are hidden. Other types show them again.
        if (DeviceInformation.getInstance().getInternetData().getnConnectType() == 1) {
            ViewUtils.convertDpToPixel(getResources().getDimension(R.dimen.item_height), getContext());
            qos_line.setVisibility(View.GONE);
            parental_line.setVisibility(View.GONE);
            url_blocking_line.setVisibility(View.GONE);
            advance_line.setVisibility(View.GONE);

        } else {
            qos_line.setVisibility(View.VISIBLE);
            parental_line.setVisibility(View.VISIBLE);
            url_blocking_line.setVisibility(View.VISIBLE);
            advance_line.setVisibility(View.VISIBLE);
        }
        // Must run before the animations are built: it chooses scrollViewMenu, which the start
        // listener attaches.
        setScaleDirection(direction);

        int navigationheight = ConstantClass.navigationheight;

        // Set before building and starting, so the listener's onAnimationStart sees the opening
        // state.
        isOpened = true;
        // Builds the 150 ms slide of the content to 70% of the screen width; the two scale
        // arguments are not read by the builder.
        AnimatorSet scaleDown_activity = buildScaleDownAnimation(viewActivity, mScaleValueX, mScaleValueY);
        // Every row starts 300 px to the left and slides to 0 while fading in.
        AnimatorSet trans_left = buildTransLateAnimation(scrollViewLeftMenu, isOpened, -300f, 0f);
        // The listener is attached to the nested row set, not the outer set, so it fires on that
        // set's start and end.
        trans_left.addListener(animationListener);
        // Must come after buildTransLateAnimation, which turns the touch lock off as a side
        // effect.
        viewActivity.setTouchDisable(true);
        scaleDown_activity.playTogether(trans_left);
        scaleDown_activity.start();
    }

    /**
     * The listener is attached to the whole close set here, so its end callback unlocks the
     * content and notifies closeMenu.
     */
    public void closeMenu() {
        isOpened = false;
        AnimatorSet scaleUp_activity = buildScaleUpAnimation(viewActivity, 1.0f, 1.0f);
        scaleUp_activity.addListener(animationListener);
        scaleUp_activity.start();
    }

    @Deprecated
    public void setDirectionDisable(int direction) {
        disabledSwipeDirection.add(direction);
    }

    /**
     * Same as the deprecated setDirectionDisable; both only add to disabledSwipeDirection.
     */
    public void setSwipeDirectionDisable(int direction) {
        disabledSwipeDirection.add(direction);
    }

    /**
     * Answers from the same list that the two disable setters fill.
     */
    private boolean isInDisableDirection(int direction) {
        return disabledSwipeDirection.contains(direction);
    }

    /**
     * Called from the animation listener: openMenu when an opening animation starts, closeMenu
     * when a closing one ends.
     */
    public interface OnMenuListener {

        public void openMenu();

        public void closeMenu();
    }

    /**
     * Chooses which menu scroll view will be shown and sets the content's scale pivot. Example:
     * with a screen 1080 px wide, left gives a pivot of 1944 px and right gives -540 px.
     */
    private void setScaleDirection(int direction) {

        int screenWidth = getScreenWidth();
        float pivotX;
        float pivotY = getScreenHeight() * 0.4f;

        if (direction == DIRECTION_LEFT) {
            scrollViewMenu = scrollViewLeftMenu;
            pivotX = screenWidth * 1.8f;
        } else {
            scrollViewMenu = scrollViewRightMenu;
            pivotX = screenWidth * (-0.5f);
        }
        ViewHelper.setPivotX(viewActivity, pivotX);
        scaleDirection = direction;
    }

    public boolean isOpened() {
        return isOpened;
    }

    /**
     * Sends a broadcast with the padding action; any receiver registered for that action handles
     * it outside this class.
     */
    private void setFragmentPadding() {
        BroadcastUtils.onBroadcast().setAction("com.galrifen.setpadding").broadcast(getContext());

    }

    /**
     * Shared by the open and close animations; it tells them apart only by isOpened, which each
     * caller sets before starting.
     */
    private Animator.AnimatorListener animationListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {
            if (isOpened()) {

                // Adds the chosen menu scroll view only if it has no parent, so repeated opens
                // don't add it twice.
                showScrollViewMenu();
                // The back button is locked while the menu animates in, then unlocked in
                // onAnimationEnd for both directions.
                menu_back.setClickable(false);
                // Moves the content to the top of the child order, so it is drawn over the menu as
                // it slides aside.
                viewActivity.bringToFront();
                if (menuListener != null)
                    menuListener.openMenu();
            }

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // When open, the shifted content ignores touches but takes clicks, which close the
            // menu through viewActivityOnClickListener.
            if (isOpened()) {
                viewActivity.setTouchDisable(true);
                viewActivity.setOnClickListener(viewActivityOnClickListener);
            } else {
                // When closed, touch passes through to the content again and the close listener is
                // removed.
                viewActivity.setTouchDisable(false);
                viewActivity.setOnClickListener(null);
                if (menuListener != null) {
                    menuListener.closeMenu();
                }
            }
            menu_back.setClickable(true);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }
    };
    /**
     * Runs when the shifted content is clicked while the menu is open: it broadcasts the padding
     * request, closes the menu and asks ChangePageHelper to configure the pager's current page.
     * Any exception from that call is ignored.
     */
    private View.OnClickListener viewActivityOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {


            setFragmentPadding();
            if (isOpened()) {
                closeMenu();
                try {
                    ChangePageHelper.getConfigure(noSwipeViewPager, noSwipeViewPager.getCurrentItem());
                } catch (Exception e) {

                }

            }
        }

    };

    /**
     * Builds a 150 ms decelerating fade to alpha 0 for every row and both bottom texts; it only
     * sets the end value, so each animation starts from the view's current alpha.
     */
    private AnimatorSet buildAlphaAnimation() {
        Animator anim0 = ObjectAnimator.ofFloat(cancel_line, "alpha", 0.0f);

        Animator anim1 = ObjectAnimator.ofFloat(home_line, "alpha", 0.0f);

        Animator anim2 = ObjectAnimator.ofFloat(internet_line, "alpha", 0.0f);

        Animator anim3 = ObjectAnimator.ofFloat(wifi_line, "alpha", 0.0f);

        Animator anim4 = ObjectAnimator.ofFloat(qos_line, "alpha", 0.0f);

        Animator anim4_1 = ObjectAnimator.ofFloat(media_share_line, "alpha", 0.0f);

        Animator anim5 = ObjectAnimator.ofFloat(parental_line, "alpha", 0.0f);

        Animator anim5_1 = ObjectAnimator.ofFloat(url_blocking_line, "alpha", 0.0f);

        Animator anim6 = ObjectAnimator.ofFloat(advance_line, "alpha", 0.0f);

        Animator anim7 = ObjectAnimator.ofFloat(support_line, "alpha", 0.0f);

        Animator anim8 = ObjectAnimator.ofFloat(under_text_line, "alpha", 0.0f);

        Animator anim9 = ObjectAnimator.ofFloat(logout_text, "alpha", 0.0f);

        Animator anim10 = ObjectAnimator.ofFloat(logout_line, "alpha", 0.0f);

        Animator anim11 = ObjectAnimator.ofFloat(menu_signal_line, "alpha", 0.0f);


        AnimatorSet setAlpha = new AnimatorSet();
        setAlpha.playTogether(anim0, anim1, anim2, anim3, anim4, anim4_1, anim5, anim5_1, anim6, anim7, anim8, anim9,
                anim10, anim11);

        // The interpolator is loaded from the activity, so this needs attachToActivity to have run
        // first.
        setAlpha.setInterpolator(AnimationUtils.loadInterpolator(activity, android.R.anim.decelerate_interpolator));
        setAlpha.setDuration(150);
        return setAlpha;

    }

    /**
     * Only translates the target right by 70% of the screen width over 150 ms. Example: 1080 px
     * wide gives translationX 756.
     */
    private AnimatorSet buildScaleDownAnimation(View target, float targetScaleX, float targetScaleY) {
        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.playTogether(ObjectAnimator.ofFloat(target, "translationX", getScreenWidth() * 0.7f)
        );
        scaleDown.setInterpolator(AnimationUtils.loadInterpolator(activity, android.R.anim.decelerate_interpolator));
        scaleDown.setDuration(150);

        return scaleDown;
    }

    private AnimatorSet TransLate;

    /**
     * Builds the staggered row entrance and also stores it in TransLate. Each row pairs a
     * translationX from targetTransLateX to targetTransLateY with a fade to alpha 1, plus a 25 ms
     * timer. The next row is chained to start after that timer ends, so rows follow one another
     * from top to bottom.
     */
    private AnimatorSet buildTransLateAnimation(View target, boolean isopen, float targetTransLateX, float targetTransLateY) {
        // Side effect: clears the content touch lock, so callers that want it locked must set it
        // again after this.
        viewActivity.setTouchDisable(false);
        TransLate = new AnimatorSet();
        Animator anim0 = ObjectAnimator.ofFloat(target, "scaleX", 1f);
        Animator anim1 = ObjectAnimator.ofFloat(target, "scaleY", 1f);

        Animator anim2 = ObjectAnimator.ofFloat(cancel_line, "translationX", targetTransLateX, 0f);
        Animator anim21 = ObjectAnimator.ofFloat(cancel_line, "alpha", 1f);
        // Has no target or property, so it animates nothing visible and only serves as a 25 ms
        // timer that later rows are chained to.
        Animator anim22 = ObjectAnimator.ofFloat(1, 0);
        anim22.setDuration(25);

        Animator anim3 = ObjectAnimator.ofFloat(home_line, "translationX", targetTransLateX, targetTransLateY);
        Animator anim31 = ObjectAnimator.ofFloat(home_line, "alpha", 1f);
        Animator anim32 = ObjectAnimator.ofFloat(1, 0);
        anim32.setDuration(25);

        Animator anim4 = ObjectAnimator.ofFloat(internet_line, "translationX", targetTransLateX, targetTransLateY);
        Animator anim41 = ObjectAnimator.ofFloat(internet_line, "alpha", 1f);
        Animator anim42 = ObjectAnimator.ofFloat(1, 0);
        anim42.setDuration(25);

        Animator anim5 = ObjectAnimator.ofFloat(wifi_line, "translationX", targetTransLateX, targetTransLateY);
        Animator anim51 = ObjectAnimator.ofFloat(wifi_line, "alpha", 1f);
        Animator anim52 = ObjectAnimator.ofFloat(1, 0);
        anim52.setDuration(25);

        Animator anim6 = ObjectAnimator.ofFloat(qos_line, "translationX", targetTransLateX, targetTransLateY);
        Animator anim61 = ObjectAnimator.ofFloat(qos_line, "alpha", 1f);
        Animator anim62 = ObjectAnimator.ofFloat(1, 0);
        anim62.setDuration(25);

        Animator anim6_1 = ObjectAnimator.ofFloat(media_share_line, "translationX", targetTransLateX, targetTransLateY);
        Animator anim61_1 = ObjectAnimator.ofFloat(media_share_line, "alpha", 1f);
        Animator anim62_1 = ObjectAnimator.ofFloat(1, 0);
        anim62_1.setDuration(25);

        Animator anim7 = ObjectAnimator.ofFloat(parental_line, "translationX", targetTransLateX, targetTransLateY);
        Animator anim71 = ObjectAnimator.ofFloat(parental_line, "alpha", 1f);
        Animator anim72 = ObjectAnimator.ofFloat(1, 0);
        anim72.setDuration(25);

        Animator anim7_1 = ObjectAnimator.ofFloat(url_blocking_line, "translationX", targetTransLateX, targetTransLateY);
        Animator anim71_1 = ObjectAnimator.ofFloat(url_blocking_line, "alpha", 1f);
        Animator anim72_1 = ObjectAnimator.ofFloat(1, 0);
        anim72_1.setDuration(25);

        Animator anim8 = ObjectAnimator.ofFloat(advance_line, "translationX", targetTransLateX, targetTransLateY);
        Animator anim81 = ObjectAnimator.ofFloat(advance_line, "alpha", 1f);
        Animator anim82 = ObjectAnimator.ofFloat(1, 0);
        anim82.setDuration(25);

        Animator anim9 = ObjectAnimator.ofFloat(support_line, "translationX", targetTransLateX, targetTransLateY);
        Animator anim91 = ObjectAnimator.ofFloat(support_line, "alpha", 1f);
        Animator anim92 = ObjectAnimator.ofFloat(1, 0);
        anim92.setDuration(25);


        Animator anim14 = ObjectAnimator.ofFloat(menu_signal_line, "translationX", targetTransLateX, targetTransLateY);
        Animator anim141 = ObjectAnimator.ofFloat(menu_signal_line, "alpha", 1f);
        Animator anim142 = ObjectAnimator.ofFloat(1, 0);
        anim142.setDuration(25);

        Animator anim13 = ObjectAnimator.ofFloat(logout_line, "translationX", targetTransLateX, targetTransLateY);
        Animator anim131 = ObjectAnimator.ofFloat(logout_line, "alpha", 1f);
        Animator anim132 = ObjectAnimator.ofFloat(1, 0);
        anim132.setDuration(25);

        Animator anim10 = ObjectAnimator.ofFloat(under_text_line, "translationY", 500f, 0);
        Animator anim101 = ObjectAnimator.ofFloat(under_text_line, "alpha", 1f);
        Animator anim102 = ObjectAnimator.ofFloat(1, 0);
        anim102.setDuration(25);

        Animator anim11 = ObjectAnimator.ofFloat(logout_text, "translationY", 500f, 0);
        Animator anim111 = ObjectAnimator.ofFloat(logout_text, "alpha", 1f);
        Animator anim112 = ObjectAnimator.ofFloat(1, 0);
        anim112.setDuration(25);


        // The scroll view's scale to 1 has no link to the row chain, so it runs from the start of
        // the set.
        TransLate.play(anim0).with(anim1);
        TransLate.play(anim2).with(anim21).with(anim22);
        // The home row waits for the cancel row's 25 ms timer; the same before() link connects
        // each following row.
        TransLate.play(anim22).before(anim3);


        // after(25) adds a separate 25 ms delay node as one more prerequisite for this row, on top
        // of the before() link from the previous timer.
        TransLate.play(anim3).with(anim31).with(anim32).after(25);
        TransLate.play(anim32).before(anim4);

        TransLate.play(anim4).with(anim41).with(anim42).after(25);
        TransLate.play(anim42).before(anim5);

        TransLate.play(anim5).with(anim51).with(anim52).after(25);
        TransLate.play(anim52).before(anim6);

        TransLate.play(anim6).with(anim61).with(anim62).after(25);
        TransLate.play(anim62).before(anim6_1);

        TransLate.play(anim6_1).with(anim61_1).with(anim62_1).after(25);
        TransLate.play(anim62_1).before(anim7);

        TransLate.play(anim7).with(anim71).with(anim72).after(25);
        TransLate.play(anim72).before(anim7_1);

        TransLate.play(anim7_1).with(anim71_1).with(anim72_1).after(25);
        TransLate.play(anim72_1).before(anim8);

        TransLate.play(anim8).with(anim81).with(anim82).after(25);
        TransLate.play(anim82).before(anim9);

        TransLate.play(anim9).with(anim91).with(anim92).after(25);
        TransLate.play(anim92).before(anim14);

        // The signal and logout rows use a 10 ms delay instead of 25 ms.
        TransLate.play(anim14).with(anim141).with(anim142).after(10);
        TransLate.play(anim142).before(anim13);

        TransLate.play(anim13).with(anim131).with(anim132).after(10);
        // The bottom texts are chained to the logout row's alpha animator, not to its 25 ms timer
        // like the rows above.
        TransLate.play(anim131).before(anim10);


        TransLate.play(anim10).with(anim101).with(anim102).after(0);
        // logout_text is chained with under_text_line's timer, so the two bottom texts rise from
        // 500 px below together.
        TransLate.play(anim102).with(anim11);


        TransLate.play(anim11).with(anim111).with(anim112).after(0);
        TransLate.setInterpolator(AnimationUtils.loadInterpolator(activity, android.R.anim.decelerate_interpolator));
        return TransLate;

    }


    /**
     * Builds the 150 ms close set: the content slides back to translationX 0 while every row fades
     * out and moves from 0 to -250 px, and the bottom texts fade while moving up from 500 px to 0.
     * The scale arguments are not read.
     */
    private AnimatorSet buildScaleUpAnimation(View target, float targetScaleX, float targetScaleY) {
        Animator animx = ObjectAnimator.ofFloat(target, "translationX", 0);

        Animator anim0 = ObjectAnimator.ofFloat(cancel_line, "alpha", 0.0f);
        Animator anima = ObjectAnimator.ofFloat(cancel_line, "translationX", 0f, -250f);

        Animator anim1 = ObjectAnimator.ofFloat(home_line, "alpha", 0.0f);
        Animator animb = ObjectAnimator.ofFloat(home_line, "translationX", 0, -250f);

        Animator anim2 = ObjectAnimator.ofFloat(internet_line, "alpha", 0.0f);
        Animator animc = ObjectAnimator.ofFloat(internet_line, "translationX", 0, -250f);

        Animator anim3 = ObjectAnimator.ofFloat(wifi_line, "alpha", 0.0f);
        Animator animd = ObjectAnimator.ofFloat(wifi_line, "translationX", 0, -250f);

        Animator anim4 = ObjectAnimator.ofFloat(qos_line, "alpha", 0.0f);
        Animator anime = ObjectAnimator.ofFloat(qos_line, "translationX", 0, -250f);

        Animator anim4_1 = ObjectAnimator.ofFloat(media_share_line, "alpha", 0.0f);
        Animator anime_1 = ObjectAnimator.ofFloat(media_share_line, "translationX", 0, -250f);

        Animator anim5 = ObjectAnimator.ofFloat(parental_line, "alpha", 0.0f);
        Animator animf = ObjectAnimator.ofFloat(parental_line, "translationX", 0, -250f);

        Animator anim5_1 = ObjectAnimator.ofFloat(url_blocking_line, "alpha", 0.0f);
        Animator animf_1 = ObjectAnimator.ofFloat(url_blocking_line, "translationX", 0, -250f);

        Animator anim6 = ObjectAnimator.ofFloat(advance_line, "alpha", 0.0f);
        Animator animg = ObjectAnimator.ofFloat(advance_line, "translationX", 0, -250f);

        Animator anim7 = ObjectAnimator.ofFloat(support_line, "alpha", 0.0f);
        Animator animh = ObjectAnimator.ofFloat(support_line, "translationX", 0, -250f);


        Animator anim11 = ObjectAnimator.ofFloat(menu_signal_line, "alpha", 0.0f);
        Animator animl = ObjectAnimator.ofFloat(menu_signal_line, "translationX", 0, -250f);

        Animator anim10 = ObjectAnimator.ofFloat(logout_line, "alpha", 0.0f);
        Animator animk = ObjectAnimator.ofFloat(logout_line, "translationX", 0, -250f);

        Animator anim8 = ObjectAnimator.ofFloat(under_text_line, "alpha", 0.0f);
        Animator animi = ObjectAnimator.ofFloat(under_text_line, "translationY", 500f, 0);

        Animator anim9 = ObjectAnimator.ofFloat(logout_text, "alpha", 0.0f);
        Animator animj = ObjectAnimator.ofFloat(logout_text, "translationY", 500f, 0);


        AnimatorSet ScaleUp = new AnimatorSet();
        // All animators are joined to animx with with(), so the whole close plays at once, with no
        // stagger like the opening set.
        ScaleUp.play(animx).with(anim0).with(anima).with(anim1).with(animb).
                with(anim2).with(animc).with(anim3).with(animd).with(anim4).with(anime).with(anim4_1).with(anime_1).
                with(anim5).with(anim5_1).with(animf).with(animf_1).with(anim6).with(animg).with(anim10).with(anim11).with(animk).
                with(anim7).with(animh).with(anim8).with(animi).with(anim9).with(animj).with(animl);


        // The set's duration overrides each child's own duration, so every part runs for 150 ms.
        ScaleUp.setDuration(150);
        return ScaleUp;
    }

    public void addIgnoredView(View v) {
        ignoredViews.add(v);
    }

    public void removeIgnoredView(View v) {
        ignoredViews.remove(v);
    }

    public void clearIgnoredViewList() {
        ignoredViews.clear();
    }

    /**
     * Returns true when the event's x/y falls inside the on-screen visible rectangle of any
     * ignored view. One Rect is reused for every view in the loop.
     */
    private boolean isInIgnoredView(MotionEvent ev) {
        Rect rect = new Rect();
        for (View v : ignoredViews) {
            v.getGlobalVisibleRect(rect);
            if (rect.contains((int) ev.getX(), (int) ev.getY()))
                return true;
        }
        return false;
    }

    /**
     * A finger moving left (smaller raw x) picks the right-side menu; no movement or moving right
     * picks the left.
     */
    private void setScaleDirectionByRawX(float currentRawX) {
        if (currentRawX < lastRawX)
            setScaleDirection(DIRECTION_RIGHT);
        else
            setScaleDirection(DIRECTION_LEFT);
    }

    /**
     * Turns horizontal drag distance into a new content scale clamped to [0.5, 1.0]. Example:
     * width 1000, lastRawX 200, currentRawX 400 gives (200/1000)*0.75 = 0.15; for the left
     * direction, a current scale of 1.0 becomes 0.85. For the right direction the sign is flipped,
     * so the same drag gives 1.15, clamped to 1.0.
     */
    private float getTargetScale(float currentRawX) {
        float scaleFloatX = ((currentRawX - lastRawX) / getScreenWidth()) * 0.75f;
        scaleFloatX = scaleDirection == DIRECTION_RIGHT ? -scaleFloatX : scaleFloatX;

        float targetScale = ViewHelper.getScaleX(viewActivity) - scaleFloatX;
        targetScale = targetScale > 1.0f ? 1.0f : targetScale;
        targetScale = targetScale < 0.5f ? 0.5f : targetScale;
        return targetScale;
    }


    /**
     * Passes every event straight to FrameLayout's dispatch, with no ignored-view or direction
     * checks.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);

    }

    /**
     * Reads the activity's default display, so it needs attachToActivity to have run first.
     */
    public int getScreenHeight() {
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public int getScreenWidth() {
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Only sets the X scale value; mScaleValueY keeps its initial 1.0.
     */
    public void setScaleValue(float scaleValue) {
        this.mScaleValueX = scaleValue;
    }

    /**
     * MATCH_PARENT in both directions makes the attached menu fill this FrameLayout.
     */
    private void showScrollViewMenu() {
        if (scrollViewMenu != null && scrollViewMenu.getParent() == null) {
            LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            addView(scrollViewMenu, parm);
        }
    }

    /**
     * Removes the current menu scroll view only when it is attached, so calling it twice is
     * harmless.
     */
    private void hideScrollViewMenu() {
        if (scrollViewMenu != null && scrollViewMenu.getParent() != null) {
            removeView(scrollViewMenu);
        }
    }

    /**
     * Maps each row to a pager page index, then closes the menu no matter which view was clicked.
     * Page 6 is shared by support and the two bottom links, which differ only by the SupportPage
     * URL passed.
     */
    @Override
    public void onClick(View v) {
        // Sent before the page switch for every click, including back and logout.
        setFragmentPadding();
        final int id = v.getId();

        if (id == R.id.menu_home_layout) {
            ChangePageHelper.switchFragment(noSwipeViewPager, 0);
        } else if (id == R.id.menu_internet_layout) {
            ChangePageHelper.switchFragment(noSwipeViewPager, 1);
        } else if (id == R.id.menu_wifi_layout) {
            ChangePageHelper.switchFragment(noSwipeViewPager, 2);
        } else if (id == R.id.menu_qos_layout) {
            ChangePageHelper.switchFragment(noSwipeViewPager, 3);
        } else if (id == R.id.media_share_layout) {
            // Page indices are not in row order: media share is 8, signal is 9 and content
            // filtering is 10.
            ChangePageHelper.switchFragment(noSwipeViewPager, 8);
        } else if (id == R.id.menu_parental_layout) {
            ChangePageHelper.switchFragment(noSwipeViewPager, 4);
        } else if (id == R.id.menu_url_blocking_layout) {
            ChangePageHelper.switchFragment(noSwipeViewPager, 10);
        } else if (id == R.id.menu_advance_layout) {
            ChangePageHelper.switchFragment(noSwipeViewPager, 5);
        } else if (id == R.id.menu_signal_layout) {
            ChangePageHelper.switchFragment(noSwipeViewPager, 9);
        } else if (id == R.id.menu_support_layout) {
            BroadcastUtils.onBroadcast().setAction("com.galrifen.openweb").broadcast(getContext());
            // The open-web broadcast is sent before switching to page 6 with the support URL.
            ChangePageHelper.switchFragment(noSwipeViewPager, 6, SupportPage.webURL.support);
        } else if (id == R.id.menu_logout_layout) {
            // Logout only broadcasts and logs; it does not switch pages, but still closes the
            // menu.
            BroadcastUtils.onBroadcast().setAction("activity.logout").broadcast(getContext());
            ConstantClass.printForLog(getClass(), "menu_logout_layout click");
        } else if (v == under_text1) {
            ChangePageHelper.switchFragment(noSwipeViewPager, 6, SupportPage.webURL.policy);
        } else if (v == under_text2) {
            ChangePageHelper.switchFragment(noSwipeViewPager, 6, SupportPage.webURL.term);
        }
        // Always runs, so even a click that matches no branch still starts the close animation.
        closeMenu();
    }
}
