package com.ym.sdk.permission;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Invisible fragment that PermissionUtil adds to ask for the missing permissions; it sends the
 * answer through PermissionBus and removes itself.
 */
public class PermissionFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PermissionUtil.realRequestPermissions(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        PermissionBus.getInstance().sendRequestResult(requestCode, permissions, granted);
        PermissionUtil.requesting = false;
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
