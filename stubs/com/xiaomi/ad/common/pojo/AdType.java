// Stand-in for the MiMo ad SDK: the kinds of ad.
package com.xiaomi.ad.common.pojo;

public enum AdType {
    AD_BANNER, AD_INTERSTITIAL, AD_FLOAT_AD, AD_REWARDED_VIDEO
}
