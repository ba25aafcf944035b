/*
 * Builds argument arrays only; nothing here runs ffmpeg. Each path is a separate array element, so
 * paths containing spaces need no quoting.
 */
package com.velbenor.app.velbenor.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * ffmpeg command lines (starting with "ffmpeg") for FFmpegHandler. Outputs are overwritten (-y).
 */
public class FFmpegUtil {

    /** Mixes two inputs into one track as long as the longer one. */
    public static String[] mixAudio(String a, String b, String out) {
        return new String[]{"ffmpeg", "-y", "-i", a, "-i", b, "-filter_complex", "amix=inputs=2", out};
    }

    /** Re-encodes any audio file to mp3. */
    public static String[] transformAudio(String in, String out) {
        // -vn drops any video stream, so only audio reaches the mp3 output.
        return new String[]{"ffmpeg", "-y", "-i", in, "-vn", "-f", "mp3", out};
    }

    /** Joins the inputs one after another (concat filter, so rates and channels may differ); null for none. */
    public static String[] concatAudio(List<String> ins, String out) {
        if (ins.isEmpty()) {
            // Callers must handle the null, since with no inputs there is nothing for the concat
            // filter to join.
            return null;
        }
        List<String> cmd = new ArrayList<>();
        cmd.add("ffmpeg");
        cmd.add("-y");
        StringBuilder filter = new StringBuilder();
        for (int i = 0; i < ins.size(); i++) {
            cmd.add("-i");
            cmd.add(ins.get(i));
            // Example: three inputs give [0:a][1:a][2:a]concat=n=3:v=0:a=1, taking the first audio
            // stream of each input in order.
            filter.append('[').append(i).append(":a]");
        }
        cmd.add("-filter_complex");
        cmd.add(filter.append("concat=n=").append(ins.size()).append(":v=0:a=1").toString());
        cmd.add("-f");
        cmd.add("mp3");
        cmd.add(out);
        return cmd.toArray(new String[0]);
    }
}
