package com.ixtevan.dxd.mi;

/**
 * 竖屏插屏广告界面，与横屏只差清单里的方向
 */
public class VerticalInterstitialActivity extends HorizonInterstitialActivity {
}
