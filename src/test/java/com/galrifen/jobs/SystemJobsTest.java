/*
 * Drives the app's system page and its sub-pages (time, language, firmware, auto reboot, factory
 * reset, nickname, admin password, about) through Robolectric, then checks both the screen and
 * what the simulated router received or now holds. Each test opens the system page with
 * openSystem; tests that need a particular latest firmware must call loggedInWithLatestFirmware
 * first, because openSystem only logs in when no app is running yet. Router-side checks read the
 * shared router state returned by router(), and sent messages are fetched with received by message
 * name.
 */
package com.galrifen.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.App;
import com.galrifen.WelcomAvitiy;
import com.galrifen.utils.SPJsonUtil;
import com.google.gson.JsonObject;
import com.normerel.mobile.meshsystem.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import router.RouterState;

/** J87–J99 and J16: the system page and its settings, firmware, reset, account and about pages. */
@RunWith(org.robolectric.RobolectricTestRunner.class)
public class SystemJobsTest extends JobTest {

    /**
     * Opens the system page from the title bar's right menu and waits until the device time has
     * been filled in, so later reads of that text see a real value.
     */
    private void openSystem() throws Exception {
        // Keeps an app already started by a test (for example with a chosen latest firmware); only
        // a fresh run gets the default logged-in app.
        if (app == null)
            app = App.loggedIn();
        app.click(R.id.title_menu_right);
        app.waitFor("the system page", () -> app.shows(R.id.system_device_time_txt) && !text(R.id.system_device_time_txt).isEmpty());
        // Extra settling time after the time text appears, so the switches and the new-firmware
        // marker are drawn before the test reads them.
        app.pump(600);
    }

    /**
     * The LED switch starts on and the power-saving switch off; toggling each must send the
     * opposite value to the router and change its state, and the 24-hour button must move the
     * clock to an AM/PM form.
     */
    @Test
    public void j87j88j89j90TheSystemPageShowsAndSwitchesItsSettings() throws Exception {
        loggedInWithLatestFirmware("1.0.09");
        openSystem();
        assertTrue(app.showsImage(R.id.system_led_btn, R.drawable.switch_open));
        assertFalse(app.showsImage(R.id.system_power_btn, R.drawable.switch_open));
        assertTrue(app.shows(R.id.system_has_new_fw));
        // Before the toggle the clock is in 24-hour form, so no AM/PM marker and no "M" appears in
        // it.
        assertFalse(text(R.id.system_device_time_txt).contains("M"));
        app.click(R.id.system_24hr_btn);
        assertTrue(text(R.id.system_device_time_txt).matches(".*[AP]M"));
        app.click(R.id.system_led_btn);
        assertFalse(received("switch_led", 1).get("enable").getAsBoolean());
        assertFalse(router().ledEnable);
        app.click(R.id.system_power_btn);
        assertTrue(received("switch_power", 1).get("enable").getAsBoolean());
        assertTrue(router().savePower);
    }

    /** Logs in to a router that lists version as its latest firmware. */
    private void loggedInWithLatestFirmware(String version) throws Exception {
        // The latest firmware is set on the router after start but before the account is created,
        // so the login already sees it.
        app = App.start();
        router().latestFirmware = version;
        app.createAccount("Tester", RouterState.DEFAULT_PASSWORD);
    }

    /** The instant that the date page's clock shows, read as GMT. */
    private long previewClock() {
        // The date and time are split across two views; the second is trimmed so that, in 12-hour
        // mode, the text ends directly in "AM" or "PM".
        String shown = text(R.id.system_date_time_current_txt) + text(R.id.system_date_time_current_txt1).trim();
        // Picks the pattern from the text's last letter: "2024-01-01 03:00:00 PM" ends in M and is
        // read with the hh/a pattern, while "2024-01-01 15:00:00" uses HH.
        SimpleDateFormat preview = new SimpleDateFormat(shown.endsWith("M") ? "yyyy-MM-dd hh:mm:ss a" : "yyyy-MM-dd HH:mm:ss", Locale.US);
        // Reading the shown wall time as GMT makes the result equal to the real instant plus the
        // zone's offset, which the zone test compares against.
        preview.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return preview.parse(shown).getTime();
        } catch (java.text.ParseException e) {
            // Carries the unparseable text in the failure so a wrong clock format is visible in
            // the test report.
            throw new AssertionError(shown, e);
        }
    }

    /**
     * Picks the second zone in the list, checks the preview clock follows it, turns daylight
     * saving on and saves; list position 1 must reach the router as timeZoneInt 2.
     */
    @Test
    public void j91APickedTimeZoneAndDaylightSavingReachTheRouter() throws Exception {
        openSystem();
        openRow(R.id.system_date_root, R.id.system_date_time_zone_root);
        assertEquals("GMT+00:00 London", text(R.id.system_date_time_zone_txt));
        openRow(R.id.system_date_time_zone_root, R.id.system_time_zone_recycler_view);
        RecyclerView zones = (RecyclerView) app.find(R.id.system_time_zone_recycler_view);
        // The row has to be scrolled into view and laid out (the pump) before
        // findViewHolderForAdapterPosition returns a holder to click.
        zones.scrollToPosition(1);
        app.pump(300);
        zones.findViewHolderForAdapterPosition(1).itemView.performClick();
        app.waitFor("the date page", () -> app.shows(R.id.system_date_time_zone_txt)
                && text(R.id.system_date_time_zone_txt).equals("GMT-08:00 Los Angeles"));
        // For GMT-08:00 the shown wall time read as GMT is now minus 8 × 3600000 ms; a gap under
        // 300000 ms (five minutes) allows for time passing while the test runs.
        app.waitFor("the clock in the picked zone", () -> Math.abs(previewClock() - (System.currentTimeMillis() - 8 * 3600000L)) < 300000);
        app.click(R.id.system_saving_switch);
        app.click(R.id.system_date_save_root);
        JsonObject sent = received("set_system_time", 1);
        assertEquals(2, sent.get("timeZoneInt").getAsInt());
        assertTrue(sent.get("daylightEnable").getAsBoolean());
        assertEquals(2, router().timeZoneInt);
    }

    @Test
    public void j91TheRoutersZoneShowsWhenItIsTheLastInTheList() throws Exception {
        openSystem();
        // Zone indexes run one ahead of list positions (position 1 is sent as 2), so setting the
        // index to the list's size selects its last entry.
        router().timeZoneInt = router().timeZones.size();
        openRow(R.id.system_date_root, R.id.system_date_time_zone_root);
        app.waitFor("the router's zone", () -> text(R.id.system_date_time_zone_txt).equals("GMT+12:00 Auckland"));
    }

    @Test
    public void j91WhenThePhonesZoneCannotBeMatchedTheRoutersSettingIsReadAgain() throws Exception {
        openSystem();
        openRow(R.id.system_date_root, R.id.sync_date_time);
        // Counts earlier reads so the wait below passes only on a new get_system_setting request,
        // not on the one made when the page opened.
        int reads = router().received("get_system_setting").size();
        app.click(R.id.sync_date_time);
        acceptDialog(R.string.alert_mobile_date);
        app.waitFor("the setting read again", () -> router().received("get_system_setting").size() > reads);
        assertEquals("GMT+00:00 London", text(R.id.system_date_time_zone_txt));
    }

    @Test
    public void j92AChosenLanguageIsKeptAndThePagesRebuiltInIt() throws Exception {
        openSystem();
        openRow(R.id.system_language_layout_root, R.id.language_ko_root);
        app.click(R.id.language_ko_root);
        app.click(R.id.set_lang_save);
        app.waitFor("the system section rebuilt in Korean", () -> app.screen().startsWith("시스템\n"));
        // The app-wide language value must be 1 after saving the Korean choice; the screen check
        // above shows the system section was rebuilt with a Korean title.
        assertEquals(1, com.galrifen.QuantumApplication.getLanguage());
    }

    /**
     * With a listed latest firmware of 0.9.99 the new-firmware marker must stay hidden, so only a
     * newer version counts as an update.
     */
    @Test
    public void j87AListedFirmwareOlderThanTheRoutersIsNoUpdate() throws Exception {
        loggedInWithLatestFirmware("0.9.99");
        openSystem();
        assertFalse(app.shows(R.id.system_has_new_fw));
    }

    @Test
    public void j93TheFirmwareIsDownloadedAndUpgraded() throws Exception {
        loggedInWithLatestFirmware("1.0.09");
        openSystem();
        openRow(R.id.system_fw_root, R.id.system_update_status_txt);
        app.waitFor("the new firmware", () -> text(R.id.system_update_status_txt).equals(app.activity.getString(R.string.fw_new_available)));
        app.click(R.id.system_update_download);
        received("download_firmware", 1);
        // The assertion inside the wait fails at once if the download button comes back, instead
        // of waiting out the timeout, while the wait itself ends when the upgrade button appears.
        app.waitFor("the download", () -> {
            assertFalse("the page went back to before the download", app.shows(R.id.system_update_download));
            return app.shows(R.id.system_update_upgrade);
        });
        app.click(R.id.system_update_upgrade);
        received("upgrade_firmware", 1);
        // After upgrade_firmware the router's main node must carry the listed version, and the
        // page then reports it as up to date.
        assertEquals("1.0.09", router().master.firmware);
        app.waitFor("the new version", () -> text(R.id.system_update_status_txt).equals(app.activity.getString(R.string.fw_up_to_date)));
    }

    @Test
    public void j16AtStartTheAppOffersTheFirmwarePageForTheVersionItNames() throws Exception {
        app = App.start();
        // Setting the main node's firmware before the account is created lets the app see that
        // version at login and offer the firmware page in a dialog.
        router().master.firmware = "1.1.10";
        app.createAccount("Tester", RouterState.DEFAULT_PASSWORD);
        app.waitFor("the offer", () -> app.dialog() != null);
        acceptDialog(R.string.new_firmware_update);
        app.waitFor("the firmware page", () -> app.shows(R.id.system_update_status_txt));
    }

    @Test
    public void j94TheAutoRebootScheduleReachesTheRouter() throws Exception {
        openSystem();
        // 127 has all seven low bits set, so every weekday starts selected; clicking Wednesday
        // must clear the bit worth 8, leaving 119.
        router().autoRebootWeek = 127;
        openRow(R.id.system_auto_reboot_layout_root, R.id.auto_reboot_switch_btn);
        assertEquals("03:00", text(R.id.auto_reboot_time_txt));
        app.click(R.id.auto_reboot_switch_btn);
        app.click(R.id.auto_reboot_wed_img);
        app.click(R.id.auto_reboot_time_txt);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets the picker directly and confirms with its positive button; the pump lets the chosen
        // time reach the text view.
        picker.updateTime(4, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.pump(300);
        assertEquals("04:30", text(R.id.auto_reboot_time_txt));
        app.click(R.id.auto_rebot_apply_txt);
        JsonObject sent = received("set_autoreboot", 1);
        assertTrue(sent.get("enable").getAsBoolean());
        // The time is sent in minutes after midnight: 04:30 gives 4 × 60 + 30 = 270.
        assertEquals(270, sent.get("time").getAsInt());
        assertEquals(127 & ~8, sent.get("week").getAsInt());
    }

    @Test
    public void j95AFactoryResetIsConfirmedAndTheAppStartsOver() throws Exception {
        openSystem();
        // Changing the router password first makes the reset observable, since factory_reset must
        // bring it back to the default.
        router().password = "changed1";
        openRow(R.id.system_fatory_layout_root, R.id.factory_btn);
        app.click(R.id.factory_btn);
        acceptDialog(R.string.reset_default_msg);
        received("factory_reset", 1);
        assertEquals(RouterState.DEFAULT_PASSWORD, router().password);
        // Six seconds are pumped before waiting, giving the page time to leave after the reset and
        // start the next activity.
        app.pump(6000);
        app.waitFor("the app leaving", () -> Shadows.shadowOf(app.activity).peekNextStartedActivity() != null);
        app.followStartedActivity();
        assertTrue(app.activity instanceof WelcomAvitiy);
    }

    @Test
    public void j97ANewNicknameIsSaved() throws Exception {
        openSystem();
        openRow(R.id.system_nick_root, R.id.system_user_name);
        app.type(R.id.system_user_name, "Tes");
        // A three-letter nickname keeps the save button hidden; a longer one shows it.
        assertFalse(app.shows(R.id.system_nick_save));
        app.type(R.id.system_user_name, "Grandma");
        app.click(R.id.system_nick_save);
        app.waitFor("the system page", () -> app.shows(R.id.system_nick_root));
        assertEquals("Grandma", SPJsonUtil.getCurrentUser().getMemberName());
    }

    @Test
    public void j98TheAdminPasswordIsCheckedAndChanged() throws Exception {
        openSystem();
        openRow(R.id.system_nick_root, R.id.system_pwd_layout);
        app.click(R.id.system_pwd_layout);
        // A wrong current password shows its error tip at once; then two different new passwords
        // keep save hidden while both eye buttons stay on, until the confirmation matches.
        app.type(R.id.system_current_password, "wrong1");
        assertEquals(app.activity.getString(R.string.current_pwd_error), text(R.id.system_current_password_tips));
        app.type(R.id.system_current_password, RouterState.DEFAULT_PASSWORD);
        app.type(R.id.system_new_password, "newpass1");
        app.type(R.id.system_confirm_password, "newpass2");
        for (int eye : new int[] {R.id.system_new_password_method_switch, R.id.system_confirm_password_method_switch})
            assertTrue(app.showsImage(eye, R.drawable.btn_eye_on));
        assertFalse(app.shows(R.id.system_nick_save));
        app.type(R.id.system_confirm_password, "newpass1");
        app.click(R.id.system_nick_save);
        JsonObject sent = received("change_password", 1);
        assertEquals(RouterState.DEFAULT_PASSWORD, sent.get("oldPassword").getAsString());
        assertEquals("newpass1", router().password);
        // The new password must reach both the router and the stored current user, with the
        // default sent as the old password.
        assertEquals("newpass1", SPJsonUtil.getCurrentUser().getPassword());
    }

    @Test
    public void j99AboutShowsTheVersionThePrivacyPageAndTheTerms() throws Exception {
        openSystem();
        openRow(R.id.system_about_root, R.id.about_version_txt);
        assertTrue(text(R.id.about_version_txt).startsWith("V "));
        openRow(R.id.about_privicy_root, R.id.web_Layout);
        WebView web = (WebView) app.find(R.id.web_Layout);
        // The privacy row must load the policy page into the web view; the wait ends when that
        // address is the last one loaded.
        app.waitFor("the policy", () -> "https://vendor.example/company/?company=privacy_policy".equals(Shadows.shadowOf(web).getLastLoadedUrl()));
        app.back();
        // After going back, the terms row must show the terms text from resources rather than a
        // web page.
        openRow(R.id.about_term_root, R.id.dialog_privacy_content);
        assertEquals(app.activity.getString(R.string.terms_conditions_content), text(R.id.dialog_privacy_content));
    }
}
