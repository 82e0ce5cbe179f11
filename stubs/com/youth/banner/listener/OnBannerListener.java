// Stand-in for youth Banner 1.x: OnBannerListener, told the tapped image's index.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
