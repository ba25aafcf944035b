// Stand-in for ShareSDK's Platform: signs in with the account set by ShareSDK.setSignedInAccount (else reports an error) and records shares.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;

    private final String name;
    private PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    /**
     * Empty in this stub; in ShareSDK, passing true makes sign-in go through a web page instead of
     * the platform's installed app.
     */
    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** Sign-in: the service is out of reach, so only an account set for this platform signs in. */
    public void showUser(String account) {
        PlatformDb signedIn = ShareSDK.accounts.get(name);
        if (listener == null) {
            return;
        }
        if (signedIn == null) {
            listener.onError(this, 8, new IllegalStateException(name + " sign-in service not reachable"));
        } else {
            db = signedIn;
            listener.onComplete(this, 8, new HashMap<>(db.data));
        }
    }

    /** Records the params, with this platform's name under "platform", in ShareSDK.lastShare. */
    public void share(ShareParams params) {
        params.put("platform", name);
        ShareSDK.lastShare = params;
        if (listener != null) {
            listener.onComplete(this, 9, new HashMap<String, Object>());
        }
    }

    public static class ShareParams extends HashMap<String, Object> {
        public void setShareType(int type) {
            put("shareType", type);
        }

        public void setText(String text) {
            put("text", text);
        }

        public void setImagePath(String path) {
            put("imagePath", path);
        }
    }
}
