package com.galrifen.jobs;

import com.galrifen.App;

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

    protected String text(int id) {
        return app.text(id).getText().toString();
    }
}
