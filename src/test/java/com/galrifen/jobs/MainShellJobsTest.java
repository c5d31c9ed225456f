/*
 * Drives the main activity's shell: the ResideMenu side menu, opening each section, the support
 * and policy links, logging out, the forced returns to the login page and the internet banner.
 * Tests start from App.loggedIn, or from App.start with router state changed before createAccount.
 * They act through clicks and Robolectric shadows, then check the screen text, the shown views,
 * the started intents and the commands the router state recorded. When the app leaves the
 * activity, followStartedActivity must run before anything is asserted about WelcomAvitiy.
 */
package com.galrifen.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galrifen.App;
import com.galrifen.WelcomAvitiy;
import com.galrifen.menu.setup.LoginPage;
import com.galrifen.widget.residemenu.ResideMenu;
import com.normerel.mobile.meshsystem.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

/** J11–J15: the side menu, the sections, support, logout and the forced logouts. */
@RunWith(RobolectricTestRunner.class)
public class MainShellJobsTest extends JobTest {


    /**
     * The pump lets the menu finish opening before its rows are clicked.
     */
    private void openMenu() {
        app.click(R.id.title_menu_left);
        app.pump(600);
    }

    @Test
    public void j11TheSideMenuOpensAndClosingItReloadsThePage() throws Exception {
        app = App.loggedIn();
        openMenu();
        // The ResideMenu is the first child of the decor view, wrapped around the activity's
        // content.
        ResideMenu menu = (ResideMenu) ((ViewGroup) app.activity.getWindow().getDecorView()).getChildAt(0);
        assertTrue(menu.isOpened());
        assertTrue(app.shows(R.id.menu_home_layout));
        // Closing the menu must reload the home page, seen as one more get_master_slave than
        // before.
        int loads = app.router.state.received("get_master_slave").size();
        app.click(R.id.menu_back);
        app.pump(600);
        assertFalse(menu.isOpened());
        app.waitFor("the home page reloaded", () -> app.router.state.received("get_master_slave").size() > loads);
    }

    @Test
    public void j12EachSectionOpensFromTheSideMenu() throws Exception {
        app = App.loggedIn();
        // Each pair holds a menu row id and the title string its page must show as a full line of
        // screen text.
        int[][] sections = {
                {R.id.menu_internet_layout, R.string.internet}, {R.id.menu_wifi_layout, R.string.wifi},
                {R.id.menu_qos_layout, R.string.qos}, {R.id.media_share_layout, R.string.media_share},
                {R.id.menu_parental_layout, R.string.parental_controls}, {R.id.menu_url_blocking_layout, R.string.content_filtering},
                {R.id.menu_advance_layout, R.string.advanced}, {R.id.menu_signal_layout, R.string.mesh_topology},
                {R.id.menu_home_layout, R.string.home}};
        // The menu is opened again for every row, and Home comes last so the loop ends where it
        // began.
        for (int[] section : sections) {
            openMenu();
            app.click(section[0]);
            String title = app.activity.getString(section[1]);
            app.waitFor(title, () -> app.screen().contains(title + "\n"));
        }
    }

    @Test
    public void j12TheMediaSectionIsOnlyOfferedForTheModelThatHasIt() throws Exception {
        app = App.start();
        // Setting model E20 before the account is made hides the media sharing row.
        app.router.state.master.model = "E20";
        app.createAccount("Tester", router.RouterState.DEFAULT_PASSWORD);
        openMenu();
        assertFalse(app.shows(R.id.media_share_layout));
    }

    @Test
    public void j13SupportOpensTheSupportAddressInTheBrowserAndTheSupportPageAndBackLeadsHome() throws Exception {
        app = App.loggedIn();
        openMenu();
        app.click(R.id.menu_support_layout);
        // Support starts a browser intent and also loads a different address into web_Layout. Both
        // addresses are checked.
        Intent browser = Shadows.shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://router-help.example/support/", browser.getDataString());
        app.waitFor("the support page", () -> app.shows(R.id.web_Layout)
                && "https://support.example/support/".equals(Shadows.shadowOf((WebView) app.find(R.id.web_Layout)).getLastLoadedUrl()));
        app.pump(2000);
        assertFalse(App.covered(app.find(R.id.web_Layout)));
        app.click(R.id.nick_back);
        app.waitFor("home from support", () -> app.shows(R.id.thing_range_click));
        // Both links under the menu open a web page, and Back returns to home.
        for (int link : new int[] {R.id.under_text1, R.id.under_text2}) {
            openMenu();
            app.click(link);
            app.waitFor("the policy or terms page", () -> app.shows(R.id.web_Layout));
            app.back();
            app.waitFor("home from the policy or terms page", () -> app.shows(R.id.thing_range_click));
        }
        openMenu();
        app.click(R.id.menu_wifi_layout);
        app.waitFor("the Wi-Fi settings", () -> app.shows(R.id.wifi_name_layout));
        app.click(R.id.wifi_name_layout);
        app.waitFor("the name page", () -> app.shows(R.id.ssid_txt));
        // The title's left button on the name page leads back to the Wi-Fi settings, not to home.
        app.click(R.id.title_left_layout);
        app.pump(2000);
        assertTrue(app.shows(R.id.wifi_name_layout));
    }

    private void assertOnLoginPage() throws Exception {
        app.followStartedActivity();
        assertTrue(app.activity instanceof WelcomAvitiy);
        app.waitFor("the login page", () -> app.shows(R.id.setup_login));
        // The login page passes if setup_login sits two levels inside a LoginPage, or if the
        // screen shows the password prompt.
        assertTrue(app.find(R.id.setup_login).getParent().getParent() instanceof LoginPage
                || app.screen().contains(app.activity.getString(R.string.login_enter_pwd)));
    }

    @Test
    public void j14LoggingOutTellsTheRouterAndReturnsToTheLoginPage() throws Exception {
        app = App.loggedIn();
        openMenu();
        app.click(R.id.menu_logout_layout);
        // The dialog text lists the message followed by the button labels, one per line.
        assertEquals(app.activity.getString(R.string.want_logout) + "\n" + "Cancel\nOK\n", app.dialogText());
        app.clickInDialog(R.id.ok);
        app.waitFor("logout sent", () -> !app.router.state.received("logout").isEmpty());
        assertFalse(app.router.state.hasSession());
        assertOnLoginPage();
    }

    @Test
    public void j15AnExpiredSessionEndsOnTheLoginPageAfterTheAppsMessage() throws Exception {
        app = App.loggedIn();
        // The session expires on the router side, and the next home action that reaches the router
        // brings up token_expired.
        app.router.state.expireSession();
        app.click(R.id.thing_range_click);
        app.waitFor("the expired message", () -> app.dialog() != null);
        acceptDialog(R.string.token_expired);
        assertOnLoginPage();
    }

    @Test
    public void j15ARouterThatStopsAnsweringEndsOnTheLoginPageAfterTheAppsMessage() throws Exception {
        app = App.loggedIn();
        // With the router silent, the same action ends in device_not_responding and then the login
        // page.
        app.router.setAnswering(false);
        app.click(R.id.thing_range_click);
        app.waitFor("the not-responding message", () -> app.dialog() != null);
        acceptDialog(R.string.device_not_responding);
        assertOnLoginPage();
    }

    @Test
    public void theInternetBannerShowsWhileTheRouterReportsItDownAndClosingItSilencesItForTenMinutes() throws Exception {
        app = App.loggedIn();
        router().internetUp = false;
        assertBannerSays(R.string.internet_disconect);
        app.click(R.id.close_pwd_tip);
        assertFalse(app.shows(R.id.wifi_tip));
        // With the banner closed, nine minutes of main-looper time still keep it hidden. The tenth
        // minute brings it back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        app.pump(600);
        assertFalse(app.shows(R.id.wifi_tip));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        app.pump(600);
        assertTrue(app.shows(R.id.wifi_tip));
    }

    @Test
    public void withTheWanCableOutTheBannerSaysSo() throws Exception {
        app = App.loggedIn();
        router().wanCable = false;
        assertBannerSays(R.string.network_cable_unplug);
    }

    /** Lets home poll the router again and checks the banner that its reply brings. */
    private void assertBannerSays(int text) {
        app.click(R.id.thing_range_click);
        app.waitFor("the banner", () -> app.shows(R.id.wifi_tip));
        assertEquals(app.activity.getString(text), app.text(R.id.creat_pwd_tip_txt).getText().toString());
    }
}
