/*
 * Downloads one file per call on a new Thread. All calls share one OkHttpClient, and each call
 * builds a Retrofit for the current base URL. The listener hears onStart, then any onProgress
 * calls, then onFinish or onFail.
 */
package com.velbenor.app.velbenor.utils.downlond;

import com.torteren.app.common.network.http.HttpSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Streams a file from the server (url relative to the base URL) to path on a worker thread.
 * The listener is called on that thread; progress is in percent. A failed download leaves no file.
 */
public class DownloadUtil {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void download(final String url, final String path, final DownloadListener listener) {
        new Thread() {
            @Override
            public void run() {
                listener.onStart();
                File file = new File(path);
                try {
                    Response<ResponseBody> response = new Retrofit.Builder()
                            .baseUrl(HttpSettings.getInstance().getBaseUrl()).client(CLIENT).build()
                            .create(DownloadService.class).download(url).execute();
                    ResponseBody body = response.body();
                    if (body == null) {
                        // Retrofit gives no body for a non-2xx reply, so the status code becomes
                        // the failure message.
                        throw new IOException("HTTP " + response.code());
                    }
                    file.getAbsoluteFile().getParentFile().mkdirs();
                    long total = body.contentLength();
                    long done = 0;
                    int percent = -1;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            done += n;
                            // percent starts at -1, so the first chunk always reports. After that
                            // a report goes out only when the integer percent changes: 20000 bytes
                            // read 8192 at a time give 40, 81, 100. An unknown length makes
                            // contentLength -1, and then no progress is sent.
                            if (total > 0 && done * 100 / total != percent) {
                                percent = (int) (done * 100 / total);
                                listener.onProgress(percent);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure deletes the partial file before onFail, and the return keeps
                    // onFinish from also running.
                    file.delete();
                    listener.onFail(String.valueOf(e));
                    return;
                }
                // Reached only after try-with-resources has closed the file, so the file is
                // complete when onFinish runs.
                listener.onFinish(path);
            }
        }.start();
    }
}
