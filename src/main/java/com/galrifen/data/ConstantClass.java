/*
 * Central holder of app-wide constants and shared mutable statics: action strings, grouped ids for
 * icons, pages, dialogs and keys, web addresses, and a few helpers. getDomainName and getHostName
 * pick a device's name from its configured hostname or else its serial number. printForLog writes
 * lines only in debug builds with isLog set. objectData and the public static fields at the end
 * are unsynchronized globals that any class can read and overwrite.
 */
package com.galrifen.data;

import android.app.Dialog;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.normerel.mobile.meshsystem.BuildConfig;
import com.galrifen.http.annotations.Definitions;
import com.galrifen.json.advance.AdvanceData;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ConstantClass {
    /**
     * Every value in this group is distinct, so code keyed on one never matches another.
     * ACTION_CLICKED_LOGOUT (activity.logout) and ACTION_LOGOUT (activity.logout_direct) differ
     * only by a suffix.
     */
    public static final String ACTION_FORMAT_ERROR = "com.galrifen.format.error";
    public static final String ACTION_TIMEOUT_EXECPTION = "com.galrifen.timeout";
    public static final String ACTION_INTERNET_STATUS = "com.galrifen.internetstatus";
    public static final String ACTION_SLAVE_STATUS = "com.galrifen.slavestatus";
    public static final String ACTION_OPEN_WEBSITE = "com.galrifen.openweb";
    public static final String ACTION_CLICKED_FINISH = "activity.finish";
    public static final String ACTION_CLICKED_LOGOUT = "activity.logout";
    public static final String ACTION_OPEN_DIALOG = "open.dialog";
    public static final String ACTION_LOGOUT = "activity.logout_direct";

    public static final String ACTION_DRAG_BG = "drag.background";
    public static final String ACTION_WAITING_PAGE = "com.galrifen.waiting.page";
    public static final String ACTION_WELECOM_WAITING_PAGE = "com.galrifen.welecom_waiting.page";
    public static final String ACTION_SYSTEM_PAGE = "com.galrifen.mainframe.callback.system.page";
    public static final String ACTION_INFO = "com.galrifen.mainframe.callback.info.page";
    public static final String ACTION_NEXT_PAGE = "com.galrifen.mainframe.callback.action.next";
    public static final String ACTION_PREVIOUS_PAGE = "com.galrifen.mainframe.callback.action.back";
    public static final String ACTION_QR_CODE = "com.galrifen.mainframe.callback.qrcode.page";
    public static final String ACTION_DELETE_INFO = "com.galrifen.mainframe.callback.delete.page";
    public static final String ACTION_CLOSE_DNS = "close.dns";
    public static final String ACTION_CHOICE_DNS = "choice.dns";

    public static final String ACTION_NO_INTERNET = "com.galrifen.nointernet";
    public static final String ACTION_DRAGDOWN_UPDATE = "com.galrifen.dragupdate";
    public static final String ACTION_EXPIRED = "com.galrifen.expired";
    public static final String ACTION_SHOW_MEDIA_SHARE = "com.galrifen.media_share";
    public static final String ACTION_PERSONAL_PAGE = "com.galrifen.mainframe.callback.personal.page";

    public static final String ACTION_RESERVE_SAVE_DEVICE = "save.reserve.device";
    public static final String ACTION_PARENTAL_SAVE_DEVICE = "save.parental.device";
    public static final String ACTION_QOS_SAVE_DEVICE = "save.qos.device";

    public static final String ACTION_CHANGE_LANGUAGE = "com.galrifen.language";
    public static final String ACTION_FINISH = "com.galrifen.finish";
    public static final String ACTION_WIFI_TIP = "com.galrifen.wifitip";
    public static final String ACTION_4G_TIP = "com.galrifen.4gtip";
    public static final String ACTION_WELCOME_PAGE = "com.galrifen.mainframe.callback.welcome.page";
    public static final String ACTION_COME_ON = "activity.comeon";

    public static final String ACTION_SLAVER_START = "com.galrifen.slavertip";
    public static final String ACTION_SET_PADDING = "com.galrifen.setpadding";
    public static final String ACTION_CLICKED_MENU = "hide.side.menu";

    /**
     * Untyped global slot, null until assigned. Readers must cast it and check for null, and each
     * write replaces the value for every reader.
     */
    public static Object objectData = null;
    /**
     * printForLog logs only when this and BuildConfig.DEBUG are both true, so setting it has no
     * effect in release builds.
     */
    public static boolean isLog = true;

    /**
     * An inner class can still hold constant static fields, so these are read as
     * ConstantClass.MediaIcons.iFtpServer with no instance. Values run 1 to 7 without gaps.
     */
    public class MediaIcons {
        public static final int iFtpServer = 1;
        public static final int iSambaServer = 2;
        public static final int iFtpUser = 3;
        public static final int iFtpPass = 4;
        public static final int iSambaUser = 5;
        public static final int iSambaPass = 6;
        public static final int iUSBInfo = 7;
    }

    /**
     * Consecutive status codes 0 to 3.
     */
    public class InternetConnectedStatus {
        public static final int WIRE_HASIP_CONNECT = 0;
        public static final int WIRE_HASIP_DISCONNECT = 1;
        public static final int WIRE_NOIP_DISCONNECT = 2;
        public static final int NOWIRE_NOIP_DISCONNECT = 3;
    }

    /**
     * Ids are not contiguous (1–4, 7–9, 20, 102–104). They work as distinct keys but not as array
     * indices or loop bounds.
     */
    public class InternetIcons {
        public static final int iWan = 1;
        public static final int iLan = 2;
        public static final int iRange = 3;
        public static final int iReserve = 4;
        public static final int iEnterMac = 7;
        public static final int iBridge = 8;
        public static final int iWanType = 9;

        public static final int iSelect = 102;
        public static final int iReserveSame = 103;
        public static final int iReserveDuplicate = 104;
        public static final int iSetReserve = 20;
    }

    /**
     * Ids 0 to 10 without gaps.
     */
    public class AdvanceIcons {
        public static final int Addns = 0;
        public static final int Admz = 1;
        public static final int Aipv6 = 2;
        public static final int Aotherdns = 3;
        public static final int remote = 4;
        public static final int host = 5;
        public static final int advance = 6;
        public static final int ipv6rd_server = 7;
        public static final int ipv6rd_prefix = 8;
        public static final int ipv6rd_prefixlen = 9;
        public static final int ipv6rd_prefixIPv4len = 10;
    }

    public class WifiIcons {
        public static final int wName = 0;
        public static final int wPwd = 1;
        public static final int wGname = 2;
        public static final int wGpwd = 3;
    }

    /**
     * TIME_ZONE is 6 although it is declared third. Together the ids cover 0 to 11 with each value
     * used once, so reordering lines is harmless but renumbering is not.
     */
    public class SystemIcons {
        public static final int sUpdate = 0;
        public static final int sChange = 1;
        public static final int TIME_ZONE = 6;
        public static final int sDate = 2;
        public static final int sFactory = 3;
        public static final int sHome = 4;
        public static final int sSystem = 5;
        public static final int sAbout = 7;
        public static final int sPrivicy = 8;
        public static final int sTerm = 9;
        public static final int language = 10;
        public static final int sAutoReboot = 11;

    }

    /**
     * The ids 0–16 skip 2 and 9, and hName (99) and hschedule (101) sit apart from the rest. Each
     * value occurs once.
     */
    public class HomeIcons {
        public static final int hMore = 0;
        public static final int hPersonal = 1;
        public static final int hBlcokService = 3;
        public static final int hAddStart = 4;
        public static final int hAddSuccess = 5;
        public static final int hAddFail = 6;
        public static final int hMain = 7;
        public static final int hlimit = 8;
        public static final int hsearch = 10;
        public static final int hdone = 11;
        public static final int reserverd = 12;
        public static final int blocked = 13;
        public static final int topo = 14;
        public static final int topoLists = 15;
        public static final int mUpdate = 16;

        public static final int hschedule = 101;
        public static final int hName = 99;
    }

    /**
     * Ids 0 to 10 without gaps.
     */
    public class WelcomeIcons {
        public static final int Sclose = 0;
        public static final int Sdonebtn = 1;
        public static final int Screat = 2;
        public static final int Spwd = 3;
        public static final int Sdone = 4;
        public static final int Sback = 5;
        public static final int Slogin = 6;
        public static final int Shome = 7;
        public static final int Slink1 = 8;
        public static final int Slink2 = 9;
        public static final int Swelcome = 10;
    }

    /**
     * The invalid-token case uses 2 here and the string E2 in requestUnknowError.
     */
    public class ResultCode {
        public static final int Invalid_Token = 2;
        public static final int Expired_Token = 3;
    }

    public class requestUnknowError {
        public static final String UNKNOWERROR = "E99";
        public static final String JSON_FORMAT_ERROR = "E1";
        public static final String INVALID_TOKEN = "E2";
    }

    public class DialogKey {
        public static final String UNKNOW_ERROR = "unknow.error";
        public static final String SLAVE_DELETE = "slave.delete";
        public static final String SSID_Dialog = "ssid.dialog";
        public static final String hostname_Dialog = "hostname.dialog";
        public static final String DELETE_INDEX = "delete.index";
        public static final String UPNP_OPENSTATUS = "upnp.status";
        public static final String RESERVE_ENABLE = "reserve.enable";
        public static final String LANIP = "lanIP";
        public static final String PERSONAL_SETTING = "personal.set";
    }

    /**
     * Mostly string keys; ACTIVITY_FINISH is the only int (100).
     */
    public class ACTION_KEY {
        public static final String ADD_DONE = "add.done";
        public static final String DATA_SET = "data.set";
        public static final String POSITION_KEY = "unknow.xxx";
        public static final String PAGE_KEY = "page.key";
        public static final String WAITING_DATA_KEY = "waiting.data.key";
        public static final int ACTIVITY_FINISH = 100;
        public static final String UPDATE_TIMER = "update.timer";
        public static final String SLAVE_INDEX = "slave.index";
        public static final String INTERNET_STATUS = "internet.status";
        public static final String DNS_TYPE = "dns.type";
        public static final String TIME_ZONE_KEY = "time.zone.key";
        public static final String PRIORITY_TYPE_KEY = "priority.type.key";
        public static final String RULE_PARCELABLE = "rule.parcelable";
        public static final String SELECT_PARCELABLE = "select.device";
        public static final String PERSONAL_PARCELABLE = "personal.device";
        public static final String BLOCKED_COUNT_KEY = "blocked.count.key";
        public static final String TOPOLIST_KEY = "topolist.key";
        public static final String GET_OFFSET = "get.offset";

    }

    /**
     * UNKNOWKey contains a space, unlike the other tags.
     */
    public class DialogTag {
        public static final String NOInternetKey = "NOInternet";
        public static final String EXPIREDKey = "EXPIRED";
        public static final String TIMEOUTKey = "TIMEOUT";
        public static final String LOGOUTKey = "LOGOUT";

        public static final String UNKNOWKey = "UNKNOW ERROR";
        public static final String PERSONAL_PAUSE = "personal.pause";

        public static final String DYNAMIC_DELETE = "dynamic.delete";
        public static final String BRIDGE_DELETE = "bridge.delete";
        public static final String ONLINE_DELETE = "online.delete";

        public static final String PERSONAL_QOS_MAX = "personal.qos.max";
        public static final String PERSONAL_RESERVED_MAX = "personal.reserved.max";
        public static final String PERSONAL_BLOCKED_MAX = "personal.blocked.max";
    }

    /**
     * Fixed web addresses for the privacy policy, support and terms pages.
     */
    public class URLweb {
        public static final String privacy = "https://www.router-vendor.example/company/?company=privacy_policy";
        public static final String support = "https://support.router-vendor.example/support/";
        public static final String termCondiction = "https://legal.router-vendor.example/api/v1/legaldoc/terms/";
    }

    /**
     * Mode has no members and is kept only in source, so annotating with it documents intent but
     * enforces no range.
     */
    public static class PageMode {
        public static final int ADD = 0;
        public static final int EDIT = 1;

        @Retention(RetentionPolicy.SOURCE)
        public static @interface Mode {
        }
    }

    /**
     * Same pattern as PageMode: values 0 and 1, with a Type marker that checks nothing.
     */
    public static class PersonalType {
        public static final int THINGS = 0;
        public static final int PARENTAL = 1;

        @Retention(RetentionPolicy.SOURCE)
        public static @interface Type {
        }
    }

    /**
     * Codes 401–408 do not overlap BlockPages (410–411), QosPages (300–302) or SelectedPage's
     * 200–202.
     */
    public static class SchedulePages {
        public static final int DEVICE_SETTING_PAGE = 401;
        public static final int PARENTAL_ADD_RULE = 402;

        public static final int TIME_SCHEDULE_PAGE_ADD = 403;
        public static final int TIME_SCHEDULE_PAGE_EDIT = 404;

        public static final int BLOCKED_SERVICE_PAGE_ADD = 405;
        public static final int BLOCKED_SERVICE_PAGE_EDIT = 406;

        public static final int BLOCK_URL = 407;
        public static final int BLOCK_SERVICE = 408;
    }

    public static class BlockPages {
        public static final int AddURL = 410;
        public static final int DeleteURL = 411;
    }

    public static class QosPages {
        public static final int QOS_MENU = 300;
        public static final int QOS_PAGE = 301;
        public static final int PRIORITY_PAGE = 302;
    }

    /**
     * Two separate sets, 0–2 and 200–202. The 0–2 values coincide with PageMode and PersonalType
     * values.
     */
    public static class SelectedPage {
        public static final int USER_DEFINE_FROM_INTERNET = 0;
        public static final int USER_DEFINE_FROM_QOS = 1;
        public static final int USER_DEFINE_FROM_PARENTAL = 2;

        public static final int ENTER_MAC_PAGE = 200;
        public static final int SELECTED_PAGE = 201;
        public static final int ENTER_MAC_PAGE_INTERNET = 202;
    }

    /**
     * Tap-to-cancel: ACTION_UP cancels the dialog only if the pointer never moved more than 10
     * pixels from the ACTION_DOWN point on either axis. Example: down at (100, 200), move to (108,
     * 209), up, and the dialog is cancelled. A move to (112, 200) sets cancelable false (12 > 10),
     * and moving back before release does not restore it.
     */
    private static final class DialogTouchListener implements View.OnTouchListener {

        private final Dialog mDialog;

        private int initX;
        private int initY;
        private boolean cancelable;


        DialogTouchListener(Dialog dialog) {
            mDialog = dialog;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Raw coordinates are screen-relative, so the threshold does not depend on where the
            // view sits.
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();

            // Masking drops the pointer-index bits. Other actions, such as a second pointer going
            // down, change nothing and only return true.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    initX = x;
                    initY = y;
                    // Each new gesture starts cancelable again, so a rejected drag does not carry
                    // over to the next one.
                    cancelable = true;
                    break;
                case MotionEvent.ACTION_UP:
                    if (cancelable) {
                        mDialog.cancel();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (Math.abs(x - initX) > 10 || Math.abs(y - initY) > 10) {
                        cancelable = false;
                    }
                    break;
            }

            // Returning true for every event means the view's own onTouchEvent never runs.
            return true;
        }
    }

    /**
     * Takes the hostname when it is non-null and non-empty, otherwise the serial number, and
     * appends Definitions.HUMAXDDNS. Example: hostname "" and serial S1 give S1 followed by that
     * suffix. A null serial is appended by StringBuilder as the text null, and a null
     * deviceAdvance throws NullPointerException.
     */
    public static String getDomainName(AdvanceData deviceAdvance, MemberBaseInfo mbi) {
        String hostname = deviceAdvance.getDomainNameHumax();

        String domain = (hostname != null && hostname.length() != 0) ? hostname : mbi.getSerialNum();
        StringBuilder builder = new StringBuilder();
        builder.append(domain).append(Definitions.HUMAXDDNS);

        return builder.toString();
    }

    /**
     * Makes the same choice as getDomainName without the suffix. Here a null serial comes back as
     * null rather than as text.
     */
    public static String getHostName(AdvanceData deviceAdvance, MemberBaseInfo mbi) {
        String hostname = deviceAdvance.getDomainNameHumax();

        String domain = (hostname != null && hostname.length() != 0) ? hostname : mbi.getSerialNum();

        return domain;
    }

    /**
     * Logs at error level for every message, tagged with the class's simple name. The caller
     * builds the message even when logging is off, and myClass is dereferenced only when logging
     * is on.
     */
    public static void printForLog(Class myClass, String sString) {
        if (ConstantClass.isLog && BuildConfig.DEBUG) {
            Log.e(myClass.getSimpleName(), sString);
        }
    }

    /**
     * Same gate as the Class overload, but the caller supplies the tag.
     */
    public static void printForLog(String sTag, String sString) {
        if (ConstantClass.isLog && BuildConfig.DEBUG) {
            Log.e(sTag, sString);
        }
    }

    /**
     * Each field starts at true or 0 when the process starts and keeps the last value written by
     * any class. Nothing synchronizes them.
     */
    public static boolean canscroll = true;
    public static int statustotalheight = 0;//含status的总高度
    public static int navigationheight = 0;
    public static int personalpositionx = 0;//personal的dev中心位置
    public static int personalpositiony = 0;
    public static int mainpositiony = 0;
    public static int retryFail = 0;
}
