/*
 * Lists DriverInfo items. Each row is built by DriverViewHolder, which shows the driver's name and
 * certificate id.
 */
package net.dorlevik.carmanager.adapter;

import android.content.Context;
import android.view.ViewGroup;

import net.dorlevik.carmanager.bean.DriverInfo;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.ArrayRecyclerAdapter;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.BaseViewHolder;

/**
 * 司机信息Adapter
 */
public class DriverAdapter extends ArrayRecyclerAdapter<DriverInfo> {

    public DriverAdapter(Context context) {
        super(context);
    }

    /**
     * Every view type gets the same holder, so viewType is ignored.
     */
    @Override
    public BaseViewHolder<DriverInfo> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new DriverViewHolder(parent);
    }
}
