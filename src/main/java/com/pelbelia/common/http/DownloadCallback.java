/*
 * Download result contract: onSuccess must be implemented, while the progress and error hooks
 * default to doing nothing.
 */
package com.pelbelia.common.http;

public abstract class DownloadCallback<T> {

    public abstract void onSuccess(T result);

    public void onProgress(int progress) {
    }

    public void onError(Throwable e) {
    }
}
