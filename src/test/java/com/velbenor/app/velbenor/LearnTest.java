/*
 * Drives the learning screens end to end under Robolectric through the inherited host and stub
 * server. Each test taps views by id and index, reads the rendered screen as text, and checks both
 * what is shown and the rows the server stored. The helpers has, playState and rows turn screen
 * text, the player's state and server tables into assertions. Tests that need a user call logIn
 * before opening screens, since screens read that user's state when they load. Calls such as
 * server.markPaid and server.review change stored rows between visits, so a later visit can show
 * the new state.
 */
package com.velbenor.app.velbenor;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velbenor.app.velbenor.bean.ClassOrderBean;
import com.velbenor.app.velbenor.ui.activity.BuyClassActivity;
import com.velbenor.app.velbenor.ui.activity.BuyClassSuccessActivity;
import com.velbenor.app.velbenor.ui.activity.BuyOrApplyActivity;
import com.velbenor.app.velbenor.ui.activity.ClassApplyActivity;
import com.velbenor.app.velbenor.ui.activity.ClassDetail1Activity;
import com.velbenor.app.velbenor.ui.activity.ClassDetailActivity;
import com.velbenor.app.velbenor.ui.activity.ClassDingdanActivity;
import com.velbenor.app.velbenor.ui.activity.MyClassActivity;
import com.velbenor.app.velbenor.ui.activity.MySignUpActivity;
import com.velbenor.app.velbenor.ui.activity.OrderListActivity;
import com.velbenor.app.velbenor.ui.activity.Search1Activity;
import com.velbenor.app.velbenor.ui.activity.StudentRecognizeActivity;
import com.velbenor.app.velbenor.ui.activity.StudentSignupActivity;
import com.velbenor.app.velbenor.ui.activity.VipActivity;
import com.velbenor.app.velbenor.ui.activity.WebActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LearnTest extends AppTest {

    /**
     * Reads the screen once and asserts each text is in it, putting the whole screen text into the
     * failure message. It returns that same text so a caller can also check what must be absent
     * without reading the screen again.
     */
    private String has(String... texts) {
        String s = screen();
        for (String t : texts) assertTrue(t + " in\n" + s, s.contains(t));
        return s;
    }

    /**
     * Looks up the view with id player on whichever activity is current, so the caller must be on
     * a screen that has one; a missing view makes getCurrentPlayState throw NullPointerException.
     */
    private int playState() {
        return ((VideoView) host.activity().findViewById(R.id.player)).getCurrentPlayState();
    }

    private void open(Class<? extends Activity> screen, Intent extras) {
        host.launch(screen, extras);
    }

    /** The user's rows of a server table, oldest first. */
    private JsonArray rows(String table, int userId) {
        // Scans the whole table in server order, so the result keeps insertion order and the last
        // element is the newest row. A row without userId makes get return null and getAsInt
        // throw.
        JsonArray r = new JsonArray();
        for (int i = 0; i < server.table(table).size(); i++) {
            JsonObject o = server.table(table).get(i).getAsJsonObject();
            if (o.get("userId").getAsInt() == userId) r.add(o);
        }
        return r;
    }

    @Test
    public void learnTabFiltersCoursesByItsThreePops() {
        // Index 0 picks the first view with that id; with no filter chosen, all six seeded courses
        // must show.
        host.click("ll_woxue", 0);
        has("相声入门", "快板基本功", "线下曲艺培训班", "评书技巧（会员专享）", "逗哏的艺术", "少儿曲艺公益课");
        host.click("banner", 0);
        assertEquals(WebActivity.class, host.activity().getClass());
        has("(tv_title) 相声入门课");
        host.back();

        // The type filter narrows by category: after choosing tv_shuo the filter label reads 说 and
        // courses of other types drop out.
        host.click("cl_choose_type", 0);
        host.click("tv_shuo", 0);
        String s = has("(tv_all) 说", "相声入门");
        assertFalse(s, s.contains("快板基本功"));
        // Resetting the type to all before picking the class filter makes the next check depend
        // only on the class filter.
        host.click("cl_choose_type", 0);
        host.click("tv_all", 0);
        host.click("cl_choose_class", 0);
        host.click("tv_xianxia", 0);
        s = has("线下曲艺培训班", "少儿曲艺公益课");
        assertFalse(s, s.contains("相声入门"));
        // Filters stack: with the offline class filter still on, choosing free leaves only the
        // free offline course.
        host.click("cl_choose_class_type", 0);
        host.click("tv_free", 0);
        s = has("少儿曲艺公益课");
        assertFalse(s, s.contains("线下曲艺培训班"));

        host.click("iv_srarch", 0);
        assertEquals(Search1Activity.class, host.activity().getClass());
        // 0 is only the fallback for a missing extra, so this assertion also proves that the
        // search screen was given type 2 as an int.
        assertEquals(2, host.activity().getIntent().getIntExtra("type", 0));
    }

    @Test
    public void courseDetailPlaysOnlyFreeItemsAndOffersApplyOrBuy() {
        host.click("ll_woxue", 0);
        // Index 1 opens the second course in the list.
        host.click("tv_name", 1);
        has("(tv_class_name) 快板基本功", "快板基本功 第2节 : 第2课");
        // The intro web view loads the course's own page, whose URL ends in page/courses/2 for
        // this course.
        assertTrue(((WebView) host.activity().findViewById(R.id.webview)).getUrl().endsWith("page/courses/2"));
        // On the detail screen tv_name now matches the item rows, so the same call picks the
        // second item, which starts playing.
        host.click("tv_name", 1);
        has("快板基本功 第2节");
        assertEquals(VideoView.STATE_PLAYING, playState());
        // another pick relabels the player: one title over it
        host.click("tv_name", 0);
        // The newlines on both sides match a whole line, so the new title must stand alone and the
        // earlier item's title line must be gone.
        String s = has("\n快板基本功 第1节\n");
        assertFalse(s, s.contains("课程学习") || s.contains("\n快板基本功 第2节\n"));
        host.back();

        // Opens the first course and taps its first item; the course is not bought, so a toast
        // asks to buy first and the player must not be playing.
        host.click("tv_name", 0);
        host.click("tv_name", 0);
        has("toast: 请先购买课程！", "[tv_to_apply] 购买课程");
        assertFalse(playState() == VideoView.STATE_PLAYING);
        host.back();

        // Index 5 is the free offline course, whose button offers sign-up instead of a purchase.
        host.click("tv_name", 5);
        has("(tv_class_name) 少儿曲艺公益课", "[tv_to_apply] 立即报名");
        host.click("tv_to_apply", 0);
        assertEquals(StudentSignupActivity.class, host.activity().getClass());
    }

    @Test
    public void aCourseNotLoadedOffersNothingToApplyFor() {
        // Id 99 is absent from the server, so no course loads; the apply tap must leave the
        // current screen in place on both kinds of detail screen.
        open(ClassDetailActivity.class, new Intent().putExtra("id", 99));
        host.click("tv_to_apply", 0);
        assertEquals(ClassDetailActivity.class, host.activity().getClass());
        open(ClassDetail1Activity.class, new Intent().putExtra("id", 99));
        host.click("tv_to_apply", 0);
        assertEquals(ClassDetail1Activity.class, host.activity().getClass());
    }

    @Test
    public void newerDetailShowsChaptersAndAwardsPointsOnce() {
        // Logs in before opening the detail so the screen loads this user's purchase and
        // membership state.
        logIn("13800000004");
        open(ClassDetail1Activity.class, new Intent().putExtra("id", 1));
        // Price and original price come from course 1's row, and a course this user has not bought
        // shows the buy button.
        has("(tv_is) 视频课程", "(price) ¥99", "(raw_price) ¥199", "[tv_to_apply] 立即购买");
        host.click("mulu", 0);
        has("第一章 基本功", "贯口练习", "垫话技巧", "第二章 段子");
        // Title index 1 is an item without a trial, so the tap only toasts and nothing plays.
        host.click("title", 1);
        has("toast: 该视频不能试看，请去完成购买");

        // Points are read before playback so the award can be checked as a difference of 5.
        int points = server.user(4).get("points").getAsInt();
        host.click("iv_state", 0);
        has("贯口练习");
        assertEquals(VideoView.STATE_PLAYING, playState());
        // Six seconds of main-looper time pass while the item plays; settle lets the award request
        // reach the server.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        host.settle();
        assertEquals(points + 5, server.user(4).get("points").getAsInt());
        host.click("player", 0); // pause, then play on
        host.click("player", 0);
        // Another six seconds after the pause and resume leave the total unchanged, so the award
        // is not given a second time while the screen stays open.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        host.settle();
        assertEquals(points + 5, server.user(4).get("points").getAsInt());

        // A members-only course sends a user who is no member to the VIP page; the detail screen lets go of the bus.
        open(ClassDetail1Activity.class, new Intent().putExtra("id", 4));
        // Keeps the detail activity so its bus registration can still be checked after the VIP
        // screen replaces it.
        Activity detail = host.activity();
        host.click("tv_to_apply", 0);
        assertEquals(VipActivity.class, host.activity().getClass());
        assertFalse(EventBus.getDefault().isRegistered(detail));
    }

    @Test
    public void membersOnlyCoursePlaysForAVip() {
        // This account is a member, so the members-only course shows no buy button and its first
        // item plays.
        logIn("13800000003");
        open(ClassDetail1Activity.class, new Intent().putExtra("id", 4));
        String s = has("评书技巧（会员专享）");
        assertFalse(s, s.contains("立即购买"));
        host.click("mulu", 0);
        host.click("title", 0);
        assertEquals(VideoView.STATE_PLAYING, playState());
    }

    @Test
    public void buyingACourseLeavesTheOrderUnpaidUntilItIsPaid() {
        logIn("13800000001");
        host.click("ll_woxue", 0);
        host.click("tv_name", 0);
        host.click("tv_to_apply", 0);
        assertEquals(BuyClassActivity.class, host.activity().getClass());
        // The purchase screen prints ￥ where the detail screen printed ¥; each check matches its
        // own screen's text.
        has("(tv_name) 相声入门", "(tv_count_price) ￥99");
        // Alipay answers unpaid, though the wait is cancelled and WeChat picked before the order returns
        host.find("tv_buy", 0).performClick();
        ShadowDialog.getLatestDialog().cancel();
        host.click("ll_wechat", 0);
        has("toast: 支付取消");
        host.click("tv_buy", 0); // no WeChat app answers
        assertEquals(BuyClassActivity.class, host.activity().getClass());
        host.click("ll_alipay", 0);
        // Sets the result the Alipay PayTask returns on its next call; the two earlier buy taps
        // ran without it and their orders stayed unpaid.
        PayTask.nextResultStatus = "9000";
        host.click("tv_buy", 0);
        assertEquals(BuyClassSuccessActivity.class, host.activity().getClass());

        // Three buy taps made three orders, all for course 1 at price 99 and all still unpaid on
        // the server, even after the success screen.
        JsonArray orders = rows("orders", 1);
        assertEquals(3, orders.size());
        for (int i = 0; i < 3; i++) {
            JsonObject o = orders.get(i).getAsJsonObject();
            assertEquals(1, o.get("courseId").getAsInt());
            assertEquals(99, o.get("price").getAsInt());
            assertEquals(0, o.get("payStatus").getAsInt());
        }
        // The second order, made after WeChat was picked, carries payWay 1.
        assertEquals(1, orders.get(1).getAsJsonObject().get("payWay").getAsInt());
        host.click("tv_to_learn", 0);
        has("[tv_to_apply] 购买课程");

        // Marks the newest order paid on the server; the next visit to the course must drop the
        // buy button and let a paid item play.
        assertTrue(server.markPaid(orders.get(2).getAsJsonObject().get("orderNo").getAsString()));
        host.back();
        host.click("tv_name", 0);
        String s = has("(tv_class_name) 相声入门");
        assertFalse(s, s.contains("购买课程"));
        // Item index 1 of the now-bought course plays.
        host.click("tv_name", 1);
        assertEquals(VideoView.STATE_PLAYING, playState());
    }

    @Test
    public void buyOrApplyOrdersAndSignsUpTheCourseTogether() {
        logIn("13800000004");
        open(ClassDetail1Activity.class, new Intent().putExtra("id", 3));
        has("(tv_is) 线下课程", "[tv_to_apply] 立即报名");
        host.click("tv_to_apply", 0);
        assertEquals(BuyOrApplyActivity.class, host.activity().getClass());
        // An empty form fails the name check before any order is made.
        host.click("tv_buy", 0);
        has("toast: 姓名不能为空");
        host.type("et_name", "赵同学");
        host.type("et_phone", "13911110004");
        host.type("et_card", "11010120000101123X");
        host.click("tv_buy", 0);
        // No pay result is set here, so the pay step reports cancelled, but the order and the
        // sign-up are already stored by then.
        has("toast: 支付取消");

        JsonObject order = rows("orders", 4).get(0).getAsJsonObject();
        assertEquals(500, order.get("price").getAsInt());
        assertEquals(0, order.get("payStatus").getAsInt());
        JsonObject sign = rows("registrations", 4).get(0).getAsJsonObject();
        // The sign-up's courseNo holds the order number, which ties the two rows together.
        assertEquals(order.get("orderNo").getAsString(), sign.get("courseNo").getAsString());
        assertEquals("赵同学", sign.get("name").getAsString());

        // The order's page leads to the sign-up's review state.
        ClassOrderBean bean = new Gson().fromJson("{\"courseId\":3,\"courseName\":\"线下曲艺培训班\",\"courseTypes\":3,\"payStatus\":0,\"price\":500,\"orderNo\":\""
                + order.get("orderNo").getAsString() + "\"}", ClassOrderBean.class);
        // The bean built above carries the real order number, so the review button can reach the
        // sign-up made with this order.
        open(ClassDingdanActivity.class, new Intent().putExtra("entity", bean));
        has("(start) 未支付", "[btn_quedingd] 查看审核状态");
        host.click("btn_quedingd", 0);
        assertEquals(ClassApplyActivity.class, host.activity().getClass());
        has("(tv_state) 审核中", "(name) 赵同学", "(card) 11010120000101123X");
    }

    @Test
    public void signUpIsReviewedAndAnAcceptedOneRecognizesTheStudent() {
        logIn("13800000002");
        host.click("ll_woxue", 0);
        host.click("tv_name", 5);
        host.click("tv_to_apply", 0);
        // Each failed check toasts and keeps the form open: empty fields are caught first, then an
        // ID number of the wrong form.
        host.click("tv_commit", 0);
        has("toast: 请填写完整信息");
        host.type("et_name", "李同学");
        host.type("et_phone", "13911110002");
        host.type("et_idcard", "123");
        host.click("tv_commit", 0);
        has("toast: 请输入正确的身份证号");
        host.type("et_idcard", "110101199001011234");
        host.click("tv_commit", 0);
        has("toast: 报名已提交");
        // A successful submit returns to the course detail.
        assertEquals(ClassDetailActivity.class, host.activity().getClass());
        JsonObject sign = rows("registrations", 2).get(0).getAsJsonObject();
        assertEquals(6, sign.get("courseId").getAsInt());
        // A new sign-up starts with courseStatus 1, which the review page shows as 审核中.
        assertEquals(1, sign.get("courseStatus").getAsInt());

        // Unlike the detail screens, the review page takes the course id as a string extra.
        Intent apply = new Intent().putExtra("id", "6");
        open(ClassApplyActivity.class, apply);
        has("(tv_state) 审核中", "(name) 李同学", "(phone) 13911110002");
        // Two backs leave the review page and the course detail, so the main tabs are current
        // again.
        host.back();
        host.back();
        host.click("ll_mine", 0);
        host.click("ll_my_signup", 0);
        assertEquals(MySignUpActivity.class, host.activity().getClass());
        has("少儿曲艺公益课");
        host.back();

        // Recognition asks for an accepted sign-up with the same name, phone and ID card.
        host.click("ll_student_recognize", 0);
        host.type("et_name", "李同学");
        host.type("et_phone", "13911110002");
        host.type("et_idcard", "110101199001011234");
        host.click("tv_commit", 0);
        // A sign-up still in status 1 is not accepted, so recognition fails even with matching
        // details.
        has("toast: 未找到审核通过的报名信息");
        // server.review sets the sign-up's status: 3 shows as not passed and 2 as successful on
        // the review page.
        assertTrue(server.review(sign.get("id").getAsInt(), 3));
        open(ClassApplyActivity.class, apply);
        has("(tv_state) 未通过");
        host.back();
        assertTrue(server.review(sign.get("id").getAsInt(), 2));
        open(ClassApplyActivity.class, apply);
        has("(tv_state) 报名成功");
        host.back();
        // Back from the review page lands on the recognition form with its earlier entries still
        // in place, so submitting again needs no retyping.
        assertEquals(StudentRecognizeActivity.class, host.activity().getClass());
        host.click("tv_commit", 0);
        has("toast: 认证成功");
        // Accepted recognition changes the user's role on the server to 3.
        assertEquals(3, server.user(2).get("userRole").getAsInt());
    }

    @Test
    public void myClassesAndOrdersShowWhatWasBought() {
        logIn("13800000003");
        host.click("ll_woxue", 0);
        // Index 4 is the audio course; the buy tap leaves an unpaid order for this user.
        host.click("tv_name", 4);
        host.click("tv_to_apply", 0);
        host.click("tv_buy", 0);
        JsonArray orders = rows("orders", 3);
        // The last of this user's orders is the one just made, since rows keeps table order.
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        host.back();
        host.back();
        host.click("ll_mine", 0);
        host.click("ll_my_class", 0);
        String s = screen();
        // Unpaid purchases are left out of my classes.
        assertFalse(s, s.contains("逗哏的艺术"));
        host.back();
        // The list is opened again after the order is marked paid, so it reloads from the server.
        server.markPaid(order.get("orderNo").getAsString());
        host.click("ll_my_class", 0);
        assertEquals(MyClassActivity.class, host.activity().getClass());
        has("逗哏的艺术");
        // The first tap opens the course from my classes and the second plays its first item.
        host.click("tv_name", 0);
        host.click("tv_name", 0);
        assertEquals(VideoView.STATE_PLAYING, playState());
        host.back();
        host.back();

        host.click("ll_order", 0);
        assertEquals(OrderListActivity.class, host.activity().getClass());
        has("(tv_zhuanti_title) 逗哏的艺术", "(tv_status) 已支付", "订单号:" + order.get("orderNo").getAsString());
        host.click("tv_zhuanti_title", 0);
        assertEquals(ClassDetailActivity.class, host.activity().getClass());

        // payStatus 1 with courseTypes 2 makes the order page show paid, the audio type and a
        // go-learn button that opens the newer detail screen.
        ClassOrderBean bean = new Gson().fromJson("{\"courseId\":5,\"courseName\":\"逗哏的艺术\",\"courseTypes\":2,\"payStatus\":1,\"price\":49}", ClassOrderBean.class);
        open(ClassDingdanActivity.class, new Intent().putExtra("entity", bean));
        has("(title) 逗哏的艺术", "(start) 已支付", "(tv_course_type) 音频课程", "[btn_quedingd] 去学习");
        host.click("btn_quedingd", 0);
        assertEquals(ClassDetail1Activity.class, host.activity().getClass());
    }
}
