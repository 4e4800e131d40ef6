/*
 * Result hook for a started activity: onSuccess gets the returned Intent, and onFailure does
 * nothing by default.
 */
package com.pelbelia.common.interfaces;

import android.content.Intent;

public abstract class ActivityResultCallback {
    public abstract void onSuccess(Intent intent);

    public void onFailure() {
    }
}
