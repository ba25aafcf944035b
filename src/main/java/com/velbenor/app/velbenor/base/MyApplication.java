/*
 * Application entry point that runs before any screen. It sets up the utility library, points
 * HttpSettings at the backend and starts PlayService. It also keeps a static reference to itself
 * and a shared play queue that any screen can read or replace.
 */
package com.velbenor.app.velbenor.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.torteren.app.common.network.http.HttpSettings;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.bean.ProgramBean;
import com.velbenor.app.velbenor.onlineaudio.PlayService;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets the backend's base URL from the setting "velbenor.baseUrl" (else R.string.base_url),
 * starts the player's service and holds the play queue.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    private List<ProgramBean> videoList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getAppContext and getContext work for everything started afterwards;
        // neither may be called before onCreate.
        instance = this;
        // Must run before SPUtils is used, as it is in setPlayCache.
        Utils.init(this);
        HttpSettings.getInstance().setBaseUrl(System.getProperty("velbenor.baseUrl", getString(R.string.base_url)));
        startService(new Intent(this, PlayService.class));
    }

    public static MyApplication getAppContext() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public List<ProgramBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<ProgramBean> videoList) {
        // Replaces the list reference, so holders of the old list do not see the new queue.
        this.videoList = videoList;
    }

    /** Keeps what was last played ("program" JSON, "progress") so it survives a restart. */
    public void setPlayCache(String key, String value) {
        SPUtils.getInstance("play_cache").put(key, value);
    }
}
