/*
 * Shows two rows, one for WeChat and one for Weibo, on a screen titled as the leaderboard. Tapping
 * either row opens RankListActivity in the same way, and no other work is done on either tap.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.base.BaseActivity;

public class RankUnbindActivity extends BaseActivity implements View.OnClickListener{

    public static void start(Context context) {
        Intent starter = new Intent(context, RankUnbindActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_unbind);
        initBack();
        initTitle("排行榜");
        initView();
    }

    private void initView() {
       findViewById(R.id.ll_bind_wechat).setOnClickListener(this);
       findViewById(R.id.ll_bind_weibo).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_bind_wechat:
                RankListActivity.start(this);
                break;
            case R.id.ll_bind_weibo:
                RankListActivity.start(this);
                break;
        }
    }
}
