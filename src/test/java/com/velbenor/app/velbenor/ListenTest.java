/*
 * Drives the listening screens, the audio players, their notifications and the user's saved lists
 * against a stub server seeded once for the whole class. Class set-up enlarges the shared seed in
 * memory before the server starts, so that album paging and the collection have two pages. Tests
 * tap views through host, advance Robolectric's main looper with pass to let playback time and
 * timers run, and then read back server rows, SPUtils resume points, the AudioPlayer singleton and
 * the posted notifications. Some checks reach into private fields by reflection, namely a player
 * screen's mediaPlayer and the refresh layout's loading, so renaming those fields breaks them.
 */
package com.velbenor.app.velbenor;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velbenor.app.velbenor.bean.MusicBean;
import com.velbenor.app.velbenor.bean.ProgramBean;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;
import com.velbenor.app.velbenor.onlineaudio.AudioPlayer;
import com.velbenor.app.velbenor.ui.activity.ArtistActivity;
import com.velbenor.app.velbenor.ui.activity.ArtistAlbumListActivity;
import com.velbenor.app.velbenor.ui.activity.ArtistSearchListActivity;
import com.velbenor.app.velbenor.ui.activity.MainActivity;
import com.velbenor.app.velbenor.ui.activity.MyCollectActivity;
import com.velbenor.app.velbenor.ui.activity.MyPalyRecordActivity;
import com.velbenor.app.velbenor.ui.activity.OverallMusicActivity;
import com.velbenor.app.velbenor.ui.activity.PersonTreeActivity;
import com.velbenor.app.velbenor.ui.activity.PlayAudioActivity;
import com.velbenor.app.velbenor.ui.activity.PlayMusicActivity;
import com.velbenor.app.velbenor.ui.activity.WebActivity;
import com.velbenor.app.velbenor.ui.activity.WotingMoreActivity;
import com.velbenor.app.velbenor.ui.activity.XJCListActivity;
import com.velbenor.app.velbenor.ui.activity.XiaojuchangDetailActivity;
import com.velbenor.stubserver.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import cn.sharesdk.framework.ShareSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Listen: albums, the album page, playing programs, the player and my lists. */
public class ListenTest extends AppTest {

    /**
     * The seed (beside its files) and 25 more listen albums (有声书, label 2), so that the "more" list has two pages;
     * 3 more pieces, so that 13800000002 has collected 11 (two pages).
     */
    @BeforeClass
    public static void startServer() {
        // Makes a temporary directory holding the written seed, with a files link to the shared
        // stub files, so the server finds the audio files beside the seed it reads.
        try {
            File dir = Files.createTempDirectory("seed").toFile();
            Files.createSymbolicLink(new File(dir, "files").toPath(), Paths.get("stubs/server/files").toAbsolutePath());
            startServer(new File(dir, "seed.json"));
        } catch (IOException e) {
            // The method declares no checked exceptions, so an IOException from the directory, the
            // link or the write is rethrown unchecked and fails the class set-up.
            throw new UncheckedIOException(e);
        }
    }

    private static void startServer(File file) throws IOException {
        // Reads the shared seed rather than the temporary file, and changes it only in memory
        // before writing the copy.
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        // Adds albums with ids 101 to 125, all with label 2, artistId 19 and type 1, so that the
        // more list spans two pages.
        for (int i = 1; i <= 25; i++) {
            JsonObject a = new JsonObject();
            a.addProperty("id", 100 + i);
            a.addProperty("name", "长篇有声书第" + i + "部");
            a.addProperty("artistId", 19);
            a.addProperty("category", 4);
            a.addProperty("label", 2);
            a.addProperty("type", 1);
            seed.getAsJsonArray("albums").add(a);
        }
        JsonArray collect = new JsonArray();
        for (int i = 1; i <= 11; i++) {
            // Ids 9 to 11 get new pieces; together with the seed's own pieces they make all eleven
            // collected ids exist.
            if (i > 8) {
                // deepCopy keeps the first piece unchanged when the copy's id and name are
                // replaced.
                JsonObject p = seed.getAsJsonArray("pieces").get(0).getAsJsonObject().deepCopy();
                p.addProperty("id", i);
                p.addProperty("name", "新段子" + i);
                seed.getAsJsonArray("pieces").add(p);
            }
            collect.add(i);
        }
        // Replaces user 2's collect array with ids 1 to 11; row returns null when the seed lacks
        // user 2, which would throw here.
        row(seed.getAsJsonArray("users"), 2).add("collect", collect);
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        // The seed path is handed over through this property only while the server starts, and is
        // cleared once the server has read it.
        System.setProperty("velbenor.seed", file.getPath());
        server = StubServer.start(0);
        System.clearProperty("velbenor.seed");
        // Publishes this server's base URL under velbenor.baseUrl for the code under test.
        System.setProperty("velbenor.baseUrl", server.baseUrl());
    }

    /**
     * Reads the screen once and fails with the whole screen text if any of the texts is missing.
     */
    private void shows(String... texts) {
        String s = screen();
        for (String text : texts) {
            assertTrue(s, s.contains(text));
        }
    }

    /**
     * Advances the main looper's clock by the given seconds, running the delayed tasks that fall
     * due, then lets host settle the rest. Playback progress, point awards and sleep timers in
     * these tests move only through this.
     */
    private void pass(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        host.settle();
    }

    /**
     * Counts the adapter's items rather than the views on screen, so rows scrolled out of view
     * still count; the first view with that id must be a RecyclerView with an adapter set.
     */
    private int items(String list) {
        return ((RecyclerView) host.find(list, 0)).getAdapter().getItemCount();
    }

    /**
     * Collects the ids in one of a user's relation arrays; a user without that field gives an
     * empty set instead of failing.
     */
    private static Set<Integer> ids(JsonObject user, String relation) {
        Set<Integer> ids = new HashSet<>();
        if (user.has(relation)) {
            for (JsonElement e : user.getAsJsonArray(relation)) {
                ids.add(e.getAsInt());
            }
        }
        return ids;
    }

    /**
     * Linear search by id that returns null when nothing matches, so a caller that chains get on
     * the result fails with NullPointerException.
     */
    private static JsonObject row(JsonArray table, int id) {
        for (JsonElement e : table) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Reads the notification posted under that id through the shadow of the app's
     * NotificationManager; the result is null if none was posted.
     */
    private static Notification notification(int id) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(id);
    }

    /** The player screen's own MediaPlayer. */
    private MediaPlayer player() throws ReflectiveOperationException {
        // getDeclaredField does not search superclasses, so the mediaPlayer field must be declared
        // on the current screen's own class.
        Field f = host.activity().getClass().getDeclaredField("mediaPlayer");
        f.setAccessible(true);
        return (MediaPlayer) f.get(host.activity());
    }

    /**
     * Logs in, opens the play record and taps the first row whose title equals the piece exactly;
     * the piece must be in the record, since the loop has no other exit.
     */
    private void openPlayerFromPlayRecord(String phone, String piece) {
        logIn(phone);
        host.launch(MyPalyRecordActivity.class, new Intent());
        int n = 1; // tv_title 0 is the screen's title
        while (!((TextView) host.find("tv_title", n)).getText().toString().equals(piece)) {
            n++;
        }
        host.click("tv_title", n);
        assertEquals(PlayMusicActivity.class, host.activity().getClass());
    }

    @Test
    public void listenTabListsAlbumsByCategoryAndOpensThem() {
        // The listen tab opens on its default category, whose albums show while another category's
        // album does not.
        host.click("ll_woting", 0);
        String s = screen();
        assertTrue(s, s.contains("(tv_zhuanti_title) 张鹤年相声精选"));
        assertTrue(s, s.contains("(tv_zhuanti_title) 新人相声专场"));
        assertFalse(s, s.contains("快板新韵"));

        // Switching the category replaces the album list instead of adding to it.
        host.click("ll_kuaiban", 0);
        s = screen();
        assertTrue(s, s.contains("(tv_zhuanti_title) 快板新韵"));
        assertFalse(s, s.contains("张鹤年相声精选"));

        host.click("tv_recommend_more", 0);
        assertEquals(WotingMoreActivity.class, host.activity().getClass());
        shows("(tv_title) 更多推荐");
        // The more-recommended list for this category holds exactly one album.
        assertEquals(1, items("recycleview"));
        host.click("tv_zhuanti_title", 0);
        assertEquals(ArtistActivity.class, host.activity().getClass());
        shows("(tv_title) 快板新韵");
        shows("(tv_name) 数来宝·赞北京");
        host.back();
        host.back();

        // The banner opens a web page whose text is checked.
        host.click("banner", 0);
        assertEquals(WebActivity.class, host.activity().getClass());
        shows("相声精选上线");
    }

    @Test
    public void moreIsPagedToTheEndEachPageOnceAndSearchedByName() {
        host.click("ll_woting", 0);
        host.click("tv_alb_more", 0);
        // The first page holds 20 items.
        assertEquals(20, items("recycleview"));
        SmartRefreshLayout more = (SmartRefreshLayout) host.find("refreshlayout", 0);
        // autoLoadMore asks for the next page as a pull-up would, and settle lets the request
        // return.
        more.autoLoadMore();
        host.settle();
        // The second page adds 7 more, making 27.
        assertEquals(27, items("recycleview"));
        more.autoLoadMore(); // the last page turned load-more off
        host.settle();
        assertEquals(27, items("recycleview"));

        // Typing a name and pressing enter searches the list by name, leaving one album.
        host.type("et_name", "快板");
        host.enter("et_name");
        assertEquals(1, items("recycleview"));
        shows("(tv_zhuanti_title) 快板新韵");
    }

    @Test
    public void albumPageSubscribesFollowsSharesAndShowsTheArtist() {
        // Before any tap the album shows as not subscribed, with 2 subscribers and 3 programs.
        logIn("13800000004");
        host.click("ll_woting", 0);
        host.click("tv_zhuanti_title", 1);
        Activity first = host.activity();
        String s = screen();
        assertTrue(s, s.contains("(tv_title) 张鹤年相声精选"));
        assertTrue(s, s.contains("(tv_plus) +"));
        assertTrue(s, s.contains("(tv_sucribe) (2)"));
        assertTrue(s, s.contains("(tv_artist_detail) 节目内容（3集）"));
        assertTrue(s, s.contains("(tv_name) 夸家乡（上）"));

        host.click("ll_subscribe", 0);
        host.click("ll_focus", 0);
        // Both taps write to the user's server row: subscription to album 1 and a follow of artist
        // 17.
        assertTrue(ids(server.user(4), "subs").contains(1));
        assertTrue(ids(server.user(4), "focus").contains(17));
        host.click("iv_share", 0);
        // The last share's url is the album's page under the server's base URL.
        assertEquals(server.baseUrl() + "page/albums/1", ShareSDK.lastShare.get("url"));

        // A new visit reads what the server stored; the closed page left the bus.
        host.back();
        // The closed album page must no longer be registered on the default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(first));
        host.click("tv_zhuanti_title", 1);
        s = screen();
        assertTrue(s, s.contains("(tv_plus) 已"));
        // The reopened page reads the stored state: subscribed, 3 subscribers and followed.
        assertTrue(s, s.contains("(tv_sucribe) (3)"));
        assertTrue(s, s.contains("(tv_focus_plus) 已"));
        // Tapping both again undoes them on the server, and the subscriber count drops back to 2.
        host.click("ll_subscribe", 0);
        host.click("ll_focus", 0);
        shows("(tv_sucribe) (2)");
        assertFalse(ids(server.user(4), "subs").contains(1));
        assertFalse(ids(server.user(4), "focus").contains(17));

        // ll_right shows the artist's introduction, and the tree link then opens the artist's own
        // page.
        host.click("ll_right", 0);
        shows("(tv_introduce) 相声演员，侯德林弟子，擅长说学逗唱。");
        host.click("ll_personal_tree", 0);
        assertEquals(PersonTreeActivity.class, host.activity().getClass());
        shows("(tv_name) 张鹤年");
        host.back();
        host.back();

        // A talk album lists its play programs.
        host.click("ll_woshuo", 0);
        host.click("tv_zhuanti_title", 0);
        s = screen();
        assertTrue(s, s.contains("(tv_title) 对口相声·学说话"));
        assertTrue(s, s.contains("(tv_name) 学说话（上）"));
        // A talk album marks its program rows with 我说.
        assertTrue(s, s.contains("(talk) 我说"));
    }

    @Test
    public void anAlbumOrTheatreThatIsGoneOffersNothingToShareOrFollow() {
        logIn("13800000003");
        // Id 99 is not on the server, so share, follow and subscribe must each do nothing and
        // leave the screen in place.
        Intent gone = new Intent().putExtra("id", 99);
        host.launch(ArtistActivity.class, gone);
        host.click("iv_share", 0);
        host.click("ll_focus", 0);
        host.click("ll_subscribe", 0);
        assertEquals(ArtistActivity.class, host.activity().getClass());
        host.launch(XiaojuchangDetailActivity.class, gone);
        host.click("iv_share", 0);
        assertEquals(XiaojuchangDetailActivity.class, host.activity().getClass());
    }

    @Test
    public void playsProgramsCountsPlaysKeepsTheResumePointAndTakesComments() {
        logIn("13800000004");
        int plays = row(server.table("programs"), 1).get("playNum").getAsInt(); // the older player's test may count it too
        host.click("ll_woting", 0);
        host.click("tv_zhuanti_title", 1);
        host.click("tv_name", 0);
        assertEquals(PlayAudioActivity.class, host.activity().getClass());
        shows("(tv_name) 夸家乡（上）");
        shows("(tv_artist_video) 评论（2）");
        // Opening the player counts one play for program 1 on the server.
        assertEquals(plays + 1, row(server.table("programs"), 1).get("playNum").getAsInt());

        host.type("et_comment", "好段子");
        // Enter sends the comment; the list and its count update, and the server stores it as
        // comment 3 for user 4 and program 1.
        host.enter("et_comment");
        shows("(tv_content) 好段子");
        shows("(tv_artist_video) 评论（3）");
        JsonObject comment = row(server.table("comments"), 3);
        assertEquals(4, comment.get("userId").getAsInt());
        assertEquals(1, comment.get("programId").getAsInt());

        host.click("ll_focus", 0);
        shows("(tv_focus_plus) 已");
        assertTrue(ids(server.user(4), "focus").contains(17));

        // After four seconds of the eight-second file the progress shows 00:04 of 00:08.
        pass(4);
        shows("(songProgress) 00:04", "(songDuration) 00:08");
        host.back();
        // Leaving saves the position in milliseconds under the key albumId-programId, here 1-1;
        // the division by 1000 tolerates any extra milliseconds.
        assertEquals(4, SPUtils.getInstance().getInt("1-1") / 1000);
        // Reopening resumes from the saved 4 seconds, so one more second shows 00:05.
        host.click("tv_name", 0);
        pass(1);
        shows("(songProgress) 00:05");

        // Next moves to the following program and counts its play; program 3's count is checked as
        // an absolute 61, unlike program 1's, which is checked as a difference.
        host.click("iv_after", 0);
        shows("(tv_name) 新人说相声");
        assertEquals(61, row(server.table("programs"), 3).get("playNum").getAsInt());
    }

    @Test
    public void eachPlayerRefreshesTheCommentsOfItsOwnProgram() {
        host.click("ll_woting", 0);
        host.click("tv_zhuanti_title", 1);
        host.click("tv_name", 0); // 夸家乡（上）: two comments
        // Goes through the artist's tree to another album and opens a second player on top of the
        // first.
        host.click("ll_personal_tree", 0);
        host.click("tn_self", 0);
        host.click("tv_woting_title", 0);
        host.click("tv_name", 2); // 新人说相声 in a second player: none
        shows("(tv_artist_video) 评论（0）");
        // Four backs leave the second player, its album, the album list and the tree, returning to
        // the first player.
        host.back();
        host.back();
        host.back();
        host.back();
        ((SmartRefreshLayout) host.find("refreshlayout", 0)).autoRefresh();
        host.settle();
        shows("(tv_name) 夸家乡（上）", "(tv_artist_video) 评论（2）", "(tv_content) 经典段子，百听不厌。");
    }

    /** The artist's tree opens once the album is known; before that (here: an album the server lacks) a tap does nothing. */
    @Test
    public void artistTreeWaitsForTheAlbum() {
        // Album 999 is absent from the server, so the album page never loads and both taps must
        // leave it in place.
        host.launch(ArtistActivity.class, new Intent().putExtra("id", 999));
        host.click("ll_right", 0);
        host.click("ll_personal_tree", 0);
        assertEquals(ArtistActivity.class, host.activity().getClass());

        // A program in the same missing album; starting the player with it checks that its tree
        // tap also stays put.
        ProgramBean program = new ProgramBean();
        program.setAlbumId(999);
        program.setName("夸家乡（上）");
        program.setFileUrl(server.baseUrl() + "files/piece1.mp3");
        PlayAudioActivity.start(host.activity(), new ArrayList<>(Collections.singletonList(program)), 0);
        host.settle();
        host.click("ll_personal_tree", 0);
        assertEquals(PlayAudioActivity.class, host.activity().getClass());
    }

    /** With no current track, share and the dialogs that read it do nothing; a track without a picture still gets its notification. */
    @Test
    public void playerWithoutATrackOrPictureHoldsUp() {
        host.launch(PlayMusicActivity.class, new Intent());
        host.click("iv_share", 0);
        host.click("music_xp", 0);
        host.click("music_tc", 0);
        assertEquals(PlayMusicActivity.class, host.activity().getClass());

        // The program has no picture set; addAndPlay must still post a notification carrying its
        // name.
        ProgramBean program = new ProgramBean();
        program.setId(99);
        program.setName("无图节目");
        program.setFileUrl(server.baseUrl() + "files/piece1.mp3");
        AudioPlayer.get().addAndPlay(program);
        host.settle();
        assertTrue(host.notifications(), host.notifications().contains("(tv_custom_song_name) 无图节目"));
    }

    @Test
    public void playerPlaysRecordsAndOffersItsDialogsAndNotification() {
        openPlayerFromPlayRecord("13800000001", "数来宝·赞北京");
        String s = screen();
        assertTrue(s, s.contains("(tv_name) 数来宝·赞北京"));
        assertTrue(s, s.contains("(tv_total_time) 00:12"));
        assertTrue(AudioPlayer.get().isPlaying());
        // The last entry of user 1's play record is piece 2, the one just opened.
        JsonArray plays = server.user(1).getAsJsonArray("plays");
        assertEquals(2, plays.get(plays.size() - 1).getAsInt());

        // The notification: title and artist in their places, a tap opens the app.
        Notification n = notification(10003);
        assertNotNull(n);
        // Inflates the notification's RemoteViews into a throwaway parent so the texts it sets can
        // be read.
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View content = n.contentView.apply(RuntimeEnvironment.getApplication(), parent);
        assertEquals("数来宝·赞北京", ((TextView) content.findViewById(R.id.tv_custom_song_name)).getText().toString());
        assertEquals("于文博", ((TextView) content.findViewById(R.id.tv_custom_song_singer)).getText().toString());
        // The content intent's saved intent targets MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // Five seconds of listening earn two points.
        pass(6);
        shows("(tv_current_time) 00:06");
        // Points are checked as an absolute value, so this depends on the seeded total for user 1.
        assertEquals(122, server.user(1).get("points").getAsInt());

        host.click("iv_play", 0);
        assertTrue(AudioPlayer.get().isPausing());
        host.click("iv_play", 0);
        assertTrue(AudioPlayer.get().isPlaying());

        host.click("music_bsbf", 0);
        // Speed option index 2 sets 1.5x, and the button then shows that speed.
        host.click("name", 2);
        shows("toast: 倍数设置成功：1.5倍播放速度");
        host.click("close", 0);
        shows("[music_bsbf] 1.5X");
        // Another String event leaves the speed alone.
        EventBus.getDefault().post("woting");
        host.settle();
        shows("[music_bsbf] 1.5X");

        host.click("paly_list", 0);
        shows("(name) 数来宝·赞北京");
        host.find("isplay", 0); // the playing marker shows
        host.click("close", 0);

        host.click("music_tc", 0);
        shows("(name) 数来宝·赞北京（唱词/台词略）");
        host.click("close", 0);

        host.click("iv_share", 0);
        // Sharing from the player uses the page of album 2, the album of the playing piece.
        assertEquals(server.baseUrl() + "page/albums/2", ShareSDK.lastShare.get("url"));

        // The artist dialog leads to the artist search list and from there to the tree page; three
        // backs return to the player's caller.
        host.click("music_xp", 0);
        shows("(name) 于文博");
        host.click("name", 0);
        assertEquals(ArtistSearchListActivity.class, host.activity().getClass());
        shows("(name) 于文博");
        host.click("name", 0);
        assertEquals(PersonTreeActivity.class, host.activity().getClass());
        shows("(tv_name) 于文博");
        host.back();
        host.back();
        host.back();

        // The play record lists the newest first.
        host.launch(MyPalyRecordActivity.class, new Intent());
        // The screen is read three times; the first read only supplies the failure message.
        assertTrue(screen(), screen().indexOf("数来宝·赞北京") < screen().indexOf("夸家乡"));
    }

    @Test
    public void playModeCyclesAndCollectTogglesOnlyOnTheUsersTap() {
        openPlayerFromPlayRecord("13800000001", "数来宝·赞北京");
        shows("(tv_mode) 播放模式");
        // Each tap moves the mode label one step through a cycle of three modes.
        host.click("ll_mode", 0);
        shows("(tv_mode) 随机播放");
        host.click("ll_mode", 0);
        shows("(tv_mode) 单曲循环");
        host.click("ll_mode", 0);
        shows("(tv_mode) 列表循环");

        // Collecting the current piece 2 adds it to user 1's existing collection of piece 1.
        host.click("music_sc", 0);
        assertEquals(new HashSet<>(Arrays.asList(1, 2)), ids(server.user(1), "collect"));
        host.click("iv_after", 0); // the same piece again: a track change, no tap
        host.click("iv_before", 0);
        // The track changes must not have toggled collect, so the set is unchanged.
        assertEquals(new HashSet<>(Arrays.asList(1, 2)), ids(server.user(1), "collect"));
        host.click("music_sc", 0);
        // A second tap un-collects piece 2.
        assertEquals(new HashSet<>(Collections.singletonList(1)), ids(server.user(1), "collect"));
        host.back();

        // Un-collect from my collection.
        host.launch(MyCollectActivity.class, new Intent());
        shows("(tv_title) 夸家乡");
        host.click("ll_collect", 0);
        // affirm confirms the un-collect dialog, which removes the row and the server entry.
        host.click("affirm", 0);
        assertFalse(screen(), screen().contains("夸家乡"));
        assertTrue(ids(server.user(1), "collect").isEmpty());
    }

    @Test
    public void myCollectionPagesKeepsItsRowsOnAnEmptyPageAndUncollectsFromPageOne() {
        logIn("13800000002");
        host.launch(MyCollectActivity.class, new Intent());
        // Page one holds 10 of the 11 collected pieces.
        assertEquals(10, items("recycleview"));
        // The same user un-collects a piece elsewhere, so page 2 comes back empty.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", 2);
        params.put("pieceId", 1);
        // Calls the collect endpoint directly, removing piece 1 from the collection so that 10
        // remain and page 2 comes back empty.
        NetUtils.getInstance().request(2, "interest/piece/pieceCollection", params, new MyNetCallBack());
        host.settle();
        SmartRefreshLayout more = (SmartRefreshLayout) host.find("refreshlayout", 0);
        more.autoLoadMore();
        host.settle();
        // An empty page keeps the 10 rows already shown, and the private loading field must be
        // false, so loading has ended.
        assertEquals(10, items("recycleview"));
        assertFalse((Boolean) ReflectionHelpers.getField(more, "loading"));

        // The same call collects piece 1 again, now last in order.
        NetUtils.getInstance().request(2, "interest/piece/pieceCollection", params, new MyNetCallBack());
        host.settle();
        // Refresh reloads page one before page two is loaded, giving all 11 rows.
        more.autoRefresh();
        host.settle();
        more.autoLoadMore();
        host.settle();
        assertEquals(11, items("recycleview"));
        host.click("ll_collect", 0); // 夸家乡, collected last
        host.click("affirm", 0);
        assertEquals(10, items("recycleview"));
        assertFalse(screen(), screen().contains("夸家乡"));
    }

    @Test
    public void sleepTimerStopsByMinutesOrAfterAPieceCount() {
        logIn("13800000003");
        host.launch(XJCListActivity.class, new Intent());
        host.click("tv_zhuanti_title", 0);
        host.click("tv_name", 0);
        shows("(tv_name) 夸家乡");

        host.click("music_dsgb", 0);
        // Option index 4 sets ten minutes, as the toast confirms.
        host.click("name", 4);
        shows("toast: 设置成功,将于10分钟后停止");
        host.click("close", 0);
        pass(1);
        // One second later the button shows the remaining 09:59.
        shows("[music_dsgb] (09:59)");

        // A count replaces the minutes: the count stays after the next second.
        host.click("music_dsgb", 0);
        // Option index 2 counts two pieces and replaces the minute timer.
        host.click("name", 2);
        host.click("close", 0);
        pass(2);
        shows("[music_dsgb] 播放2集");
        // Within six seconds the first piece ends and the next starts while still playing.
        pass(6);
        shows("(tv_name) 新人说相声");
        assertTrue(AudioPlayer.get().isPlaying());
        // 600 seconds outlast the second piece, so the count runs out and playback stops on the
        // third piece.
        pass(600);
        shows("(tv_name) 高山流水", "toast: 设置播放2段子到期");
        assertFalse(AudioPlayer.get().isPlaying());
        // The count is used up: a piece the user starts then plays on.
        host.click("iv_before", 0);
        shows("(tv_name) 新人说相声", "[music_dsgb] 定时关闭");
        assertTrue(AudioPlayer.get().isPlaying());
        // Pauses here, so the next timer starts from a stopped player.
        host.click("iv_play", 0);

        // Minutes: at the end the service stops the player.
        host.click("music_dsgb", 0);
        // Ten minutes again, then play: 590 seconds are short of the limit, and 30 more pass it.
        host.click("name", 4);
        host.click("close", 0);
        host.click("iv_play", 0);
        assertTrue(AudioPlayer.get().isPlaying());
        pass(590);
        assertTrue(AudioPlayer.get().isPlaying());
        pass(30);
        assertFalse(AudioPlayer.get().isPlaying());
    }

    @Test
    public void notificationButtonsDriveThePlayerAndItsTapShowsThePlayer() throws Exception {
        logIn("13800000003");
        host.launch(XJCListActivity.class, new Intent());
        host.click("tv_zhuanti_title", 0);
        host.click("tv_name", 0);
        assertTrue(host.notifications().contains("(tv_custom_song_name) 夸家乡"));
        // tapNotification presses the named button in the notification; next and prev move between
        // the two pieces.
        host.tapNotification("btn_custom_next");
        shows("(tv_name) 新人说相声");
        host.tapNotification("btn_custom_prev");
        shows("(tv_name) 夸家乡");
        host.tapNotification("btn_custom_play");
        assertTrue(AudioPlayer.get().isPausing());

        // From the Home tab a tap shows the player over the same MainActivity.
        host.back();
        host.back();
        Activity main = host.activity();
        // A null id taps the notification's body rather than a button.
        host.tapNotification(null);
        assertEquals(PlayMusicActivity.class, host.activity().getClass());
        host.back();
        // Back from the player returns to the same MainActivity instance rather than a new one.
        assertSame(main, host.activity());

        // Close stops the player, so it no longer counts as pausing, and it removes every
        // notification.
        host.tapNotification("btn_custom_close");
        assertFalse(AudioPlayer.get().isPausing());
        assertEquals("== no notifications\n", host.notifications());
    }

    @Test
    public void nonVipUserIsStoppedAtVipPieces() {
        logIn("13800000001");
        host.launch(XJCListActivity.class, new Intent());
        host.click("tv_zhuanti_title", 0);
        host.click("tv_name", 2); // 高山流水, level 1
        shows("toast: 您还不是会员");
        assertEquals(XiaojuchangDetailActivity.class, host.activity().getClass());
        assertFalse(AudioPlayer.get().isPlaying());

        host.click("tv_name", 0);
        host.click("paly_list", 0);
        // Picking the VIP piece from the queue toasts and keeps the current piece playing.
        host.click("name", 2);
        shows("toast: 该段子需要会员才能播放，您还不是会员", "(tv_name) 夸家乡");

        // next and prev pass over it too, at either end of the queue
        host.click("iv_after", 0);
        shows("(tv_name) 新人说相声");
        // From the last playable piece, next wraps round past the VIP piece to the first.
        host.click("iv_after", 0);
        shows("(tv_name) 夸家乡");
        // Prev from the first piece wraps back past the VIP piece as well.
        host.click("iv_before", 0);
        shows("(tv_name) 新人说相声");
    }

    @Test
    public void nobodyPlaysAFreePiece() {
        host.click("ll_woting", 0);
        // With no login, an artist search's piece list is opened, and tapping a piece sets it as
        // AudioPlayer's current track.
        host.click("iv_search", 0);
        host.type("et_name", "于文博");
        host.enter("et_name");
        host.click("duanzi", 0);
        host.click("tv_zhuanti_title", 1);
        assertEquals("数来宝·赞北京", AudioPlayer.get().getPlayMusic().getName());
    }

    @Test
    public void olderPlayerPlaysMusicBeansCountsAndKeepsTheResumePoint() {
        // Two MusicBeans of album 1 share one file; starting at index 1 opens the second.
        ArrayList<MusicBean> list = new ArrayList<>();
        for (int id = 1; id <= 2; id++) {
            MusicBean music = new MusicBean();
            music.setId(id);
            music.setAlbumId(1);
            music.setName(id == 1 ? "夸家乡（上）" : "夸家乡（下）");
            music.setFileUrl(server.baseUrl() + "files/piece1.mp3");
            music.setLyrics("夸家乡（唱词/台词略）");
            list.add(music);
        }
        int plays = row(server.table("programs"), 2).get("playNum").getAsInt(); // other players here count program 2 too
        OverallMusicActivity.start(host.activity(), list, 1);
        host.settle();
        assertEquals(OverallMusicActivity.class, host.activity().getClass());
        shows("(tv_name) 夸家乡（下）");
        assertEquals(plays + 1, row(server.table("programs"), 2).get("playNum").getAsInt());
        // The older player posts notification id 2 with the track's name as its title.
        assertEquals("夸家乡（下）", notification(2).extras.getString(Notification.EXTRA_TITLE));
        host.click("iv_after", 0);
        shows("(tv_name) 夸家乡（上）");
        host.click("iv_before", 0);
        shows("(tv_name) 夸家乡（下）");

        host.click("music_tc", 0);
        shows("(name) 夸家乡（唱词/台词略）");
        host.click("close", 0);
        pass(3);
        shows("(songProgress) 00:03");
        host.back();
        // The saved key is 1-2, album 1 and track 2, holding about 3 seconds in milliseconds.
        assertEquals(3, SPUtils.getInstance().getInt("1-2") / 1000);
    }

    /** A track of an album the server lacks resumes at its saved point once; the next track's file is missing. */
    @Test
    public void olderPlayerResumesOnceAndOutlivesAMissingAlbumOrFile() throws Exception {
        ArrayList<MusicBean> list = new ArrayList<>();
        for (int id = 1; id <= 2; id++) {
            MusicBean music = new MusicBean();
            music.setId(id);
            music.setAlbumId(999);
            music.setName("夸家乡");
            music.setFileUrl(server.baseUrl() + (id == 1 ? "files/piece1.mp3" : "files/none.mp3"));
            list.add(music);
        }
        // Saves a resume point of 2000 ms for album 999, track 1.
        SPUtils.getInstance().put("999-1", 2000);
        OverallMusicActivity.start(host.activity(), list, 0);
        host.settle();
        // The album lookup fails with a toast, but the track still starts.
        shows("toast: 数据不存在");
        host.click("iv_share", 0); // nothing to share without the album
        // Starting from the saved 2 seconds, two seconds of play reach 4.
        pass(2);
        host.click("iv_play", 0);
        host.click("iv_play", 0);
        shows("(songProgress) 00:04"); // a pause and play continue, not back at the saved point
        // The second track's file is absent, so playing it fails with a toast.
        host.click("iv_after", 0);
        shows("toast: 播放失败");
        host.click("iv_play", 0); // the loading dialogs are gone, and play waits for a playable track
        // Reads the screen's own MediaPlayer by reflection to confirm it did not start.
        assertFalse(player().isPlaying());
    }

    /** The same for the player of programs (its missing file in a known album), which also lets go of its player when left paused. */
    @Test
    public void playerResumesOnceOutlivesAMissingAlbumOrFileAndLetsGoWhenLeftPaused() throws Exception {
        ArrayList<ProgramBean> list = new ArrayList<>();
        for (int id = 1; id <= 2; id++) {
            ProgramBean program = new ProgramBean();
            program.setId(id);
            // The first program is in the missing album 999; the second is in album 1 but has a
            // missing file.
            program.setAlbumId(id == 1 ? 999 : 1);
            program.setName("夸家乡");
            program.setFileUrl(server.baseUrl() + (id == 1 ? "files/piece1.mp3" : "files/none.mp3"));
            list.add(program);
        }
        SPUtils.getInstance().put("999-1", 2000);
        PlayAudioActivity.start(host.activity(), list, 0);
        host.settle();
        shows("toast: 数据不存在");
        host.click("iv_share", 0); // nothing to share or follow without the album
        host.click("ll_focus", 0);
        pass(2);
        host.click("iv_play", 0);
        host.click("iv_play", 0);
        shows("(songProgress) 00:04");
        // Pausing and then leaving releases the MediaPlayer, which Robolectric's shadow reports as
        // END.
        host.click("iv_play", 0);
        MediaPlayer paused = player();
        host.back();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(paused).getState());

        // Starting at index 1 goes straight to the missing file.
        PlayAudioActivity.start(host.activity(), list, 1);
        host.settle();
        shows("toast: 播放失败");
        host.click("iv_play", 0);
        assertFalse(player().isPlaying());
    }

    @Test
    public void myListsShowSubscribedAlbumsAndFollowedArtists() {
        // This user's subscriptions and follows come from the seed, so both albums and both
        // artists must show.
        logIn("13800000003");
        host.click("ll_mine", 0);
        host.click("ll_subscribe", 0);
        String s = screen();
        assertTrue(s, s.contains("(tv_zhuanti_title) 张鹤年相声精选"));
        assertTrue(s, s.contains("(tv_zhuanti_title) 快板新韵"));
        host.click("tv_zhuanti_title", 1);
        assertEquals(ArtistActivity.class, host.activity().getClass());
        shows("(tv_plus) 已");
        host.back();
        host.back();

        host.click("ll_myfocus", 0);
        s = screen();
        assertTrue(s, s.contains("(tv_name) 张鹤年"));
        assertTrue(s, s.contains("(tv_name) 于文博"));
        // The second followed artist's album list leads on to that album's page.
        host.click("tv_name", 1);
        assertEquals(ArtistAlbumListActivity.class, host.activity().getClass());
        shows("(tv_woting_title) 快板新韵");
        host.click("tv_woting_title", 0);
        assertEquals(ArtistActivity.class, host.activity().getClass());
        shows("(tv_title) 快板新韵");
    }

    @Test
    public void theatreAlbumSubscribesSharesAndPlaysAnEpisode() {
        logIn("13800000003");
        host.launch(XJCListActivity.class, new Intent());
        shows("(tv_zhuanti_title) 小剧场·评书夜");
        host.click("tv_zhuanti_title", 0);
        // Subscribing raises the count from 0 to 1 and stores theatre 1 in the user's xjc list.
        shows("(tv_sucribe) (0)");
        host.click("ll_subscribe", 0);
        shows("(tv_sucribe) (1)");
        assertTrue(ids(server.user(3), "xjc").contains(1));
        host.click("iv_share", 0);
        // The share carries a title other than the one shown in the theatre list.
        assertEquals("小剧场·周末场", ShareSDK.lastShare.get("title"));

        host.click("tv_name", 2); // 高山流水: a VIP plays it
        assertEquals(PlayMusicActivity.class, host.activity().getClass());
        shows("(tv_name) 高山流水");
        // Playing the episode adds piece 3 to the user's play record.
        assertTrue(ids(server.user(3), "plays").contains(3));
        // Prev and then next return to the same episode.
        host.click("iv_before", 0);
        host.click("iv_after", 0);
        shows("(tv_name) 高山流水");
    }
}
