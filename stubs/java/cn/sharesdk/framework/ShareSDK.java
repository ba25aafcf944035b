// Stand-in for ShareSDK: hands out platforms. Hooks for tests and the start runner: setSignedInAccount and lastShare.
package cn.sharesdk.framework;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    /** The params of the last share (Platform.share or OnekeyShare.show), for a test to read. */
    public static Platform.ShareParams lastShare;
    static final Map<String, PlatformDb> accounts = new HashMap<>();

    /** Sets the account that signs in on platformName (e.g. Wechat.NAME); a null userId clears it. */
    public static void setSignedInAccount(String platformName, String userId, String token) {
        if (userId == null) {
            accounts.remove(platformName);
            return;
        }
        PlatformDb db = new PlatformDb();
        db.data.put("userID", userId);
        db.data.put("openid", userId);
        db.data.put("token", token);
        db.data.put("refresh_token", "");
        db.data.put("expiresIn", 7200);
        accounts.put(platformName, db);
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    public static void setActivity(Activity activity) {
    }

    /**
     * Ignored in this stub, whereas ShareSDK stores the info as that platform's developer
     * settings.
     */
    public static void setPlatformDevInfo(String name, HashMap<String, Object> info) {
    }
}
