/*
 * Each call starts its own thread, so several calls run their processes at the same time. Results
 * come back through the given Handler and are handled on that handler's thread.
 */
package com.velbenor.app.velbenor.ffmpeg;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs one ffmpeg command on a worker thread with the ffmpeg executable (system property
 * velbenor.ffmpeg, default "ffmpeg" on the PATH). Posts what 9012 when it starts and 1112 when it
 * ends, with arg1 = exit code (-1 if it could not run) and obj = ffmpeg's output.
 */
public class FFmpegHandler {
    private final Handler handler;

    public FFmpegHandler(Handler handler) {
        this.handler = handler;
    }

    public void executeFFmpegCmd(final String[] cmd) {
        new Thread() {
            @Override
            public void run() {
                handler.sendEmptyMessage(9012);
                // The command is copied into an ArrayList because a list from Arrays.asList cannot
                // grow or shrink. A leading "ffmpeg" is replaced by the configured executable; for
                // example, {"ffmpeg","-i","a.mp3","b.wav"} becomes [exe,"-i","a.mp3","b.wav"].
                List<String> args = new ArrayList<>(Arrays.asList(cmd));
                if ("ffmpeg".equals(args.get(0))) {
                    args.remove(0);
                }
                args.add(0, System.getProperty("velbenor.ffmpeg", "ffmpeg"));
                int code = -1;
                String log;
                try {
                    // stderr is merged into stdout, so one read loop drains all of ffmpeg's
                    // output. Closing stdin gives the process end-of-input instead of leaving it
                    // waiting for input.
                    Process p = new ProcessBuilder(args).redirectErrorStream(true).start();
                    p.getOutputStream().close();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    InputStream in = p.getInputStream();
                    byte[] buf = new byte[4096];
                    // Reading to the end of the stream before waitFor keeps the process from
                    // blocking on a full output pipe.
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                    }
                    code = p.waitFor();
                    log = out.toString();
                } catch (Exception e) {
                    log = e.toString();
                }
                handler.sendMessage(handler.obtainMessage(1112, code, 0, log));
            }
        }.start();
    }
}
