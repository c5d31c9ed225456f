package com.galrifen.jobs;

import static org.junit.Assert.assertTrue;

import com.galrifen.App;
import com.google.gson.JsonObject;
import com.normerel.mobile.meshsystem.R;

import org.junit.After;

import router.RouterState;

/** What the job tests share: the app under test, closed after each test, and its router. */
public abstract class JobTest {

    protected App app;

    @After
    public void close() throws Exception {
        app.close();
    }

    protected RouterState router() {
        return app.router.state;
    }

    /** Waits until the router has received cmd count times, and returns the last of them. */
    protected JsonObject received(String cmd, int count) {
        app.waitFor(cmd, () -> router().received(cmd).size() == count);
        app.pump(600);
        return router().received(cmd).get(count - 1);
    }

    /** Gives the router eleven more parental rules like the kids' one: twelve, the app's limit. */
    protected void fillRules() {
        RouterState.Rule kids = router().rules.get("A0B1C2D3E404");
        for (int i = 0; i < 11; i++) {
            RouterState.Rule rule = new RouterState.Rule();
            rule.name = "Host-" + i;
            rule.mac = String.format("A0B1C2D3F%03d", i);
            rule.timeSchedule = kids.timeSchedule;
            rule.blockedService = kids.blockedService;
            router().rules.put(rule.mac, rule);
        }
    }

    /** Checks that the dialog on screen says message, and answers it with OK. */
    protected void acceptDialog(int message) {
        assertTrue(app.dialogText().contains(app.activity.getString(message)));
        app.clickInDialog(R.id.ok);
    }

    /** Taps a row and waits until its page shows the given view. */
    protected void openRow(int row, int shown) {
        app.click(row);
        app.waitFor("the page", () -> app.shows(shown));
        app.pump(600);
    }

    protected String text(int id) {
        return app.text(id).getText().toString();
    }
}
