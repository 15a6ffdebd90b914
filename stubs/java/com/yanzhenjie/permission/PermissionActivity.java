// Stand-in for AndPermission 2.0 (com.yanzhenjie.permission), which no registry here serves:
// the window-less activity that asks the framework for the missing permissions and hands the
// answer back to the request that started it.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class PermissionActivity extends Activity {
    private static List<String> sPermissions;
    private static AndPermission.Runtime sRequest;

    static void request(List<String> permissions, AndPermission.Runtime request) {
        sPermissions = permissions;
        sRequest = request;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (sPermissions == null) {
            finish();
            return;
        }
        requestPermissions(sPermissions.toArray(new String[0]), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) denied.add(permissions[i]);
        }
        AndPermission.Runtime request = sRequest;
        sPermissions = null;
        sRequest = null;
        finish();
        if (request != null) request.onResult(denied);
    }
}
