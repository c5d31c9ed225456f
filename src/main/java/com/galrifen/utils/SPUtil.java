/*
 * Keeps saved device logins as one comma-separated preference string, each record being
 * name/password/remember/serial/ddnsName/ddnsPort, in the file named after the package plus
 * "_preferences". A static list mirrors those records. get parses the stored string and merges it
 * into the list. checkUser edits or inserts the record for one serial using the current advanced
 * settings, and putAndApply serializes the list back under a key. Reads and writes reassign the
 * shared SharedPreferences field and lock on it, and writes go through Editor.apply found by
 * reflection, with commit as the fallback.
 */
package com.galrifen.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.galrifen.QuantumApplication;
import com.galrifen.data.ConstantClass;
import com.galrifen.data.DeviceInformation;
import com.galrifen.data.MemberBaseInfo;
import com.galrifen.http.annotations.Definitions;
import com.galrifen.json.advance.AdvanceData;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SPUtil {
    /**
     * Reassigned by get and by both putAndApply overloads and used as their lock; the first
     * overload relies on its own earlier get call having set it.
     */
    private static SharedPreferences sharedPreferences;
    public static final String MEMBER_KEY = "members";

    /**
     * In-memory copy of the saved records; get returns this same object rather than a copy, so
     * callers and later calls all share one list.
     */
    private static List<MemberBaseInfo> memberBaseInfos = new ArrayList<>();

    /**
     * Scratch reference for the record being parsed or edited; in checkUser it can point at an
     * element of memberBaseInfos, so writes through it change that element.
     */
    private static MemberBaseInfo memberBaseInfo;

    /**
     * Package name plus "_preferences", the same name Android gives the default shared preferences
     * file.
     */
    private static String getSpName(Context context) {
        return context.getPackageName() + "_preferences";
    }

    /**
     * Loads the stored records, updates or adds the one for serial Mac through checkUser, then
     * writes every record back under key. The remember argument overrides the flag of the record
     * whose serial equals Mac. Fields must not contain "/" or "," because get splits on them.
     */
    public static void putAndApply(String key, int saveCommand, String nick, String pwd, String remember, String Mac) {
        Context context = QuantumApplication.getQuantumContext();
        String uname;
        String mac;
        String dname;
        int dport;
        String rememberme;
        String userinfo;
        // get parses the stored string into memberBaseInfos and also assigns sharedPreferences,
        // which the synchronized block below locks on; it returns null only when nothing is
        // stored, leaving the list as it was.
        if (get(context) != null) {
            memberBaseInfos = get(context);
        }
        checkUser(nick, pwd, remember, Mac);
        String userinfos = "";
        for (MemberBaseInfo user : memberBaseInfos) {
            uname = user.memberName;
            String password = user.password;
            rememberme = user.remember;
            mac = user.serialNume;
            dname = user.ddnsName;
            dport = user.ddnsPort;
            if (mac.equals(Mac)) {
                rememberme = remember;
            }
            // For example name "ann", password "p1", remember "1", serial "AB12", domain "x.ddns"
            // and port 8080 give "ann/p1/1/AB12/x.ddns/8080".
            userinfo = uname + "/" + password + "/" + rememberme + "/" + mac + "/" + dname + "/" + dport;
            if (userinfos == "") {
                userinfos = userinfo;
            } else {
                // With saveCommand 2 each later record goes in front, so list A, B, C is stored as
                // "C,B,A"; any other value keeps list order "A,B,C".
                if(saveCommand == 2){
                    userinfos =  userinfo + "," + userinfos;
                }else{
                    userinfos = userinfos + "," + userinfo;
                }
            }
        }

        ConstantClass.printForLog("putAndApply","putAndApply1 users = "+memberBaseInfos.size());
        synchronized (sharedPreferences) {
            sharedPreferences = context.getSharedPreferences(getSpName(context), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, userinfos);
            SharedPreferencesCompat.apply(editor);
        }
    }


    /**
     * Writes the given list as-is in list order, without checkUser or any remember override.
     */
    public static void putAndApply(String key, List<MemberBaseInfo> memberBaseInfoList) {
        Context context = QuantumApplication.getQuantumContext();
        String uname;
        String mac;
        String dname;
        int dport;
        String rememberme;
        String userinfo;
        String userinfos = "";
        for (MemberBaseInfo user : memberBaseInfoList) {
            uname = user.memberName;
            String password = user.password;
            rememberme = user.remember;
            mac = user.serialNume;
            dname = user.ddnsName;
            dport = user.ddnsPort;
            userinfo = uname + "/" + password + "/" + rememberme + "/" + mac + "/" + dname + "/" + dport;
            if (userinfos == "") {
                userinfos = userinfo;
            } else {
                userinfos = userinfos + "," + userinfo;
            }
        }

        synchronized (sharedPreferences) {
            ConstantClass.printForLog("putAndApply","putAndApply 2 users="+memberBaseInfoList.size());
            sharedPreferences = context.getSharedPreferences(getSpName(context), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, userinfos);
            SharedPreferencesCompat.apply(editor);
        }
        // From here the static list is the caller's list object, so the get call below, which
        // re-reads the string just written, can change the caller's list in place; apply updates
        // the in-memory preferences at once, so get sees the new string.
        memberBaseInfos = memberBaseInfoList;
        get(context);
    }

    private static class SharedPreferencesCompat {
        /**
         * Looked up once when the class loads; null when Editor has no public apply method.
         */
        private static final Method sApplyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class<SharedPreferences.Editor> clz = SharedPreferences.Editor.class;
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }
            return null;
        }

        /**
         * apply updates memory at once and writes to disk in the background; commit, used when
         * apply is missing or its reflective call throws, writes synchronously.
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException ignored) {

            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            editor.commit();

        }

    }


    /**
     * Finds the record whose serial equals membermac exactly (case-sensitive) and overwrites its
     * name, password and remember flag in place; if none matches, a new record is built and
     * inserted at index 0. Domain name and port come from the current AdvanceData, which must not
     * be null.
     */
    public static void checkUser(String memberName, String memberPwd, String memberremeber, String membermac) {
        boolean exist = false;
        AdvanceData advanceDataInfo = DeviceInformation.getInstance().getAdvanceData();
        for (int i = 0; i < memberBaseInfos.size(); i++) {
            if (memberBaseInfos.get(i).getSerialNum().equals(membermac)) {
                exist = true;
                String previousDname = memberBaseInfos.get(i).ddnsName;
                int previousDport = memberBaseInfos.get(i).ddnsPort;
                memberBaseInfo = null;
                // Points at the list element itself, so the assignments below edit the stored
                // entry directly.
                memberBaseInfo = memberBaseInfos.get(i);
                memberBaseInfo.memberName = memberName;
                memberBaseInfo.password = memberPwd;
                memberBaseInfo.remember = memberremeber;
                memberBaseInfo.serialNume = membermac;

                // A remote port of 0 keeps the previous port: previous 8080 with remote 0 stays
                // 8080, while remote 9000 replaces it.
                if (advanceDataInfo.getRemotePort() != 0) {
                    memberBaseInfo.ddnsPort = advanceDataInfo.getRemotePort();
                } else {
                    memberBaseInfo.ddnsPort = previousDport;
                }
                ConstantClass.printForLog("SPUtil","============================================================================");
                ConstantClass.printForLog("SPUtil","checkUser previousDname = "+previousDname+",previousDport = "
                        +previousDport+",getDomainName() = "+advanceDataInfo.getDomainName()+",getRemotePort() = "+advanceDataInfo.getRemotePort());
                // Holds when a nonzero service type has no domain name, or when the remote port is
                // 0. For example, service type 1 with domain "" enters here, while service type 0
                // with port 8080 reaches the next branch and gets a computed name.
                if (((advanceDataInfo.getServiceType() != 0) && (advanceDataInfo.getDomainName() == null || advanceDataInfo.getDomainName().length() <= 0)) || advanceDataInfo.getRemotePort() == 0) {
                    if (DeviceInformation.getInstance().getInternetData() != null
                            && DeviceInformation.getInstance().getInternetData().getnConnectType() == 1
                            && advanceDataInfo.getServiceType() == 0 && advanceDataInfo.getRemotePort() > 0) {

                            memberBaseInfo.ddnsName    = ConstantClass.getDomainName(advanceDataInfo,memberBaseInfo);
                    } else {
                        memberBaseInfo.ddnsName = previousDname;
                    }
                } else if (advanceDataInfo.getServiceType() == 0) {
                    memberBaseInfo.ddnsName =  ConstantClass.getDomainName(advanceDataInfo,memberBaseInfo);
                }else {
                    memberBaseInfo.ddnsName = ConstantClass.getDomainName(advanceDataInfo,memberBaseInfo);
                }

                break;
            }
        }

        if (!exist) {
            memberBaseInfo = new MemberBaseInfo();
            memberBaseInfo.memberName = memberName;
            memberBaseInfo.password = memberPwd;
            memberBaseInfo.remember = memberremeber;
            memberBaseInfo.serialNume = membermac;

            // Same test as for an existing record; when it holds but the inner test fails, the new
            // record keeps the default ddnsName and ddnsPort of a fresh MemberBaseInfo.
            if (((advanceDataInfo.getServiceType() != 0) && (advanceDataInfo.getDomainName() == null || advanceDataInfo.getDomainName().length() <= 0)) || advanceDataInfo.getRemotePort() == 0) {
                if (DeviceInformation.getInstance().getInternetData() != null
                        && DeviceInformation.getInstance().getInternetData().getnConnectType() == 1
                        && advanceDataInfo.getServiceType() == 0 && advanceDataInfo.getRemotePort() > 0) {

                        memberBaseInfo.ddnsName    = ConstantClass.getDomainName(advanceDataInfo,memberBaseInfo);
                        memberBaseInfo.ddnsPort = advanceDataInfo.getRemotePort();
                }
            } else if (advanceDataInfo.getServiceType() == 0) {
                memberBaseInfo.ddnsName =  ConstantClass.getDomainName(advanceDataInfo,memberBaseInfo);
                memberBaseInfo.ddnsPort = advanceDataInfo.getRemotePort();
            } else {
                memberBaseInfo.ddnsName =  ConstantClass.getDomainName(advanceDataInfo,memberBaseInfo);
                memberBaseInfo.ddnsPort = advanceDataInfo.getRemotePort();
            }

            // Index 0 puts the newest device first; with putAndApply's saveCommand 2 it is then
            // stored last.
            memberBaseInfos.add(0, memberBaseInfo);
        }

    }

    private static boolean checkIsHumaxDns (String humaxDomain) {
        if (humaxDomain.contains(Definitions.HUMAXDDNS)) {

            return true;
        }

        return false;
    }

    /**
     * Parses the stored string, merges it into memberBaseInfos and returns that list, or null when
     * the stored string is empty. For records of the connected device (serial compared ignoring
     * case), the stored remember flag is copied onto the in-memory entry with the same name.
     */
    public static List<MemberBaseInfo> get(Context context) {
        String user;
        String name;
        synchronized (sharedPreferences = context.getSharedPreferences(getSpName(context), Context.MODE_PRIVATE)) {

            String userinfos = sharedPreferences.getString(MEMBER_KEY, "");
            if (userinfos.equals("")) {
                return null;
            }

            ConstantClass.printForLog("SPUtil","===========>get users = "+userinfos.split(",").length);

            if (userinfos.contains(",")) {

                // Names already in the list, joined as ",ann,bob"; built once before parsing, so
                // only names present before this call count.
                String nowExist = "";
                for (int i = 0; i < memberBaseInfos.size(); i++) {
                    nowExist = nowExist + "," + memberBaseInfos.get(i).getMemberName();
                }

                String[] users = userinfos.split(",");
                for (String s : users) {
                    // Each record needs six "/"-separated fields with a numeric last field, or the
                    // indexing or Integer.valueOf throws.
                    String[] user1 = s.split("/");
                    memberBaseInfo = new MemberBaseInfo();
                    memberBaseInfo.memberName = user1[0];
                    memberBaseInfo.password = user1[1];
                    memberBaseInfo.remember = user1[2];
                    memberBaseInfo.serialNume = user1[3];
                    memberBaseInfo.ddnsName = user1[4];
                    memberBaseInfo.ddnsPort = Integer.valueOf(user1[5]);
                    for (int i = 0; i < memberBaseInfos.size(); i++) {
                        if (DeviceInformation.getInstance().getQuantumDevice() != null
                                && memberBaseInfo.serialNume.equalsIgnoreCase(DeviceInformation.getInstance().getQuantumDevice().getDeviceSerial())
                                && memberBaseInfo.memberName.equals(memberBaseInfos.get(i).getMemberName())) {
                            memberBaseInfos.get(i).setRemember(memberBaseInfo.remember);
                            break;
                        }
                    }

                    if(memberBaseInfos.isEmpty()){
                        memberBaseInfos.add(memberBaseInfo);
                    }else{
                        // Delimiters on both sides force a whole-name match: with ",ann,bob," the
                        // record "an" looks for ",an," and is added, while "bob" is skipped.
                        if(!(nowExist + ",").contains("," + memberBaseInfo.memberName + ",")){
                            memberBaseInfos.add(memberBaseInfo);
                        }

                    }

                }

            } else {
                memberBaseInfo = new MemberBaseInfo();
                user = userinfos;
                String[] user1 = user.split("/");
                memberBaseInfo.memberName = user1[0];
                memberBaseInfo.password = user1[1];
                memberBaseInfo.remember = user1[2];
                memberBaseInfo.serialNume = user1[3];
                memberBaseInfo.ddnsName = user1[4];
                memberBaseInfo.ddnsPort = Integer.valueOf(user1[5]);

                // A lone stored record only refreshes the remember flag of the first list entry,
                // and only when its serial matches the connected device.
                if (DeviceInformation.getInstance().getQuantumDevice() != null
                        && memberBaseInfo.serialNume.equalsIgnoreCase(DeviceInformation.getInstance().getQuantumDevice().getDeviceSerial())
                        && !memberBaseInfos.isEmpty()) {
                    memberBaseInfos.get(0).setRemember(memberBaseInfo.remember);
                }

                if (memberBaseInfos == null || memberBaseInfos.isEmpty()) {
                    memberBaseInfos.add(memberBaseInfo);

                } else {
                    name = memberBaseInfo.memberName;
                    // Compared only with the last entry: list [ann, bob] with stored "ann" still
                    // appends ann.
                    if (!name.equals(memberBaseInfos.get(memberBaseInfos.size() - 1).getMemberName())) {
                        memberBaseInfos.add(memberBaseInfo);
                    }
                }
            }


        }

        return memberBaseInfos;
    }

    /**
     * Reads through get and returns the first record whose serial matches the connected device's
     * serial, ignoring case. When that serial is null, it matches the device's member name
     * instead, also ignoring case. Returns null when nothing is stored, no device is set or
     * nothing matches.
     */
    public static MemberBaseInfo getCurrentUser() {
        Context context = QuantumApplication.getQuantumContext();
        List<MemberBaseInfo> infoList = get(context);
        if (infoList == null) {
            return null;
        }

        if (DeviceInformation.getInstance().getQuantumDevice() != null) {
            for (MemberBaseInfo info : infoList) {
                if (DeviceInformation.getInstance().getQuantumDevice().getDeviceSerial() != null ){
                    if(info.getSerialNum().equalsIgnoreCase(DeviceInformation.getInstance().getQuantumDevice().getDeviceSerial())){
                        return info;
                    }
                }else{
                    if(info.getMemberName().equalsIgnoreCase(DeviceInformation.getInstance().getQuantumDevice().getMemberName())){
                        return info;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Every entry in the file, not only the member key.
     */
    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(getSpName(context), Context.MODE_PRIVATE);
        return sp.getAll();
    }


}
