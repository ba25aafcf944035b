/*
 * Runs a seat-picking screen for one performance session, started through start() with a venue
 * detail bean and a price tier. The screen loads that tier's desks and session price tiers by id,
 * then shows a tier list and a desk/seat grid. Tapping a tier narrows the grid to that tier's
 * desks and releases seats held under other tiers. Tapping a seat toggles it and keeps the field
 * total in step with the shown amount. The buy button hands the beans, the loaded entity and the
 * shown total to the payment screen, but only when total is above zero.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.adapter.ItemPriceAdapter;
import com.velbenor.app.velbenor.adapter.ZhuoAdapter;
import com.velbenor.app.velbenor.base.BaseActivity;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.bean.DeskListentity;
import com.velbenor.app.velbenor.bean.JuchangDetailBean;
import com.velbenor.app.velbenor.bean.SeatListentity;
import com.velbenor.app.velbenor.bean.SelectSeatBean;
import com.velbenor.app.velbenor.bean.SessionPriceListentity;
import com.velbenor.app.velbenor.bean.TickPriceBean;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectSeatActivity extends BaseActivity implements View.OnClickListener {
    private SelectSeatBean entity;
    private JuchangDetailBean ticketBean;
    private TickPriceBean mTickPriceBean;
    private TextView tv_min_amount;
    /**
     * Replaced by the response's list in refresh(); the empty list only covers the time before
     * data arrives.
     */
    private List<SessionPriceListentity> mPriceList=new ArrayList<>();
    private RecyclerView price_recy,zhuo_recy;
    private ItemPriceAdapter mItemPriceAdapter;
    private ZhuoAdapter mZhuoAdapter;
    private List<DeskListentity>mdeskList=new ArrayList<>();
    /**
     * Null until initZhuo() runs; afterwards it is whatever list the seat adapter currently shows.
     */
    private List<DeskListentity>tierDeskList;
    private int position=-1;
    /**
     * Stays -1 until a tier row is tapped.
     */
    private int priceId=-1;
    /**
     * Running sum of the desk prices of every status-3 seat; it is rebuilt by initAllmoney() and
     * changed by seat taps.
     */
    private double total=0.00;
    private ImageView ivSeat;
    /**
     * The extras are read back with getSerializableExtra under the same keys, so the key strings
     * must match onCreate.
     */
    public static void start(Context context, JuchangDetailBean ticketBean, TickPriceBean mTickPriceBean) {
        Intent starter = new Intent(context, SelectSeatActivity.class);
        starter.putExtra("ticketBean",ticketBean);
        starter.putExtra("mTickPriceBean",mTickPriceBean);
        context.startActivity(starter);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ticketBean= (JuchangDetailBean) getIntent().getSerializableExtra("ticketBean");
        mTickPriceBean= (TickPriceBean) getIntent().getSerializableExtra("mTickPriceBean");
        // Must come before initView(), whose findViewById calls need the inflated layout.
        setContentView(R.layout.activity_select_seat);
        initBack();
        initTitle("选座位");
        initView();
    }

    private void initView() {
        tv_min_amount=findViewById(R.id.tv_min_amount);
        findViewById(R.id.tv_to_buy_ticket).setOnClickListener(this);
        price_recy=findViewById(R.id.price_recy);
        zhuo_recy=findViewById(R.id.zhuo_recy);
         ivSeat=findViewById(R.id.iv_seat);
        // The same placeholder is used when the URL is null (fallback) and when loading fails
        // (error).
        Glide.with(this)
                .load(mTickPriceBean.getImgUrl())
                .error(R.mipmap.xuanzuowei)
                .fallback(R.mipmap.xuanzuowei)
                .into(ivSeat);
        ivSeat.setOnClickListener(this);
        // Called last because the response callback writes into the views found above.
        getData();
    }

    /**
     * The order matters: initZhuo() creates mZhuoAdapter, which initSelectPriceData() later relies
     * on, and initAllmoney() counts seats the server already returned with status 3.
     */
    private void refresh(SelectSeatBean data) {
        entity=data;
        mPriceList=entity.getSessionPriceList();
        mdeskList=entity.getDeskList();
        ininprice_recy(mPriceList);
        initZhuo();
        initAllmoney(mdeskList);
    }

    private void initZhuo() {
        mZhuoAdapter=new ZhuoAdapter(this);
        // Starts as the same list object as mdeskList, so every desk is shown until a tier is
        // chosen.
        tierDeskList=mdeskList;
        mZhuoAdapter.setData(tierDeskList);
        mZhuoAdapter.setOnItemchildClickListener(new ZhuoAdapter.OnItemchildClickListener() {
            @Override
            public void onItemchildClick(View view, int groupPosition, int childPosition) {
                // toggle the seat between status 1 and 3 and adjust the total
                if (tierDeskList.get(groupPosition).getSeatList().get(childPosition).getStatus() == 1) {
                    tierDeskList.get(groupPosition).getSeatList().get(childPosition).setStatus(3);
                    // The price is a string parsed on each tap; a non-numeric value throws
                    // NumberFormatException. Example: price "80" tapped on two free seats gives
                    // total 160.0.
                    total+=Double.parseDouble(tierDeskList.get(groupPosition).getPrice());
                } else if (tierDeskList.get(groupPosition).getSeatList().get(childPosition).getStatus() == 3) {
                    tierDeskList.get(groupPosition).getSeatList().get(childPosition).setStatus(1);
                    total-=Double.parseDouble(tierDeskList.get(groupPosition).getPrice());
                }
                // Zero and negative totals both display "0.00"; in the negative case the field
                // itself is left negative.
                if (total == 0) {
                    String totalString="0.00";
                    tv_min_amount.setText(totalString);
                }else if(total<0){
                    String totalString="0.00";
                    tv_min_amount.setText(totalString);
                    
                }else {
                    // The pattern gives at least one integer digit and exactly two decimals, e.g.
                    // 160.0 becomes "160.00" and 0.5 becomes "0.50".
                    DecimalFormat format = new DecimalFormat("######0.00");
                    String totalString = format.format(total);
                    tv_min_amount.setText(totalString);
                }
                // Redraws the whole grid so the toggled seat's new status is shown.
                mZhuoAdapter.notifyDataSetChanged();
            }
        });
        // Stops the list from handling nested scrolling on its own.
        zhuo_recy.setNestedScrollingEnabled(false);
        zhuo_recy.setAdapter(mZhuoAdapter);
    }

    private void ininprice_recy(List<SessionPriceListentity> list) {
        mItemPriceAdapter=new ItemPriceAdapter(this,list);
        mItemPriceAdapter.setOnItemClickListener(new ItemPriceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                position=pos;
                mItemPriceAdapter.setSelectPosition(pos);
                // Kept so the tier id that was picked can be matched against the detail bean's
                // price list below.
                priceId=list.get(pos).getId();
                // The order is placed for the tier chosen here.
                for (TickPriceBean tier : ticketBean.getTicketPriceList()) if (tier.getId() == priceId) mTickPriceBean = tier;
                initSelectPriceData(list.get(pos).getId());
            }
        });
        price_recy.setAdapter(mItemPriceAdapter);
    }
    private void initSelectPriceData(int id) {
        // tierDeskList is replaced by a subset of mdeskList that holds the same desk objects. Seat
        // status changes made through it therefore also show in mdeskList and in entity. Seats
        // picked under other price tiers are given back, and the total is rebuilt.
        for (DeskListentity desk : mdeskList)
            for (SeatListentity seat : desk.getSeatList())
                if (desk.getSessionPriceId() != id && seat.getStatus() == 3) seat.setStatus(1);
        // Recounts after the release above, so the total holds only seats under the tier just
        // chosen.
        initAllmoney(mdeskList);
        tierDeskList=new ArrayList<>();
        // The list is new at this point, so this clear has no effect.
        tierDeskList.clear();
        if (mdeskList.size()>0){
            for (int i=0;i<mdeskList.size();i++){
                if (id==mdeskList.get(i).getSessionPriceId()){
                    tierDeskList.add(mdeskList.get(i));
                    Log.i("initSelectPriceData",tierDeskList.size()+"/"+mdeskList.size());
                }
            }
        }
        Log.i("initSelectPriceData","外部："+tierDeskList.size()+"/"+mdeskList.size());
        // Either way the adapter gets the filtered list; an empty list also clears the grid.
        if (tierDeskList.size()>0){
            mZhuoAdapter.setData(tierDeskList);
        }else {
            ToastUtils.showShort("当前价格没有座位");
            mZhuoAdapter.setData(tierDeskList);
        }
    }

    private void getData() {
        Map<String, Object> paramsMap=new HashMap<>();
        // The id comes from the tier passed to start(); tier taps later do not reload.
        paramsMap.put("cId",mTickPriceBean.getId());
        NetUtils.getInstance().request(NetUtils.GET, "interest/ticket/getDeskByPriceId", paramsMap, new MyNetCallBack() {
            @Override
            public void onExcute(String response) {
                    super.onExcute(response);
                Log.i("data",response.toString());
                Type type=new TypeToken<BaseResponse<SelectSeatBean>>(){
                }.getType();

                // The TypeToken keeps the generic SelectSeatBean type, so getData() returns that
                // bean rather than a map.
                BaseResponse<SelectSeatBean> mSelectSeatBeanBaseResponse= GsonUtils.fromJson(response,type);
                SelectSeatBean data=mSelectSeatBeanBaseResponse.getData();
                refresh(data);
            }
        });
    }
    /**
     * The parameter hides the field of the same name, but only the field total is written.
     * Example: desks priced "50" and "120", each with one status-3 seat, give 170.00.
     */
    private void initAllmoney(List<DeskListentity> mdeskList) {
       total=0.00;
        if (mdeskList.size()>0) {
            for (int i = 0; i < mdeskList.size(); i++) {
                if (mdeskList.get(i).getSeatList().size() > 0) {
                    for (int j = 0; j < mdeskList.get(i).getSeatList().size(); j++) {
                        if (mdeskList.get(i).getSeatList().get(j).getStatus() == 3) {
                            total += Double.parseDouble(mdeskList.get(i).getPrice());
                        }
                    }

                }
            }
        }
        DecimalFormat format = new DecimalFormat("######0.00");
        String totalString = format.format(total);
        tv_min_amount.setText(totalString);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_to_buy_ticket:
                // The formatted text of tv_min_amount, not the raw double, is passed on as the
                // amount.
                if (total>0){
                    BuyTicketPayActivity.start(this,ticketBean,mTickPriceBean,entity,tv_min_amount.getText().toString(),0);
                }else {
                    ToastUtils.showShort("请选择座位");
                }
                break;
            case R.id.iv_seat:
                // Uses the current mTickPriceBean, which a tier tap may have changed, so its image
                // can differ from the one loaded in initView().
                ImaBrowseActivity.start(this,mTickPriceBean.getImgUrl());
                break;
        }
    }
}
