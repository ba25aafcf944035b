/*
 * Shows the result screen after a work is published, with two share buttons and a back button.
 * start packs image, name, content, url and score into the Intent under string keys, and onCreate
 * reads them back under the same keys before initView binds the views. onClick either hands the
 * stored url, name, content and image to one of two ShareUtils calls or closes the screen.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.base.BaseActivity;
import com.velbenor.app.velbenor.share.ShareUtils;

public class PublishSuccessActivity extends BaseActivity  implements View.OnClickListener {
    private String image;
    private int score;
    private String name;
    private String url;
    private String content;

    private TextView tvScore;

    /**
     * Each key here must match the one read in onCreate. A mismatched key leaves that field null
     * in the new screen, or 60 for score.
     */
    public static void start(Context context, String image, String name,String content, String url, int score) {
        Intent starter = new Intent(context, PublishSuccessActivity.class);
        starter.putExtra("image", image);
        starter.putExtra("name", name);
        starter.putExtra("url", url);
        starter.putExtra("content", content);
        starter.putExtra("score", score);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_success);
        image = getIntent().getStringExtra("image");
        name = getIntent().getStringExtra("name");
        url = getIntent().getStringExtra("url");
        content = getIntent().getStringExtra("content");
        // The score falls back to 60 when the caller sent no "score" extra.
        score = getIntent().getIntExtra("score",60);
        initView();
    }

    private void initView() {
        tvScore = findViewById(R.id.tv_score);
        findViewById(R.id.ll_wechat_share).setOnClickListener(this);
        findViewById(R.id.ll_weibo_share).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tvScore.setText("作品得分"+score);
    }

    @Override
    public void onClick(View v) {
        // Clicks from views not listed below fall through and do nothing.
        switch (v.getId()) {
            case R.id.ll_weibo_share:
                ShareUtils.shareWebo(url, name, content, image);
                break;
            case R.id.ll_wechat_share:
                ShareUtils.shareWechat_link(url, name, content, image);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
