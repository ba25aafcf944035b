/*
 * Builds a listening home screen of a banner and four album lists, each loaded by a GET to the
 * same album-list endpoint with different paging, label and category parameters. initView binds
 * every view and adapter first and then calls getdata, whose four requests each feed one adapter
 * through setData in their own callback. Pull-to-refresh and the five category buttons rerun those
 * four requests; the category buttons first change the shared category field. Item taps open
 * ArtistActivity with the tapped album's id, and the "more" links open WotingMoreActivity.
 */
package com.velbenor.app.velbenor.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.torteren.app.common.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.adapter.WotingCompilationsAdapter;
import com.velbenor.app.velbenor.adapter.WotingNewVideoAdapter;
import com.velbenor.app.velbenor.adapter.WotingRecommendAdapter;
import com.velbenor.app.velbenor.bean.AlbumBean;
import com.velbenor.app.velbenor.bean.BannerBean;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;
import com.velbenor.app.velbenor.ui.activity.ArtistActivity;
import com.velbenor.app.velbenor.ui.activity.Search1Activity;
import com.velbenor.app.velbenor.ui.activity.WebActivity;
import com.velbenor.app.velbenor.ui.activity.WotingMoreActivity;
import com.velbenor.app.velbenor.utils.GlideImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WoTingFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Returns a fresh instance with no arguments, so every instance starts with category 1 and
     * empty lists.
     */
    public static WoTingFragment getInstance() {
        return new WoTingFragment();
    }

    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvWotingRecommend;
    private WotingRecommendAdapter wotingRecommendAdapter;
    /**
     * These lists are handed to the adapters only at construction; the request callbacks pass new
     * lists to setData and never write into these fields.
     */
    private List<AlbumBean> wotingRecommendList = new ArrayList<>();
    private List<AlbumBean> wotingCompilationsList = new ArrayList<>();
    private List<AlbumBean> wotingSpecial = new ArrayList<>();

    private RecyclerView rvWotingCompilations;
    private RecyclerView rvspecial;
    private RecyclerView rvNewVideo;
    private WotingCompilationsAdapter wotingCompilationsAdapter;

    private WotingRecommendAdapter wotingSpecialAdapter;
    private List<AlbumBean> wotingNewVideoList = new ArrayList<>();
    private WotingNewVideoAdapter wotingNewVideoAdapter;
    /**
     * Shared filter read by getRecommendAlbum, getArtlistAlbum and getLisAlbum but not by
     * getNewAlbum; onClick sets it to 1 through 5 before reloading.
     */
    private int category = 1;
    /**
     * Replaced by the banner callback and read by the banner click handler, so a tap at position n
     * maps to the n-th image URL built from this same list.
     */
    private List<BannerBean> bannerBeans = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_woting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The refresh listener only calls the request methods, and the first pull can come only
        // after initView has built the adapters those callbacks write to.
        refreshLayout = getView().findViewById(R.id.refreshlayout);
        // Reruns the same four album requests as getdata; the banner is loaded once in initBanner
        // and is not refreshed here.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getRecommendAlbum();
                getLisAlbum();
                getNewAlbum();
                getArtlistAlbum();
            }
        });
        initBanner();
        // Every request asks only for page 1, so only pull-down refresh is used.
        refreshLayout.setEnableLoadMore(false);
        getView().findViewById(R.id.iv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Search1Activity.start(getContext(), 1);
            }
        });
        rvWotingRecommend = getView().findViewById(R.id.rv_woting_recommend);
        wotingRecommendAdapter = new WotingRecommendAdapter(getContext(), wotingRecommendList);
        rvWotingRecommend.setAdapter(wotingRecommendAdapter);
        // A horizontal grid with span 3 lays items out in three rows and scrolls sideways; the six
        // recommended albums fill three rows of two columns.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvWotingRecommend.setLayoutManager(layoutManager);
        wotingRecommendAdapter.setOnItemClickListener(new WotingRecommendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Reads the id from the adapter's current data rather than from
                // wotingRecommendList, which the callbacks never fill.
                ArtistActivity.start(getContext(), wotingRecommendAdapter.getData().get(pos).getId(), ArtistActivity.LISTEN);
            }
        });

        rvWotingCompilations = getView().findViewById(R.id.rv_woting_compilations);
        wotingCompilationsAdapter = new WotingCompilationsAdapter(getContext(), wotingCompilationsList);
        rvWotingCompilations.setAdapter(wotingCompilationsAdapter);
        // A vertical grid with span 3: the ten albums requested for this list fill four rows, the
        // last holding one item.
        GridLayoutManager compilationsLayoutManager = new GridLayoutManager(getContext(), 3);
        compilationsLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvWotingCompilations.setLayoutManager(compilationsLayoutManager);
        wotingCompilationsAdapter.setOnItemClickListener(new WotingCompilationsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                ArtistActivity.start(getContext(), wotingCompilationsAdapter.getData().get(pos).getId(), ArtistActivity.LISTEN);
            }
        });

        rvspecial = getView().findViewById(R.id.rv_special);
        wotingSpecialAdapter = new WotingRecommendAdapter(getContext(), wotingSpecial);
        rvspecial.setAdapter(wotingSpecialAdapter);
        // Same horizontal three-row grid as the recommend list; ten albums give four columns, the
        // last holding one item.
        GridLayoutManager specialLayoutManager = new GridLayoutManager(getContext(), 3);
        specialLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvspecial.setLayoutManager(specialLayoutManager);
        wotingSpecialAdapter.setOnItemClickListener(new WotingRecommendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                ArtistActivity.start(getContext(), wotingSpecialAdapter.getData().get(pos).getId(), ArtistActivity.LISTEN);
            }
        });
        rvNewVideo = getView().findViewById(R.id.rv_new_video);
        wotingNewVideoAdapter = new WotingNewVideoAdapter(getContext(), wotingNewVideoList);
        rvNewVideo.setAdapter(wotingNewVideoAdapter);
        // A plain horizontal list, so the new albums sit in a single scrolling row.
        LinearLayoutManager newLayoutManager = new LinearLayoutManager(getContext());
        newLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvNewVideo.setLayoutManager(newLayoutManager);
        wotingNewVideoAdapter.setOnItemClickListener(new WotingNewVideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                ArtistActivity.start(getContext(), wotingNewVideoAdapter.getData().get(pos).getId(), ArtistActivity.LISTEN);
            }
        });
        // The five category rows and four "more" links all go to this fragment's onClick, which
        // tells them apart by view id.
        getView().findViewById(R.id.ll_xiangsheng).setOnClickListener(this);
        getView().findViewById(R.id.ll_guqu).setOnClickListener(this);
        getView().findViewById(R.id.ll_youshengshu).setOnClickListener(this);
        getView().findViewById(R.id.ll_pingshu).setOnClickListener(this);
        getView().findViewById(R.id.ll_kuaiban).setOnClickListener(this);

        getView().findViewById(R.id.tv_new_audio_more).setOnClickListener(this);
        getView().findViewById(R.id.tv_alb_more).setOnClickListener(this);
        getView().findViewById(R.id.tv_recommend_more).setOnClickListener(this);
        getView().findViewById(R.id.tv_artist_more).setOnClickListener(this);
        // Loading starts last so that all four adapters exist before any callback calls setData on
        // them.
        getdata();
    }

    /**
     * Sends the four album requests one after another; each callback fills only its own adapter,
     * so the order in which the answers arrive does not matter.
     */
    private void getdata() {
        getRecommendAlbum();
        getLisAlbum();
        getNewAlbum();
        getArtlistAlbum();
    }


    /**
     * Empty list the banner starts with; it is not filled anywhere here, and the real images
     * arrive through banner.update.
     */
    List<String> imageslist = new ArrayList<>();

    private void initBanner() {
        Banner banner = getView().findViewById(R.id.banner);
        Map map = new HashMap();
        map.put("bannerType", "2");
        banner.setImageLoader(new GlideImageLoader(true));
        // The banner is started empty so it is ready before the request answers.
        banner.setImages(imageslist);
        banner.start();
        NetUtils.getInstance().request(NetUtils.GET, "interest/banner/getBannerList", map, new MyNetCallBack() {
            @Override
            public void onExcute(String result) {
                super.onExcute(result);
                BaseResponse<List<BannerBean>> listBaseResponse = GsonUtils.fromJson(result, new TypeToken<BaseResponse<List<BannerBean>>>() {
                }.getType());
                // A missing data field becomes an empty list, so the loop below and the click
                // handler's size check never see null.
                bannerBeans = listBaseResponse.getData();
                if (bannerBeans == null) {
                    bannerBeans = new ArrayList<>();
                }
                List<String> images = new ArrayList<>();
                for (BannerBean bannerBean : bannerBeans) {
                    images.add(bannerBean.getImgUrl());
                }
                // Replaces the banner's images with the URLs in the same order as bannerBeans,
                // keeping click positions aligned.
                banner.update(images);
            }
        });
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Guards against a position past the end, for example a tap that lands before the
                // request has filled bannerBeans.
                if (bannerBeans.size() > position) {
                    BannerBean bannerBean = bannerBeans.get(position);
                    WebActivity.start(getContext(), bannerBean.getUrl(), bannerBean.getName(), bannerBean.getId(), bannerBean.getImgUrl());
                }
            }
        });
    }

    private void getRecommendAlbum() {
        Map map = new HashMap();
        // Six items match the three-row horizontal grid, giving two full columns.
        map.put("pageSize", 6);
        map.put("pageNum", 1);
        // For example, tapping ll_kuaiban sets category to 2, so this request sends pageSize 6,
        // pageNum 1 and category 2.
        map.put("category", category);// 1 相声 2 快板 3 古曲 4 有声书 5 评书
        NetUtils.getInstance().request(NetUtils.GET, "interest/album/getAlbumList", map, new MyNetCallBack() {
            @Override
            public void onExcute(String result) {
                super.onExcute(result);
                // The refresh indicator is closed only in this callback, so a pull-to-refresh ends
                // when this request answers, whatever the state of the other three.
                refreshLayout.finishRefresh();
                BaseResponse<List<AlbumBean>> baseResponse = GsonUtils.fromJson(result, new TypeToken<BaseResponse<List<AlbumBean>>>() {
                }.getType());
                List<AlbumBean> list = baseResponse.getData();
                // A null or empty data field becomes a new empty list, so setData always gets a
                // non-null list and the section shows nothing.
                if (list == null || list.size() == 0) {
                    list = new ArrayList<>();
                }
                wotingRecommendAdapter.setData(list);
            }

            // Overridden with an empty body, so whatever MyNetCallBack does before a load is
            // skipped for this request.
            @Override
            public void onPreLoad() {
            }
        });
    }

    private void getArtlistAlbum() {
        Map map = new HashMap();
        map.put("pageSize", 10);
        map.put("pageNum", 1);
        // Label 1 with the current category; the result fills the vertical compilations grid, not
        // the recommend list.
        map.put("label", 1);// 1 精选合集 2 专项推荐 3 最新
        map.put("category", category);// 1 相声 2 快板 3 古曲 4 有声书 5 评书
        NetUtils.getInstance().request(NetUtils.GET, "interest/album/getAlbumList", map, new MyNetCallBack() {
                    @Override
                    public void onExcute(String result) {
                        super.onExcute(result);
                        BaseResponse<List<AlbumBean>> baseResponse = GsonUtils.fromJson(result, new TypeToken<BaseResponse<List<AlbumBean>>>() {
                        }.getType());
                        List<AlbumBean> list = baseResponse.getData();
                        if (list == null || list.size() == 0) {
                            list = new ArrayList<>();
                        }
                        wotingCompilationsAdapter.setData(list);
                    }

                    @Override
                    public void onPreLoad() {
                    }
                }

        );
    }


    private void getLisAlbum() {
        Map map = new HashMap();
        map.put("pageSize", 10);
        map.put("pageNum", 1);
        // Label 2 with the current category; the result fills the second horizontal grid built
        // with WotingRecommendAdapter.
        map.put("label", 2);// 1 精选合集 2 专项推荐 3 最新
        map.put("category", category);// 1 相声 2 快板 3 古曲 4 有声书 5 评书
        NetUtils.getInstance().request(NetUtils.GET, "interest/album/getAlbumList", map, new MyNetCallBack() {
                    @Override
                    public void onExcute(String result) {
                        super.onExcute(result);
                        BaseResponse<List<AlbumBean>> baseResponse = GsonUtils.fromJson(result, new TypeToken<BaseResponse<List<AlbumBean>>>() {
                        }.getType());
                        List<AlbumBean> list = baseResponse.getData();
                        if (list == null || list.size() == 0) {
                            list = new ArrayList<>();
                        }
                        wotingSpecialAdapter.setData(list);
                    }

                    @Override
                    public void onPreLoad() {
                    }
                }

        );
    }

    private void getNewAlbum() {
        Map map = new HashMap();
        map.put("pageSize", 10);
        map.put("pageNum", 1);
        // Only label 3 is sent with no category, so this list shows the same albums whichever
        // category button is chosen, even though getdata requests it again.
        map.put("label", 3);// 1 精选合集 2 专项推荐 3 最新

        NetUtils.getInstance().request(NetUtils.GET, "interest/album/getAlbumList", map, new MyNetCallBack() {
                    @Override
                    public void onExcute(String result) {
                        super.onExcute(result);
                        BaseResponse<List<AlbumBean>> baseResponse = GsonUtils.fromJson(result, new TypeToken<BaseResponse<List<AlbumBean>>>() {
                        }.getType());
                        List<AlbumBean> list = baseResponse.getData();
                        if (list == null || list.size() == 0) {
                            list = new ArrayList<>();
                        }
                        wotingNewVideoAdapter.setData(list);
                    }

                    @Override
                    public void onPreLoad() {
                    }
                }

        );
    }


    @Override
    public void onClick(View v) {
        // The first five cases set category and reload all four lists; the other four only open
        // WotingMoreActivity and leave the lists untouched.
        switch (v.getId()) {
            case R.id.ll_xiangsheng:
                category = 1;
                getdata();
                break;
            case R.id.ll_kuaiban:
                category = 2;
                getdata();
                break;
            case R.id.ll_guqu:
                category = 3;
                getdata();
                break;
            case R.id.ll_youshengshu:
                category = 4;
                getdata();
                break;
            case R.id.ll_pingshu:
                category = 5;
                getdata();
                break;
            case R.id.tv_new_audio_more:
                WotingMoreActivity.start(getContext(), WotingMoreActivity.TYPE_NEW, "更多新段子");
                break;
            case R.id.tv_alb_more:
                WotingMoreActivity.start(getContext(), WotingMoreActivity.TYPE_ALB, "更多专题合集");
                break;
            case R.id.tv_recommend_more:
                // Only the recommend link passes the current category, so this is the only "more"
                // screen tied to the chosen category row.
                WotingMoreActivity.start(getContext(), WotingMoreActivity.TYPE_RECOMMAND, "更多推荐", category);
                break;
            case R.id.tv_artist_more:
                WotingMoreActivity.start(getContext(), WotingMoreActivity.TYPE_ARTIST, "更多演员合集");
                break;
        }
    }
}
