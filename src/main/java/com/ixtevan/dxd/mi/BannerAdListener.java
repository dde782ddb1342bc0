/*
 * Implements every MimoAdListener callback as a no-op, so a banner needs no handling. The
 * interstitial and reward listeners extend it and override only the callbacks they act on.
 */
package com.ixtevan.dxd.mi;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;

/**
 * 横幅广告回调，横幅无需处理；插屏等界面按需覆盖
 */
public class BannerAdListener implements MimoAdListener {

    @Override
    public void onAdPresent() {
    }

    @Override
    public void onAdClick() {
    }

    @Override
    public void onAdDismissed() {
    }

    @Override
    public void onAdFailed(String s) {
    }

    @Override
    public void onAdLoaded(int adSize) {
    }

    @Override
    public void onStimulateSuccess() {
    }
}
