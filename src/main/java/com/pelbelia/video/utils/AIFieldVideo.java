/*
 * Holds shared string keys and integer type codes for content categories. It also turns an
 * aspect-ratio label into a pixel width and height for a view, both scaled from dp through dpToPx.
 */
package com.pelbelia.video.utils;

import android.content.Context;

public class AIFieldVideo {
 public static  String AIVIDEO="aiVideo";
 public static  String AIFILM="aiFilm";
 public static  String PAINTPHOTO="paintPhoto";
 public static    String MUSIC="music";

   /**
    * Type codes 2 to 5 pair with the four string keys above, while videoType 1 has no matching
    * key.
    */
   public static int  AIVIDEOType=2;
   public static int  AIFILMType=3;
   public static int  PAINTPHOTOType=4;
   public static int  MUSICType=5;

   public static int  videoType=1;


    /**
     * 工具方法：dp转px
     * @param context 上下文
     * @param dp dp值
     * @return 对应的px值
     */
    public static int dpToPx(Context context, int dp) {
        // Multiplies by display density and truncates toward zero, so 200 dp at density 2.75 gives
        // 550 px and 3 dp at 1.5 gives 4 px (4.5 cut down).
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getDynamicHeight(Context context, String ratio) {
        // A null or unlisted ratio gets 200 dp, the same as 16:9.
        if (ratio == null) return dpToPx(context,200);

        switch (ratio) {
            case "3:4":     return dpToPx(context,360);
            case "9:16":    return dpToPx(context,360);
            case "1:1":     return dpToPx(context,360);
            case "4:3":     return dpToPx(context,270);
            case "16:9":    return dpToPx(context,200);
            default:        return dpToPx(context,200);
        }
    }

    /**
     * Read with getDynamicHeight, each ratio maps to a width x height box in dp: 3:4 is 270x360,
     * 9:16 is 200x360, 1:1 is 360x360, 4:3 is 360x270, and 16:9, null and fallback are 360x200.
     */
    public static int getDynamicW(Context context, String ratio) {
        if (ratio == null) return dpToPx(context,360);

        switch (ratio) {
            case "3:4":     return dpToPx(context,270);
            case "9:16":    return dpToPx(context,200);
            case "1:1":     return dpToPx(context,360);
            case "4:3":     return dpToPx(context,360);
            case "16:9":    return dpToPx(context,360);
            default:        return dpToPx(context,360);
        }
    }



}
