/*
 * Reuses the interstitial screen as is and only asks the ad worker for a float ad instead.
 */
package com.ixtevan.dxd.mi;

import com.xiaomi.ad.common.pojo.AdType;

/**
 * 浮层广告界面，展示方式同插屏
 */
public class FloatAdActivity extends HorizonInterstitialActivity {

    @Override
    AdType adType() {
        return AdType.AD_FLOAT_AD;
    }
}
