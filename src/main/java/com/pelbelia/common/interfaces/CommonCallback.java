/*
 * Generic single-method callback, used here for follow state and video checks.
 */
package com.pelbelia.common.interfaces;

public abstract class CommonCallback<T> {
    public abstract void callback(T bean);
}
