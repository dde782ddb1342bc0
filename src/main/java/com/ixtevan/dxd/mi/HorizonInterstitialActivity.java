/*
 * Full-screen activity that shows one ad in an empty FrameLayout and finishes itself when the ad
 * is dismissed or fails. The ad kind comes from adType(), which subclasses override. No
 * orientation is set in code.
 */
package com.ixtevan.dxd.mi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.xiaomi.ad.common.pojo.AdType;

/**
 * 横屏插屏广告界面（方向见清单），广告关闭或失败时结束
 */
public class HorizonInterstitialActivity extends Activity {

    /**
     * Package-private hook, read once in onCreate. FloatAdActivity overrides it;
     * VerticalInterstitialActivity keeps it.
     */
    AdType adType() {
        return AdType.AD_INTERSTITIAL;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout adContainer = new FrameLayout(this);
        // The container becomes the content before the worker is built, because the worker is
        // given this container to put the ad in.
        setContentView(adContainer);
        // Only dismiss and fail are overridden. Every other callback keeps BannerAdListener's
        // empty body, so the activity stays open until the ad goes away.
        IAdWorker adWorker = AdWorkerFactory.getAdWorker(this, adContainer, new BannerAdListener() {
            @Override
            public void onAdDismissed() {
                finish();
            }

            @Override
            public void onAdFailed(String s) {
                finish();
            }
        }, adType());
        adWorker.loadAndShow("");
    }
}
