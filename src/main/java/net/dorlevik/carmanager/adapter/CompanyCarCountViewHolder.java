/*
 * Shows one company per row: its name, and its car count followed by a unit word. It uses the
 * item_company_info layout. findViews fills the two TextView fields, and bindData forwards to
 * bindCompanyInfo, which writes them.
 */
package net.dorlevik.carmanager.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import net.dorlevik.carmanager.App;
import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.bean.CompanyInfo;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.BaseViewHolder;

/**
 * 公司信息ViewHolder
 */
public class CompanyCarCountViewHolder extends BaseViewHolder<CompanyInfo> {
    TextView nameView;
    TextView carCountView;

    @Override
    public void bindData(CompanyInfo info) {
        bindCompanyInfo(info);
    }

    /**
     * Package-private, so only code in this package can create the holder.
     */
    CompanyCarCountViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_company_info);
    }

    public void bindCompanyInfo(CompanyInfo info) {
        this.nameView.setText(info.getCompName());
        // The count and the car_unit string are joined with one space. A quantity of 12 gives "12
        // " followed by the unit. A null quantity prints as "null".
        this.carCountView.setText(String.format("%s %s", info.getCarQuantity(), App.getInstance().getApplicationContext().getString(R.string.car_unit)));
    }


    @Override
    public void findViews() {
        nameView = (TextView) findViewById(R.id.company_name);
        carCountView = (TextView) findViewById(R.id.car_count);
    }
}
