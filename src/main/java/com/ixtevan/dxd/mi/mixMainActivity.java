/*
 * Hosts the Unity game and connects it to the MiCommplatform game-center SDK and the Mimo ad SDK.
 * Login starts in onCreate. Its result comes back through finishLoginProcess into handler, which
 * turns status codes into toasts on the main thread. A purchase goes doPay, then doPayhandler,
 * then miUniPay, and the payment result code is posted back to the same handler, which reports
 * success to Unity with UnitySendMessage. The two reward-video workers are kept in fields and
 * reloaded by their Init methods, with attempt counters that each Show call resets so failed loads
 * stop retrying; the Back and Home keys lead to ExitGame.
 */
package com.ixtevan.dxd.mi;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.ad.IRewardVideoAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.xiaomi.ad.common.pojo.AdType;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

public class mixMainActivity extends UnityPlayerActivity implements OnLoginProcessListener {

    /**
     * Message code that starts a payment in both handlers: handler opens MiappPayActivity, while
     * doPayhandler calls miUniPay with the MiBuyInfo carried in msg.obj.
     */
    private static final int ID_PAYMENT = 10000;

    /**
     * Set to this activity in onCreate; the handlers and ad listeners use it for toasts and
     * intents, so they depend on onCreate having run first.
     */
    private Context mContext;

    // 传给支付界面的屏幕方向
    private int demoScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    /**
     * Filled by finishLoginProcess on a successful login; being static, it is shared by every
     * instance of this activity and outlives any one of them.
     */
    private static MiAccountInfo accountInfo;
    private String session;
    /**
     * Product code from the latest doPay call, sent to Unity when a payment succeeds, so the
     * success message names whichever product doPay saw last.
     */
    private String myProductName;

    /**
     * Created as a field initializer while the activity is constructed on the main thread, so
     * handleMessage runs there; login callbacks post codes here so their toasts run on the UI
     * thread whatever thread the SDK calls back on.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ID_PAYMENT:
                    Intent intent = new Intent(mContext, MiappPayActivity.class);
                    // The "from" extra tells MiappPayActivity which flow to run: "repeatpay" for
                    // code 10000 and "unrepeatpay" for 20000; both pass the portrait orientation
                    // as "screen".
                    intent.putExtra("from", "repeatpay");
                    intent.putExtra("screen", demoScreenOrientation);
                    startActivity(intent);
                    break;

                case 20000:
                    intent = new Intent(mContext, MiappPayActivity.class);
                    intent.putExtra("from", "unrepeatpay");
                    intent.putExtra("screen", demoScreenOrientation);
                    startActivity(intent);
                    break;

                case 30000:// 登录成功
                    Toast.makeText(mContext, "登陆成功", Toast.LENGTH_SHORT).show();
                    break;

                case 40000:
                    Toast.makeText(mContext, "登陆失败", Toast.LENGTH_SHORT).show();
                    break;

                case 70000:
                    Toast.makeText(mContext, "正在登录...", Toast.LENGTH_SHORT).show();
                    break;

                case 80000:
                    String status;
                    // Code 80000 expects a Boolean in msg.obj; unboxing throws if obj is null.
                    boolean isLogined = (Boolean) msg.obj;
                    if (isLogined) {
                        status = "已经登录";
                    } else {
                        status = "还没有登录";
                    }
                    Toast.makeText(mContext, status, Toast.LENGTH_SHORT).show();
                    break;

                case 90000:
                    break;
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        // On API 23 and later these permissions are granted at runtime; one request asks for all
        // three if any of them is missing, with request code 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this,
                    Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET}, 0);
            }
        }
        // A second check asks again for phone state alone when it is still not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
            }
        }

        // Reset before the delayed preload so the landscape worker starts with its full retry
        // budget.
        landscapeVideoAdAttempts=0;
        // 登录
        longIn();
        //初始化水平视频广告
        handler.postDelayed(new Runnable() {
            @Override
            public void run() { //4秒后请求激励视频，不阻断主线程
                if (MimoSdk.isSdkReady()) {
                    InitLandscapeVideoAd();
                }
            }
        }, 4000);
 
    }

    /**
     * 横幅
     */
    IAdWorker mBannerAd;

    /**
     * May be called from Unity off the UI thread, so the view work is posted with runOnUiThread.
     * Each call builds a new container anchored bottom-centre, adds it over the content and
     * replaces mBannerAd; any exception is dropped without a message.
     */
    public void ShowBanner(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    //创建广告容器参数
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    lp.gravity = Gravity.BOTTOM | Gravity.CENTER;
                    //创建banner容器
                    FrameLayout adContainer = new FrameLayout(mContext);
                    //创建广告对象
                    mBannerAd = AdWorkerFactory.getAdWorker(mContext, adContainer, new BannerAdListener(), AdType.AD_BANNER);
                    //讲容器添加到主布局中
                    addContentView(adContainer, lp);
                    //加载并展示广告
                    mBannerAd.loadAndShow(""); //参数不传
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * 水平插屏
     */
    public void ShowHorizonInterstitial() {
        // 启动横屏插屏广告展示
        Intent intent = new Intent(mContext, HorizonInterstitialActivity.class);
        startActivity(intent);
    }

    /**
     * 垂直插屏
     */
    public void ShowVerticalInterstitial() {
        // 启动竖屏插屏广告展示
        Intent intent = new Intent(mContext, VerticalInterstitialActivity.class);
        startActivity(intent);
    }

    /**
     * Like the two interstitial methods above, this only starts a separate activity that handles
     * its own ad; nothing is reported back to Unity from here.
     */
    public void ShowFloatAd() {
        Intent intent = new Intent(mContext, FloatAdActivity.class);
        startActivity(intent);
    }

    public void ShowStimulateAd(){
        Intent intent = new Intent(mContext, StimulateAdActivity.class);
        startActivity(intent);
    }

    //竖版激励视频
    IRewardVideoAdWorker mPortraitVideoAdWorker;

    // 竖版视频广告加载重试计数
    private int portraitVideoAdAttempts;

    /**
     * Resetting the counter gives each user request a fresh set of load attempts. When no ready ad
     * is cached, this call shows nothing: the user sees a toast and a load starts, so a later call
     * can succeed.
     */
    public void ShowPortraitVideoAd() {
        portraitVideoAdAttempts=0;
        if (mPortraitVideoAdWorker != null && mPortraitVideoAdWorker.isReady()) {
            try {
                mPortraitVideoAdWorker.show();
            }catch (Exception e) {
                Toast.makeText(mContext, "视频展示失败" + e, Toast.LENGTH_LONG).show();
                InitPortraitVideoAd();
            }
        }else {
            Toast.makeText(mContext, "视频不可用，请稍后再试", Toast.LENGTH_LONG).show();
            InitPortraitVideoAd();
        }
    }

    /**
     * Every call increments the counter, including the retries from onAdFailed and the reload
     * after onVideoComplete. Loading happens only while the count is below 5 and no ready worker
     * exists. Example: after ShowPortraitVideoAd resets it to 0, calls 1 to 4 may load and the
     * fifth stops, so there are at most four attempts per Show.
     */
    public void InitPortraitVideoAd() {
        portraitVideoAdAttempts++;
        if (portraitVideoAdAttempts<5 && (mPortraitVideoAdWorker == null || !mPortraitVideoAdWorker.isReady())){
            try {
                // A new worker with its own listener replaces the previous one on every attempt.
                mPortraitVideoAdWorker = AdWorkerFactory.getRewardVideoAdWorker(getApplicationContext(), "", AdType.AD_REWARDED_VIDEO);
                mPortraitVideoAdWorker.setListener(new MimoRewardVideoListener() {
                    @Override
                    public void onAdPresent() {
                    }

                    @Override
                    public void onAdClick() {
                    }

                    @Override
                    public void onAdDismissed() {
                    }

                    @Override
                    public void onAdFailed(String s) {
                        Toast.makeText(mContext, "视频加载失败" + s, Toast.LENGTH_LONG).show();
                        // The retry goes through the counter, so repeated failures stop at the
                        // limit instead of looping.
                        InitPortraitVideoAd();
                    }

                    @Override
                    public void onAdLoaded(int adSize) {

                    }

                    @Override
                    public void onStimulateSuccess() {

                    }

                    @Override
                    public void onVideoStart() {
                    }

                    @Override
                    public void onVideoComplete() {
                        // Playback completion is reported to the Unity object "AdmobController" as
                        // the reward, and then the next video is preloaded.
                        UnityPlayer.UnitySendMessage("AdmobController", "onStimulateSuccess", "1"); //视频播放完成后调用
                        InitPortraitVideoAd();
                    }

                    @Override
                    public void onVideoPause() {

                    }
                });
                // 加载前先回收
                mPortraitVideoAdWorker.recycle();
                // recycle is called on the new worker first, and load runs only while that worker
                // reports not ready.
                if (!mPortraitVideoAdWorker.isReady())
                {
                    mPortraitVideoAdWorker.load();
                }
            } catch (Exception e) {
                Toast.makeText(mContext, "视频加载失败:" + e, Toast.LENGTH_LONG).show();
            }
        }

    }

    IRewardVideoAdWorker mLandscapeVideoAdWorker;
    // 横版视频广告加载重试计数
    private int landscapeVideoAdAttempts;
    public void ShowLandscapeVideoAd() {
        landscapeVideoAdAttempts=0;
        if (mLandscapeVideoAdWorker != null && mLandscapeVideoAdWorker.isReady()) {
            try {
                mLandscapeVideoAdWorker.show();
            }catch (Exception e) {
                Toast.makeText(mContext, "视频展示失败" + e, Toast.LENGTH_LONG).show();
                InitLandscapeVideoAd();
            }
        }else {
            Toast.makeText(mContext, "视频不可用，请稍后再试", Toast.LENGTH_LONG).show();
            InitLandscapeVideoAd();
        }
        
    }

    public void InitLandscapeVideoAd() {
        landscapeVideoAdAttempts++;
        // The landscape limit is lower: counts 1 and 2 load and the third call stops. Unlike the
        // portrait path, it reloads even when the current worker is ready, replacing it, and
        // exceptions from creating or loading are ignored without a toast.
        if (landscapeVideoAdAttempts<3){
            try {
                mLandscapeVideoAdWorker = AdWorkerFactory.getRewardVideoAdWorker(getApplicationContext(), "YOUR_REWARD_VIDEO_POSITION_ID", AdType.AD_REWARDED_VIDEO);
                mLandscapeVideoAdWorker.setListener(new MimoRewardVideoListener() {
                    @Override
                    public void onAdPresent() {
                    }

                    @Override
                    public void onAdClick() {
                    }

                    @Override
                    public void onAdDismissed() {
                        // Dismissal is reported separately from the reward, so Unity gets
                        // HandleOtherRewardClosed every time the ad closes and
                        // HandleOtherRewardRewarded only after the video completes.
                        UnityPlayer.UnitySendMessage("otherADCallback", "HandleOtherRewardClosed", "1"); //广告回调
                    }

                    @Override
                    public void onAdFailed(String s) {
                        InitLandscapeVideoAd();
                    }

                    @Override
                    public void onAdLoaded(int adSize) {

                    }

                    @Override
                    public void onStimulateSuccess() {

                    }

                    @Override
                    public void onVideoStart() {
                    }

                    @Override
                    public void onVideoComplete() {
                        Toast.makeText(mContext, "发放奖励...", Toast.LENGTH_LONG).show();
                        // 视频播放完成后发放奖励
                        UnityPlayer.UnitySendMessage("otherADCallback", "HandleOtherRewardRewarded", "1");
                        // Preloading the next video uses one attempt, which the next
                        // ShowLandscapeVideoAd call resets.
                        InitLandscapeVideoAd();
                    }

                    @Override
                    public void onVideoPause() {

                    }
                });
                // 加载前先回收
                mLandscapeVideoAdWorker.recycle();
                if (!mLandscapeVideoAdWorker.isReady())
                {
                    mLandscapeVideoAdWorker.load();
                }
            } catch (Exception e) {}
        }
    }

    public void longIn() {
        // 调用小米登录，结果回调到 finishLoginProcess
        MiCommplatform.getInstance().miLogin(this, this);
    }

    /**
     * Handles both directions of a purchase: an ID_PAYMENT message starts miUniPay, and the
     * listener posts the result code back here as msg.what, where each known code maps to a toast.
     * Any other code falls through the switch and has no effect.
     */
    private Handler doPayhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // 操作正在执行
                case -18006:
                    Toast.makeText(mContext,getResources().getString(R.string.demo_islogin),Toast.LENGTH_SHORT).show();
                    break;

                // 支付成功代码为0
                case 0:
                    Toast.makeText(mContext,getResources().getString(R.string.demo_payment_success),Toast.LENGTH_LONG).show();
                    // Only the success code notifies Unity, passing the product code stored by
                    // doPay to InAppMenu's MoneyCounter.
                    UnityPlayer.UnitySendMessage("InAppMenu","MoneyCounter",myProductName);
                    break;

                // 支付错误指定商品已经购买
                case -18005:
                    Toast.makeText(mContext,getResources().getString(R.string.demo_already_purchased),Toast.LENGTH_LONG).show();
                    break;

                // 未登陆
                case -102:
                    Toast.makeText(mContext,getResources().getString(R.string.demo_payment_please_login),Toast.LENGTH_LONG).show();
                    break;

                // 支付失败代码-18004和-12是支付取消
                case -18004:
                case -12:
                    Toast.makeText(mContext,getResources().getString(R.string.demo_payment_cancel),Toast.LENGTH_LONG).show();
                    break;
                case -18003:
                    Toast.makeText(mContext,getResources().getString(R.string.demo_payment_failed),Toast.LENGTH_LONG).show();
                    break;
                case ID_PAYMENT:
                    MiBuyInfo miBuyInfo = (MiBuyInfo) msg.obj;
                    try {
                        // 在回调中处理支付结果
                        MiCommplatform.getInstance().miUniPay(mixMainActivity.this, miBuyInfo, new OnPayProcessListener() {
                            @Override
                            public void finishPayProcess(int code) {
                                // Posting through the handler moves result handling onto the main
                                // thread before any toast is shown.
                                doPayhandler.sendEmptyMessage(code);
                            }
                        });

                    } catch (Exception e) {
                        // If miUniPay throws, the error is only logged; no result code is posted,
                        // so the user sees no message.
                        e.printStackTrace();
                    }

            }
        }
    };

    /**
     *  游戏道具支付
     */
    public void doPay(String myAndroidProID, int count) {
        // Each call uses a fresh random UUID as the order id. Sending the buy info through
        // doPayhandler instead of calling miUniPay directly runs the payment call on the main
        // thread even when Unity calls doPay from another thread.
        myProductName=myAndroidProID;
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(UUID.randomUUID().toString());// 订单号唯一
        miBuyInfo.setProductCode(myAndroidProID);
        miBuyInfo.setCount(count);
        Message msg = doPayhandler.obtainMessage(ID_PAYMENT, miBuyInfo);
        doPayhandler.sendMessage(msg);
    }

    /**
     * 按下 Home 或返回键时弹出退出界面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both keys open the exit screen, and the event still goes to super, so the default key
        // handling runs as well.
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
                ExitGame();
                break;
            case KeyEvent.KEYCODE_BACK:
                ExitGame();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * 调用小米退出界面，确认退出时结束进程
     */
    public boolean ExitGame(){
        // The SDK shows its exit screen; only result code 10001 kills the process, and any other
        // code leaves the game running. The method returns true in every case.
        MiCommplatform.getInstance().miAppExit(this, new OnExitListner() {

            @Override
            public void onExit(int code) {
                if (code == 10001) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
        return true;
    }

    @Override
    public void finishLoginProcess(int code, MiAccountInfo account) {
        // Code 0 stores the account and its session id before the success toast; -18006 means a
        // login is already running; every other code counts as a failure.
        switch (code) {
            case 0:// 登录成功
                accountInfo = account;
                session = account.getSessionId();
                handler.sendEmptyMessage(30000);
                break;
            case -18006:// 正在登录
                handler.sendEmptyMessage(70000);
                break;
            default:
                handler.sendEmptyMessage(40000);
                break;
        }
    }
    
    
}
