// Stand-in for XXPermissions' Permission names (com.hjq.permissions), which no registry here serves.
package com.hjq.permissions;

import android.Manifest;

public final class Permission {
    public static final String POST_NOTIFICATIONS = Manifest.permission.POST_NOTIFICATIONS;

    private Permission() {
    }
}
