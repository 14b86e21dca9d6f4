/*
 * Shows the risk report layout and nothing more; no views are bound and no data is loaded.
 */
package net.dorlevik.carmanager.activity;

import android.os.Bundle;

import net.dorlevik.carmanager.R;

@Deprecated
public class RiskReportActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_risk_report);

    }

}
