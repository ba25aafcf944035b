/*
 * Binds a list of session price entries into rounded tag views, each showing its price after a
 * yuan sign. Clicks are reported out by position only, and the host feeds a chosen position back
 * through setSelectPosition, which rebinds every tag so the highlighted one picks up its entry's
 * color.
 */
package com.velbenor.app.velbenor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.bean.SessionPriceListentity;
import com.velbenor.app.velbenor.view.RadiusTextView;

import java.util.List;

/**
 * Lists price options as tags. At most one tag, chosen by the caller through setSelectPosition, is
 * drawn in its own color.
 */
public class ItemPriceAdapter extends RecyclerView.Adapter<ItemPriceAdapter.MyRecycleHolder> {

    /**
     * -1 means no tag is highlighted, since it matches no bound position.
     */
    private int selectPosition=-1;
    private Context mContext;
    private List<SessionPriceListentity> actionBeanList;
    private OnItemClickListener onItemClickListener = null;

    public ItemPriceAdapter(Context mContext, List<SessionPriceListentity> actionBeanList) {
        this.mContext = mContext;
        this.actionBeanList = actionBeanList;
    }

    /**
     * Clears first, then copies only when the argument is non-null, so passing null empties the
     * list.
     */
    public void setData(List<SessionPriceListentity> actionBeanList) {
        this.actionBeanList.clear();
        if (actionBeanList != null) {
            this.actionBeanList.addAll(actionBeanList);
        }
        notifyDataSetChanged();
    }

    /**
     * Clicks do not change the selection by themselves; the host calls this, and every row is
     * rebound so the previous highlight is cleared.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition=selectPosition;
        notifyDataSetChanged();

    }

    /**
     * Appends in place and rebinds every row.
     */
    public void addData(List<SessionPriceListentity> actionBeanList) {
        this.actionBeanList.addAll(actionBeanList);
        notifyDataSetChanged();
    }

    public List<SessionPriceListentity> getData() {
        return this.actionBeanList;
    }

    //创建新View，被LayoutManager所调用
    @Override
    public MyRecycleHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        //创建一个布局，载入包含什么view的XML文件
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_price_adapter, viewGroup, false);
        //创建一个VH，
        return new MyRecycleHolder(view);
    }

    //数据的绑定
    @Override
    public void onBindViewHolder(final MyRecycleHolder myRecycleHolder, final int position) {
        SessionPriceListentity actionBean = actionBeanList.get(position);
        if (actionBean == null) return;
        // The position is captured at bind time and handed to the listener as is.
        myRecycleHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });

        // The selected tag gets white text on a background parsed from the entry's color string;
        // Color.parseColor throws IllegalArgumentException if that string cannot be parsed.
        if(selectPosition==position){
            myRecycleHolder.price.setTextColor(mContext.getResources().getColor(R.color.white));
            myRecycleHolder.price.getDelegate().setBackgroundColor(Color.parseColor(actionBean.getColor()));
        }else {
            // Both text and background are reset for unselected tags because holders are recycled
            // and may still carry a previous highlight.
            myRecycleHolder.price.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.white));
            myRecycleHolder.price.setTextColor(mContext.getResources().getColor(R.color.color_999));
        }
        myRecycleHolder.price.setText("￥" + actionBean.getPrice());
    }

    //获取数据的数量
    @Override
    public int getItemCount() {
        return actionBeanList.size();
    }

    //自定义的ViewHolder，持有每个Item的的所有界面元素
    public static class MyRecycleHolder extends RecyclerView.ViewHolder {
        public final RadiusTextView price;

        public MyRecycleHolder(View view) {
            super(view);
            price = view.findViewById(R.id.price);
        }
    }

    //点击事件的接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

}
