/*
 * Drives the home dashboard against a simulated router and asserts on what the card list shows and
 * on the commands the router state recorded. Each test builds the app with App.loggedIn(), or with
 * App.start() followed by createAccount, and edits fields of app.router.state to steer it. Edits
 * made before createAccount shape the first load; edits made later reach the screen only after
 * pumping past the next poll and waiting. Cards follow the router's units: position 0 is the main
 * unit, the nodes come next, and in router mode a last card holds the add button. The helpers read
 * card text, count lit signal bars, and cut the pairing page's sleeps short.
 */
package com.galrifen.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.App;
import com.google.gson.JsonObject;
import com.normerel.mobile.meshsystem.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import router.RouterState;

/** J18–J25: the home dashboard, rooms, removing, refreshing, topology and pairing mesh nodes. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends JobTest {


    /**
     * app.find is cast straight to RecyclerView, so an id that names another kind of view throws
     * ClassCastException at once instead of failing later in an assert.
     */
    private RecyclerView cards() {
        return (RecyclerView) app.find(R.id.quantum_list);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not bound yet. Reading
     * such a card throws NullPointerException, which is why the tests wait on the item count
     * before they touch a card.
     */
    private View card(int position) {
        return cards().findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * A wrong id makes findViewById return null, so this throws instead of returning empty text.
     */
    private String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /**
     * A bar counts as lit when its ImageView's drawable has the same ConstantState object as a
     * freshly loaded signal_rect, compared by reference, so the result runs from 0 to 3. In the
     * tests the starting signal gives 3, -70 dBm gives 2 and -85 dBm gives 0.
     */
    private int bars(View card) {
        Drawable.ConstantState full = app.activity.getDrawable(R.drawable.signal_rect).getConstantState();
        int bars = 0;
        for (int id : new int[]{R.id.signal1, R.id.signal2, R.id.signal3})
            if (((ImageView) card.findViewById(id)).getDrawable().getConstantState() == full)
                bars++;
        return bars;
    }

    /**
     * Returns the first node in the router state, which these tests read from card 1. Writing to
     * its fields changes only what the next poll reports.
     */
    private RouterState.Node node() {
        return app.router.state.nodes.get(0);
    }

    @Test
    public void j18TheDashboardShowsTheNetworkAndFollowsItsPoll() throws Exception {
        // The default logged-in network has a main unit, one node and four connected clients, as
        // the asserts below show.
        app = App.loggedIn();
        String welcome = app.text(R.id.welcome_txt).getText().toString();
        // The greeting changes with the time of day, so the regex accepts any of the four
        // openings. The second line carries the connected-client count.
        assertTrue(welcome, welcome.matches("(Hello|Good morning|Good afternoon|Good evening), Tester\n4 devices connected"));
        assertEquals("Online", app.text(R.id.status_txt).getText().toString());
        assertEquals("4", app.text(R.id.device_count).getText().toString());
        // In router mode there are three cards: main, node and the add card.
        assertEquals(3, cards().getAdapter().getItemCount());
        assertEquals("Main", text(card(0), R.id.master_text));
        assertEquals("Living room", text(card(0), R.id.quantum_profile_txt));
        assertEquals("Node", text(card(1), R.id.master_text));
        assertEquals("5G", text(card(1), R.id.info_connect_status_text));
        assertEquals("Bedroom 1", text(card(1), R.id.quantum_profile_txt));
        assertEquals(3, bars(card(1)));
        assertEquals(View.VISIBLE, card(2).findViewById(R.id.quantum_add).getVisibility());
        // Tapping the info button expands the card's detail rows. The pump gives them time to fill
        // in before the IP and serial are read.
        card(1).findViewById(R.id.device_list_info).performClick();
        app.pump(600);
        assertEquals("192.168.0.2", text(card(1), R.id.info_ip_bottom));
        assertEquals("MESH4A7C3301", text(card(1), R.id.info_serial_bottom));

        // Edits the router between polls: a weaker signal, the 2.4 GHz band, and connectStatus 2
        // for one client. With that change the welcome count drops from 4 to 3.
        node().rssi = -70;
        node().band5g = false;
        app.router.state.client("A0B1C2D3E404").connectStatus = 2;
        // Pumping 10000 lets the home page poll again. The reply is handled asynchronously, so
        // waitFor retries until the count text changes.
        app.pump(10000);
        app.waitFor("the poll's news", () -> "3".equals(app.text(R.id.device_count).getText().toString()));
        assertTrue(app.text(R.id.welcome_txt).getText().toString().endsWith("\n3 devices connected"));
        assertEquals("2.4G", text(card(1), R.id.info_connect_status_text));
        assertEquals(2, bars(card(1)));
        // At -85 dBm no bar stays lit, after one more poll.
        node().rssi = -85;
        app.pump(10000);
        app.waitFor("no bars", () -> bars(card(1)) == 0);
    }

    @Test
    public void j18TheHomeCardsFollowTheNodesStateAndTheConnectionType() throws Exception {
        // App.start has not made the account yet, so connectStatus 0 and connectType 1 are in
        // place for the very first load. In this mode the list holds two cards instead of three.
        app = App.start();
        node().connectStatus = 0;
        app.router.state.connectType = 1;
        app.createAccount("Tester", RouterState.DEFAULT_PASSWORD);
        app.waitFor("the cards", () -> cards().getAdapter().getItemCount() == 2);
        // With connectType 1 the node card reads LAN and hides its signal bars.
        assertEquals("LAN", text(card(1), R.id.info_connect_status_text));
        assertEquals(View.GONE, card(1).findViewById(R.id.quantum_signal).getVisibility());
        // connectStatus 2 marks the node offline. After the next poll the card reads Disconnected,
        // and its expanded IP row shows a dash.
        node().connectStatus = 2;
        app.pump(10000);
        app.waitFor("the node offline", () -> "Disconnected".equals(text(card(1), R.id.connect_status_text)));
        card(1).findViewById(R.id.device_list_info).performClick();
        app.pump(600);
        assertEquals("-", text(card(1), R.id.info_ip_bottom));
    }

    @Test
    public void j19ThePickedRoomReachesTheRouterAndTheCard() throws Exception {
        app = App.loggedIn();
        card(1).findViewById(R.id.device_list_info).performClick();
        app.pump(600);
        // The room list inside the expanded card starts on the node's current room.
        RecyclerView rooms = card(1).findViewById(R.id.quantum_type_list);
        assertEquals("Bedroom 1", ((TextView) rooms.getChildAt(0).findViewById(R.id.info_location_txt)).getText().toString());
        // Scrolls by ten row heights so that another room becomes the picked one. The later
        // asserts show it is location 6, Bathroom.
        rooms.scrollBy(0, rooms.getChildAt(0).getHeight() * 10);
        app.pump(600);
        // The info_cacel tap sends set_slave with the node's serial and the picked location. The
        // card then shows the new room and collapses its details.
        card(1).findViewById(R.id.info_cacel).performClick();
        app.waitFor("set_slave", () -> !app.router.state.received("set_slave").isEmpty());
        JsonObject sent = app.router.state.received("set_slave").get(0);
        assertEquals("MESH4A7C3301", sent.get("serialNum").getAsString());
        assertEquals(6, sent.get("location").getAsInt());
        assertEquals(6, node().location);
        app.pump(600);
        assertEquals("Bathroom", text(card(1), R.id.quantum_profile_txt));
        assertEquals(View.GONE, card(1).findViewById(R.id.quantum_list_info).getVisibility());
    }

    /**
     * A long press on a card reveals its delete control, and home_delete_main then opens a dialog.
     * The dialog's text is returned so the caller can check which message came up.
     */
    private String askToRemove(int position) {
        cards().getChildViewHolder(card(position)).itemView.performLongClick();
        app.pump(600);
        card(position).findViewById(R.id.home_delete_main).performClick();
        app.pump(600);
        return app.dialogText();
    }

    @Test
    public void j20AnOnlineNodeIsNotRemoved() throws Exception {
        app = App.loggedIn();
        // The node starts online, so removal is refused with cannot_remove_online and no
        // delete_slave reaches the router.
        assertTrue(askToRemove(1).contains(app.activity.getString(R.string.cannot_remove_online)));
        app.clickInDialog(R.id.ok);
        assertTrue(app.router.state.received("delete_slave").isEmpty());
    }

    @Test
    public void j20NoNodeIsRemovedInBridgeMode() throws Exception {
        app = App.start();
        // The node is offline here but connectType is 1. The refusal still comes, this time as
        // cannot_remove_in_bridge.
        node().connectStatus = 2;
        app.router.state.connectType = 1;
        app.createAccount("Tester", RouterState.DEFAULT_PASSWORD);
        app.waitFor("the cards", () -> cards().getAdapter().getItemCount() == 2);
        assertTrue(askToRemove(1).contains(app.activity.getString(R.string.cannot_remove_in_bridge)));
    }

    @Test
    public void j20AnOfflineNodeIsRemovedFromTheRouterAndTheCards() throws Exception {
        app = App.start();
        node().connectStatus = 2;
        app.createAccount("Tester", RouterState.DEFAULT_PASSWORD);
        // Long-pressing the main card leaves quantum_delete hidden, so only node cards offer
        // removal.
        card(0).performLongClick();
        app.pump(600);
        assertEquals(View.GONE, card(0).findViewById(R.id.quantum_delete).getVisibility());
        assertTrue(askToRemove(1).contains(app.activity.getString(R.string.remove_quantum)));
        app.clickInDialog(R.id.ok);
        // delete_slave carries the node's serial and empties the router's node list. The list then
        // falls from three cards to two, with the add card moving to position 1.
        app.waitFor("delete_slave", () -> !app.router.state.received("delete_slave").isEmpty());
        assertEquals("MESH4A7C3301", app.router.state.received("delete_slave").get(0).get("serialNum").getAsString());
        assertTrue(app.router.state.nodes.isEmpty());
        app.waitFor("the card gone", () -> cards().getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, card(1).findViewById(R.id.quantum_add).getVisibility());
    }

    @Test
    public void j21PullingTheListDownReloadsTheNodes() throws Exception {
        app = App.loggedIn();
        // Keeps the current number of get_master_slave loads, so the wait below can spot one more.
        int loads = app.router.state.received("get_master_slave").size();
        // Changes the room on the router side only; the new room can reach the card only through a
        // reload.
        app.router.state.nodes.get(0).location = 6;
        View pull = app.find(R.id.pull_to_refresh);
        long now = SystemClock.uptimeMillis();
        // Sends down, move and up events at x=50, going from y=10 to y=400, all with the same
        // timestamps. The drag must end in ACTION_UP for the pull to trigger a reload.
        for (int[] move : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 400}})
            pull.dispatchTouchEvent(MotionEvent.obtain(now, now, move[0], 50, move[1], 0));
        app.waitFor("the reload", () -> app.router.state.received("get_master_slave").size() > loads);
        app.waitFor("the new room", () -> "Bathroom".equals(text(card(1), R.id.quantum_profile_txt)));
    }

    @Test
    public void j22TheTitlesSystemButtonOpensTheSystemSection() throws Exception {
        app = App.loggedIn();
        // On home, the right title button opens System. Its title can be the first line of the
        // screen text or a later one.
        app.click(R.id.title_menu_right);
        app.waitFor("the system section", () -> app.screen().startsWith("System\n") || app.screen().contains("\nSystem\n"));
    }

    @Test
    public void j23j24TheTopologyFromHomeOpensANodesClientList() throws Exception {
        app = App.loggedIn();
        // Opens the topology from the home page. Every unit is listed with its IP, its MAC and its
        // client count, and the node also shows its signal.
        app.click(R.id.thing_range_click);
        app.click(R.id.title_menu_right);
        app.waitFor("the topology", () -> app.screen().contains("Node MESH4A7C3301 · Bedroom 1"));
        String screen = app.screen();
        assertTrue(screen, screen.contains("Main · Living room\n192.168.0.1  00:1F:1F:4A:7C:22\n2 devices\n"));
        assertTrue(screen, screen.contains("192.168.0.2  00:1F:1F:4A:7C:33\nSignal -55 dBm\n2 devices\n"));
        // The node row's clickable container sits two parents above the name view. Clicking it
        // lists that node's clients, which include Living-Speaker and Kids-Tablet but not
        // Alice-Phone.
        View nodeRow = (View) app.find(R.id.topo_node_name).getParent();
        ((View) nodeRow.getParent()).performClick();
        app.pump(1000);
        app.waitFor("the node's clients", () -> app.screen().contains("Living-Speaker"));
        assertTrue(app.screen().contains("Kids-Tablet"));
        assertFalse(app.screen().contains("Alice-Phone"));
    }

    @Test
    public void j23TheSideMenusSignalShowsTheTopology() throws Exception {
        app = App.loggedIn();
        // The side menu's signal entry leads to the same topology page.
        app.click(R.id.title_menu_left);
        app.click(R.id.menu_signal_layout);
        app.waitFor("the topology", () -> app.screen().contains("Signal -55 dBm"));
    }

    /** Cuts the pairing page's own sleeps short, as if their time had passed. */
    private void skipPairingWaits() {
        // Checks every live thread. A thread is interrupted only when AddSearchNewPage appears
        // somewhere in its stack and a sleep method appears among its top three frames.
        // Interrupting ends Thread.sleep early with InterruptedException.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            List<StackTraceElement> frames = Arrays.asList(thread.getValue());
            if (frames.stream().anyMatch(f -> f.getClassName().startsWith("com.galrifen.menu.home.page.AddSearchNewPage"))
                    && frames.stream().limit(3).anyMatch(f -> f.getMethodName().startsWith("sleep")))
                thread.getKey().interrupt();
        }
    }

    /**
     * Taps the add card and starts the search. It then keeps interrupting the page's sleeps inside
     * the wait predicate until a result dialog appears. By then the router must have seen one
     * search_slave and exactly two get_wscd_status calls.
     */
    private void pair() {
        card(2).findViewById(R.id.quantum_add).performClick();
        app.pump(1000);
        app.click(R.id.search_button);
        app.waitFor("the pairing result", () -> {
            skipPairingWaits();
            return app.dialog() != null;
        });
        assertEquals(1, app.router.state.received("search_slave").size());
        assertEquals(2, app.router.state.received("get_wscd_status").size());
    }

    @Test
    public void j25PairingANewNodeShowsItOnHome() throws Exception {
        app = App.loggedIn();
        pair();
        acceptDialog(R.string.pairing_success);
        // After a successful pairing the new node becomes a fourth card at position 2, just before
        // the add card, and its room is Kitchen.
        app.waitFor("the new card", () -> cards().getAdapter().getItemCount() == 4);
        assertEquals("Kitchen", text(card(2), R.id.quantum_profile_txt));
    }

    @Test
    public void j25APairingThatFailsSaysSo() throws Exception {
        app = App.loggedIn();
        // With no nodes waiting to pair, the same flow ends in pairing_fail and the search button
        // is shown again.
        app.router.state.waitingNodes.clear();
        pair();
        acceptDialog(R.string.pairing_fail);
        assertTrue(app.shows(R.id.search_button));
    }
}
