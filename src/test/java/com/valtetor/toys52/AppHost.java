package com.valtetor.toys52;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's part for the app under Robolectric, and no more: it launches the manifest's
 * launcher activity, runs the main looper and the clock in real time, launches each activity the
 * app starts (handing results back), takes down the ones that finish, and reports each screen the
 * app shows (an activity, or a dialog over it) by name, with a PNG of it in the given folder (none
 * when the folder is null).
 */
public class AppHost {
    private static final long FRAME_MS = 16;

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private final List<String> screens = new ArrayList<>();
    private final File shots;
    private String shown = "";
    private long elapsed;
    private View shot;
    private View view;
    private long shotDue;

    public AppHost(File shots) {
        this.shots = shots;
    }

    /** Starts the app as a launcher does: the manifest's MAIN/LAUNCHER activity. */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(intent, -1);
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Names of the screens shown so far, in order. */
    public List<String> screens() {
        return screens;
    }

    /** The view with that id on the screen shown now (a dialog's, if one is up), or null. */
    public View find(int id) {
        return view == null ? null : view.findViewById(id);
    }

    /** Taps the view with that id on the screen shown now. */
    public void click(int id) {
        View target = find(id);
        if (target == null) {
            throw new AssertionError("no view " + app.getResources().getResourceEntryName(id) + " on " + shown);
        }
        target.performClick();
        run(FRAME_MS);
    }

    /** Runs the app for the given time: one frame of looper and clock per 16 ms of real time. */
    public void run(long millis) {
        for (long t = 0; t < millis; t += FRAME_MS) {
            frame();
        }
    }

    /** Runs until a screen with the given name is shown, or fails after the given time. */
    public void runUntilShown(String screen, long millis) {
        for (long t = 0; t < millis && !screens.contains(screen); t += FRAME_MS) {
            frame();
        }
        if (!screens.contains(screen)) {
            throw new AssertionError(screen + " not shown within " + millis + " ms; shown: " + screens);
        }
    }

    private void frame() {
        try {
            Thread.sleep(FRAME_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
        ShadowActivity.IntentForResult next;
        while (!stack.isEmpty() && (next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            start(next.intent, next.requestCode);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                finish(i);
            }
        }
        report();
        elapsed += FRAME_MS;
        if (shot != null && elapsed >= shotDue) {
            save(shot, String.format("%02d-%s.png", screens.size(), shown));
            shot = null;
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, int requestCode) {
        if (intent.getComponent() == null) {
            return; // an implicit intent (browser, camera, share sheet...) leaves the app
        }
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        if (stack.size() > 0) {
            stack.get(stack.size() - 1).stop();
        }
        stack.add(controller);
        requestCodes.add(requestCode);
    }

    private void finish(int index) {
        boolean wasTop = index == stack.size() - 1;
        ActivityController<? extends Activity> done = stack.remove(index);
        int requestCode = requestCodes.remove(index);
        if (wasTop) {
            done.pause();
        }
        if (wasTop && !stack.isEmpty()) {
            ActivityController<? extends Activity> back = stack.get(stack.size() - 1);
            if (requestCode >= 0) {
                shadowOf(back.get()).callOnActivityResult(requestCode, shadowOf(done.get()).getResultCode(),
                        shadowOf(done.get()).getResultIntent());
            }
            back.restart().start().resume();
        }
        if (wasTop) {
            done.stop();
        }
        done.destroy();
    }

    private void report() {
        Activity activity = top();
        if (activity == null) {
            return;
        }
        View view = activity.getWindow().getDecorView();
        String name = activity.getClass().getSimpleName();
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                Dialog dialog = fragment instanceof DialogFragment ? ((DialogFragment) fragment).getDialog() : null;
                if (dialog != null && dialog.isShowing()) {
                    name = fragment.getClass().getSimpleName();
                    view = dialog.getWindow().getDecorView();
                }
            }
        }
        this.view = view;
        if (!name.equals(shown)) {
            shown = name;
            screens.add(name);
            System.out.println("screen: " + name);
            shot = view; // pictured once it has had half a second to lay out and load
            shotDue = elapsed + 500;
        }
    }

    private void save(View view, String file) {
        if (shots == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        shots.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(shots, file))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
