package com.velbenor.app.velbenor;

import android.content.Intent;

import com.velbenor.app.velbenor.ui.activity.MainActivity;
import com.velbenor.app.velbenor.utils.UserUtils;
import com.velbenor.host.Host;
import com.velbenor.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Each test starts the app from its launcher against the replacement server, as a person would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public abstract class AppTest {
    protected static StubServer server;
    protected Host host;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
        System.setProperty("velbenor.baseUrl", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void launch() {
        // utilcodex's SPUtils caches values in statics that outlive each test's app: nobody is signed in at the start.
        UserUtils.removeUser();
        host = new Host();
        host.launch(MainActivity.class, new Intent());
    }

    /** Logs a seeded user in (password 123456) through the Mine tab, as a person would. */
    protected void logIn(String phone) {
        host.click("ll_mine", 0);
        host.type("et_phone", phone);
        host.type("et_password", "123456");
        host.click("tv_login", 0);
    }

    protected String screen() {
        return host.describe();
    }
}
