/*
 * Binds play-list rows of ProgramBean items, marking the row that is playing, the VIP rows and the
 * row for the ProgramBean the adapter was built with.
 */
package com.velbenor.app.velbenor.ui.adapter;

import android.content.Context;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.bean.ProgramBean;
import com.velbenor.app.velbenor.databinding.LitemPlayListBinding;

public class ItemPlayListAdapter extends BaseDataBindingAdapter<ProgramBean, LitemPlayListBinding> {
    private Context context;
    private ProgramBean programBean;



    public ItemPlayListAdapter(Context context, ProgramBean programBean) {
        super();
        this.context = context;
        this.programBean = programBean;
    }

    @Override
    protected void onBindItem(LitemPlayListBinding binding, ProgramBean item, int position) {
        binding.name.setText(item.getName());
        // The playing marker and purple text go to the row whose id, as a string, equals the
        // "music_id" value in SPUtils preferences. Each branch sets both visibility and color, so
        // a recycled row never keeps another item's styling.
        if( SPUtils. getInstance().getString("music_id").equals(String.valueOf(item.getId()))) {
            binding.isplay.setVisibility(View.VISIBLE);
            binding.name.setTextColor(context.getResources().getColor(R.color.purple_text));
        } else {
            binding.isplay.setVisibility(View.GONE);
            binding.name.setTextColor(context.getResources().getColor(R.color.black_title));
        }
        if (item.getLevel() == 1) {
            binding.isvip.setVisibility(View.VISIBLE);
        } else {
            binding.isvip.setVisibility(View.GONE);
        }
        // Rows matching the constructor ProgramBean's id get the highlight background,
        // independently of the playing marker, so one row can carry both marks or they can fall on
        // different rows.
        if (item.getId() == programBean.getId()){
            binding.room.setBackgroundColor(mContext.getResources().getColor(R.color.user_progressbar_bg));
        }else {
            binding.room.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.litem_play_list;
    }

}
