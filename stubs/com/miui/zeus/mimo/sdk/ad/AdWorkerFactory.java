// Stand-in for the MiMo ad SDK, which fetches and shows ads from the ad network. Here an ad is a placeholder
// that shows: one solid block with the word 广告, in a colour for each kind; a tap on it dismisses it.
// A reward video "plays" at once when shown: it tells its listener present, start, complete and dismissed.
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.xiaomi.ad.common.pojo.AdType;

public class AdWorkerFactory {
    public static final String TAG = "MimoSdk";
    private static final int[] COLORS = {0xFF1565C0, 0xFF6A1B9A, 0xFF2E7D32, 0xFFC62828};

    public static IAdWorker getAdWorker(Context context, ViewGroup container, MimoAdListener listener, AdType type) {
        // positionId is ignored here, while the MiMo SDK uses it to request the ad for that slot
        // from its network before showing it.
        return positionId -> {
            TextView ad = new TextView(context);
            ad.setText("广告");
            ad.setTextColor(Color.WHITE);
            ad.setTextSize(24);
            ad.setGravity(Gravity.CENTER);
            ad.setPadding(0, 40, 0, 40);
            ad.setBackgroundColor(COLORS[type.ordinal()]);
            ad.setOnClickListener(view -> {
                container.removeView(view);
                listener.onAdDismissed();
            });
            container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Log.i(TAG, type + " shown");
            listener.onAdPresent();
        };
    }

    public static IRewardVideoAdWorker getRewardVideoAdWorker(Context context, String positionId, AdType type) {
        return new IRewardVideoAdWorker() {
            private MimoRewardVideoListener listener;
            private boolean ready;

            public void setListener(MimoRewardVideoListener listener) {
                this.listener = listener;
            }

            public void recycle() {
                ready = false;
            }

            public boolean isReady() {
                return ready;
            }

            // Ready at once, with onAdLoaded called before load() returns; the MiMo SDK reports
            // the load later, after fetching the video.
            public void load() {
                ready = true;
                listener.onAdLoaded(1);
            }

            public void show() {
                if (!ready) {
                    throw new IllegalStateException("no video loaded");
                }
                ready = false;
                Log.i(TAG, type + " played");
                listener.onAdPresent();
                listener.onVideoStart();
                listener.onVideoComplete();
                listener.onAdDismissed();
            }
        };
    }
}
