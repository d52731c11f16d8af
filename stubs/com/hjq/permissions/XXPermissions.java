// Stand-in for XXPermissions (com.hjq.permissions), which no registry here serves: asks for runtime
// permissions through the activity's result registry and reports what was granted and what was denied.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A builder gathers permission names, then request walks the context's wrappers down to a
 * ComponentActivity and registers a one-off launcher under a fresh numbered key. When the result
 * arrives, the launcher unregisters itself and splits the requested names into granted and denied.
 * It then calls onGranted before onDenied, each only for a non-empty list.
 */
public final class XXPermissions {
    private static final AtomicInteger sNextKey = new AtomicInteger();
    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Opens the system page where the user can switch the permission on: notifications or the app's details. */
    public static void startPermissionActivity(Context context, String permission) {
        Intent intent;
        if (Permission.POST_NOTIFICATIONS.equals(permission)) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public XXPermissions permission(String permission) {
        permissions.add(permission);
        return this;
    }

    public XXPermissions permission(List<String> permissions) {
        this.permissions.addAll(permissions);
        return this;
    }

    /**
     * onGranted gets the granted ones (allGranted when none was refused), onDenied the refused ones;
     * doNotAskAgain when the system will no longer ask for one of them.
     */
    public void request(OnPermissionCallback callback) {
        Context base = context;
        while (!(base instanceof ComponentActivity)) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        ComponentActivity activity = (ComponentActivity) base;
        List<ActivityResultLauncher<String[]>> launcher = new ArrayList<>(1);
        launcher.add(activity.getActivityResultRegistry().register("XXPermissions#" + sNextKey.getAndIncrement(),
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    launcher.get(0).unregister();
                    List<String> granted = new ArrayList<>();
                    List<String> denied = new ArrayList<>();
                    boolean doNotAskAgain = false;
                    for (String permission : permissions) {
                        if (Boolean.TRUE.equals(result.get(permission))) {
                            granted.add(permission);
                        } else {
                            denied.add(permission);
                            doNotAskAgain |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
                        }
                    }
                    if (!granted.isEmpty()) {
                        callback.onGranted(granted, denied.isEmpty());
                    }
                    if (!denied.isEmpty()) {
                        callback.onDenied(denied, doNotAskAgain);
                    }
                }));
        launcher.get(0).launch(permissions.toArray(new String[0]));
    }
}
