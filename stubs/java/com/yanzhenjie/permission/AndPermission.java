// Stand-in for AndPermission 2.0 (com.yanzhenjie.permission), which no registry here serves:
// asks the framework for runtime permissions. Those already held are granted at once; the others
// are asked for from PermissionActivity (which the manifest must declare), and onGranted or
// onDenied then gets the permissions asked for.
package com.yanzhenjie.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AndPermission {
    private final Context context;

    private AndPermission(Context context) {
        this.context = context;
    }

    public static AndPermission with(Context context) {
        return new AndPermission(context);
    }

    public Runtime runtime() {
        return new Runtime(context);
    }

    public static final class Runtime {
        private final Context context;
        private final List<String> permissions = new ArrayList<>();
        private Action<List<String>> granted, denied;

        Runtime(Context context) {
            this.context = context;
        }

        public Runtime permission(String[]... groups) {
            for (String[] group : groups) Collections.addAll(permissions, group);
            return this;
        }

        public Runtime onGranted(Action<List<String>> granted) {
            this.granted = granted;
            return this;
        }

        public Runtime onDenied(Action<List<String>> denied) {
            this.denied = denied;
            return this;
        }

        public void start() {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                if (granted != null) granted.onAction(permissions);
                return;
            }
            PermissionActivity.request(missing, this);
            context.startActivity(new Intent(context, PermissionActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

        /** Called with the framework's answer for the permissions that were missing. */
        void onResult(List<String> deniedPermissions) {
            if (deniedPermissions.isEmpty()) {
                if (granted != null) granted.onAction(permissions);
            } else if (denied != null) {
                denied.onAction(deniedPermissions);
            }
        }
    }
}
