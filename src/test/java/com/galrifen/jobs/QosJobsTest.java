/*
 * Checks the QoS screen under Robolectric, where devices are listed under tier headers in one
 * RecyclerView, Ultra Priority first and High Priority second. openQos signs in and waits for
 * get_qos, and rows reads the list back as titles. Tests compare those titles with the requests
 * and client priorities the simulated router records. Tier 0 is Ultra, 1 is High, and -1 means no
 * tier.
 */
package com.galrifen.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.App;
import com.google.gson.JsonObject;
import com.normerel.mobile.meshsystem.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import router.RouterState;

/** J65–J69: QoS, its tiers and their devices. */
@RunWith(RobolectricTestRunner.class)
public class QosJobsTest extends JobTest {

    private static final String ALICE = "A0B1C2D3E401";

    /**
     * The wait needs get_qos at the router, so the tiers shown come from its reply; the 600 of
     * pumping lets the list finish binding.
     */
    private void openQos() throws Exception {
        app = App.loggedIn();
        app.click(R.id.title_menu_left);
        app.click(R.id.menu_qos_layout);
        app.waitFor("QoS", () -> app.shows(R.id.qos_priority_list) && !router().received("get_qos").isEmpty());
        app.pump(600);
    }

    private RecyclerView tiers() {
        return (RecyclerView) app.find(R.id.qos_priority_list);
    }

    /** The rows of the tiers as the list shows them, a header as its title and a device as its name. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        RecyclerView list = tiers();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            rows.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.qos_priority_title_txt)).getText().toString());
        return rows;
    }

    @Test
    public void j65j66QosShowsItsTiersAndIsSwitchedOffAndOn() throws Exception {
        openQos();
        // The router starts with Alice-Phone alone in Ultra and High empty.
        assertEquals(List.of("Ultra Priority", "Alice-Phone", "High Priority"), rows());
        app.click(R.id.qos_all_control_button);
        assertFalse(received("switch_qos", 1).get("enable").getAsBoolean());
        assertFalse(router().qosEnable);
        assertFalse(app.shows(R.id.qos_priority_list));
        // Counted before switching back on, so the wait below sees a fresh get_qos and not an
        // earlier one.
        int loads = router().received("get_qos").size();
        app.click(R.id.qos_all_control_button);
        assertTrue(received("switch_qos", 2).get("enable").getAsBoolean());
        app.waitFor("the reload", () -> router().received("get_qos").size() > loads && app.shows(R.id.qos_priority_list));
    }

    /**
     * Waits for the tier option, picks it and saves, which sends set_qos.
     */
    private void pickPriority(int tier) {
        app.waitFor("the priority page", () -> app.shows(tier));
        app.pump(600);
        app.click(tier);
        app.click(R.id.qos_priority_save);
    }

    @Test
    public void j67APickedDeviceJoinsItsTier() throws Exception {
        openQos();
        app.click(R.id.qos_priority_add);
        // Three connected devices have no tier. The first is Office-Laptop, MAC A0B1C2D3E402.
        app.waitFor("the devices without QoS", () -> app.shows(R.id.qos_select_device_connected_list)
                && ((RecyclerView) app.find(R.id.qos_select_device_connected_list)).getAdapter().getItemCount() == 3);
        ((RecyclerView) app.find(R.id.qos_select_device_connected_list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        pickPriority(R.id.qos_priority_type_high_root);
        JsonObject sent = received("set_qos", 1);
        assertEquals("A0B1C2D3E402", sent.get("mac").getAsString());
        assertEquals(1, sent.get("priority").getAsInt());
        assertEquals(1, router().client("A0B1C2D3E402").qosPriority);
        app.waitFor("the new row", () -> app.shows(R.id.qos_priority_list) && rows().size() == 4);
        assertEquals(List.of("Ultra Priority", "Alice-Phone", "High Priority", "Office-Laptop"), rows());
    }

    @Test
    public void j67ADeviceIsAddedByItsMac() throws Exception {
        openQos();
        app.click(R.id.qos_priority_add);
        app.waitFor("the devices without QoS", () -> app.shows(R.id.select_device_add_custom));
        app.click(R.id.select_device_add_custom);
        app.waitFor("the MAC page", () -> app.shows(R.id.enter_mac_edit));
        app.type(R.id.enter_mac_edit, "02-11-22-33-44-66");
        app.type(R.id.enter_mac_name_edit, "Console");
        app.click(R.id.enter_mac_save);
        pickPriority(R.id.qos_priority_type_ultra_root);
        // The MAC typed with dashes reaches the router as twelve characters without separators,
        // and Ultra is sent as 0.
        assertEquals("021122334466", received("set_qos", 1).get("mac").getAsString());
        assertEquals(0, router().client("021122334466").qosPriority);
    }

    @Test
    public void j67TheAddRowGoesAtTenDevices() throws Exception {
        app = App.start();
        // Five more clients are added, and the first ten clients are put into tiers by i % 2,
        // alternating Ultra and High. That gives 2 headers + 10 devices = 12 rows, and at ten
        // devices the add row is gone.
        for (int i = 0; i < 5; i++)
            router().clients.add(new RouterState.Client("Host-" + i, String.format("A0B1C2D3F%03d", i), 6,
                    "192.168.0." + (120 + i), 1, RouterState.SERIAL));
        for (int i = 0; i < 10; i++)
            router().clients.get(i).qosPriority = i % 2;
        app.createAccount("Tester", RouterState.DEFAULT_PASSWORD);
        app.click(R.id.title_menu_left);
        app.click(R.id.menu_qos_layout);
        app.waitFor("QoS", () -> app.shows(R.id.qos_priority_list) && tiers().getAdapter().getItemCount() == 12);
        assertFalse(app.shows(R.id.qos_priority_add));
    }

    @Test
    public void j68ADeviceDraggedAcrossTheHeaderChangesTier() throws Exception {
        openQos();
        RecyclerView list = tiers();
        View alice = list.findViewHolderForAdapterPosition(1).itemView;
        // Starts at the middle of Alice-Phone's row, position 1, right under the Ultra header.
        int x = list.getWidth() / 2;
        int y = alice.getTop() + alice.getHeight() / 2;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The 800 of pumping between the press and the first move is the hold that starts the
        // drag.
        app.pump(800);
        // Eight moves of a quarter row each carry the finger two rows down, past the High Priority
        // header. The release at y plus two rows drops Alice-Phone under that header with priority
        // 1.
        for (int step = 1; step <= 8; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + step * alice.getHeight() / 4, 0));
            app.pump(100);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + 2 * alice.getHeight(), 0));
        JsonObject sent = received("set_qos", 1);
        assertEquals(ALICE, sent.get("mac").getAsString());
        assertEquals(1, sent.get("priority").getAsInt());
        assertEquals(1, router().client(ALICE).qosPriority);
        assertEquals(List.of("Ultra Priority", "High Priority", "Alice-Phone"), rows());
    }

    @Test
    public void j69ADeviceIsRemovedBySwipingItAway() throws Exception {
        openQos();
        View alice = tiers().findViewHolderForAdapterPosition(1).itemView;
        app.swipeOpen(alice);
        alice.findViewById(R.id.qos_device_delete_icon).performClick();
        app.pump(600);
        acceptDialog(R.string.delete_item);
        // The MAC in delete_qos is compared with its colons stripped, so either form passes.
        assertEquals(ALICE, received("delete_qos", 1).get("mac").getAsString().replace(":", ""));
        assertEquals(-1, router().client(ALICE).qosPriority);
        // With no device left in any tier, the list is hidden and the empty view is shown.
        app.waitFor("no device left", () -> !app.shows(R.id.qos_priority_list) && app.shows(R.id.qos_no_device));
    }
}
