/*
 * OkHttp interceptor that, when HttpSettings enables logging, debug-logs each request's method,
 * URL and readable body, then the response's elapsed time, status and body text. With logging off
 * the request passes straight through. The response body is buffered and read from a clone, so the
 * caller still gets the full response.
 */
package com.torteren.app.common.network.http.interceptor;

import com.blankj.utilcode.util.LogUtils;
import com.torteren.app.common.network.http.HttpSettings;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class LogInterceptor implements Interceptor {
    public static final String TAG = LogInterceptor.class.getSimpleName();
    /**
     * Per-instance builders, emptied at the start of each logged call and refilled before each
     * LogUtils call.
     */
    private StringBuffer requestLog = new StringBuffer();
    private StringBuffer responseLog = new StringBuffer();
    public LogInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (!HttpSettings.getInstance().isShowLog()) {
            return chain.proceed(chain.request());
        } else {
            requestLog.delete(0, requestLog.length());
            responseLog.delete(0, responseLog.length());
        }
        Request request = chain.request();
        String url = request.url().toString();
        String method = request.method();
        // Start time in nanoseconds; the response line divides the difference by 1e6, so 2,500,000
        // ns prints as 2.5ms.
        long t1 = System.nanoTime();
        requestLog.append(String.format(Locale.getDefault(), "Sending %s request [url = %s]", method, url)).append("\n\n");
        RequestBody requestBody = request.body();
        if (requestBody != null) {
            requestLog.append("-----> Request Body :\n");
            Buffer buffer = new Buffer();
            // Serializes the body into a local buffer that is read only for the log; the request
            // itself is sent by proceed.
            requestBody.writeTo(buffer);
            Charset charset = Charset.forName("UTF-8");
            MediaType contentType = requestBody.contentType();
            // A body without a content type gets only the heading, with no text or size line.
            if (contentType != null) {
                // Uses the charset named by the content type, falling back to UTF-8 when it names
                // none.
                charset = contentType.charset(charset);
                // 得到请求参数
                if (isPlaintext(buffer)) {
                    requestLog.append(buffer.readString(charset));
                    requestLog.append("\n-----> (Content-Type = ").append(contentType.toString())
                            .append(",")
                            .append(requestBody.contentLength())
                            .append("-byte body)");
                } else {
                    requestLog.append("\n-----> (Content-Type = ").append(contentType.toString())
                            .append(",")
                            .append("binary ")
                            .append(requestBody.contentLength())
                            .append("-byte body omitted)");
                }
            }
            requestLog.append("\n\n");
        }
        LogUtils.dTag(TAG, requestLog.toString());
        Response response = chain.proceed(request);
        long t2 = System.nanoTime();
        responseLog.append(String.format(Locale.getDefault(),
                "Received response for [url = %s] in %.1fms",
                url,
                (t2 - t1) / 1e6d)).append("\n");
        responseLog.append(String.format(Locale.CHINA,
                "Received response is %s ,message[%s],code[%d]",
                response.isSuccessful() ? "success" : "fail",
                response.message(),
                response.code())).append("\n");

        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        // Asks the source to buffer the whole body (Long.MAX_VALUE, stopping at end of stream), so
        // the buffer holds everything the caller will later read.
        source.request(Long.MAX_VALUE);
        Buffer originalBuffer = source.buffer();
        Charset charset = Charset.defaultCharset();
        MediaType mediaType = responseBody.contentType();
        if (mediaType != null) {
            charset = mediaType.charset(charset);
        }
        // Reading from a clone leaves the source buffer's bytes in place, so the returned response
        // keeps its full body.
        String json = originalBuffer.clone().readString(charset);
        responseLog.append("----> Received response json string :\n");
        responseLog.append(json);
        LogUtils.dTag(TAG, responseLog.toString());
        return response;
    }

    /**
     * Decodes at most 16 code points from the first 64 bytes; any control character other than
     * whitespace marks the data binary. Example: a body starting with '{' passes, one starting
     * with byte 0x00 fails.
     */
    static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;

            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false;
        }
    }
}
