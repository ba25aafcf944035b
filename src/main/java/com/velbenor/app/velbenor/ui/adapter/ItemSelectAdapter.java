/*
 * Shows a list of strings with a check mark on at most one row, the one whose position was last
 * given to setPosition.
 */
package com.velbenor.app.velbenor.ui.adapter;

import android.view.View;

import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.databinding.ItemSelectBinding;

public class ItemSelectAdapter extends BaseDataBindingAdapter<String, ItemSelectBinding> {
    /**
     * -1 matches no adapter position, so no row is marked until setPosition is called.
     */
    private int position = -1 ;

    /**
     * Redraws all rows so the previously marked one is cleared.
     */
    public void setPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
    }

    @Override
    protected void onBindItem(ItemSelectBinding binding, String item, int position) {
        binding.name.setText(item);
        if (this.position == position){
            binding.isselect.setVisibility(View.VISIBLE);
        }else {
            binding.isselect.setVisibility(View.GONE);
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.item_select;
    }
}
