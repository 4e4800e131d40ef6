/*
 * Shows a short toast from the application context. Null or empty text shows nothing, which also
 * covers a string resource that resolves to empty.
 */
package com.pelbelia.common.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.pelbelia.common.CommonAppContext;

public class ToastUtil {

    public static void show(int res) {
        show(WordUtil.getString(res));
    }

    public static void show(String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        Toast.makeText(CommonAppContext.getInstance(), s, Toast.LENGTH_SHORT).show();
    }
}
