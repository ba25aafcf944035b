/*
 * Runs a three-level region picker (province, then city, then county) inside a popup. Each level
 * is loaded from the same endpoint, keyed by the id of the row picked one level up. Each loaded
 * list gets an extra row at index 0. Tapping that row, or reaching a level with no children,
 * closes the popup and hands a name and id to the select listener. Tapping any other row
 * highlights it and loads the next level.
 */
package com.velbenor.app.velbenor.ui.pop;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.adapter.DIvisionAdapter;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.bean.DivisionBean;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import razerdp.basepopup.BasePopupWindow;

public class SelectDIvisionPop extends BasePopupWindow {

    private List<DivisionBean> listdata = new ArrayList<>();
    /**
     * One adapter per level, each replaced by a new one every time its level is reloaded.
     */
    private DIvisionAdapter shengDIvisionAdapter;
    private DIvisionAdapter shiDIvisionAdapter;
    private DIvisionAdapter xianDIvisionAdapter;
    /**
     * Passed unchanged to every adapter this popup builds.
     */
    private String division;
    /**
     * Kept so the network callbacks can build adapters after the constructor has returned.
     */
    private Context context;
    private RecyclerView sheng_recy, shi_recy, xian_recy;

    public SelectDIvisionPop(Context context, String division) {
        super(context);
        this.division = division;
        this.context = context;
        setContentView(R.layout.pop_select_division);
        setBackgroundColor(context.getResources().getColor(R.color.transparent1));
    }

    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        // The three lists must be found before the first request, because its callback writes into
        // sheng_recy.
        sheng_recy = contentView.findViewById(R.id.sheng_recy);
        shi_recy = contentView.findViewById(R.id.shi_recy);
        xian_recy = contentView.findViewById(R.id.xian_recy);
        initdatasheng();
    }

    /**
     * Loads the top level by sending an empty id and fills sheng_recy with the result.
     */
    private void initdatasheng() {

        Map<String, Object> params = new HashMap<>();
        params.put("id", "");
        NetUtils.getInstance().request(NetUtils.GET, "interest/appArea/getArea", params, new MyNetCallBack() {

            @Override
            public void onExcute(String netinfo) {
                super.onExcute(netinfo);

                BaseResponse<List<DivisionBean>> baseResponse = GsonUtils.fromJson(netinfo, new TypeToken<BaseResponse<List<DivisionBean>>>() {
                }.getType());
                List<DivisionBean> list = baseResponse.getData();
                // With nothing to show, the popup just closes and no listener call is made.
                if (list == null || list.size() == 0) {
                    dismiss();
                    return;
                }

                // Puts an extra row at index 0, so server rows start at position 1.
                DivisionBean wholeArea = new DivisionBean();
                wholeArea.setId("");
                wholeArea.setName("全国");
                list.add(0, wholeArea);
                shengDIvisionAdapter = new DIvisionAdapter(context, list, division);
                shengDIvisionAdapter.setOnItemClickListener(new DIvisionAdapter.OnItemClickListener() {


                    @Override
                    public void onItemClick(View view, int position) {

                        // Row 0 ends the pick with that inserted row's own name and id. For
                        // example, tapping position 3 highlights it and loads the cities of
                        // list.get(3).
                        if (position == 0){
                            dismiss();
                            onSelectListener.onItemClick(list.get(position).getName(), list.get(position).getId());
                        }else {
                            shengDIvisionAdapter.setSelectPosition(position);
                            initdatashi(list.get(position));
                        }
                    }
                });
                sheng_recy.setAdapter(shengDIvisionAdapter);

            }

            @Override
            public void onPreLoad() {
            }
        });

    }

    /**
     * Loads the children of the picked province into shi_recy.
     */
    private void initdatashi(DivisionBean bean) {

        Map<String, Object> params = new HashMap<>();
        params.put("id", bean.getId());
        NetUtils.getInstance().request(NetUtils.GET, "interest/appArea/getArea", params, new MyNetCallBack() {

            @Override
            public void onExcute(String netinfo) {
                super.onExcute(netinfo);

                BaseResponse<List<DivisionBean>> baseResponse = GsonUtils.fromJson(netinfo, new TypeToken<BaseResponse<List<DivisionBean>>>() {
                }.getType());
                List<DivisionBean> list = baseResponse.getData();
                // A province without cities is itself the final choice, so its name and id are
                // reported.
                if (list == null || list.size() == 0) {
                    dismiss();
                    onSelectListener.onItemClick(bean.getName(), bean.getId());
                    return;
                }
                // Adds a leading row that stands for the province as a whole.
                DivisionBean wholeArea = new DivisionBean();
                wholeArea.setId("");
                wholeArea.setName("不限");
                list.add(0, wholeArea);
                shiDIvisionAdapter = new DIvisionAdapter(context, list, division);
                shiDIvisionAdapter.setOnItemClickListener(new DIvisionAdapter.OnItemClickListener() {


                    @Override
                    public void onItemClick(View view, int position) {

                        // Row 0 reports the parent province (bean), not the inserted row. So
                        // picking a province and then row 0 gives that province's name and id.
                        if (position == 0){
                            dismiss();
                            onSelectListener.onItemClick(bean.getName(), bean.getId());
                        }else {
                            shiDIvisionAdapter.setSelectPosition(position);
                            initdataxian(list.get(position));
                        }
                    }
                });
                shi_recy.setAdapter(shiDIvisionAdapter);
                // The counties shown belong to the city of the province picked before.
                xian_recy.setAdapter(null);

            }

            @Override
            public void onPreLoad() {
            }
        });

    }

    /**
     * Loads the children of the picked city into xian_recy.
     */
    private void initdataxian(DivisionBean bean) {

        Map<String, Object> params = new HashMap<>();
        params.put("id", bean.getId());
        NetUtils.getInstance().request(NetUtils.GET, "interest/appArea/getArea", params, new MyNetCallBack() {

            @Override
            public void onExcute(String netinfo) {
                super.onExcute(netinfo);

                BaseResponse<List<DivisionBean>> baseResponse = GsonUtils.fromJson(netinfo, new TypeToken<BaseResponse<List<DivisionBean>>>() {
                }.getType());
                List<DivisionBean> list = baseResponse.getData();
                // A city without counties is reported as the final choice.
                if (list == null || list.size() == 0) {
                    dismiss();
                    onSelectListener.onItemClick(bean.getName(), bean.getId());
                    return;
                }
                DivisionBean wholeArea = new DivisionBean();
                wholeArea.setId("");
                wholeArea.setName("不限");
                list.add(0, wholeArea);
                xianDIvisionAdapter = new DIvisionAdapter(context, list, division);
                xianDIvisionAdapter.setOnItemClickListener(new DIvisionAdapter.OnItemClickListener() {


                    @Override
                    public void onItemClick(View view, int position) {

                        // Every tap at this level closes the popup. Row 0 reports the city and any
                        // other row reports that county.
                        dismiss();
                        if (position == 0){
                            onSelectListener.onItemClick(bean.getName(), bean.getId());
                        }else {
                            if (onSelectListener!=null){
                                onSelectListener.onItemClick(list.get(position).getName(), list.get(position).getId());
                            }
                        }

                    }
                });
                xian_recy.setAdapter(xianDIvisionAdapter);

            }

            @Override
            public void onPreLoad() {
            }
        });


    }

    /**
     * Receives the final name and id. It stays null until setOnSelectListener is called.
     */
    private OnSelectListener onSelectListener=null;

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }


    public interface OnSelectListener {
        void onItemClick(String name, String code);
    }


}
