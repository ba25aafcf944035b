/*
 * Retrofit interface that GETs any absolute URL; @Streaming hands back the body as a stream
 * instead of reading it fully into memory.
 */
package com.velbenor.app.velbenor.utils.downlond;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadService {
    @Streaming
    @GET
    Call<ResponseBody> download(@Url String url);
}
