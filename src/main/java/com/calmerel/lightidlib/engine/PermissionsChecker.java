/*
 * Checks which of a fixed set of storage, camera, network and phone-state permissions the app has
 * not been granted. lacksPermissions rebuilds the list of missing ones on each call, and
 * getPermissions hands back that same list.
 */
package com.calmerel.lightidlib.engine;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionsChecker {

    //检查的权限
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_PHONE_STATE
    };

    private final Context mContext;
    private List<String> requiredPermissions;

    public PermissionsChecker(Context context) {
        // Only the application context is kept, not the context that was passed in.
        mContext = context.getApplicationContext();
        requiredPermissions = new ArrayList<String>();
    }

    /**
     * Returns the live internal list, so a reference taken earlier changes when lacksPermissions
     * runs again.
     */
    public List<String> getPermissions() {
        return requiredPermissions;
    }

    public boolean lackPermission(String permission) {
        //false:有权限 true：没有权限
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED;
    }

    /**
     * Clears the list first, so afterwards it holds only the permissions missing right now, in
     * PERMISSIONS order. Returns true if at least one is missing.
     */
    public boolean lacksPermissions() {
        requiredPermissions.clear();

        for (String permission : PERMISSIONS) {
            if (lackPermission(permission)) {
                requiredPermissions.add(permission);
            }
        }
        return !requiredPermissions.isEmpty();
    }

}
