/*
 * UI tests of the home tab and the screens it opens, checked against the StubServer's seeded data.
 * They cover list sizes, paging, read counts, the artist tree, voice input, search and the scan
 * result. Voice is driven by writing a said= line into the file named by the speech engine's
 * private resDir field, before the mic button is tapped. That field is reached by reflection
 * through AIBSSolution's static instance. Helpers read the screen, count adapter items and look up
 * a row's hits in a server table.
 */
package com.velbenor.app.velbenor;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eltanix.sdk.solution.AIBSSolution;
import com.google.gson.JsonElement;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velbenor.app.velbenor.ui.activity.ArtistActivity;
import com.velbenor.app.velbenor.ui.activity.ArtistAlbumListActivity;
import com.velbenor.app.velbenor.ui.activity.ClassDetailActivity;
import com.velbenor.app.velbenor.ui.activity.MainActivity;
import com.velbenor.app.velbenor.ui.activity.NewsActivity;
import com.velbenor.app.velbenor.ui.activity.PersonTreeActivity;
import com.velbenor.app.velbenor.ui.activity.Search1Activity;
import com.velbenor.app.velbenor.ui.activity.TicketActivity;
import com.velbenor.app.velbenor.ui.activity.WebActivity;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import cn.sharesdk.framework.ShareSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Home: its lists and entries, news and articles, the artist tree, voice, search and the QR scan. */
public class HomeTest extends AppTest {

    /**
     * Asserts on one snapshot and returns it, so callers can check more in the same snapshot that
     * held a toast.
     */
    private String shows(String text) {
        String s = screen();
        assertTrue(s, s.contains(text));
        return s;
    }

    private int rows(String list) {
        // Counts adapter items, so rows scrolled out of view are counted too.
        return ((RecyclerView) host.find(list, 0)).getAdapter().getItemCount();
    }

    private int hits(String table, int id) {
        for (JsonElement e : server.table(table)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject().get("hits").getAsInt();
            }
        }
        // A missing row fails the test here instead of passing as some count.
        throw new AssertionError("no " + table + " " + id);
    }

    /** What the user says next: the said= line of the conf file the speech engine was created with. */
    private void say(String text) throws Exception {
        Field instance = AIBSSolution.class.getDeclaredField("instance");
        Field resDir = AIBSSolution.class.getDeclaredField("resDir");
        instance.setAccessible(true);
        resDir.setAccessible(true);
        Object engine = instance.get(null);
        // The instance is null until the app has created the engine, and then there is nothing to
        // write.
        if (engine != null) {
            File conf = new File((String) resDir.get(engine));
            conf.getParentFile().mkdirs();
            // Replaces the whole file, so each call overrides what was said before.
            Files.write(conf.toPath(), ("said=" + text + "\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Whether the speech engine is hearing the microphone. */
    private static boolean hearing() throws Exception {
        Field instance = AIBSSolution.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Throws NullPointerException if the engine was never created, so callers tap iv_yuyin
        // first.
        return ((AIBSSolution) instance.get(null)).isRecording();
    }

    /** The engine outlives the test: leave it hearing nothing, as the app's own decoder.conf says. */
    @After
    public void saysNothing() throws Exception {
        say("");
    }

    @Test
    public void homeShowsTheServersListsAndOpensEachEntry() {
        // The row counts come from the server's seeded lists.
        assertEquals(5, rows("rv_news"));
        assertEquals(3, rows("rv_woting"));
        assertEquals(6, rows("rv_woxue"));
        host.click("tv_woting_title", 0);
        assertEquals(ArtistActivity.class, host.activity().getClass());
        shows("(tv_title) 新人相声专场");
        host.back();
        // The third tv_name on the home tab opens a class.
        host.click("tv_name", 2);
        assertEquals(ClassDetailActivity.class, host.activity().getClass());
        shows("(tv_class_name) 线下曲艺培训班");
        host.back();
        host.click("ll_ticket", 0);
        assertEquals(TicketActivity.class, host.activity().getClass());
        host.back();
        host.click("ll_personal_tree", 0);
        assertEquals(PersonTreeActivity.class, host.activity().getClass());
    }

    @Test
    public void newsListPagesToItsEndAndAReadIsCountedWhereItBelongs() {
        host.click("tv_news_more", 0);
        assertEquals(NewsActivity.class, host.activity().getClass());
        // The first page holds 10 news items; one load more adds the last 4 for a total of 14, and
        // a second load adds nothing.
        assertEquals(10, rows("recycleview"));
        ((SmartRefreshLayout) host.find("refreshlayout", 0)).autoLoadMore();
        host.settle();
        assertEquals(14, rows("recycleview"));
        // Past the last page nothing more is asked for.
        ((SmartRefreshLayout) host.find("refreshlayout", 0)).autoLoadMore();
        host.settle();
        assertEquals(14, rows("recycleview"));

        // Rows are newest first: the second is news 13.
        host.click("tv_title", 2);
        assertEquals(WebActivity.class, host.activity().getClass());
        shows("(tv_title) 年度曲艺盘点");
        // After this one read, news 13 must have 131 hits.
        assertEquals(131, hits("news", 13));
        host.click("iv_share", 0);
        // ShareSDK.lastShare holds the parameters of the last share, and the shared text must be
        // the article title.
        assertEquals("年度曲艺盘点", ShareSDK.lastShare.get("text"));
        host.back();
        host.back();

        // Theatre news counts on the theatre table only.
        host.click("ll_ticket", 0);
        host.click("tv_title", 1);
        // Opening the theatre news must show its title with no toast at all.
        assertFalse(shows("(tv_title) 剧场开放日活动").contains("toast:"));
        assertEquals(21, hits("theatre", 104));
    }

    @Test
    public void artistTreeRecentresOnARelativeAndFindsATypedName() {
        host.click("ll_personal_tree", 0);
        // Bracketed ids are positions in the tree, each followed by the tv_name entries of the
        // people in it.
        shows("[tn_g_father] \n(tv_name) 马松年\n[tn_father] \n(tv_name) 侯德林\n(tv_name) 刘云海\n"
                + "[tn_self] \n(tv_name) 张鹤年\n(tv_name) 于文博\n[actor] \n(tv_name) 岳小川\n[actor] \n(tv_name) 孙一鸣\n");
        // Tapping the second actor recentres the tree on that relative, who then fills tn_self.
        host.click("actor", 1);
        shows("[tn_self] \n(tv_name) 于文博\n(tv_name) 张鹤年\n");
        host.type("et_name", "何家");
        host.click("iv_search", 0);
        // A partial name finds the full one and recentres the tree on it.
        shows("[tn_father] \n(tv_name) 刘云海\n(tv_name) 侯德林\n[tn_self] \n(tv_name) 何家宝\n");
        host.click("tn_self", 0);
        assertEquals(ArtistAlbumListActivity.class, host.activity().getClass());
    }

    /** Scrolling 何家宝's twelve brothers: only the third brother's row shows its content line. */
    @Test
    public void scrolledBrothersShowTheContentLineOnTheThirdOnly() {
        host.launch(PersonTreeActivity.class, new Intent().putExtra("id", 21));
        RecyclerView brothers = (RecyclerView) host.find("rv_actor", 0);
        // Scrolls far past any width so the list reaches its end.
        brothers.scrollBy(100000, 0);
        host.settle();
        shows("(tv_name) 沈国庆\n");
        for (int i = 0; i < brothers.getChildCount(); i++) {
            View row = brothers.getChildAt(i);
            // Only adapter position 2 may show tv_content; checking rows after a scroll catches
            // visibility left over on a reused row.
            int shown = brothers.getChildAdapterPosition(row) == 2 ? View.VISIBLE : View.GONE;
            assertEquals(shown, row.findViewById(R.id.tv_content).getVisibility());
        }
    }

    @Test
    public void anUnknownArtistOrNameIsReported() {
        // Id 999 is not in the seed, so the tree reports not found, and so does an unmatched name
        // submitted with enter.
        host.launch(PersonTreeActivity.class, new Intent().putExtra("id", 999));
        shows("toast: 未找到该艺人");
        host.type("et_name", "不存在");
        host.enter("et_name");
        shows("toast: 未找到该艺人");
    }

    @Test
    public void voiceRunsTheEngineAndSearchesWhatWasSaid() throws Exception {
        host.click("ll_personal_tree", 0);
        // Set before the tap so the engine hears this text once it starts.
        say("孙一鸣");
        host.click("iv_yuyin", 0);
        host.pass(3500); // the microphone hears in real time
        shows("<et_name> 孙一鸣\n");
        // The heard name fills et_name and recentres the tree on that person.
        shows("[tn_g_father] \n(tv_name) 侯德林\n[tn_father] \n(tv_name) 张鹤年\n");
        // A recognised text that finds nobody leaves the tree and says so.
        say("没有这个人");
        host.click("iv_yuyin", 0);
        host.pass(3500); // the microphone hears in real time
        shows("toast: 未找到该艺人");
        // The tree stays on the previous person.
        shows("[tn_self] \n(tv_name) 孙一鸣\n");
    }

    @Test
    public void leavingTheTreeOrSearchWhileTheEngineHearsStopsIt() throws Exception {
        host.click("ll_personal_tree", 0);
        host.click("iv_yuyin", 0);
        assertTrue(hearing());
        host.back(); // the dialog
        host.back();
        // Leaving the tree must stop the engine, which outlives screens; the search screen below
        // is held to the same rule.
        assertFalse(hearing());
        host.click("ll_woting", 0);
        host.click("iv_search", 0);
        host.click("iv_yuyin", 0);
        assertTrue(hearing());
        host.back();
        host.back();
        assertFalse(hearing());
    }

    @Test
    public void searchFindsArtistsAlbumsAndPiecesByWordTypedOrSaid() throws Exception {
        host.click("ll_woting", 0);
        host.click("iv_search", 0);
        assertEquals(Search1Activity.class, host.activity().getClass());
        // The hot words appear in the server's order.
        shows("[tv_hot] 相声\n[tv_hot] 评书\n[tv_hot] 快板\n[tv_hot] 张鹤年\n[tv_hot] 有声书\n");
        // An empty search asks nothing.
        host.enter("et_name");
        shows("[tv_hot] 相声");

        host.click("tv_hot", 3);
        // The fourth hot word is an artist's name and finds that artist's album.
        shows("(tv_zhuanti_title) 张鹤年相声精选\n(tv_zhuanti_describe) 简介：");
        // Artists are searched by the artist's name, albums by the album's.
        host.type("et_name", "相声");
        host.enter("et_name");
        // Until its tab is picked, the album results are not on screen.
        assertFalse(shows("[zhuanji]").contains("tv_zhuanti_title"));
        host.click("zhuanji", 0);
        // Both albums match on their own names, including one by a different artist.
        shows("(tv_zhuanti_title) 新人相声专场\n(tv_zhuanti_describe) 艺术家：孙一鸣\n(tv_play_num) 200\n(tv_number) 共1集\n(tv_zhuanti_title) 张鹤年相声精选\n");
        host.click("duanzi", 0);
        shows("(tv_zhuanti_title) 新人说相声\n(tv_zhuanti_describe) 艺术家：孙一鸣\n");
        // On the pieces tab the keyboard searches pieces.
        host.type("et_name", "高山");
        host.enter("et_name");
        shows("(tv_zhuanti_title) 高山流水\n");
        host.click("tv_zhuanti_title", 0);
        // A non-member who taps a piece gets the membership toast.
        shows("toast: 您还不是会员");

        host.click("zhuanji", 0);
        // Voice on the album tab searches albums with the heard word.
        say("评书");
        host.click("iv_yuyin", 0);
        host.pass(3500); // the microphone hears in real time
        shows("(tv_zhuanti_title) 评书·江湖豪侠传\n");
        host.click("tv_zhuanti_title", 0);
        assertEquals(ArtistActivity.class, host.activity().getClass());
        shows("(tv_title) 评书·江湖豪侠传");
    }

    @Test
    public void learnSearchFindsCourses() {
        host.click("ll_woxue", 0);
        host.click("iv_srarch", 0);
        host.type("et_name", "快板");
        host.enter("et_name");
        shows("(tv_zhuanti_title) 快板基本功\n");
        host.click("tv_zhuanti_title", 0);
        assertEquals(ClassDetailActivity.class, host.activity().getClass());
        shows("(tv_class_name) 快板基本功");
    }

    @Test
    public void scanReturnsItsTextToHome() {
        host.click("iv_scan", 0);
        // The typed text comes back to MainActivity as a toast; confirming with nothing typed
        // gives the parse-failure toast.
        host.type("android:edit", "TICKET-42");
        host.click("android:button1", 0);
        assertEquals(MainActivity.class, host.activity().getClass());
        shows("toast: TICKET-42");
        host.click("iv_scan", 0);
        host.click("android:button1", 0);
        shows("toast: 解析二维码失败");
    }
}
