/*
 * Process-wide singleton that holds the base URL and hands out the shared HttpRequester.
 * HttpRequester's shorter overloads prepend this base URL to every path. The base URL is plain
 * mutable state with no synchronisation, so it should be set once at startup, as
 * MyApplication.onCreate does, before any request is built.
 */
package com.torteren.app.common.network.http;

import com.blankj.utilcode.util.LogUtils;
import com.torteren.app.common.network.BaseRequester;
import com.torteren.app.common.network.http.request.HttpRequester;

/**
 * Where requests go (the base URL, set once by the app) and who sends them.
 */
public class HttpSettings {
    private static final HttpSettings INSTANCE = new HttpSettings();
    private String baseUrl = "";

    public static HttpSettings getInstance() {
        return INSTANCE;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public BaseRequester getRequester() {
        return HttpRequester.get();
    }

    /** Requests and replies are logged while the app's log switch is on. */
    public boolean isShowLog() {
        return LogUtils.getConfig().isLogSwitch();
    }
}
