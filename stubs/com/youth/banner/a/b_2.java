// Stand-in for youth Banner 1.x: com.youth.banner.a.b_2 is the obfuscated OnBannerListener; a(position) is
// OnBannerClick(int), called with the tapped image's index.
package com.youth.banner.a;

public interface b_2 {
    void a(int position);
}
