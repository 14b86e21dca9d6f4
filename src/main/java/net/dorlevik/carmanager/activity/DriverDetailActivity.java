/*
 * Shows the read-only details of one driver passed in as the "driver_info" extra. onCreate
 * finishes at once if the extra is absent; otherwise initViews looks up the views and bindData
 * fills them from the DriverInfo, loading the driver and certificate photos with Glide from paths
 * appended to ApiClient.hostUrl.
 */
package net.dorlevik.carmanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.bean.DriverInfo;
import net.dorlevik.carmanager.http.ApiClient;

@Deprecated
public class DriverDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set by parseDriver; bindData depends on it being non-null, which onCreate guarantees before
     * initViews runs.
     */
    private DriverInfo driver;

    private TextView carNoView;
    private TextView companyView;
    private TextView driverNameView;
    private TextView driverPhoneView;
    private TextView certificateIdView;
    private TextView driverLevelView;
    private TextView certificateValidView;
    private TextView personalIdView;
    private TextView birthdayView;
    private ImageView driverPhotoView;
    private ImageView certificatePhotoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_detail);
        // Finishing and returning here keeps initViews and bindData from running with a null
        // driver.
        if (parseDriver() == null) {
            finish();
            return;
        }
        initViews();
    }

    private DriverInfo parseDriver() {
        Intent intent = getIntent();
        if (intent == null) {
            return null;
        }
        driver = (DriverInfo) intent.getSerializableExtra("driver_info");
        return driver;
    }

    private void initViews() {
        setTitleLeft(true);
        setTitleText(getString(R.string.driver_info));
        carNoView = (TextView) findViewById(R.id.car_no);
        companyView = (TextView) findViewById(R.id.company);
        driverNameView = (TextView) findViewById(R.id.driver_name);
        driverPhoneView = (TextView) findViewById(R.id.driver_phone);
        certificateIdView = (TextView) findViewById(R.id.certificate_id);
        driverLevelView = (TextView) findViewById(R.id.driver_level);
        certificateValidView = (TextView) findViewById(R.id.certificate_valid);
        personalIdView = (TextView) findViewById(R.id.driver_personal_id);
        birthdayView = (TextView) findViewById(R.id.driver_birthday);
        driverPhotoView = (ImageView) findViewById(R.id.driver_photo);
        certificatePhotoView = (ImageView) findViewById(R.id.certificate_photo);
        // Clicks on the portrait view are sent to this activity's onClick.
        findViewById(R.id.portrait).setOnClickListener(this);
        bindData();
    }

    /**
     * Copies the driver's fields into the views looked up in initViews, so it must run after them.
     */
    private void bindData() {
        carNoView.setText(driver.getCarNo());
        companyView.setText(driver.getCompanyName());
        driverPhoneView.setText(driver.getMobile());
        driverNameView.setText(driver.getDriverName());
        certificateIdView.setText(driver.getCertificateId());
        // Levels 1 to 5 each map to their own label; any other value, such as 0, shows the unrated
        // label.
        switch (driver.getLevel()) {
            case 1:
                driverLevelView.setText(getString(R.string.driver_level_1));
                break;
            case 2:
                driverLevelView.setText(getString(R.string.driver_level_2));
                break;
            case 3:
                driverLevelView.setText(getString(R.string.driver_level_3));
                break;
            case 4:
                driverLevelView.setText(getString(R.string.driver_level_4));
                break;
            case 5:
                driverLevelView.setText(getString(R.string.driver_level_5));
                break;
            default: driverLevelView.setText(getString(R.string.driver_level_unrated));
        }
        // The validity line is filled only when both dates are present, as "from / until";
        // otherwise the view keeps its text from the layout.
        if (driver.getValidFrom() != null && driver.getValidUntil() != null) {
            certificateValidView.setText(String.format("%s / %s", driver.getValidFrom(), driver.getValidUntil()));
        }
        personalIdView.setText(driver.getPersonalId());
        birthdayView.setText(driver.getBirthday());
        // Each photo URL is ApiClient.hostUrl followed by the path stored on the driver.
        Glide.with(this).load(ApiClient.hostUrl + driver.getDriverPhoto()).priority(Priority.NORMAL).into(driverPhotoView);
        Glide.with(this).load(ApiClient.hostUrl + driver.getCertificatePhoto()).priority(Priority.NORMAL).into(certificatePhotoView);
    }

    @Override
    public void onClick(View v) {
    }
}
