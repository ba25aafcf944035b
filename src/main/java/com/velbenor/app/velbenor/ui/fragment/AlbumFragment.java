/*
 * Shows one album's introduction: the album id given to the factory is sent as the "id" parameter
 * of a GET request, and the JSON reply is parsed into an album bean whose introduction fills a
 * text view. The id is kept in a static field, so every instance shares it. Each request reads
 * whatever value the last getInstance call stored.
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

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class AlbumFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Static, so a second getInstance call made before the first fragment's onCreate makes both
     * fragments request the second id.
     */
    private static int fid=0;
    private AlbumBean albumBean;
    private TextView tv_introduce;

    public static AlbumFragment getInstance(int id) {
        fid=id;
        return new AlbumFragment();
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request starts here, but fillData writes to tv_introduce, which initView assigns; the
        // callback must arrive after initView.
        getData();
    }

    @Override
    protected void initView( Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tv_introduce= getView().findViewById(R.id.tv_introduce);
    }

    @Override
    public void onClick(View v) {



    }
    private void fillData(final AlbumBean albumBean) {
        // Keeps the loaded bean on the fragment; a later reply for the same fragment overwrites
        // both the field and the shown text.
        this.albumBean=albumBean;
        tv_introduce.setText(albumBean.getAlbumIntroduction());

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_album;
    }

    private void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", fid);
        NetUtils.getInstance().request(NetUtils.GET, "interest/album/getAlbum", params, new MyNetCallBack() {
            @Override
            public void onExcute(String result) {
                super.onExcute(result);
                // An anonymous TypeToken subclass keeps the AlbumBean type argument that erasure
                // would drop, so Gson builds the nested data as an AlbumBean rather than as a
                // generic map.
                Type jsonType = new TypeToken<BaseResponse<AlbumBean>>() {
                }.getType();
                BaseResponse<AlbumBean> albumBeanBaseResponse= GsonUtils.fromJson(result,jsonType );
                albumBean=albumBeanBaseResponse.getData();
                AlbumFragment.this.fillData(albumBean);
            }
        });
    }

}
