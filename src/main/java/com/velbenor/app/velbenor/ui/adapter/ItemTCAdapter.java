/*
 * Shows plain string rows in the item_select layout with the check mark and divider line hidden.
 */
package com.velbenor.app.velbenor.ui.adapter;

import android.view.View;

import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.databinding.ItemSelectBinding;

public class ItemTCAdapter extends BaseDataBindingAdapter<String, ItemSelectBinding> {


    @Override
    protected void onBindItem(ItemSelectBinding binding, String item, int position) {
        binding.name.setText(item);
        binding.isselect.setVisibility(View.GONE);
        binding.line.setVisibility(View.GONE);

        // A tap only rebinds every row; this adapter keeps no selection, so the rows look the same
        // afterward.
        binding.roomRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyDataSetChanged();
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_select;
    }
}
