/*
 * Drives the Talk tab end to end against the test server. It covers the subjects and the
 * recordings feed with likes, playing a feed recording, performing a role line by line in the
 * newer screen, the older single-take screens, publishing, and managing my recordings. Spoken
 * input is faked by writing a said= line to the speech engine's decoder.conf before each line.
 * Progress is awaited by polling the screen dump while host.pass advances time. Results are
 * checked in the server's userPrograms table, in files under the performing screen's
 * BASE_FILE_URL, and by audio lengths measured with ffprobe. Private fields are reached by
 * reflection.
 */
package com.velbenor.app.velbenor;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eltanix.sdk.solution.AIBSSolution;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velbenor.app.velbenor.bean.ProgramBean;
import com.velbenor.app.velbenor.ui.activity.ArtistActivity;
import com.velbenor.app.velbenor.ui.activity.ListenActivity;
import com.velbenor.app.velbenor.ui.activity.MyAudioListActivity;
import com.velbenor.app.velbenor.ui.activity.PlayGuideActivity;
import com.velbenor.app.velbenor.ui.activity.PlayTalkActivity;
import com.velbenor.app.velbenor.ui.activity.PlayTalkTalkActivity;
import com.velbenor.app.velbenor.ui.activity.PlayTalkTalkNewActivity;
import com.velbenor.app.velbenor.ui.activity.PublishSuccessActivity;
import com.velbenor.app.velbenor.ui.activity.PulishActivity;
import com.velbenor.app.velbenor.ui.activity.WanquanDetailActivity;
import com.zlm.hp.lyrics.widget.ManyLyricsView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Talk tab: subjects, the recordings feed, performing a role, publishing and my recordings. */
public class TalkTest extends AppTest {

    /** The signed-in user is kept in preferences that outlive a test. */
    @Test
    public void talkTabListsSubjectsAndFeedAndStoresLikes() {
        // User 3 logs in, so the likes checked below are user 3's.
        logIn("13800000003");
        host.click("ll_woshuo", 0);
        String s = screen();
        assertTrue(s, s.contains("对口相声·学说话") && s.contains("于文博 / 孙一鸣"));
        assertTrue(s, s.contains("猜谜语练习"));
        // The first feed row's title is looked up in userPrograms to get its id. byName returns
        // null when nothing matches, which would end this line with a NullPointerException.
        int id = byName(server.table("userPrograms"), text("tv_title", 0)).get("id").getAsInt(); // the newest public one
        // The count is read before the tap, so the +1 can be checked without knowing the seeded
        // number.
        int likes = Integer.parseInt(text("tv_like", 0));
        host.click("iv_like", 0);
        assertEquals(String.valueOf(likes + 1), text("tv_like", 0));
        // likesOf waits until user 3's stored likes differ from empty, then expects exactly this
        // id.
        assertEquals("[" + id + "]", likesOf(3, "[]"));
        // A second tap takes the like back, so the list returns to empty.
        host.click("iv_like", 0);
        assertEquals("[]", likesOf(3, "[" + id + "]"));

        // The second subject title opens the ArtistActivity for that subject.
        host.click("tv_zhuanti_title", 1);
        assertEquals(ArtistActivity.class, host.activity().getClass());
        assertTrue(screen(), screen().contains("(tv_name) 猜谜语"));
    }

    @Test
    public void feedRecordingOpensItsDetailAndPlaysIt() throws Exception {
        host.click("ll_woshuo", 0);
        // The first feed row's title is used to find its record, and with it the createTime and
        // fileUrl.
        String title = text("tv_title", 0);
        JsonObject up = byName(server.table("userPrograms"), title);
        host.click("tv_title", 0);
        assertEquals(WanquanDetailActivity.class, host.activity().getClass());
        assertTrue(screen(), screen().contains(title) && screen().contains(up.get("createTime").getAsString()));
        host.click("iv_play", 0);
        // While playing, the play button shows the pause image.
        assertEquals(R.mipmap.ic_play_pause, icon("iv_play"));
        // Time is advanced by the file's ffprobe length plus 300 ms, so playback has ended before
        // the icon is checked. For example, a 2.5 s file gives 2800 ms.
        host.pass((long) (seconds(download(up.get("fileUrl").getAsString())) * 1000) + 300);
        assertEquals(R.mipmap.ic_play_start, icon("iv_play"));
    }

    /** 捧哏 (TalkType 1): the 逗哏 clips of the tease zip play, the user's takes are converted and joined. */
    @Test
    public void performingFlatterJoinsTakesAndPublishesPrivately() throws Exception {
        logIn("13800000001");
        // Subject 0, program 0. Choosing the role afterwards leaves the partner's clips under
        // 203/dou and the lyrics as 204.lrc in the base directory.
        openProgram(0, 0);
        host.click("ll_penggen", 0);
        String base = baseDir();
        assertTrue(new File(base + "203/dou/1.mp3").exists() && new File(base + "203/dou/3.mp3").exists());
        assertTrue(new File(base + "204.lrc").exists());
        // Two user lines are performed, and the partner's clips 1 and 3 play around them.
        perform("好啊，说什么", "那您先来一段");

        assertEquals(ListenActivity.class, host.activity().getClass());
        // The takes sit beside the partner's clips and are matched by name: a 1 or 3, more digits,
        // then _record.mp3.
        File[] takes = new File(base + "203/dou").listFiles((d, n) -> n.matches("[13]\\d+_record\\.mp3"));
        assertEquals(2, takes.length); // lines 2 and 4, converted to mp3
        // The joined file should last as long as the four pieces together, within 0.3 s.
        double parts = seconds(takes[0]) + seconds(takes[1]) + seconds(new File(base + "203/dou/1.mp3")) + seconds(new File(base + "203/dou/3.mp3"));
        File mix = new File(host.activity().getIntent().getStringExtra("filepath"));
        assertEquals(parts, seconds(mix), 0.3);
        // The duration text is built as 00:0 plus the whole seconds, which holds only while the
        // mix is under ten seconds.
        assertTrue(screen(), screen().contains("(songDuration) 00:0" + (int) seconds(mix)));

        host.click("iv_check", 0); // private
        host.type("et_content", "我的学说话");
        host.click("tv_publish", 0);
        // The new recording is the last row of userPrograms.
        JsonObject up = last(server.table("userPrograms"));
        assertEquals("我的学说话", up.get("name").getAsString());
        // speckText is the performed lines joined with no separator.
        assertEquals("好啊，说什么那您先来一段", up.get("speckText").getAsString());
        // playRole 1 matches the role chosen, privateFlag 1 comes from the checked box, and
        // publishStatus 1 means published.
        assertEquals(1, up.get("playRole").getAsInt());
        assertEquals(1, up.get("privateFlag").getAsInt());
        assertEquals(1, up.get("publishStatus").getAsInt());
        assertEquals(PublishSuccessActivity.class, host.activity().getClass());
        assertTrue(screen(), screen().contains("作品得分" + up.get("score").getAsInt()));
        assertEquals(100, up.get("score").getAsInt());
        // The copy downloaded from the server has the same length as the local mix, within 0.1 s.
        assertEquals(seconds(mix), seconds(download(up.get("fileUrl").getAsString())), 0.1);

        // a private recording stays out of the feed
        host.back();
        host.back();
        host.click("ll_woshuo", 0);
        host.click("ll_right", 0);
        assertFalse(screen(), screen().contains("我的学说话"));
    }

    /** 逗哏 (TalkType 2) on nine lines: the 捧哏 clips of the flatter zip; joined 7 then 2, then the two batches. */
    @Test
    public void teaseJoinsInBatchesOfSevenAndUploadsWithoutPublishing() throws Exception {
        logIn("13800000001");
        // Subject 1, program 0. Role 2 uses the 209 archive's peng clips and 210.lrc.
        openProgram(1, 0);
        host.click("ll_dougen", 0);
        String base = baseDir();
        assertTrue(new File(base + "209/peng/2.mp3").exists() && new File(base + "210.lrc").exists());
        // Five user lines out of nine. The returned text is the progress tip read just before
        // finishing.
        assertEquals("录制中88%(9/9)", perform("我出个谜语你来猜", "千条线万条线", "再来一个", "您知道这是什么", "猜得真快"));

        // Batch files are named 209, more digits, _1 or _2, then _ouput_mix.mp3. Exactly two of
        // them means the lines were joined in two groups.
        File[] batches = new File(base).listFiles((d, n) -> n.matches("209\\d+_[12]_ouput_mix\\.mp3"));
        assertEquals(2, batches.length);
        double one = seconds(batches[0]), two = seconds(batches[1]);
        // A batch of 7 lines must last more than twice a batch of 2, so the check holds whichever
        // file is listed first.
        assertTrue(one + " " + two, Math.max(one, two) > 2 * Math.min(one, two)); // 7 lines against 2
        File mix = new File(host.activity().getIntent().getStringExtra("filepath"));
        // The final mix is the two batches joined, within 0.3 s.
        assertEquals(one + two, seconds(mix), 0.3);

        int before = server.table("userPrograms").size();
        // This button stores the recording without publishing, so exactly one row is added, with
        // publishStatus 0.
        host.click("tv_not_publish", 0);
        JsonArray ups = server.table("userPrograms");
        assertEquals(before + 1, ups.size());
        assertEquals(0, last(ups).get("publishStatus").getAsInt());
        assertEquals(2, last(ups).get("playRole").getAsInt());
        // programId 13 is the program at subject 1, position 0.
        assertEquals(13, last(ups).get("programId").getAsInt());
    }

    /** 学说话（下）'s lyrics for 捧哏 end in a blank line: the four lines above it are the lines to perform. */
    @Test
    public void lyricsEndingInABlankLineGiveTheirLines() {
        logIn("13800000001");
        openProgram(0, 1);
        host.click("ll_penggen", 0);
        // songDuration holds the number of lines to perform, 4, not a time.
        assertEquals("4", text("songDuration", 0));
    }

    /** A broken clip archive says so and is fetched again on the next visit; leaving mid-line stops the microphone. */
    @Test
    public void brokenArchiveIsFetchedAgainAndLeavingStopsRecording() throws Exception {
        logIn("13800000001");
        String base = baseDir();
        new File(base).mkdirs();
        // A truncated 203.zip is written before the program opens, so the cached archive cannot be
        // unpacked.
        Files.write(new File(base + "203.zip").toPath(), new byte[]{'P', 'K', 3, 4}); // cut short
        openProgram(0, 0);
        host.click("ll_penggen", 0);
        String s = screen(); // a toast shows once
        assertTrue(s, s.contains("toast: 下载失败"));
        host.back();
        host.click("android:button1", 0); // 放弃
        // tv_name 0 reopens the same program. This time the archive is fetched again and its clip
        // appears.
        host.click("tv_name", 0);
        host.click("ll_penggen", 0);
        assertTrue(new File(base + "203/dou/1.mp3").exists());

        host.click("iv_start_talk", 0);
        for (int i = 0; i < 40 && !screen().contains("[ll_end]"); i++) host.pass(250); // the user's line records
        host.back();
        host.click("android:button1", 0); // 放弃
        // Leaving while the user's line is recording must leave the speech engine not recording.
        assertFalse(engine().isRecording());
    }

    @Test
    public void olderFlowMixesOneTakeOverTheTrackAndPublishes() throws Exception {
        logIn("13800000001");
        // The ProgramBean is built from JSON with ids 301 to 304 for the two tracks and their two
        // lyrics files.
        Intent intent = new Intent().putExtra("programBean", new Gson().fromJson("{\"id\":11,\"albumId\":7,\"name\":\"学说话（上）\","
                + "\"flatterProgramFileId\":\"301\",\"flatterLyricsFileId\":\"302\",\"teaseProgramFileId\":\"303\",\"teaseLyricsFileId\":\"304\"}", ProgramBean.class));
        PlayTalkTalkActivity talk = host.launch(PlayTalkTalkActivity.class, intent);
        host.click("ll_dougen", 0); // role 2: the tease track
        host.click("tv_play", 0); // downloads
        // The second tap starts playback once the download is done.
        host.click("tv_play", 0);
        String base = (String) field(PlayTalkTalkActivity.class, "BASE_FILE_URL").get(null);
        // Role 2 fetches only the tease track 303. The flatter track 301 stays absent.
        assertTrue(new File(base + "303.mp3").exists() && !new File(base + "301.mp3").exists());
        // The faked engine will report this sentence for the take.
        say("今天咱们俩说段相声");
        host.click("iv_start_talk", 0);
        host.pass(4500); // the track ends, the take is mixed over it
        // Waits up to 5 s more, in 250 ms steps, for the publish screen to open.
        for (int i = 0; i < 20 && !(host.activity() instanceof PulishActivity); i++) host.pass(250);
        // talk is the earlier instance, still reachable after PulishActivity has opened over it.
        assertEquals(R.mipmap.ic_start_talk, shadowOf(((ImageView) talk.findViewById(R.id.iv_start_talk)).getDrawable()).getCreatedFromResId()); // the take ended
        File mix = new File(host.activity().getIntent().getStringExtra("filepath"));
        // The mix lasts about 4.2 s, within half a second.
        assertEquals(4.2, seconds(mix), 0.5);
        host.type("et_content", "老版学说话");
        host.click("tv_commit", 0);
        JsonObject up = last(server.table("userPrograms"));
        assertEquals("老版学说话", up.get("name").getAsString());
        assertEquals(2, up.get("playRole").getAsInt());
        assertEquals(1, up.get("publishStatus").getAsInt());
        // startsWith allows for text recognised after the sentence.
        assertTrue(up.get("speckText").getAsString().startsWith("今天咱们俩说段相声"));

        // A PlayTalkActivity launched with an empty Intent plays for 800 ms before its lyrics view
        // status is checked.
        host.launch(PlayTalkActivity.class, new Intent());
        host.click("tv_play", 0);
        host.click("iv_start_talk", 0);
        host.pass(800);
        assertEquals(4, ((ManyLyricsView) host.find("manyLyricsView", 0)).getLrcStatus());
        // Finishing the talk leaves PlayTalkActivity.
        host.click("tv_finish_talk", 0);
        assertFalse(host.activity() instanceof PlayTalkActivity);
    }

    /** The older screen: 完成 before any take, recognition going on after pause and resume, back (key or title bar) ending the take. */
    @Test
    public void olderFlowRecognisesAfterResumeAndStopsOnBack() throws Exception {
        // Only the flatter ids are given, and no one logs in during this test.
        PlayTalkTalkActivity talk = host.launch(PlayTalkTalkActivity.class, new Intent().putExtra("programBean", new Gson().fromJson(
                "{\"id\":11,\"albumId\":7,\"name\":\"学说话（上）\",\"flatterProgramFileId\":\"301\",\"flatterLyricsFileId\":\"302\"}", ProgramBean.class)));
        host.click("tv_play", 0); // downloads
        host.click("tv_play", 0);
        host.click("tv_finish_talk", 0); // nothing recorded yet
        assertEquals(PlayTalkTalkActivity.class, host.activity().getClass());

        // Each say is written before the action that starts a session, so the engine reports it
        // for that session.
        say("一");
        host.click("iv_start_talk", 0);
        host.pass(200);
        host.click("iv_start_talk", 0); // pause
        for (int i = 0; i < 20 && !heard(talk).endsWith("一"); i++) host.pass(100); // the paused take's words come in
        say("二");
        host.click("iv_start_talk", 0); // resume; a session ends after 3 s of speech
        for (int i = 0; i < 50 && !heard(talk).endsWith("二"); i++) host.pass(100);
        host.pass(300); // the recorder of the ended session stops (it reads 250 ms at a time)
        for (int i = 0; i < 20 && !engine().isRecording(); i++) host.pass(100); // and the next session starts
        say("三");
        host.pass(300);
        // Back, pressed while the third session records, ends the take.
        host.back();
        host.pass(500); // the last words come in
        String heard = heard(talk);
        // contains rather than equality, since the buffer also keeps text from the earlier
        // sessions.
        assertTrue(heard, heard.contains("二三"));
        host.pass(1000);
        // One second later the buffer is unchanged.
        assertEquals(heard, heard(talk)); // nothing is recognised once the screen has closed
        assertFalse(engine().isRecording());

        // The same Intent relaunches the screen for the title-bar case.
        host.launch(PlayTalkTalkActivity.class, talk.getIntent());
        host.click("tv_play", 0);
        host.click("iv_start_talk", 0);
        host.click("iv_back", 0); // the title bar's back ends the take as the back key does
        // The wait runs past the track's end. No publish screen opens, because the take was
        // already ended.
        host.pass(4500);
        assertFalse(host.activity() instanceof PulishActivity);
    }

    @Test
    public void myRecordingsPublishPendingAndDelete() {
        logIn("13800000001");
        host.click("ll_mine", 0);
        host.click("ll_my_audio", 0);
        assertTrue(screen(), screen().contains("学说话（上）") && screen().contains("得分："));
        // row climbs from the title to its RecyclerView item and clicks it directly. settle then
        // lets ListenActivity open.
        row("学说话（上）").performClick(); // pending: to publish
        host.settle();
        assertEquals(ListenActivity.class, host.activity().getClass());
        // The pending take is one second long, shown as 00:01.
        assertTrue(screen(), screen().contains("(songDuration) 00:01"));
        host.type("et_content", "学说话上半段");
        host.click("tv_publish", 0);
        // Row id 3 is the pending recording just published.
        JsonObject up = get(server.table("userPrograms"), 3);
        assertEquals(1, up.get("publishStatus").getAsInt());
        assertEquals("学说话上半段", up.get("name").getAsString());
        assertTrue(screen(), screen().contains("作品得分" + up.get("score").getAsInt()));

        host.back();
        host.click("ll_right", 0); // the pending page reloads as it shows
        assertTrue(screen(), screen().contains("学说话上半段") && !screen().contains("学说话（上）"));
        String first = text("tv_title", 1); // the newest published one (0 is the screen's title)
        host.click("iv_delete", 0);
        host.click("android:button2", 0); // 确认
        // byName returns null once the row is gone from the server.
        assertNull(byName(server.table("userPrograms"), first));
        assertFalse(screen(), screen().contains(first));

        // type 1 with a path that does not exist.
        host.launch(ListenActivity.class, new Intent().putExtra("type", 1).putExtra("filepath", "/missing/take.aac"));
        assertTrue(screen(), screen().contains("[tv_publish]")); // a take that cannot be opened still shows its page
    }

    /** A rotation brings the guide and my recordings back with the same pages. */
    @Test
    public void guideAndMyRecordingsComeBackAfterARotation() {
        // Built directly with Robolectric so that recreate() can replay a configuration change on
        // it.
        ActivityController<PlayGuideActivity> guide = Robolectric.buildActivity(PlayGuideActivity.class).setup();
        guide.recreate();
        host.settle();
        guide.get().findViewById(R.id.iv_guide).performClick();
        // After recreation the guide button still moves the pager to page 1, so its pages came
        // back.
        assertEquals(1, ((ViewPager) guide.get().findViewById(R.id.viewpaget)).getCurrentItem());
        // Torn down in lifecycle order before the next part of the test.
        guide.pause().stop().destroy();

        logIn("13800000001");
        ActivityController<MyAudioListActivity> mine = Robolectric.buildActivity(MyAudioListActivity.class).setup();
        host.settle();
        // All TextView texts of the window, in view order, are captured before the recreation and
        // compared after it.
        String before = texts(mine.get().getWindow().getDecorView());
        assertTrue(before, before.contains("得分")); // rows of my recordings (which ones depends on the other tests here)
        mine.recreate();
        host.settle();
        assertEquals(before, texts(mine.get().getWindow().getDecorView()));
        mine.pause().stop().destroy();
    }

    // ---- helpers

    private static String texts(View v) {
        // A TextView contributes its text and a newline. Buttons and EditTexts extend TextView, so
        // their texts are included.
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder s = new StringBuilder();
        // Other groups are walked depth-first. Views that are neither kind contribute nothing.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    private void openProgram(int subject, int program) {
        host.click("ll_woshuo", 0);
        host.click("tv_zhuanti_title", subject);
        host.click("tv_name", program);
        // On a first visit a guide screen opens, and one back closes it.
        if (!(host.activity() instanceof PlayTalkTalkNewActivity)) host.back(); // the first-run guide
        assertEquals(PlayTalkTalkNewActivity.class, host.activity().getClass());
    }

    /** Performs the user's lines in order (the partner's play out between them), then finishes; the last progress tip. */
    private String perform(String... said) {
        host.click("iv_start_talk", 0);
        for (String line : said) {
            say(line);
            // Waits up to 10 s, 250 ms at a time, for [ll_end] to show that the user's line is
            // recording.
            for (int i = 0; i < 40 && !screen().contains("[ll_end]"); i++) host.pass(250);
            host.pass(600); // the user speaks
            host.click("actor", 0); // ends the user's line
        }
        // After the last line, the partner's remaining clips play until the done text shows, for
        // up to 5 s.
        for (int i = 0; i < 20 && !screen().contains("录制完成"); i++) host.pass(250);
        // Read before finishing, because the screen goes away afterwards.
        String tip = text("tv_progress_tip", 0);
        host.click("iv_finish", 0);
        // Waits up to 10 s for the performing screen to be replaced.
        for (int i = 0; i < 40 && host.activity() instanceof PlayTalkTalkNewActivity; i++) host.pass(250);
        return tip;
    }

    /** What the user says next, where the speech engine reads it (the engine keeps the conf it was made with). */
    private void say(String text) {
        try {
            // The default path, used while the engine has not yet been made.
            File conf = new File(Environment.getExternalStorageDirectory(), "eltanix/resource/decoder.conf");
            Object engine = field(AIBSSolution.class, "instance").get(null);
            // Once the engine exists, its own resDir field names the file it reads, so that path
            // is used instead.
            if (engine != null) conf = new File((String) field(AIBSSolution.class, "resDir").get(engine));
            conf.getParentFile().mkdirs();
            Files.write(conf.toPath(), ("said=" + text + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            // Wraps checked failures so that callers need not declare them.
            throw new IllegalStateException(e);
        }
    }

    private static AIBSSolution engine() throws Exception {
        return (AIBSSolution) field(AIBSSolution.class, "instance").get(null);
    }

    /** What the older screen has recognised so far. */
    private static String heard(PlayTalkTalkActivity talk) throws Exception {
        // stringBuffer holds the recognised text, and toString copies it at this moment, so later
        // comparisons see a fixed snapshot.
        return field(PlayTalkTalkActivity.class, "stringBuffer").get(talk).toString();
    }

    private String baseDir() throws Exception {
        // The performing screen's static BASE_FILE_URL. Names such as 203/dou/1.mp3 are appended
        // to it directly.
        return (String) field(PlayTalkTalkNewActivity.class, "BASE_FILE_URL").get(null);
    }

    private static Field field(Class<?> c, String name) throws NoSuchFieldException {
        // getDeclaredField finds only fields declared on c itself, not inherited ones.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** The list row showing this title. */
    private View row(String title) {
        // The loop has no upper bound and relies on the title being present.
        for (int i = 0; ; i++) {
            View v = host.find("tv_title", i);
            if (((TextView) v).getText().toString().equals(title)) {
                while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
                return v;
            }
        }
    }

    /** The user's likes as the server keeps them, once they differ from before (the request is on its way). */
    private String likesOf(int user, String before) {
        // Polls up to 2 s while the stored value still equals before. A missing likes field prints
        // as null and is treated as [].
        for (int i = 0; i < 20 && String.valueOf(server.user(user).get("likes")).replace("null", "[]").equals(before); i++) host.pass(100);
        // Throws NullPointerException if likes is still absent.
        return server.user(user).get("likes").toString();
    }

    private String text(String id, int n) {
        return ((TextView) host.find(id, n)).getText().toString();
    }

    private int icon(String id) {
        // Robolectric's shadow tells which resource id the drawable was created from.
        return shadowOf(((ImageView) host.find(id, 0)).getDrawable()).getCreatedFromResId();
    }

    private static JsonObject last(JsonArray a) {
        // Throws on an empty array.
        return a.get(a.size() - 1).getAsJsonObject();
    }

    private static JsonObject byName(JsonArray a, String name) {
        // The first match wins, and null means no entry has the name.
        for (int i = 0; i < a.size(); i++) if (a.get(i).getAsJsonObject().get("name").getAsString().equals(name)) return a.get(i).getAsJsonObject();
        return null;
    }

    private static JsonObject get(JsonArray a, int id) {
        for (int i = 0; i < a.size(); i++) if (a.get(i).getAsJsonObject().get("id").getAsInt() == id) return a.get(i).getAsJsonObject();
        return null;
    }

    private File download(String url) throws Exception {
        // A temp file, deleted when the JVM exits.
        File f = File.createTempFile("upload", ".mp3");
        f.deleteOnExit();
        // Stored fileUrl values may hold {base}, which is replaced with the running server's
        // address.
        try (InputStream in = new URL(url.replace("{base}", server.baseUrl())).openStream()) {
            Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return f;
    }

    /** The audio's length by ffprobe (-1 when it is no audio). */
    private static double seconds(File f) throws Exception {
        // Runs ffprobe, which must be on the PATH, printing only the container duration as a bare
        // number.
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", f.getPath()).start();
        String out = new String(p.getInputStream().readAllBytes()).trim();
        // Output is read before waitFor so that a full pipe cannot block the process.
        p.waitFor();
        // Anything that is not a plain number, such as N/A or empty output, gives -1.
        return out.matches("[\\d.]+") ? Double.parseDouble(out) : -1;
    }
}
