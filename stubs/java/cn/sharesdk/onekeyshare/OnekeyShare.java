// Stand-in for ShareSDK's OnekeyShare: shares its params through the chosen platform (recorded in ShareSDK.lastShare).
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
    private final Platform.ShareParams params = new Platform.ShareParams();
    private String platform;
    private PlatformActionListener callback;

    public void setPlatform(String name) {
        platform = name;
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setImageUrl(String url) {
        params.put("imageUrl", url);
    }

    public void setImageData(Bitmap bitmap) {
        params.put("imageData", bitmap);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /**
     * Shares at once and ignores the context, where OnekeyShare opens its share screen and, with
     * no platform set, lets the user choose one.
     */
    public void show(Context context) {
        Platform target = ShareSDK.getPlatform(platform);
        target.setPlatformActionListener(callback);
        target.share(params);
    }
}
