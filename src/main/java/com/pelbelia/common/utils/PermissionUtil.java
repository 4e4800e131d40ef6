/*
 * Checks the given permissions and asks only for the missing ones through ProcessFragment.
 * onAllGranted runs at once when nothing is missing, and also for an empty list.
 */
package com.pelbelia.common.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.pelbelia.common.interfaces.PermissionCallback;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    /**
     * 请求权限，全部获得后回调 onAllGranted
     */
    public static void request(FragmentActivity activity, PermissionCallback callback, String... permissions) {
        List<String> lack = new ArrayList<>();
        for (String permission : permissions) {
            // 写入媒体库从 Android 10 起不需要存储权限，Android 13 起也不再授予读存储权限
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // && binds tighter than ||, so each storage permission is paired with its own
                // version check and is skipped rather than requested.
                continue;
            }
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                lack.add(permission);
            }
        }
        if (lack.isEmpty()) {
            callback.onAllGranted();
        } else {
            // A denial or an interrupted request gives no callback. onAllGranted runs only if
            // every requested permission is granted.
            ProcessFragment.get(activity).requestPermissions(lack.toArray(new String[0]), callback);
        }
    }
}
