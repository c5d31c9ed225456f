/*
 * Shows a full-screen QR code that lets a phone join the guest Wi-Fi network. The top bar is
 * hidden. findView builds a Wi-Fi join string from the guest SSID and password in
 * DeviceInformation, encodes it with ZXing at the image view's own measured size, and draws the
 * result pixel by pixel into a bitmap. Either close control sends a delete-page broadcast to
 * dismiss the page.
 */
package com.galrifen.menu.wifi.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normerel.mobile.meshsystem.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.galrifen.QuantumApplication;
import com.galrifen.data.DeviceInformation;
import com.galrifen.data.MemberBaseInfo;
import com.galrifen.menu.BasePage;
import com.galrifen.utils.SPJsonUtil;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;

import lib.utils.BroadcastUtils;

public class QRCodePage extends BasePage implements View.OnClickListener {
    private ImageView qr_icon;
    private View qr_close;

    private String user, pass;


    public QRCodePage(Context context, String user, String pass) {
        super(context);
        this.user = user;
        this.pass = pass;
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.qrcode_page;
    }

    @Override
    protected void setTopBarStyleImp(LinearLayout mTopBar, ImageButton mbtn_left, ImageButton mbtn_right, TextView mtv_title) {
        // The top bar is hidden, so the page relies on its own close controls instead of title-bar
        // buttons.
        mTopBar.setVisibility(View.GONE);
    }

    @Override
    protected void onBackgroundChangeImp(View view) {
        view.setBackground(null);
    }

    @Override
    public void onRemoveTopBarChanger() {

    }

    @Override
    public void findView() {
        qr_close = findViewById(R.id.qr_close);
        qr_icon = (ImageView) findViewById(R.id.qr_icon);
        findViewById(R.id.qr_close_btn).setOnClickListener(this);
        qr_close.setOnClickListener(this);
        qr_icon.setOnClickListener(this);
        String userName = "";
        ArrayList<MemberBaseInfo> userList = (ArrayList<MemberBaseInfo>) (ArrayList) SPJsonUtil.get(QuantumApplication.getQuantumContext());
        for (MemberBaseInfo userinfo : userList) {
            if (userinfo.getSerialNum().equals(DeviceInformation.getInstance().getQuantumDevice().getDeviceSerial())) {
                userName = userinfo.getMemberName();
            }
        }
        // Standard Wi-Fi QR payload, for example "WIFI:S:Guest;T:WPA;P:secret12;;". The type is
        // WPA, or nopass when the password is empty, and the values are escaped.
        String guestSsid = DeviceInformation.getInstance().getWiFIData().getStrGuestSSID();
        String guestPwd = DeviceInformation.getInstance().getWiFIData().getStrGuestPwd();
        String showwifi = (guestPwd == null || guestPwd.isEmpty())
                ? String.format("WIFI:S:%s;T:nopass;;", escapeWifi(guestSsid))
                : String.format("WIFI:S:%s;T:WPA;P:%s;;", escapeWifi(guestSsid), escapeWifi(guestPwd));

        // The UTF-8 hint lets SSIDs or passwords with non-ASCII characters be encoded as intended.
        Map<EncodeHintType, Object> hst = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");

        // Measuring with UNSPECIFIED specs lets the view report the size it wants from its layout
        // before it is attached. The QR matrix and bitmap are then built at exactly that pixel
        // size.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);

        qr_icon.measure(w, h);

        int height = qr_icon.getMeasuredHeight();
        int width = qr_icon.getMeasuredWidth();

        BitMatrix bitMatrix;
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            // Level H is ZXing's highest error correction, recovering roughly 30% of damaged
            // modules at the cost of a denser code.
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            bitMatrix = multiFormatWriter.encode(showwifi, BarcodeFormat.QR_CODE, width, height, hst);

            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            // Copies the matrix cell by cell: true cells become black and false cells white. Only
            // the requested width-by-height region is read.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK
                            : Color.WHITE);
                }
            }
            qr_icon.setVisibility(View.VISIBLE);
            qr_icon.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onClickedTitleBarLeftButton() {

    }

    @Override
    public void onClickedTitleBarRightButton() {

    }

    @Override
    public void onClickedOthersImp(int i) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both close controls share one action, a broadcast asking the host to remove this
            // page.
            case R.id.qr_close_btn:
            case R.id.qr_close:
                BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.delete.page").broadcast(getContext());
                break;
        }
    }

    /**
     * Puts a backslash before each of the four characters that have meaning in the Wi-Fi QR
     * format, so "a;b" becomes "a\;b". A null input becomes an empty string, which keeps
     * String.format from writing "null".
     */
    private static String escapeWifi(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '\\' || c == ';' || c == ',' || c == ':') {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.toString();
    }

}
