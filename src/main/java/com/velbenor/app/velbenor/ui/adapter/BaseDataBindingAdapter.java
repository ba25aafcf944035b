/*
 * Holds an append-only list of items and binds each row through a binding object found by
 * reflection. onCreateViewHolder reads the second type argument of the concrete subclass, calls
 * that class's static bind(View) on the inflated row, and stores the result in the Holder.
 * onBindViewHolder then wires the row click and hands the binding, the item and the position to
 * the subclass.
 */
package com.velbenor.app.velbenor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velbenor.app.velbenor.ui.listener.OnItemClickListener;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/**
 * List adapter that inflates getLayoutId() for each row and hands its binding B (built by B's
 * static bind(View)) to onBindItem. A row tap goes to the OnItemClickListener.
 */
public abstract class BaseDataBindingAdapter<T, B> extends RecyclerView.Adapter<BaseDataBindingAdapter.Holder<B>> {
    /**
     * Taken from the parent in onCreateViewHolder, so it is null until the first row is created.
     */
    protected Context mContext;
    private final List<T> mData = new ArrayList<>();
    private OnItemClickListener<T> mListener;

    protected abstract int getLayoutId();

    protected abstract void onBindItem(B binding, T item, int position);

    /**
     * Only appends, and a null list is ignored; nothing here removes items.
     */
    public void addData(List<T> data) {
        if (data != null) {
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mListener = listener;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Holder<B> onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false);
        // Needs a class that directly extends this one with concrete types, e.g.
        // BaseDataBindingAdapter<Item, ItemRowBinding>; a subclass of such a subclass has a
        // superclass that is not parameterized, and the cast fails.
        Class<?> type = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
        try {
            return new Holder<>(view, (B) type.getMethod("bind", View.class).invoke(null, view));
        } catch (ReflectiveOperationException e) {
            // A missing or failing bind method becomes an unchecked error at the moment the row is
            // created.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onBindViewHolder(Holder<B> holder, int position) {
        T item = mData.get(position);
        // Set before onBindItem, which may replace it with its own row listener.
        holder.itemView.setOnClickListener(v -> {
            // The listener is read at tap time, so one set after binding still receives taps.
            if (mListener != null) {
                mListener.onClickItem(item, position);
            }
        });
        onBindItem(holder.binding, item, position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class Holder<B> extends RecyclerView.ViewHolder {
        final B binding;

        Holder(View view, B binding) {
            super(view);
            this.binding = binding;
        }
    }
}
