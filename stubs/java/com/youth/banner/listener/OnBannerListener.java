// Stand-in for Youth Banner 1.4 (com.youth.banner), which no registry here serves:
// told which banner image was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
