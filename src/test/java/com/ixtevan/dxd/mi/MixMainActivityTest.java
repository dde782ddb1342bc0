/*
 * Robolectric tests that drive mixMainActivity, the bridge the Unity game calls, against the stub
 * SDKs. They check its effects through toasts, started activities, the ad views in its content and
 * the messages the UnityPlayer stub logs. Each test starts from a freshly set-up activity, with
 * due work drained and no started activities pending. unpaid() restores the default game center
 * afterwards, so a pay answer one test chooses cannot leak into the next.
 */
package com.ixtevan.dxd.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.Process;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.PayAnswer;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MixMainActivityTest {
    private mixMainActivity activity;

    @Before
    public void launch() {
        // setup() takes the activity through create, start and resume, so the permission request
        // and login happen here.
        activity = Robolectric.buildActivity(mixMainActivity.class).setup().get();
        // idle() runs only work that is already due. Delayed work, such as the start-up landscape
        // video load, stays queued for the tests that advance time.
        shadowOf(Looper.getMainLooper()).idle();
        // Drops the activities started during launch, so launchStarted sees only what a test's own
        // call starts.
        shadowOf(activity).clearNextStartedActivities();
    }

    @After
    public void unpaid() {
        // PayAnswer.use replaces the shared game-center instance. Without this reset, later tests
        // would keep getting its code instead of the default unpaid answer.
        PayAnswer.reset();
    }

    private String sent() {
        // Joins, in order and separated by spaces, every message logged under the UnityPlayer
        // stub's tag, i.e. every UnitySendMessage so far. An empty string means none was sent.
        return ShadowLog.getLogsForTag(UnityPlayer.TAG).stream().map(log -> log.msg).collect(Collectors.joining(" "));
    }

    private String paying(String product) {
        // Always asks for 3 units and drains the looper, so the toast that reports the answer is
        // the latest one.
        activity.doPay(product, 3);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void startAsksPermissionsLogsInAndLoadsLandscapeVideo() {
        // The phone-state permission must already have been requested during launch, and login has
        // already answered with success.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
        assertNull(activity.mLandscapeVideoAdWorker); // onCreate does not wait for it
        // idleFor runs the tasks due within the next four seconds, which must include the
        // landscape video load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(activity.mLandscapeVideoAdWorker.isReady());
    }

    @Test
    public void loginAnswersBecomeToastsAndSuccessKeepsTheSession() {
        // The codes are traced through their toasts: -18006 should give 正在登录..., -1 the failure
        // toast, and 0 with an account the success toast.
        activity.finishLoginProcess(-18006, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("正在登录...", ShadowToast.getTextOfLatestToast());
        activity.finishLoginProcess(-1, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("登陆失败", ShadowToast.getTextOfLatestToast());
        activity.finishLoginProcess(0, new MiAccountInfo("s-42"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
        // session is private, so it is read reflectively. It must hold the session id of the
        // account given with code 0.
        assertEquals("s-42", ReflectionHelpers.getField(activity, "session"));
    }

    @Test
    public void payGoesToTheGameCenterWhichAnswersUnpaid() {
        // The default game center answers -18003. That must give the failure string and send
        // nothing to MoneyCounter.
        assertEquals(activity.getString(R.string.demo_payment_failed), paying("gold_100"));
        assertFalse(sent().contains("MoneyCounter"));
    }

    @Test
    public void paidPaymentCreditsEachProductWithItsOwnOrder() {
        // Code 0 counts as paid. Each purchase must toast success and send InAppMenu.MoneyCounter
        // with its own product code.
        PayAnswer answer = PayAnswer.use(0);
        assertEquals(activity.getString(R.string.demo_payment_success), paying("gold_100"));
        assertEquals(activity.getString(R.string.demo_payment_success), paying("gem_5"));
        assertEquals("InAppMenu.MoneyCounter(gold_100) InAppMenu.MoneyCounter(gem_5)", sent());
        // asked keeps each MiBuyInfo in call order, so index 0 is the gold_100 order; its count of
        // 3 comes from paying().
        MiBuyInfo first = answer.asked.get(0);
        assertEquals(Arrays.asList("gold_100", 3), Arrays.asList(first.getProductCode(), first.getCount()));
        // Two purchases must carry different cpOrderIds.
        assertNotEquals(first.getCpOrderId(), answer.asked.get(1).getCpOrderId());
    }

    @Test
    public void eachOtherPayAnswerShowsItsOwnString() {
        // Each row pairs a game-center code with the string resource it should toast; -18004 and
        // -12 both map to cancel.
        int[][] answers = {{-18006, R.string.demo_islogin}, {-18005, R.string.demo_already_purchased},
                {-102, R.string.demo_payment_please_login}, {-18004, R.string.demo_payment_cancel}, {-12, R.string.demo_payment_cancel}};
        for (int[] answer : answers) {
            // Each use() installs a new answer, so every round is answered with its own code.
            PayAnswer.use(answer[0]);
            assertEquals(activity.getString(answer[1]), paying("gold_100"));
        }
        // None of these codes may credit anything to Unity.
        assertEquals("", sent());
    }

    @Test
    public void backOrHomeKeyExitsThroughTheGameCenterAndKillsTheProcess() {
        // Both keys take the same path: the game center's exit dialog answers, and the activity is
        // expected to kill its own process.
        for (int key : new int[]{KeyEvent.KEYCODE_HOME, KeyEvent.KEYCODE_BACK}) {
            // Cleared for each key, so the BACK check cannot pass because of the kill HOME already
            // caused.
            ShadowProcess.clearKilledProcesses();
            activity.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        }
    }

    /** Launches the activity that the last call started, as Android would. */
    private Activity launchStarted(Class<? extends Activity> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Fails unless the next started intent names the expected class. Robolectric does not
        // launch it by itself, hence buildActivity with that intent.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The ad in the container that was added last to the content of the given activity. */
    private TextView adShownIn(Activity shown) {
        ViewGroup content = shown.findViewById(android.R.id.content);
        ViewGroup container = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        // Every stub ad is a TextView reading 广告 as the first child of its container.
        assertEquals("广告", ((TextView) container.getChildAt(0)).getText().toString());
        return (TextView) container.getChildAt(0);
    }

    @Test
    public void bannerShowsAtTheBottom() {
        activity.ShowBanner();
        ViewGroup container = (ViewGroup) adShownIn(activity).getParent();
        // The banner's container must sit at the bottom, centred, through its FrameLayout gravity.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
    }

    @Test
    public void interstitialsShowInTheirOrientationAndFinishWhenDismissed() throws Exception {
        // Each launchStarted consumes the intent just started, so the horizontal and vertical
        // launches are checked in order.
        activity.ShowHorizonInterstitial();
        Activity horizon = launchStarted(HorizonInterstitialActivity.class);
        activity.ShowVerticalInterstitial();
        Activity vertical = launchStarted(VerticalInterstitialActivity.class);
        // Android takes each one's orientation from the manifest
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getPackageManager().getActivityInfo(horizon.getComponentName(), 0).screenOrientation);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getPackageManager().getActivityInfo(vertical.getComponentName(), 0).screenOrientation);
        for (Activity shown : new Activity[]{horizon, vertical}) {
            // A click on the stub ad removes it and calls onAdDismissed, whose override in
            // HorizonInterstitialActivity calls finish().
            adShownIn(shown).performClick();
            assertTrue(shown.isFinishing());
        }
    }

    @Test
    public void floatAdShows() {
        activity.ShowFloatAd();
        // Passes only if the float-ad activity put a 广告 view into its content.
        adShownIn(launchStarted(FloatAdActivity.class));
    }

    @Test
    public void stimulateAdPlaysRewardsAndFinishes() {
        activity.ShowStimulateAd();
        // The stub reward video loads and plays inside load(). So by the time setup() returns, the
        // activity has already rewarded the player and called finish.
        assertTrue(launchStarted(StimulateAdActivity.class).isFinishing());
        assertEquals("AdmobController.onStimulateSuccess(1)", sent());
    }

    @Test
    public void portraitVideoPlaysRewardsAndLoadsTheNext() {
        // The stub's show() clears ready, so isReady being true afterwards proves the activity
        // loaded another video after this one played.
        activity.InitPortraitVideoAd();
        activity.ShowPortraitVideoAd();
        assertEquals("AdmobController.onStimulateSuccess(1)", sent());
        assertTrue(activity.mPortraitVideoAdWorker.isReady());
    }

    @Test
    public void portraitVideoBeforeAnyLoadSaysSoAndLoadsOne() {
        // With nothing loaded, the activity must toast, send no reward and start a load for next
        // time.
        activity.ShowPortraitVideoAd();
        assertEquals("视频不可用，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals("", sent());
        assertTrue(activity.mPortraitVideoAdWorker.isReady());
    }

    @Test
    public void landscapeVideoLoadedAtStartRewardsThenCloses() {
        // Lets the delayed start-up load of the landscape video run before it is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        activity.ShowLandscapeVideoAd();
        assertEquals("发放奖励...", ShadowToast.getTextOfLatestToast());
        // Landscape rewards go to otherADCallback, rewarded and then closed, rather than to the
        // AdmobController used for the other videos.
        assertEquals("otherADCallback.HandleOtherRewardRewarded(1) otherADCallback.HandleOtherRewardClosed(1)", sent());
        assertTrue(activity.mLandscapeVideoAdWorker.isReady());
    }
}
