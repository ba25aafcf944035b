/*
 * Shows search results as rows of a circular image and a name, backed by the list passed to the
 * constructor. setData swaps that list's contents for new results and addData appends a further
 * page, and both redraw every row. Row taps are forwarded, with the row position, to a listener of
 * type TicketRoundAdapter.OnItemClickListener set through setOnItemClickListener.
 */
package com.velbenor.app.velbenor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.adapter.TicketRoundAdapter;
import com.velbenor.app.velbenor.base.MyApplication;
import com.velbenor.app.velbenor.bean.searchArtistList;
import com.velbenor.app.velbenor.utils.DisplayUtil;

import java.util.List;

public class ArtistSearchAdapter extends RecyclerView.Adapter<ArtistSearchAdapter.Holder> {
    private Context mContext;
    private List<searchArtistList> mlist;

    public ArtistSearchAdapter(Context mContext, List<searchArtistList> mlist) {
        this.mContext = mContext;
        this.mlist = mlist;
    }

    /**
     * Mutates the list object given to the constructor rather than replacing it. Passing the list
     * returned by getData empties it, because that list is cleared before the copy.
     */
    public void setData(List<searchArtistList> mlist){
        this.mlist.clear();
        this.mlist.addAll(mlist);
        notifyDataSetChanged();
    }
    public void addData(List<searchArtistList> mlist){
        this.mlist.addAll(mlist);
        notifyDataSetChanged();
    }

    public List<searchArtistList> getData(){
        return mlist;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    private TicketRoundAdapter.OnItemClickListener onItemClickListener = null;

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.artistsearch_adapter, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        searchArtistList info = mlist.get(position);
        // A null entry still takes a row but is not bound, so the row keeps whatever a recycled
        // holder last showed.
        if (info != null) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The position passed is the one captured when this row was last bound.
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
            // 68 dp, converted to pixels by DisplayUtil, is used as both width and height, so
            // Glide loads the image at the size it is cropped to.
            int diameter = DisplayUtil.dip2px(MyApplication.getContext(), 68);
            Glide.with(mContext).load(info.getImgUrl()).circleCrop().apply(RequestOptions.overrideOf(diameter, diameter)).into(holder.img);
            holder.name.setText(info.getName());
        }
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    public void setOnItemClickListener(TicketRoundAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView img;
        public final TextView name;

        public Holder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            name = itemView.findViewById(R.id.name);
        }
    }
}
