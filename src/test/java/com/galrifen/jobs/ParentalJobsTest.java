/*
 * Exercises the parental control screens under Robolectric: Bark, the per-device blocking rules
 * with their services and weekly schedules, and the list of blocked web addresses. Tests sign in
 * and reach a screen through openSection or openRules. They act on rows fetched by list and row,
 * then check both the request the router received and the state it stored. tapServices and tapHour
 * turn a service index, or a day and an hour, into the view to tap. openKidsPage opens the page of
 * the single rule the router starts with.
 */
package com.galrifen.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Selection;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.App;
import com.galrifen.menu.urlblock.page.BlockedServiceViewPager;
import com.google.gson.JsonObject;
import com.normerel.mobile.meshsystem.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import router.RouterState;

/** J54–J64: Bark, the parental rules with their services and schedules, and URL blocking. */
@RunWith(RobolectricTestRunner.class)
public class ParentalJobsTest extends JobTest {

    /**
     * MAC of the starting rule, for Kids-Tablet, written as twelve characters without separators,
     * the form the router's rules map is keyed by.
     */
    private static final String KIDS = "A0B1C2D3E404";


    /**
     * Opens the side menu and then the given menu item's screen; callers wait for that screen
     * themselves.
     */
    private void openSection(int menuItem) {
        app.click(R.id.title_menu_left);
        app.click(menuItem);
    }

    /**
     * The rules sit behind the content filtering choices page. The wait also needs get_parental at
     * the router, so the counts and rows come from its reply.
     */
    private void openRules() {
        openSection(R.id.menu_url_blocking_layout);
        app.waitFor("the content filtering choices", () -> app.shows(R.id.block_schedule_layout));
        app.click(R.id.block_schedule_layout);
        app.waitFor("the rules", () -> app.shows(R.id.parental_rule_control_list) && !router().received("get_parental").isEmpty());
        app.pump(600);
    }

    private RecyclerView list(int id) {
        return (RecyclerView) app.find(id);
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so this only
     * reaches rows on screen.
     */
    private View row(int listId, int position) {
        return list(listId).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void j54BarkShowsItsStateAndIsSwitchedOn() throws Exception {
        app = App.loggedIn();
        openSection(R.id.menu_parental_layout);
        // Bark starts off, with status Not running and a pairing code from the router.
        app.waitFor("Bark", () -> app.shows(R.id.bark_status_txt) && text(R.id.bark_status_txt).equals("Not running"));
        assertEquals("BK-5521", text(R.id.bark_pairing_code_txt));
        app.click(R.id.bark_enable_btn);
        assertTrue(received("set_bark", 1).get("enable").getAsBoolean());
        assertTrue(router().barkEnable);
        assertTrue(app.showsImage(R.id.bark_enable_btn, R.drawable.switch_open));
        // After switching on, the clock is pumped ten seconds before waiting for the status to
        // read online.
        app.pump(10000);
        app.waitFor("Bark online", () -> text(R.id.bark_status_txt).equals("online"));
    }

    @Test
    public void j55BarksPagesOpenInTheBrowser() throws Exception {
        app = App.loggedIn();
        openSection(R.id.menu_parental_layout);
        app.waitFor("Bark", () -> app.shows(R.id.bark_description));
        TextView description = app.text(R.id.bark_description);
        Spannable text = (Spannable) description.getText();
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        // Selects the link's text, as a tap through a link movement method would, and then calls
        // onClick. The first clickable span opens the Bark home page.
        Selection.setSelection(text, text.getSpanStart(link), text.getSpanEnd(link));
        link.onClick(description);
        Intent site = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://www.bark.us/", site.getDataString());
        app.click(R.id.bark_manage_layout);
        Intent manage = shadowOf(app.activity).getNextStartedActivity();
        assertEquals("home.bark.us", manage.getData().getHost());
    }

    @Test
    public void j56j57j58TheRulesShowTheirCountsAndAreSwitched() throws Exception {
        app = App.loggedIn();
        openRules();
        assertEquals("1", text(R.id.parental_blocked_service_count_txt));
        assertEquals("1", text(R.id.parental_blocked_device_count_txt));
        assertEquals(1, list(R.id.parental_rule_control_list).getAdapter().getItemCount());
        View kids = row(R.id.parental_rule_control_list, 0);
        assertEquals("Kids-Tablet", ((TextView) kids.findViewById(R.id.parental_rule_device_name)).getText().toString());

        // The row's switch turns off this one device's rule with switch_parental_client. The
        // master switch below sends switch_parental and hides the whole rules area.
        kids.findViewById(R.id.parental_rule_enable_switch).performClick();
        JsonObject one = received("switch_parental_client", 1);
        assertFalse(one.get("enable").getAsBoolean());
        assertFalse(router().rules.get(KIDS).enable);

        app.click(R.id.parental_all_control_button);
        assertFalse(received("switch_parental", 1).get("enable").getAsBoolean());
        assertFalse(router().parentalEnable);
        assertFalse(app.shows(R.id.parental_main));
    }

    /** Taps the services from the first to the nth, in category order, paging through the categories. */
    private void tapServices(int first, int n) {
        BlockedServiceViewPager pager = (BlockedServiceViewPager) app.find(R.id.blocked_serviced_view_pager);
        // index counts services across all categories, and only indexes from first up to n - 1 are
        // tapped, so n is an exclusive end rather than a count. For example, tapServices(20, 21)
        // taps only the 21st service, the one past the limit of 20.
        int index = 0;
        for (int page = 0; index < n; page++) {
            // Each category is a page. It is shown without animation and pumped so its list is
            // bound before getChildAt(page) reads it.
            pager.setCurrentItem(page, false);
            app.pump(300);
            RecyclerView services = pager.getChildAt(page).findViewById(R.id.blocked_service_list);
            for (int i = 0; i < services.getAdapter().getItemCount() && index < n; i++, index++)
                if (index >= first) {
                    services.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.service_blocked_enable_root).performClick();
                    app.pump(100);
                }
        }
    }

    /** Taps a cell of the schedule grid: day 0–6 from the left, hour 0–23, or -1 for the day's all-day cell. */
    private void tapHour(int day, int hour) {
        RecyclerView grid = list(R.id.parental_schedule_list);
        // The grid is eight columns wide and column 0 holds no day, so a cell sits at row hour + 1
        // and column day + 1. Day 1 at hour 8 gives 9 * 8 + 2 = 74, and hour -1 selects row 0, so
        // day 0's all-day cell is position 1.
        int position = (hour + 1) * 8 + day + 1;
        // Scrolling first makes the view holder exist, since the later hours lie off screen.
        grid.scrollToPosition(position);
        app.pump(300);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.schedule_item_root).performClick();
        app.pump(300);
    }

    @Test
    public void j59ARuleIsAddedForAPickedDeviceWithServicesAndASchedule() throws Exception {
        app = App.loggedIn();
        openRules();
        app.click(R.id.parental_rule_add);
        // Only devices without a rule are offered: three of them, with Alice-Phone first.
        app.waitFor("the devices without a rule", () -> app.shows(R.id.qos_select_device_connected_list)
                && list(R.id.qos_select_device_connected_list).getAdapter().getItemCount() == 3);
        row(R.id.qos_select_device_connected_list, 0).performClick();
        // The count reads chosen|limit with two digits for the chosen count, and a new rule starts
        // at 00|20.
        app.waitFor("the services", () -> app.shows(R.id.blocked_serviced_view_pager) && text(R.id.service_blocked_count_txt).equals("00|20"));
        tapServices(0, 20);
        assertEquals("20|20", text(R.id.service_blocked_count_txt));
        // The 21st tap is refused with a popup, and the count stays at 20.
        tapServices(20, 21);
        acceptDialog(R.string.up_to_20_popup);
        assertEquals("20|20", text(R.id.service_blocked_count_txt));
        app.click(R.id.parental_blocked_service_setting_root);

        app.waitFor("the schedule", () -> app.shows(R.id.parental_schedule_list));
        app.pump(600);
        // Tapping all seven all-day cells leaves no hour chosen, as the refused save shows. One
        // hour is then chosen, and the save goes through.
        for (int day = 0; day < 7; day++)
            tapHour(day, -1);
        app.click(R.id.parental_schedule_setting_root);
        acceptDialog(R.string.schedule_least1_popup);
        tapHour(1, 8);
        app.click(R.id.parental_schedule_setting_root);

        JsonObject sent = received("set_blocked_service", 1);
        assertEquals("A0B1C2D3E401", sent.get("mac").getAsString());
        RouterState.Rule rule = router().rules.get("A0B1C2D3E401");
        assertEquals("Alice-Phone", rule.name);
        // The schedule string is day-major with 24 characters a day, and grid column 1 is its
        // first day. Day 1 at hour 8 is therefore character 0 * 24 + 8 = 8, the only 1 in the
        // string.
        assertEquals('1', rule.timeSchedule.charAt(8));
        assertEquals(1, rule.timeSchedule.replace("0", "").length());
        // blockedService maps each category to its services and their flags; Fortnite, among the
        // first twenty services, is on.
        assertTrue(rule.blockedService.getAsJsonObject("Games").get("Fortnite").getAsBoolean());
        app.waitFor("the new rule", () -> app.shows(R.id.parental_rule_control_list)
                && list(R.id.parental_rule_control_list).getAdapter().getItemCount() == 2);
    }

    @Test
    public void j59ADeviceIsPickedByTypingItsMac() throws Exception {
        app = App.loggedIn();
        openRules();
        app.click(R.id.parental_rule_add);
        app.waitFor("the devices without a rule", () -> app.shows(R.id.select_device_add_custom));
        app.click(R.id.select_device_add_custom);
        app.waitFor("the MAC page", () -> app.shows(R.id.enter_mac_edit));
        // This is KIDS with colons, a device that already has a rule, so the duplicate dialog
        // shows and the page stays open for another entry.
        app.type(R.id.enter_mac_edit, "A0:B1:C2:D3:E4:04");
        app.click(R.id.enter_mac_save);
        app.waitFor("the duplicate", () -> app.dialog() != null);
        acceptDialog(R.string.mac_duplicate);
        app.type(R.id.enter_mac_edit, "02:11:22:33:44:55");
        app.click(R.id.enter_mac_save);
        app.waitFor("the services for the typed MAC", () -> app.shows(R.id.blocked_serviced_view_pager));
    }

    @Test
    public void j59TheRuleLimitIsKept() throws Exception {
        app = App.loggedIn();
        // fillRules brings the router to twelve rules, and at that count the add button is hidden.
        fillRules();
        openRules();
        assertEquals("12", text(R.id.parental_blocked_device_count_txt));
        assertFalse(app.shows(R.id.parental_rule_add));
    }

    @Test
    public void j60ARulesBlockedServicesAreEdited() throws Exception {
        app = App.loggedIn();
        openRules();
        openKidsPage();
        app.click(R.id.personal_block_next);
        // Kids-Tablet starts with one blocked service. Tapping the first two services of Games
        // turns Fortnite off and Minecraft on, so the count is still one.
        app.waitFor("the services", () -> app.shows(R.id.blocked_serviced_view_pager) && text(R.id.service_blocked_count_txt).equals("01|20"));
        tapServices(0, 2);
        app.click(R.id.parental_blocked_service_setting_root);
        // Only the save's arrival matters here; the checks read the router's stored rule.
        received("set_blocked_service", 1);
        JsonObject games = router().rules.get(KIDS).blockedService.getAsJsonObject("Games");
        assertFalse(games.get("Fortnite").getAsBoolean());
        assertTrue(games.get("Minecraft").getAsBoolean());
        app.waitFor("the device's page", () -> app.shows(R.id.home_personal_blocked_service_count_txt)
                && text(R.id.home_personal_blocked_service_count_txt).equals("1 services"));
    }

    private void openKidsPage() {
        app.waitFor("the rules", () -> app.shows(R.id.parental_rule_control_list));
        app.pump(600);
        // Tapping the row body, not its switch, opens the device page.
        row(R.id.parental_rule_control_list, 0).findViewById(R.id.parental_item).performClick();
        app.waitFor("the device's page", () -> app.shows(R.id.home_personal_name_txt)
                && text(R.id.home_personal_name_txt).equals("Kids-Tablet"));
        app.pump(600);
    }

    @Test
    public void j61j63ARulesScheduleIsEditedFromItsDevicesPage() throws Exception {
        app = App.loggedIn();
        openRules();
        openKidsPage();
        app.click(R.id.personal_schedule_next);
        app.waitFor("the schedule", () -> app.shows(R.id.parental_schedule_list) && !router().received("get_blocked_service").isEmpty());
        app.pump(600);
        tapHour(0, 21);
        tapHour(6, 3);
        app.click(R.id.parental_schedule_setting_root);
        received("set_blocked_service", 1);
        // Grid columns run one day behind the string. Grid day 0 at hour 21 is character 6 * 24 +
        // 21, and grid day 6 at hour 3 is 5 * 24 + 3. The neighbouring hour 22 keeps its 1, and
        // the string ends with 7 * 3 = 21 set hours.
        String schedule = router().rules.get(KIDS).timeSchedule;
        assertEquals('0', schedule.charAt(6 * 24 + 21));
        assertEquals('1', schedule.charAt(6 * 24 + 22));
        assertEquals('1', schedule.charAt(5 * 24 + 3));
        assertEquals(7 * 3, schedule.replace("0", "").length());
    }

    @Test
    public void j62ARuleIsDeletedBySwipingItAway() throws Exception {
        app = App.loggedIn();
        openRules();
        View kids = row(R.id.parental_rule_control_list, 0);
        // The delete icon is reached only after the row is swiped open. Deleting a rule is sent as
        // set_blocked_service with its MAC.
        app.swipeOpen(kids.findViewById(R.id.parent_item_root));
        kids.findViewById(R.id.parent_device_delete_icon).performClick();
        app.pump(600);
        acceptDialog(R.string.delete_item);
        JsonObject sent = received("set_blocked_service", 1);
        assertEquals(KIDS, sent.get("mac").getAsString());
        assertFalse(router().rules.containsKey(KIDS));
        app.waitFor("the row gone", () -> list(R.id.parental_rule_control_list).getAdapter().getItemCount() == 0);
    }

    @Test
    public void j64UrlBlockingListsAddsSwitchesAndDeletesAddresses() throws Exception {
        app = App.loggedIn();
        openSection(R.id.menu_url_blocking_layout);
        app.waitFor("the content filtering choices", () -> app.shows(R.id.block_url_layout));
        app.click(R.id.block_url_layout);
        app.waitFor("the addresses", () -> app.shows(R.id.parental_rule_control_list)
                && list(R.id.parental_rule_control_list).getAdapter().getItemCount() == 1);
        assertEquals("ads.example.com", ((TextView) row(R.id.parental_rule_control_list, 0).findViewById(R.id.block_url_name)).getText().toString());

        // The address is typed into the dialog's field and confirmed. add_weburl carries it, and
        // the list grows to two.
        app.click(R.id.block_url_add);
        ((TextView) app.dialog().findViewById(R.id.yesno_edit)).setText("games.example.net");
        app.clickInDialog(R.id.ok);
        assertEquals("games.example.net", received("add_weburl", 1).get("weburl").getAsString());
        assertTrue(router().webUrls.contains("games.example.net"));
        app.waitFor("the new address", () -> list(R.id.parental_rule_control_list).getAdapter().getItemCount() == 2);

        // The header delete button switches the list to delete mode. Row 0's own delete button
        // then removes ads.example.com once the dialog is confirmed.
        app.click(R.id.block_url_delete);
        row(R.id.parental_rule_control_list, 0).findViewById(R.id.block_url_delete).performClick();
        app.pump(600);
        app.clickInDialog(R.id.ok);
        assertEquals("ads.example.com", received("delete_weburl", 1).get("weburl").getAsString());
        assertFalse(router().webUrls.contains("ads.example.com"));

        // The master switch turns all URL blocking off with set_weburl.
        app.click(R.id.blocking_all_control_button);
        assertFalse(received("set_weburl", 1).get("enable").getAsBoolean());
        assertFalse(router().urlBlockingEnable);
    }
}
