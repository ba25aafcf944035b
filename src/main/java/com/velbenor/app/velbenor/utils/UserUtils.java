/*
 * Saves, reads and clears the signed-in user as Gson JSON through SPUtils. getUser parses the
 * stored text again on every call, so edits to a returned UserBean are lost unless they are passed
 * back to putUser.
 */
package com.velbenor.app.velbenor.utils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.velbenor.app.velbenor.bean.UserBean;

/**
 * The signed-in user, kept as JSON under "user"; null when nobody is signed in.
 */
public class UserUtils {
    private static final String KEY = "user";

    public static UserBean getUser() {
        String json = SPUtils.getInstance().getString(KEY);
        // An empty stored string means nobody is signed in, and getId turns that into 0.
        return json.isEmpty() ? null : GsonUtils.fromJson(json, UserBean.class);
    }

    /** The signed-in user's id, 0 when nobody is signed in. */
    public static int getId() {
        UserBean user = getUser();
        return user == null ? 0 : user.getId();
    }

    public static void putUser(UserBean user) {
        SPUtils.getInstance().put(KEY, GsonUtils.toJson(user));
    }

    public static void removeUser() {
        SPUtils.getInstance().remove(KEY);
    }
}
