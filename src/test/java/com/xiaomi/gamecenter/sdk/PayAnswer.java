/*
 * Test-only game center. use(code) installs a new PayAnswer as the shared MiCommplatform instance,
 * so every later payment gets that code and its MiBuyInfo is appended to asked. reset() puts a
 * plain MiCommplatform back. Living in the same package is what lets it set the package-private
 * instance field.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;
import java.util.List;

/** Tests only: makes the game center answer each payment with the code a test gives (0: paid) and keeps what it was asked. */
public class PayAnswer extends MiCommplatform {
    public final List<MiBuyInfo> asked = new ArrayList<>();
    private final int code;

    private PayAnswer(int code) {
        this.code = code;
    }

    public static PayAnswer use(int code) {
        PayAnswer answer = new PayAnswer(code);
        instance = answer;
        return answer;
    }

    public static void reset() {
        instance = new MiCommplatform();
    }

    @Override
    public void miUniPay(Activity activity, MiBuyInfo info, OnPayProcessListener listener) {
        asked.add(info);
        // Answers before miUniPay returns, and without the log line the default game center
        // writes.
        listener.finishPayProcess(code);
    }
}
