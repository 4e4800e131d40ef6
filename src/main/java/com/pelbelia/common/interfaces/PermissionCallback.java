/*
 * Permission result hook with a single all-granted method and no method for denial.
 */
package com.pelbelia.common.interfaces;

public abstract class PermissionCallback {
    public abstract void onAllGranted();
}
