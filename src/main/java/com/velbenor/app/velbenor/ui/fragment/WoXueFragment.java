/*
 * Shows a banner carousel above a paged, three-column course grid that can be narrowed by three
 * filter pickers. initView wires pull-to-refresh, load-more and the pickers to getData, which
 * builds query parameters from the filter fields and the page counter, then replaces or appends
 * adapter data when the response arrives. indexPage is shared state: refresh and every filter
 * choice set it to 1, load-more increments it, and getData reads it to decide between replacing
 * and appending. Banner clicks open a web page for the loaded banner entry at the clicked
 * position.
 */
package com.velbenor.app.velbenor.ui.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.torteren.app.common.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.adapter.HomeWoXueAdapter;
import com.velbenor.app.velbenor.bean.BannerBean;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.bean.ClassBean;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;
import com.velbenor.app.velbenor.ui.activity.ClassDetailActivity;
import com.velbenor.app.velbenor.ui.activity.Search1Activity;
import com.velbenor.app.velbenor.ui.activity.WebActivity;
import com.velbenor.app.velbenor.ui.pop.ChooseChargeTypePop;
import com.velbenor.app.velbenor.ui.pop.ChooseCourseTypePop;
import com.velbenor.app.velbenor.ui.pop.ChooseTypePop;
import com.velbenor.app.velbenor.utils.GlideImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WoXueFragment extends BaseFragment implements  View.OnClickListener {
    /**
     * Sent as pageNum; the response handler treats 1 as "replace the grid" and any higher value as
     * "append to it".
     */
    private int indexPage = 1;
    private ImageView iv_all;
    private ImageView iv_all_class;
    private ImageView iv_class_type;
    private TextView tv_all_class;
    private TextView tv_class_type;
    private RecyclerView rvWoxue;
    private TextView tvAll;
    private HomeWoXueAdapter homeWoXueAdapter;

    ChooseChargeTypePop chooseChargeTypePop;
    ChooseTypePop chooseTypePop;
    ChooseCourseTypePop chooseCourseTypePop;

    private SmartRefreshLayout refreshLayout;
    /**
     * Given to the adapter at construction; item clicks look up the tapped course here by adapter
     * position.
     */
    private List<ClassBean> woXueList = new ArrayList<>();
    public static WoXueFragment getInstance() {
        return new WoXueFragment();
    }

    /**
     * Filter fields: 0 means "no filter", and getData leaves the matching parameter out entirely
     * in that case.
     */
    private int type = 0;
    private int chargeType = 0;
    private int courseType = 0;
    /**
     * Sent as the name parameter on every request, even while empty.
     */
    private String name = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        rvWoxue = getView().findViewById(R.id.recycleview);
        refreshLayout = getView().findViewById(R.id.refreshlayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarting at page 1 makes the response replace the grid instead of appending to
                // it.
                indexPage = 1;
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances to the next page so the response is appended below the existing items.
                indexPage++;
                getData();
            }
        });
        initBanner();
        // Load-more stays off until a response reports more than the current page.
        refreshLayout.setEnableLoadMore(false);
        rvWoxue = getView().findViewById(R.id.rv_woxue);
        // Three staggered columns that scroll vertically.
        rvWoxue.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        homeWoXueAdapter = new HomeWoXueAdapter(getContext(), woXueList);
        rvWoxue.setAdapter(homeWoXueAdapter);

        getView().findViewById(R.id.cl_choose_type).setOnClickListener(this);
        getView().findViewById(R.id.cl_choose_class).setOnClickListener(this);
        getView().findViewById(R.id.cl_choose_class_type).setOnClickListener(this);
        getView().findViewById(R.id.iv_srarch).setOnClickListener(this);
        homeWoXueAdapter.setOnItemClickListener(new HomeWoXueAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the detail screen for the tapped course's id.
                ClassDetailActivity.start(getContext(), woXueList.get(position).getId());
            }
        });
        tvAll = getView().findViewById(R.id.tv_all);
        tv_all_class = getView().findViewById(R.id.tv_all_class);
        tv_class_type = getView().findViewById(R.id.tv_class_type);
        iv_class_type = getView().findViewById(R.id.iv_class_type);
        iv_all_class = getView().findViewById(R.id.iv_all_class);
        iv_all = getView().findViewById(R.id.iv_all);
        // Initial load: page 1 with no filters set.
        getData();
    }

    /**
     * Replaced on each banner response; images are built from it in the same order, so a click
     * position indexes directly into it.
     */
    private List<BannerBean> bannerBeans = new ArrayList<>();
    List<String> imageslist = new ArrayList<>();

    /**
     * Starts the banner with an empty image list, then requests banners of type "3" and swaps in
     * their image URLs once they arrive.
     */
    private void initBanner() {
        Banner banner = getView().findViewById(R.id.banner);
        Map<String, Object> params = new HashMap<>();
        params.put("bannerType", "3");

        banner.setImageLoader(new GlideImageLoader(true));
        // Empty at this point; the real images come later through banner.update.
        banner.setImages(imageslist);
        banner.start();
        NetUtils.getInstance().request(NetUtils.GET, "interest/banner/getBannerList", params, new MyNetCallBack()  {
            @Override
            public void onExcute(String response) {
                super.onExcute(response);
                BaseResponse<List<BannerBean>> baseResponse = GsonUtils.fromJson(response, new TypeToken<BaseResponse<List<BannerBean>>>() {
                }.getType());
                bannerBeans = baseResponse.getData();
                List<String> imgList = new ArrayList<>();
                // Keeps response order so the image at position i belongs to bannerBeans entry i.
                for (BannerBean bannerBean :
                        bannerBeans) {
                    imgList.add(bannerBean.getImgUrl());
                }
                banner.update(imgList);
            }
        });

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Before the response arrives bannerBeans is empty, so this check makes early
                // clicks do nothing.
                if (bannerBeans.size()>position){
                    BannerBean bannerBean = bannerBeans.get(position);
                    WebActivity.start(getContext(), bannerBean.getUrl(),bannerBean.getName(),bannerBean.getId(),bannerBean.getImgUrl());
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_woxue;
    }


    @Override
    public void onClick(View v) {
        // Each filter case highlights its own label and arrow, dims the other two, and opens a new
        // popup anchored to the bottom of the list.
        switch (v.getId()) {
            case R.id.cl_choose_type:
                tvAll.setTextColor(ColorUtils.getColor(R.color.black_title));
                tv_all_class.setTextColor(ColorUtils.getColor(R.color.color_999));
                tv_class_type.setTextColor(ColorUtils.getColor(R.color.color_999));
                iv_all.setVisibility(View.VISIBLE);
                iv_all_class.setVisibility(View.GONE);
                iv_class_type.setVisibility(View.GONE);
                chooseTypePop = new ChooseTypePop(getContext(), new ChooseTypePop.OnChooseClick() {
                    @Override
                    public void choose(int category,String typeStr) {
                        // A choice stores the category, restarts from page 1 and refetches; the
                        // label only changes when the popup supplies non-empty text, otherwise the
                        // previous label stays.
                        type = category;
                        indexPage = 1;
                        getData();
                        if (!StringUtils.isEmpty(typeStr)){
                            tvAll.setText(typeStr);
                        }

                    }
                });
                chooseTypePop.showAtLocation(rvWoxue, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.cl_choose_class:
                tvAll.setTextColor(ColorUtils.getColor(R.color.color_999));
                tv_all_class.setTextColor(ColorUtils.getColor(R.color.black_title));
                tv_class_type.setTextColor(ColorUtils.getColor(R.color.color_999));
                iv_all.setVisibility(View.GONE);
                iv_all_class.setVisibility(View.VISIBLE);
                iv_class_type.setVisibility(View.GONE);
                chooseCourseTypePop = new ChooseCourseTypePop(getContext(), new ChooseCourseTypePop.OnChooseClick() {
                    @Override
                    public void choose(int category, String typeStr ) {
                        // Same flow as the category picker, but fills the courseType filter.
                        courseType = category;
                        indexPage = 1;
                        getData();
                        if (!StringUtils.isEmpty(typeStr)){
                            tv_all_class.setText(typeStr);
                        }

                    }
                });
                chooseCourseTypePop.showAtLocation(rvWoxue, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.cl_choose_class_type:

                tvAll.setTextColor(ColorUtils.getColor(R.color.color_999));
                tv_all_class.setTextColor(ColorUtils.getColor(R.color.color_999));
                tv_class_type.setTextColor(ColorUtils.getColor(R.color.black_title));
                iv_all.setVisibility(View.GONE);
                iv_all_class.setVisibility(View.GONE);
                iv_class_type.setVisibility(View.VISIBLE);
                chooseChargeTypePop = new ChooseChargeTypePop(getContext(), new ChooseChargeTypePop.OnChooseClick() {
                    @Override
                    public void choose(int category,String typeStr) {
                        // Same flow again, filling the chargeType filter.
                        chargeType = category;
                        indexPage = 1;
                        getData();
                        if (!StringUtils.isEmpty(typeStr)){
                            tv_class_type.setText(typeStr);
                        }

                    }
                });
                chooseChargeTypePop.showAtLocation(rvWoxue, Gravity.BOTTOM, 0, 0);
                break;

            case R.id.iv_srarch:
                Search1Activity.start(getContext(), 2);
                break;

        }
    }

    /**
     * Builds the query and fetches one page of courses. Example: type = 2, courseType = 0,
     * chargeType = 5, indexPage = 3 gives {category=2, chargeType=5, name="", pageSize=10,
     * pageNum=3}.
     */
    private void getData() {
        Map<String, Object> params = new HashMap<>();
        if (type!=0){
            params.put("category", type);
        }
        if (courseType!=0){
            params.put("courseType", courseType);
        }
        if (chargeType!=0){
            params.put("chargeType", chargeType);
        }
        params.put("name", name);
        params.put("pageSize", 10);
        params.put("pageNum", indexPage);
        NetUtils.getInstance().request(NetUtils.GET, "interest/course/getCourseList", params, new MyNetCallBack() {
            @Override
            public void onPreLoad() {

            }

            @Override
            public void onExcute(String response) {
                super.onExcute(response);
                BaseResponse<List<ClassBean>> baseResponse = GsonUtils.fromJson(response, new TypeToken<BaseResponse<List<ClassBean>>>() {
                }.getType());
                List<ClassBean> datas = baseResponse.getData();
                // A null or empty list only ends the refresh spinner; on page 1 it also clears the
                // grid, while on later pages the items already shown are left in place.
                if (datas == null || datas.size() == 0) {
                    refreshLayout.finishRefresh();
                    if (indexPage == 1) {
                        homeWoXueAdapter.setData(null);
                    }
                    return;
                } else {
                    // Load-more stays available while more pages remain: on page 2 of 3 it is
                    // enabled, and on page 3 of 3 it is turned off.
                    refreshLayout.setEnableLoadMore(indexPage < baseResponse.getTotalPages());
                    // Page 1 replaces the grid and ends the refresh; later pages are appended and
                    // end the load-more.
                    if (indexPage == 1) {
                        homeWoXueAdapter.setData(datas);
                        refreshLayout.finishRefresh();
                    } else {
                        homeWoXueAdapter.addData(datas);
                        refreshLayout.finishLoadMore();
                    }

                }
            }
        });
    }
}
