/*
 * A callback that receives one string value on success.
 */
package com.pelbelia.common.utils;

public interface CommonBack {
    void onSuccess(String content);
}
