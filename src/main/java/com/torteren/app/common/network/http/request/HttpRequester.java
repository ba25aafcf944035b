/*
 * Builds OkHttp requests for GET with query parameters, form POST, JSON POST and multipart
 * uploads, and runs all of them through one shared client. Every public method only builds a
 * Request and wraps it with call, so nothing is sent until the returned Observable is subscribed.
 * Each new subscription sends the request again. The shorter overloads take the base URL from
 * HttpSettings. The client's cookie jar reads and writes the cookies map, so a cookie set by one
 * reply is sent on later calls to the same host.
 */
package com.torteren.app.common.network.http.request;

import com.google.gson.Gson;
import com.torteren.app.common.network.BaseRequester;
import com.torteren.app.common.network.http.HttpSettings;
import com.torteren.app.common.network.http.interceptor.LogInterceptor;

import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends requests with OkHttp. Each call returns a cold Observable of the reply's body; a reply
 * other than 2xx is an error. Cookies (the server's session) are kept in memory per host.
 */
public class HttpRequester implements BaseRequester {
    private static final HttpRequester INSTANCE = new HttpRequester();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Maps each host to the cookies last stored for it. Only the CookieJar's two synchronized
     * methods touch the map, and both lock the same jar object.
     */
    private final Map<String, List<Cookie>> cookies = new HashMap<>();
    private final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new LogInterceptor())
            .cookieJar(new CookieJar() {
                @Override
                public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
                    // Merges by name: a cookie in the reply replaces the stored one with the same
                    // name, and the others stay. Example: with a=1 and b=2 stored, a reply setting
                    // b=3 leaves a=1 and b=3.
                    List<Cookie> kept = new ArrayList<>();
                    List<Cookie> old = cookies.get(url.host());
                    if (old != null) {
                        for (Cookie c : old) {
                            if (!containsName(list, c.name())) kept.add(c);
                        }
                    }
                    kept.addAll(list);
                    cookies.put(url.host(), kept);
                }

                @Override
                public synchronized List<Cookie> loadForRequest(HttpUrl url) {
                    List<Cookie> list = cookies.get(url.host());
                    // A host with nothing stored gets an empty list, since OkHttp expects a list
                    // rather than null.
                    return list == null ? new ArrayList<Cookie>() : list;
                }
            })
            .build();

    public static HttpRequester get() {
        return INSTANCE;
    }

    private static boolean containsName(List<Cookie> list, String name) {
        for (Cookie c : list) {
            if (c.name().equals(name)) return true;
        }
        return false;
    }

    private Observable<String> call(final Request request) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws IOException {
                // execute blocks the subscribing thread, so the subscriber picks the scheduler.
                // try-with-resources closes the response even when the status check throws.
                try (Response response = client.newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        // A non-2xx status becomes an IOException, which fromCallable delivers as
                        // onError with the code and URL in its message.
                        throw new IOException("HTTP " + response.code() + " " + request.url());
                    }
                    return response.body().string();
                }
            }
        });
    }

    @Override
    public Observable<String> doGet(String baseUrl, String url, Map<String, Object> params) {
        // HttpUrl.get throws IllegalArgumentException for text that is not an http or https URL.
        // That exception is thrown here, to the caller, before any Observable exists.
        HttpUrl.Builder builder = HttpUrl.get(baseUrl + url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                // Values are turned into text with String.valueOf, so a null value is sent as the
                // text null. The builder URL-encodes both names and values.
                builder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return call(new Request.Builder().url(builder.build()).build());
    }

    @Override
    public Observable<String> doGet(String url, Map<String, Object> params) {
        // Uses the base URL current at this call, not at subscription.
        return doGet(HttpSettings.getInstance().getBaseUrl(), url, params);
    }

    @Override
    public Observable<String> doPostForm(String baseUrl, String url, Map<String, Object> params) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                form.add(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return call(new Request.Builder().url(baseUrl + url).post(form.build()).build());
    }

    @Override
    public Observable<String> doPostForm(String url, Map<String, Object> params) {
        return doPostForm(HttpSettings.getInstance().getBaseUrl(), url, params);
    }

    @Override
    public Observable<String> doPostJson(String baseUrl, String url, Object params) {
        // A new Gson serialises params on each call; a null params sends the JSON body null.
        RequestBody body = RequestBody.create(JSON, new Gson().toJson(params));
        return call(new Request.Builder().url(baseUrl + url).post(body).build());
    }

    @Override
    public Observable<String> doPostJson(String url, Object params) {
        return doPostJson(HttpSettings.getInstance().getBaseUrl(), url, params);
    }

    /** A multipart form: the file as part "file", each param as a text part. */
    @Override
    public Observable<String> upLoad(String baseUrl, String url, Map<String, Object> params, File file) {
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                multipart.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        if (file != null) {
            // The file is read only when OkHttp writes the body, so it must still exist when the
            // Observable is subscribed.
            multipart.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        return call(new Request.Builder().url(baseUrl + url).post(multipart.build()).build());
    }

    @Override
    public Observable<String> upLoadPictureAndText(String baseUrl, String url, Map<String, RequestBody> params, List<MultipartBody.Part> part) {
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Both params and part must be non-null. Each params entry becomes a part without a
        // filename, holding its body as given.
        for (Map.Entry<String, RequestBody> e : params.entrySet()) {
            multipart.addFormDataPart(e.getKey(), null, e.getValue());
        }
        for (MultipartBody.Part p : part) {
            multipart.addPart(p);
        }
        return call(new Request.Builder().url(baseUrl + url).post(multipart.build()).build());
    }
}
