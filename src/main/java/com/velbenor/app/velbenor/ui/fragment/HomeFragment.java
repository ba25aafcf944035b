/*
 * Builds the home screen from four independent GET requests: a banner, five news items in a
 * horizontal row, three albums, and nine courses in a three-column staggered grid. initData fires
 * all four, and pull-to-refresh simply calls initData again. Each response callback writes into an
 * adapter or the banner created in initView, so initView must run before any response arrives.
 * Header and "more" taps either open activities or post the plain strings "woxue" or "woting" on
 * EventBus. The scan icon asks for the camera permission, opens a QR capture screen with request
 * code 110 and shows its result in a toast.
 */
package com.velbenor.app.velbenor.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.torteren.app.common.base.BaseFragment;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.adapter.HomeNewsAdapter;
import com.velbenor.app.velbenor.adapter.HomeWoXueAdapter;
import com.velbenor.app.velbenor.adapter.HomeWotingAdapter;
import com.velbenor.app.velbenor.bean.AlbumBean;
import com.velbenor.app.velbenor.bean.BannerBean;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.bean.ClassBean;
import com.velbenor.app.velbenor.bean.NewsBean;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;
import com.velbenor.app.velbenor.ui.activity.ArtistActivity;
import com.velbenor.app.velbenor.ui.activity.ClassDetailActivity;
import com.velbenor.app.velbenor.ui.activity.NewsActivity;
import com.velbenor.app.velbenor.ui.activity.PersonTreeActivity;
import com.velbenor.app.velbenor.ui.activity.TicketActivity;
import com.velbenor.app.velbenor.ui.activity.WebActivity;
import com.velbenor.app.velbenor.utils.GlideImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private List<NewsBean> newsList = new ArrayList<>();
    private List<AlbumBean> woTingList = new ArrayList<>();
    private List<ClassBean> woXueList = new ArrayList<>();
    private RecyclerView rvNews, rvWoting, rvWoxue;
    private HomeNewsAdapter homeNewsAdapter;
    private HomeWotingAdapter homeWotingAdapter;
    private HomeWoXueAdapter homeWoXueAdapter;
    private RefreshLayout refreshLayout;
    /**
     * Replaced by each banner response. The banner click listener indexes into whichever list is
     * current, so clicks follow the latest banner data.
     */
    private List<BannerBean> bannerBeans = new ArrayList<>();
    /**
     * The banner's initial image list. The banner response builds a new list and calls update,
     * rather than adding to this one.
     */
    List<String> imageslist = new ArrayList<>();


    public static HomeFragment getInstance() {
        return new HomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        refreshLayout = getView().findViewById(R.id.refreshlayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reruns all four requests. The indicator then closes after a fixed 1000 ms,
                // whether or not any response has arrived.
                initData();
                refreshLayout.finishRefresh(1000);
            }
        });
        refreshLayout.setEnableLoadMore(false);
        rvNews = getView().findViewById(R.id.rv_news);
        homeNewsAdapter = new HomeNewsAdapter(getContext(), newsList);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvNews.setAdapter(homeNewsAdapter);
        rvNews.setLayoutManager(manager);

        rvWoting = getView().findViewById(R.id.rv_woting);
        rvWoting.setLayoutManager(new LinearLayoutManager(getContext()));
        homeWotingAdapter = new HomeWotingAdapter(getContext(), woTingList);
        homeWotingAdapter.setOnItemClickListener(new HomeWotingAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Looks up the album in the adapter's current data at the clicked position and
                // opens it in the LISTEN mode of ArtistActivity.
                ArtistActivity.start(getContext(), homeWotingAdapter.getData().get(position).getId(), ArtistActivity.LISTEN);
            }
        });
        rvWoting.setAdapter(homeWotingAdapter);

        rvWoxue = getView().findViewById(R.id.rv_woxue);
        // Three columns. With the course request's pageSize of 9, up to three rows of courses are
        // shown.
        rvWoxue.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        homeWoXueAdapter = new HomeWoXueAdapter(getContext(), woXueList);
        homeWoXueAdapter.setOnItemClickListener(new HomeWoXueAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ClassDetailActivity.start(getContext(), homeWoXueAdapter.getData().get(position).getId());
            }
        });
        rvWoxue.setAdapter(homeWoXueAdapter);

        // These four views and the three below share onClick, which tells them apart by view id.
        getView().findViewById(R.id.tv_news_more).setOnClickListener(this);
        getView().findViewById(R.id.ll_news).setOnClickListener(this);
        getView().findViewById(R.id.ll_ticket).setOnClickListener(this);
        getView().findViewById(R.id.ll_personal_tree).setOnClickListener(this);
        homeNewsAdapter.setOnItemClickListener(new HomeNewsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                WebActivity.start(getContext(), homeNewsAdapter.getData().get(position).getUrl(), homeNewsAdapter.getData().get(position).getTitle(),
                        homeNewsAdapter.getData().get(position).getId(), homeNewsAdapter.getData().get(position).getImgUrl());
            }
        });
        getView().findViewById(R.id.tv_woxue_more).setOnClickListener(this);
        getView().findViewById(R.id.tv_woting_more).setOnClickListener(this);
        getView().findViewById(R.id.iv_scan).setOnClickListener(this);

    }


    @Override
    protected void initData() {
        super.initData();
        getNews();
        getAlbum();
        initBanner();
        getWoXueData();
    }


    /**
     * Runs on every refresh. Each call sets a new image loader, restarts the banner with the
     * initial image list and registers the click listener again before the response replaces the
     * images.
     */
    private void initBanner() {
        Banner banner = getView().findViewById(R.id.banner);
        //加载后台数据
        Map<String, Object> map = new HashMap<>();

        map.put("bannerType", "1");
        banner.setImageLoader(new GlideImageLoader());
        // The banner starts with imageslist and is filled later by update(images) once the
        // response arrives.
        banner.setImages(imageslist);
        banner.start();
        NetUtils.getInstance().request(NetUtils.GET, "interest/banner/getBannerList", map, new MyNetCallBack() {
            @Override
            public void onExcute(String response) {
                super.onExcute(response);
                BaseResponse<List<BannerBean>> data = GsonUtils.fromJson(response, new TypeToken<BaseResponse<List<BannerBean>>>() {
                }.getType());
                bannerBeans = data.getData();
                // A missing list becomes an empty one, so the loop, the update and the click
                // listener's size check still work. The banner is then updated with no images.
                if (bannerBeans == null) {
                    bannerBeans = new ArrayList<>();
                }
                List<String> images = new ArrayList<>();
                for (BannerBean bannerBean : bannerBeans) {
                    images.add(bannerBean.getImgUrl());
                }
                banner.update(images);
            }
        });
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Ignores clicks whose position is past the current banner list. For example, with
                // 3 banners, position 3 fails 3 > 3 and nothing opens.
                if (bannerBeans.size() > position) {
                    BannerBean bannerBean = bannerBeans.get(position);
                    WebActivity.start(getContext(), bannerBean.getUrl(), bannerBean.getName(), bannerBean.getId(), bannerBean.getImgUrl());

                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_news_more:
                startActivity(new Intent(getContext(), NewsActivity.class));
                break;
            case R.id.ll_news:
                startActivity(new Intent(getContext(), NewsActivity.class));
                break;
            case R.id.ll_ticket:
                TicketActivity.start(getContext());
                break;
            case R.id.ll_personal_tree:
                PersonTreeActivity.start(getContext(), 17);
                break;
            case R.id.tv_woxue_more:
                // Only posts the string on EventBus; this fragment does nothing else with these
                // two taps.
                EventBus.getDefault().post("woxue");
                break;
            case R.id.tv_woting_more:
                EventBus.getDefault().post("woting");
                break;
            case R.id.iv_scan:
                // The capture screen opens only after the permission is granted. A denial does
                // nothing.
                PermissionUtils.permission("CAMERA").callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> granted) {
                        Intent intent = new Intent(getContext(), CaptureActivity.class);
                        // Request code 110 is the value onActivityResult checks before reading the
                        // scan result.
                        startActivityForResult(intent, 110);
                    }

                    @Override
                    public void onDenied(List<String> deniedForever, List<String> denied) {

                    }
                }).request();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 处理二维码扫描结果
         */
        if (requestCode == 110 && data != null) {
            //处理扫描结果（在界面上显示）
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            // A result_type of 1 toasts the decoded text and 2 toasts a failure message. Any other
            // value does nothing, including a missing key, for which Bundle.getInt returns 0.
            if (bundle.getInt("result_type") == 1) {
                ToastUtils.showShort(bundle.getString("result_string"));

            } else if (bundle.getInt("result_type") == 2) {
                ToastUtils.showShort("解析二维码失败");
            }
        }
    }

    /**
     * 获取最新消息
     */
    private void getNews() {
        // Asks only for the first page, with isIndex "1" and pageSize 5 sent as strings, and hands
        // the returned list straight to the news adapter.
        Map<String, Object> map = new HashMap<>();
        map.put("isIndex", "1");
        map.put("pageSize", "5");
        map.put("pageNum", 1);
        NetUtils.getInstance().request(NetUtils.GET, "interest/information/getInformationList", map, new MyNetCallBack() {
            @Override
            public void onPreLoad() {

            }

            @Override
            public void onExcute(String response) {
                super.onExcute(response);
                BaseResponse<List<NewsBean>> data = GsonUtils.fromJson(response, new TypeToken<BaseResponse<List<NewsBean>>>() {
                }.getType());
                List<NewsBean> dataList = data.getData();
                homeNewsAdapter.setData(dataList);

            }
        });
    }

    /**
     * 获取我听
     */
    private void getAlbum() {
        // Fetches the first three albums and passes the list directly to the album adapter.
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize", 3);
        map.put("pageNum", 1);
        NetUtils.getInstance().request(NetUtils.GET, "interest/album/getAlbumList", map, new MyNetCallBack() {
            @Override
            public void onPreLoad() {

            }

            @Override
            public void onExcute(String response) {
                super.onExcute(response);
                BaseResponse<List<AlbumBean>> data = GsonUtils.fromJson(response, new TypeToken<BaseResponse<List<AlbumBean>>>() {
                }.getType());
                List<AlbumBean> dataList = data.getData();
                homeWotingAdapter.setData(dataList);

            }
        });
    }

    private void getWoXueData() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize", 9);
        map.put("pageNum", 1);

        NetUtils.getInstance().request(NetUtils.GET, "interest/course/getCourseList", map, new MyNetCallBack() {
            @Override
            public void onPreLoad() {

            }

            @Override
            public void onExcute(String response) {
                super.onExcute(response);
                BaseResponse<List<ClassBean>> data = GsonUtils.fromJson(response, new TypeToken<BaseResponse<List<ClassBean>>>() {
                }.getType());
                List<ClassBean> dataList = data.getData();
                // A null or empty course list keeps whatever courses the adapter already shows, so
                // a refresh never blanks the grid.
                if (dataList == null || dataList.size() == 0) return;
                homeWoXueAdapter.setData(dataList);

            }
        });
    }
}
