package com.prinonex.healthmemo.components;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Checks and asks for the camera and storage permissions at run time. The request codes are the
 * ones the callers' onRequestPermissionsResult switch on: 2 for storage, 3 for the camera.
 */
public class MarshMallowPermission {

    private static final int EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 2;
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 3;

    private final Activity activity;

    public MarshMallowPermission(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only reports whether the permission is already granted; it never asks.
     */
    public boolean checkPermissionForCamera() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean checkPermissionForExternalStorage() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The answer is not returned here. It arrives later in the activity's
     * onRequestPermissionsResult, with request code 3.
     */
    public void requestPermissionForCamera() {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is asked for; the answer comes back with request code 2.
     */
    public void requestPermissionForExternalStorage() {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
    }
}
