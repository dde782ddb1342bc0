// Stand-in for the Xiaomi game-center SDK, the sign-in and billing service. Login answers 0 with an account
// whose session id it makes; pay always answers unpaid (-18003); the exit dialog answers that the player
// confirmed (10001).
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

public class MiCommplatform {
    public static final String TAG = "MiCommplatform";
    static MiCommplatform instance = new MiCommplatform();

    public static MiCommplatform getInstance() {
        return instance;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        // Answers before returning, with no sign-in screen, whereas the game center shows its
        // login UI first.
        listener.finishLoginProcess(0, new MiAccountInfo(UUID.randomUUID().toString()));
    }

    public void miUniPay(Activity activity, MiBuyInfo info, OnPayProcessListener listener) {
        Log.i(TAG, "order " + info.getCpOrderId() + ": " + info.getCount() + " x " + info.getProductCode() + " not paid");
        listener.finishPayProcess(-18003);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(10001);
    }
}
