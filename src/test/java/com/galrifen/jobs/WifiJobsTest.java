/*
 * Drives the Wi-Fi settings page through Robolectric: reading the router's values, changing the
 * main and guest names and passwords with their checks, hiding the name, picking the security
 * type, turning the guest network off, the guest QR code and the e-mail invitation. Every test
 * starts with openWifi, which logs in and waits for the router's network name; results are checked
 * against both the received set_wifi messages and the router's stored Wi-Fi JSON that wifi()
 * returns.
 */
package com.galrifen.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.method.PasswordTransformationMethod;
import android.widget.ImageView;
import android.widget.ListView;

import com.galrifen.App;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.normerel.mobile.meshsystem.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;


/** J35–J42 and J17: the Wi-Fi and guest Wi-Fi settings, the guest QR code and the invitation. */
@RunWith(RobolectricTestRunner.class)
public class WifiJobsTest extends JobTest {


    /**
     * The router's current Wi-Fi settings as JSON, read after a save to confirm the change was
     * applied, not only sent.
     */
    private JsonObject wifi() {
        return app.router.state.wifi;
    }

    private void openWifi() throws Exception {
        app = App.loggedIn();
        app.click(R.id.title_menu_left);
        app.click(R.id.menu_wifi_layout);
        // Waiting for the router's own name ensures the page has loaded the router's settings, not
        // just its layout.
        app.waitFor("the Wi-Fi settings", () -> app.shows(R.id.wifi_ssid_name) && text(R.id.wifi_ssid_name).equals("HomeMesh"));
    }

    /**
     * A switch counts as on when it shows the open-switch drawable.
     */
    private boolean switchedOn(int id) {
        return app.showsImage(id, R.drawable.switch_open);
    }

    @Test
    public void j35TheWifiSettingsShowTheRoutersValues() throws Exception {
        openWifi();
        // The password starts masked; the eye button removes the mask so the plain value can be
        // compared.
        assertTrue(app.text(R.id.wifi_ssid_pwd).getTransformationMethod() instanceof PasswordTransformationMethod);
        app.click(R.id.wifi_pwd_btn);
        assertFalse(app.text(R.id.wifi_ssid_pwd).getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals("meshpass123", text(R.id.wifi_ssid_pwd));
        assertEquals("WPA2-PSK(AES)", text(R.id.wifi_security));
        assertFalse(switchedOn(R.id.wifi_hide_btn));
        assertTrue(switchedOn(R.id.wifi_guest_btn));
        assertEquals("HomeMesh-Guest", text(R.id.guest_wifi_ssid_name));
        assertEquals("guestpass1", text(R.id.guest_wifi_password));
    }

    private void openNamePage(int row) {
        app.click(row);
        app.waitFor("the name page", () -> app.shows(R.id.ssid_txt));
    }

    private void save() {
        app.click(R.id.wifi_ssid_save_btn);
    }

    @Test
    public void j36ANewNameAndPasswordReachTheRouter() throws Exception {
        openWifi();
        openNamePage(R.id.wifi_name_layout);
        app.type(R.id.ssid_txt, "Home Net");
        app.type(R.id.wifi_pwd_edit, "newpass99");
        app.type(R.id.wifi_confirm_pwd_edit, "newpass99");
        save();
        // set_wifi carries the whole configuration, so the unchanged guest name and guest switch
        // must be sent along with the new main name and password.
        JsonObject sent = received("set_wifi", 1);
        assertEquals("Home Net", sent.get("ssid").getAsString());
        assertEquals("newpass99", sent.get("password").getAsString());
        assertEquals("HomeMesh-Guest", sent.get("guestSSID").getAsString());
        assertTrue(sent.get("guestNetwork").getAsBoolean());
        assertEquals("Home Net", wifi().get("ssid").getAsString());
        // The success dialog must be confirmed before the settings page comes back with the new
        // name.
        acceptDialog(R.string.ssid_success_set);
        app.waitFor("the Wi-Fi settings", () -> app.shows(R.id.wifi_ssid_name) && text(R.id.wifi_ssid_name).equals("Home Net"));
    }

    @Test
    public void j36TheNameAndPasswordRulesAreChecked() throws Exception {
        openWifi();
        openNamePage(R.id.wifi_name_layout);
        // An empty name hides save, and a longer name is cut to 32 characters by the field itself.
        app.type(R.id.ssid_txt, "");
        assertFalse(app.shows(R.id.wifi_ssid_save_btn));
        app.type(R.id.ssid_txt, "A name that is longer than thirty-two characters");
        assertEquals(32, text(R.id.ssid_txt).length());

        // A leading space and a '#' pass typing but are refused on save, each with its own dialog.
        app.type(R.id.ssid_txt, " Lead");
        save();
        acceptDialog(R.string.ssid_invalid_space);
        app.type(R.id.ssid_txt, "#Tag");
        save();
        acceptDialog(R.string.ssid_invalid_character);

        app.type(R.id.ssid_txt, "HomeMesh");
        app.type(R.id.wifi_pwd_edit, "short");
        // A short password shows the rule tip; a valid one still needs a matching confirmation,
        // and a mismatch shows its own text. Save appears only when both match, and no set_wifi is
        // sent by any of these steps.
        assertTrue(app.shows(R.id.password_tips_txt));
        assertFalse(app.shows(R.id.wifi_ssid_save_btn));
        app.type(R.id.wifi_pwd_edit, "newpass99");
        assertFalse(app.shows(R.id.wifi_ssid_save_btn));
        app.type(R.id.wifi_confirm_pwd_edit, "newpass98");
        assertTrue(app.shows(R.id.wifi_pasword_match_txt));
        assertFalse(app.shows(R.id.wifi_ssid_save_btn));
        app.type(R.id.wifi_confirm_pwd_edit, "newpass99");
        assertTrue(app.shows(R.id.wifi_ssid_save_btn));
        assertTrue(app.router.state.received("set_wifi").isEmpty());
    }

    @Test
    public void j37HidingTheNameIsConfirmedFirst() throws Exception {
        openWifi();
        // Cancelling the first confirmation must leave the name shown; only the second, accepted
        // one sends hideSSID true.
        app.click(R.id.wifi_hide_btn);
        app.clickInDialog(R.id.cancel);
        app.click(R.id.wifi_hide_btn);
        acceptDialog(R.string.hide_ssid_popup);
        assertTrue(received("set_wifi", 1).get("hideSSID").getAsBoolean());
        assertTrue(wifi().get("hideSSID").getAsBoolean());
        assertTrue(switchedOn(R.id.wifi_hide_btn));
    }

    @Test
    public void j38ThePickedSecurityReachesTheRouter() throws Exception {
        openWifi();
        app.click(R.id.wifi_security_layout);
        ListView types = app.popup().findViewById(R.id.drop_list);
        // Picks list position 1, which must be sent and stored as securityType 1.
        types.performItemClick(null, 1, 1);
        assertEquals(1, received("set_wifi", 1).get("securityType").getAsInt());
        assertEquals(1, wifi().get("securityType").getAsInt());
        assertEquals("WPA2/WPA-PSK(AES/TKIP)", text(R.id.wifi_security));
        // A later unrelated change (the guest switch) must keep the picked security type in the
        // second set_wifi message.
        app.click(R.id.wifi_guest_btn);
        assertEquals(1, received("set_wifi", 2).get("securityType").getAsInt());
    }

    @Test
    public void j39TheGuestNetworkIsSwitchedOff() throws Exception {
        openWifi();
        app.click(R.id.wifi_guest_btn);
        assertFalse(received("set_wifi", 1).get("guestNetwork").getAsBoolean());
        assertFalse(wifi().get("guestNetwork").getAsBoolean());
        // Turning the guest network off sends false, stores it and hides the guest group on the
        // page.
        assertFalse(app.shows(R.id.guest_network_group_layout));
    }

    @Test
    public void j40ANewGuestNameReachesTheRouter() throws Exception {
        openWifi();
        // The guest row opens the same name page prefilled with the guest name; saving sends the
        // new guest name while the main name stays the same.
        openNamePage(R.id.wifi_better_name_layout);
        assertEquals("HomeMesh-Guest", text(R.id.ssid_txt));
        app.type(R.id.ssid_txt, "Visitors");
        save();
        JsonObject sent = received("set_wifi", 1);
        assertEquals("Visitors", sent.get("guestSSID").getAsString());
        assertEquals("HomeMesh", sent.get("ssid").getAsString());
        assertEquals("Visitors", wifi().get("guestSSID").getAsString());
        app.clickInDialog(R.id.ok);
        app.waitFor("the Wi-Fi settings", () -> app.shows(R.id.guest_wifi_ssid_name) && text(R.id.guest_wifi_ssid_name).equals("Visitors"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void j42TheGuestQrCodeHoldsTheGuestNetwork() throws Exception {
        openWifi();
        app.click(R.id.wifi_qrcode);
        Bitmap code = ((BitmapDrawable) ((ImageView) app.find(R.id.qr_icon)).getDrawable()).getBitmap();
        // The bitmap's ARGB pixels are copied row by row (stride = width) into one array for
        // RGBLuminanceSource.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        // The code must hold the guest network in the standard WIFI: form, with name, security
        // type and password.
        assertEquals("WIFI:S:HomeMesh-Guest;T:WPA;P:guestpass1;;", read);
        app.click(R.id.qr_close_btn);
        assertFalse(app.shows(R.id.qr_icon));
    }

    @Test
    public void j17TheInvitationCarriesTheNicknameAndTheGuestNetwork() throws Exception {
        openWifi();
        // A mail app is installed first so the share intent can be aimed at its package.
        app.installMailApp();
        app.click(R.id.wifi_come_message);
        // Clicking the invitation starts a chooser whose EXTRA_INTENT holds the share with the
        // nickname in the subject and the guest network and password in the body.
        Intent chooser = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.mail", share.getPackage());
        assertEquals("Guest Wi-Fi invitation from Tester", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Network: HomeMesh-Guest\nPassword: guestpass1"));
    }
}
