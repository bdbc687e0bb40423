/*
 * Base of the screen tests. start builds an activity through create, start and resume, then runs
 * its pending main-looper tasks. press and release send a touch and then idle, so handlers have
 * run before the next check. await alternates idling the main looper with checking a condition,
 * which lets the games' worker threads advance in between. save and saved write and read the same
 * private files the app uses. images and texts walk the whole view tree of the window.
 */
package com.cyrovo.klan.huandao;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the screen tests share: the landscape 1920x1080 px screen the code assumes, the app's
 * private files, touches on views, and waits for the game loops' worker threads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public abstract class ScreenTest {

    /**
     * The same Application is shared by start, the file helpers and next().
     */
    protected final Application app = RuntimeEnvironment.getApplication();

    /**
     * This runs before each test, so a test that resets the media state changes only itself.
     */
    @Before
    public void media() {
        // MediaPlayer.create returns null under Robolectric until media info is registered.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** Starts the activity as the app does, with an explicit intent, created, started and resumed. */
    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setClass makes the intent name the screen. idle runs what the lifecycle posted.
        T activity = Robolectric.buildActivity(screen, intent.setClass(app, screen)).create().start().resume().get();
        idle();
        return activity;
    }

    protected <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent());
    }

    protected void save(String file, String text) throws IOException {
        // MODE_PRIVATE replaces the whole file, so no earlier content remains.
        try (FileOutputStream out = app.openFileOutput(file, Context.MODE_PRIVATE)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    protected String saved(String file) {
        try (FileInputStream in = app.openFileInput(file)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A missing file gives null, so an equality check against a string fails.
            return null;
        }
    }

    /** The next activity that was started, or fails when none was. */
    protected Intent next() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) {
            // fail throws, so the return is reached only with a started activity.
            fail("no activity was started");
        }
        return intent;
    }

    protected static void press(View view) {
        touch(view, MotionEvent.ACTION_DOWN);
    }

    protected static void release(View view) {
        touch(view, MotionEvent.ACTION_UP);
    }

    private static void touch(View view, int action) {
        // The touch lands at (1, 1) inside the view, with the same down and event time and no meta
        // state.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        // Idling after dispatch lets work posted by the touch handler run before the caller
        // checks.
        idle();
    }

    protected static void idle() {
        // This runs every main-looper task that is due by the current clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; the worker threads go on meanwhile. */
    protected static void await(String what, BooleanSupplier condition) {
        // It polls about every 20 ms for up to 20 seconds, so roughly 1000 polls, before failing
        // with the description.
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits until no thread runs the screen's code and no looper thread of the games is left. */
    protected static void awaitThreadsEnd(Class<? extends Activity> screen) {
        // A thread counts when its name starts with myHandlerThread, or when any frame runs a
        // class whose name starts with the screen's name, which also covers its nested classes.
        await("the screen's threads to end", () -> Thread.getAllStackTraces().entrySet().stream().noneMatch(thread ->
                thread.getKey().getName().startsWith("myHandlerThread")
                        || Arrays.stream(thread.getValue()).anyMatch(frame -> frame.getClassName().startsWith(screen.getName()))));
    }

    /** The score dialog that the game showed last. */
    protected static AlertDialog scoreDialog() {
        // Any dialog ends the wait, and the title check then confirms it is the score dialog.
        await("the score dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("分数", shadowOf(dialog).getTitle());
        return dialog;
    }

    protected static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    protected static void click(AlertDialog dialog, int button, String text) {
        // Checking the label first guards against pressing the wrong button.
        assertEquals(text, dialog.getButton(button).getText().toString());
        dialog.getButton(button).performClick();
        // Idling lets the click listener's effects finish before the caller checks.
        idle();
    }

    /** The image views on the screen that show the drawable, in the order they were added. */
    protected static List<ImageView> images(Activity activity, int drawable) {
        List<ImageView> found = new ArrayList<>();
        for (View view : views(activity.getWindow().getDecorView(), new ArrayList<>())) {
            // Views removed from their layout are skipped, and views without a drawable read as 0.
            if (view instanceof ImageView && view.getParent() != null && drawable(view) == drawable) {
                found.add((ImageView) view);
            }
        }
        return found;
    }

    protected static ImageView image(Activity activity, int drawable) {
        List<ImageView> found = images(activity, drawable);
        if (found.isEmpty()) {
            // The failure names the resource entry rather than its number.
            fail("no image " + activity.getResources().getResourceEntryName(drawable) + " on screen");
        }
        return found.get(0);
    }

    protected static int drawable(View view) {
        ImageView image = (ImageView) view;
        // The shadow records the resource id the drawable was created from. A missing drawable
        // gives 0, so it never matches a real resource.
        return image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    protected static List<String> texts(Activity activity) {
        List<String> found = new ArrayList<>();
        for (View view : views(activity.getWindow().getDecorView(), new ArrayList<>())) {
            // Buttons and other TextView subclasses are included as well.
            if (view instanceof TextView) {
                found.add(((TextView) view).getText().toString());
            }
        }
        return found;
    }

    private static List<View> views(View view, List<View> found) {
        // The walk is depth-first, adding each parent before its children, so lists come out in
        // layout order.
        found.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                views(group.getChildAt(i), found);
            }
        }
        return found;
    }
}
