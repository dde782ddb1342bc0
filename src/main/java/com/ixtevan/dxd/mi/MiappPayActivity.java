/*
 * Blank activity whose only job is to take its orientation from the caller's "screen" int extra,
 * falling back to portrait when the extra is absent.
 */
package com.ixtevan.dxd.mi;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

/**
 * 支付界面，屏幕方向取自 "screen"
 */
public class MiappPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(getIntent().getIntExtra("screen", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
    }
}
