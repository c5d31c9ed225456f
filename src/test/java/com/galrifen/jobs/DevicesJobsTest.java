/*
 * Runs the connected-devices list and a single device's page against the router's client list. The
 * actions covered are renaming, typing, pausing, reserving an IP, setting QoS priority and opening
 * the parental editors. Each action is checked in the command the router received and in the
 * client's stored fields. Rows are found by scrolling the RecyclerView one position at a time.
 * Commands are awaited until the router holds an exact count of them. Several tests change
 * router().clients before opening the list so that a limit is already reached, then check that the
 * dialog's OK leads to the section where that limit is managed.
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
import com.google.gson.JsonObject;
import com.normerel.mobile.meshsystem.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import router.RouterState;

/** J27–J34: the connected devices, a device's page and what it changes on the router. */
@RunWith(RobolectricTestRunner.class)
public class DevicesJobsTest extends JobTest {


    private void openThings() {
        // Waits until the list has as many items as the router has clients, so row lookups never
        // run on a half-filled list.
        app.click(R.id.thing_range_click);
        app.waitFor("the devices", () -> app.shows(R.id.things_list)
                && ((RecyclerView) app.find(R.id.things_list)).getAdapter().getItemCount() == router().clients.size());
    }

    /** The row of the named device, scrolled to. */
    private View row(String name) {
        RecyclerView list = (RecyclerView) app.find(R.id.things_list);
        // The RecyclerView only lays out rows near the visible ones, so each position is scrolled
        // to and pumped before findViewByPosition can return its view; rows match on the name in
        // reserve_top_txt.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            app.pump(100);
            View row = list.getLayoutManager().findViewByPosition(i);
            if (((TextView) row.findViewById(R.id.reserve_top_txt)).getText().toString().equals(name))
                return row;
        }
        // The message carries the whole screen text to show what was listed instead.
        throw new AssertionError(name + " not listed:\n" + app.screen());
    }

    private void openDevice(String name) {
        openThings();
        row(name).findViewById(R.id.device_list_line).performClick();
        // The page counts as open once the MAC shows and the router has had a get_system_setting;
        // the 600 ms pump lets the other replies fill the page.
        app.waitFor("the device's page", () -> app.shows(R.id.home_personal_mac_txt)
                && !router().received("get_system_setting").isEmpty());
        app.pump(600);
    }

    private JsonObject last(String cmd) {
        // The newest entry for cmd; with no entry, get(-1) throws IndexOutOfBoundsException.
        List<JsonObject> sent = router().received(cmd);
        return sent.get(sent.size() - 1);
    }

    private void sent(String cmd, int count) {
        // Waits until the router holds exactly count entries for cmd, then lets 600 ms of replies
        // be handled.
        app.waitFor(cmd, () -> router().received(cmd).size() == count);
        app.pump(600);
    }

    private void addClients(int count) {
        // Names, MACs and IPs count up from i, with the same 6 and 1 arguments each time; e.g. i =
        // 5 gives Host-5, A0B1C2D3F005 and 192.168.0.125.
        for (int i = 0; i < count; i++)
            router().clients.add(new RouterState.Client("Host-" + i, String.format("A0B1C2D3F%03d", i), 6,
                    "192.168.0." + (120 + i), 1, RouterState.SERIAL));
    }

    @Test
    public void j27TheDevicesListShowsEachClientWithItsFlagsAndFollowsItsPoll() throws Exception {
        app = App.loggedIn();
        // One client is paused on the router before the list first reads the clients.
        router().client("A0B1C2D3E404").paused = true;
        openThings();
        // The router starts with five clients.
        assertEquals("5", text(R.id.things_count));
        assertEquals(View.VISIBLE, row("Alice-Phone").findViewById(R.id.btn_ultra).getVisibility());
        assertEquals(View.GONE, row("Alice-Phone").findViewById(R.id.reserve_btn).getVisibility());
        assertEquals(View.VISIBLE, row("Office-Laptop").findViewById(R.id.reserve_btn).getVisibility());
        assertEquals(View.VISIBLE, row("Kids-Tablet").findViewById(R.id.pause_icon).getVisibility());
        assertEquals(View.VISIBLE, row("Kids-Tablet").findViewById(R.id.parental_btn).getVisibility());
        assertEquals(View.GONE, row("Living-Speaker").findViewById(R.id.parental_btn).getVisibility());

        // A client added while the list is open only appears after the list polls again; pumping
        // 10 s of looper time lets that poll run.
        router().clients.add(new RouterState.Client("Unknown-AABBCC", "A0B1C2AABBCC", -1, "192.168.0.105", 1, RouterState.SERIAL));
        app.pump(10000);
        app.waitFor("the new device", () -> "6".equals(text(R.id.things_count)));
        // The MAC is shown split into colon-separated pairs: A0B1C2AABBCC becomes
        // A0:B1:C2:AA:BB:CC.
        assertEquals("A0:B1:C2:AA:BB:CC", ((TextView) row("Unknown-AABBCC").findViewById(R.id.reserve_center_txt)).getText().toString());
    }

    @Test
    public void j28ADevicesPageShowsItsSettings() throws Exception {
        // Starts before login so the reserved IP is on the router when the app first reads the
        // client.
        app = App.start();
        router().client("A0B1C2D3E402").reservedIP = "192.168.0.150";
        app.createAccount("Tester", RouterState.DEFAULT_PASSWORD);
        openDevice("Office-Laptop");
        assertEquals("Office-Laptop", text(R.id.home_personal_name_txt));
        assertEquals("Laptop", text(R.id.personal_type_name));
        assertEquals("192.168.0.150", text(R.id.home_personal_ip_txt));
        assertEquals("A0:B1:C2:D3:E4:02", text(R.id.home_personal_mac_txt));
        assertEquals("Cable connection", text(R.id.operating_txt));
        assertEquals("Normal", text(R.id.personal_priority_txt));
        assertEquals("0 services", text(R.id.home_personal_blocked_service_count_txt));
        // The page's left menu button goes back to the device list.
        app.click(R.id.personal_menu_left);
        app.waitFor("the list", () -> app.shows(R.id.things_list));
    }

    @Test
    public void j29ThePickedTypeReachesTheRouter() throws Exception {
        app = App.loggedIn();
        openDevice("Alice-Phone");
        app.click(R.id.type_btn);
        ListView types = app.popup().findViewById(R.id.drop_list);
        // Position 5 in the type list is sent as type 5 in set_device_type and shown as Speaker.
        types.performItemClick(null, 5, 5);
        app.pump(600);
        sent("set_device_type", 1);
        assertEquals("A0B1C2D3E401", last("set_device_type").get("mac").getAsString());
        assertEquals(5, last("set_device_type").get("type").getAsInt());
        assertEquals(5, router().client("A0B1C2D3E401").type);
        assertEquals("Speaker", text(R.id.personal_type_name));
    }

    @Test
    public void j30ANewNameReachesTheRouterAndThePage() throws Exception {
        app = App.loggedIn();
        openDevice("Alice-Phone");
        app.click(R.id.name_next);
        app.waitFor("the name page", () -> app.shows(R.id.home_name));
        // Save is absent or hidden until a name is typed.
        assertFalse(app.shows(R.id.dname_save) && app.find(R.id.dname_save).getVisibility() == View.VISIBLE);
        // % is dropped as typed: Alice%s-Phone-2 shows as Alices-Phone-2.
        app.type(R.id.home_name, "Alice%s-Phone-2");
        assertEquals("Alices-Phone-2", text(R.id.home_name));
        app.type(R.id.home_name, "A-name-that-is-far-too-long-for-the-router");
        // Longer input is cut to 32 characters.
        assertEquals(32, text(R.id.home_name).length());
        app.type(R.id.home_name, "Alice-Tablet");
        app.click(R.id.dname_save);
        sent("set_device_type", 1);
        // A rename also goes out as set_device_type, with the device's MAC.
        assertEquals("Alice-Tablet", last("set_device_type").get("name").getAsString());
        assertEquals("A0B1C2D3E401", last("set_device_type").get("mac").getAsString());
        assertEquals("Alice-Tablet", router().client("A0B1C2D3E401").name);
        app.waitFor("back on the device's page", () -> app.shows(R.id.home_personal_name_txt)
                && text(R.id.home_personal_name_txt).equals("Alice-Tablet"));
    }

    @Test
    public void j31ATimedPauseCountsDownAndResumes() throws Exception {
        app = App.loggedIn();
        openDevice("Alice-Phone");
        app.click(R.id.personal_start_block);
        app.click(R.id.btn_30M);
        sent("pause_device", 1);
        JsonObject pause = last("pause_device");
        // Thirty minutes are sent as timePeriod 30 with pauseTime 30000.
        assertEquals(30, pause.get("timePeriod").getAsInt());
        assertEquals(30000, pause.get("pauseTime").getAsInt());
        assertTrue(pause.get("internetPause").getAsBoolean());
        assertTrue(router().client("A0B1C2D3E401").paused);
        assertEquals("Time left", text(R.id.pause_time_title));
        // The countdown shows hours, minutes and seconds, so after one second has passed it reads
        // 00:29:59.
        app.waitFor("the countdown", () -> text(R.id.pause_time).startsWith("00:29:"));

        // A second click on the same button resumes: pause_device goes out again with timePeriod
        // 0.
        app.click(R.id.personal_start_block);
        sent("pause_device", 2);
        assertEquals(0, last("pause_device").get("timePeriod").getAsInt());
        assertFalse(router().client("A0B1C2D3E401").paused);
        assertEquals("Pause Internet", text(R.id.personal_block_txt));
    }

    @Test
    public void j31APauseForAlwaysCountsUp() throws Exception {
        app = App.loggedIn();
        openDevice("Alice-Phone");
        app.click(R.id.personal_start_block);
        app.click(R.id.btn_Always);
        sent("pause_device", 1);
        // Always is sent as timePeriod 255 with pauseTime 0, and the page counts up instead of
        // down.
        assertEquals(255, last("pause_device").get("timePeriod").getAsInt());
        assertEquals(0, last("pause_device").get("pauseTime").getAsInt());
        assertEquals("Paused time", text(R.id.pause_time_title));
        // Either 1 or 2 seconds is accepted, since the check can land on either.
        app.waitFor("the time paused", () -> text(R.id.pause_time).endsWith("00:01") || text(R.id.pause_time).endsWith("00:02"));
    }

    @Test
    public void j31ARouterClockIn1970RefusesATimedPause() throws Exception {
        app = App.loggedIn();
        // With the router clock unset, a timed pause is refused with block_1970_not_work and no
        // pause_device is sent.
        router().clockUnset = true;
        openDevice("Alice-Phone");
        app.click(R.id.personal_start_block);
        app.click(R.id.btn_1H);
        acceptDialog(R.string.block_1970_not_work);
        assertTrue(router().received("pause_device").isEmpty());
    }

    @Test
    public void j32TheDevicesIpIsReservedAndReleased() throws Exception {
        app = App.loggedIn();
        openDevice("Alice-Phone");
        app.click(R.id.personal_menu_reserve);
        assertTrue(app.dialogText().contains("Reserve the IP address 192.168.0.100 for this device?"));
        app.clickInDialog(R.id.ok);
        sent("set_reserved", 1);
        assertEquals("192.168.0.100", router().client("A0B1C2D3E401").reservedIP);
        app.click(R.id.personal_menu_reserve);
        // Once reserved, the same button offers release, sent as the second set_reserved, after
        // which the router stores 0.0.0.0.
        acceptDialog(R.string.things_release_reserved_ip);
        sent("set_reserved", 2);
        assertEquals("0.0.0.0", router().client("A0B1C2D3E401").reservedIP);
    }

    @Test
    public void j32AtTheReservationLimitTheInternetSectionIsOffered() throws Exception {
        app = App.loggedIn();
        // Five clients plus 31 added, each with its reservedIP set, put 36 reservations past the
        // limit of 32 the dialog names.
        addClients(31);
        for (RouterState.Client client : router().clients)
            client.reservedIP = client.ip;
        openDevice("Alice-Phone");
        app.click(R.id.personal_menu_reserve);
        assertTrue(app.dialogText(), app.dialogText().contains("limit of 32 devices in Reserved IP Address"));
        app.clickInDialog(R.id.ok);
        // OK leads to the Internet section, whose screen text begins with Internet.
        app.waitFor("the internet section", () -> app.screen().startsWith("Internet\n"));
    }

    @Test
    public void j33TheDevicesPriorityReachesTheRouter() throws Exception {
        app = App.loggedIn();
        openDevice("Alice-Phone");
        app.click(R.id.personal_qos_setting_root);
        app.waitFor("the priority page", () -> app.shows(R.id.qos_priority_type_high_root));
        app.click(R.id.qos_priority_type_high_root);
        app.click(R.id.qos_priority_save);
        sent("set_qos", 1);
        // The high tier is sent as priority 1.
        assertEquals(1, last("set_qos").get("priority").getAsInt());
        assertEquals("A0B1C2D3E401", last("set_qos").get("mac").getAsString());
        assertEquals(1, router().client("A0B1C2D3E401").qosPriority);
        app.waitFor("back on the device's page", () -> app.shows(R.id.personal_priority_txt) && "High".equals(text(R.id.personal_priority_txt)));
    }

    @Test
    public void j33AFullTierCannotBeChosen() throws Exception {
        app = App.loggedIn();
        // Clients 1 to 4 get priority 0, which the test expects to fill the ultra tier for the
        // added Spare client.
        for (int i = 1; i < 5; i++)
            router().clients.get(i).qosPriority = 0;
        router().clients.add(new RouterState.Client("Spare", "A0B1C2D3E4FF", 6, "192.168.0.110", 1, RouterState.SERIAL));
        openDevice("Spare");
        app.click(R.id.personal_qos_setting_root);
        // Waits for get_qos too, so the tier counts are loaded before the ultra row is clicked.
        app.waitFor("the priority page", () -> app.shows(R.id.qos_priority_type_ultra_root) && !router().received("get_qos").isEmpty());
        app.pump(600);
        app.click(R.id.qos_priority_type_ultra_root);
        // Since the full tier cannot be picked, no save button is shown.
        assertFalse(app.shows(R.id.qos_priority_save));
    }

    @Test
    public void j33AtTheQosLimitTheQosSectionIsOffered() throws Exception {
        app = App.loggedIn();
        // Five clients plus six added, each at priority 1, make 11, past the limit of 10 the
        // dialog names.
        addClients(6);
        for (RouterState.Client client : router().clients)
            client.qosPriority = 1;
        openDevice("Old-Printer");
        app.click(R.id.personal_qos_setting_root);
        assertTrue(app.dialogText(), app.dialogText().contains("limit of 10 devices in QoS"));
        app.clickInDialog(R.id.ok);
        app.waitFor("the QoS section", () -> app.screen().contains("QoS\n"));
    }

    @Test
    public void j34TheDevicesParentalEditorsOpenForIt() throws Exception {
        app = App.loggedIn();
        openDevice("Kids-Tablet");
        // Kids-Tablet has one blocked service on the router, listed on the next page as Games with
        // 01|20.
        assertEquals("1 services", text(R.id.home_personal_blocked_service_count_txt));
        app.click(R.id.personal_block_next);
        app.waitFor("the blocked services", () -> app.screen().startsWith("Blocked Services\nGames\n01|20\n"));
        // Back returns to the device's page, where the schedule editor opens next.
        app.back();
        app.waitFor("the device's page", () -> app.shows(R.id.personal_schedule_next));
        app.click(R.id.personal_schedule_next);
        app.waitFor("the schedule", () -> app.screen().contains(app.activity.getString(R.string.internet_schedule)));
    }

    @Test
    public void j34AtTheParentalLimitContentFilteringIsOffered() throws Exception {
        app = App.loggedIn();
        // After fillRules, opening Alice-Phone's blocked services brings the dialog for the limit
        // of 12 devices, and its OK leads to parental controls.
        fillRules();
        openDevice("Alice-Phone");
        app.click(R.id.personal_block_next);
        String section = app.activity.getString(R.string.device_service);
        assertTrue(app.dialogText(), app.dialogText().contains("limit of 12 devices in " + section));
        app.clickInDialog(R.id.ok);
        app.waitFor("the parental section", () -> app.screen().startsWith(app.activity.getString(R.string.parental_controls) + "\n"));
    }
}
