/*
 * Starts an activity for result through the activity's ProcessFragment, which keeps the callback
 * and calls it when the result comes back.
 */
package com.pelbelia.common.utils;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.pelbelia.common.interfaces.ActivityResultCallback;

public class ActivityResultUtil {

    public static void startActivityForResult(FragmentActivity activity, Intent intent, ActivityResultCallback callback) {
        ProcessFragment.get(activity).startActivityForResult(intent, callback);
    }
}
