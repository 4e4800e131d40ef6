// A stand-in for the MagicIndicator library's IPagerIndicator, not the library.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/**
 * The marker under the titles of a CommonNavigator (implemented by a View laid over the whole
 * title row).
 */
public interface IPagerIndicator {
    /**
     * The title views in page order; their bounds are in this indicator's coordinates.
     */
    void setTitleViews(List<View> titleViews);

    /**
     * The pager shows page position, moved positionOffset (0..1) of the way to the next page.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
