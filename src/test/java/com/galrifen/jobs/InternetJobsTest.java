/*
 * Drives the Internet section, opened from the side menu, against the simulated router. The tests
 * cover the status page, bridge mode, WAN type, LAN IP, DHCP range and IP reservations. Each
 * change is made through the UI and then checked twice: in the command the router recorded,
 * fetched with received and the expected running count, and in the router's stored state. Changes
 * to the mode or the LAN address end with the app starting WelcomAvitiy again, which
 * assertBackOnWelcome follows. Input checks are tested by entering a bad value, asserting the
 * refusal and the missing command, and then entering a valid one.
 */
package com.galrifen.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.App;
import com.galrifen.WelcomAvitiy;
import com.google.gson.JsonObject;
import com.normerel.mobile.meshsystem.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import router.RouterState;

/** J70–J78: the internet status, bridge mode, WAN type, LAN IP, DHCP range and IP reservations. */
@RunWith(RobolectricTestRunner.class)
public class InternetJobsTest extends JobTest {

    /**
     * Client MACs in the router state. OFFICE starts with a reservation, while ALICE has none and
     * is the device the add test picks.
     */
    private static final String ALICE = "A0B1C2D3E401";
    private static final String OFFICE = "A0B1C2D3E402";

    /**
     * The status page fills in only after the router answers, so this waits until wanip_txt has
     * text. Per j70, that row shows the WAN type (DHCP) and wip_txt shows the address.
     */
    private void openInternet() {
        app.click(R.id.title_menu_left);
        app.click(R.id.menu_internet_layout);
        app.waitFor("the internet status", () -> app.shows(R.id.wanip_txt) && !text(R.id.wanip_txt).isEmpty());
    }

    /**
     * peekNextStartedActivity leaves the intent queued, so followStartedActivity can still start
     * it. The app must then be on WelcomAvitiy.
     */
    private void assertBackOnWelcome() throws Exception {
        app.waitFor("the app leaving", () -> org.robolectric.Shadows.shadowOf(app.activity).peekNextStartedActivity() != null);
        app.followStartedActivity();
        assertTrue(app.activity instanceof WelcomAvitiy);
    }

    @Test
    public void j70TheInternetStatusShowsTheRoutersSettings() throws Exception {
        app = App.loggedIn();
        openInternet();
        assertEquals("Connected", text(R.id.connecttype_txt));
        assertEquals("203.0.113.25", text(R.id.wip_txt));
        assertEquals("192.168.0.1", text(R.id.lanip_txt));
        assertEquals("192.168.0.100-199", text(R.id.range_txt));
        assertEquals("DHCP", text(R.id.wanip_txt));
        assertFalse(app.showsImage(R.id.internet_bridge_button, R.drawable.switch_open));
    }

    @Test
    public void j71BridgeModeIsSwitchedOnAfterItsConfirmationAndTheAppStartsOver() throws Exception {
        app = App.loggedIn();
        openInternet();
        // Confirming sends set_connection with type 1, and the router's connectType follows.
        app.click(R.id.internet_bridge_button);
        acceptDialog(R.string.change_to_bridge_popup);
        assertEquals(1, received("set_connection", 1).get("type").getAsInt());
        assertEquals(1, router().connectType);
        assertBackOnWelcome();
    }

    @Test
    public void j71InBridgeModeTheLanRowsGoAndRouterModeComesBack() throws Exception {
        app = App.start();
        // Bridge mode is set before the account is made, so the first load already sees it.
        router().connectType = 1;
        app.createAccount("Tester", RouterState.DEFAULT_PASSWORD);
        openInternet();
        assertEquals("Bridge Mode", text(R.id.connecttype_txt));
        // In bridge mode the LAN IP and reservation rows are hidden. Switching back sends type 0.
        assertFalse(app.shows(R.id.internet_lip));
        assertFalse(app.shows(R.id.internet_reserve));
        app.click(R.id.internet_bridge_button);
        acceptDialog(R.string.change_to_router_popup);
        assertEquals(0, received("set_connection", 1).get("type").getAsInt());
        assertBackOnWelcome();
    }

    /**
     * Opens the WAN type drop-down popup and clicks the item at position. Per j72, position 1 is
     * PPPoE.
     */
    private void pickWanType(int position) {
        app.click(R.id.wan_type_layout);
        ListView types = app.popup().findViewById(R.id.drop_list);
        types.performItemClick(null, position, position);
        app.pump(300);
    }

    @Test
    public void j72PppoeIsSetWithItsUserAndPassword() throws Exception {
        app = App.loggedIn();
        openInternet();
        app.click(R.id.wan_lip);
        app.waitFor("the WAN type", () -> app.shows(R.id.wan_type_spinner) && text(R.id.wan_type_spinner).equals("DHCP"));
        pickWanType(1);
        app.type(R.id.wan_pppoe_name, "isp-user");
        app.type(R.id.wan_pppoe_pwd, "isp-pass");
        app.click(R.id.wan_type_save);
        // The user name is checked in the sent command, and the password in the WAN object the
        // router stored.
        JsonObject sent = received("set_wan", 1);
        assertEquals(1, sent.get("type").getAsInt());
        assertEquals("isp-user", sent.get("pppUser").getAsString());
        assertEquals("isp-pass", router().wan.get("pppPass").getAsString());
        app.waitFor("the new type", () -> app.shows(R.id.wanip_txt) && text(R.id.wanip_txt).equals("PPPoE"));
    }

    @Test
    public void j72AStaticAddressIsCheckedAndSet() throws Exception {
        app = App.start();
        // Gives the router a static WAN (type 2) with its address fields before the account is
        // made. The page's last-octet box sip_txt4 therefore opens at 25.
        router().wan.addProperty("type", 2);
        for (String[] field : new String[][]{{"ip", "203.0.113.25"}, {"mask", "255.255.255.0"}, {"gw", "203.0.113.1"},
                {"dns1", "9.9.9.9"}, {"dns2", "0.0.0.0"}, {"dns3", "0.0.0.0"}})
            router().wan.addProperty(field[0], field[1]);
        app.createAccount("Tester", RouterState.DEFAULT_PASSWORD);
        openInternet();
        app.click(R.id.wan_lip);
        app.waitFor("the static address", () -> app.shows(R.id.sip_txt4) && text(R.id.sip_txt4).equals("25"));
        // An empty octet is refused with the invalid_format toast, and set_wan is never sent.
        app.type(R.id.sip_txt4, "");
        app.click(R.id.wan_type_save);
        assertEquals(app.activity.getString(R.string.invalid_format), ShadowToast.getTextOfLatestToast());
        assertTrue(router().received("set_wan").isEmpty());
        // The field caps the value at 255, so typing 300 leaves 255.
        app.type(R.id.sip_txt4, "300");
        assertEquals("255", text(R.id.sip_txt4));
        // With 30 the address becomes 203.0.113.30. It is sent with the unchanged gateway and
        // stored by the router.
        app.type(R.id.sip_txt4, "30");
        app.click(R.id.wan_type_save);
        JsonObject sent = received("set_wan", 1);
        assertEquals("203.0.113.30", sent.get("ip").getAsString());
        assertEquals("203.0.113.1", sent.get("gw").getAsString());
        assertEquals("203.0.113.30", router().wan.get("ip").getAsString());
    }

    @Test
    public void j73ANewLanIpIsSetAndTheAppLogsOut() throws Exception {
        app = App.loggedIn();
        openInternet();
        app.click(R.id.internet_lip);
        app.waitFor("the LAN IP", () -> app.shows(R.id.ip_txt3));
        app.type(R.id.ip_txt3, "9");
        app.click(R.id.set_ip_save);
        acceptDialog(R.string.change_lan_ip_popup);
        assertEquals("192.168.9.1", received("set_lan", 1).get("ip").getAsString());
        assertEquals("192.168.9.1", router().lanIp);
        assertBackOnWelcome();
    }

    @Test
    public void j74TheDhcpRangeIsCheckedAndSet() throws Exception {
        app = App.loggedIn();
        openInternet();
        app.click(R.id.internet_range);
        app.waitFor("the DHCP range", () -> app.shows(R.id.sip_txt4) && text(R.id.sip_txt4).equals("100"));
        // The range starts as 100-199, so a start of 200 lies past the end. It is refused with
        // dhcp_invild_msg and nothing is sent; 120 to 180 is then accepted.
        app.type(R.id.sip_txt4, "200");
        app.click(R.id.set_dhcp_save);
        acceptDialog(R.string.dhcp_invild_msg);
        assertTrue(router().received("set_dhcp").isEmpty());
        app.type(R.id.sip_txt4, "120");
        app.type(R.id.eip_txt4, "180");
        app.click(R.id.set_dhcp_save);
        JsonObject sent = received("set_dhcp", 1);
        assertEquals("192.168.0.120", sent.get("start_ip").getAsString());
        assertEquals("192.168.0.180", router().endIp);
    }

    private RecyclerView reservations() {
        return (RecyclerView) app.find(R.id.reserve_device_list);
    }

    /**
     * The list opens with only OFFICE's reservation. The extra pump lets the rows lay out, so
     * findViewHolderForAdapterPosition can find them.
     */
    private void openReservations() throws Exception {
        app = App.loggedIn();
        openInternet();
        app.click(R.id.internet_reserve);
        app.waitFor("the reservations", () -> app.shows(R.id.reserve_device_list) && reservations().getAdapter().getItemCount() == 1);
        app.pump(600);
    }

    private View reservation(int position) {
        return reservations().findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void j75j77AReservationIsListedAndEdited() throws Exception {
        openReservations();
        assertEquals("Office-Laptop", ((TextView) reservation(0).findViewById(R.id.reserve_top_txt)).getText().toString());
        assertFalse(reservation(0).findViewById(R.id.btn_high).isShown());
        assertTrue(text(R.id.btn_max).endsWith("32"));
        reservation(0).findViewById(R.id.device_list_line).performClick();
        app.waitFor("the reservation", () -> app.shows(R.id.set_ip_txt4) && text(R.id.set_ip_txt4).equals("101"));
        // Changing the last octet from 101 to 150 sends set_reserved with the full address, and
        // OFFICE's reservedIP is updated.
        app.type(R.id.set_ip_txt4, "150");
        app.click(R.id.select_ip_save);
        assertEquals("192.168.0.150", received("set_reserved", 1).get("reservedIP").getAsString());
        assertEquals("192.168.0.150", router().client(OFFICE).reservedIP);
    }

    @Test
    public void j76AReservationIsAddedForAPickedDeviceAndBadAddressesAreRefused() throws Exception {
        openReservations();
        app.click(R.id.reserve_add);
        // Only the three devices without a reservation are offered, with Alice-Phone first.
        app.waitFor("the devices without a reservation", () -> app.shows(R.id.qos_select_device_connected_list)
                && ((RecyclerView) app.find(R.id.qos_select_device_connected_list)).getAdapter().getItemCount() == 3);
        ((RecyclerView) app.find(R.id.qos_select_device_connected_list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        app.waitFor("the new reservation", () -> app.shows(R.id.set_ip_txt4) && text(R.id.reserve_name).equals("Alice-Phone"));
        assertEquals("100", text(R.id.set_ip_txt4));
        // Octet 1 would be the LAN address itself, so it is refused with reserved_same_lan before
        // any command goes out. Octet 101 is OFFICE's address: it is sent and then refused after
        // the reply, which is why a dialog is awaited. The accepted 140 is therefore the second
        // set_reserved.
        app.type(R.id.set_ip_txt4, "1");
        app.click(R.id.select_ip_save);
        acceptDialog(R.string.reserved_same_lan);
        app.type(R.id.set_ip_txt4, "101");
        app.click(R.id.select_ip_save);
        app.waitFor("the duplicate", () -> app.dialog() != null);
        acceptDialog(R.string.reserved_ip_duplicate);
        app.type(R.id.set_ip_txt4, "140");
        app.click(R.id.select_ip_save);
        assertEquals(ALICE, received("set_reserved", 2).get("mac").getAsString());
        assertEquals("192.168.0.140", router().client(ALICE).reservedIP);
        app.waitFor("two reservations", () -> app.shows(R.id.reserve_device_list) && reservations().getAdapter().getItemCount() == 2);
    }

    @Test
    public void j76AReservationIsAddedForATypedMac() throws Exception {
        openReservations();
        app.click(R.id.reserve_add);
        app.waitFor("the devices without a reservation", () -> app.shows(R.id.select_device_add_custom));
        app.click(R.id.select_device_add_custom);
        app.waitFor("the MAC page", () -> app.shows(R.id.enter_mac_edit));
        // The MAC is typed without separators and shown with colons. The router keeps it under the
        // bare form.
        app.type(R.id.enter_mac_edit, "021122334477");
        app.click(R.id.enter_mac_save);
        app.waitFor("the new reservation", () -> app.shows(R.id.set_ip_txt4) && text(R.id.reserve_mac).equals("02:11:22:33:44:77"));
        app.type(R.id.set_ip_txt4, "160");
        app.click(R.id.select_ip_save);
        assertEquals("192.168.0.160", received("set_reserved", 1).get("reservedIP").getAsString());
        assertEquals("192.168.0.160", router().client("021122334477").reservedIP);
    }

    @Test
    public void j78AReservationIsDeletedBySwipingItAway() throws Exception {
        openReservations();
        app.swipeOpen(reservation(0).findViewById(R.id.reserve_item_root));
        reservation(0).findViewById(R.id.reserve_device_delete_icon).performClick();
        app.pump(600);
        acceptDialog(R.string.delete_item);
        assertEquals("0.0.0.0", received("set_reserved", 1).get("reservedIP").getAsString());
        assertEquals("0.0.0.0", router().client(OFFICE).reservedIP);
        app.waitFor("no reservation", () -> reservations().getAdapter().getItemCount() == 0);
    }
}
