/*
 * Lets the user rename one device. The edit field starts with the device's current name. A text
 * watcher shows the save button only when the text is non-empty and differs from that name. A tap
 * on save sends a SetDeviceTypeCommand through OkHttpManager. On success the new name is written
 * into the PersonalDeviceData and into the matching entry of the shared DeviceInformation cache,
 * chosen by the constructor's type, and a back broadcast carries the updated device; leaving the
 * field empty brings back the hint.
 */
package com.galrifen.menu.home.page;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.data.DeviceInformation;
import com.galrifen.http.OkHttpManager;
import com.galrifen.http.internal.OkHttpException;
import com.galrifen.http.internal.OkHttpListener;
import com.galrifen.http.module.home.SetDeviceTypeCommand;
import com.galrifen.json.home.ConnectedListData;
import com.galrifen.json.parental.ParentalListData;
import com.galrifen.menu.BasePage;
import com.galrifen.menu.home.dataset.PersonalDeviceData;
import com.galrifen.utils.EasyInputFiler;
import com.galrifen.utils.EasyUtils;
import com.galrifen.utils.HumaxOnEditorActionListener;
import com.galrifen.widget.edittext.HumaxEditText;

import java.util.List;

import lib.utils.BroadcastUtils;

public class DeviceNamePage extends BasePage  {

    /**
     * Device being renamed; its name is the baseline the save button is compared against, and
     * after a successful save it holds the new name.
     */
    private PersonalDeviceData personalDeviceData;
    /**
     * Selects which shared list is patched after a save: 0 means the connected list in the home
     * data, any other value the parental list.
     */
    private int type;


    private HumaxEditText deviceNameTextView;
    public DeviceNamePage(Context context, PersonalDeviceData personalDeviceData, int type) {
        super(context);
        this.personalDeviceData = personalDeviceData;
        this.type = type;
        init();
    }

    @Override
    protected int getLayoutId(){
        return R.layout.home_name;
    }

    @Override
    protected void setTopBarStyleImp(LinearLayout layout, ImageButton backBtn, ImageButton functionBtn, TextView titleTextView) {
        layout.setVisibility(VISIBLE);
        layout.setBackgroundColor(getResources().getColor(R.color.colorgrayf4));
        EasyUtils.buttonSetting(backBtn,R.drawable.btn_back, View.VISIBLE,true);
        EasyUtils.buttonSetting(functionBtn, R.drawable.btn_header_help_b, View.GONE ,true);
        titleTextView.setText(getResources().getString(R.string.device_name));
    }

    @Override
    protected void onBackgroundChangeImp(View changeColorView) {
        changeColorView.setBackground(null);
    }

    @Override
    public void onRemoveTopBarChanger() {

    }
    @Override
    public void findView() {
        deviceNameTextView = findViewById(R.id.home_name);
        // The name is set before the text watcher is attached in setFilter, so this initial text
        // does not run checkingName.
        deviceNameTextView.setText(personalDeviceData.getName());

        findViewById(R.id.home_name_parent).setOnClickListener(this);
        // When the back key reaches the field before the IME and the field is empty, the hint is
        // put back; the editor action listener below does the same for the keyboard action.
        deviceNameTextView.setOnKeyPreImeListener(new HumaxEditText.onKeyPreImeListener() {
            @Override
            public void onKeyCodeBack() {
                if (deviceNameTextView.getText().toString().length()<1) {
                    deviceNameTextView.setHint(R.string.current_name);
                }
            }
        });
        deviceNameTextView.setOnEditorActionListener(new HumaxOnEditorActionListener(new HumaxOnEditorActionListener.OnEditorActionInvokeLisener() {
            @Override
            public void onInvoke(int actionID, KeyEvent event) {
                if (deviceNameTextView.getText().toString().length()<1) {
                    deviceNameTextView.setHint(R.string.current_name);
                }
            }
        }));

        deviceNameTextView.setOnClickListener(this);

        findViewById(R.id.dname_save).setOnClickListener(this);

        // Limits the name to 32 characters; the nick-password flag is set on the built filter
        // before it is installed on the field.
        InputFilter[] nickFilters = {
                new EasyInputFiler.Builder()
                        .setMaxLength(32)
                        .setFilterType(16)
                        .build()
        };
        ((EasyInputFiler) nickFilters[0]).setIsNickPassword(true);
        deviceNameTextView.setFilters(nickFilters);

        setFilter();

        EasyUtils.showKeyBoard(getContext(),deviceNameTextView);

    }


    private void setFilter() {
        deviceNameTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String ss = deviceNameTextView.getText().toString();
                checkingName(ss);
            }
        });
    }

    /**
     * Decides save-button visibility: hidden when the text is empty or equals the stored name,
     * otherwise visible unless it contains '%'. A '%' is stripped, the field is rewritten and the
     * stripped text is checked again, so 'ab%c' becomes 'abc' and the button hides if 'abc' is
     * already the device's name. The setText call also fires afterTextChanged on the watcher.
     */
    private void checkingName(String ss) {
        if (ss.equals(personalDeviceData.getName()) || ss.length() == 0) {
            findViewById(R.id.dname_save).setVisibility(View.GONE);
        } else {
            if(ss.contains("%")) {
                ss = ss.replace("%","");
                deviceNameTextView.setText(ss);
                checkingName(ss);
            } else {
                findViewById(R.id.dname_save).setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onClickedTitleBarLeftButton() {
        BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.back").broadcast(getContext());
    }

    @Override
    public void onClickedTitleBarRightButton() {
        BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.info.page").broadcast(getContext());
    }

    @Override
    public void onClickedOthersImp(int id) {
        switch (id) {
            case R.id.dname_save:
                // The request carries the edited text, the colon-free MAC and the device's
                // existing type, so only the name changes.
                SetDeviceTypeCommand setDeviceTypeCommand = new SetDeviceTypeCommand();
                setDeviceTypeCommand.setName(deviceNameTextView.getText().toString());
                setDeviceTypeCommand.setMac(personalDeviceData.getMACnoColon());
                setDeviceTypeCommand.setType(personalDeviceData.getDeviceType());

                // Sent with 0 before the request; onSuccess and onFailure both send 4 afterwards.
                EasyUtils.sendWaitingPageConfig(0,getContext());
                OkHttpManager.getInstance().configure(setDeviceTypeCommand, new OkHttpListener() {
                    @Override
                    public void onSuccess(String returnData) {
                        // Local data is updated only after the request succeeds; on failure the
                        // old name stays in the device object and in the shared lists.
                        personalDeviceData.setName(deviceNameTextView.getText().toString());
                        if (type == 0) {
                            ConnectedListData connectedListData = DeviceInformation.getInstance().getHomeData().getConnectedListData();
                            List<ConnectedListData.DeviceListBean> deviceList = connectedListData.getDeviceList();
                            // MACs are compared ignoring case and only the first matching entry is
                            // renamed; if none matches, the cached list is left as is.
                            for (ConnectedListData.DeviceListBean deviceListBean : deviceList) {
                                if (personalDeviceData.getMAC().equalsIgnoreCase(deviceListBean.getMac())) {
                                    deviceListBean.setName(deviceNameTextView.getText().toString());
                                    break;
                                }
                            }
                        } else {
                            ParentalListData parentalListData = DeviceInformation.getInstance().getParentalData().getParentalListData();
                            List<ParentalListData.DeviceListBean> deviceList = parentalListData.getDeviceList();
                            for (ParentalListData.DeviceListBean deviceListBean : deviceList) {
                                if (personalDeviceData.getMAC().equalsIgnoreCase(deviceListBean.getMAC())) {
                                    deviceListBean.setName(deviceNameTextView.getText().toString());
                                    break;
                                }
                            }
                        }
                        EasyUtils.sendWaitingPageConfig(4,getContext());
                        // The back broadcast carries the updated device under the
                        // 'personal.device' key.
                        BroadcastUtils.onBroadcast()
                                .putExtra("personal.device",personalDeviceData)
                                .setAction("com.galrifen.mainframe.callback.action.back")
                                .broadcast(getContext());
                    }

                    @Override
                    public void onFailure(OkHttpException error) {
                        EasyUtils.sendWaitingPageConfig(4,getContext());
                    }

                    @Override
                    public void onMasterDisconnected() {

                    }

                    @Override
                    public void onSlaveDisconnected() {

                    }
                });
                break;
            // Tapping the field clears the hint; tapping its parent area restores the hint only
            // when the field is empty.
            case R.id.home_name:
                deviceNameTextView.setHint("");
                break;
            case R.id.home_name_parent:
                if (deviceNameTextView.getText().toString().length()<1) {
                    deviceNameTextView.setHint(R.string.current_name);
                }
                break;
        }
    }

    /**
     * Stores the window Y position of the name_title label in the inherited LabelY while the page
     * is visible; if the label is missing, LabelY becomes 0.
     */
    @Override
    public void onGlobalLayout() {
        if (getVisibility() == VISIBLE) {
            int[] location = {0, 0};
            View label = findViewById(R.id.name_title);
            if (label != null)
                label.getLocationInWindow(location);
            LabelY = location[1];
        }
    }
}
