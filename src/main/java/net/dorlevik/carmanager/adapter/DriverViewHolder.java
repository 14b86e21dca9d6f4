/*
 * Shows one driver per row, with name and certificate id, in the item_driver_info layout.
 * findViews fills the two fields; bindData forwards to bindDriverInfo, which writes the two
 * strings from the DriverInfo.
 */
package net.dorlevik.carmanager.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.bean.DriverInfo;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.BaseViewHolder;

/**
 * 司机信息ViewHolder
 */
public class DriverViewHolder extends BaseViewHolder<DriverInfo> {
    /**
     * Package-private fields, visible to other classes in this package.
     */
    TextView driverNameView;
    TextView certificateIdView;

    @Override
    public void bindData(DriverInfo info) {
        bindDriverInfo(info);
    }

    DriverViewHolder(ViewGroup parent) {
        // The item_driver_info layout must contain the driver_name and certificate_id ids used in
        // findViews.
        super(parent, R.layout.item_driver_info);
    }

    /**
     * Requires findViews to have run first; the fields are null until then.
     */
    public void bindDriverInfo(DriverInfo info) {
        this.driverNameView.setText(info.getDriverName());
        this.certificateIdView.setText(info.getCertificateId());
    }


    @Override
    public void findViews() {
        // Looks up both views inside the inflated item_driver_info row.
        driverNameView = (TextView) findViewById(R.id.driver_name);
        certificateIdView = (TextView) findViewById(R.id.certificate_id);
    }
}
