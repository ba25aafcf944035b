/*
 * RecyclerView adapter for the desk list. Each row's label shows the desk's 1-based number and its
 * price, and the row holds a nested RecyclerView of that desk's seats. A seat tap goes from
 * WeiAdapter's listener to this adapter's OnItemchildClickListener, carrying both indexes.
 */
package com.velbenor.app.velbenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.bean.DeskListentity;

import java.util.ArrayList;
import java.util.List;

/**
 * Desks of the seat map: each row shows the desk and its seats (WeiAdapter); a seat tap is
 * reported with the desk's and the seat's positions.
 */
public class ZhuoAdapter extends RecyclerView.Adapter<ZhuoAdapter.MyRecycleHolder> {
    private Context mContext;
    /**
     * Starts empty so that getItemCount is 0 before setData. setData must not be given null, since
     * getItemCount calls size on the list.
     */
    private List<DeskListentity> deskList = new ArrayList<>();
    /**
     * Read at tap time, so a listener set after binding still receives taps. While it is null,
     * taps are ignored.
     */
    private OnItemchildClickListener onItemchildClickListener = null;

    public ZhuoAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Keeps the caller's list, so the positions reported match it.
     */
    public void setData(List<DeskListentity> data) {
        deskList = data;
        // Rebinds every row, which also builds a fresh WeiAdapter for each desk.
        notifyDataSetChanged();
    }

    @Override
    public MyRecycleHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_zhuo_adapter, viewGroup, false);
        return new MyRecycleHolder(view);
    }

    @Override
    public void onBindViewHolder(MyRecycleHolder holder, final int groupPosition) {
        DeskListentity desk = deskList.get(groupPosition);
        // Position 0 is labelled as desk 1, and the price string is shown unchanged.
        holder.tv_zhuo.setText((groupPosition + 1) + "号桌  ￥" + desk.getPrice());
        // A new WeiAdapter per bind: its setData would clear the list it holds, here the desk's own.
        WeiAdapter weiAdapter = new WeiAdapter(mContext, desk.getSeatList());
        weiAdapter.setOnItemClickListener(new WeiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (onItemchildClickListener != null) {
                    // groupPosition is the adapter position captured at bind time; position comes
                    // from WeiAdapter.
                    onItemchildClickListener.onItemchildClick(view, groupPosition, position);
                }
            }
        });
        holder.wei_recy.setAdapter(weiAdapter);
    }

    @Override
    public int getItemCount() {
        return deskList.size();
    }

    public static class MyRecycleHolder extends RecyclerView.ViewHolder {
        public final TextView tv_zhuo;
        public final RecyclerView wei_recy;

        public MyRecycleHolder(View view) {
            super(view);
            // Views are looked up once per holder, so item_zhuo_adapter must contain tv_zhuo and
            // wei_recy.
            tv_zhuo = view.findViewById(R.id.tv_zhuo);
            wei_recy = view.findViewById(R.id.wei_recy);
        }
    }

    public interface OnItemchildClickListener {
        void onItemchildClick(View view, int groupPosition, int childPosition);
    }

    public void setOnItemchildClickListener(OnItemchildClickListener listener) {
        this.onItemchildClickListener = listener;
    }
}
