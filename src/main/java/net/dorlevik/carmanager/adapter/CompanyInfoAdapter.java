/*
 * Lists companies by name, one item_company row per CompanyInfo item, and runs the base bindData
 * before setting the name.
 */
package net.dorlevik.carmanager.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.bean.CompanyInfo;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.ArrayRecyclerAdapter;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.BaseViewHolder;

public class CompanyInfoAdapter extends ArrayRecyclerAdapter<CompanyInfo> {


    public CompanyInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<CompanyInfo> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new CompanyInfoViewHolder(parent);
    }

    private class CompanyInfoViewHolder extends BaseViewHolder<CompanyInfo> {

        private TextView nameView;

        CompanyInfoViewHolder(ViewGroup parent) {
            // Rows use the item_company layout.
            super(parent, R.layout.item_company);
        }

        @Override
        public void bindData(CompanyInfo companyInfo) {
            bind(companyInfo);
        }

        public void bind(CompanyInfo companyInfo) {
            // The base bindData runs before the name is set.
            super.bindData(companyInfo);
            nameView.setText(companyInfo.getCompName());
        }

        @Override
        public void findViews() {
            nameView = (TextView) findViewById(R.id.item_companyName);
        }
    }
}
