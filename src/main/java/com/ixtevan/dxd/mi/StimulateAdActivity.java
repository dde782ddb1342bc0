/*
 * Reward-video activity. onCreate builds a worker, attaches a RewardListener and loads. When the
 * load is reported, the listener shows the video, and a completed video tells Unity's
 * AdmobController that the reward was earned. Dismissal, a failed load or a show that throws all
 * finish the activity, which never sets any content of its own.
 */
package com.ixtevan.dxd.mi;

import android.app.Activity;
import android.os.Bundle;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IRewardVideoAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.ad.common.pojo.AdType;

/**
 * 激励视频界面：加载后播放，播放完成发放奖励，关闭时结束
 */
public class StimulateAdActivity extends Activity {

    /**
     * Assigned in onCreate before load() runs, so it is already set when any RewardListener
     * callback reads it.
     */
    IRewardVideoAdWorker mRewardVideoAdWorker;

    private class RewardListener extends BannerAdListener implements MimoRewardVideoListener {
        @Override
        public void onAdLoaded(int adSize) {
            // Catching here means a video that cannot be shown ends the activity instead of
            // crashing it or leaving it open and blank.
            try {
                mRewardVideoAdWorker.show();
            } catch (Exception e) {
                finish();
            }
        }

        @Override
        public void onAdDismissed() {
            finish();
        }

        @Override
        public void onAdFailed(String s) {
            finish();
        }

        @Override
        public void onVideoStart() {
        }

        @Override
        public void onVideoComplete() {
            // This callback is the only place the reward is sent, always with the fixed argument
            // "1".
            UnityPlayer.UnitySendMessage("AdmobController", "onStimulateSuccess", "1"); //视频播放完成后调用
        }

        @Override
        public void onVideoPause() {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRewardVideoAdWorker = AdWorkerFactory.getRewardVideoAdWorker(getApplicationContext(), "", AdType.AD_REWARDED_VIDEO);
        // The listener has to be attached before load(), since load reports its result through it.
        mRewardVideoAdWorker.setListener(new RewardListener());
        mRewardVideoAdWorker.load();
    }
}
