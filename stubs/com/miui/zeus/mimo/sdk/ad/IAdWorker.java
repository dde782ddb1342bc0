// Stand-in for the MiMo ad SDK: an ad shown in a container.
package com.miui.zeus.mimo.sdk.ad;

public interface IAdWorker {
    void loadAndShow(String positionId);
}
