/*
 * Shows one company per row: its name, and its driver count followed by the driver_unit word. It
 * uses the same item_company_info layout as the car-count holder. findViews fills the two fields,
 * and bindData forwards to bindCompanyInfo.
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
public class CompanyViewHolder extends BaseViewHolder<CompanyInfo> {
    TextView nameView;
    /**
     * Despite its name, this field shows the driver count here.
     */
    TextView carCountView;

    @Override
    public void bindData(CompanyInfo info) {
        bindCompanyInfo(info);
    }

    /**
     * Inflates item_company_info, which must contain the company_name and car_count views looked
     * up in findViews.
     */
    CompanyViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_company_info);
    }

    public void bindCompanyInfo(CompanyInfo info) {
        this.nameView.setText(info.getCompName());
        // The driver quantity and the unit are joined with a space. A quantity of 5 gives "5 "
        // followed by the driver_unit text.
        this.carCountView.setText(String.format("%s %s", info.getDriverQuantity(), App.getInstance().getApplicationContext().getString(R.string.driver_unit)));
    }


    @Override
    public void findViews() {
        nameView = (TextView) findViewById(R.id.company_name);
        carCountView = (TextView) findViewById(R.id.car_count);
    }
}
