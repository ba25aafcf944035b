/*
 * Runs HTTP requests and file uploads through one lazily created instance and hands the outcome to
 * a MyNetCallBack. request and uploadFile each build an Observable from BaseNetService helpers,
 * then dealObservable shows the progress dialog, runs the call on an IO thread and delivers the
 * reply on the main thread. The reply is parsed as a BaseResponse and sorted by its head code: 0
 * goes to onExcute, 9002 logs the user out and opens the login screen, and any other code shows
 * the server message and calls onError. Stream failures call onError with a fixed message.
 */
package com.velbenor.app.velbenor.net;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.torteren.app.common.framework.AssertUtils;
import com.torteren.app.common.framework.network.NetError;
import com.torteren.app.common.network.BaseNetService;
import com.torteren.app.common.network.http.HttpSettings;
import com.torteren.app.common.network.http.request.HttpRequester;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.ui.activity.LoginActivity;
import com.velbenor.app.velbenor.utils.UserUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Map;

public class NetUtils extends BaseNetService {

    public static NetUtils getInstance() {
        return NetUtilsHolder.S_INSTANCE;
    }

    /**
     * The holder class is only initialised on the first getInstance call, and JVM class
     * initialisation makes that creation happen once.
     */
    private static class NetUtilsHolder {
        private static final NetUtils S_INSTANCE = new NetUtils();
    }

    /**
     * Only GET selects a query request; any other value, POST included, sends the map as a JSON
     * body.
     */
    public static final int GET = 1;
    public static final int POST = 2;


    public void uploadFile(String url, File file, Map map, final MyNetCallBack callback) {
        Observable observable = upload(url, file, map);
        dealObservable(observable, callback, url);
    }

    public void request(int requestType, String url, final Map map, final MyNetCallBack
            callback) {
        Observable observable = getObservable(requestType, url, map);
        dealObservable(observable, callback, url);
    }

    private void dealObservable(Observable observable, final MyNetCallBack callback, String url) {
        // onPreLoad shows the dialog before subscribing, so it is already visible while the
        // request runs.
        if (callback != null) {
            callback.onPreLoad();
        }
        // The network call runs on the IO scheduler, and results come back on the main thread so
        // callbacks can update views.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    private Disposable mDisposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(String s) {

                        try {
                            LogUtils.d(s);
                            BaseResponse response = GsonUtils.fromJson(s, BaseResponse.class);
                            // Code 0 is success. The raw JSON string is passed on, so each caller
                            // parses it into its own bean.
                            if (response.getHead().code == 0) {
                                callback.onExcute(s);
                            } else if (response.getHead().code == 9002) {
                                UserUtils.removeUser();
                                ProgressUtils.dismiss();
                                LoginActivity.start(ActivityUtils.getTopActivity());
                            } else {
                                // The toast only appears when the server supplied a message, but
                                // onError is called either way with an empty NetError.
                                if(!StringUtils.isEmpty(response.getHead().msg)){
                                    ToastUtils.showShort(response.getHead().msg);
                                }
                                callback.onError(new NetError());
                            }
                        } catch (Exception e) {
                            LogUtils.e(e);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            LogUtils.e(e);
                            AssertUtils.checkNull(callback);
                            NetError error = new NetError();
                            // A fixed user-facing text meaning "system error" replaces the
                            // throwable's own message.
                            error.setMessage("系统错误");
                            callback.onError(error);
                        } catch (Exception e1) {
                            LogUtils.e(e1);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    private Observable getObservable(int requestType, String url, final Map map) {
        // Logs the request type, the URL and the parameters serialised to JSON before building the
        // call.
        LogUtils.d("调用方法" + requestType, "地址" + url, "参数" + new Gson().toJson(map));
        Observable observable;
        if (requestType == GET) {
            observable = get(HttpRequester.get(), url, map);
        } else {
            observable = postJson(HttpRequester.get(), url, map);
        }
        return observable;
    }

    private Observable upload(String url, File file, Map<String, Object> params) {
        LogUtils.d("地址" + url, "参数" + new Gson().toJson(params));
        // Uploads pass the base URL from HttpSettings explicitly, while GET and POST pass the
        // requester from HttpRequester.get().
        return upLoad(HttpSettings.getInstance().getBaseUrl(), url, params, file);
    }

}
