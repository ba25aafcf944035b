/*
 * Shows a full-screen, dimmed popup with a three-column grid of ticket prices and returns the
 * index the user confirms. The constructor stores the list before init runs, because init hands
 * that list to PopPriceAdapter. A tap on a grid item only records its position in mPosition. The
 * confirm view reports that position and closes the popup, while the top and content views close
 * it with no callback.
 */
package com.velbenor.app.velbenor.ui.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.adapter.PopPriceAdapter;
import com.velbenor.app.velbenor.bean.TickPriceBean;

import java.util.ArrayList;
import java.util.List;

public class ChooseTicketPricePop extends PopupWindow implements View.OnClickListener {
    private View contentView;
    private Context context;
    /**
     * Stays -1 until an item is tapped, and confirm refuses to proceed while it is -1. Nothing in
     * this class resets it, so a choice survives dismissing and showing the popup again.
     */
    private int mPosition = -1;
    private OnChooseClick onChooseClick;
    private PopPriceAdapter adapter;
    private List<TickPriceBean> listPrice = new ArrayList<>();

    public ChooseTicketPricePop(Context context, List<TickPriceBean> listTickPrice, OnChooseClick onChooseClick)

    {

        this.context = context;
        this.onChooseClick = onChooseClick;
        this.listPrice = listTickPrice;
        // A null list is replaced with an empty one, so the adapter is never given null and the
        // grid shows no items.
        if (listPrice == null) {
            listPrice = new ArrayList<>();
        }
        init();
    }

    public interface OnChooseClick {
        void choose(int position);

    }

    private RecyclerView recyclerView;

    private void init() {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_choose_ticket_price, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        /* 设置弹出窗体可点击 */
        this.setFocusable(true);


        /* 实例化一个ColorDrawable颜色为半透明 */
        ColorDrawable dw = new ColorDrawable(0x9C000000);
        /* 设置弹出窗体的背景 */

        this.setBackgroundDrawable(dw);

        this.setOutsideTouchable(true);


        contentView.findViewById(R.id.tv_confim).setOnClickListener(this);
        recyclerView = contentView.findViewById(R.id.recycleview);
        // The grid has three columns per row and scrolls vertically.
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        manager.setOrientation(RecyclerView.VERTICAL);

        recyclerView.setLayoutManager(manager);
        adapter = new PopPriceAdapter(context, listPrice);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new PopPriceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position comes from the adapter and is stored without a range check. It is
                // passed to the callback as it is.
                mPosition = position;
            }
        });
        contentView.findViewById(R.id.viewtop).setOnClickListener(this);
        contentView.findViewById(R.id.content).setOnClickListener(this);


    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_confim:


                // When no item has been tapped, the popup stays open and a short toast asks the
                // user to pick a ticket.
                if (mPosition == -1) {
                    ToastUtils.showShort("请选择票");
                    return;
                }
                onChooseClick.choose(mPosition);
                dismiss();
                break;


            // Falls through to viewtop, so both views close the popup without calling back.
            case R.id.content:

            case R.id.viewtop:
                dismiss();

                break;

        }


    }
}
