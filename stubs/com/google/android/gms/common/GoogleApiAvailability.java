// Stand-in for Google Play services base (com.google.android.gms.common, not served here): looks whether the
// Play services package is installed; nothing can be installed from here.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleApiAvailability {
    private static final String PLAY_SERVICES_PACKAGE = "com.google.android.gms";
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public Task<Void> makeGooglePlayServicesAvailable(Activity activity) {
        try {
            // Presence only; Play services also requires a recent enough version.
            activity.getPackageManager().getPackageInfo(PLAY_SERVICES_PACKAGE, 0);
            return Tasks.forResult(null);
        } catch (PackageManager.NameNotFoundException e) {
            return Tasks.forException(e);
        }
    }
}
