package com.velbenor.host;

import android.media.MediaRecorder;
import android.net.Uri;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The device's microphone and media under Robolectric (the shadow is registered in
 * robolectric.properties): a MediaRecorder's output file gets what the microphone heard, a tone as
 * long as the recording (at least half a second), written by ffmpeg in the format of the file's
 * extension; an AudioRecord delivers silence in real time; the player learns each source's real
 * duration from ffprobe, and a source ffprobe cannot read fails in setDataSource with an IOException,
 * as a device's player fails on a source it cannot open.
 */
@Implements(MediaRecorder.class)
public class DeviceMedia extends ShadowMediaRecorder {
    private long started;

    @Implementation
    protected void start() {
        super.start();
        started = SystemClock.uptimeMillis();
    }

    @Implementation
    protected void stop() {
        super.stop();
        new File(getOutputPath()).getAbsoluteFile().getParentFile().mkdirs();
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "sine=frequency=660:duration=" + Math.max(SystemClock.uptimeMillis() - started, 500) / 1000.0, getOutputPath());
    }

    /**
     * Lets the app's players play any readable file, content or URL for its real length, and its
     * audio records hear silence at the pace of real time.
     */
    static void install() {
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audio, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(size * 1000L / (record.getSampleRate() * record.getChannelCount() * 2));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String s = name(source);
            if (s.startsWith("content:")) {
                try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(Uri.parse(s))) {
                    File copy = File.createTempFile("media", null);
                    copy.deleteOnExit();
                    Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    s = copy.getPath();
                } catch (IOException | RuntimeException e) {
                    // not readable: ffprobe fails on it below (closing may fail after the copy: s is the copy then)
                }
            }
            String d = run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", s.replaceFirst("^file://", ""));
            if (!d.matches("[\\d.]+\\s*")) throw DeviceMedia.<RuntimeException>unchecked(new IOException("setDataSource failed: " + s));
            return new ShadowMediaPlayer.MediaInfo((int) (Double.parseDouble(d.trim()) * 1000), 0);
        });
    }

    /** Throws a checked exception through the provider's interface, which declares none. */
    @SuppressWarnings("unchecked")
    private static <T extends Exception> T unchecked(Exception e) throws T {
        throw (T) e;
    }

    private static String name(DataSource source) {
        try {
            Field f = DataSource.class.getDeclaredField("dataSource");
            f.setAccessible(true);
            return String.valueOf(f.get(source));
        } catch (ReflectiveOperationException e) {
            return "";
        }
    }

    /** Runs a command with no input; returns what it printed. */
    private static String run(String... cmd) {
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            p.getOutputStream().close();
            String out = new String(p.getInputStream().readAllBytes());
            p.waitFor();
            return out;
        } catch (Exception e) {
            return "";
        }
    }
}
