// Stand-in for the MiMo ad SDK: a reward video that is loaded, then shown.
package com.miui.zeus.mimo.sdk.ad;

import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;

public interface IRewardVideoAdWorker {
    void setListener(MimoRewardVideoListener listener);

    void recycle();

    boolean isReady();

    void load();

    void show();
}
