// Replaces com.jude.easyrecyclerview.adapter.BaseViewHolder (EasyRecyclerView library), written from
// the app's callers: the constructor inflates the row layout, so subclasses' field initializers can
// already use $(id), itemView and getContext().
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    public BaseViewHolder(ViewGroup parent, int layoutRes) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    /** Holder of a header or footer view. */
    BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V $(int id) {
        return (V) itemView.findViewById(id);
    }

    protected Context getContext() {
        return itemView.getContext();
    }

    /** Shows one data row; subclasses call super first. */
    public void setData(M data) {
    }
}
