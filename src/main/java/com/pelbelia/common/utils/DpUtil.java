/*
 * Converts dp to whole pixels, rounding half up: a density of 2.75 and 10 dp gives 27.5 + 0.5 =
 * 28.
 */
package com.pelbelia.common.utils;

import com.pelbelia.common.CommonAppContext;

public class DpUtil {

    public static int dp2px(int dpVal) {
        float scale = CommonAppContext.getInstance().getResources().getDisplayMetrics().density;
        return (int) (scale * dpVal + 0.5f);
    }
}
