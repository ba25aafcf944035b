/*
 * Logs the four share inputs, then opens the OnekeyShare platform picker with a title, text, image
 * and link, unless the title is empty.
 */
package com.velbenor.app.velbenor.share;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mob.MobSDK;

public class OneKeyShare {
    public static void share(String title, String text, String imgUrl, String url) {
        LogUtils.d("分享", title, text, imgUrl, url);
        // A null or empty title ends the call with a toast and no share UI; text and url are
        // passed on without any check.
        if (StringUtils.isEmpty(title)) {
            ToastUtils.showShort("分享内容有误");
            return;
        }
        OnekeyShare oks = new OnekeyShare();

        oks.setTitle(title);
        oks.setText(text);
        // When no image URL is given, a fixed logo image URL is used, so the share always carries
        // an image.
        if (StringUtils.isEmpty(imgUrl)) {
            oks.setImageUrl("http://pictures.example/interest/images/logo.png");
        } else {
            oks.setImageUrl(imgUrl);
        }
        oks.setUrl(url);
        oks.show(MobSDK.getContext());
    }

}
