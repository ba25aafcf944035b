/*
 * Base class for the Robolectric UI tests. One StubServer runs per test class, and its base URL is
 * published as the velbenor.baseUrl system property. Before each test a fresh Host launches
 * MainActivity. After each test every open screen is finished and the shared singletons and SDK
 * settings are reset. Subclasses drive the screens through host and read them back as text through
 * screen().
 */
package com.velbenor.app.velbenor;

import android.app.Activity;
import android.content.Intent;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.SPUtils;
import com.velbenor.app.velbenor.onlineaudio.AudioPlayer;
import com.velbenor.app.velbenor.ui.activity.MainActivity;
import com.velbenor.app.velbenor.ui.timer.QuitTimer;
import com.velbenor.app.velbenor.utils.UserUtils;
import com.velbenor.host.Host;
import com.velbenor.stubserver.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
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
        // Set during class setup, before any test launches the app.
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

    /**
     * Leaves nothing for the next test, as all tests share one JVM: screens registered on EventBus,
     * the player and its timer, the stand-ins' answers and utilcodex's cached preferences.
     */
    @After
    public void leave() {
        try {
            // Finishes the top screen until host.activity() throws IndexOutOfBoundsException,
            // which this loop takes to mean no screen is left. Calling settle after each finish
            // brings the next screen up.
            while (true) {
                Activity screen = host.activity();
                if (EventBus.getDefault().isRegistered(screen)) {
                    EventBus.getDefault().unregister(screen);
                }
                screen.finish();
                host.settle();
            }
        } catch (IndexOutOfBoundsException noneLeft) {
            AudioPlayer.get().stopPlayer();
            QuitTimer.get().stop();
            // Restores the PayTask result that every test starts with; a test that wants a
            // different one sets it itself.
            PayTask.nextResultStatus = "6001";
            ShareSDK.setSignedInAccount(Wechat.NAME, null, null);
            ShareSDK.setSignedInAccount(SinaWeibo.NAME, null, null);
            // Cleared last, after the screens have finished, so nothing they save while closing
            // reaches the next test.
            SPUtils.getInstance().clear();
        }
    }

    /** Logs a seeded user in (password 123456) through the Mine tab, as a person would. */
    protected void logIn(String phone) {
        // Starts from the Mine tab, which opens login when nobody is signed in.
        host.click("ll_mine", 0);
        host.type("et_phone", phone);
        host.type("et_password", "123456");
        host.click("tv_login", 0);
    }

    protected String screen() {
        return host.describe();
    }
}
