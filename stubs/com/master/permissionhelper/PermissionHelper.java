/*
 * Stand-in for the PermissionHelper library (com.master.permissionhelper), which is not served:
 * asks for runtime permissions through a support Fragment and reports the answer to a callback.
 */
package com.master.permissionhelper;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    private final Fragment fragment;
    private final String[] permissions;
    private final int requestCode;
    private PermissionCallback permissionCallback;

    public PermissionHelper(Fragment fragment, String[] permissions, int requestCode) {
        this.fragment = fragment;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    public boolean checkSelfPermission(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(fragment.getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Calls onPermissionGranted at once, before returning, when every permission is held; else
     * asks the user through the fragment.
     */
    public void request(PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
        if (checkSelfPermission(permissions)) {
            permissionCallback.onPermissionGranted();
        } else {
            fragment.requestPermissions(permissions, requestCode);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != this.requestCode) {
            return;
        }
        List<String> granted = new ArrayList<>();
        boolean showRationale = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else if (fragment.shouldShowRequestPermissionRationale(permissions[i])) {
                showRationale = true;
            }
        }
        if (granted.size() == permissions.length && permissions.length > 0) {
            permissionCallback.onPermissionGranted();
        } else if (!granted.isEmpty()) {
            permissionCallback.onIndividualPermissionGranted(granted.toArray(new String[0]));
        } else if (showRationale) {
            permissionCallback.onPermissionDenied();
        } else {
            // The user chose not to be asked again.
            permissionCallback.onPermissionDeniedBySystem();
        }
    }

    public interface PermissionCallback {
        void onPermissionGranted();

        void onIndividualPermissionGranted(String[] grantedPermission);

        void onPermissionDenied();

        void onPermissionDeniedBySystem();
    }
}
