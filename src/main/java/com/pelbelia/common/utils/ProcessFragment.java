/*
 * Lets helpers request permissions and start activities for result without the Activity overriding
 * anything. Each request gets a fresh code and its callback is stored in a map, and the matching
 * result handler removes and calls that callback. One instance per activity is found by tag or
 * added on first use.
 */
package com.pelbelia.common.utils;

import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.pelbelia.common.interfaces.ActivityResultCallback;
import com.pelbelia.common.interfaces.PermissionCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 不显示界面的 Fragment，代替 Activity 请求权限和接收 startActivityForResult 的结果
 */
public class ProcessFragment extends Fragment {

    private static final String TAG = "ProcessFragment";

    private final Map<Integer, PermissionCallback> mPermissionCallbacks = new HashMap<>();
    private final Map<Integer, ActivityResultCallback> mResultCallbacks = new HashMap<>();
    /**
     * Shared by both maps and raised for each request, so a code is never reused within one
     * fragment instance.
     */
    private int mRequestCode = 1;

    static ProcessFragment get(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        ProcessFragment fragment = (ProcessFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new ProcessFragment();
            // commitNow attaches the fragment at once, so the request that follows can run and the
            // next get finds it by tag.
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    void requestPermissions(String[] permissions, PermissionCallback callback) {
        int code = mRequestCode++;
        mPermissionCallbacks.put(code, callback);
        requestPermissions(permissions, code);
    }

    void startActivityForResult(Intent intent, ActivityResultCallback callback) {
        int code = mRequestCode++;
        mResultCallbacks.put(code, callback);
        startActivityForResult(intent, code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Removing first means each callback is used at most once. Codes this instance does not
        // know, for example after the fragment is recreated with empty maps, are ignored.
        PermissionCallback callback = mPermissionCallbacks.remove(requestCode);
        if (callback == null) {
            return;
        }
        // An empty result means the request was interrupted, and nothing is called.
        if (grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                // Any denied permission ends here without a callback.
                return;
            }
        }
        callback.onAllGranted();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultCallback callback = mResultCallbacks.remove(requestCode);
        if (callback == null) {
            return;
        }
        // Only RESULT_OK counts as success, and its data may be null. Cancel and every other code
        // go to onFailure.
        if (resultCode == FragmentActivity.RESULT_OK) {
            callback.onSuccess(data);
        } else {
            callback.onFailure();
        }
    }
}
