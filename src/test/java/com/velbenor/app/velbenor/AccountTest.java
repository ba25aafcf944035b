/*
 * UI tests of the account flows, each run through the real screens against the StubServer. They
 * cover logging in with wrong and right passwords, WeChat and Weibo sign-in, registration with a
 * verify code, password reset and change, feedback, avatar change and the Mine shortcuts.
 * Assertions check both the screen text and what the server's tables and UserUtils hold
 * afterwards. A pass therefore shows that the app sent the right data, not only that it showed the
 * right text.
 */
package com.velbenor.app.velbenor;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.velbenor.app.velbenor.bean.UserBean;
import com.velbenor.app.velbenor.net.ProgressUtils;
import com.velbenor.app.velbenor.ui.activity.AddInfoActivity;
import com.velbenor.app.velbenor.ui.activity.LoginActivity;
import com.velbenor.app.velbenor.ui.activity.MainActivity;
import com.velbenor.app.velbenor.ui.activity.RegisterActivity;
import com.velbenor.app.velbenor.ui.activity.SuggestActivity;
import com.velbenor.app.velbenor.utils.UserUtils;
import com.velbenor.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.net.URL;
import java.util.stream.Collectors;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Account: log in, register, passwords, profile and the Mine tab, each from the launcher. */
public class AccountTest extends AppTest {

    /**
     * Fills in and submits the login form on the current screen. Callers must open LoginActivity
     * first, for example by tapping the Mine tab while signed out.
     */
    private void logInWith(String phone, String password) {
        host.type("et_phone", phone);
        host.type("et_password", password);
        host.click("tv_login", 0);
    }

    /**
     * Checks every text against one snapshot, because calling screen() once per text would find a
     * toast only on the first call.
     */
    private void assertShows(String... texts) {
        String s = screen(); // a toast shows once
        for (String text : texts) {
            assertTrue(s, s.contains(text));
        }
    }

    private View shown(String id) {
        // Turns an id name into a view on the current screen through getIdentifier, so tests can
        // name views by string, as host does.
        return host.activity().findViewById(host.activity().getResources().getIdentifier(id, "id", host.activity().getPackageName()));
    }

    @Test
    public void logInShowsTheServersUserOnMine() {
        host.click("ll_mine", 0);
        // A wrong password and an empty one must each give their toast and leave the app on
        // LoginActivity.
        logInWith("13800000003", "654321");
        assertShows("toast: 密码错误");
        logInWith("13800000003", "");
        assertShows("toast: 请输入密码");
        assertEquals(LoginActivity.class, host.activity().getClass());

        logInWith("13800000003", "123456");
        assertEquals(3, UserUtils.getId());
        host.click("ll_mine", 0);
        String s = screen();
        // The phone number is masked the way PhoneUtils.tuomin masks it, keeping the first three
        // and last four digits.
        assertTrue(s, s.contains("(tv_name) 王会员\n(tv_phone_num) 138****0003\n(tv_point) 560积分"));
        assertEquals(View.VISIBLE, shown("iv_level").getVisibility()); // userRole 2: VIP badge
        assertFalse(s, s.contains("[tv_to_check]"));
    }

    @Test
    public void transportErrorClosesTheDialogAnd9002SignsOut() {
        logIn("13800000003");
        host.click("ll_mine", 0);
        host.click("ll_set", 0);
        host.click("tv_suggest", 0);
        host.type("et_content", "希望增加快板专辑");
        // The port is kept so the restarted server answers at the base URL the app already holds.
        int port = server.port();
        server.stop();
        try {
            // With the server down, the submit fails in transport; the app must stay on the
            // feedback screen and close its progress dialog.
            host.click("tv_commit", 0);
            assertEquals(SuggestActivity.class, host.activity().getClass());
            assertFalse(ProgressUtils.getInstance().isShowing());
        } finally {
            server = StubServer.start(port); // fresh from the seed: the session is gone
        }
        // The fresh server no longer knows the session, so its reply must sign the user out to
        // LoginActivity and store no feedback.
        host.click("tv_commit", 0);
        assertEquals(LoginActivity.class, host.activity().getClass());
        assertNull(UserUtils.getUser());
        assertEquals(0, server.table("feedbacks").size());
    }

    @Test
    public void eachRequestAndReplyIsLogged() {
        logIn("13800000001");
        String logs = ShadowLog.getLogsForTag("LogInterceptor").stream().map(l -> l.msg).collect(Collectors.joining());
        assertTrue(logs, logs.contains("Sending POST request [url = ") && logs.contains("interest/user/login]"));
        assertTrue(logs, logs.contains("Received response json string") && logs.contains("\"cellphoneNumber\":\"13800000001\""));
    }

    @Test
    public void weChatAndWeiboSignIn() {
        host.click("ll_mine", 0);
        // Makes ShareSDK report this WeChat account as signed in before the tap. The server is
        // expected to know this account, so login goes straight to MainActivity.
        ShareSDK.setSignedInAccount(Wechat.NAME, "wx-openid-1001", "t1");
        host.click("ll_wechat_login", 0);
        assertEquals(MainActivity.class, host.activity().getClass());
        assertEquals("赵微信", UserUtils.getUser().getName());
        UserUtils.removeUser();

        // An unknown Weibo account registers first (registerStatus 0), then signs in as that user.
        host.launch(LoginActivity.class, new Intent());
        ShareSDK.setSignedInAccount(SinaWeibo.NAME, "wb-uid-2001", "t2");
        host.click("ll_weibo_login", 0);
        assertEquals(RegisterActivity.class, host.activity().getClass());
        register("13900000011", "weibo123", "微博新人");
        // Reads the server row that the registration created, proving that the Weibo uid and the
        // login type were sent with the form.
        JsonObject u = server.user(UserUtils.getId());
        assertEquals("wb-uid-2001", u.get("openId").getAsString());
        assertEquals("2", u.get("loginType").getAsString());
        UserUtils.removeUser();
        // ShareSDK still reports the same Weibo account, so this second tap signs in directly.
        host.launch(LoginActivity.class, new Intent());
        host.click("ll_weibo_login", 0);
        assertEquals(MainActivity.class, host.activity().getClass());
        assertEquals("微博新人", UserUtils.getUser().getName());
    }

    /** Register screen onwards: code, passwords, then AddInfo with an avatar and a name. */
    private void register(String phone, String password, String name) {
        host.type("et_phone", phone);
        host.click("tv_getcode", 0);
        // Uses the code the server issued for this phone instead of assuming how codes are made.
        host.type("et_code", server.lastVerifyCode(phone));
        host.type("et_password", password);
        host.type("et_confim_password", password);
        host.click("tv_to_addinfo", 0);
        // AddInfo refuses to commit without an avatar, and this tap supplies one.
        host.click("ll_avator", 0);
        host.type("et_name", name);
        host.click("tv_commit", 0);
    }

    @Test
    public void registerThenLogInAgain() {
        host.click("ll_mine", 0);
        host.click("tv_register", 0);
        host.type("et_phone", "13900000009");
        host.click("tv_getcode", 0);
        // A wrong code comes first: its error toast must show and the flow must not advance.
        host.type("et_code", "12345");
        host.type("et_password", "abc123");
        host.type("et_confim_password", "abc123");
        host.click("tv_to_addinfo", 0);
        assertShows("toast: 验证码错误");
        host.type("et_code", server.lastVerifyCode("13900000009"));
        host.click("tv_to_addinfo", 0);
        assertEquals(AddInfoActivity.class, host.activity().getClass());

        host.type("et_name", "新用户");
        host.click("tv_commit", 0);
        assertShows("toast: 请选择头像");
        host.click("ll_avator", 0);
        // No permission-refusal text may appear once the avatar has been picked.
        assertFalse(host.describe().contains("没权限"));
        host.click("rb_woman", 0);
        host.click("tv_birthday", 0);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so month 2 is March, and the server must store 1990-03-05.
        picker.updateDate(1990, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        host.click("tv_commit", 0);

        assertEquals(MainActivity.class, host.activity().getClass());
        UserBean me = UserUtils.getUser();
        JsonObject u = server.user(me.getId());
        assertEquals("新用户", me.getName());
        assertEquals("2", u.get("sex").getAsString());
        assertEquals("1990-03-05", u.get("birthday").getAsString());
        assertTrue(me.getImgUrl(), me.getImgUrl().startsWith(server.baseUrl() + "files/"));

        UserUtils.removeUser();
        host.launch(LoginActivity.class, new Intent());
        logInWith("13900000009", "abc123");
        // Logging in again with the new password must give the same id, which proves the
        // registration stored the password.
        assertEquals(me.getId(), UserUtils.getId());
    }

    @Test
    public void findPasswordByCode() {
        host.click("ll_mine", 0);
        host.click("tv_forget_pwd", 0);
        host.type("et_phone", "13800000004");
        host.click("tv_send_code", 0);
        host.type("et_code", server.lastVerifyCode("13800000004"));
        host.type("et_password", "newpass1");
        host.type("et_confim_password", "newpass1");
        host.click("tv_confim", 0);
        assertShows("toast: 密码重置成功");
        assertEquals(LoginActivity.class, host.activity().getClass());

        // The old seed password must now fail, while the new one logs user 4 in.
        logInWith("13800000004", "123456");
        assertShows("toast: 密码错误");
        logInWith("13800000004", "newpass1");
        assertEquals(4, UserUtils.getId());
    }

    @Test
    public void settingsChangePasswordAndFeedback() {
        logIn("13800000001");
        host.click("ll_mine", 0);
        host.click("ll_set", 0);
        host.click("tv_modify_password", 0);
        host.type("et_password", "111111");
        host.type("et_new_password", "abcdef");
        host.type("et_new_confim_password", "abcdef");
        host.click("tv_confim", 0);
        // A wrong current password is refused; the server row changes only once the right one is
        // given.
        assertShows("toast: 原密码错误");
        host.type("et_password", "123456");
        host.click("tv_confim", 0);
        assertShows("toast: 密码修改成功");
        assertEquals("abcdef", server.user(1).get("password").getAsString());

        host.click("tv_suggest", 0);
        host.type("et_content", "好");
        host.click("tv_commit", 0);
        // This one-character text is refused with a toast.
        assertShows("toast: 请输入内容");
        host.type("et_content", "好用，希望多些评书");
        host.click("tv_commit", 0);
        // Success returns to SetActivity, and both its screen and the toast must appear in the
        // same snapshot.
        assertShows("== SetActivity", "toast: 反馈成功");
        JsonObject f = server.table("feedbacks").get(0).getAsJsonObject();
        assertEquals(1, f.get("userId").getAsInt());
        assertEquals("好用，希望多些评书", f.get("feedback").getAsString());
    }

    @Test
    public void changeAvatarShowsTheServedImage() throws Exception {
        logIn("13800000003");
        host.click("ll_mine", 0);
        String before = UserUtils.getUser().getImgUrl();
        host.click("iv_personl", 0);
        host.click("ll_avator", 0);
        assertFalse(host.describe().contains("没权限"));
        assertEquals(MainActivity.class, host.activity().getClass());
        String after = UserUtils.getUser().getImgUrl();
        assertNotEquals(before, after);
        // The server row keeps a {base} placeholder in imgUrl; filling it with the base URL gives
        // the value the app must hold.
        assertEquals(server.user(3).get("imgUrl").getAsString().replace("{base}", server.baseUrl()), after);
        // Fetching the URL proves that the server serves the file, since JPEG data starts with
        // 0xFF.
        try (InputStream in = new URL(after).openStream()) {
            assertEquals(0xFF, in.read()); // a JPEG from the picker
        }
    }

    @Test
    public void eachMineShortcutOpensItsScreen() {
        // User 2 is used because its Mine tab has tv_to_check, which the first test shows is
        // absent for user 3.
        logIn("13800000002");
        host.click("ll_mine", 0);
        String[][] shortcuts = {{"tv_to_check", "Business"}, {"iv_avator", "PersonInfo"}, {"iv_personl", "PersonInfo"},
                {"iv_message", "Message"}, {"ll_order", "OrderList"}, {"ll_my_audio", "MyAudioList"},
                {"ll_subscribe", "MySubscribe"}, {"ll_myfocus", "MyFocus"}, {"ll_my_signup", "MySignUp"},
                {"ll_nengli", "Nengli"}, {"ll_my_class", "MyClass"}, {"ll_student_recognize", "StudentRecognize"},
                {"ll_rank", "RankList"}, {"ll_set", "Set"}};
        for (String[] s : shortcuts) {
            host.click(s[0], 0);
            // The id is the failure message, so a wrong screen names its shortcut; back returns to
            // Mine for the next tap.
            assertEquals(s[0], s[1] + "Activity", host.activity().getClass().getSimpleName());
            host.back();
        }
    }
}
