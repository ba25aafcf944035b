/*
 * Shows a vertical list of home sections, each row with a title, a "more" link and a nested
 * RecyclerView whose adapter, layout and click handling are picked by the row's type string and
 * then its name. Binding a row fires network requests, and each response callback pushes its list
 * into whichever nested adapter field is set at that moment. Type "1" rows use three unfiltered
 * requests; type "2" rows use four album requests filtered by the shared category value. The outer
 * item listener receives the row position; "more" links either post an EventBus string or open a
 * list screen carrying the current category.
 */
package com.velbenor.app.velbenor.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.bean.AlbumBean;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.bean.ClassBean;
import com.velbenor.app.velbenor.bean.NewsBean;
import com.velbenor.app.velbenor.bean.RankBean;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;
import com.velbenor.app.velbenor.ui.activity.ArtistActivity;
import com.velbenor.app.velbenor.ui.activity.ClassDetail1Activity;
import com.velbenor.app.velbenor.ui.activity.NewsActivity;
import com.velbenor.app.velbenor.ui.activity.VipActivity;
import com.velbenor.app.velbenor.ui.activity.WebActivity;
import com.velbenor.app.velbenor.ui.activity.WotingMoreActivity;
import com.velbenor.app.velbenor.utils.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HomeRankAdapter extends RecyclerView.Adapter<HomeRankAdapter.MyRecycleHolder> {

    private Context mContext;
    /**
     * Backing list supplied by the caller; setData and addData change this same list in place, so
     * the caller sees the changes too.
     */
    private List<RankBean> RankBeanList;
    private OnItemClickListener onItemClickListener = null;
    /**
     * Nested adapters for each section stay null until a row with the matching name is bound, and
     * each bind replaces the field with a fresh instance; the request callbacks check these
     * fields, so a response that arrives while its field is null is dropped.
     */
    private HomeNewsAdapter homeNewsAdapter;
    private HomeWotingAdapter homeWotingAdapter;
    private HomeWoXueAdapter homeWoXueAdapter;
    private WotingRecommendAdapter wotingRecommendAdapter;
    private WotingCompilationsAdapter wotingCompilationsAdapter;
    /**
     * Topic collections reuse the recommend adapter class but are backed by their own list.
     */
    private WotingRecommendAdapter wotingSpecialAdapter;
    private WotingNewVideoAdapter wotingNewVideoAdapter;
    /**
     * Sent as the "category" parameter of the four type "2" requests unless it is 0, and forwarded
     * to each "more" screen; it starts at 1.
     */
    private int category=1;
    /**
     * Each nested adapter is built over one of these lists; the request callbacks never assign to
     * them, they only hand results to the adapter.
     */
    private List<NewsBean> newsList = new ArrayList<>();//新闻
    private List<AlbumBean> woTingList = new ArrayList<>();//我听
    private List<ClassBean> woXueList = new ArrayList<>();//我学
    private List<AlbumBean> wotingRecommendList = new ArrayList<>();//我听推荐
    private List<AlbumBean> wotingCompilationsList = new ArrayList<>();//演员合集
    private List<AlbumBean> wotingSpecial = new ArrayList<>();//专题合集
    private List<AlbumBean> wotingNewVideoList = new ArrayList<>();//新视频

    public HomeRankAdapter(Context mContext, List<RankBean> RankBeanList) {
        this.mContext = mContext;
        this.RankBeanList = RankBeanList;
    }

    /**
     * Replaces the rows in place and rebinds all of them, which also re-sends every bound row's
     * requests.
     */
    public void setData(List<RankBean> RankBeanList) {
        this.RankBeanList.clear();
        this.RankBeanList.addAll(RankBeanList);
        notifyDataSetChanged();
    }

    /**
     * Appends rows and rebinds the whole list rather than only the new range, so every visible row
     * sends its requests again.
     */
    public void addData(List<RankBean> RankBeanList) {
        this.RankBeanList.addAll(RankBeanList);
        notifyDataSetChanged();
    }

    /**
     * Rebinding after the change makes each type "2" row request its albums again with the new
     * category value.
     */
    public void setCategory(int category){
        this.category=category;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; changes made through it show only after a later notify.
     */
    public List<RankBean> getData() {
        return this.RankBeanList;
    }

    //创建新View，被LayoutManager所调用
    @Override
    public MyRecycleHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every row uses the same layout; viewType is not used.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_mian_item_rank, viewGroup, false);
        return new MyRecycleHolder(view);
    }

    //数据的绑定
    @Override
    public void onBindViewHolder(MyRecycleHolder myRecycleHolder, int position) {
        RankBean bean = RankBeanList.get(position);
        if (bean == null) return;
        // The listener captures the position at bind time and reports the outer row position, not
        // a position inside the nested list.
        myRecycleHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        myRecycleHolder.tv_name.setText(bean.getName());
        myRecycleHolder.tv_news_more.setText("更多");
        // Every bind of a type "1" row starts all three home requests, whichever section this row
        // is. Each response is handed to the adapter held in the matching field at the moment it
        // arrives; before that section's row is bound there is none, and the row's own bind asks
        // again.
        if (bean.type.equals("1")) {//首页
            getNews();
            getAlbum();
            getWoXueData();
            // The name match decides the section; bean.type is compared with equals, so a row with
            // a null type throws here.
            if (bean.getName().equals("我听")) {
                myRecycleHolder.tv_news_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posts a plain string on the default EventBus; no screen is opened from
                        // this adapter.
                        EventBus.getDefault().post("woting");
                    }
                });
                myRecycleHolder.itemrecy.setLayoutManager(new LinearLayoutManager(mContext));
                // The field now points at this row's adapter, so the getAlbum response above fills
                // this instance.
                homeWotingAdapter = new HomeWotingAdapter(mContext, woTingList);
                homeWotingAdapter.setOnItemClickListener(new HomeWotingAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Reads the id from the adapter's own data at the clicked position.
                        ArtistActivity.start(mContext, homeWotingAdapter.getData().get(position).getId(), ArtistActivity.LISTEN);
                    }
                });
                myRecycleHolder.itemrecy.setAdapter(homeWotingAdapter);
            }else if (bean.getName().equals("我学")) {

                myRecycleHolder.tv_news_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post("woxue");
                    }
                });
                // Courses are laid out in a three-column vertical staggered grid.
                myRecycleHolder.itemrecy.setLayoutManager(new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL));
                homeWoXueAdapter = new HomeWoXueAdapter(mContext, woXueList);
                homeWoXueAdapter.setOnItemClickListener(new HomeWoXueAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // A course with isMember 1 opens the detail screen only when the user role
                        // is not 1; for example isMember 1 and role 1 shows the not-a-member toast
                        // and opens VipActivity, while isMember 0 always opens the detail. The
                        // item is read from woXueList, not from the adapter's data.
                        if (woXueList.get(position).getIsMember() == 1) {
                            if (UserUtils.getUser().getUserRole() == 1) {
                                ToastUtils.showShort("您还不是会员");
                                VipActivity.start(mContext);
                            } else {
                                ClassDetail1Activity.start(mContext,woXueList.get(position).getId());
                            }
                        } else {
                            ClassDetail1Activity.start(mContext,woXueList.get(position).getId());
                        }
                    }
                });
                myRecycleHolder.itemrecy.setAdapter(homeWoXueAdapter);
            }else if (bean.getName().equals("资讯")) {
                myRecycleHolder.tv_news_more.setOnClickListener(new View.OnClickListener() {//资讯
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, NewsActivity.class));
                    }
                });
                // The adapter is attached before its horizontal layout manager and click listener
                // are set.
                homeNewsAdapter = new HomeNewsAdapter(mContext, newsList);
                LinearLayoutManager newsManager = new LinearLayoutManager(mContext);
                newsManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                myRecycleHolder.itemrecy.setAdapter(homeNewsAdapter);
                myRecycleHolder.itemrecy.setLayoutManager(newsManager);
                homeNewsAdapter.setOnItemClickListener(new HomeNewsAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Opens the article in WebActivity with its url, title, id and image url,
                        // all read from the news adapter's data at the clicked position.
                        WebActivity.start(mContext, homeNewsAdapter.getData().get(position).getUrl(), homeNewsAdapter.getData().get(position).getTitle(),homeNewsAdapter.getData().get(position).getId(),homeNewsAdapter.getData().get(position).getImgUrl());
                    }
                });
            }else {
                // Any other name under type "1" shows this toast on every bind of that row.
                Toast.makeText(mContext, "首页没有该分类", Toast.LENGTH_SHORT).show();
            }
        } else if (bean.type.equals("2")) {//我听
                // All four album requests go out for every type "2" row, whatever its name,
                // including names with no section below.
                getRecommendAlbum();//推荐
                getLisAlbum();//专辑
                getNewAlbum();//视频
                getArtlistAlbum();//合集
            if (bean.getName().equals("演员合集")) {
                myRecycleHolder.tv_news_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The "more" screen receives the artist type, its title and the category
                        // in force when clicked.
                        WotingMoreActivity.start(mContext,WotingMoreActivity.TYPE_ARTIST,"更多演员合集",category);
                    }
                });
                wotingCompilationsAdapter=new WotingCompilationsAdapter(mContext,wotingCompilationsList);
                myRecycleHolder.itemrecy.setAdapter(wotingCompilationsAdapter);
                // Artist collections fill a three-column vertical grid.
                GridLayoutManager gridLayoutManager=new GridLayoutManager(mContext, 3);
                gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                myRecycleHolder.itemrecy.setLayoutManager(gridLayoutManager);
                wotingCompilationsAdapter.setOnItemClickListener(new WotingCompilationsAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        ArtistActivity.start(mContext, wotingCompilationsAdapter.getData().get(position).getId(), ArtistActivity.LISTEN);
                    }
                });
            }else if (bean.getName().equals("专题合集")) {
                myRecycleHolder.tv_news_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WotingMoreActivity.start(mContext,WotingMoreActivity.TYPE_ALB,"更多专题合集",category);
                    }
                });
                wotingSpecialAdapter=new WotingRecommendAdapter(mContext,wotingSpecial);
                myRecycleHolder.itemrecy.setAdapter(wotingSpecialAdapter);
                GridLayoutManager gridLayoutManager=new GridLayoutManager(mContext, 3);
                // With horizontal orientation the span count of 3 is the number of rows, so items
                // flow across in columns of three.
                gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
                myRecycleHolder.itemrecy.setLayoutManager(gridLayoutManager);
                wotingSpecialAdapter.setOnItemClickListener(new WotingRecommendAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        ArtistActivity.start(mContext, wotingSpecialAdapter.getData().get(position).getId(), ArtistActivity.LISTEN);
                    }
                });
            }else if (bean.getName().equals("新段子")) {
                myRecycleHolder.tv_news_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WotingMoreActivity.start(mContext,WotingMoreActivity.TYPE_NEW,"更多新段子",category);
                    }
                });
                wotingNewVideoAdapter=new WotingNewVideoAdapter(mContext,wotingNewVideoList);
                myRecycleHolder.itemrecy.setAdapter(wotingNewVideoAdapter);
                // New short videos scroll as a single horizontal row.
                LinearLayoutManager linearLayoutManager=new LinearLayoutManager(mContext);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                myRecycleHolder.itemrecy.setLayoutManager(linearLayoutManager);
                wotingNewVideoAdapter.setOnItemClickListener(new WotingNewVideoAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        ArtistActivity.start(mContext, wotingNewVideoAdapter.getData().get(position).getId(), ArtistActivity.LISTEN);
                    }
                });
            }else if (bean.getName().equals("推荐")) {
                myRecycleHolder.tv_news_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WotingMoreActivity.start(mContext,WotingMoreActivity.TYPE_RECOMMAND,"更多推荐",category);
                    }
                });
                wotingRecommendAdapter=new WotingRecommendAdapter(mContext,wotingRecommendList);
                myRecycleHolder.itemrecy.setAdapter(wotingRecommendAdapter);
                // Same three-row horizontal grid as the topic section.
                GridLayoutManager gridLayoutManager=new GridLayoutManager(mContext, 3);
                gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
                myRecycleHolder.itemrecy.setLayoutManager(gridLayoutManager);
                wotingRecommendAdapter.setOnItemClickListener(new WotingRecommendAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        ArtistActivity.start(mContext, wotingRecommendAdapter.getData().get(position).getId(), ArtistActivity.LISTEN);
                    }
                });
            } else if (!bean.getName().equals("小剧场合集")) {
                Toast.makeText(mContext, "首页没有该分类", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Any type other than "1" or "2" shows this toast on every bind.
            Toast.makeText(mContext, "没有当前排序类型", Toast.LENGTH_SHORT).show();
        }
    }

    //获取数据的数量
    @Override
    public int getItemCount() {
        // One outer row per RankBean; nested item counts come from the nested adapters.
        return RankBeanList.size();
    }

    //自定义的ViewHolder，持有每个Item的的所有界面元素
    public static class MyRecycleHolder extends RecyclerView.ViewHolder {
        /**
         * View references looked up once per holder, so a recycled row keeps them across binds.
         */
        public final RecyclerView itemrecy;
        public final TextView tv_name;
        public final TextView tv_news_more;

        public MyRecycleHolder(View view) {
            super(view);
            itemrecy = view.findViewById(R.id.item_recy);
            tv_name = view.findViewById(R.id.tv_name);
            tv_news_more = view.findViewById(R.id.tv_news_more);
        }
    }

    //点击事件的接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The listener is read when a click happens, so setting it after rows are bound still takes
     * effect.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Requests the first page of five news items with isIndex "1"; the result is handed to the
     * news adapter as is, with no check for null or empty.
     */
    private void getNews() {
        Map<String, Object> params = new HashMap<>();
        params.put("isIndex", "1");
        params.put("pageSize", "5");
        params.put("pageNum", 1);
        NetUtils.getInstance().request(NetUtils.GET,"interest/information/getInformationList",params,new MyNetCallBack() {
            @Override
            public void onPreLoad() {
            }

            @Override
            public void onExcute(String result) {
                super.onExcute(result);
                BaseResponse<List<NewsBean>> response = GsonUtils.fromJson(result,new TypeToken<BaseResponse<List<NewsBean>>>(){}.getType());
                List<NewsBean> list = response.getData();
                if (homeNewsAdapter != null) homeNewsAdapter.setData(list);
            }
        });
    }

    /**
     * 请求首页我听数据
     */
    private void getAlbum() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageSize",3);
        params.put("pageNum",1);
        NetUtils.getInstance().request(NetUtils.GET,"interest/album/getAlbumList",params, new MyNetCallBack() {
            @Override
            public void onPreLoad() {
            }

            @Override
            public void onExcute(String result) {
                super.onExcute(result);
                BaseResponse<List<AlbumBean>> response = GsonUtils.fromJson(result, new TypeToken<BaseResponse<List<AlbumBean>>>() {
                }.getType());
                List<AlbumBean> list = response.getData();
                if (homeWotingAdapter != null) homeWotingAdapter.setData(list);
            }
        });
    }

    /**
     * 我学
     */
    private void getWoXueData() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageSize",9);
        params.put("pageNum",1);
        NetUtils.getInstance().request(NetUtils.GET,"interest/course/getCourseList",params,new MyNetCallBack() {
            @Override
            public void onPreLoad() {
            }

            @Override
            public void onExcute(String result) {
                super.onExcute(result);
                // Logs the full raw response at info level under the tag "data".
                Log.i("data",result);
                BaseResponse<List<ClassBean>> response = GsonUtils.fromJson(result, new TypeToken<BaseResponse<List<ClassBean>>>() {
                }.getType());
                List<ClassBean> list = response.getData();
                if (list == null || list.size() == 0) return;
                if (homeWoXueAdapter != null) homeWoXueAdapter.setData(list);
            }
        });
    }

    /**
     * 我听推荐
     */
    private void getRecommendAlbum() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageSize",9);
        params.put("pageNum",1);
        params.put("recommend",1);
        if(category!=0) {
            params.put("category", category);
        }
        NetUtils.getInstance().request(NetUtils.GET, "interest/album/getAlbumList", params, new MyNetCallBack() {
            @Override
            public void onPreLoad() {
            }

            @Override
            public void onExcute(String result) {
                super.onExcute(result);
                BaseResponse<List<AlbumBean>> response = GsonUtils.fromJson(result, new TypeToken<BaseResponse<List<AlbumBean>>>() {
                }.getType());
                List<AlbumBean> list = response.getData();
                if(list==null || list.size()==0){
                    list=new ArrayList<>();
                }
                if (wotingRecommendAdapter != null) wotingRecommendAdapter.setData(list);
            }
        });
    }

    /**
     * 演员合集
     */
    private void getArtlistAlbum() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageSize",9);
        params.put("pageNum",1);
        params.put("label",1);
        if(category!=0) {
            params.put("category", category);
        }
        NetUtils.getInstance().request(NetUtils.GET, "interest/album/getAlbumList", params, new MyNetCallBack() {
            @Override
            public void onPreLoad() {
            }

            @Override
            public void onExcute(String result) {
                super.onExcute(result);
                BaseResponse<List<AlbumBean>> response = GsonUtils.fromJson(result, new TypeToken<BaseResponse<List<AlbumBean>>>() {
                }.getType());
                List<AlbumBean> list = response.getData();
                if(list==null || list.size()==0){
                    list=new ArrayList<>();
                }
                if (wotingCompilationsAdapter != null) wotingCompilationsAdapter.setData(list);
            }
        });
    }

    /**
     * 专题合集
     */
    private void getLisAlbum() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageSize",9);
        params.put("pageNum",1);
        params.put("label",2);
        if(category!=0) {
            params.put("category", category);
        }
        NetUtils.getInstance().request(NetUtils.GET, "interest/album/getAlbumList", params, new MyNetCallBack() {
            @Override
            public void onPreLoad() {
            }

            @Override
            public void onExcute(String result) {
                super.onExcute(result);
                BaseResponse<List<AlbumBean>> response = GsonUtils.fromJson(result, new TypeToken<BaseResponse<List<AlbumBean>>>() {
                }.getType());
                List<AlbumBean> list = response.getData();
                if(list==null || list.size()==0){
                    list=new ArrayList<>();
                }
                if (wotingSpecialAdapter != null) wotingSpecialAdapter.setData(list);
            }
        });
    }

    /**
     * 新短视频
     */
    private void getNewAlbum() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageSize",9);
        params.put("pageNum",1);
        params.put("label",3);
        if(category!=0) {
            params.put("category", category);
        }
        NetUtils.getInstance().request(NetUtils.GET, "interest/album/getAlbumList", params, new MyNetCallBack() {
            @Override
            public void onPreLoad() {
            }

            @Override
            public void onExcute(String result) {
                super.onExcute(result);
                BaseResponse<List<AlbumBean>> response = GsonUtils.fromJson(result, new TypeToken<BaseResponse<List<AlbumBean>>>() {
                }.getType());
                List<AlbumBean> list = response.getData();
                if(list==null || list.size()==0){
                    list=new ArrayList<>();
                }
                if (wotingNewVideoAdapter != null) wotingNewVideoAdapter.setData(list);
            }
        });
    }

}
