/*
 * Keeps a list of saved member logins, one per device serial, as JSON under one key in the app's
 * default-named SharedPreferences file, DES-encrypted and Base64-encoded on write. putAndApply and
 * removeUser first reload the list through get, which also refreshes the static sharedPreferences
 * and memberBaseInfos fields, then rewrite the whole list. checkUser edits or inserts the entry in
 * memberBaseInfos from the device's advance data and must run after that reload. Reads accept both
 * encrypted text and plain JSON starting with '{' or '['. One cipher and key are built lazily and
 * shared by the encode and decode helpers.
 */
package com.galrifen.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.reflect.TypeToken;
import com.galrifen.QuantumApplication;
import com.galrifen.data.ConstantClass;
import com.galrifen.data.DeviceInformation;
import com.galrifen.data.JsonHelper;
import com.galrifen.data.MemberBaseInfo;
import com.galrifen.http.annotations.Definitions;
import com.galrifen.json.advance.AdvanceData;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class SPJsonUtil {
    public static final String MEMBER_KEY = "members";
    /**
     * Assigned by every call to get; the write methods lock on it, which depends on get having run
     * first.
     */
    private static SharedPreferences sharedPreferences = null;
    public static boolean enableOtherDDNSLogin = false;
    /**
     * Entry last found or created by checkUser, kept across calls.
     */
    private static MemberBaseInfo memberBaseInfo = null;
    private static List<MemberBaseInfo> memberBaseInfos = new ArrayList<>();
    private static Cipher cipher = null;
    private static SecretKey myDesKey = null;

    /**
     * Same naming as the platform's default preferences file: a package named a.b gives
     * a.b_preferences.
     */
    private static String getSpName(Context context) {
        return context.getPackageName() + "_preferences";
    }

    /**
     * Updates or adds the entry for membermac and rewrites the whole list. Flags 0, 1 and 2 move
     * that entry to the front; any other flag keeps the order. Example: stored [A, B, C],
     * membermac is C's serial, flag 1 gives [C, A, B]; flag 5 keeps [A, B, C].
     */
    public static void putAndApply(int flag, String memberName, String memberPwd, String memberremeber, String membermac) {
        Context context = QuantumApplication.getQuantumContext();

        // The first get call also assigns sharedPreferences, so the synchronized block below has a
        // lock. When nothing is stored, the earlier in-memory list is kept.
        if (get(context) != null) {
            memberBaseInfos = get(context);
        }
        // checkUser changes memberBaseInfos in place, so it must follow the reload.
        checkUser(memberName, memberPwd, memberremeber, membermac);

        List<MemberBaseInfo> updataInfos = new ArrayList<>();
        for (MemberBaseInfo memberInfo : memberBaseInfos) {
            // Serials are matched exactly and case-sensitively here, while getCurrentUser ignores
            // case.
            if (memberInfo.serialNume.equals(membermac)) {
                memberInfo.remember = memberremeber;
            }
            // For save commands 0, 1 and 2 the current device's entry moves to the front
            if (flag == 2 ||
                    flag == 0 ||
                    flag == 1) {
                if (membermac.equals(memberInfo.serialNume)) {
                    // The rest keep their relative order; if several entries share the serial, the
                    // last one seen ends up first.
                    updataInfos.add(0, memberInfo);
                } else {
                    updataInfos.add(memberInfo);
                }
            } else {
                updataInfos.add(memberInfo);
            }
        }
        memberBaseInfos = updataInfos;
        // If encryption fails, encodeBeanToString returns this plain JSON, which get can still
        // read.
        String values = JsonHelper.createJson(updataInfos);
        ConstantClass.printForLog("putAndApply", "putAndApply userinfos count = " + updataInfos.size());
        synchronized (sharedPreferences) {
            sharedPreferences = context.getSharedPreferences(getSpName(context), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            try {
                values = encodeBeanToString(values);
                editor.putString(MEMBER_KEY, values);
                // Uses apply when reflection finds it, otherwise commit.
                SharedPreferencesCompat.apply(editor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps only entries whose serial differs exactly from membermac, stores them and returns
     * them. The result is empty when every entry matched. membermac must not be null, since equals
     * is called on it.
     */
    public static List<MemberBaseInfo> removeUser(String memberName, String membermac) {
        Context context = QuantumApplication.getQuantumContext();

        if (get(context) != null) {
            memberBaseInfos = get(context);
        }

        List<MemberBaseInfo> updataInfos = new ArrayList<>();
        for (MemberBaseInfo memberInfo : memberBaseInfos) {
            if (!membermac.equals(memberInfo.serialNume)) {
                updataInfos.add(memberInfo);
            }
        }
        memberBaseInfos = updataInfos;
        String values = JsonHelper.createJson(updataInfos);
        ConstantClass.printForLog("removeUser", "removeUser userinfos count = " + updataInfos.size());
        synchronized (sharedPreferences) {
            sharedPreferences = context.getSharedPreferences(getSpName(context), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            try {
                values = encodeBeanToString(values);
                editor.putString(MEMBER_KEY, values);
                SharedPreferencesCompat.apply(editor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return updataInfos;
    }

    /**
     * Changes only the in-memory list; nothing is stored until a caller writes it. An existing
     * entry is the first with an equal serial. A new entry is inserted at index 0.
     */
    public static void checkUser(String memberName, String memberPwd, String memberremeber, String membermac) {
        boolean hasExist = false;
        AdvanceData advanceData = DeviceInformation.getInstance().getAdvanceData();
        for (int i = 0; i < memberBaseInfos.size(); i++) {
            if (memberBaseInfos.get(i).getSerialNum().equals(membermac)) {
                hasExist = true;
                String previousDname = memberBaseInfos.get(i).ddnsName;
                int previousDport = memberBaseInfos.get(i).ddnsPort;
                memberBaseInfo = null;
                memberBaseInfo = memberBaseInfos.get(i);
                memberBaseInfo.memberName = memberName;
                memberBaseInfo.password = memberPwd;
                memberBaseInfo.remember = memberremeber;
                memberBaseInfo.serialNume = membermac;
                // A remote port of 0 keeps the stored port: stored 8080 with advance port 0 stays
                // 8080.
                if (advanceData.getRemotePort() != 0) {
                    memberBaseInfo.ddnsPort = advanceData.getRemotePort();
                } else {
                    memberBaseInfo.ddnsPort = previousDport;
                }
                ConstantClass.printForLog("SPUtil", "============================================================================");
                ConstantClass.printForLog("SPUtil", "checkUser previousDname = " + previousDname + ",previousDport = " + previousDport +
                        ",getDomainName() = " + advanceData.getDomainNameHumax() + ",getRemotePort() = " + advanceData.getRemotePort());
                // && binds tighter than ||, so this reads (service type not 0 and domain name
                // empty) or remote port 0. Example: service type 0 with port 0 takes this branch.
                // There the previous name is kept unless the inner test passes.
                if ((advanceData.getServiceType() != 0) &&
                        ((advanceData.getDomainNameHumax() == null) || (advanceData.getDomainNameHumax().length() <= 0))
                        || (advanceData.getRemotePort() == 0)) {
                    if ((DeviceInformation.getInstance().getInternetData() != null) && 
                    		((DeviceInformation.getInstance().getInternetData().getnConnectType() == 1) && 
                            (advanceData.getServiceType() == 0) && (advanceData.getRemotePort() > 0))) {
                        memberBaseInfo.ddnsName = membermac;
                    } else {
                        memberBaseInfo.ddnsName = previousDname;
                    }
                } else {
                    if (advanceData.getServiceType() == 0) {
                        memberBaseInfo.ddnsName = advanceData.getDomainNameHumax();
                    } else {
                        memberBaseInfo.ddnsName = advanceData.getDomainNameHumax();
                    }
                }
                ConstantClass.printForLog("SPUtil", "memberBaseInfo.ddnsName = " + memberBaseInfo.ddnsName + ",memberBaseInfo.ddnsPort = " + memberBaseInfo.ddnsPort);
                break;
            }
        }
        if (!hasExist) {
            memberBaseInfo = new MemberBaseInfo();
            memberBaseInfo.memberName = memberName;
            memberBaseInfo.password = memberPwd;
            memberBaseInfo.remember = memberremeber;
            memberBaseInfo.serialNume = membermac;
            // Same grouping as for existing entries, but it tests getDomainName. When this test
            // holds and the inner one fails, ddnsName and ddnsPort keep MemberBaseInfo's defaults.
            if ((advanceData.getServiceType() != 0)
                    && ((advanceData.getDomainName() == null) || (advanceData.getDomainName().length() <= 0))
                    || (advanceData.getRemotePort() == 0)) {
                if ((DeviceInformation.getInstance().getInternetData() != null) && ((DeviceInformation.getInstance().getInternetData().getnConnectType() ==
                        1)
                        && (advanceData.getServiceType() == 0) && (advanceData.getRemotePort() > 0))) {
                    memberBaseInfo.ddnsName = membermac + Definitions.HUMAXDDNS;
                    memberBaseInfo.ddnsPort = advanceData.getRemotePort();
                }
            } else {
                // Service type 0 builds the name from the serial plus a constant suffix. Other
                // types use the configured domain name.
                if (advanceData.getServiceType() == 0) {
                    memberBaseInfo.ddnsName = membermac + Definitions.HUMAXDDNS;
                } else {
                    memberBaseInfo.ddnsName = advanceData.getDomainName();
                }
                // In this branch the remote port is non-zero, so it is always stored.
                memberBaseInfo.ddnsPort = advanceData.getRemotePort();
            }
            // Index 0 puts the newest device first even for flags that keep the order in
            // putAndApply.
            memberBaseInfos.add(0, memberBaseInfo);
        }
    }

    /**
     * Returns null when the key is missing or empty; otherwise parses the list and also replaces
     * memberBaseInfos with it.
     */
    public static List<MemberBaseInfo> get(Context context) {
        sharedPreferences = context.getSharedPreferences(getSpName(context), Context.MODE_PRIVATE);
        synchronized (sharedPreferences) {
            String values = sharedPreferences.getString(MEMBER_KEY, "");
            if (!values.equals("")) {
                // Values that do not start as JSON are stored encrypted
                if (values.length() > 1 && (values.charAt(0) != '{') && (values.charAt(0) != '[')) {
                    try {
                        values = decodeStringToBean(values);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Type type = new TypeToken<List<MemberBaseInfo>>() {
                }.getType();
                List<MemberBaseInfo> updataUserInfo = (List<MemberBaseInfo>) JsonHelper.parseJson(values, type);
                memberBaseInfos = updataUserInfo;
                return updataUserInfo;
            }
        }
        return null;
    }

    /**
     * Finds the stored entry for the current device: by serial, ignoring case, when the device has
     * one, otherwise by member name, ignoring case. The first match wins. Returns null when
     * nothing is stored, there is no device, or nothing matches.
     */
    public static MemberBaseInfo getCurrentUser() {
        Context context = QuantumApplication.getQuantumContext();
        List<MemberBaseInfo> memberInfos = SPJsonUtil.get(context);
        if (memberInfos == null) {
            return null;
        }

        if (DeviceInformation.getInstance().getQuantumDevice() != null) {
            for (MemberBaseInfo memberInfo : memberInfos) {
                if (DeviceInformation.getInstance().getQuantumDevice().getDeviceSerial() != null) {
                    if (memberInfo.getSerialNum().equalsIgnoreCase(
                            DeviceInformation.getInstance().getQuantumDevice().getDeviceSerial())) {
                        return memberInfo;
                    }
                } else {
                    if (memberInfo.getMemberName().equalsIgnoreCase(
                            DeviceInformation.getInstance().getQuantumDevice().getMemberName())) {
                        return memberInfo;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Works on the same file as the member list, so removing MEMBER_KEY deletes every saved login.
     */
    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(getSpName(context), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * Removes every key in the file, the member list included.
     */
    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(getSpName(context), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(getSpName(context), Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(getSpName(context),
                Context.MODE_PRIVATE);
        return sp.getAll();
    }

    /**
     * Calls Editor.apply through reflection, falling back to commit. commit runs when apply is not
     * found or when invoke throws. apply writes asynchronously and commit synchronously.
     */
    private static class SharedPreferencesCompat {
        /**
         * Looked up once when the class loads; null means every call goes to commit.
         */
        private static final Method sApplyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class clz = SharedPreferences.Editor.class;
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }

            return null;
        }

        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            editor.commit();
        }
    }

    /**
     * Builds the DES key from the string's bytes and a DES/ECB/PKCS5Padding cipher, only while
     * either field is null. Later calls with another string keep the first key. On an error the
     * trace is printed and a field may stay null, so the next call tries again.
     */
    private static void IpielContextParser(String MyDesKey) {
        if ((cipher == null) || (myDesKey == null)) {
            try {
                DESKeySpec dks = new DESKeySpec(MyDesKey.getBytes());
                SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
                myDesKey = skf.generateSecret(dks);
                cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Encrypts the UTF-8 bytes and Base64-encodes them with DEFAULT flags, which add line breaks
     * that decoding accepts. Any failure inside returns the input unchanged, so plain JSON may be
     * stored.
     */
    private static String encodeBeanToString(String jsonString)
            throws IllegalBlockSizeException, BadPaddingException, InvalidKeyException,
            UnsupportedEncodingException {
        String key = "DES_KEY_PLACEHOLDER";
        IpielContextParser(key);
        try {
            byte[] text = jsonString.getBytes("UTF-8");
            // init runs before each doFinal because the one shared cipher serves both directions.
            cipher.init(Cipher.ENCRYPT_MODE, myDesKey);
            byte[] textEncrypted = cipher.doFinal(text);
            String result = new String(Base64.encode(textEncrypted, Base64.DEFAULT),
                    "UTF-8");
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    /**
     * Reverses encodeBeanToString: Base64-decodes, decrypts and reads UTF-8. On failure it returns
     * param unchanged.
     */
    private static String decodeStringToBean(String param) {
        String key = "DES_KEY_PLACEHOLDER";
        IpielContextParser(key);
        try {
            byte[] decodedBytes = Base64.decode(param, Base64.DEFAULT);
            cipher.init(Cipher.DECRYPT_MODE, myDesKey);
            byte[] textDecrypted = cipher.doFinal(decodedBytes);
            String s = new String(textDecrypted, "UTF-8");
            return s;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return param;
    }
}
