// A stand-in for the MagicIndicator library's IPagerTitleView, not the library.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * A title of a CommonNavigator (implemented by a View). It is told when its page becomes the
 * selected one and when it stops being it.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
