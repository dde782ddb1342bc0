// Stand-in for the MiMo ad SDK: what an ad tells the app.
package com.miui.zeus.mimo.sdk.listener;

public interface MimoAdListener {
    void onAdPresent();

    void onAdClick();

    void onAdDismissed();

    void onAdFailed(String message);

    void onAdLoaded(int adSize);

    void onStimulateSuccess();
}
