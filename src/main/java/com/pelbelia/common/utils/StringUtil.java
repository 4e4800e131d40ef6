/*
 * String helpers that join text, format durations and make time-based file names.
 */
package com.pelbelia.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class StringUtil {

    private static final Random sRandom = new Random();

    /**
     * 拼接字符串
     */
    public static String concat(String... args) {
        StringBuilder sb = new StringBuilder();
        for (String s : args) {
            // A null argument is appended as the text null.
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * 把毫秒数转换成 分:秒 或 时:分:秒
     */
    public static String getDurationText(long mms) {
        // Milliseconds below a whole second are dropped: 3,725,000 gives 01:02:05 and 65,000 gives
        // 01:05.
        long seconds = mms / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        seconds = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * 以当前时间和随机数生成文件名，不含扩展名
     */
    public static String generateFileName() {
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
        // The name is android_ plus a 17-digit timestamp to the millisecond plus a random 4-digit
        // number from 1000 to 9999, 29 characters in all.
        return concat("android_", time, String.valueOf(sRandom.nextInt(9000) + 1000));
    }
}
