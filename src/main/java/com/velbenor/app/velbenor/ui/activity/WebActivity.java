/*
 * Shows a web page in a WebView with JavaScript and DOM storage enabled, and can add a share
 * button and report a hit to the server. Callers use one of the two start methods, which put the
 * URL and title and, in the longer form, an id, image URL and canShare flag into the Intent.
 * onCreate reads these back under the same keys, reports the id, then loads the URL. The share
 * icon is shown only when canShare is set, and share passes the app name, title, image URL and
 * page URL to OneKeyShare.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.blankj.utilcode.util.StringUtils;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.base.BaseActivity;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;
import com.velbenor.app.velbenor.share.OneKeyShare;

import java.util.HashMap;
import java.util.Map;

public class WebActivity extends BaseActivity {

    private WebView webView;
    private String url;
    private ImageView ivShare;
    private int id = -1;
    private String title;
    private String imageUrl;
    private boolean canShare;

    /**
     * Passes no id, image or canShare, so onCreate falls back to id -1 and canShare false: no hit
     * is reported and the share icon is not made visible.
     */
    public static void start(Context context, String url,String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("tilte", title);
        context.startActivity(intent);
    }


    /**
     * Like the short form, but also passes the id and image URL and always sets canShare to true.
     * onCreate then shows the share icon and reports a hit for that id.
     */
    public static void start(Context context, String url,String title, int id,String imageUrl) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("tilte", title);
        intent.putExtra("id", id);
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("canShare", true);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        webView = findViewById(R.id.webview);

        webView.getSettings().setDomStorageEnabled(true);
        initBack();
        title=getIntent().getStringExtra("tilte");
        imageUrl=getIntent().getStringExtra("imageUrl");
        canShare=getIntent().getBooleanExtra("canShare",false);
        initTitle(title);
        ivShare=  findViewById(R.id.iv_share);
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        url = getIntent().getStringExtra("url");
        // -1 is the default when no id was passed, and addReadNum sends nothing for it.
        id = getIntent().getIntExtra("id", -1);
        addReadNum(id);
        // A plain WebViewClient makes links followed inside the page load in this WebView rather
        // than being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        if(canShare)
          ivShare.setVisibility(View.VISIBLE);
    }

    private void share(){
        OneKeyShare.share(StringUtils.getString(R.string.app_name),title,imageUrl,url);
    }

    /**
     *  访问量加1
     *
     */
    private void addReadNum(int id) {
        if(id==-1)
            return;
        Map params = new HashMap();
        params.put("id", id);
        NetUtils.getInstance().request(NetUtils.POST, "interest//information/addHitsAndPoints", params, new MyNetCallBack() {
            @Override
            public void onPreLoad() {

            }

            @Override
            public void onExcute(String response) {
                super.onExcute(response);
            }
        });
    }




}
