/*
 * Holds the integer and string codes used across the HTTP layer as constants in nested static
 * classes, one class per kind of value, with no methods and no state beyond the one suffix string.
 * The integer groups are plain ints, not enums, so any int can be passed where one of them is
 * expected and nothing checks that it belongs to its group. Several groups reuse the same small
 * numbers from 0 upward, so a bare value does not tell which group it came from. The Command and
 * CGI groups are strings, and their exact text is the value, not the constant name.
 */
package com.galrifen.http.annotations;

public class Definitions {

    /**
     * The suffix includes its leading dot, so a host label is appended directly: "home" +
     * HUMAXDDNS gives "home.dynhost.example".
     */
    public static String HUMAXDDNS = ".dynhost.example";

    /**
     * Three distinct codes, 0 to 2; the constant WIRElESS is spelled with a lower-case l, so
     * references must use that spelling.
     */
    public final static class ConnectionStatus {
        public static final int LAN = 0;
        public static final int WIRElESS = 1;
        public static final int OFFLINE = 2;
    }

    /**
     * DEFAULT is 0, the value an int field holds before anything is assigned, so an unset status
     * reads as DEFAULT.
     */
    public final static class FirmwareStatus {
        public static final int DEFAULT = 0;
        public static final int DOWNLOADING = 1;
        public static final int SERVER_DISCONNECTED = 2;
    }

    /**
     * The timed values are minute counts written in hex: 0x1E is 30, 0x3C is 60, 0x5A is 90 and
     * 0x78 is 120, so each one equals the minutes in its name.
     */
    public final static class PausePeriod {
        public static final int DEFAULT = 0x00;
        /**
         * ALWAYS is 0xFF (255), above every timed value, so it stays distinct from the 30 to 120
         * range.
         */
        public static final int ALWAYS = 0xFF;
        public static final int MINUTES_30 = 0x1E;
        public static final int MINUTES_60 = 0x3C;
        public static final int MINUTES_90 = 0x5A;
        public static final int MINUTES_120 = 0x78;
        /**
         * This is the only value in the group above 0xFF.
         */
        public static final int TWO_HOUR_LEFT = 0x1C1B;
    }

    /**
     * Codes 0 to 3; an int field that was never set is 0, so it reads as the first constant.
     */
    public final static class ServiceType {
        public static final int HUMAX = 0;
        public static final int DYNDNS = 1;
        public static final int NOIP = 2;
        public static final int DUCKDNS = 3;
    }

    /**
     * UNKNOWN is -1, outside the 0x00 to 0x06 range the named kinds use, so it never collides with
     * one of them.
     */
    public final static class Type {
        public static final int UNKNOWN = -1;
        public static final int MOBILE = 0x00;
        public static final int LAPTOP = 0x01;
        public static final int DESKTOP = 0x02;
        public static final int PRINTER = 0x03;
        public static final int CAMERA = 0x04;
        public static final int SPEAKER = 0x05;
        public static final int OTHERS = 0x06;
    }

    /**
     * NON_PRIORITY is -1 to keep it apart from the levels 0 and 1; an unset int field is 0 and so
     * reads as ULTRA_PRIORITY, not NON_PRIORITY.
     */
    public final static class Priority {
        public static final int NON_PRIORITY = -1;
        public static final int ULTRA_PRIORITY = 0;
        public static final int HIGH_PRIORITY = 1;
    }

    /**
     * The codes run 0 to 5 and then 7; 6 has no name here, so a switch over these constants has no
     * branch for it.
     */
    public static class WiFiTipStatus {
        public static final int CONNECTED_CLOSE = 0;
        public static final int CONNECTED_WIFI = 1;
        public static final int CONNECTED_4G = 2;
        public static final int CONNECTED_NOT_QUANTUM = 3;
        public static final int CONNECTED_CHECK_INTERNET = 4;
        public static final int CONNECTED_INTERNET_UNPLUG = 5;
        public static final int CONNECTED_ADD_SLAVE = 7;
    }

    public static class Internet {
        public static final int WIRE_HASIP_CONNECT = 0;
        public static final int WIRE_HASIP_DISCONNECT = 1;
        public static final int WIRE_NOIP_DISCONNECT = 2;
        public static final int NOWIRE_NOIP_DISCONNECT = 3;
    }

    /**
     * UNDEFINED is -1, so it never equals any of the codes 0 to 4; a result field that starts at 0
     * instead would read as SUCCESS before any result arrives.
     */
    public static class Result {
        public static final int UNDEFINED = -1;
        public static final int SUCCESS = 0;
        public static final int FORMAT_ERROR = 1;
        public static final int INVALID_TOKEN = 2;
        public static final int EXPIRED_TOKEN = 3;
        public static final int DUPLICATE_IP = 4;
    }

    /**
     * Seven consecutive codes, 0 to 6, with no gap.
     */
    public static class Location {
        public static final int LIVING_ROOM = 0;
        public static final int DINING_ROOM = 1;
        public static final int BEDROOM = 2;
        public static final int ROOM1 = 3;
        public static final int ROOM2 = 4;
        public static final int KITCHEN = 5;
        public static final int BATH_ROOM = 6;
    }

    /**
     * These are ints numbered 0 to 7 and are separate from the string values in Command, even
     * where the names look alike.
     */
    public static class SaveCommand {
        public static final int LOGIN_CHECK = 0;
        public static final int LOGIN_UNCHECK = 1;
        public static final int CREATE_ACCOUNT = 2;
        public static final int RE_GET_DDNS = 3;
        public static final int SET_HUMAX_DDNS = 4;
        public static final int SET_OTHER_DDNS = 5;
        public static final int SET_NICK_CHANGE = 6;
        public static final int SET_PWD_CHANGE = 7;
    }

    /**
     * The string literal is the operation name, and some differ from their constant names; for
     * example, GET_DEVICE_SETTINGS holds "get_client_settings" and GET_MEDIA holds
     * "get_media_shared".
     */
    public static class Command {
        public static final String LOGIN = "login";
        public static final String LOGOUT = "logout";
        public static final String ADD_WEBURL = "add_weburl";
        public static final String SET_WEBURL = "set_weburl";
        public static final String GET_WEBURL = "get_weburl";
        public static final String DELETE_WEBURL = "delete_weburl";
        public static final String ADD_SLAVE = "add_slave";
        public static final String GET_MASTER_SLAVE = "get_master_slave";
        public static final String SEARCH_SLAVE = "search_slave";
        public static final String SET_SLAVE = "set_slave";
        public static final String DELETE_SLAVE = "delete_slave";
        public static final String SET_WAN = "set_wan";
        public static final String GET_WAN = "get_wan";
        public static final String SET_LAN = "set_lan";
        public static final String SET_DHCP = "set_dhcp";
        public static final String GET_WIFI = "get_wifi";
        public static final String SET_WIFI = "set_wifi";
        public static final String REBOOT = "reboot";
        public static final String FACTORY_RESET = "factory_reset";
        public static final String CHANGE_PASSWORD = "change_password";
        public static final String CHECK_DDNS = "check_humax_ddns";
        public static final String SET_DDNS = "set_ddns";
        public static final String DOWNLOAD_FIRMWARE = "download_firmware";
        public static final String UPGRADE_FIRMWARE = "upgrade_firmware";
        public static final String GET_USB = "get_usb";
        public static final String REMOVE_USB = "remove_usb";
        public static final String GET_FIRMWARE = "get_firmware";
        public static final String GET_ADVANCED = "get_advanced";
        public static final String SET_UPNP = "set_upnp";
        public static final String SET_DLNA = "set_dlna";
        public static final String GET_FTP = "get_ftp";
        public static final String SET_FTP = "set_ftp";
        public static final String GET_CONNECTED_DEVICE_LIST = "get_connected_list";
        public static final String GET_NON_RESERVED_DEVICE_LIST = "get_no_reserved";
        public static final String GET_RESERVED_IP = "get_reserved";
        public static final String SET_RESERVED_IP = "set_reserved";
        public static final String GET_NON_QOS = "get_no_qos";
        public static final String GET_QOS = "get_qos";
        public static final String SET_QOS = "set_qos";
        public static final String DELETE_QOS = "delete_qos";
        public static final String GET_NON_PARENTAL = "get_no_parental";
        public static final String GET_PARENTAL = "get_parental";
        public static final String SWITCH_CLIENT_PARENTAL_CONTROL = "switch_parental_client";
        public static final String SWITCH_QOS = "switch_qos";
        public static final String GET_BLOCKED_SERVICE_NAME = "get_blocked_name";
        public static final String GET_DEVICE_BLOCKED_SERVICE = "get_blocked_service";
        public static final String SET_DEVICE_BLOCKED_SERVICE = "set_blocked_service";
        public static final String SET_DEVICE_PAUSE_TIME = "pause_device";
        public static final String SWITCH_LED_MODE = "switch_led";
        public static final String GET_TIME_ZONES = "get_timezone";
        public static final String GET_TIME_SCHEDULE = "get_schedule";
        /**
         * This is the only camelCase value; every other command is lower snake case, so any
         * comparison has to keep the case as written.
         */
        public static final String GET_TOPOLOGY = "getTopology";
        public static final String SET_SYSTEM_TIME = "set_system_time";
        public static final String SET_TIME_SCHEDULE = "set_schedule";
        public static final String SET_CONNECTION = "set_connection";
        public static final String SET_DMZ = "set_dmz";
        public static final String SET_IPV6 = "set_ipv6";
        public static final String GET_DEVICE_SETTINGS = "get_client_settings";
        public static final String SET_DEVICE_TYPE = "set_device_type";
        public static final String GET_FOLDER_LIST = "get_folder_list";
        public static final String GET_MEDIA = "get_media_shared";
        public static final String GET_INTERNET = "get_internet";
        public static final String GET_AUTOREBOOT = "get_autoreboot";
        public static final String SET_AUTOREBOOT = "set_autoreboot";
        public static final String GET_BARK = "get_bark";
        public static final String SET_BARK = "set_bark";
        public static final String GET_WSCD_STATUS = "get_wscd_status";
        public static final String SWITCH_POWER = "switch_power";
        /**
         * "switch_parental" is a prefix of SWITCH_CLIENT_PARENTAL_CONTROL's
         * "switch_parental_client", so matching by prefix would confuse the two; compare whole
         * strings.
         */
        public static final String SWITCH_MASTER_PARENTAL_CONTROL = "switch_parental";
        public static final String GET_SYSTEM_SETTING = "get_system_setting";
    }

    /**
     * Two endpoint names, capitalised, unlike the lower-case Command strings.
     */
    public static class CGI {
        public static final String LOGIN_CGI = "Login";
        public static final String CONFIGURE_CGI = "Configure";
    }

}
