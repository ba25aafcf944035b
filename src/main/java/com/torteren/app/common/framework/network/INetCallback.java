/*
 * Callback contract covering a network request's pre-check, loading, success text and error.
 */
package com.torteren.app.common.framework.network;

public interface INetCallback {

    boolean onPreExcute(String tag);

    void onPreLoad();

    void onExcute(String jsonStr);

    boolean onError(NetError error);

}
