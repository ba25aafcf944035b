/*
 * Routes GET, form POST, JSON POST and upload calls to a BaseRequester, filling in defaults.
 * Overloads without a requester take the one held by the HttpSettings singleton. Overloads without
 * a base URL call getBaseUrl(), which reads HttpSettings and which a subclass can override to
 * target another host. Each method only forwards its arguments and returns the requester's
 * Observable unchanged.
 */
package com.torteren.app.common.network;

import com.torteren.app.common.network.http.HttpSettings;
import com.torteren.app.common.network.http.request.HttpRequester;

import io.reactivex.Observable;

import java.io.File;
import java.util.Map;

public class BaseNetService {

    /**
     * Called afresh on every overload lacking a baseUrl argument, so a change made in HttpSettings
     * applies to the next request.
     */
    protected String getBaseUrl() {
        return HttpSettings.getInstance().getBaseUrl();
    }

    public Observable<String> get(String url, Map<String, Object> param) {
        return get(HttpSettings.getInstance().getRequester(), url, param);
    }


    public Observable<String> get(BaseRequester requester, String url, Map<String, Object> param) {
        return requester.doGet(getBaseUrl(), url, param);
    }

    public Observable<String> get(String baseUrl, String url, Map<String, Object> param) {
        return get(HttpSettings.getInstance().getRequester(), baseUrl, url, param);
    }

    public Observable<String> get(BaseRequester requester, String baseUrl, String url, Map<String, Object> param) {
        return requester.doGet(baseUrl, url, param);
    }

    public Observable<String> postForm(BaseRequester requester, String url, Map<String, Object> param) {
        return requester.doPostForm(getBaseUrl(), url, param);
    }

    public Observable<String> postForm(BaseRequester requester, String baseUrl, String url, Map<String, Object> param) {
        return requester.doPostForm(baseUrl, url, param);
    }


    public Observable<String> postJson(String url, Object param) {
        return postJson(HttpSettings.getInstance().getRequester(), url, param);
    }

    public Observable<String> postJson(BaseRequester requester, String url, Object param) {
        return requester.doPostJson(getBaseUrl(), url, param);
    }

    public Observable<String> postJson(BaseRequester requester, String baseUrl, String url, Object param) {
        return requester.doPostJson(baseUrl, url, param);
    }


    /**
     * Unlike the other methods, upload ignores the configured requester and always goes through
     * HttpRequester.get().
     */
    public Observable<String> upLoad(String baseUrl, String url, Map<String, Object> param, File file) {
        return HttpRequester.get().upLoad(baseUrl, url, param, file);
    }


}
