/*
 * Posts a login request as JSON to the LOGIN path, with getBaseUrl supplying the base URL from the
 * private baseUrl field.
 */
package com.velbenor.app.velbenor.net;

import com.torteren.app.common.network.BaseNetService;

import io.reactivex.Observable;

public class UserService extends BaseNetService {
    /**
     * An instance field, so it is reached through an existing object.
     */
    public UserService instance = UserServiceHolder.instance;
    private String baseUrl = "";

    private static class UserServiceHolder{
        public static final UserService instance = new UserService();
    }

    @Override
    protected String getBaseUrl() {
        return baseUrl;
    }

    public Observable<String> login(Object request){
        return postJson(UserApiUrl.LOGIN,request);
    }

}
