/*
 * Runs a settings page with two tabs, one for editing the nickname and one for changing the
 * password, and shows the save row only while the active inputs pass live checks. findView looks
 * up the views and wires text watchers through setInputFilter. Those watchers compare the typed
 * text with the user record read once into userInfo, and with each other. The save click branches
 * on currentTab: a nickname is written straight to local storage, while a password goes to the
 * server through OkHttpManager and is stored locally only after success. Leaving the page is done
 * by broadcasting a back action rather than by navigating directly.
 */
package com.galrifen.menu.system.page;

import android.content.Context;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.data.ConstantClass;
import com.galrifen.data.MemberBaseInfo;
import com.galrifen.http.OkHttpManager;
import com.galrifen.http.internal.OkHttpException;
import com.galrifen.http.internal.OkHttpListener;
import com.galrifen.http.module.system.ChangePasswordCommand;
import com.galrifen.menu.BasePage;
import com.galrifen.utils.EasyInputFiler;
import com.galrifen.utils.EasyTextWatcher;
import com.galrifen.utils.EasyUtils;
import com.galrifen.utils.SPJsonUtil;
import com.galrifen.widget.edittext.AutoFocusEditText;
import com.galrifen.widget.scrollview.CustomScrollView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import lib.utils.BroadcastUtils;
import lib.utils.ViewUtils;

/**
 * Page with nickname and password tabs. The strength level used by the new-password tips runs from
 * 0 to 4: 1 to 3 are weak, good and strong, 0 clears the strength display and 4 shows the password
 * rule text.
 */
public class SystemNick extends BasePage {
    /**
     * Values of currentTab; NICK_NAME is also the starting tab because currentTab starts at 0.
     */
    private static final int NICK_NAME = 0;
    private static final int PASSWORD = 1;

    /**
     * Shortest new password accepted. A three-character entry shows the too-short tip and hides
     * save; a four-character one moves on to the strength and match checks.
     */
    private static final int PASSWORD_MIN_LENGTH = 4;
    /**
     * Scroll targets for adjustView, each marked with the source-only Position annotation.
     */
    @Position
    private static final int TOP = 0;
    @Position
    private static final int MIDDLE = 1;
    @Position
    private static final int BOTTOM = 2;
    /**
     * User record read once when the page is created. Its name and password are the reference for
     * the unchanged-name and current-password checks, and its remember flag and serial number are
     * written back unchanged on each save.
     */
    private final MemberBaseInfo userInfo = SPJsonUtil.getCurrentUser();
    private ImageView system_id_under;
    /**
     * Underline images for the two tabs; the active tab gets the red rectangle and the other is
     * cleared.
     */
    private ImageView system_pwd_under;
    private ImageView system_id_icon;
    private ImageView system_pwd_icon;
    private LinearLayout change_id, change_pwd;
    private CustomScrollView passwordScroller;
    private View currentPasswordRoot, newPasswordRoot, confirmPasswordRoot;
    private AutoFocusEditText currentUserEditText;
    private EditText currentPasswordEditText, newPasswordEditText, confirmPasswordEditText;
    private ImageButton currentPasswordMethodSwitch, newPasswordMethodSwitch,
            confirmPasswordMethodSwitch;
    private LinearLayout currentPasswordTipsLayout, newPasswordTipsLayout, confirmPasswordTipsLayout;
    private TextView currentPasswordTips, confirmPasswordTips;
    private TextView newPasswordTipsTxt;
    private ImageView newPasswordTipsImage;
    private ImageView currentUserTipsImage;
    private TextView currentUserTipsText;
    /**
     * The three strength indicator views in display order; a level of n fills the first n of them.
     */
    private ImageView[] securityBlocks;
    /**
     * Which tab the save button acts on; set by notifySettingLayout.
     */
    private int currentTab = 0;
    /**
     * Row holding the save button; its visibility is how the page signals that the entered data
     * may be saved.
     */
    private View saveLayout;

    public SystemNick(Context context) {
        super(context);
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.system_nick;
    }

    @Override
    protected void setTopBarStyleImp(LinearLayout titleBar, ImageButton leftButton,
                                     ImageButton rightButton, TextView titleText
    ) {
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorgrayf4));
        // Back button shown (visibility 0 is View.VISIBLE), help button hidden, title left-aligned
        // and the right-hand title area hidden.
        EasyUtils.buttonSetting(leftButton, R.drawable.btn_back, 0, true);
        EasyUtils.buttonSetting(rightButton, R.drawable.btn_header_help_b, View.GONE, true);
        titleText.setText(R.string.nick_and_pwd);
        titleText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        titleBar.findViewById(R.id.title_right_layout).setVisibility(View.GONE);
    }

    @Override
    protected void onBackgroundChangeImp(View rootView) {
        // Clears the root background so the page draws none of its own.
        rootView.setBackground(null);
    }

    @Override
    public void onRemoveTopBarChanger() {

    }

    @Override
    public void findView() {
        system_id_under = findViewById(R.id.system_id_under);
        system_pwd_under = findViewById(R.id.system_pwd_under);
        system_id_icon = findViewById(R.id.system_id_icon);
        system_pwd_icon = findViewById(R.id.system_pwd_icon);
        change_id = findViewById(R.id.change_id);
        change_pwd = findViewById(R.id.change_pwd);
        // Order matters: initUserLayout and initPasswordLayout fill the fields that setInputFilter
        // and its text watchers use, so calling setInputFilter first would hit null references.
        initUserLayout();
        initPasswordLayout();
        setInputFilter();
        findViewById(R.id.system_id_layout).setOnClickListener(this);
        findViewById(R.id.system_pwd_layout).setOnClickListener(this);
        findViewById(R.id.system_nick_save).setOnClickListener(this);
        saveLayout = findViewById(R.id.system_nick_save_root);
    }

    private void initUserLayout() {
        currentUserEditText = findViewById(R.id.system_user_name);
        currentUserTipsImage = findViewById(R.id.system_current_user_tips_image);
        currentUserTipsText = findViewById(R.id.system_current_user_tips_txt);
        // Prefills the stored nickname, so the nickname check starts from an unchanged name.
        currentUserEditText.setText(userInfo.getMemberName());
    }

    private void initPasswordLayout() {
        passwordScroller = findViewById(R.id.parental_password_scroller);
        passwordScroller.setEnabled(false);
        currentPasswordRoot = findViewById(R.id.system_current_password_root);
        currentPasswordRoot.setOnClickListener(this);
        currentPasswordEditText = findViewById(R.id.system_current_password);
        currentPasswordMethodSwitch = findViewById(R.id.system_current_password_method_switch);
        currentPasswordMethodSwitch.setOnClickListener(this);
        currentPasswordTipsLayout = findViewById(R.id.system_current_password_tips_layout);
        currentPasswordTips = findViewById(R.id.system_current_password_tips);
        // Applies the show/hide mode to the field and its toggle button at setup; the same call
        // runs again on each toggle click.
        EasyUtils.setTransformationMethod(currentPasswordEditText, currentPasswordMethodSwitch);
        newPasswordRoot = findViewById(R.id.system_new_password_root);
        newPasswordRoot.setOnClickListener(this);
        newPasswordEditText = findViewById(R.id.system_new_password);
        newPasswordMethodSwitch = findViewById(R.id.system_new_password_method_switch);
        newPasswordMethodSwitch.setOnClickListener(this);
        newPasswordTipsLayout = findViewById(R.id.system_new_password_tips_layout);
        newPasswordTipsImage = findViewById(R.id.system_new_password_tips_image);
        newPasswordTipsTxt = findViewById(R.id.system_new_password_tips_txt);
        EasyUtils.setTransformationMethod(newPasswordEditText, newPasswordMethodSwitch);
        int[] securityBlockIds = {
                R.id.system_security_block_1,
                R.id.system_security_block_2,
                R.id.system_security_block_3,
        };
        // Collects the strength views in display order, which notifySecurityBlocks relies on when
        // filling them by index.
        int length = securityBlockIds.length;
        securityBlocks = new ImageView[length];
        for (int i = 0; i < length; i++) {
            securityBlocks[i] = findViewById(securityBlockIds[i]);
        }
        confirmPasswordRoot = findViewById(R.id.system_confirm_password_root);
        confirmPasswordRoot.setOnClickListener(this);
        confirmPasswordEditText = findViewById(R.id.system_confirm_password);
        confirmPasswordMethodSwitch = findViewById(R.id.system_confirm_password_method_switch);
        confirmPasswordMethodSwitch.setOnClickListener(this);
        confirmPasswordTipsLayout = findViewById(R.id.system_confirm_password_tips_layout);
        confirmPasswordTips = findViewById(R.id.system_confirm_password_tips);
        EasyUtils.setTransformationMethod(confirmPasswordEditText, confirmPasswordMethodSwitch);
        // setFilters overwrites a field's whole filter array, so the filters set here are replaced
        // when setInputFilter runs next; the effective password filters are the ones set there.
        EasyInputFiler passwordFiler = new EasyInputFiler.Builder()
                .setMaxLength(12)
                .setFilterType(7)
                .build();
        passwordFiler.setIsNickPassword(true);
        currentPasswordEditText.setFilters(new InputFilter[]{passwordFiler});
        confirmPasswordEditText.setFilters(new InputFilter[]{passwordFiler});
        newPasswordEditText.setFilters(new InputFilter[]{passwordFiler});
    }

    private void setInputFilter() {
        // The nickname accepts up to 24 characters and passwords up to 12; of the three password
        // fields, only the new-password filter has the nick-password flag set.
        InputFilter nickFiler = new EasyInputFiler.Builder()
                .setMaxLength(24)
                .setFilterType(17)
                .build();
        InputFilter passwordFiler = new EasyInputFiler.Builder()
                .setMaxLength(12)
                .setFilterType(7)
                .build();
        InputFilter securityPasswordFiler = new EasyInputFiler.Builder()
                .setMaxLength(12)
                .setFilterType(7)
                .build();
        ((EasyInputFiler) securityPasswordFiler).setIsNickPassword(true);
        // One passwordFiler instance is shared by the current and confirm fields.
        currentUserEditText.setFilters(new InputFilter[]{nickFiler});
        currentPasswordEditText.setFilters(new InputFilter[]{passwordFiler});
        newPasswordEditText.setFilters(new InputFilter[]{securityPasswordFiler});
        confirmPasswordEditText.setFilters(new InputFilter[]{passwordFiler});
        // Registers the watchers that drive all validation and the save row's visibility.
        setUpTextChangerListener();
        findViewById(R.id.system_id_layout).setOnClickListener(this);
        findViewById(R.id.system_pwd_layout).setOnClickListener(this);
        findViewById(R.id.system_nick_save).setOnClickListener(this);
    }

    private void setUpTextChangerListener() {
        // Each nickname edit resets the tip to the rule text and re-runs verifyNickName; clearing
        // the field hides save.
        currentUserEditText.addTextChangedListener(new EasyTextWatcher(
                new EasyTextWatcher.TextChangeListener() {
                    @Override
                    public void onInput() {
                        normalTips();
                        verifyNickName();
                    }

                    @Override
                    public void onEmpty() {
                        setSaveLayoutVisibility(View.INVISIBLE);
                    }
                }
        ));
        currentPasswordEditText.addTextChangedListener(new EasyTextWatcher(
                new EasyTextWatcher.TextChangeListener() {
                    @Override
                    public void onInput() {
                        currentPasswordMethodSwitch.setVisibility(View.VISIBLE);
                        // The current password is checked against the locally stored password, not
                        // the server. A match shows save only if the new password is also valid
                        // and confirmed. A mismatch shows the error tip but leaves the save row as
                        // it was.
                        if (!getEditTextString(currentPasswordEditText)
                                .equals(userInfo.getPassword())) {
                            currentPasswordTipsLayout.setVisibility(View.VISIBLE);
                            currentPasswordTips.setText(getResources()
                                    .getString(R.string.current_pwd_error));
                            currentPasswordTips.setTextColor(getContext().getResources()
                                    .getColor(R.color.paintTextColor));
                        } else {
                            currentPasswordTipsLayout.setVisibility(View.INVISIBLE);
                            if (verifyNewPassword()) {
                                setSaveLayoutVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onEmpty() {
                        // Clearing the current password hides its switch, its tip and the save
                        // row.
                        currentPasswordMethodSwitch.setVisibility(View.INVISIBLE);
                        currentPasswordTipsLayout.setVisibility(View.INVISIBLE);
                        setSaveLayoutVisibility(View.INVISIBLE);
                    }
                }
        ));
        newPasswordEditText.addTextChangedListener(new EasyTextWatcher(
                new EasyTextWatcher.SecurityChangeListener() {
                    @Override
                    public void onSecurityChanged(int level) {
                        // Strength feedback starts at four characters; below that, onInput already
                        // shows the too-short tip.
                        if (getEditTextString(newPasswordEditText).length()
                                >= PASSWORD_MIN_LENGTH) {
                            newPasswordTipsImage.setVisibility(View.INVISIBLE);
                            notifyNewPasswordTips(level);
                        }
                    }

                    @Override
                    public void onInput() {
                        newPasswordMethodSwitch.setVisibility(View.VISIBLE);
                        // Length checks run in order: empty, shorter than the minimum, then the
                        // full match checks.
                        if (getEditTextString(newPasswordEditText).length() < 1) {
                            notifyNewPasswordTips(0);
                            newPasswordTipsTxt.setVisibility(View.GONE);
                            // With no characters, level 0 hides the strength blocks and shows the
                            // tips icon, and save is hidden.
                            setSaveLayoutVisibility(View.GONE);
                        } else if (getEditTextString(newPasswordEditText).length()
                                < PASSWORD_MIN_LENGTH) {
                            notifyNewPasswordTips(0);
                            newPasswordTipsTxt.setText(R.string.password_short);
                            newPasswordTipsTxt.setTextSize(
                                    TypedValue.COMPLEX_UNIT_PX,
                                    getResources().getDimensionPixelSize(R.dimen.txt_xsmall_size)
                            );
                            newPasswordTipsTxt.setTextColor(getContext().getResources()
                                    .getColor(R.color.paintTextColor));
                            setSaveLayoutVisibility(View.GONE);
                        } else {
                            {
                                // A confirm entry longer than one character that differs from the
                                // new password shows the mismatch tip, hides save and stops here.
                                // Example: new 'abcd' with confirm 'ab' gives the mismatch tip.
                                // Confirm 'a' skips this and reaches the final check, which still
                                // fails because the two differ.
                                if (getEditTextString(confirmPasswordEditText).length() > 1 &&
                                        !getEditTextString(confirmPasswordEditText)
                                                .equals(getEditTextString(newPasswordEditText))) {
                                    confirmPasswordTipsLayout.setVisibility(View.VISIBLE);
                                    confirmPasswordTips.setText(R.string.pwd_not_match);
                                    confirmPasswordTips.setTextColor(getContext()
                                            .getResources().getColor(R.color.paintTextColor));
                                    setSaveLayoutVisibility(View.GONE);
                                    return;
                                }
                            }
                            // Save appears only when the current password matches the stored one
                            // and the new password is long enough and equals the confirm field.
                            if (verifyCurrentPassword() && verifyNewPassword()) {
                                setSaveLayoutVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onEmpty() {
                        // Clearing the new password hides its switch and tips, restores the tips
                        // icon and hides save.
                        newPasswordMethodSwitch.setVisibility(View.INVISIBLE);
                        newPasswordTipsLayout.setVisibility(View.GONE);
                        newPasswordTipsImage.setVisibility(View.VISIBLE);
                        setSaveLayoutVisibility(View.INVISIBLE);
                        ConstantClass.printForLog(getClass(),"newPasswordEditText onEmpty");
                    }
                }
        ));
        newPasswordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus on the new-password field shows the rule text (level 4) with the strength
                // blocks hidden; losing focus hides the whole tips area.
                if (newPasswordEditText.hasFocus()) {
                    notifyNewPasswordTips(4);
                } else {
                    newPasswordTipsLayout.setVisibility(View.GONE);
                }
            }
        });
        confirmPasswordEditText.addTextChangedListener(new EasyTextWatcher(
                new EasyTextWatcher.TextChangeListener() {
                    @Override
                    public void onInput() {
                        confirmPasswordMethodSwitch.setVisibility(View.VISIBLE);
                        // Any difference from the new password, including a prefix while still
                        // typing, hides save.
                        if (!getEditTextString(confirmPasswordEditText)
                                .equals(getEditTextString(newPasswordEditText))) {
                            confirmPasswordTipsLayout.setVisibility(View.VISIBLE);
                            confirmPasswordTips.setText(getResources()
                                    .getString(R.string.pwd_not_match));
                            confirmPasswordTips.setTextColor(getContext().getResources()
                                    .getColor(R.color.paintTextColor));
                            setSaveLayoutVisibility(View.GONE);
                        } else {
                            confirmPasswordTipsLayout.setVisibility(View.INVISIBLE);
                            if (verifyCurrentPassword() && verifyNewPassword()) {
                                setSaveLayoutVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onEmpty() {
                        // Clearing confirm hides save, since an empty confirm can never equal a
                        // new password of four or more characters.
                        confirmPasswordMethodSwitch.setVisibility(View.GONE);
                        confirmPasswordTipsLayout.setVisibility(View.GONE);
                        setSaveLayoutVisibility(View.INVISIBLE);
                    }
                }
        ));
    }

    /**
     * True only for a non-empty entry equal to the stored password.
     */
    private boolean verifyCurrentPassword() {
        return !getEditTextString(currentPasswordEditText).isEmpty()
                && getEditTextString(currentPasswordEditText).equals(userInfo.getPassword());
    }

    /**
     * True when the new password has at least PASSWORD_MIN_LENGTH characters and equals the
     * confirm field. For example, 'abc'/'abc' fails on length and 'abcd'/'abce' fails on equality.
     */
    private boolean verifyNewPassword() {
        return getEditTextString(newPasswordEditText).length() >= PASSWORD_MIN_LENGTH &&
                getEditTextString(newPasswordEditText)
                        .equals(getEditTextString(confirmPasswordEditText));
    }

    private void setSaveLayoutVisibility(int visibility) {
        saveLayout.setVisibility(visibility);
    }

    /**
     * Restores the nickname tip to the rule text and hides its icon.
     */
    private void normalTips() {
        currentUserTipsImage.setVisibility(View.GONE);
        currentUserTipsText.setText(getResources().getString(R.string.nickname_rule));
    }

    /**
     * Scrolls the password area so the chosen row sits at the top: TOP scrolls to 0, MIDDLE past
     * the current-password row, BOTTOM past both rows. With row heights 120 and 150, BOTTOM
     * scrolls to 270. Heights are read at call time, so before layout they are 0.
     */
    private void adjustView(@Position int position) {
        int distance = 0;
        switch (position) {
            case TOP:
                passwordScroller.smoothScrollTo(0, distance);
                break;
            case MIDDLE:
                distance = currentPasswordRoot.getHeight();
                passwordScroller.smoothScrollTo(0, distance);
                break;
            case BOTTOM:
                distance = currentPasswordRoot.getHeight() + newPasswordRoot.getHeight();
                passwordScroller.smoothScrollTo(0, distance);
                break;
        }
    }

    /**
     * Sets the strength text, colour and size for the level and passes the matching colour to
     * notifySecurityBlocks. Level 0 matches no case, so it leaves the text untouched and the
     * colour transparent.
     */
    private void notifyNewPasswordTips(int level) {
        int color = R.color.transparent_00;
        ConstantClass.printForLog(getClass(), "notifyNewPasswordTips level=" + level);

        switch (level) {
            case 1:
                newPasswordTipsTxt.setText(getResources().getString(R.string.pwd_weak));
                newPasswordTipsTxt.setTextColor(getResources().getColor(R.color.paintTextColor));
                newPasswordTipsTxt.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimensionPixelSize(R.dimen.txt_xsmall_size)
                );
                color = R.color.paintTextColor;
                break;
            case 2:
                newPasswordTipsTxt.setText(getResources().getString(R.string.pwd_good));
                newPasswordTipsTxt.setTextColor(getResources().getColor(R.color.titleCircleOrange));
                newPasswordTipsTxt.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimensionPixelSize(R.dimen.txt_xsmall_size)
                );
                color = R.color.titleCircleOrange;
                break;
            case 3:
                newPasswordTipsTxt.setText(getResources().getString(R.string.pwd_strong));
                newPasswordTipsTxt.setTextColor(getResources().getColor(R.color.titleCircleBlue));
                newPasswordTipsTxt.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimensionPixelSize(R.dimen.txt_xsmall_size)
                );
                color = R.color.titleCircleBlue;
                break;
            case 4:
                newPasswordTipsTxt.setTextColor(getResources().getColor(R.color.alertColor));
                newPasswordTipsTxt.setText(getResources().getString(R.string.password_rule));
                // Uses the smaller text size for the rule text when the scaled density is exactly
                // 4.
                if (ViewUtils.getScaledDensity(getContext()) == 4) {
                    newPasswordTipsTxt.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimensionPixelSize(R.dimen.txt_xxsmall_size)
                    );
                } else {
                    newPasswordTipsTxt.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimensionPixelSize(R.dimen.txt_xsmall_size)
                    );
                }
                break;
        }
        notifySecurityBlocks(level, color);
    }

    /**
     * Levels 0 and 4 hide all blocks; 4 also hides the tips icon, while 0 shows it. Levels 1 to 3
     * fill the blocks below the level with the status colour and draw the rest hollow, so level 2
     * gives two coloured blocks and one hollow. The tips layout is made visible in both branches.
     */
    private void notifySecurityBlocks(int level, int statusColor) {
        if (level == 0 || level == 4) {
            for (ImageView securityBlock : securityBlocks) {
                securityBlock.setVisibility(View.GONE);
            }
            if (level == 4) {
                newPasswordTipsImage.setVisibility(View.GONE);
            } else if (level == 0) {
                newPasswordTipsImage.setVisibility(View.VISIBLE);
            }
            newPasswordTipsLayout.setVisibility(View.VISIBLE);
        } else {
            newPasswordTipsLayout.setVisibility(View.VISIBLE);
            for (int i = 0, length = securityBlocks.length; i < length; i++) {
                if (i < level) {
                    securityBlocks[i].setImageResource(statusColor);
                } else {
                    securityBlocks[i].setImageResource(R.drawable.hollow_background);
                }
                securityBlocks[i].setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClickedTitleBarLeftButton() {
        // Back is sent as a broadcast for the host to handle.
        previousPage();
    }

    @Override
    public void onClickedTitleBarRightButton() {
        // A right-button click broadcasts a request for the info page.
        BroadcastUtils.onBroadcast()
                .setAction("com.galrifen.mainframe.callback.info.page")
                .broadcast(getContext());
    }

    @Override
    public void onClickedOthersImp(int viewId) {
        switch (viewId) {
            case R.id.system_confirm_password_method_switch:
                EasyUtils.setTransformationMethod(confirmPasswordEditText, confirmPasswordMethodSwitch);
                break;
            case R.id.system_confirm_password_root:
                // Tapping a field row enables its input when that input has no focus yet;
                // method-switch clicks toggle show/hide for their own field.
                if (!confirmPasswordEditText.hasFocus()) {
                    confirmPasswordEditText.setEnabled(true);
                }
                break;
            case R.id.system_current_password_method_switch:
                EasyUtils.setTransformationMethod(currentPasswordEditText, currentPasswordMethodSwitch);
                break;
            case R.id.system_current_password_root:
                if (!currentPasswordEditText.hasFocus()) {
                    currentPasswordEditText.setEnabled(true);
                }
                break;
            case R.id.system_id_layout:
                notifySettingLayout(View.VISIBLE, View.GONE);
                break;
            case R.id.system_new_password_method_switch:
                EasyUtils.setTransformationMethod(newPasswordEditText, newPasswordMethodSwitch);
                break;
            case R.id.system_new_password_root:
                if (!newPasswordEditText.hasFocus()) {
                    newPasswordEditText.setEnabled(true);
                }
                break;
            case R.id.system_nick_save:
                // On the nickname tab, the new name is stored with the existing password, remember
                // flag and serial number, and the page closes without a server call. On the
                // password tab, the change goes to the server first.
                if (currentTab == NICK_NAME) {
                    SPJsonUtil.putAndApply(
                            6,
                            getEditTextString(currentUserEditText),
                            userInfo.getPassword(),
                            userInfo.getRemember(),
                            userInfo.getSerialNum()
                    );
                    previousPage();
                } else {
                    sendChangePasswordCommand();
                }
                break;
            case R.id.system_pwd_layout:
                notifySettingLayout(View.GONE, View.VISIBLE);
                break;
        }
    }

    private void previousPage() {
        BroadcastUtils.onBroadcast()
                .setAction("com.galrifen.mainframe.callback.action.back")
                .broadcast(getContext());
    }

    /**
     * Builds the change request from the current password and the confirm field. The confirm field
     * equals the new password whenever save is visible, because verifyNewPassword requires it.
     */
    private void sendChangePasswordCommand() {
        ChangePasswordCommand command = new ChangePasswordCommand();
        command.setOldPassword(getEditTextString(currentPasswordEditText));
        command.setNewPassword(getEditTextString(confirmPasswordEditText));
        // Sends waiting-page config 0 before the request; success and failure each send config 4
        // once they return.
        EasyUtils.sendWaitingPageConfig(0, getContext());
        OkHttpManager.getInstance().configure(command, new OkHttpListener() {

            @Override
            public void onSuccess(String returnData) {
                // The local record gets the new password only after the server accepts it, keeping
                // the name, remember flag and serial number; then the page closes.
                SPJsonUtil.putAndApply(
                        7,
                        userInfo.getMemberName(), getEditTextString(confirmPasswordEditText),
                        userInfo.getRemember(),
                        userInfo.getSerialNum()
                );
                EasyUtils.sendWaitingPageConfig(4, getContext());
                previousPage();
            }

            @Override
            public void onFailure(OkHttpException e) {
                // On failure nothing is stored, and the page stays open with its entries intact.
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
     * Save shows only for a name that differs from the stored one and has more than three
     * characters. 'abc' hides it; 'abcd' shows it unless that is the current name.
     */
    private void verifyNickName() {
        if (!userInfo.getMemberName().equals(getEditTextString(currentUserEditText))
                && getEditTextString(currentUserEditText).length() > 3) {
            setSaveLayoutVisibility(View.VISIBLE);
        } else {
            setSaveLayoutVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reads the live editable text; every comparison on this page uses it.
     */
    private String getEditTextString(EditText editText) {
        return editText.getEditableText().toString();
    }

    /**
     * pos1 and pos2 are the visibilities of the nickname and password panels; the click handlers
     * pass VISIBLE for one and GONE for the other.
     */
    private void notifySettingLayout(int pos1, int pos2) {
        change_id.setVisibility(pos1);
        if (pos1 == View.VISIBLE) {
            currentTab = NICK_NAME;
            // Switching to the nickname tab resets the field to the stored name, discarding
            // unsaved edits.
            currentUserEditText.setText(userInfo.getMemberName());
            EasyUtils.showKeyBoard(getContext(), currentUserEditText);
            system_id_icon.setImageResource(R.drawable.btn_nickname_sel);
            system_pwd_icon.setImageResource(R.drawable.btn_password_nor);
            system_id_under.setImageResource(R.drawable.red_rect);
        } else {
            system_id_under.setImageDrawable(null);
        }
        change_pwd.setVisibility(pos2);
        if (pos2 == View.VISIBLE) {
            currentTab = PASSWORD;
            // Password fields keep their text across tab switches, so save visibility is
            // recomputed from both checks on entry.
            setSaveLayoutVisibility(verifyCurrentPassword() && verifyNewPassword()
                    ? View.VISIBLE : View.INVISIBLE);
            EasyUtils.showKeyBoard(getContext(), currentPasswordEditText);
            system_id_icon.setImageResource(R.drawable.btn_nickname_nor);
            system_pwd_icon.setImageResource(R.drawable.btn_password_sel);
            system_pwd_under.setImageResource(R.drawable.red_rect);
        } else {
            system_pwd_under.setImageDrawable(null);
        }
    }

    @Override
    public void onGlobalLayout() {
        int[] location = {0, 0};
        if (getVisibility() == View.VISIBLE) {
            View item = findViewById(R.id.system_id_icon);
            if (item != null) {
                item.getLocationInWindow(location);
            }
            LabelY = location[1];
        }
    }

    /**
     * Source-only marker for the TOP, MIDDLE and BOTTOM values taken by adjustView; it adds no
     * check of its own.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface Position {
    }
}
