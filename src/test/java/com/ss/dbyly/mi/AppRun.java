package com.ss.dbyly.mi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;

import sdk.bridge.SplashLauncher;

/**
 * The start command's runner (not a test of a job): it does the Android host's part under
 * Robolectric. Robolectric creates the manifest's Application; the runner starts the launcher,
 * shows each screen's texts, taps what a user taps, and follows each activity that is started.
 * Run it with: mvn -B -q test -Dtest=AppRun
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        System.out.println("== start: " + org.robolectric.RuntimeEnvironment.getApplication().getClass().getName());
        Activity launcher = Robolectric.buildActivity(SplashLauncher.class).setup().get();
        settle();
        Activity agreement;
        try {
            agreement = startNext(launcher);
        } catch (RuntimeException e) {
            // the screen is the code's own: where a hidden string stops it, the start stops here
            System.out.println("== stopped: " + e);
            System.out.println("   at " + firstProjectFrame(e));
            return;
        }
        show(agreement);
        System.out.println("== tap: Agree");
        tap(agreement, "Agree");
        settle();
        show(startNext(launcher));
    }

    /** Where the project's own code (src/main/java) was when the exception was thrown. */
    static StackTraceElement firstProjectFrame(Throwable e) {
        for (StackTraceElement frame : e.getStackTrace()) {
            String top = frame.getClassName().replaceAll("\\$.*", "");
            if (new File("src/main/java/" + top.replace('.', '/') + ".java").exists()) {
                return frame;
            }
        }
        return null;
    }

    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static Activity startNext(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new IllegalStateException("no activity was started from " + from.getClass().getName());
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity next = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return next;
    }

    static void show(Activity activity) {
        System.out.println("== screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
    }

    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }

    static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new IllegalStateException("nothing reads \"" + text + "\" on " + activity.getClass().getName());
        }
        view.performClick();
    }

    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
