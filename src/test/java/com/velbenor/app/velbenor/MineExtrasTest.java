/*
 * Exercises the Mine area after sign-in: buying VIP when no payment service answers, and when a
 * WeChat success result arrives through the SDK's channel. It also covers the message list, the
 * points ranking, and the ability radar that a quiz page served by the server fills in. Orders and
 * users are read straight from the server's tables to check what the screens sent. Reflection
 * reads RadarView's private data list to check the chart's values.
 */
package com.velbenor.app.velbenor;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.velbenor.app.velbenor.ui.activity.MainActivity;
import com.velbenor.app.velbenor.ui.activity.NengliActivity;
import com.velbenor.app.velbenor.ui.activity.RankListActivity;
import com.velbenor.app.velbenor.ui.activity.RankUnbindActivity;
import com.velbenor.app.velbenor.ui.activity.VipActivity;
import com.velbenor.app.velbenor.ui.activity.VipOrderActivity;
import com.velbenor.app.velbenor.ui.activity.VipPaySucceedActivity;
import com.velbenor.app.velbenor.ui.activity.WebActivity;
import com.velbenor.app.velbenor.widget.RadarView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MineExtrasTest extends AppTest {

    /**
     * Orders are appended, so the last element is the order the latest tap created. An empty table
     * makes get(-1) throw.
     */
    private JsonObject lastOrder() {
        JsonArray orders = server.table("orders");
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    /** The VIP screen as `open VipActivity` opens it (nothing reached from the start opens it). */
    private void openVip(String phone, int option) {
        logIn(phone);
        host.click("ll_mine", 0);
        host.launch(VipActivity.class, new Intent());
        // option picks which ll_room row, and so which VIP term, is selected before the pay button
        // is tapped.
        host.click("ll_room", option);
        host.click("tv_btn", 0);
        assertEquals(VipOrderActivity.class, host.activity().getClass());
    }

    @Test
    public void vipOrdersStayUnpaidWithoutThePayService() {
        logIn("13800000001");
        host.click("ll_mine", 0);
        host.launch(VipActivity.class, new Intent());
        String s = screen();
        // The default selection is checked before any tap: the not-VIP notice, the 年度会员 label and
        // a 25 price on the button.
        assertTrue(s, s.contains("你还不是Vip会员") && s.contains("(tv_time) 年度会员") && s.contains("[tv_btn] 去支付 ¥25"));
        host.click("ll_room", 2);
        assertTrue(screen(), screen().contains("[tv_btn] 去支付 ¥198"));
        host.click("tv_btn", 0);
        assertTrue(screen(), screen().contains("(tv_mode) 年度会员"));

        // Alipay (the default) answers unpaid: the order stays unpaid.
        host.click("tv_buy", 0);
        s = screen();
        assertTrue(s, s.contains("toast: 支付取消"));
        JsonObject o = lastOrder();
        // Five order fields are packed into one string so that a single assertion shows them all:
        // kind vip, user 1, price 198, payWay 2 for the default method, and payStatus 0 for
        // unpaid.
        assertEquals("vip 1 198 2 0", o.get("kind").getAsString() + " " + o.get("userId") + " " + o.get("price") + " " + o.get("payWay") + " " + o.get("payStatus"));
        // WeChat: no WeChat app answers, a second unpaid order.
        host.click("ll_wechat", 0);
        host.click("tv_buy", 0);
        assertEquals(VipOrderActivity.class, host.activity().getClass());
        // payWay 1 marks the WeChat order, and its payStatus is still 0.
        assertEquals("1 0", lastOrder().get("payWay") + " " + lastOrder().get("payStatus"));

        // userRole stays 1 after two unpaid orders, and the buy record screen shows no expiry
        // text.
        assertEquals(1, server.user(1).get("userRole").getAsInt());
        host.back();
        host.click("iv_buy", 0);
        assertFalse(screen(), screen().contains("到期"));
    }

    @Test
    public void aPaidWeChatResultOpensSuccessAndTheBuyRecord() {
        openVip("13800000002", 1);
        host.click("ll_wechat", 0);
        host.click("tv_buy", 0);
        String orderNo = lastOrder().get("orderNo").getAsString();
        // The order is marked paid on the server before the app hears the result, so the expiry
        // read later for user 2 comes from this purchase.
        assertTrue(server.markPaid(orderNo));

        // WeChat hands its answer to the app's WXPayEntryActivity through the SDK's channel.
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The target is the app's own package with wxapi.WXPayEntryActivity, the class the WeChat
        // SDK delivers pay results to.
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = args.targetPkgName + ".wxapi.WXPayEntryActivity";
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // settle lets the entry activity hand off and the success screen come up before its class
        // is checked.
        host.settle();
        assertEquals(VipPaySucceedActivity.class, host.activity().getClass());
        host.click("tv_to_ticket_detail", 0);
        assertEquals(MainActivity.class, host.activity().getClass());

        host.click("ll_mine", 0);
        // The expiry is taken from the server rather than written into the test, so the expected
        // text follows whatever date the payment set.
        String expire = server.user(2).get("expire").getAsString();
        host.launch(VipActivity.class, new Intent());
        assertTrue(screen(), screen().contains("(vip_expire) " + expire + "到期"));
        host.click("iv_buy", 0);
        String s = screen();
        // Option 1 is the quarterly term: the buy record shows its name, the expiry and the 68
        // price.
        assertTrue(s, s.contains("季度会员") && s.contains("会员" + expire + "到期") && s.contains("68"));
    }

    @Test
    public void messagesAreTheUsersOwnAndPublicNotices() {
        logIn("13800000001");
        host.click("ll_mine", 0);
        host.click("iv_message", 0);
        String s = screen();
        // The user's own message must come before the public notice, and the welcome notice must
        // also be listed.
        assertTrue(s, s.indexOf("您订阅的专辑有更新。") < s.indexOf("周末相声大会已开票") && s.contains("欢迎来到曲艺App"));
    }

    @Test
    public void rankListsUsersByPoints() {
        logIn("13800000001");
        host.click("ll_mine", 0);
        host.click("ll_rank", 0);
        assertEquals(RankListActivity.class, host.activity().getClass());
        String s = screen();
        // These are the positions in the dump of the names, the top score and a rank number, in
        // the order the ranking should show them.
        int[] at = {s.indexOf("王会员"), s.indexOf("(tv_score) 560积分"), s.indexOf("张小明"), s.indexOf("李检票"), s.indexOf("(tv_rank_num) 4"), s.indexOf("赵微信")};
        // Each check needs the earlier index to be non-negative and smaller, so every entry is
        // found and the order is strict. For example, at[5] > at[4] >= 0 also proves the last name
        // is present.
        for (int i = 1; i < at.length; i++) {
            assertTrue(s, at[i - 1] >= 0 && at[i - 1] < at[i]);
        }
        host.back();
        // The unbind screen is launched directly with an empty Intent, and tapping the Weibo
        // binding shows the name 王会员.
        host.launch(RankUnbindActivity.class, new Intent());
        host.click("ll_bind_weibo", 0);
        assertTrue(screen(), screen().contains("(tv_name) 王会员"));
    }

    /**
     * Reads RadarView's private data field by reflection so the plotted values can be compared
     * with a list of Doubles.
     */
    private static Object radar(Object view) throws Exception {
        Field data = RadarView.class.getDeclaredField("data");
        data.setAccessible(true);
        return data.get(view);
    }

    @Test
    public void abilityRadarOrTheQuizThatGivesIt() throws Exception {
        // No model: the radar is empty and the quiz page, served by the server, gives one.
        logIn("13800000001");
        host.click("ll_mine", 0);
        host.click("ll_nengli", 0);
        // With no ability model, the radar holds five axes, all at 0.
        assertEquals(Arrays.asList(0.0, 0.0, 0.0, 0.0, 0.0), radar(host.find("radarview", 0)));
        host.click("tv_open", 0);
        assertEquals(WebActivity.class, host.activity().getClass());
        // The quiz page in the WebActivity starts the talk field at 50.
        assertTrue(screen(), screen().contains("<talk> 50"));
        // 120 is outside 0-100, so the page answers with the range message and nothing is saved on
        // user 1.
        host.submit("talk=120");
        assertTrue(screen(), screen().contains("请为每一项填写0-100的分数"));
        assertFalse(server.user(1).has("abilityModel"));
        // Only four fields are sent. The fifth radar axis is not in this form.
        host.submit("talk=85&study=60&amuse=95&sing=40");
        assertTrue(screen(), screen().contains("已保存"));
        host.back();
        assertEquals(NengliActivity.class, host.activity().getClass());
        // Once a model exists, the open-quiz button no longer appears.
        assertFalse(screen(), screen().contains("tv_open"));
        // The four submitted scores appear in form order, followed by 50 for the axis the form did
        // not send.
        assertEquals(Arrays.asList(85.0, 60.0, 95.0, 40.0, 50.0), radar(host.find("radarview", 0)));
    }
}
