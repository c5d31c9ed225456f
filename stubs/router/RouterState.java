/*
 * Stand-in router, part of stubs/router: the state of a small home mesh network and the JSON
 * commands that read and change it. It is not the vendor's firmware: it answers each command the
 * app sends from the state it keeps, so a set is seen by the next get. Tests may arrange its state
 * (a node offline, the clock unset, the session expired) as a real router's could be.
 */
package router;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RouterState {

    public static final String SERIAL = "MESH4A7C2201";
    public static final String MODEL = "E10";
    public static final String MAC = "00:1F:1F:4A:7C:22";
    public static final String DEFAULT_PASSWORD = "admin1234";

    /** One client of the network; its MAC is kept as 12 upper-case hex digits. */
    public static class Client {
        public String name, mac, ip, node;
        public int type, connectStatus;
        public boolean paused;
        public long pauseStart, pauseUntil;
        public String reservedIP = "0.0.0.0";
        public int qosPriority = -1;

        public Client(String name, String mac, int type, String ip, int connectStatus, String node) {
            this.name = name;
            this.mac = mac;
            this.type = type;
            this.ip = ip;
            this.connectStatus = connectStatus;
            this.node = node;
        }
    }

    /** A mesh node; the master is kept apart. */
    public static class Node {
        public String model, serial, ip, mac, firmware;
        public int connectStatus, rssi, location;
        public boolean band5g = true;

        Node(String model, String serial, String ip, String mac, int connectStatus, int rssi, int location, String firmware) {
            this.model = model;
            this.serial = serial;
            this.ip = ip;
            this.mac = mac;
            this.connectStatus = connectStatus;
            this.rssi = rssi;
            this.location = location;
            this.firmware = firmware;
        }
    }

    /** A parental rule of one client. */
    public static class Rule {
        public String name, mac;
        public int type;
        public boolean enable = true;
        public String timeSchedule;
        public JsonObject blockedService;
    }

    private final Gson gson = new Gson();
    private int tokenCount;
    private final Set<String> sessionTokens = new HashSet<>();
    private final Set<String> expiredTokens = new HashSet<>();
    /** Every command received, in order, as the app sent it. */
    public final List<JsonObject> received = new ArrayList<>();

    public String password;
    public int defaultStatus;
    public boolean clockUnset;
    public Node master;
    public final List<Node> nodes = new ArrayList<>();
    public final List<Node> waitingNodes = new ArrayList<>();
    public boolean pairing;
    private int pairingPolls;
    public final List<Client> clients = new ArrayList<>();
    public String wanIp, lanIp, startIp, endIp;
    public int connectType;
    public JsonObject wan;
    public JsonObject wifi;
    public boolean qosEnable, parentalEnable, urlBlockingEnable;
    public final List<String> webUrls = new ArrayList<>();
    public final Map<String, Rule> rules = new LinkedHashMap<>();
    public final Map<String, List<String>> serviceCatalogue = new LinkedHashMap<>();
    public boolean barkEnable;
    public String barkPairingCode;
    public JsonObject advanced;
    public final Set<String> takenHostNames = new HashSet<>();
    public boolean dlnaEnable, usbInserted;
    public final JsonObject ftp = new JsonObject(), samba = new JsonObject();
    public final Map<String, List<String>> folders = new LinkedHashMap<>();
    public final List<String> timeZones = new ArrayList<>();
    public int timeZoneInt;
    public boolean daylightEnable, ledEnable, savePower;
    public boolean autoRebootEnable;
    public int autoRebootTime, autoRebootWeek;
    public String latestFirmware;
    public int checkFwStatus, downloadProgress;
    /** The master's internet link: its WAN cable, the address it got, and the internet beyond. */
    public boolean wanCable, wanAddress, internetUp;

    public RouterState() {
        reset();
    }

    /** The network as it leaves the factory: a master, one mesh node and a few clients. */
    public synchronized void reset() {
        password = DEFAULT_PASSWORD;
        defaultStatus = 0;
        wanCable = wanAddress = internetUp = true;
        clockUnset = false;
        sessionTokens.clear();
        master = new Node(MODEL, SERIAL, "192.168.0.1", MAC, 0, 0, 0, "1.0.08");
        nodes.clear();
        nodes.add(new Node("E10S", "MESH4A7C3301", "192.168.0.2", "00:1F:1F:4A:7C:33", 1, -55, 2, "1.0.08"));
        waitingNodes.clear();
        waitingNodes.add(new Node("E10S", "MESH4A7C4401", "192.168.0.3", "00:1F:1F:4A:7C:44", 1, -62, 5, "1.0.08"));
        pairing = false;
        clients.clear();
        clients.add(new Client("Alice-Phone", "A0B1C2D3E401", 0, "192.168.0.100", 1, SERIAL));
        clients.add(new Client("Office-Laptop", "A0B1C2D3E402", 1, "192.168.0.101", 0, SERIAL));
        clients.add(new Client("Living-Speaker", "A0B1C2D3E403", 5, "192.168.0.102", 1, "MESH4A7C3301"));
        clients.add(new Client("Kids-Tablet", "A0B1C2D3E404", 0, "192.168.0.103", 1, "MESH4A7C3301"));
        clients.add(new Client("Old-Printer", "A0B1C2D3E405", 3, "192.168.0.104", 2, SERIAL));
        client("A0B1C2D3E402").reservedIP = "192.168.0.101";
        client("A0B1C2D3E401").qosPriority = 0;
        wanIp = "203.0.113.25";
        lanIp = "192.168.0.1";
        startIp = "192.168.0.100";
        endIp = "192.168.0.199";
        connectType = 0;
        wan = obj("type", 0, "pppUser", "", "pppPass", "", "ip", "", "mask", "", "gw", "", "dns1", "", "dns2", "", "dns3", "");
        wifi = obj("ssid", "HomeMesh", "password", "meshpass123", "hideSSID", false, "guestNetwork", true,
                "guestSSID", "HomeMesh-Guest", "guestPwd", "guestpass1", "securityType", 0);
        qosEnable = true;
        parentalEnable = true;
        urlBlockingEnable = true;
        webUrls.clear();
        webUrls.add("ads.example.com");
        serviceCatalogue.clear();
        serviceCatalogue.put("Games", Arrays.asList("Fortnite", "Minecraft", "Roblox", "Steam", "Twitch"));
        serviceCatalogue.put("Social Media", Arrays.asList("Facebook", "Instagram", "TikTok", "Snapchat", "X"));
        serviceCatalogue.put("Streaming", Arrays.asList("YouTube", "Netflix", "Disney+", "Hulu", "Prime Video"));
        serviceCatalogue.put("Messaging", Arrays.asList("WhatsApp", "Telegram", "Messenger", "LINE"));
        serviceCatalogue.put("VoIP", Arrays.asList("Skype", "Zoom", "Discord"));
        serviceCatalogue.put("P2P", Arrays.asList("BitTorrent", "eMule"));
        rules.clear();
        Rule rule = new Rule();
        rule.name = "Kids-Tablet";
        rule.mac = "A0B1C2D3E404";
        rule.type = 0;
        rule.timeSchedule = schedule(21, 24);
        rule.blockedService = catalogueMap();
        rule.blockedService.getAsJsonObject("Games").addProperty("Fortnite", true);
        rules.put(rule.mac, rule);
        barkEnable = false;
        barkPairingCode = "BK-5521";
        advanced = obj("ddnsEnable", false, "serviceType", 0, "username", "", "password", "", "ddnsToken", "",
                "domainName", "", "domainName_humax", "", "ip", wanIp, "remoteEnable", false, "remotePort", 8443,
                "dmzEnable", false, "dmzIP", "0.0.0.0", "upnpEnable", true, "dlnaEnable", false,
                "ipv6Enable", false, "ipv6WanType", 0, "ipv6LanType", 0, "ipv6rdprefix", "", "ipv6rdserver", "",
                "ipv6rdprefixlen", 0, "ipv6rdipv4prefixlen", 0);
        takenHostNames.clear();
        takenHostNames.add("home");
        dlnaEnable = false;
        usbInserted = true;
        setServer(ftp, false, "", "", "", true);
        setServer(samba, false, "", "", "", true);
        folders.clear();
        folders.put("", Arrays.asList("USB1"));
        folders.put("USB1", Arrays.asList("Movies", "Music", "Photos"));
        folders.put("USB1/Movies", Arrays.asList("Action", "Drama"));
        folders.put("USB1/Photos", Arrays.asList("2025"));
        timeZones.clear();
        timeZones.addAll(Arrays.asList("(GMT-10:00) Honolulu", "(GMT-08:00) Los Angeles", "(GMT-07:00) Denver",
                "(GMT-06:00) Chicago", "(GMT-05:00) New York", "(GMT-03:00) Sao Paulo", "(GMT+00:00) London",
                "(GMT+01:00) Berlin", "(GMT+02:00) Athens", "(GMT+03:00) Moscow", "(GMT+05:30) Kolkata",
                "(GMT+07:00) Bangkok", "(GMT+08:00) Taipei", "(GMT+09:00) Seoul", "(GMT+10:00) Sydney",
                "(GMT+12:00) Auckland"));
        timeZoneInt = 7;
        daylightEnable = false;
        ledEnable = true;
        savePower = false;
        autoRebootEnable = false;
        autoRebootTime = 180;
        autoRebootWeek = 1;
        latestFirmware = "1.0.08";
        checkFwStatus = 0;
        downloadProgress = 0;
    }

    // ---- helpers ----

    static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2)
            put(o, (String) keyValues[i], keyValues[i + 1]);
        return o;
    }

    static void put(JsonObject o, String key, Object value) {
        if (value instanceof JsonElement) o.add(key, (JsonElement) value);
        else if (value instanceof Boolean) o.addProperty(key, (Boolean) value);
        else if (value instanceof Number) o.addProperty(key, (Number) value);
        else o.addProperty(key, value == null ? null : value.toString());
    }

    /** 12 upper-case hex digits, whatever separators the app sent. */
    public static String mac(String any) {
        return any == null ? "" : any.replace(":", "").replace("-", "").toUpperCase();
    }

    /** "AABBCCDDEEFF" as "AA:BB:CC:DD:EE:FF". */
    static String colon(String mac) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mac.length(); i += 2)
            sb.append(i == 0 ? "" : ":").append(mac, i, Math.min(i + 2, mac.length()));
        return sb.toString();
    }

    public Client client(String anyMac) {
        String m = mac(anyMac);
        for (Client c : clients)
            if (c.mac.equals(m))
                return c;
        return null;
    }

    /** A week of hours, Monday first, blocked from hour `from` to `to` every day. */
    static String schedule(int from, int to) {
        StringBuilder sb = new StringBuilder();
        for (int d = 0; d < 7; d++)
            for (int h = 0; h < 24; h++)
                sb.append(h >= from && h < to ? '1' : '0');
        return sb.toString();
    }

    private JsonObject catalogueMap() {
        JsonObject map = new JsonObject();
        for (Map.Entry<String, List<String>> e : serviceCatalogue.entrySet()) {
            JsonObject services = new JsonObject();
            for (String s : e.getValue())
                services.addProperty(s, false);
            map.add(e.getKey(), services);
        }
        return map;
    }

    private static void setServer(JsonObject server, boolean state, String path, String user, String pass, boolean anonymous) {
        server.addProperty("state", state);
        server.addProperty("folder_path", path);
        server.addProperty("username", user);
        server.addProperty("password", pass);
        server.addProperty("anonymous_access", anonymous);
    }

    private static int blockedCount(JsonObject blocked) {
        int n = 0;
        for (Map.Entry<String, JsonElement> cat : blocked.entrySet())
            for (Map.Entry<String, JsonElement> s : cat.getValue().getAsJsonObject().entrySet())
                if (s.getValue().getAsBoolean())
                    n++;
        return n;
    }

    private int onlineClients() {
        int n = 0;
        for (Client c : clients)
            if (c.connectStatus != 2)
                n++;
        return n;
    }

    /** The router's wall clock in seconds: UTC moved by the chosen zone's offset. */
    public long currentTime() {
        if (clockUnset)
            return 3600;
        long now = System.currentTimeMillis() / 1000;
        Matcher m = Pattern.compile("GMT([+-])(\\d\\d):(\\d\\d)").matcher(timeZones.get(Math.max(0, timeZoneInt - 1)));
        if (m.find())
            now += (m.group(1).equals("-") ? -1 : 1) * (Integer.parseInt(m.group(2)) * 3600L + Integer.parseInt(m.group(3)) * 60L);
        return now;
    }

    /** Every token handed out, the newest last. */
    public final List<String> issuedTokens = new ArrayList<>();

    private String newToken() {
        String token = "tk" + Long.toHexString(System.nanoTime()) + (++tokenCount);
        sessionTokens.add(token);
        issuedTokens.add(token);
        return token;
    }

    /** Ends the session as a router does when its tokens time out: the next command gets result 3. */
    public synchronized void expireSession() {
        expiredTokens.addAll(sessionTokens);
        sessionTokens.clear();
    }

    public synchronized boolean hasSession() {
        return !sessionTokens.isEmpty();
    }

    /** Commands of this name received so far. */
    public synchronized List<JsonObject> received(String cmd) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : received)
            if (cmd.equals(str(o, "cmd")))
                list.add(o);
        return list;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    private static boolean bool(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean();
    }

    // ---- requests ----

    /** The reply to a POST on /Login or /Configure. */
    public synchronized String handle(String path, String body) {
        JsonObject request = body.isEmpty() ? null : gson.fromJson(body, JsonObject.class);
        if (request == null)
            return obj("result", 1).toString();
        received.add(request);
        if (path.endsWith("/Login")) {
            if (!password.equals(str(request, "password")))
                return obj("result", 2).toString();
            return obj("result", 0, "token", newToken(), "dispatchPort", dispatchPort, "deviceCount", onlineClients(),
                    "internet_disconnected", internetDisconnected(), "currentTime", String.valueOf(currentTime())).toString();
        }
        String token = str(request, "token");
        if (!sessionTokens.contains(token))
            return obj("result", expiredTokens.contains(token) ? 3 : 2).toString();
        String cmd = str(request, "cmd");
        if (cmd.equals("logout")) {
            sessionTokens.clear();
            return obj("result", 0).toString();
        }
        JsonObject reply = new JsonObject();
        int result = command(cmd, request, reply);
        if (result == 1 || cmd.equals("factory_reset"))
            return obj("result", result).toString();
        reply.addProperty("result", result);
        reply.addProperty("token", newToken());
        reply.addProperty("internet_disconnected", internetDisconnected());
        reply.addProperty("slave_disconnected", nodes.stream().anyMatch(n -> n.connectStatus == 2));
        return reply.toString();
    }

    /** 0 connected, 1 cable and address but no internet, 2 cable but no address, 3 no cable. */
    private int internetDisconnected() {
        return !wanCable ? 3 : !wanAddress ? 2 : !internetUp ? 1 : 0;
    }

    /** The HTTPS port that /Configure is served on; login hands it out. */
    public int dispatchPort;

    private int command(String cmd, JsonObject q, JsonObject r) {
        switch (cmd) {
            // ---- home and mesh ----
            case "get_master_slave": {
                r.addProperty("deviceCount", onlineClients());
                r.add("master", obj("modelName", master.model, "IP", master.ip, "serialNum", master.serial,
                        "connectStatus", 0, "rssi", 0, "location", master.location, "band", true));
                JsonArray slaver = new JsonArray();
                for (Node n : nodes)
                    slaver.add(obj("modelName", n.model, "serialNum", n.serial, "connectStatus", n.connectStatus,
                            "rssi", n.rssi, "location", n.location, "IP", n.connectStatus == 2 ? "0.0.0.0" : n.ip,
                            "band", n.band5g, "pairState", 0, "addTime", 0, "internetStatus", n.connectStatus != 2));
                r.add("slaver", slaver);
                return 0;
            }
            case "set_slave": {
                Node n = node(str(q, "serialNum"));
                if (n == null) return 5;
                n.location = num(q, "location");
                return 0;
            }
            case "delete_slave": {
                Node n = node(str(q, "serialNum"));
                if (n == null || n == master) return 5;
                nodes.remove(n);
                return 0;
            }
            case "search_slave": {
                JsonArray slaver = new JsonArray();
                for (Node n : waitingNodes)
                    slaver.add(obj("modelName", n.model, "serialNum", n.serial));
                r.add("slaver", slaver);
                pairing = true;
                pairingPolls = 0;
                return 0;
            }
            case "get_wscd_status": {
                int status = 0;
                // Pairing finishes on the second get_wscd_status poll after search_slave. It takes
                // the first waiting node, or reports 2 if none is waiting, with none of the radio
                // exchange a real mesh needs.
                if (pairing && ++pairingPolls >= 2) {
                    pairing = false;
                    if (waitingNodes.isEmpty()) {
                        status = 2;
                    } else {
                        nodes.add(waitingNodes.remove(0));
                        status = 3;
                    }
                }
                r.addProperty("wscd_status", status);
                return 0;
            }
            case "add_slave": {
                Node n = null;
                for (Node w : waitingNodes)
                    if (w.serial.equals(str(q, "serialNum")))
                        n = w;
                if (n == null) return 5;
                waitingNodes.remove(n);
                nodes.add(n);
                r.addProperty("IP", n.ip);
                r.addProperty("connectStatus", n.connectStatus);
                r.addProperty("rssi", n.rssi);
                r.addProperty("location", n.location);
                return 0;
            }
            case "getTopology": {
                JsonObject m = topoNode(master, master.serial);
                JsonArray slaves = new JsonArray();
                for (Node n : nodes)
                    if (n.connectStatus != 2)
                        slaves.add(topoNode(n, n.serial));
                m.add("slaveList", slaves);
                r.add("master", m);
                return 0;
            }
            case "get_connected_list": {
                JsonArray list = new JsonArray();
                for (Client c : clients) {
                    // connectTime is 3600 for every client, online or not, where a router reports
                    // how long each one has been connected.
                    list.add(obj("name", c.name, "connectStatus", c.connectStatus, "connectTime", 3600, "type", c.type,
                            "ip", c.ip, "reservedIP", c.reservedIP, "mac", colon(c.mac), "internetPause", paused(c),
                            "qosStatus", c.qosPriority >= 0, "qosPriority", c.qosPriority,
                            "parentalStatus", rules.containsKey(c.mac),
                            "blockedCount", rules.containsKey(c.mac) ? blockedCount(rules.get(c.mac).blockedService) : 0));
                }
                r.add("deviceList", list);
                return 0;
            }
            case "get_client_settings": {
                Client c = client(str(q, "mac"));
                if (c == null) return 5;
                Rule rule = rules.get(c.mac);
                r.addProperty("blockedCount", rule == null ? 0 : blockedCount(rule.blockedService));
                r.addProperty("reservedCount", reservations().size());
                r.addProperty("parentalCount", rules.size());
                r.addProperty("qosCount", qosClients().size());
                r.addProperty("connectStatus", c.connectStatus);
                r.addProperty("ip", c.ip);
                r.addProperty("qosPriority", c.qosPriority);
                r.addProperty("qosStatus", String.valueOf(c.qosPriority >= 0));
                r.addProperty("reservedIP", c.reservedIP);
                long now = currentTime();
                r.addProperty("timeLeft", !paused(c) ? 0 : c.pauseUntil == 0 ? -(int) c.pauseStart : (int) (c.pauseUntil - now));
                r.addProperty("type", c.type);
                return 0;
            }
            case "set_device_type": {
                Client c = client(str(q, "mac"));
                if (c == null) return 5;
                c.name = str(q, "name");
                c.type = num(q, "type");
                if (rules.containsKey(c.mac)) {
                    rules.get(c.mac).name = c.name;
                    rules.get(c.mac).type = c.type;
                }
                return 0;
            }
            case "pause_device": {
                Client c = client(str(q, "mac"));
                if (c == null) return 5;
                int period = num(q, "timePeriod");
                long now = currentTime();
                c.paused = period != 0;
                c.pauseStart = now;
                c.pauseUntil = period == 0 || period == 255 ? 0 : now + period * 60L;
                return 0;
            }
            // ---- internet ----
            case "get_internet":
                r.addProperty("wan_ip", connectType == 1 ? "0.0.0.0" : wanIp);
                r.addProperty("lan_ip", lanIp);
                r.addProperty("startIP", startIp);
                r.addProperty("endIP", endIp);
                r.addProperty("connectType", connectType);
                r.addProperty("bridge_fail", false);
                return 0;
            case "set_connection":
                connectType = num(q, "type");
                return 0;
            case "get_wan":
                copy(wan, r);
                return 0;
            case "set_wan": {
                int type = num(q, "type");
                wan.addProperty("type", type);
                for (String key : new String[]{"pppUser", "pppPass"})
                    wan.addProperty(key, type == 1 ? str(q, key) : "");
                for (String key : new String[]{"ip", "mask", "gw", "dns1", "dns2", "dns3"})
                    wan.addProperty(key, type == 2 ? str(q, key) : "");
                return 0;
            }
            case "set_lan":
                lanIp = str(q, "ip");
                master.ip = lanIp;
                return 0;
            case "set_dhcp":
                startIp = str(q, "start_ip");
                endIp = str(q, "end_ip");
                return 0;
            case "get_reserved": {
                JsonArray list = new JsonArray();
                for (Client c : reservations())
                    list.add(obj("name", c.name, "mac", colon(c.mac), "connectStatus", c.connectStatus, "reservedIP", c.reservedIP, "type", c.type));
                r.add("deviceList", list);
                return 0;
            }
            case "get_no_reserved": {
                JsonArray list = new JsonArray();
                for (Client c : clients)
                    if (c.reservedIP.equals("0.0.0.0"))
                        list.add(obj("name", c.name, "mac", c.mac, "type", c.type, "connectStatus", c.connectStatus, "ip", c.ip));
                r.add("deviceList", list);
                return 0;
            }
            case "set_reserved": {
                String ip = str(q, "reservedIP");
                Client c = clientOrNew(q);
                if (!ip.equals("0.0.0.0"))
                    for (Client other : clients)
                        if (other != c && other.reservedIP.equals(ip))
                            return 4;
                c.reservedIP = ip;
                return 0;
            }
            // ---- wifi ----
            case "get_wifi":
                copy(wifi, r);
                return 0;
            case "set_wifi":
                for (String key : wifi.keySet())
                    if (q.has(key))
                        wifi.add(key, q.get(key));
                return 0;
            // ---- qos ----
            case "get_qos":
                r.addProperty("enable", qosEnable);
                r.add("deviceList", qosList(qosClients()));
                return 0;
            case "get_no_qos": {
                List<Client> others = new ArrayList<>(clients);
                others.removeAll(qosClients());
                r.add("deviceList", qosList(others));
                return 0;
            }
            case "switch_qos":
                qosEnable = bool(q, "enable");
                return 0;
            case "set_qos": {
                Client c = clientOrNew(q);
                c.qosPriority = num(q, "priority");
                return 0;
            }
            case "delete_qos": {
                Client c = client(str(q, "mac"));
                if (c == null) return 5;
                c.qosPriority = -1;
                return 0;
            }
            // ---- parental, bark, url blocking ----
            case "get_bark":
                r.addProperty("status", barkEnable ? 3 : 0);
                r.addProperty("pairing_code", barkPairingCode);
                r.addProperty("enable", barkEnable);
                return 0;
            case "set_bark":
                barkEnable = bool(q, "enable");
                return 0;
            case "get_parental": {
                JsonArray list = new JsonArray();
                int blocked = 0;
                for (Rule rule : rules.values()) {
                    blocked += blockedCount(rule.blockedService);
                    list.add(obj("name", rule.name, "mac", rule.mac, "type", rule.type,
                            "blockedStatus", blockedCount(rule.blockedService) > 0,
                            "scheduleStatus", rule.timeSchedule.contains("1"), "parentalEnable", rule.enable));
                }
                r.addProperty("enable", parentalEnable);
                r.addProperty("blockedCount", blocked);
                r.addProperty("deviceCount", rules.size());
                r.add("deviceList", list);
                return 0;
            }
            case "get_no_parental": {
                JsonArray list = new JsonArray();
                for (Client c : clients)
                    if (!rules.containsKey(c.mac))
                        list.add(obj("name", c.name, "mac", c.mac, "type", c.type, "connectStatus", c.connectStatus));
                r.add("deviceList", list);
                return 0;
            }
            case "switch_parental":
                parentalEnable = bool(q, "enable");
                return 0;
            case "switch_parental_client": {
                Rule rule = rules.get(mac(str(q, "mac")));
                if (rule == null) return 5;
                rule.enable = bool(q, "enable");
                return 0;
            }
            case "get_blocked_name": {
                JsonArray category = new JsonArray();
                JsonObject nameList = new JsonObject();
                for (Map.Entry<String, List<String>> e : serviceCatalogue.entrySet()) {
                    category.add(e.getKey());
                    nameList.add(e.getKey(), gson.toJsonTree(e.getValue()));
                }
                r.add("category", category);
                r.add("nameList", nameList);
                return 0;
            }
            case "get_blocked_service": {
                Rule rule = rules.get(mac(str(q, "mac")));
                r.addProperty("timeSchedule", rule == null ? schedule(0, 0) : rule.timeSchedule);
                r.add("blockedService", rule == null ? catalogueMap() : rule.blockedService.deepCopy());
                return 0;
            }
            case "set_blocked_service": {
                String m = mac(str(q, "mac"));
                String sched = str(q, "timeSchedule");
                JsonObject blocked = catalogueMap();
                if (q.has("blockedService") && q.get("blockedService").isJsonObject())
                    for (Map.Entry<String, JsonElement> cat : q.getAsJsonObject("blockedService").entrySet())
                        if (blocked.has(cat.getKey()))
                            for (Map.Entry<String, JsonElement> s : cat.getValue().getAsJsonObject().entrySet())
                                blocked.getAsJsonObject(cat.getKey()).add(s.getKey(), s.getValue());
                if (blockedCount(blocked) == 0 && !sched.contains("1")) {
                    rules.remove(m);
                    return 0;
                }
                Rule rule = rules.get(m);
                if (rule == null) {
                    rule = new Rule();
                    rule.mac = m;
                    rules.put(m, rule);
                }
                rule.name = str(q, "name");
                rule.type = num(q, "type");
                rule.timeSchedule = sched.length() == 168 ? sched : schedule(0, 0);
                rule.blockedService = blocked;
                return 0;
            }
            case "get_weburl":
                r.add("weburl", gson.toJsonTree(webUrls));
                r.addProperty("enable", urlBlockingEnable);
                return 0;
            case "set_weburl":
                urlBlockingEnable = bool(q, "enable");
                return 0;
            case "add_weburl":
                if (!webUrls.contains(str(q, "weburl")))
                    webUrls.add(str(q, "weburl"));
                return 0;
            case "delete_weburl":
                webUrls.remove(str(q, "weburl"));
                return 0;
            // ---- advanced ----
            case "get_advanced":
                copy(advanced, r);
                r.addProperty("ip", wanIp);
                r.addProperty("dlnaEnable", dlnaEnable);
                return 0;
            case "set_upnp":
                advanced.addProperty("upnpEnable", bool(q, "enable"));
                return 0;
            case "set_dlna":
                dlnaEnable = bool(q, "enable");
                return 0;
            case "set_dmz":
                advanced.addProperty("dmzEnable", bool(q, "enable"));
                advanced.addProperty("dmzIP", str(q, "ip"));
                return 0;
            case "set_ipv6":
                for (String key : new String[]{"ipv6Enable", "ipv6WanType", "ipv6LanType", "ipv6rdprefix", "ipv6rdserver", "ipv6rdprefixlen", "ipv6rdipv4prefixlen"})
                    if (q.has(key))
                        advanced.add(key, q.get(key));
                return 0;
            case "check_humax_ddns": {
                String name = str(q, "domain_name");
                JsonArray recommend = new JsonArray();
                if (takenHostNames.contains(name))
                    for (int i = 1; recommend.size() < 3; i++)
                        if (!takenHostNames.contains(name + i))
                            recommend.add(name + i);
                r.add("recommend", recommend);
                return 0;
            }
            case "set_ddns": {
                for (String key : new String[]{"ddnsEnable", "serviceType", "username", "password", "ddnsToken", "remotePort"})
                    advanced.add(key, q.get(key));
                advanced.addProperty("remoteEnable", bool(q, "ddnsEnable"));
                advanced.addProperty(num(q, "serviceType") == 0 ? "domainName_humax" : "domainName", str(q, "domainName"));
                r.addProperty("ip", wanIp);
                r.addProperty("errorCode", "");
                r.addProperty("upnp", advanced.get("upnpEnable").getAsBoolean());
                return 0;
            }
            // ---- media ----
            case "get_media_shared":
                r.addProperty("dlnaEnable", dlnaEnable);
                r.addProperty("ftp", ftp.get("state").getAsBoolean());
                r.addProperty("samba", samba.get("state").getAsBoolean());
                r.addProperty("usb_state", usbInserted);
                return 0;
            case "get_ftp":
                copy(bool(q, "ftp_server") ? ftp : samba, r);
                return 0;
            case "set_ftp": {
                JsonObject server = bool(q, "ftp_server") ? ftp : samba;
                setServer(server, bool(q, "state"), str(q, "folder_path"), str(q, "username"), str(q, "password"), bool(q, "anonymous_access"));
                return 0;
            }
            case "get_folder_list": {
                List<String> list = usbInserted ? folders.get(str(q, "folder_path")) : null;
                r.add("list", gson.toJsonTree(list == null ? new ArrayList<String>() : list));
                return 0;
            }
            case "get_usb":
                r.addProperty("name", usbInserted ? "USB1" : "");
                // The capacities are fixed numbers, where a router reports the real size of the
                // drive inserted in it.
                r.addProperty("available", usbInserted ? 12288.0 : 0.0);
                r.addProperty("total", usbInserted ? 30720.0 : 0.0);
                return 0;
            case "remove_usb":
                r.addProperty("state", usbInserted);
                usbInserted = false;
                ftp.addProperty("state", false);
                samba.addProperty("state", false);
                return 0;
            // ---- system ----
            case "get_system_setting":
                r.addProperty("timeZoneInt", timeZoneInt);
                r.addProperty("daylightEnable", daylightEnable);
                r.addProperty("ledEnable", ledEnable);
                r.addProperty("noDST", false);
                r.addProperty("savePower", savePower);
                r.addProperty("currentTime", currentTime());
                return 0;
            case "get_timezone":
                r.add("timezoneList", gson.toJsonTree(timeZones));
                return 0;
            case "set_system_time":
                timeZoneInt = num(q, "timeZoneInt");
                daylightEnable = bool(q, "daylightEnable");
                return 0;
            case "switch_led":
                ledEnable = bool(q, "enable");
                return 0;
            case "switch_power":
                savePower = bool(q, "enable");
                return 0;
            case "get_autoreboot":
                r.addProperty("enable", autoRebootEnable);
                r.addProperty("time", autoRebootTime);
                r.addProperty("week", autoRebootWeek);
                return 0;
            case "set_autoreboot":
                autoRebootEnable = bool(q, "enable");
                autoRebootTime = num(q, "time");
                autoRebootWeek = num(q, "week");
                return 0;
            case "get_firmware": {
                if (checkFwStatus == 1) {
                    // Progress rises by 25 on each get_firmware poll after download_firmware, so
                    // it reaches 100 on the fourth poll however much time has passed. A real
                    // download moves at the pace of the transfer.
                    downloadProgress = Math.min(100, downloadProgress + 25);
                    if (downloadProgress == 100)
                        checkFwStatus = 0;
                }
                r.addProperty("fwVersion", master.firmware);
                r.addProperty("checkFwStatus", checkFwStatus);
                r.addProperty("latestFwVersion", latestFirmware);
                r.addProperty("buildTime", "2024-09-28");
                JsonArray slaves = new JsonArray();
                for (Node n : nodes)
                    slaves.add(obj("version", n.firmware, "serial_number", n.serial));
                r.add("fwVersion_slave", slaves);
                r.addProperty("download_progress", downloadProgress);
                return 0;
            }
            case "download_firmware":
                checkFwStatus = 1;
                downloadProgress = 0;
                return 0;
            case "upgrade_firmware":
                if (downloadProgress < 100) return 5;
                // The upgrade only copies the version string to the master and to every node.
                // Nothing restarts, as it would on a real router.
                master.firmware = latestFirmware;
                for (Node n : nodes)
                    n.firmware = latestFirmware;
                downloadProgress = 0;
                return 0;
            case "reboot":
                // Nothing restarts and no state changes, while a real router goes off the network
                // as it reboots.
                return 0;
            case "factory_reset":
                // Every field returns to its factory value at once, with no restart. The reset
                // also clears the session tokens, so the next command gets result 2.
                reset();
                return 0;
            case "change_password":
                if (!password.equals(str(q, "oldPassword"))) return 5;
                password = str(q, "newPassword");
                return 0;
            default:
                return 1;
        }
    }

    private Node node(String serial) {
        if (master.serial.equals(serial)) return master;
        for (Node n : nodes)
            if (n.serial.equals(serial))
                return n;
        return null;
    }

    private boolean paused(Client c) {
        if (c.paused && c.pauseUntil != 0 && c.pauseUntil <= currentTime())
            c.paused = false;
        return c.paused;
    }

    private List<Client> reservations() {
        List<Client> list = new ArrayList<>();
        for (Client c : clients)
            if (!c.reservedIP.equals("0.0.0.0"))
                list.add(c);
        return list;
    }

    private List<Client> qosClients() {
        List<Client> list = new ArrayList<>();
        for (Client c : clients)
            if (c.qosPriority >= 0)
                list.add(c);
        return list;
    }

    private JsonArray qosList(List<Client> list) {
        JsonArray array = new JsonArray();
        for (Client c : list)
            array.add(obj("name", c.name, "mac", c.mac, "connectStatus", c.connectStatus, "type", c.type, "priority", c.qosPriority));
        return array;
    }

    /** The client a command names by MAC; a MAC typed in by hand adds an offline client. */
    private Client clientOrNew(JsonObject q) {
        Client c = client(str(q, "mac"));
        if (c == null) {
            c = new Client(str(q, "name"), mac(str(q, "mac")), num(q, "type"), "0.0.0.0", 2, master.serial);
            clients.add(c);
        }
        return c;
    }

    private JsonObject topoNode(Node n, String name) {
        JsonArray stations = new JsonArray();
        for (Client c : clients)
            if (c.connectStatus != 2 && c.node.equals(n.serial))
                stations.add(obj("mac", colon(c.mac), "type", c.type, "ip", c.ip, "name", c.name));
        return obj("mac", n.mac, "location", n.location, "ip", n.ip, "staNo", stations.size(), "staNoList", stations,
                "slave", name, "rssi", n == master ? 0 : n.rssi);
    }

    private static void copy(JsonObject from, JsonObject to) {
        for (Map.Entry<String, JsonElement> e : from.entrySet())
            to.add(e.getKey(), e.getValue().deepCopy());
    }
}
