/*
 * Drives the welcome screen through Robolectric: the six-page setup wizard, creating an account
 * (nickname check, router password check, binding), logging in with saved accounts, remember-me,
 * forgetting accounts, the terms and privacy links, and the Wi-Fi tip. Saved accounts are read
 * back through SPJsonUtil and the simulated router is reached through app.router, so each test
 * checks both the screen and what was stored or sent. Tests that need a saved account build the
 * app with App.withSavedAccount instead of App.start.
 */
package com.galrifen.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Selection;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galrifen.App;
import com.galrifen.MainActivity;
import com.galrifen.QuantumApplication;
import com.galrifen.utils.SPJsonUtil;
import com.normerel.mobile.meshsystem.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import router.RouterState;

/** J1–J10: the welcome screen, the setup wizard, account creation and login. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeJobsTest extends JobTest {


    /**
     * Walks from page 1 to page 6, checks that close on the last page steps back one page and done
     * finishes, then that close on the first page leaves at once and back finishes the activity.
     */
    @Test
    public void j1SetupWizardStepsThroughItsSixPages() throws Exception {
        app = App.start();
        app.click(R.id.setup_layout);
        assertTrue(app.shows(R.id.setup_page));
        assertEquals("Plug the router into your modem", app.text(R.id.setup_wizard_title).getText().toString());
        assertEquals("Close", app.text(R.id.wizard_left_txt).getText().toString());
        // Five done clicks move pages 2 through 6 into view, so the loop ends on the account page
        // with "Done" on the right.
        for (int page = 2; page <= 6; page++)
            app.click(R.id.done_setup);
        assertEquals("Create your account", app.text(R.id.setup_wizard_title).getText().toString());
        assertEquals("Done", app.text(R.id.wizard_right_txt).getText().toString());
        // On the last page the close button acts as a step back: the title returns to the previous
        // page and the left button reads "Back".
        app.click(R.id.close_setup);
        assertEquals("Place the mesh nodes", app.text(R.id.setup_wizard_title).getText().toString());
        assertEquals("Back", app.text(R.id.wizard_left_txt).getText().toString());
        app.click(R.id.done_setup);
        app.click(R.id.done_setup);
        assertFalse(app.shows(R.id.setup_page));

        // Opening the wizard again must start over from page 1, not from where it was left.
        app.click(R.id.setup_layout);
        assertEquals("Plug the router into your modem", app.text(R.id.setup_wizard_title).getText().toString());
        app.click(R.id.close_setup);
        assertFalse(app.shows(R.id.setup_page));
        app.back();
        assertTrue(app.activity.isFinishing());
    }

    /**
     * A three-letter nickname keeps next hidden, while a five-letter one is accepted; a wrong
     * router password shows the incorrect-password text, and the right one stores the account at
     * index 0 and leads to the main activity showing the nickname.
     */
    @Test
    public void j2ToJ4CreatingAnAccountChecksTheNicknameAndTheRoutersPassword() throws Exception {
        app = App.start();
        app.click(R.id.login_layout);
        assertFalse(app.shows(R.id.nick_duplicate));
        app.type(R.id.nick_edittext, "Bob");
        assertFalse("a 3-letter nickname is refused", app.shows(R.id.creat_name_next));
        app.type(R.id.nick_edittext, "Bobby");
        app.click(R.id.creat_name_next);
        // Closes the password tip first so it does not cover the password field.
        app.click(R.id.close_pwd_tip);
        assertFalse(app.shows(R.id.close_pwd_tip));

        app.type(R.id.creat_pwd, "wrong-pass");
        app.click(R.id.creat_pwd_next);
        app.waitFor("the wrong password refused", () -> app.shows(R.id.pwd_error));
        assertEquals(app.activity.getString(R.string.incorrect_pwd), app.text(R.id.pwd_error).getText().toString());

        app.type(R.id.creat_pwd, RouterState.DEFAULT_PASSWORD);
        app.click(R.id.creat_pwd_next);
        app.waitFor("account created", () -> app.shows(R.id.creat_done_next));
        // The new account must be the first saved entry.
        assertEquals("Bobby", SPJsonUtil.get(QuantumApplication.getQuantumContext()).get(0).getMemberName());
        app.click(R.id.creat_done_next);
        app.followStartedActivity();
        assertTrue(app.activity instanceof MainActivity);
        app.waitFor("the home page", () -> app.screen().contains("Bobby"));
    }

    /**
     * With a saved account, reusing its nickname shows the duplicate marker; a new nickname
     * passes, but the router is refused as already bound, and the check must happen before any
     * login message is sent.
     */
    @Test
    public void j2ADuplicateNicknameAndAnAlreadyBoundRouterAreRefused() throws Exception {
        app = App.withSavedAccount("Alice", RouterState.DEFAULT_PASSWORD, true);
        app.click(R.id.login_layout);
        app.click(R.id.setup_creat);
        app.type(R.id.nick_edittext, "Alice");
        app.click(R.id.creat_name_next);
        assertTrue(app.shows(R.id.nick_duplicate));
        app.type(R.id.nick_edittext, "Alicia");
        app.click(R.id.creat_name_next);
        app.type(R.id.creat_pwd, RouterState.DEFAULT_PASSWORD);
        app.click(R.id.creat_pwd_next);
        app.waitFor("the router refused as bound", () -> app.screen().contains(app.activity.getString(R.string.create_already)));
        assertEquals(0, app.router.state.received("login").size());
    }

    /**
     * Opens the login form, types the password and submits; the nickname comes from the saved
     * account chosen by the test.
     */
    private void login(String password) {
        app.click(R.id.login_layout);
        app.type(R.id.pwd_edit, password);
        app.click(R.id.setup_login);
    }

    @Test
    public void j5LoggingInWithASavedAccountNeedsTheRightPasswordAndTheRouter() throws Exception {
        app = App.withSavedAccount("Alice", RouterState.DEFAULT_PASSWORD, false);
        login("not-it");
        app.waitFor("the wrong password refused", () -> app.shows(R.id.login_warning));
        assertEquals(app.activity.getString(R.string.incorrect_nick_pwd), app.text(R.id.login_warning).getText().toString());

        app.type(R.id.pwd_edit, RouterState.DEFAULT_PASSWORD);
        app.click(R.id.setup_login);
        app.waitFor("the main screen", () -> Shadows.shadowOf(app.activity).peekNextStartedActivity() != null);
        app.followStartedActivity();
        assertTrue(app.activity instanceof MainActivity);
    }

    @Test
    public void j5WithNoRouterAnsweringTheWifiTipShows() throws Exception {
        app = App.withSavedAccount("Alice", RouterState.DEFAULT_PASSWORD, true);
        app.router.setAnswering(false);
        login(RouterState.DEFAULT_PASSWORD);
        app.waitFor("the Wi-Fi tip", () -> app.shows(R.id.wifi_tip_wel));
        assertEquals(app.activity.getString(R.string.not_quantum_wifi), app.text(R.id.creat_pwd_tip_txt).getText().toString());
    }

    @Test
    public void j6RememberMeFillsThePasswordInNextTimeOrNot() throws Exception {
        // With the saved account built using true, the password field is filled in at once;
        // clicking remember before login must store "unchecked" for that account.
        app = App.withSavedAccount("Alice", RouterState.DEFAULT_PASSWORD, true);
        app.click(R.id.login_layout);
        assertEquals(RouterState.DEFAULT_PASSWORD, app.text(R.id.pwd_edit).getText().toString());
        app.click(R.id.remeber_layout);
        app.click(R.id.setup_login);
        app.waitFor("the main screen", () -> Shadows.shadowOf(app.activity).peekNextStartedActivity() != null);
        assertEquals("unchecked", SPJsonUtil.get(QuantumApplication.getQuantumContext()).get(0).getRemember());
    }

    @Test
    public void j7ASavedAccountCanBeForgotten() throws Exception {
        app = App.withSavedAccount("Alice", RouterState.DEFAULT_PASSWORD, true);
        app.click(R.id.login_layout);
        app.click(R.id.nick_txt);
        // The saved-nickname popup is a ListView; its first row is built straight from the adapter
        // so the delete button can be clicked without showing the list.
        View row = ((android.widget.ListView) app.popup()).getAdapter().getView(0, null, null);
        assertEquals("Alice", ((TextView) row.findViewById(R.id.nickname_text)).getText().toString());
        row.findViewById(R.id.nickname_delete).performClick();
        app.pump(300);
        // Deleting the only account empties storage and clears the password field.
        assertTrue(SPJsonUtil.get(QuantumApplication.getQuantumContext()).isEmpty());
        assertEquals("", app.text(R.id.pwd_edit).getText().toString());
    }

    @Test
    public void j7ForgettingAnAccountFillsTheNextOnesPasswordOnlyIfItWasRemembered() throws Exception {
        // A second account stored as "unchecked" becomes the next one shown after the first is
        // deleted; its password must stay empty because it was not remembered.
        SPJsonUtil.putAndApply(2, "Bob", "bob-secret", "unchecked", "another router");
        app = App.withSavedAccount("Alice", RouterState.DEFAULT_PASSWORD, true);
        app.click(R.id.login_layout);
        app.click(R.id.nick_txt);
        ((android.widget.ListView) app.popup()).getAdapter().getView(0, null, null).findViewById(R.id.nickname_delete).performClick();
        app.pump(300);
        assertEquals("Bob", app.text(R.id.nick_txt).getText().toString());
        assertEquals("", app.text(R.id.pwd_edit).getText().toString());
    }

    /**
     * Clicks a link inside the account-creation text by finding the label's offset and taking the
     * first ClickableSpan that covers its first character; the label must appear in the text. The
     * span's onClick is called directly, and the pump lets the resulting page open.
     */
    private void clickLink(String label) {
        TextView text = app.text(R.id.setup_creat_name_txt);
        Spannable spannable = (Spannable) text.getText();
        int start = text.getText().toString().indexOf(label);
        ClickableSpan span = spannable.getSpans(start, start + 1, ClickableSpan.class)[0];
        Selection.setSelection(spannable, start, start + label.length());
        span.onClick(text);
        app.pump(600);
    }

    @Test
    public void j8J9TheTermsAndThePrivacyPolicyOpenFromAccountCreation() throws Exception {
        app = App.start();
        app.click(R.id.login_layout);
        // The terms link opens a page with the terms text from resources; back returns to account
        // creation for the privacy link, which must load the policy page into a web view.
        clickLink("Terms of Use");
        assertEquals(app.activity.getString(R.string.terms_conditions_content), app.text(R.id.support_context).getText().toString());
        app.click(R.id.support_back);
        clickLink("Privacy Policy");
        WebView web = (WebView) app.find(R.id.web_Layout);
        app.waitFor("the policy", () -> "https://vendor.example/company/?company=privacy_policy".equals(Shadows.shadowOf(web).getLastLoadedUrl()));
    }

    @Test
    public void j10OnMobileDataTheAppSaysSoAndOnWifiItDoesNot() throws Exception {
        app = App.start();
        app.click(R.id.login_layout);
        assertFalse(app.shows(R.id.wifi_tip_wel));
        // Switching the network to mobile data while the login form is open must show the Wi-Fi
        // tip; the pump gives the app time to react to the change.
        router.Start.useMobileData();
        app.pump(600);
        assertTrue(app.shows(R.id.wifi_tip_wel));
        assertEquals(app.activity.getString(R.string.not_quantum_wifi), app.text(R.id.creat_pwd_tip_txt).getText().toString());
    }
}
