/*
 * Callback that receives a clicked item of type T with its position.
 */
package com.velbenor.app.velbenor.ui.listener;

public interface OnItemClickListener<T> {
    public void onClickItem(T t, int position);
}
