/*
 * Lists company risk reports, one row each, with the company name, a monthly or weekly label and
 * the statistical date. The holder looks up its three views once and fills them from the
 * CompanyReport on each bind.
 */
package net.dorlevik.carmanager.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.bean.risk.CompanyReport;
import net.dorlevik.carmanager.util.DateUtil;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.ArrayRecyclerAdapter;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.BaseViewHolder;

public class CompanyReportAdapter extends ArrayRecyclerAdapter<CompanyReport> {

    public CompanyReportAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<CompanyReport> onCreateBaseViewHolder(ViewGroup viewGroup, int i) {
        return new CompanyReportViewHolder(viewGroup);
    }

    private class CompanyReportViewHolder extends BaseViewHolder<CompanyReport> {

        CompanyReportViewHolder(ViewGroup container) {
            super(container, R.layout.item_risk_report);
        }

        @Override
        public void bindData(CompanyReport report) {
            bindReport(report);
        }

        /**
         * These are assigned in findViews and read only in bindReport.
         */
        TextView companyView;
        TextView countView;
        TextView interveneView;

        public void bindReport(final CompanyReport report) {
            companyView.setText(report.getCompanyName());
            // reportType 1 gives the monthly label. Every other value, including 0 or an unknown
            // type, gives the weekly label.
            countView.setText(report.getReportType() == 1 ? CompanyReportAdapter.this.getContext().getString(R.string.risk_report_month) :
                    CompanyReportAdapter.this.getContext().getString(R.string.risk_report_week));
            // The view with id intervene shows the statistical time, formatted by
            // DateUtil.toStyledDate.
            interveneView.setText(DateUtil.toStyledDate(report.getStatisticalTime()));
        }

        @Override
        public void findViews() {
            companyView = (TextView) findViewById(R.id.company);
            countView = (TextView) findViewById(R.id.count);
            interveneView = (TextView) findViewById(R.id.intervene);
        }
    }
}
