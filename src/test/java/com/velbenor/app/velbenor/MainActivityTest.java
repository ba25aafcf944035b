/*
 * Drives the app's start screen through the host and server inherited from AppTest. It checks what
 * the home page shows from the server's data and which screen each bottom tab opens. It also
 * checks that logging in replaces the first main screen with a new instance that is no longer
 * registered on the default EventBus.
 */
package com.velbenor.app.velbenor;

import android.app.Activity;

import com.velbenor.app.velbenor.ui.activity.LoginActivity;
import com.velbenor.app.velbenor.ui.activity.MainActivity;
import com.velbenor.app.velbenor.ui.activity.WebActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTest {

    @Test
    public void opensOnHomeWithWhatTheServerGave() {
        // The dump begins with the current activity's name, so the prefix check confirms the app
        // opened on the main screen.
        String screen = screen();
        assertTrue(screen, screen.startsWith("== MainActivity"));
        assertTrue(screen, screen.contains("(tv_title) 新春曲艺晚会预告"));
        assertTrue(screen, screen.contains("新人相声专场"));
        assertTrue(screen, screen.contains("相声入门"));

        // The first banner item leads to a WebActivity, checked first by class and then by the
        // title it shows.
        host.click("banner", 0);
        assertEquals(WebActivity.class, host.activity().getClass());
        assertTrue(screen(), screen().contains("(tv_title) 曲艺周末大会"));
    }

    @Test
    public void eachTabShowsItsFragment() {
        host.click("ll_woshuo", 0);
        assertTrue(screen(), screen().contains("对口相声·学说话"));
        host.click("ll_woting", 0);
        assertTrue(screen(), screen().contains("[ll_xiangsheng] 相声"));
        host.click("ll_woxue", 0);
        assertTrue(screen(), screen().contains("[iv_srarch] 搜索课程"));
        host.click("ll_home", 0);
        assertTrue(screen(), screen().contains("[ll_personal_tree] 人物树"));
        // Mine asks a signed-out user to log in.
        host.click("ll_mine", 0);
        assertEquals(LoginActivity.class, host.activity().getClass());
    }

    @Test
    public void aMainScreenClosedByLogInLeavesTheBus() {
        // The first instance is kept so that, after logIn brings up a new MainActivity, it can be
        // checked for having left the bus. assertNotSame proves the screen was replaced, not
        // reused.
        Activity first = host.activity();
        logIn("13800000001");
        assertEquals(MainActivity.class, host.activity().getClass());
        assertNotSame(first, host.activity());
        assertFalse(EventBus.getDefault().isRegistered(first));
    }
}
