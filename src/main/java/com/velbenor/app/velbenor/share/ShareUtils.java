/*
 * Static helpers that share images, text or links to WeChat friends, WeChat Moments or Sina Weibo
 * through ShareSDK. The image and text methods for WeChat build Platform.ShareParams and call the
 * platform's share directly. The link methods and the Moments image method configure an
 * OnekeyShare fixed to one platform and show it with the application context. Each call attaches
 * its own listener that logs the outcome and, except for the text share, toasts on success or
 * failure. Cancellation is only logged. When no icon URL is given, the link methods fall back to
 * the bundled R.mipmap.icon bitmap.
 */
package com.velbenor.app.velbenor.share;

import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.velbenor.app.velbenor.R;

import java.util.HashMap;

public class ShareUtils {

    /**
     * 微信分享图片
     *
     * @param pathString
     */
    public static void shareWechat_img(String pathString) {
        // SHARE_IMAGE with an image path shares a local file; pathString is handed to setImagePath
        // exactly as given.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_IMAGE);
        sp.setImagePath(pathString);
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        // The listener is attached before share is called, so it is already in place when the
        // result comes back.
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                LogUtils.d("分享失败");
                ToastUtils.showShort("分享失败");
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap hashMap) {
                LogUtils.d("分享成功");
                ToastUtils.showShort("分享成功");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                LogUtils.d("分享取消");
            }
        });
        wechat.share(sp);
    }

    /**
     * 微信分享文字
     *
     * @param content
     */
    public static void shareWechat_text(String content) {
        // Text-only share: every outcome is logged, but no toast is shown in any case.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(content);
        sp.setShareType(Platform.SHARE_TEXT);
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                LogUtils.d("分享失败");
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap hashMap) {
                LogUtils.d("分享成功");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                LogUtils.d("分享取消");
            }
        });
        wechat.share(sp);
    }

    /**
     * 微信分享链接
     *
     * @param linkString
     * @param title
     * @param content
     */
    public static void shareWechat_link(String linkString, String title, String content) {
        // Passing an empty icon URL makes the four-argument overload fall back to the bundled icon
        // bitmap.
        shareWechat_link(linkString, title, content, "");
    }

    /**
     * 微信分享链接
     *
     * @param linkString
     * @param title
     * @param content
     * @param iconUrl
     */
    public static void shareWechat_link(String linkString, String title, String content, String iconUrl) {
        // Fixing the platform to WeChat targets that single platform instead of offering the full
        // platform list.
        final OnekeyShare oks = new OnekeyShare();
        //平台
        oks.setPlatform(Wechat.NAME);
        oks.setTitle(title);
        oks.setText(content);
        //图片
        if (StringUtils.isEmpty(iconUrl)) {
            // A null or empty iconUrl decodes the bundled icon and sends it as bitmap data; any
            // other value is sent as an image URL.
            oks.setImageData(ImageUtils.getBitmap(R.mipmap.icon));
        } else {
            oks.setImageUrl(iconUrl);
        }
        oks.setUrl(linkString);
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                LogUtils.d("分享成功");
                ToastUtils.showShort("分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                LogUtils.d("分享失败");
                ToastUtils.showShort("分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                LogUtils.d("分享取消");
            }
        });
        // Shown with the application context from Utils.getApp, so callers need no Activity.
        oks.show(Utils.getApp());
    }

    /**
     * 朋友圈分享图片
     */
    public static void shareMoment_img(String content, Bitmap bitmap) {
        // Dev info for WechatMoments is registered on every call, before the bitmap check, so it
        // is registered even when the method returns early.
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("Id", "5");
        hashMap.put("SortId", "5");
        hashMap.put("BypassApproval", true);
        hashMap.put("Enable", true);
        ShareSDK.setPlatformDevInfo(WechatMoments.NAME, hashMap);

        OnekeyShare oks = new OnekeyShare();
        //平台
        oks.setPlatform(WechatMoments.NAME);
        oks.setText(content);
        //图片
        if (bitmap == null) {
            // A null bitmap ends the call with a toast, and no share UI is shown.
            ToastUtils.showShort("请选择图片");
            return;
        } else {
            // The image is sent as in-memory bitmap data rather than as a path or URL.
            oks.setImageData(bitmap);
        }
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                LogUtils.d("分享成功");
                ToastUtils.showShort("分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                LogUtils.d("分享失败");
                ToastUtils.showShort("分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                LogUtils.d("分享取消");
            }
        });
        oks.show(Utils.getApp());

    }


    /**
     * Same flow as the WeChat link share, but it targets Moments and always uses the bundled icon,
     * since there is no icon URL parameter.
     */
    public static void shareMoment_link(String linkString, String title, String content) {
        final OnekeyShare oks = new OnekeyShare();
        //平台
        oks.setPlatform(WechatMoments.NAME);
        oks.setTitle(title);
        oks.setText(content);
        //图片
        oks.setImageData(ImageUtils.getBitmap(R.mipmap.icon));
        oks.setUrl(linkString);
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                LogUtils.d("分享成功");
                ToastUtils.showShort("分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                LogUtils.d("分享失败");
                ToastUtils.showShort("分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                LogUtils.d("分享取消");
            }
        });
        oks.show(Utils.getApp());
    }

    /**
     * Sina Weibo link share; it follows the WeChat link flow, including the bundled-icon fallback
     * when iconUrl is empty.
     */
    public static void shareWebo(String linkString, String title, String content,String iconUrl) {
        final OnekeyShare oks = new OnekeyShare();
        //平台
        oks.setPlatform(SinaWeibo.NAME);
        oks.setTitle(title);
        oks.setText(content);
        //图片
        if (StringUtils.isEmpty(iconUrl)) {
            oks.setImageData(ImageUtils.getBitmap(R.mipmap.icon));
        } else {
            oks.setImageUrl(iconUrl);
        }
        oks.setUrl(linkString);
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                LogUtils.d("分享成功");
                ToastUtils.showShort("分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                LogUtils.d("分享失败");
                ToastUtils.showShort("分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                LogUtils.d("分享取消");
            }
        });
        oks.show(Utils.getApp());
    }
}
