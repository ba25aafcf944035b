package com.velbenor.app.velbenor;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velbenor.app.velbenor.bean.JuchangDetailBean;
import com.velbenor.app.velbenor.ui.activity.BuyTicketFailActivity;
import com.velbenor.app.velbenor.ui.activity.BuyTicketPayActivity;
import com.velbenor.app.velbenor.ui.activity.BuyTicketSuccessActivity;
import com.velbenor.app.velbenor.ui.activity.BuyTikcetActivity;
import com.velbenor.app.velbenor.ui.activity.CheckTicketDetailActivity;
import com.velbenor.app.velbenor.ui.activity.CheckTicketListActivity;
import com.velbenor.app.velbenor.ui.activity.ImaBrowseActivity;
import com.velbenor.app.velbenor.ui.activity.MainActivity;
import com.velbenor.app.velbenor.ui.activity.SelectSeatActivity;
import com.velbenor.app.velbenor.ui.activity.WebActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tickets: the hall near a place, buying a tier, seats, the order and its code, the orders list,
 * and the staff's verification. Ticket 1 (Beijing) has tiers 1 (180), 2 (280, 2 left), 3 (sold out).
 */
public class TicketTest extends AppTest {

    /** The signed-in user is kept by a static SPUtils across tests: each test starts signed out. */
    /** The screen once it passes the check: the app's requests answer in the background. */
    private String until(Predicate<String> check) {
        String s = screen();
        for (int i = 0; i < 40 && !check.test(s); i++) {
            host.settle();
            s = screen();
        }
        assertTrue(s, check.test(s));
        return s;
    }

    private String shows(String text) {
        return until(s -> s.contains(text));
    }

    private void on(Class<?> screen) {
        shows("== " + screen.getSimpleName() + "\n");
    }

    private void signIn(String phone) {
        logIn(phone);
        on(MainActivity.class);
    }

    /** From Home to the ticket in the given hall row. */
    private void openTicket(int row) {
        host.click("ll_home", 0);
        host.click("ll_ticket", 0);
        until(s -> s.split("tv_zhuanti_title").length > row + 1);
        host.click("tv_zhuanti_title", row);
        shows("(tv_min_amount)");
    }

    /** From Home to the pay screen of one tier of the ticket in the given hall row. */
    private void openTier(int row, int tier) {
        openTicket(row);
        chooseTier(tier);
    }

    private void chooseTier(int tier) {
        host.click("tv_to_buy_ticket", 0);
        host.click("tv_price", tier);
        host.click("tv_confim", 0);
    }

    private JsonObject lastOrder() {
        JsonArray orders = server.table("orders");
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    /** Buys at the pay screen; the payment ends unpaid. */
    private JsonObject buy() {
        host.click("tv_buy", 0);
        shows("toast: 支付取消");
        return lastOrder();
    }

    private void scan(String code) {
        host.click("tv_to_check", 0);
        ((EditText) host.find("android:edit", 0)).setText(code);
        host.click("android:button1", 0);
    }

    @Test
    public void hallShowsTicketsNearThePlaceChosenAndSearches() {
        host.click("ll_ticket", 0);
        until(s -> s.contains("津门快板评书会") && s.indexOf("江畔曲艺专场") < s.indexOf("津门快板评书会"));
        host.click("tv_location", 0);
        host.type("et_search", "天坛");
        host.click("tv_content", 0);
        shows("[tv_location] 天坛公园");
        // nearest first: Beijing, Tianjin, Shanghai
        until(s -> s.indexOf("周末相声大会") < s.indexOf("津门快板评书会") && s.indexOf("津门快板评书会") < s.indexOf("江畔曲艺专场"));
        host.type("et_search", "津门");
        host.click("tv_search", 0);
        until(s -> s.contains("津门快板评书会") && !s.contains("周末相声大会"));

        host.click("ll_right", 0);
        host.type("et_search", "江畔");
        host.click("tv_search", 0);
        until(s -> s.contains("江畔剧场新季开票") && !s.contains("小剧场观演须知"));
        host.click("tv_title", 1);
        on(WebActivity.class);
        for (int i = 0; i < 40 && theatreHits(1) == 10; i++) {
            host.settle();
        }
        assertEquals(11, theatreHits(1));
    }

    private int theatreHits(int row) {
        return server.table("theatre").get(row).getAsJsonObject().get("hits").getAsInt();
    }

    @Test
    public void buyingCountsUpToWhatIsLeftAndAnUnpaidOrderStaysUnpaid() {
        signIn("13800000001");
        openTicket(0);
        // the address goes to a map app
        host.find("ll_daohang", 0).performClick();
        Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("geo:39.915,116.404?q=39.915,116.404(" + Uri.encode("北京市东城区北城剧场") + ")", map.getDataString());
        chooseTier(1);
        host.click("iv_jia", 0);
        host.click("iv_jia", 0);
        String s = screen();
        assertTrue(s, s.contains("(tv_count) 2") && s.contains("(tv_count_price) ￥560.0") && s.contains("toast: 最多购买2张"));
        JsonObject order = buy();
        assertEquals(BuyTicketPayActivity.class, host.activity().getClass());
        assertEquals(2, order.get("ticketPriceId").getAsInt());
        assertEquals(2, order.get("count").getAsInt());
        assertEquals(560, order.get("price").getAsInt());
        assertEquals(0, order.get("payStatus").getAsInt());
        // nothing left: the server refuses a second order
        host.click("tv_buy", 0);
        shows("toast: 该票价已售罄");
        assertEquals(order.get("id"), lastOrder().get("id"));
        // the failure page's repay leads back to the payment
        host.launch(BuyTicketFailActivity.class, new Intent());
        host.click("tv_to_repay", 0);
        on(BuyTicketPayActivity.class);
    }

    @Test
    public void aTicketNotLoadedOffersNothingToBuyOrFind() {
        host.launch(BuyTikcetActivity.class, new Intent().putExtra("id", 99));
        host.click("tv_to_buy_ticket", 0);
        host.click("ll_daohang", 0);
        on(BuyTikcetActivity.class);
    }

    @Test
    public void aPaidOrderShowsSuccessThenItsDetailAndCode() {
        signIn("13800000003");
        openTier(0, 0);
        PayTask.nextResultStatus = "9000";
        host.click("tv_buy", 0);
        on(BuyTicketSuccessActivity.class);
        JsonObject order = lastOrder();
        server.markPaid(order.get("orderNo").getAsString());
        host.click("tv_to_ticket_detail", 0);
        String s = shows("(tv_code) " + order.get("verifyCode").getAsString());
        assertTrue(s, s.contains("订单号：" + order.get("orderNo").getAsString()) && s.contains("(tv_status) 已支付"));
        assertNotNull(((ImageView) host.find("iv_qr_code", 0)).getDrawable());
    }

    @Test
    public void seatsPickedInOneTierMakeTheOrder() {
        signIn("13800000004");
        // ticket 2: tier 4 (120) desk 1111, tier 5 (220) desk 1211
        JuchangDetailBean bean = new Gson().fromJson(server.table("tickets").get(1), JuchangDetailBean.class);
        SelectSeatActivity.start(host.activity(), bean, bean.getTicketPriceList().get(0));
        host.settle();
        shows("(tv_wei)");
        host.click("tv_wei", 0);
        shows("(tv_min_amount) 120.00");
        // another tier gives back the seats picked before
        host.click("price", 1);
        shows("(tv_min_amount) 0.00");
        host.click("tv_wei", 2);
        shows("(tv_min_amount) 220.00");
        host.click("iv_seat", 0);
        on(ImaBrowseActivity.class);
        host.back();
        host.click("tv_to_buy_ticket", 0);
        shows("(tv_count_price) ￥220.00");
        JsonObject order = buy();
        assertEquals(5, order.get("ticketPriceId").getAsInt());
        assertEquals(1, order.get("count").getAsInt());
        assertEquals(220, order.get("price").getAsInt());
    }

    @Test
    public void ticketOrdersListOpensTheOrder() {
        signIn("13800000001");
        openTier(2, 0);
        JsonObject order = buy();
        host.back();
        host.back();
        host.back();
        host.click("ll_mine", 0);
        host.click("ll_order", 0);
        host.click("ll_right", 0);
        shows("订单号" + order.get("orderNo").getAsString());
        host.click("tv_zhuanti_title", 0);
        String s = shows("订单号：" + order.get("orderNo").getAsString());
        assertTrue(s, s.contains("(tv_status) 未支付") && !s.contains("(tv_code)"));
    }

    @Test
    public void staffVerifyAPaidTicketOnce() {
        signIn("13800000002");
        openTier(0, 0);
        JsonObject order = buy();
        String code = order.get("verifyCode").getAsString();
        host.back();
        host.back();
        host.back();
        host.click("ll_mine", 0);
        host.click("tv_to_check", 0);
        // a code the server does not know: no order, nothing to verify
        scan("123456789012");
        shows("toast: 无效的票码");
        host.click("tv_submit", 0);
        assertEquals(CheckTicketDetailActivity.class, host.activity().getClass());
        host.back();
        // unpaid: refused
        scan(code);
        shows("(tv_status) 未验证");
        host.click("tv_submit", 0);
        shows("toast: 订单未支付");
        host.back();
        server.markPaid(order.get("orderNo").getAsString());
        scan(code);
        shows("(tv_status) 未验证");
        host.click("tv_submit", 0);
        on(CheckTicketListActivity.class);
        assertEquals(1, lastOrder().get("status").getAsInt());
        shows("订单号" + order.get("orderNo").getAsString());
        host.click("tv_zhuanti_title", 0);
        shows("订单号：" + order.get("orderNo").getAsString());
        host.back();
        host.back();
        // a second time: shown as verified, and refused
        scan(code);
        shows("(tv_status) 已验证");
        host.click("tv_submit", 0);
        shows("toast: 该票已验证，请勿重复验票");
        assertEquals(CheckTicketDetailActivity.class, host.activity().getClass());
    }

    @Test
    public void onlyStaffCheckTickets() {
        signIn("13800000001");
        host.click("ll_mine", 0);
        String s = shows("[ll_order]");
        assertFalse(s, s.contains("[tv_to_check]"));
        CheckTicketDetailActivity.start(host.activity(), "000000000000");
        host.settle();
        shows("toast: 仅工作人员可操作");
    }
}
