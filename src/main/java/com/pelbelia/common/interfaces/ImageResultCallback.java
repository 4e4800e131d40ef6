/*
 * Image picking contract: a hook before the camera opens, then either a result file or a failure.
 */
package com.pelbelia.common.interfaces;

import java.io.File;

public interface ImageResultCallback {
    //拍照前
    void beforeCamera();

    void onSuccess(File file);

    void onFailure();
}
