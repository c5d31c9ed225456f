/*
 * Runs the app's advanced-settings screens against the router state. The settings covered are
 * UPnP, the router's own DDNS and its host name, another DDNS service, the DMZ host, and IPv6 with
 * 6rd. Each test opens the section from the left menu and changes one setting. It then checks the
 * command the router received and the value stored in the router's advanced JsonObject. Some
 * fields are typed out of range to check how the screens cap or refuse them. All but one test
 * begin from a logged-in app in openAdvanced; the UPnP warning test starts before login so it can
 * change the router first.
 */
package com.galrifen.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.galrifen.App;
import com.google.gson.JsonObject;
import com.normerel.mobile.meshsystem.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import router.RouterState;

/** J79–J86: the advanced settings: UPnP, DDNS and its host name, third-party DDNS, DMZ and IPv6. */
@RunWith(RobolectricTestRunner.class)
public class AdvancedJobsTest extends JobTest {

    /**
     * The router's stored advanced settings, read after each command to see what the router kept.
     */
    private JsonObject advanced() {
        return router().advanced;
    }

    private void openAdvanced() throws Exception {
        // A test that must change the router before login creates app itself; any other gets a
        // logged-in app here.
        if (app == null)
            app = App.loggedIn();
        app.click(R.id.title_menu_left);
        app.click(R.id.menu_advance_layout);
        // The DMZ IPv6 text being filled shows the section has loaded its values; the 600 ms pump
        // lets the other rows settle.
        app.waitFor("the advanced settings", () -> app.shows(R.id.dmz_ipv6) && !text(R.id.dmz_ipv6).isEmpty());
        app.pump(600);
    }

    @Test
    public void j79j80TheAdvancedSettingsShowAndUpnpIsSwitched() throws Exception {
        openAdvanced();
        // With the router's starting values, DDNS, DMZ and IPv6 all read Off, UPnP is on and DLNA
        // is off.
        assertEquals("Off", text(R.id.ddns_txt));
        assertEquals("Off", text(R.id.dmz_ip));
        assertEquals("Off", text(R.id.dmz_ipv6));
        assertTrue(app.showsImage(R.id.advance_upnp_btn, R.drawable.switch_open));
        assertFalse(app.showsImage(R.id.advance_dlna_btn, R.drawable.switch_open));
        // One click turns UPnP off: the first set_upnp carries enable false, the router stores it
        // and the switch image changes.
        app.click(R.id.advance_upnp_btn);
        assertFalse(received("set_upnp", 1).get("enable").getAsBoolean());
        assertFalse(advanced().get("upnpEnable").getAsBoolean());
        assertFalse(app.showsImage(R.id.advance_upnp_btn, R.drawable.switch_open));
    }

    @Test
    public void j81TheRoutersDdnsIsSwitchedOnWithItsPort() throws Exception {
        openAdvanced();
        openRow(R.id.advance_ddns_layout, R.id.ddns_all_control_button);
        app.click(R.id.ddns_all_control_button);
        // The host name is the router serial in lower case under the router's DDNS domain,
        // compared without regard to case.
        assertEquals(RouterState.SERIAL.toLowerCase() + ".dynhost.example", text(R.id.ddns_humax_address).toLowerCase());
        // 70000 is past the port range, and the field shows 65534, so typed ports are capped
        // there.
        app.type(R.id.ddns_remote, "70000");
        assertEquals("65534", text(R.id.ddns_remote));
        app.type(R.id.ddns_remote, "8080");
        app.click(R.id.ddns_connect);
        JsonObject sent = received("set_ddns", 1);
        assertTrue(sent.get("ddnsEnable").getAsBoolean());
        // serviceType 0 marks the router's own DDNS, where the other-service test sends 2.
        assertEquals(0, sent.get("serviceType").getAsInt());
        assertEquals(8080, sent.get("remotePort").getAsInt());
        assertEquals(8080, advanced().get("remotePort").getAsInt());
        app.waitFor("the advanced settings", () -> app.shows(R.id.ddns_txt) && text(R.id.ddns_txt).equals("On"));
    }

    @Test
    public void j81TheAppWarnsWhenTheRoutersUpnpIsOff() throws Exception {
        // Starts without logging in so UPnP can be switched off on the router before the app reads
        // its settings.
        app = App.start();
        advanced().addProperty("upnpEnable", false);
        app.createAccount("Tester", RouterState.DEFAULT_PASSWORD);
        openAdvanced();
        openRow(R.id.advance_ddns_layout, R.id.ddns_all_control_button);
        app.click(R.id.ddns_all_control_button);
        app.click(R.id.ddns_connect);
        received("set_ddns", 1);
        // set_ddns is still sent; the warning built from ddns_not_work comes after it.
        app.waitFor("the warning", () -> app.dialog() != null);
        assertTrue(app.dialogText().contains(app.activity.getString(R.string.ddns_not_work)));
    }

    @Test
    public void j82ATakenHostNameGetsSuggestionsAndAFreeOneIsSet() throws Exception {
        openAdvanced();
        openRow(R.id.advance_ddns_layout, R.id.ddns_all_control_button);
        app.click(R.id.ddns_all_control_button);
        openRow(R.id.ddns_humax_address_layout, R.id.hostname_edit);
        // A leading hyphen gives invalid_host_name and an all-digit name gives
        // alert_combine_letters, both before any check_humax_ddns is sent.
        app.type(R.id.hostname_edit, "-home");
        app.click(R.id.hostname_save_btn);
        acceptDialog(R.string.invalid_host_name);
        app.type(R.id.hostname_edit, "12345");
        app.click(R.id.hostname_save_btn);
        acceptDialog(R.string.alert_combine_letters);
        assertTrue(router().received("check_humax_ddns").isEmpty());

        // home is taken, so the check's reply brings suggestions shown as home1, home2 and on;
        // clicking the second puts it into the field.
        app.type(R.id.hostname_edit, "home");
        app.click(R.id.hostname_save_btn);
        received("check_humax_ddns", 1);
        app.waitFor("the suggestions", () -> app.shows(R.id.hostname_tip_txt1));
        assertEquals("home1", text(R.id.hostname_tip_txt1));
        app.click(R.id.hostname_tip_txt2);
        assertEquals("home2", text(R.id.hostname_edit));
        // Saving the picked name checks it again, the second check_humax_ddns, and since it is
        // free, set_ddns follows with it as domainName.
        app.click(R.id.hostname_save_btn);
        received("check_humax_ddns", 2);
        assertEquals("home2", received("set_ddns", 1).get("domainName").getAsString());
        // The router stores its own DDNS name under domainName_humax, while another service's
        // domain goes under domainName.
        assertEquals("home2", advanced().get("domainName_humax").getAsString());
    }

    @Test
    public void j83AnotherDdnsServiceIsSetAndShown() throws Exception {
        openAdvanced();
        openRow(R.id.advance_ddns_layout, R.id.other_txt);
        // Switching to another service first asks, through ddns_discard_popup, before the router's
        // own DDNS settings are left.
        app.click(R.id.other_txt);
        acceptDialog(R.string.ddns_discard_popup);
        app.waitFor("the other services", () -> app.shows(R.id.other_ddns_switch));
        app.click(R.id.other_ddns_switch);
        app.click(R.id.other_ddns_noip);
        app.type(R.id.other_ddns_user, "alice");
        app.type(R.id.other_ddns_password, "secret12");
        app.type(R.id.other_ddns_domain, "alice.example.net");
        app.click(R.id.other_ddns_save);
        JsonObject sent = received("set_ddns", 1);
        assertEquals(2, sent.get("serviceType").getAsInt());
        assertEquals("alice", sent.get("username").getAsString());
        assertEquals("alice.example.net", advanced().get("domainName").getAsString());
        app.waitFor("the advanced settings", () -> app.shows(R.id.ddns_txt) && text(R.id.ddns_txt).equals("On"));
        // Reopening the row shows the saved user name as read back from the router.
        openRow(R.id.advance_ddns_layout, R.id.other_ddns_user);
        assertEquals("alice", text(R.id.other_ddns_user));
    }

    @Test
    public void j84TheDmzAddressIsCheckedAndSet() throws Exception {
        openAdvanced();
        openRow(R.id.advance_dmz_layout, R.id.dmz_control_button);
        app.click(R.id.dmz_control_button);
        // The first three octets are fixed, with 0 as the third; typing 254 into the last one
        // shows 253, so 253 is the highest host number taken there.
        assertEquals("0", text(R.id.ip_txt3));
        app.type(R.id.ip_txt4, "254");
        assertEquals("253", text(R.id.ip_txt4));
        app.type(R.id.ip_txt4, "50");
        app.click(R.id.dmz_connect);
        JsonObject sent = received("set_dmz", 1);
        // The address sent is the three fixed octets joined with the typed one.
        assertEquals("192.168.0.50", sent.get("ip").getAsString());
        assertTrue(advanced().get("dmzEnable").getAsBoolean());
        app.waitFor("the advanced settings", () -> app.shows(R.id.dmz_ip) && text(R.id.dmz_ip).equals("192.168.0.50"));
    }

    /**
     * Opens the spinner's popup and clicks the row at position through its ListView, then pumps
     * 300 ms so the choice applies.
     */
    private void pick(int spinner, int position) {
        app.click(spinner);
        ListView list = app.popup().findViewById(R.id.drop_list);
        list.performItemClick(null, position, position);
        app.pump(300);
    }

    /**
     * Edits one 6rd field on its own page and clicks below it to return; the page must show
     * ipv6_save again before the next step.
     */
    private void setRd(int row, int field, String value) {
        openRow(row, field);
        app.type(field, value);
        app.click(R.id.ipv6rd_under_layout);
        app.waitFor("the IPv6 page", () -> app.shows(R.id.ipv6_save));
    }

    @Test
    public void j85j86Ipv6With6rdIsCheckedAndSet() throws Exception {
        openAdvanced();
        openRow(R.id.advance_ipv6_layout, R.id.ipv6_control_button);
        app.click(R.id.ipv6_control_button);
        // WAN position 3 is sent as ipv6WanType 3 and LAN position 1 as ipv6LanType 1.
        pick(R.id.wan_type_spin, 3);
        pick(R.id.lan_type_spin, 1);
        openRow(R.id.ipv6rd_server_layout, R.id.ip_txt4);
        // Each pair is an octet field id and the number typed into it.
        for (int[] octet : new int[][]{{R.id.ip_txt1, 198}, {R.id.ip_txt2, 51}, {R.id.ip_txt3, 100}, {R.id.ip_txt4, 7}})
            app.type(octet[0], String.valueOf(octet[1]));
        app.click(R.id.ipv6rd_under_layout);
        app.waitFor("the IPv6 page", () -> app.shows(R.id.ipv6_save));
        assertEquals("198.51.100.7", text(R.id.ipv6rd_server_content_text));

        openRow(R.id.ipv6rd_prefix_layout, R.id.rd_prefix_txt);
        // zz is not hex, so leaving the page is refused with the invalid_format toast.
        app.type(R.id.rd_prefix_txt, "2001:db8::zz");
        app.click(R.id.ipv6rd_under_layout);
        assertEquals(app.activity.getString(R.string.invalid_format), ShadowToast.getTextOfLatestToast());
        // The router stores this prefix upper-cased, as 2001:DB8:0:0:0:0:0:0.
        app.type(R.id.rd_prefix_txt, "2001:db8:0:0:0:0:0:0");
        app.click(R.id.ipv6rd_under_layout);
        app.waitFor("the IPv6 page", () -> app.shows(R.id.ipv6_save));
        setRd(R.id.ipv6rd_prefixlen_layout, R.id.rd_prefixlen_txt, "32");
        // The IPv4 prefix length row reuses the rd_prefixlen_txt field id, so setRd types 8 into
        // the same id on that page.
        setRd(R.id.ipv6rd_ipv4prefixlen__layout, R.id.rd_prefixlen_txt, "8");

        app.click(R.id.ipv6_save);
        JsonObject sent = received("set_ipv6", 1);
        assertTrue(sent.get("ipv6Enable").getAsBoolean());
        assertEquals(3, sent.get("ipv6WanType").getAsInt());
        assertEquals(1, sent.get("ipv6LanType").getAsInt());
        assertEquals("198.51.100.7", sent.get("ipv6rdserver").getAsString());
        assertEquals("2001:DB8:0:0:0:0:0:0", advanced().get("ipv6rdprefix").getAsString());
        assertEquals(32, advanced().get("ipv6rdprefixlen").getAsInt());
        assertEquals(8, advanced().get("ipv6rdipv4prefixlen").getAsInt());
    }
}
