package net.dorlevik.carmanager.widget.refreshrecyclerview.listener;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row holder of the refresh list adapters. The layout is inflated into the parent without
 * attaching it, then findViews() runs once; bindData(T) runs on every bind.
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(ViewGroup parent, @LayoutRes int layoutId) {
        // Inflated against the parent so its layout params apply. RecyclerView attaches the view
        // itself later.
        this(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public BaseViewHolder(View itemView) {
        super(itemView);
        // Runs inside this constructor, before a subclass's field initializers. Fields set in
        // findViews must have no initializer, or it would reset them.
        findViews();
    }

    public View findViewById(int id) {
        return itemView.findViewById(id);
    }

    public void findViews() {
    }

    public void bindData(T data) {
    }
}
