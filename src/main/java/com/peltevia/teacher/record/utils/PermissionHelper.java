/*
 * Runs the runtime-permission flow for one Activity. requestPermissions keeps only the permissions
 * not yet granted. If none are missing it calls doAfterGrand at once. Otherwise it stores the
 * listener and asks the system with REQUEST_CODE. The Activity must pass its
 * onRequestPermissionsResult to handleRequestPermissionsResult, which calls the stored listener
 * once and then clears it. Only one listener is pending at a time, and a new request replaces it.
 */
package com.peltevia.teacher.record.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：已全部授予时立即回调，否则向系统申请，结果由Activity转给handleRequestPermissionsResult
 */
public class PermissionHelper {
    private static final int REQUEST_CODE = 0x2A1;
    private final Activity activity;
    private PermissionListener listener;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public void requestPermissions(String hint, PermissionListener listener, String... permissions) {
        List<String> missing = new ArrayList<>();
        boolean rationale = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
                // This is true for any missing permission the user denied before without choosing
                // not to be asked again, so the hint toast appears only in that case.
                rationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        if (missing.isEmpty()) {
            // Every requested permission is already granted, so the full array is passed back.
            listener.doAfterGrand(permissions);
            return;
        }
        if (rationale && hint != null) Toast.makeText(activity, hint, Toast.LENGTH_SHORT).show();
        this.listener = listener;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    public void handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // empty results: the request was cancelled (e.g. a second one while the first was open); keep waiting
        if (requestCode != REQUEST_CODE || listener == null || grantResults.length == 0) return;
        PermissionListener l = listener;
        // The field is cleared before the callback runs, so a callback that starts a new request
        // keeps its newly stored listener.
        listener = null;
        boolean granted = true;
        for (int result : grantResults) {
            // One denial fails the whole request: [GRANTED, DENIED] gives doAfterDenied.
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            // These permissions come from the system callback, so they are only the ones that were
            // missing.
            l.doAfterGrand(permissions);
        } else {
            l.doAfterDenied(permissions);
        }
    }

    public interface PermissionListener {
        void doAfterGrand(String... permission);

        void doAfterDenied(String... permission);
    }
}
