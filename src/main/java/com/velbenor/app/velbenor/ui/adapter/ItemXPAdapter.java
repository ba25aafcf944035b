/*
 * Shows string rows in the item_select layout, and each tap opens the artist search list for that
 * row's text.
 */
package com.velbenor.app.velbenor.ui.adapter;

import android.view.View;

import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.databinding.ItemSelectBinding;
import com.velbenor.app.velbenor.ui.activity.ArtistSearchListActivity;

public class ItemXPAdapter extends BaseDataBindingAdapter<String, ItemSelectBinding> {
    @Override
    protected void onBindItem(ItemSelectBinding binding, String item, int position) {
        binding.name.setText(item);
        binding.isselect.setVisibility(View.GONE);

        // The divider line is left as the layout sets it; only the check mark is hidden.
        binding.roomRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row string is passed to ArtistSearchListActivity.start, and then all rows
                // are rebound.
                ArtistSearchListActivity.start(mContext,item);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_select;
    }
}
