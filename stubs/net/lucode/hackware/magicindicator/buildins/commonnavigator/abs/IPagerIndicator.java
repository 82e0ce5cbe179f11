// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): IPagerIndicator, drawn under the titles and
// moved as the pager scrolls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.ViewGroup;

public interface IPagerIndicator {
    /** titleContainer holds the title views, laid out in the indicator's own coordinates. */
    void onPageScrolled(ViewGroup titleContainer, int position, float positionOffset);
}
