/*
 * Shows the discover menu of feature tiles and sends each tap to its screen. initViews sets the
 * title and registers this fragment as the click listener for every tile. It shows the driver
 * search and ranking containers only for users whose portrait flag is 1. onClick switches on the
 * tapped view's id. Several entries first check a permission through PermissionChecker and do
 * nothing when it fails, and the photo entry picks its screen from the user's photo statistics
 * flag.
 */
package net.dorlevik.carmanager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.dorlevik.carmanager.App;
import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.activity.AlarmListV2Activity;
import net.dorlevik.carmanager.activity.CarListActivity;
import net.dorlevik.carmanager.activity.CarListV2Activity;
import net.dorlevik.carmanager.activity.CompanyRankActivity;
import net.dorlevik.carmanager.activity.DriverListActivity;
import net.dorlevik.carmanager.activity.DriverRankActivity;
import net.dorlevik.carmanager.activity.IndustryReportActivity;
import net.dorlevik.carmanager.activity.PhotoListActivity;
import net.dorlevik.carmanager.activity.PhotoStatisticsActivity;
import net.dorlevik.carmanager.activity.ReportManagementActivity;
import net.dorlevik.carmanager.activity.SendMessageActivity;
import net.dorlevik.carmanager.activity.VehicleMonitoringActivity;
import net.dorlevik.carmanager.util.PermissionChecker;

public class DiscoverFragment extends BaseFragment implements View.OnClickListener {
    public DiscoverFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_discover, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initViews() {
        setTitleLeftVisible(false);
        setTitleTextRes(R.string.discover_title);

        View searchCarView = findView(R.id.search_car);
        searchCarView.setOnClickListener(this);

        View monitorCarView = findView(R.id.monitoring_car);
        monitorCarView.setOnClickListener(this);

        View alarmStatisticsView = findView(R.id.alarm_statistic);
        alarmStatisticsView.setOnClickListener(this);

        View operationStatisticsView = findView(R.id.operation_statistic);
        operationStatisticsView.setOnClickListener(this);

        View carLocationView = findView(R.id.car_location);
        carLocationView.setOnClickListener(this);

        View carTrackView = findView(R.id.car_track);
        carTrackView.setOnClickListener(this);

        View sendMessageView = findView(R.id.send_message);
        sendMessageView.setOnClickListener(this);

        View reportView = findView(R.id.report);
        reportView.setOnClickListener(this);

        View photoListView = findView(R.id.photo_list);
        photoListView.setOnClickListener(this);

        View driverSearchView = findView(R.id.search_driver);
        driverSearchView.setOnClickListener(this);

        View companyRankView = findView(R.id.company_rank);
        companyRankView.setOnClickListener(this);
        View driverRankView = findView(R.id.driver_rank);
        driverRankView.setOnClickListener(this);

        // Both containers are shown when the user's portrait flag is 1 and hidden for any other
        // value; the click listeners above are registered either way.
        View viewDriverView = findView(R.id.view_search_driver);
        View rankView = findView(R.id.rank_view);
        if (App.getInstance().getUserInfo().getPortrait() == 1) {
            viewDriverView.setVisibility(View.VISIBLE);
            rankView.setVisibility(View.VISIBLE);
        } else {
            viewDriverView.setVisibility(View.GONE);
            rankView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // A case guarded by PermissionChecker returns early on refusal and starts nothing. Search
        // car, search driver, both rankings and the photo list have no guard.
        switch (v.getId()) {
            case R.id.car_location:
                if (!PermissionChecker.checkMonitorPermission()) {
                    return;
                }
                startActivity(new Intent(context, CarListActivity.class));
                break;

            // Opens the same list screen as car location and differs only in the show_car_track
            // extra.
            case R.id.car_track:
                if (!PermissionChecker.checkMonitorPermission()) {
                    return;
                }
                Intent intent = new Intent(context, CarListActivity.class);
                intent.putExtra("show_car_track", true);
                startActivity(intent);
                break;

            case R.id.search_car:
                startActivity(new Intent(context, CarListV2Activity.class));
                break;

            case R.id.search_driver:
                startActivity(new Intent(context, DriverListActivity.class));
                break;

            case R.id.company_rank:
                startActivity(new Intent(context, CompanyRankActivity.class));
                break;

            // Unlike the item tap in CompanyRankFragment, this starts the driver ranking with no
            // company, date or alarm type extras.
            case R.id.driver_rank:
                startActivity(new Intent(context, DriverRankActivity.class));
                break;

            case R.id.send_message:
                if (!PermissionChecker.checkMessagePermission()) {
                    return;
                }
                startActivity(new Intent(context, SendMessageActivity.class));
                break;

            case R.id.monitoring_car:
                if (!PermissionChecker.checkMonitorPermission()) {
                    return;
                }
                startActivity(new Intent(context, VehicleMonitoringActivity.class));
                break;

            case R.id.alarm_statistic:
                // The alarm entry is guarded by isAlarmPermitted rather than one of the check
                // methods used by the other entries.
                if (!PermissionChecker.isAlarmPermitted()) {
                    return;
                }
                startActivity(new Intent(context, AlarmListV2Activity.class));
                break;

            case R.id.operation_statistic:
                if (!PermissionChecker.checkOperationPermission()) {
                    return;
                }
                startActivity(new Intent(context, ReportManagementActivity.class));
                break;

            // The report shares its permission check with operation statistics.
            case R.id.report:
                if (!PermissionChecker.checkOperationPermission()) {
                    return;
                }
                startActivity(new Intent(context, IndustryReportActivity.class));
                break;

            case R.id.photo_list:
                // A photo statistics flag of 1 opens the statistics screen; any other value opens
                // the plain photo list.
                if (App.getInstance().getUserInfo().getPhotoStatistics() == 1) {
                    startActivity(new Intent(context, PhotoStatisticsActivity.class));
                } else {
                    startActivity(new Intent(context, PhotoListActivity.class));
                }
                break;
        }
    }
}
