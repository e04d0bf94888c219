/*
 * Checks Android runtime permissions for an activity, and either requests the missing ones or
 * splits a list into granted and denied. requestPermissions prompts only for permissions not yet
 * granted, using request code 1212, and returns true when nothing needs asking, including for an
 * empty list. partitionPermissions only checks and never prompts.
 */
package co.belrabex.hypersnapsdk.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
    private Activity mActivity;

    public boolean requestPermissions(Activity activity, List<String> permissions) {
        mActivity = activity;

        // Below Android M permissions are granted at install time, so the method returns true
        // without checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsToRequest = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(mActivity.getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionsToRequest.add(permission);
                }
            }
            if (!permissionsToRequest.isEmpty()) {
                ActivityCompat
                    .requestPermissions(mActivity, permissionsToRequest.toArray(new String[permissionsToRequest.size()]),
                        1212);

                // False means a request is pending; its outcome is delivered later to the
                // activity's onRequestPermissionsResult with code 1212.
                return false;
            }
        }
        return true;
    }

    public PermissionSplit partitionPermissions(
        Activity activity,
        List<String> permissions) {

        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity.getApplicationContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        return new PermissionSplit(this, granted, denied);
    }
}
