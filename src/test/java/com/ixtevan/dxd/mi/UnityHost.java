/*
 * Runnable Robolectric test that plays the host's part: it launches mixMainActivity, then calls by
 * reflection the public methods listed in the calls system property. After the launch and after
 * each call, settle() runs all queued work, launches each started activity and prints the toasts
 * and tagged log lines that appeared since the last settle. Two counters, kept across calls, mark
 * what was already printed. The run stops as soon as a call has killed the process.
 */
package com.ixtevan.dxd.mi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.Toast;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/**
 * The start: does the Unity host's part and no more. It launches mixMainActivity, then calls the bridge
 * methods named in -Dcalls, by name with their arguments, as Unity's AndroidJavaObject.Call does
 * (e.g. -Dcalls="ShowBanner;doPay gold_100 2"), lets the main looper run, launches each activity that a
 * call starts, as Android would, and prints each toast, UnitySendMessage and stand-in log that follows.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    /**
     * Only log lines under these tags are printed: Unity messages, ad events and game-center
     * events.
     */
    private static final List<String> TAGS = Arrays.asList(UnityPlayer.TAG, AdWorkerFactory.TAG, MiCommplatform.TAG);
    /**
     * Index of the first toast not yet printed. The shown-toast list is only appended to, so each
     * settle prints just the new ones.
     */
    private int toastsSeen;
    /**
     * Same as toastsSeen, but for ShadowLog's log list, counting every line including those under
     * other tags.
     */
    private int logsSeen;

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(mixMainActivity.class).setup().get();
        System.out.println("> launch mixMainActivity");
        settle();
        // Calls are separated by ';'. An unset property gives a single empty call, which is
        // skipped below.
        for (String call : System.getProperty("calls", "").split(";")) {
            // Splits on runs of whitespace: the first word is the method name and the rest are its
            // arguments, e.g. "doPay gold_100 2" gives three words.
            String[] words = call.trim().split("\\s+");
            // A blank call, such as after a trailing ';', has an empty first word.
            if (words[0].isEmpty()) {
                continue;
            }
            System.out.println("> " + call.trim());
            // Every public method with that name and with one parameter per remaining word is
            // invoked. A name or count that matches nothing runs nothing.
            for (Method method : activity.getClass().getMethods()) {
                if (method.getName().equals(words[0]) && method.getParameterCount() == words.length - 1) {
                    Object[] args = new Object[words.length - 1];
                    for (int i = 0; i < args.length; i++) {
                        // Only int parameters are converted, by Integer.parseInt, which throws on
                        // a non-number. Every other parameter gets the word as a String, so "doPay
                        // gold_100 2" passes ("gold_100", 2).
                        args[i] = method.getParameterTypes()[i] == int.class ? Integer.parseInt(words[i + 1]) : words[i + 1];
                    }
                    method.invoke(activity, args);
                }
            }
            // Settles before checking the kill, so output from the exit flow is still printed.
            settle();
            // Later calls are skipped once a call has killed the process, as the back and home
            // keys do.
            if (ShadowProcess.wasKilled(Process.myPid())) {
                System.out.println("  process killed");
                return;
            }
        }
    }

    /** Runs the main looper, launches what was started and prints what followed. */
    private void settle() throws Exception {
        // runToEndOfTasks also runs delayed tasks, so timed work such as a delayed video load is
        // done before anything is printed.
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        Intent intent;
        // Keeps taking started intents until none remain, since a launched activity may start
        // another.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // An intent with no component is only reported by its action, never launched.
            if (intent.getComponent() == null) {
                System.out.println("  started " + intent.getAction());
                continue;
            }
            System.out.println("  launched " + intent.getComponent().getShortClassName());
            // Launches the named class with the very intent, so extras such as "screen" reach it;
            // idle() then runs what its start posted.
            Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            // The toast's text is read from its shadow's text field.
            System.out.println("  toast: " + ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsSeen)), "text"));
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsSeen < logs.size(); logsSeen++) {
            if (TAGS.contains(logs.get(logsSeen).tag)) {
                System.out.println("  " + logs.get(logsSeen).tag + ": " + logs.get(logsSeen).msg);
            }
        }
    }
}
