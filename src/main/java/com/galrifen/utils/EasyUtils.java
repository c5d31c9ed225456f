/*
 * Static helpers shared by Android screens. They swap ImageView drawables for on/off, selected and
 * reserved states, toggle password masking, and map a host name to a device category index and
 * that index to icon and label resources. They also reformat MAC strings, show and hide the soft
 * keyboard, broadcast waiting-page visibility and pick a local IPv4 address. getDeviceType
 * produces the indices 0 to 6 that getDeviceTypeIcon and getDeviceTypeString consume, so the three
 * must stay in step. Nothing holds state; each call acts only on the views and context passed in.
 */
package com.galrifen.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.widget.waitingpage.WaitingData;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lib.utils.BroadcastUtils;

/**
 * Holds only static methods; the private constructor throws, so no instance can be created.
 */
public class EasyUtils {
    private EasyUtils() {
        throw new UnsupportedOperationException("Don't init me");
    }

    /**
     * Applies an image, a visibility and an enabled flag in one call; view goes straight to
     * setVisibility, so it takes View.VISIBLE, INVISIBLE or GONE.
     */
    public static void buttonSetting(ImageButton btn, int id, int view, boolean enable) {
        btn.setImageResource(id);
        btn.setVisibility(view);
        btn.setEnabled(enable);
    }

    public static <T extends ImageView> void setSwitch(T button, boolean enable) {
        if (enable) {
            button.setImageResource(R.drawable.switch_open);
        } else {
            button.setImageResource(R.drawable.switch_close);
        }
    }

    /**
     * Integer form of setSwitch: only 1 shows the open drawable, while 0, negatives and every
     * other value show the closed one.
     */
    public static <T extends ImageView> void setSwitch(T button, int enable) {
        if (enable == 1) {
            button.setImageResource(R.drawable.switch_open);
        } else {
            button.setImageResource(R.drawable.switch_close);
        }
    }

    /**
     * Uses color resources as the image, so the state shows as a fill color instead of an icon.
     */
    public static <T extends ImageView> void setScheduled(T button, boolean enable) {
        if (enable) {
            button.setImageResource(R.color.paintTextColor);
        } else {
            button.setImageResource(R.color.colorgrayf4);
        }
    }

    public static <T extends ImageView> void setImageDrawable(T button, Drawable draw){

            button.setImageDrawable(draw);

    }

    public static <T extends ImageView> void setScheduled(View view, int height) {

    }

    public static <T extends ImageView> void setSelected(T button, boolean enable) {
        if (enable) {
            button.setImageResource(R.drawable.page_seletced);
        } else {
            button.setImageResource(R.drawable.page_unselected);
        }
    }

    public static <T extends ImageView> void setBlocked(T button, boolean enable) {
        if (enable) {
            button.setImageResource(R.drawable.btn_checkbox_sel);
        } else {
            button.setImageResource(R.drawable.btn_checkbox_nor);
        }
    }

    /**
     * Any nonzero value shows the view and resets its image to the unselected radio drawable; 0
     * removes it from layout with GONE rather than INVISIBLE.
     */
    public static <T extends ImageView> void setVisable(T button, int enable) {
        if (enable == 0) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
            button.setImageResource(R.drawable.btn_radio_nor);
        }
    }

    public static <T extends ImageView> void setReserve(T button, boolean enable) {
        if (enable) {
            button.setImageResource(R.drawable.btn_header_reserved_on);
        } else {
            button.setImageResource(R.drawable.btn_header_reserved_off_w);
        }
    }

    /**
     * Unlike setSelected, the off state here uses the disabled radio drawable rather than an
     * unselected one.
     */
    public static <T extends ImageView> void setSelected_Radio(T button, boolean enable) {
        if (enable) {
            button.setImageResource(R.drawable.btn_radio_sel);
        } else {
            button.setImageResource(R.drawable.btn_radio_disable);
        }
    }

    /**
     * Pads to two digits: 5 gives "05", while 10 and above are returned as they are, e.g. 42 gives
     * "42".
     */
    public static String addZero(int num) {
        if (num < 10) {
            return "0" + num;
        } else {
            return String.valueOf(num);
        }
    }

    public static int convertDpToPixel(Context context, int dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Scales by the screen density and rounds to nearest: 10 dp at density 2.625 gives 26.25,
        // which rounds to 26 px.
        float px = dp * (metrics.density);
        return Math.round(px);
    }

    /**
     * Flips the current state: a field masked with PasswordTransformationMethod switches to
     * HideReturnsTransformationMethod and shows its text, and any other or no method switches to
     * masked, so callers keep no flag of their own.
     */
    public static void setTransformationMethod(EditText passwordView){
        TransformationMethod method = passwordView.getTransformationMethod();
        if (method != null && method instanceof PasswordTransformationMethod) {
            passwordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }else {
            passwordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
    /**
     * Same toggle, also updating the eye button: btn_eye_off is set when the text becomes visible,
     * btn_eye_on when it becomes masked.
     */
    public static void setTransformationMethod(EditText passwordView,ImageButton button){
        TransformationMethod method = passwordView.getTransformationMethod();
        if (method != null && method instanceof PasswordTransformationMethod) {
            passwordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            button.setImageResource(R.drawable.btn_eye_off);
        }else {
            passwordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
            button.setImageResource(R.drawable.btn_eye_on);
        }
    }
    /**
     * Accepts any TextView, not only an EditText, with the same toggle and button update.
     */
    public static void setTransformationMethod(TextView passwordView,ImageButton button){
        TransformationMethod method = passwordView.getTransformationMethod();
        if (method != null && method instanceof PasswordTransformationMethod) {
            passwordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            button.setImageResource(R.drawable.btn_eye_off);
        }else {
            passwordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
            button.setImageResource(R.drawable.btn_eye_on);
        }
    }

    /**
     * get device type icon
     *
     * @param type         - device type no.
     * @param isDisconnect - connection type
     * @return - pic Id
     */
    public static int getDeviceTypeIcon(int type, boolean isDisconnect) {
        // The flag picks the dimmed icon set for disconnected devices and the normal set
        // otherwise; both helpers take the same type indices.
        if (isDisconnect) {
            return getDisconnectedDeviceIcon(type);
        } else {
            return getConnectedDeviceIcon(type);
        }
    }

    public static int getDeviceType(String hostName, Context context) {
        // Checks run in this order and the first substring match wins, so a name such as
        // "Phone-Laptop" maps to 0, not 1. Matching is case-insensitive and literal; the pc and
        // computer keywords come from string resources and so follow the device locale, while the
        // others are fixed English words.
        if (containsIgnoreCase(hostName, "phone") ||
                containsIgnoreCase(hostName, "tablet") ||
                containsIgnoreCase(hostName, "mobile")) {
            //mobile
            return 0;
        } else if (containsIgnoreCase(hostName, "laptop")) {
            //laptop
            return 1;
        } else if (containsIgnoreCase(hostName, context.getResources().getString(R.string.pc)) ||
                containsIgnoreCase(hostName, context.getResources().getString(R.string.computer))) {
            //pc
            return 2;
        } else if (containsIgnoreCase(hostName, "printer")) {
            //printer
            return 3;
        } else if (containsIgnoreCase(hostName, "camera")) {
            //camera
            return 4;
        } else if (containsIgnoreCase(hostName, "speaker")) {
            //speaker
            return 5;
        } else {
            //other
            return 6;
        }
    }

    /**
     * -1 and 6 both give the unknown icon, while any index outside -1..6 falls back to the mobile
     * icon.
     */
    private static int getDisconnectedDeviceIcon(int type) {
        switch (type) {
            case -1:
                return R.drawable.ic_unknown_dim;
            case 0:
                return R.drawable.ic_mobile_dim;
            case 1:
                return R.drawable.ic_laptop_dim;
            case 2:
                return R.drawable.ic_desktop_dim;
            case 3:
                return R.drawable.ic_printer_dim;
            case 4:
                return R.drawable.ic_camera_dim;
            case 5:
                return R.drawable.ic_speaker_dim;
            case 6:
                return R.drawable.ic_unknown_dim;
            default:
                return R.drawable.ic_mobile_dim;
        }
    }

    /**
     * Normal-state counterpart of getDisconnectedDeviceIcon, with the same index mapping and the
     * same mobile fallback.
     */
    private static int getConnectedDeviceIcon(int type) {
        switch (type) {
            case -1:
                return R.drawable.ic_unknown_nor;
            case 0:
                return R.drawable.ic_mobile_nor;
            case 1:
                return R.drawable.ic_laptop_nor;
            case 2:
                return R.drawable.ic_desktop_nor;
            case 3:
                return R.drawable.ic_printer_nor;
            case 4:
                return R.drawable.ic_camera_nor;
            case 5:
                return R.drawable.ic_speaker_nor;
            case 6:
                return R.drawable.ic_unknown_nor;
            default:
                return R.drawable.ic_mobile_nor;
        }
    }

    /**
     * Returns a string resource id for the type label; 6 maps to others, and any index outside
     * 0..6, -1 included, falls back to mobile.
     */
    public static int getDeviceTypeString(int type) {
        switch (type) {
            case 0:
                return R.string.mobile;
            case 1:
                return R.string.laptop;
            case 2:
                return R.string.desktop;
            case 3:
                return R.string.printer;
            case 4:
                return R.string.camera;
            case 5:
                return R.string.speaker;
            case 6:
                return R.string.others;
            default:
                return R.string.mobile;
        }
    }

    /**
     * Inserts a colon after every second character except at the end: "AABBCCDDEEFF" becomes
     * "AA:BB:CC:DD:EE:FF". Length is not checked, so "ABC" gives "AB:C"; null gives an empty
     * string.
     */
    public static String getMacWithColon(String macAddress) {
        StringBuilder macWithColon = new StringBuilder();
        if (macAddress != null) {
            int length = macAddress.length();
            for (int i = 0; i < length; i++) {
                macWithColon.append(macAddress.charAt(i));
                if (i % 2 != 0) {
                    if (i < length - 1) {
                        macWithColon.append(":");
                    }
                }
            }
        }
        return macWithColon.toString();
    }

    /**
     * Reverse of getMacWithColon: drops every colon and upper-cases the rest, so "aa:bb:cc"
     * becomes "AABBCC"; null gives an empty string.
     */
    public static String removeColonSign(String macAddress) {
        StringBuilder macWithoutColon = new StringBuilder();

        if (macAddress != null) {

            int length = macAddress.length();

            for (int i = 0; i < length; i++) {

                if (macAddress.charAt(i) != ':') {
                    macWithoutColon.append(macAddress.toUpperCase().charAt(i));
                }

            }
        }

        return macWithoutColon.toString();
    }


    /**
     * Literal, case-insensitive substring test: Pattern.LITERAL makes characters such as '.' or
     * '+' in searchStr match themselves instead of acting as regex syntax. A null str returns
     * false for any non-empty searchStr.
     */
    public static boolean containsIgnoreCase(String str, String searchStr) {

        if (searchStr.equals("")) return true;

        if (str == null || searchStr == null || str.equals("")) return false;

        Pattern pattern = Pattern.compile(searchStr, Pattern.CASE_INSENSITIVE | Pattern.LITERAL);

        Matcher matcher = pattern.matcher(str);

        return matcher.find();
    }

    /**
     * Broadcasts a WaitingData built from show under the key "waiting.data.key" on the
     * waiting-page action; receivers of that action read the value.
     */
    public static void sendWaitingPageConfig(int show, Context context) {
        BroadcastUtils.onBroadcast()
                .setAction("com.galrifen.waiting.page")
                .putExtra("waiting.data.key", new WaitingData(show))
                .broadcast(context);
    }

    /**
     * Same payload and key as sendWaitingPageConfig, but sent on the
     * com.galrifen.welecom_waiting.page action, so the two pages can be driven separately.
     */
    public static void sendWelecomWaitingPageConfig(int show, Context context) {
        BroadcastUtils.onBroadcast()
                .setAction("com.galrifen.welecom_waiting.page")
                .putExtra("waiting.data.key", new WaitingData(show))
                .broadcast(context);
    }

    public static WifiManager getWiFiManager(Context context){
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return manager;
    }

    /**
     * 为兼容api21以下不出现crash，特此提取
     *
     * @param view
     * @param Elevation
     * @param <T>
     */
    public static <T extends View> void setElevation(T view, int Elevation) {
        // On older versions the call is skipped without error, so callers need no version check of
        // their own.
        if (Build.VERSION.SDK_INT >= 21) {
            view.setElevation(Elevation);
        }
    }

    /**
     * 显示键盘
     *
     * @param context
     * @param editText
     */
    public static void showKeyBoard(final Context context,final EditText editText) {
        // The work is posted to the view's queue and runs 200 ms later rather than immediately; it
        // then focuses the field and moves the caret to the end of its text before requesting the
        // keyboard.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
                editText.setSelection(editText.getText().length());
                //打开软键盘
                final InputMethodManager inputManager = (InputMethodManager)
                        context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, for example by
                // closeKeybord.
                inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);// 强制显示
            }
        }, 200);
    }
    /**
     * 显示键盘
     *
     * @param context
     * @param editText
     */
    public static void showHiddenKeyBoard(final Context context,final EditText editText) {
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
                editText.setSelection(editText.getText().length());
                //打开软键盘
                final InputMethodManager inputManager = (InputMethodManager)
                        context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_IMPLICIT is a weaker request than the forced one in showKeyBoard, and the
                // system may decline it.
                inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);// 话隐式显示
            }
        }, 200);
    }

    /**
     * 关闭软键盘
     * @param context
     * @param editText
     */
    public static void closeKeybord(Context context, EditText editText) {
        // editText only supplies the window token, so it need not have focus; flags 0 hide the
        // keyboard even when it was shown with SHOW_FORCED.
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

    }

    /**
     * Collects every non-loopback IPv4 address across all interfaces and returns the first in the
     * order the system enumerates them; IPv6 and loopback addresses are skipped.
     */
    public static String getOneIPV4() {
        ArrayList<String> list=new ArrayList<>();
        try
        {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                 en.hasMoreElements();) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses();
                     enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
                        list.add(inetAddress.getHostAddress());
                    }
                }
            }
        }
        catch (SocketException ex)
        {

        }
        // This fallback text is returned when nothing was found or the scan threw before adding
        // any address, so callers get a string, never null, and detect failure by comparing
        // against it.
        String result="ip get failed";
        if (list.size()>0){
            result=list.get(0);
        }
        return result;
    }
}
