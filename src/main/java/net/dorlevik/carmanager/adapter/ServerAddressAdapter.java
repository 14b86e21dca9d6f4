/*
 * Lists server addresses as rows, showing each ServerAddress's name field in the item_city layout.
 */
package net.dorlevik.carmanager.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.bean.ServerAddress;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.ArrayRecyclerAdapter;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.BaseViewHolder;

/**
 * 服务地址(Server Address)
 */

public class ServerAddressAdapter extends ArrayRecyclerAdapter<ServerAddress> {

    public ServerAddressAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<ServerAddress> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new ServerAddressViewHolder(parent);
    }

    private class ServerAddressViewHolder extends BaseViewHolder<ServerAddress> {

        TextView cityView;

        ServerAddressViewHolder(ViewGroup parent) {
            // Rows use the item_city layout, which supplies the city view.
            super(parent, R.layout.item_city);
        }

        @Override
        public void bindData(ServerAddress city) {
            bind(city);
        }

        public void bind(ServerAddress city) {
            // Reads the public name field directly. A null name leaves the row's text empty.
            cityView.setText(city.name);
        }

        @Override
        public void findViews() {
            cityView = (TextView) findViewById(R.id.city);
        }
    }
}
