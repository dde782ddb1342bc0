// Stand-in for the MiMo ad SDK: what a reward video tells the app.
package com.miui.zeus.mimo.sdk.listener;

public interface MimoRewardVideoListener extends MimoAdListener {
    void onVideoStart();

    void onVideoComplete();

    void onVideoPause();
}
