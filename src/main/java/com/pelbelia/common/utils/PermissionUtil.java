package com.pelbelia.common.utils;

import android.content.pm.PackageManager;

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
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                lack.add(permission);
            }
        }
        if (lack.isEmpty()) {
            callback.onAllGranted();
        } else {
            ProcessFragment.get(activity).requestPermissions(lack.toArray(new String[0]), callback);
        }
    }
}
