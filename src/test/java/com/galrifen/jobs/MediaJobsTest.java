/*
 * Drives the app under Robolectric through the media sharing screens and checks both what it shows
 * and what the simulated router received and stored. Each test builds its app through one of three
 * helpers. openMedia signs in and waits for the get_media_shared reply, openServer opens the
 * shared FTP and Samba page from a row, and openFtpServerSwitchedOn puts FTP on in the router
 * before signing in. router.state.received keeps every request of the test in order, so a test
 * counts requests to find the one its last tap caused.
 */
package com.galrifen.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.App;
import com.google.gson.JsonObject;
import com.normerel.mobile.meshsystem.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** J44–J53: media sharing, the FTP and Samba servers, their folders and the USB drive. */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest extends JobTest {


    /**
     * Signs in and opens media sharing from the side menu. The wait needs both the DLNA switch on
     * screen and get_media_shared at the router, and the further 600 of pumping lets the page
     * apply that reply before a test reads it.
     */
    private void openMedia() throws Exception {
        app = App.loggedIn();
        app.click(R.id.title_menu_left);
        app.click(R.id.media_share_layout);
        app.waitFor("media sharing", () -> app.shows(R.id.media_dlna_btn) && !app.router.state.received("get_media_shared").isEmpty());
        app.pump(600);
    }

    /**
     * The FTP and Samba rows lead to the same page, told apart by its title and by the ftp_server
     * flag it sends. Because received keeps earlier requests, the get_ftp half of the wait only
     * holds back the first opening in a test; later openings wait for the control button alone.
     */
    private void openServer(int row) {
        app.click(row);
        app.waitFor("the server page", () -> app.shows(R.id.ftp_server_control_button) && !app.router.state.received("get_ftp").isEmpty());
        app.pump(600);
    }

    /**
     * Starts without signing in so that the router's FTP state is already on before the app first
     * asks for it; the account is created afterwards, and the server page then opens with the
     * server running.
     */
    private void openFtpServerSwitchedOn() throws Exception {
        app = App.start();
        app.router.state.ftp.addProperty("state", true);
        app.createAccount("Tester", router.RouterState.DEFAULT_PASSWORD);
        app.click(R.id.title_menu_left);
        app.click(R.id.media_share_layout);
        app.waitFor("media sharing", () -> app.shows(R.id.media_ftp_server_layout));
        openServer(R.id.media_ftp_server_layout);
    }

    @Test
    public void j44j45MediaSharingShowsTheRoutersStateAndSwitchesDlna() throws Exception {
        openMedia();
        // A fresh router reports both servers off, DLNA off and a drive inserted, which is why the
        // USB line keeps the main text colour; j53 checks the grey it turns once the drive is
        // removed.
        assertEquals("Off", text(R.id.ftp_server_txt));
        assertEquals("Off", text(R.id.media_samba_txt));
        assertFalse(app.showsImage(R.id.media_dlna_btn, R.drawable.switch_open));
        assertEquals(app.activity.getColor(R.color.mainTextColor), app.text(R.id.usb_info_txt).getCurrentTextColor());
        app.click(R.id.media_dlna_btn);
        app.waitFor("set_dlna", () -> !app.router.state.received("set_dlna").isEmpty());
        app.pump(600);
        assertTrue(app.router.state.received("set_dlna").get(0).get("enable").getAsBoolean());
        assertTrue(app.router.state.dlnaEnable);
        assertTrue(app.showsImage(R.id.media_dlna_btn, R.drawable.switch_open));
    }

    @Test
    public void j46j47TheFtpServerIsSwitchedOnAndOff() throws Exception {
        openMedia();
        openServer(R.id.media_ftp_server_layout);
        // The FTP row asks with ftp_server true; the Samba row sends the same requests with
        // ftp_server false, as the second set_ftp below shows.
        assertTrue(app.router.state.received("get_ftp").get(0).get("ftp_server").getAsBoolean());
        // The operation settings stay hidden while the server is off and appear once the first
        // set_ftp has switched it on with anonymous access.
        assertFalse(app.shows(R.id.ftp_operate_layout));
        app.click(R.id.ftp_server_control_button);
        JsonObject on = received("set_ftp", 1);
        assertTrue(on.get("ftp_server").getAsBoolean());
        assertTrue(on.get("state").getAsBoolean());
        assertTrue(on.get("anonymous_access").getAsBoolean());
        assertTrue(app.router.state.ftp.get("state").getAsBoolean());
        assertTrue(app.shows(R.id.ftp_operate_layout));
        app.back();
        app.waitFor("FTP on", () -> app.shows(R.id.ftp_server_txt) && text(R.id.ftp_server_txt).equals("On"));

        // Samba is driven through the same page and the same set_ftp request. The router files
        // requests with ftp_server false under its samba state, so the first tap switches Samba on
        // and the second switches it off.
        openServer(R.id.media_samba_layout);
        assertEquals("Samba Server", text(R.id.server_title_txt));
        app.click(R.id.ftp_server_control_button);
        assertFalse(received("set_ftp", 2).get("ftp_server").getAsBoolean());
        assertTrue(app.router.state.samba.get("state").getAsBoolean());
        app.click(R.id.ftp_server_control_button);
        assertFalse(received("set_ftp", 3).get("state").getAsBoolean());
        assertFalse(app.router.state.samba.get("state").getAsBoolean());
    }

    @Test
    public void j48j49AFolderIsPickedFromTheRoutersTreeAndAllFoldersShared() throws Exception {
        openFtpServerSwitchedOn();
        // Choosing a single folder opens a popup tree that starts with only the drive's entry,
        // after exactly one get_folder_list.
        app.click(R.id.ftp_shared_folder_layout);
        app.waitFor("the folder tree", () -> app.router.state.received("get_folder_list").size() == 1);
        app.pump(600);
        RecyclerView tree = app.popup().findViewById(R.id.media_drop);
        assertEquals(1, tree.getAdapter().getItemCount());
        // Expanding USB1 sends a second get_folder_list with path USB1, and the list grows from
        // one row to four, with Movies right below USB1 at row 1.
        tree.findViewHolderForAdapterPosition(0).itemView.performClick();
        app.waitFor("USB1's folders", () -> tree.getAdapter().getItemCount() == 4);
        assertEquals("USB1", app.router.state.received("get_folder_list").get(1).get("folder_path").getAsString());
        app.pump(600);
        View movies = tree.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Movies", ((TextView) movies.findViewById(R.id.tv_name)).getText().toString());
        // The row's setting button picks the folder: parent path and name are joined with a slash,
        // and USB1/Movies is sent, stored and shown.
        movies.findViewById(R.id.dir_setting_btn).performClick();
        assertEquals("USB1/Movies", received("set_ftp", 1).get("folder_path").getAsString());
        assertEquals("USB1/Movies", app.router.state.ftp.get("folder_path").getAsString());
        assertEquals("USB1/Movies", text(R.id.ftp_server_path));
        assertTrue(app.showsImage(R.id.ftp_shared_folder_radio, R.drawable.btn_radio_sel));

        // Sharing all folders is sent and stored as an empty folder_path.
        app.click(R.id.ftp_all_folder_layout);
        assertEquals("", received("set_ftp", 2).get("folder_path").getAsString());
        assertEquals("", app.router.state.ftp.get("folder_path").getAsString());
        assertTrue(app.showsImage(R.id.ftp_all_folder_radio, R.drawable.btn_radio_sel));
    }

    @Test
    public void j50AnonymousAccessNeedsAUserAndPassword() throws Exception {
        openFtpServerSwitchedOn();
        // With no user name or password on the router, anonymous access cannot be turned off, so
        // the tap sends nothing.
        app.click(R.id.ftp_anonymous_layout);
        assertTrue(app.router.state.received("set_ftp").isEmpty());

        // Credentials are written straight into the router state, so the page is left and opened
        // again to fetch them with a new get_ftp before the same tap is accepted.
        app.router.state.ftp.addProperty("username", "alice");
        app.router.state.ftp.addProperty("password", "secret12");
        app.back();
        openServer(R.id.media_ftp_server_layout);
        app.click(R.id.ftp_anonymous_layout);
        assertFalse(received("set_ftp", 1).get("anonymous_access").getAsBoolean());
        assertFalse(app.router.state.ftp.get("anonymous_access").getAsBoolean());
        assertTrue(app.showsImage(R.id.ftp_anonymous_radio, R.drawable.btn_checkbox_nor));
    }

    @Test
    public void j51TheServersUserNameAndPasswordReachTheRouter() throws Exception {
        openFtpServerSwitchedOn();
        app.click(R.id.ftp_username_layout);
        app.waitFor("the user name page", () -> app.shows(R.id.server_name_edit));
        // Root is refused on the page itself with a warning and no set_ftp, so the first request
        // counted is the one for alice.
        app.type(R.id.server_name_edit, "Root");
        app.click(R.id.server_name_save_btn);
        assertTrue(app.shows(R.id.media_server_warning));
        app.type(R.id.server_name_edit, "alice");
        app.click(R.id.server_name_save_btn);
        assertEquals("alice", received("set_ftp", 1).get("username").getAsString());
        assertEquals("alice", app.router.state.ftp.get("username").getAsString());
        app.waitFor("the server page", () -> app.shows(R.id.ftp_password_layout));
        app.click(R.id.ftp_password_layout);
        app.waitFor("the password page", () -> app.shows(R.id.server_password_edit));
        app.type(R.id.server_password_edit, "secret12");
        app.click(R.id.server_password_save_btn);
        JsonObject sent = received("set_ftp", 2);
        assertEquals("secret12", sent.get("password").getAsString());
        assertEquals("alice", sent.get("username").getAsString());
        assertEquals("secret12", app.router.state.ftp.get("password").getAsString());
    }

    @Test
    public void j52TheServersAddressIsShared() throws Exception {
        openFtpServerSwitchedOn();
        // Gives the share chooser a target. The started activity is the chooser, and its
        // EXTRA_INTENT carries the share intent with the subject and text.
        app.installMailApp();
        app.click(R.id.media_share_ftp);
        app.waitFor("the share sheet", () -> shadowOf(app.activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(app.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Tester shares the FTP server with you", share.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The text gives the server in two forms: by the router's public address and by a host
        // name built from the router's serial.
        assertTrue(text, text.contains("ftp://203.0.113.25"));
        assertTrue(text, text.contains("ftp://" + router.RouterState.SERIAL + ".dynhost.example"));
    }

    @Test
    public void j53TheUsbDriveIsShownAndSafelyRemoved() throws Exception {
        openMedia();
        app.click(R.id.media_usb_layout);
        app.waitFor("the USB drive", () -> app.shows(R.id.usb_info_name) && text(R.id.usb_info_name).equals("USB1"));
        assertEquals("Available 12GB", text(R.id.usb_info_storage_avaliable));
        assertEquals("/Total 30GB", text(R.id.usb_info_storage_total));
        // Safe removal answers with a success dialog and clears the router's usbInserted flag
        // before the dialog is dismissed.
        app.click(R.id.remove_usb);
        app.waitFor("the removal", () -> app.dialog() != null);
        assertTrue(app.dialogText().contains(app.activity.getString(R.string.alert_remove_success)));
        assertFalse(app.router.state.usbInserted);
        app.clickInDialog(R.id.ok);
        // Back on media sharing the USB line turns grey, and tapping its row no longer leaves the
        // page.
        app.waitFor("media sharing", () -> app.shows(R.id.usb_info_txt)
                && app.text(R.id.usb_info_txt).getCurrentTextColor() == app.activity.getColor(R.color.colorgray99));
        app.click(R.id.media_usb_layout);
        assertTrue(app.shows(R.id.media_usb_layout));
    }
}
