// Stand-in for the zlm lyrics library's LyricsReader: parses LRC text ("[mm:ss.xx]text" lines) into timed lines.
package com.zlm.hp.lyrics;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LyricsReader {
    private static final Pattern TAG = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?]");

    /** Start times (ms) and texts of the lines, in time order. */
    public final List<Integer> times = new ArrayList<>();
    public final List<String> texts = new ArrayList<>();

    /** Reads the file's bytes as LRC text; saveFile is not used. */
    public void loadLrc(byte[] data, File saveFile, String fileName) {
        TreeMap<Integer, String> lines = new TreeMap<>();
        for (String line : new String(data, StandardCharsets.UTF_8).split("\r?\n")) {
            String text = line.replace("\uFEFF", "").trim();
            Matcher m = TAG.matcher(text);
            List<Integer> at = new ArrayList<>();
            int end = 0;
            while (m.find() && m.start() == end) {
                String frac = m.group(3) == null ? "0" : (m.group(3) + "00").substring(0, 3);
                at.add((Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2))) * 1000 + Integer.parseInt(frac));
                end = m.end();
            }
            for (Integer t : at) {
                lines.put(t, text.substring(end).trim());
            }
        }
        times.clear();
        texts.clear();
        times.addAll(lines.keySet());
        texts.addAll(lines.values());
    }
}
