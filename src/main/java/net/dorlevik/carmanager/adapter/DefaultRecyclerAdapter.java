/*
 * A concrete BaseRecyclerAdapter that adds nothing beyond the base class's behaviour.
 */
package net.dorlevik.carmanager.adapter;

import android.content.Context;

import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.BaseRecyclerAdapter;

/**
 * 默认RecyclerAdapter
 */

public class DefaultRecyclerAdapter extends BaseRecyclerAdapter {

    public DefaultRecyclerAdapter(Context context) {
        super(context);
    }

}
