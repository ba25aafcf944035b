/*
 * Shows Baidu map suggestion results in a RecyclerView, one item_search row per SuggestionInfo,
 * displaying its key text. The adapter edits the list given to its constructor in place through
 * setData and addData, rebinding all rows after each change. getData returns that same list. Row
 * clicks report the row view and its bound position through a listener whose type is
 * SearchAdapter's listener interface.
 */
package com.velbenor.app.velbenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.velbenor.app.velbenor.R;

import java.util.List;

public class LocationSearchAdapter extends RecyclerView.Adapter<LocationSearchAdapter.MyRecycleHolder> {
    /**
     * The caller's list, shared rather than copied.
     */
    private List<SuggestionResult.SuggestionInfo> actionBeanList;
    private Context mContext;

    public LocationSearchAdapter(Context context, List<SuggestionResult.SuggestionInfo> actionBeanList) {
        this.mContext = context;
        this.actionBeanList = actionBeanList;
    }

    /**
     * A null result clears the list and shows no rows. Passing getData's own list also ends empty,
     * because it is cleared first.
     */
    public void setData(List<SuggestionResult.SuggestionInfo> data) {
        actionBeanList.clear();
        if (data != null) {
            actionBeanList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Has no null guard, so data must be a list. The full notify rebinds rows so positions in
     * click listeners match the grown list.
     */
    public void addData(List<SuggestionResult.SuggestionInfo> data) {
        actionBeanList.addAll(data);
        notifyDataSetChanged();
    }

    public List<SuggestionResult.SuggestionInfo> getData() {
        return actionBeanList;
    }

    @NonNull
    @Override
    public MyRecycleHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_search, viewGroup, false);
        return new MyRecycleHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyRecycleHolder myRecycleHolder, final int position) {
        SuggestionResult.SuggestionInfo suggestionInfo = actionBeanList.get(position);
        // A null suggestion still takes a row, which stays as the recycled holder left it.
        if (suggestionInfo == null) {
            return;
        }
        myRecycleHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        // The row text is the suggestion's key.
        myRecycleHolder.tvcontent.setText(suggestionInfo.getKey());
    }


    @Override
    public int getItemCount() {
        return actionBeanList.size();
    }

    public static class MyRecycleHolder extends RecyclerView.ViewHolder {
        public final TextView tvcontent;

        public MyRecycleHolder(@NonNull View view) {
            super(view);
            tvcontent = view.findViewById(R.id.tv_content);
        }
    }

    /**
     * Typed as SearchAdapter.OnItemClickListener, so callers must pass that type to
     * setOnItemClickListener. Only onItemClick with the row view and position is called on it.
     */
    private SearchAdapter.OnItemClickListener onItemClickListener = null;

    public void setOnItemClickListener(SearchAdapter.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
