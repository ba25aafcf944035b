/*
 * Shows the artist name and introduction for one album and opens that artist's person tree when
 * its row is tapped. getInstance stores the album id in a static field, so the id fetched is the
 * one from the most recent getInstance call. onCreate requests interest/album/getAlbum with that
 * id. The response is parsed and handed to fillData, which keeps the bean for the click handler
 * and fills the two text views.
 */
package com.velbenor.app.velbenor.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.torteren.app.common.base.BaseFragment;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.bean.AlbumBean;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;
import com.velbenor.app.velbenor.ui.activity.PersonTreeActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 专辑也 专辑信息
 */
public class ArtistFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Static, so every instance shares it and each getInstance call overwrites it.
     */
    private static int fid;
    private TextView tvname;
    private TextView tv_introduce;
    private AlbumBean albumBean;

    public static ArtistFragment getInstance(int id) {
        fid=id;
        return new ArtistFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getData();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_artist;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        getView().findViewById(R.id.ll_personal_tree).setOnClickListener(this);
        tvname=getView().findViewById(R.id.tv_name);
        tv_introduce=getView().findViewById(R.id.tv_introduce);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_personal_tree:
                // albumBean stays null until getData's response has been handled; until then the
                // tap does nothing.
                if (albumBean != null) PersonTreeActivity.start(getContext(),albumBean.getArtistId());
                break;
        }
    }

    /**
     * Writes into tvname and tv_introduce, so initView must have found them before the response
     * arrives.
     */
    private void fillData(AlbumBean albumBean) {
        this.albumBean=albumBean;
        tvname.setText(albumBean.getArtistName());
        tv_introduce.setText(albumBean.getArtistIntroduction());
    }


    private void getData() {
        Map params = new HashMap();
        params.put("id", fid);
        NetUtils.getInstance().request(NetUtils.GET, "interest/album/getAlbum",params, new MyNetCallBack() {
            @Override
            public void onExcute(String response) {
                super.onExcute(response);
                BaseResponse<AlbumBean> baseResponse=GsonUtils.fromJson(response,new TypeToken<BaseResponse<AlbumBean>>() {
                }.getType());
                // The bean is assigned here and again inside fillData; both assignments hold the
                // same object.
                albumBean=baseResponse.getData();
                fillData(albumBean);
            }
        });
    }


}
