/*
 * HTTP client abstraction that BaseNetService delegates to, each method returning an Observable of
 * String. Most methods come in pairs with and without an explicit baseUrl, and two upload methods
 * send either one file or prebuilt multipart parts.
 */
package com.torteren.app.common.network;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 描述:网络请求提供,如果需要,支持自定义请求类
 */
public interface BaseRequester {
    Observable<String> doGet(String baseUrl, String url, Map<String, Object> params);

    Observable<String> doGet(String url, Map<String, Object> params);

    Observable<String> doPostForm(String baseUrl, String url, Map<String, Object> params);

  Observable<String> doPostForm(String url, Map<String, Object> params);

  Observable<String> doPostJson(String baseUrl, String url, Object params);

  Observable<String> doPostJson(String url, Object params);

  Observable<String> upLoad(String baseUrl, String url, Map<String, Object> params, File file);

  /**
   * Takes ready-made RequestBody fields and MultipartBody parts, so callers build the multipart
   * encoding themselves.
   */
  Observable<String> upLoadPictureAndText(String baseUrl, String url, Map<String, RequestBody> params, List<MultipartBody.Part> part);
}
