/*
 * The save button starts the whole flow. The typed MAC is checked and reformatted by normalizeMac,
 * then compared with heldMacs, which reads the opening flow's list from DeviceInformation. An
 * accepted MAC leads to two broadcasts in a fixed order: first a back broadcast that hands the MAC
 * to the previous page, then a next broadcast carrying the mode's page key and a selected-data
 * object built from the MAC and name.
 */
package com.galrifen.menu.internet.page;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.data.DeviceInformation;
import com.galrifen.json.internet.ReservedListData;
import com.galrifen.json.parental.ParentalListData;
import com.galrifen.json.qos.NonQosListData;
import com.galrifen.json.qos.QosListData;
import com.galrifen.menu.BasePage;
import com.galrifen.menu.internet.dataset.InternetSelectedData;
import com.galrifen.menu.qos.dataset.QosSelectedData;
import com.galrifen.menu.urlblock.dataset.ParentalSelectedData;
import com.galrifen.utils.EasyUtils;

import java.util.ArrayList;
import java.util.List;

import lib.utils.BroadcastUtils;

/**
 * Adds a device that is not in the router's list by its MAC and a name. The mode is the flow that
 * opened it: 0 IP reservation, 1 QoS, 2 parental rule. A MAC that the flow already holds is
 * refused; any other goes back to the select-device page (page.key 200 with the MAC) and on to the
 * flow's next step, as if it had been picked there.
 */
public class EnterMacPage extends BasePage {

    /**
     * Any mode other than 0 or 1 is handled as PARENTAL, both in the save switch and in heldMacs.
     */
    public static final int RESERVATION = 0;
    public static final int QOS = 1;
    public static final int PARENTAL = 2;

    private final int mode;
    private EditText macEdit;
    private EditText nameEdit;

    public EnterMacPage(Context context, int mode) {
        super(context);
        this.mode = mode;
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.enter_mac_page;
    }

    @Override
    public void findView() {
        macEdit = findViewById(R.id.enter_mac_edit);
        nameEdit = findViewById(R.id.enter_mac_name_edit);
        findViewById(R.id.enter_mac_save).setOnClickListener(this);
    }

    @Override
    protected void setTopBarStyleImp(LinearLayout layout, ImageButton backBtn, ImageButton functionBtn, TextView titleTextView) {
        layout.setVisibility(VISIBLE);
        layout.setBackgroundColor(getResources().getColor(R.color.colorgrayf4));
        EasyUtils.buttonSetting(backBtn, R.drawable.btn_back, View.VISIBLE, true);
        EasyUtils.buttonSetting(functionBtn, R.drawable.btn_header_help_b, View.GONE, true);
        titleTextView.setText(getResources().getString(R.string.enter_mac));
    }

    @Override
    protected void onBackgroundChangeImp(View rootView) {
        rootView.setBackground(null);
    }

    @Override
    protected void onClickedTitleBarLeftButton() {
        // The plain back action carries no extras, so no device is handed back.
        BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.back").broadcast(getContext());
    }

    @Override
    protected void onClickedTitleBarRightButton() {
    }

    @Override
    protected void onClickedOthersImp(int viewId) {
        // Only the save button is handled here.
        if (viewId != R.id.enter_mac_save)
            return;
        // For example, " aa-bb-cc-dd-ee-ff " is trimmed, matched, stripped and upper-cased to
        // "AA:BB:CC:DD:EE:FF". Input that does not match gives null and a toast, and the page
        // stays open.
        String mac = normalizeMac(macEdit.getText().toString());
        if (mac == null) {
            Toast.makeText(getContext(), R.string.invalid_format, Toast.LENGTH_LONG).show();
            return;
        }
        // The held list is colon-free and upper case, so the MAC is stripped the same way before
        // the lookup, e.g. "AABBCCDDEEFF". A duplicate only broadcasts "open.dialog", and no
        // navigation happens.
        if (heldMacs().contains(EasyUtils.removeColonSign(mac))) {
            BroadcastUtils.onBroadcast().setAction("open.dialog").broadcast(getContext());
            return;
        }
        hidekeyboard();
        String name = nameEdit.getText().toString().trim();
        // A blank or all-space name is sent as "Unknown".
        if (name.isEmpty())
            name = "Unknown";
        // The back broadcast goes first, so the select-device page gets page.key 200 and the MAC
        // before the next broadcast moves the flow on.
        BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.back")
                .putExtra("page.key", 200).putExtra("select.device", mac).broadcast(getContext());
        BroadcastUtils.Broadcaster next = BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.next");
        switch (mode) {
            case RESERVATION:
                next.putExtra("page.key", 20).putExtra("select.device", new InternetSelectedData(6, name, mac, 2, "0.0.0.0"));
                break;
            case QOS:
                next.putExtra("page.key", 302).putExtra("select.device", new QosSelectedData(6, name, mac, 2));
                break;
            default:
                next.putExtra("page.key", 405).putExtra("select.device", new ParentalSelectedData(6, name, mac, 2, true));
                break;
        }
        next.broadcast(getContext());
    }

    /**
     * Twelve hexadecimal digits, with or without ':' or '-' between the pairs, as
     * "AA:BB:CC:DD:EE:FF"; null for anything else.
     */
    static String normalizeMac(String text) {
        // Trimming first lets surrounding spaces through. Separators are optional per pair and may
        // be mixed, so "AABB:CC-DDEEFF" also matches.
        String mac = text.trim();
        // Eleven or thirteen pairs, non-hex digits, or two separators in a row all fail the
        // pattern.
        if (!mac.matches("([0-9A-Fa-f]{2}[:-]?){5}[0-9A-Fa-f]{2}"))
            return null;
        // Separators are removed and letters upper-cased before the colons are put back.
        return EasyUtils.getMacWithColon(mac.replaceAll("[:-]", "").toUpperCase());
    }

    /**
     * The MACs, without colons and in upper case (as removeColonSign gives them), that the opening flow's list already has.
     */
    private List<String> heldMacs() {
        // If the flow's data or its device list is null, the list stays empty and no MAC counts as
        // held.
        List<String> macs = new ArrayList<>();
        DeviceInformation info = DeviceInformation.getInstance();
        if (mode == RESERVATION) {
            // The reservation list comes from a static getter; the QoS and parental lists come
            // from the singleton instance.
            ReservedListData reserved = DeviceInformation.getReservedListData();
            if (reserved != null && reserved.getDeviceList() != null)
                for (ReservedListData.DeviceListBean bean : reserved.getDeviceList())
                    macs.add(EasyUtils.removeColonSign(bean.getMac()));
        } else if (mode == QOS) {
            QosListData qos = info.getQosData();
            if (qos != null && qos.getDeviceList() != null)
                for (NonQosListData.DeviceListBean bean : qos.getDeviceList())
                    macs.add(EasyUtils.removeColonSign(bean.getMac()));
        } else {
            ParentalListData parental = info.getParentalData().getParentalListData();
            if (parental != null && parental.getDeviceList() != null)
                for (ParentalListData.DeviceListBean bean : parental.getDeviceList())
                    macs.add(EasyUtils.removeColonSign(bean.getMAC()));
        }
        return macs;
    }
}
