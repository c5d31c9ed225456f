/*
 * Loads the advance settings with GetAdvanceCommand, copies the DDNS part into the AdvanceData
 * held by DeviceInformation, and fills the page from it on the UI thread. ddnsEnable and
 * serviceType are the page's working state. The switch, the service rows and every text edit
 * change that state or the fields, then call updateViews or updateSaveButton, which redraw the
 * switch, the radios and the token or account block and decide whether save is shown. Save sends
 * the current state and writes it back to the shared AdvanceData only on success. Until a fetch
 * succeeds deviceAdvance is null, so clicks are ignored and save stays hidden.
 */
package com.galrifen.menu.advanced.page;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.data.DeviceInformation;
import com.galrifen.data.JsonHelper;
import com.galrifen.http.OkHttpManager;
import com.galrifen.http.annotations.Definitions;
import com.galrifen.http.internal.OkHttpException;
import com.galrifen.http.internal.OkHttpListener;
import com.galrifen.http.internal.OverTheAir;
import com.galrifen.http.module.advance.GetAdvanceCommand;
import com.galrifen.http.module.advance.SetDDNSCommand;
import com.galrifen.json.advance.AdvanceData;
import com.galrifen.json.advance.DDNSData;
import com.galrifen.menu.BasePage;
import com.galrifen.utils.EasyUtils;

import lib.utils.BroadcastUtils;

/**
 * DDNS through a third-party service (DynDNS, No-IP or DuckDNS) instead of the vendor's own: the
 * switch, the service, and the account's user name, password, domain name and token, sent with
 * SetDDNSCommand. DuckDNS signs in with a token, the others with a user name and password; save
 * shows once the service's fields are filled. other_txt goes back to the vendor's DDNS.
 */
public class OtherDDNSPage extends BasePage implements OverTheAir {

    /**
     * These three arrays are parallel: index i gives a service, its row and its radio, so a new
     * service needs an entry at the same position in each.
     */
    private static final int[] SERVICES = {Definitions.ServiceType.DYNDNS, Definitions.ServiceType.NOIP, Definitions.ServiceType.DUCKDNS};
    private static final int[] SERVICE_ROWS = {R.id.other_ddns_dyndns, R.id.other_ddns_noip, R.id.other_ddns_duckdns};
    private static final int[] SERVICE_RADIOS = {R.id.other_ddns_dyndns_radio, R.id.other_ddns_noip_radio, R.id.other_ddns_duckdns_radio};

    /**
     * Shared with other pages through DeviceInformation. It stays null until a fetch succeeds, and
     * that null gates both the clicks and the save button.
     */
    private AdvanceData deviceAdvance;
    /**
     * Working copy of the switch, changed by taps and sent on save; the shared data changes only
     * after a save succeeds.
     */
    private boolean ddnsEnable;
    /**
     * Starts on DynDNS so the radios have a selection even before data arrives.
     */
    private int serviceType = Definitions.ServiceType.DYNDNS;
    private EditText userEdit, passwordEdit, domainEdit, tokenEdit;
    private View settings;
    private View saveButton;

    public OtherDDNSPage(Context context) {
        super(context);
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.advance_other_ddns;
    }

    @Override
    public void findView() {
        settings = findViewById(R.id.other_ddns_settings);
        userEdit = findViewById(R.id.other_ddns_user);
        passwordEdit = findViewById(R.id.other_ddns_password);
        domainEdit = findViewById(R.id.other_ddns_domain);
        tokenEdit = findViewById(R.id.other_ddns_token);
        saveButton = findViewById(R.id.other_ddns_save);
        // The page itself listens for these clicks, and onClickedOthersImp handles their ids.
        saveButton.setOnClickListener(this);
        findViewById(R.id.other_ddns_switch).setOnClickListener(this);
        findViewById(R.id.other_txt).setOnClickListener(this);
        for (int row : SERVICE_ROWS)
            findViewById(row).setOnClickListener(this);
        // One watcher serves all four fields, so any edit re-checks whether save can show. The
        // setText calls in updateData fire it as well.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSaveButton();
            }
        };
        for (EditText edit : new EditText[]{userEdit, passwordEdit, domainEdit, tokenEdit})
            edit.addTextChangedListener(watcher);
    }

    @Override
    protected void setTopBarStyleImp(LinearLayout titleBar, ImageButton leftButton, ImageButton rightButton, TextView titleText) {
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorgrayf4));
        EasyUtils.buttonSetting(leftButton, R.drawable.btn_back, View.VISIBLE, true);
        EasyUtils.buttonSetting(rightButton, R.drawable.btn_header_help_b, View.GONE, true);
        titleText.setText(R.string.advance_ddns);
    }

    @Override
    protected void onBackgroundChangeImp(View rootView) {
        rootView.setBackground(null);
    }

    @Override
    protected void onClickedTitleBarLeftButton() {
        BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.back").broadcast(getContext());
    }

    @Override
    protected void onClickedTitleBarRightButton() {
    }

    @Override
    public void getConfiguration() {
        // Hidden again in both callbacks, so a failed fetch does not leave the waiting page up.
        EasyUtils.sendWaitingPageConfig(View.VISIBLE, getContext());
        OkHttpManager.getInstance().configure(new GetAdvanceCommand(), new OkHttpListener() {
            @Override
            public void onSuccess(String returnData) {
                EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
                AdvanceData advanceData = JsonHelper.parseJson(returnData, AdvanceData.class);
                if (advanceData == null)
                    return;
                // The fields are copied one by one into the shared object rather than replacing
                // it. The remote port is kept only so that save can send it back unchanged.
                deviceAdvance = DeviceInformation.getInstance().getAdvanceData();
                deviceAdvance.setDdnsEnable(advanceData.isDdnsEnable());
                deviceAdvance.setServiceType(advanceData.getServiceType());
                deviceAdvance.setUsername(advanceData.getUsername());
                deviceAdvance.setPassword(advanceData.getPassword());
                deviceAdvance.setDomainName(advanceData.getDomainName());
                deviceAdvance.setDdnsToken(advanceData.getDdnsToken());
                deviceAdvance.setRemotePort(advanceData.getRemotePort());
                // Views must be changed on the UI thread, so the fill is posted.
                post(() -> updateData());
            }

            @Override
            public void onFailure(OkHttpException e) {
                EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
            }

            @Override
            public void onMasterDisconnected() {
            }

            @Override
            public void onSlaveDisconnected() {
            }
        });
    }

    private void updateData() {
        // The vendor's own service (0) is not offered here, so the page starts on the first other.
        serviceType = deviceAdvance.getServiceType() == Definitions.ServiceType.HUMAX ? SERVICES[0] : deviceAdvance.getServiceType();
        // The switch is on only when the router's service is not the vendor's own. An enabled
        // vendor setting therefore opens with the switch off and DynDNS selected, and saving it
        // unchanged sends disabled.
        ddnsEnable = deviceAdvance.isDdnsEnable() && deviceAdvance.getServiceType() != Definitions.ServiceType.HUMAX;
        userEdit.setText(deviceAdvance.getUsername());
        passwordEdit.setText(deviceAdvance.getPassword());
        domainEdit.setText(deviceAdvance.getDomainName());
        tokenEdit.setText(deviceAdvance.getDdnsToken());
        // The texts are set before updateViews so the save check sees the loaded values.
        updateViews();
    }

    private void updateViews() {
        EasyUtils.setSwitch((ImageView) findViewById(R.id.other_ddns_switch), ddnsEnable);
        settings.setVisibility(ddnsEnable ? VISIBLE : GONE);
        // Exactly one radio ends up selected, the one whose service equals serviceType.
        for (int i = 0; i < SERVICES.length; i++)
            EasyUtils.setSelected_Radio((ImageView) findViewById(SERVICE_RADIOS[i]), SERVICES[i] == serviceType);
        // DuckDNS shows only the token field, and the other services show only the user name and
        // password.
        boolean token = serviceType == Definitions.ServiceType.DUCKDNS;
        findViewById(R.id.other_ddns_token_layout).setVisibility(token ? VISIBLE : GONE);
        findViewById(R.id.other_ddns_account_layout).setVisibility(token ? GONE : VISIBLE);
        updateSaveButton();
    }

    private void updateSaveButton() {
        // With the switch off, save is always allowed. With it on, the domain must be non-blank,
        // and then either the token (DuckDNS) or both the user name and the password must be
        // filled. For example, DuckDNS with domain "home" and a blank token is not ready. The
        // password alone is not trimmed, so spaces count.
        boolean ready = !ddnsEnable || (!domainEdit.getText().toString().trim().isEmpty()
                && (serviceType == Definitions.ServiceType.DUCKDNS
                ? !tokenEdit.getText().toString().trim().isEmpty()
                : !userEdit.getText().toString().trim().isEmpty() && !passwordEdit.getText().toString().isEmpty()));
        // Also hidden while deviceAdvance is null, because saving needs its remote port.
        saveButton.setVisibility(deviceAdvance != null && ready ? VISIBLE : GONE);
    }

    @Override
    protected void onClickedOthersImp(int viewId) {
        // Taps before the first successful fetch do nothing.
        if (deviceAdvance == null)
            return;
        // A service row only moves the selection and redraws; nothing is sent until save.
        for (int i = 0; i < SERVICE_ROWS.length; i++) {
            if (viewId == SERVICE_ROWS[i]) {
                serviceType = SERVICES[i];
                updateViews();
                return;
            }
        }
        if (viewId == R.id.other_ddns_switch) {
            ddnsEnable = !ddnsEnable;
            updateViews();
        } else if (viewId == R.id.other_txt) {
            // Opens a dialog by broadcast with upnp.status 0 and leaves this page as it is.
            BroadcastUtils.onBroadcast().setAction("open.dialog").putExtra("upnp.status", 0).broadcast(getContext());
        } else if (viewId == R.id.other_ddns_save) {
            hidekeyboard();
            boolean token = serviceType == Definitions.ServiceType.DUCKDNS;
            // The sign-in that the chosen service does not use is sent as empty strings. Moving
            // from a user-name service to DuckDNS therefore sends a blank user name and password,
            // and after success the shared data holds them blank too.
            String user = token ? "" : userEdit.getText().toString().trim();
            // Unlike the other fields, the password is sent untrimmed.
            String password = token ? "" : passwordEdit.getText().toString();
            String domain = domainEdit.getText().toString().trim();
            String ddnsToken = token ? tokenEdit.getText().toString().trim() : "";
            // The remote port is not edited on this page; the fetched value is passed back.
            SetDDNSCommand command = new SetDDNSCommand(ddnsEnable, serviceType, user, password, domain, ddnsToken, deviceAdvance.getRemotePort());
            EasyUtils.sendWaitingPageConfig(View.VISIBLE, getContext());
            OkHttpManager.getInstance().superLongConfigure(command, new OkHttpListener() {
                @Override
                public void onSuccess(String returnData) {
                    EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
                    // reply is null when the text does not parse. The shared data is still updated
                    // and the page still goes back.
                    DDNSData reply = JsonHelper.parseJson(returnData, DDNSData.class);
                    // The values are written back only here, so after a failure the shared data
                    // keeps the last values fetched.
                    deviceAdvance.setDdnsEnable(ddnsEnable);
                    deviceAdvance.setServiceType(serviceType);
                    deviceAdvance.setUsername(user);
                    deviceAdvance.setPassword(password);
                    deviceAdvance.setDomainName(domain);
                    deviceAdvance.setDdnsToken(ddnsToken);
                    // As on the vendor's DDNS page: with UPnP off the router warns instead of
                    // going back.
                    if (reply != null && !reply.isUpnp() && ddnsEnable)
                        BroadcastUtils.onBroadcast().setAction("open.dialog").putExtra("upnp.status", 1).broadcast(getContext());
                    else
                        BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.back").broadcast(getContext());
                }

                @Override
                public void onFailure(OkHttpException e) {
                    // On failure only the waiting page is hidden; the page stays open with its
                    // edits.
                    EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
                }

                @Override
                public void onMasterDisconnected() {
                }

                @Override
                public void onSlaveDisconnected() {
                }
            });
        }
    }
}
