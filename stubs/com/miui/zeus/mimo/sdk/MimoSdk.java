// Stand-in for the MiMo ad SDK's entry point: the stand-in ads need no set-up, so the SDK is always ready.
package com.miui.zeus.mimo.sdk;

public class MimoSdk {
    public static boolean isSdkReady() {
        return true;
    }
}
