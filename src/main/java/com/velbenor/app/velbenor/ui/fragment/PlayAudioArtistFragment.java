/*
 * Shows the artist name and introduction for one album, and opens the artist's PersonTreeActivity
 * when the tree entry is tapped. getInstance stores the album id in the static fid, and onCreate
 * requests the album with that id. The response fills the views and sets albumBean, which the
 * click handler reads.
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

public class PlayAudioArtistFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Shared by every instance of this class; each getInstance call overwrites it, and getData
     * reads it when the request is built.
     */
    private static int fid;
    private TextView tvname;
    private TextView tv_introduce;
    private AlbumBean albumBean;

    /**
     * Creates the fragment without arguments; the id passed in reaches the request only through
     * the static fid.
     */
    public static PlayAudioArtistFragment getInstance(int id) {
        fid = id;
        return new PlayAudioArtistFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The album is requested here. fillData later writes into views that are bound in initView.
        getData();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_play_audio_artist;
    }

    @Override
    protected void initView(Bundle savedState) {
        super.initView(savedState);
        getView().findViewById(R.id.ll_personal_tree).setOnClickListener(this);
        tvname = getView().findViewById(R.id.tv_name);
        tv_introduce = getView().findViewById(R.id.tv_introduce);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_personal_tree && albumBean != null) {
            // albumBean is set only once the album response has arrived; until then the tap does
            // nothing.
            PersonTreeActivity.start(getContext(), albumBean.getArtistId());
        }
    }

    /**
     * Keeps the album for onClick and writes the artist fields into the two text views, which must
     * already be bound by initView.
     */
    private void fillData(AlbumBean albumBean) {
        this.albumBean = albumBean;
        tvname.setText(albumBean.getArtistName());
        tv_introduce.setText(albumBean.getArtistIntroduction());

    }

    private void getData() {
        Map<String, Object> map = new HashMap<>();
        // The album id sent is whatever fid holds at the moment this request is built.
        map.put("id", fid);
        NetUtils.getInstance().request(NetUtils.GET, "interest/album/getAlbum", map, new MyNetCallBack() {


            @Override
            public void onExcute(String response) {
                super.onExcute(response);
                BaseResponse<AlbumBean> baseResponse = GsonUtils.fromJson(response, new TypeToken<BaseResponse<AlbumBean>>() {
                }.getType());
                albumBean = baseResponse.getData();
                fillData(albumBean);
            }
        });
    }
}
