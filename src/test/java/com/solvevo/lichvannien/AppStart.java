package com.solvevo.lichvannien;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.solvevo.lichvannien.ui.main.MainActivity;
import com.solvevo.lichvannien.ui.main.home.HomeFragment;
import com.solvevo.lichvannien2021.lichviet2022.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as Android does: the Application named in the manifest (Robolectric makes it),
 * the lifecycle-process provider, then MainActivity from the launcher intent.
 */
public final class AppStart {

    private AppStart() {
    }

    /** Starts from the launcher. */
    public static MainActivity start() {
        return start(launcher());
    }

    /** Starts with the given intent (a launcher intent with extras, as a notification sends). */
    public static MainActivity start(Intent intent) {
        return launch(intent).get();
    }

    /** Starts with the given intent and keeps the controller, to move the activity on. */
    public static ActivityController<MainActivity> launch(Intent intent) {
        newProcessLifecycle();
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller;
    }

    /**
     * ProcessLifecycleOwner lives as long as the process; tests share one JVM, so each start sets
     * its activity counters back to those of a new process.
     */
    private static void newProcessLifecycle() {
        Object owner = ProcessLifecycleOwner.get();
        try {
            for (String name : new String[]{"mStartedCounter", "mResumedCounter", "mPauseSent", "mStopSent"}) {
                Field field = ProcessLifecycleOwner.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(owner, name.endsWith("Sent") ? (Object) true : (Object) 0);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static Intent launcher() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return intent != null ? intent : new Intent(context, MainActivity.class);
    }

    /** The home screen's tab under the given tag ("2" day, "3" month). */
    public static Fragment homeTab(MainActivity activity, String tag) {
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        return home.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper through the given time, e.g. delayed posts. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /**
     * Taps as a user does. SingleClickWrapper drops a tap less than 100 ms (wall clock, which the
     * looper's idling does not move) after the last one it let through.
     */
    public static void click(View view) {
        try {
            Thread.sleep(110);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idleFor(200);
        view.performClick();
        idleFor(500);
    }

    /** The texts of the shown TextViews under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
