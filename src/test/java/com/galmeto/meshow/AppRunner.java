package com.galmeto.meshow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmeto.server.Backend;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * The host's part, for the start command and the job tests: starts the replacement backend, starts
 * Activities the way the system would, runs the main looper while the app's own threads talk to the
 * backend, and starts every Activity the app asks for (as its launch mode and flags say), destroys
 * those that finished, reports the top one as the running task, and keeps what goes to other apps
 * in {@link #external}.
 */
public final class AppRunner {
    /**
     * Robolectric's runner, with the replacement backend loaded outside the Android sandbox, as a
     * server on another machine would be: it runs on the plain JVM's classes (its TLS among them).
     */
    public static class Runner extends RobolectricTestRunner {
        /** The uncaught exceptions the system got (after the app's own handler), in this test. */
        public static final List<Throwable> crashes = Collections.synchronizedList(new ArrayList<Throwable>());

        /**
         * The app's server setting while no backend runs (before it starts, after it stops): a closed
         * loopback port, so what the app sends then (left over from an earlier test) reaches no host.
         */
        public static final String NOWHERE = "127.0.0.1:9";

        /**
         * The system's handler of uncaught exceptions, which the app's handler hands on to: it logs
         * the crash as the runtime would; the JVM (the test) goes on.
         */
        public static final Thread.UncaughtExceptionHandler SYSTEM = (t, e) -> {
            crashes.add(e);
            System.err.println("FATAL EXCEPTION: " + t.getName());
            e.printStackTrace();
        };

        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("com.galmeto.server")
                    .doNotAcquireClass(Runner.class.getName())
                    .build();
        }

        /** Each test is a new process: the system's handler is in place before the Application starts. */
        @Override
        protected Statement methodBlock(FrameworkMethod method) {
            final Statement test = super.methodBlock(method);
            return new Statement() {
                @Override
                public void evaluate() throws Throwable {
                    Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
                    crashes.clear();
                    Thread.setDefaultUncaughtExceptionHandler(SYSTEM);
                    System.setProperty(Backend.PROPERTY, NOWHERE);
                    try {
                        test.evaluate();
                    } finally {
                        Thread.setDefaultUncaughtExceptionHandler(before);
                        System.setProperty(Backend.PROPERTY, NOWHERE);
                    }
                }
            };
        }
    }

    public final Backend backend;
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    /** The Intents the app sent to other apps (no Activity of its own): installer, browser, dialer... */
    public final List<Intent> external = new ArrayList<>();
    /** The Activities started for a result, with the Activity that asked (it gets the result). */
    private final java.util.Map<Activity, Activity> callers = new java.util.IdentityHashMap<>();
    private final java.util.Map<Intent, Integer> requestCodes = new java.util.IdentityHashMap<>();
    /** The Activities another one was started over; one that comes back on top pauses and resumes, as on return. */
    private final java.util.Set<ActivityController<? extends Activity>> covered =
            java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<ActivityController<? extends Activity>, Boolean>());

    public AppRunner() throws Exception {
        backend = Backend.start();
        // a device's shared storage is mounted; the host's is "removed" until told otherwise
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    /** The Activity the user sees: the newest one that is not finishing. */
    public Activity current() {
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity a = started.get(i).get();
            if (!a.isFinishing()) {
                return a;
            }
        }
        return null;
    }

    public <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<? extends Activity> below = top();
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        started.add(c);
        atHome = false;
        showOnTop();
        c.setup();
        if (below != null) {
            covered.add(below);
        }
        showOnTop();
        return c.get();
    }

    private ActivityController<? extends Activity> top() {
        for (int i = started.size() - 1; i >= 0; i--) {
            if (!started.get(i).get().isFinishing()) {
                return started.get(i);
            }
        }
        return null;
    }

    /** The screen that comes back on top (the ones over it finished or it was brought to the front) resumes. */
    private void settle() {
        ActivityController<? extends Activity> top = top();
        for (ActivityController<? extends Activity> c : started) {
            if (c != top && !c.get().isFinishing()) {
                covered.add(c);
            }
        }
        if (top != null && !atHome && covered.remove(top)) {
            top.pause().resume();
        }
    }

    /**
     * The user presses Home: the screen on top pauses and stops, and the launcher is the running task until
     * an Activity of the app starts (e.g. from a notification).
     */
    public void home() {
        for (int i = started.size() - 1; i >= 0; i--) {
            if (!started.get(i).get().isFinishing()) {
                started.get(i).pause().stop();
                break;
            }
        }
        atHome = true;
        showOnTop();
    }

    private boolean atHome;

    /** The running task the system reports (ActivityManager.getRunningTasks): the screen on top. */
    private void showOnTop() {
        Activity top = current();
        Context app = RuntimeEnvironment.getApplication();
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        if (top != null) {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = atHome ? new ComponentName("com.android.launcher", "com.android.launcher.Launcher")
                    : new ComponentName(app.getPackageName(), top.getClass().getName());
            task.baseActivity = task.topActivity;
            task.numActivities = 1;
            tasks.add(task);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
    }

    /** Runs for ms of real time (the clock of the main looper moves with it). */
    public void run(long ms) {
        runUntil(() -> false, ms);
    }

    /** Runs until cond holds (checked on the main thread) or ms have passed; tells which. */
    public boolean runUntil(BooleanSupplier cond, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            startRequested();
            destroyFinished();
            if (cond.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    private void startRequested() {
        Activity top = current();
        org.robolectric.shadows.ShadowActivity.IntentForResult r;
        while (top != null && (r = shadowOf(top).getNextStartedActivityForResult()) != null) {
            requestCodes.put(r.intent, r.requestCode);
        }
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null
                    || !next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                external.add(next);
                continue;
            }
            try {
                Class<? extends Activity> cls =
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> running = reuse(cls, next);
                if (running != null) {
                    running.newIntent(next);
                } else {
                    Activity caller = current();
                    Activity a = launch(cls, next);
                    Integer code = requestCodes.get(next);
                    if (caller != null && code != null && code >= 0) {
                        callers.put(a, caller);
                    }
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        settle();
        showOnTop();
    }

    /** The system destroys the Activities that finished (a fault in onDestroy is logged as a crash). */
    private void destroyFinished() {
        for (int i = started.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = started.get(i);
            if (c.get().isFinishing()) {
                started.remove(i);
                covered.remove(c);
                Activity caller = callers.remove(c.get());
                if (caller != null && !caller.isFinishing()) {
                    // the system hands the result to the Activity that asked for it
                    shadowOf(caller).receiveResult(c.get().getIntent(), shadowOf(c.get()).getResultCode(),
                            shadowOf(c.get()).getResultIntent());
                }
                try {
                    c.pause().stop().destroy();
                } catch (RuntimeException e) {
                    Runner.SYSTEM.uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        settle();
        showOnTop();
    }

    /**
     * The running Activity that gets the Intent (onNewIntent) as the system's launch modes and flags
     * say (singleTask, singleTop, CLEAR_TOP, REORDER_TO_FRONT); the Activities above it finish for
     * singleTask and CLEAR_TOP. Null when a new Activity starts.
     */
    private ActivityController<? extends Activity> reuse(Class<? extends Activity> cls, Intent intent) {
        int at = started.size() - 1;
        while (at >= 0 && (started.get(at).get().isFinishing() || started.get(at).get().getClass() != cls)) {
            at--;
        }
        if (at < 0) {
            return null;
        }
        ActivityController<? extends Activity> found = started.get(at);
        int mode;
        try {
            mode = RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            mode = ActivityInfo.LAUNCH_MULTIPLE;
        }
        int flags = intent.getFlags();
        boolean singleTop = mode == ActivityInfo.LAUNCH_SINGLE_TOP || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        boolean clearTop = mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
                || (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        if (clearTop) {
            for (int i = started.size() - 1; i > at; i--) {
                started.get(i).get().finish();
            }
            if (mode == ActivityInfo.LAUNCH_MULTIPLE && !singleTop) {
                found.get().finish();
                return null;
            }
            return found;
        }
        if ((flags & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
            started.remove(at);
            started.add(found);
            return found;
        }
        return singleTop && found.get() == current() ? found : null;
    }

    /** The texts the screen shows, one per line, in view order. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    /** The shown view whose text is text (what a user taps by its label), or null. */
    public static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = withText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }

    /** Stops the Activities and exits the program as the app does on exit; the backend keeps running. */
    public void exit() {
        for (int i = started.size() - 1; i >= 0; i--) {
            try {
                started.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already gone
            }
        }
        started.clear();
        MeshowApp.exitApp();
        // the process ends: the posts the room modes hold in memory go with it
        com.galmeto.meshow.room.mode.RoomModeManager.getInstance().reset();
    }

    /** Starts the program again as a new process would: the Application's onCreate, then the launcher. */
    public <T extends Activity> T relaunch(Class<T> cls) {
        Thread.setDefaultUncaughtExceptionHandler(Runner.SYSTEM);
        RuntimeEnvironment.getApplication().onCreate();
        return launch(cls, null);
    }

    /** Stops the Activities, exits the program as the app does on exit, and stops the backend. */
    public void stop() {
        exit();
        System.setProperty(Backend.PROPERTY, Runner.NOWHERE);
        // the app's connections close before the servers stop (Java-WebSocket 1.3.0's stop can
        // deadlock with a connection closing at the same time)
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        backend.stop();
    }
}
