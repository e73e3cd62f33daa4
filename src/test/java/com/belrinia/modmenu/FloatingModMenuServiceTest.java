/*
 * Robolectric tests of the floating menu service, started the way the app starts it: MainActivity
 * launches with the overlay permission granted, and the service is built from the intent that
 * MainActivity started. Each test then works the overlay through its views, such as the collapsed
 * icon's touch handling, buttons found by their label and the seek bars inside slider rows. It
 * checks window params, visibility, colours and labels. Behaviour that depends on time is checked
 * by advancing the paused main looper with idle, so delays are exact rather than waited out. The
 * menu, title and patches containers are static on the service, while the other views are instance
 * fields read directly.
 */
package com.belrinia.modmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garrano.nekomenu.MainActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FloatingModMenuServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept as a field so a test can drive the service lifecycle later, as the destroy test does.
     */
    private ServiceController<FloatingModMenuService> controller;
    private FloatingModMenuService service;

    /** Starts the app as Android joins it: MainActivity, then the service from the intent that it started. */
    @Before
    public void startApp() {
        // With the permission granted, MainActivity starts the service at once instead of asking
        // for it, as MainActivityTest shows.
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent intent = shadowOf(app).getNextStartedService();
        // The start command uses flags 0 and startId 1, as for a first start.
        controller = Robolectric.buildService(FloatingModMenuService.class, intent).create().startCommand(0, 1);
        service = controller.get();
        // Runs whatever the start has already posted to the main looper, so each test begins with
        // the overlay fully set up.
        idle(0);
    }

    /**
     * Moves the paused main looper's clock forward by millis and runs every task due by then;
     * idle(0) only drains tasks that are already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private Button button(String text) {
        return find(FloatingModMenuService.mMenu, text);
    }

    /**
     * Depth-first search for the first Button whose text equals the given text, descending into
     * nested groups. It returns null when nothing matches, so a test that clicks a missing button
     * fails with a NullPointerException. contentEquals is used because getText returns a
     * CharSequence.
     */
    private static Button find(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && text.contentEquals(((Button) child).getText())) return (Button) child;
            Button inside = child instanceof ViewGroup ? find((ViewGroup) child, text) : null;
            if (inside != null) return inside;
        }
        return null;
    }

    /**
     * Assumes a plain colour background; any other drawable throws ClassCastException.
     */
    private static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /**
     * Builds the event with down time and event time 0 and meta state 0. dispatchTouchEvent sends
     * it through the icon's touch listener, as a real finger would.
     */
    private void touch(int action, float x, float y) {
        service.startimage.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** The row's label and bar, added in that order. */
    private static TextView label(LinearLayout row) {
        return (TextView) row.getChildAt(0);
    }

    private static SeekBar bar(LinearLayout row) {
        return (SeekBar) row.getChildAt(1);
    }

    @Test
    public void creatingTheServiceShowsTheCollapsedOverlay() {
        // The overlay sits in the centre with zero offsets, and only the collapsed icon shows,
        // drawn from a non-empty bitmap.
        assertTrue(service.mFloatingView.isAttachedToWindow());
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, service.params.type);
        assertEquals(Gravity.CENTER, service.params.gravity);
        assertEquals(0, service.params.x);
        assertEquals(0, service.params.y);
        assertEquals(View.VISIBLE, service.mCollapsed.getVisibility());
        assertEquals(View.GONE, FloatingModMenuService.mMenu.getVisibility());
        assertTrue(((BitmapDrawable) service.startimage.getDrawable()).getBitmap().getWidth() > 0);
        WebView marquee = (WebView) FloatingModMenuService.mTitle.getChildAt(0);
        assertTrue(shadowOf(marquee).getLastLoadData().data.contains("<marquee"));

        // Buttons are listed by their text, and any other child by its index in the service's
        // linearLayout array; a child outside that array would show as "row -1".
        List<String> rows = new ArrayList<>();
        ViewGroup patches = FloatingModMenuService.patches;
        for (int i = 0; i < patches.getChildCount(); i++) {
            View child = patches.getChildAt(i);
            rows.add(child instanceof Button ? ((Button) child).getText().toString()
                    : "row " + Arrays.asList(service.linearLayout).indexOf(child));
        }
        // Each slider row comes directly after the toggle that opens it: SpeedHack owns row 6,
        // TimeScale row 1, and Menu Settings rows 20 to 24.
        assertEquals(Arrays.asList("God Mode: Off", "Stop Granny: Off", "Stop Grandpa: Off", "Fog: Off",
                "SpeedHack: Off", "row 6", "TimeScale: Off", "row 1", "Player Scale: Off", "row 2",
                "Granny Scale: Off", "row 3", "Grandpa Scale: Off", "row 4", "Baby Scale: Off", "row 5",
                "Menu Settings: Off", "row 20", "row 21", "row 22", "row 23", "row 24",
                "Kill Granny", "Kill Grandpa", "Kill Baby", "Tp Granny To Me", "Tp Me To Granny", "Clone Granny",
                "Tp Grandpa To Me", "Tp Me To Grandpa", "Clone Grandpa", "Tp Baby To Me", "Tp Me To Baby",
                "Clone Baby", "Tp Player Up", "Tp Player Down", "Fugu", "还剩30秒"), rows);
    }

    @Test
    public void dragsMoveTheWindowOnlyATapOpensTheMenuAndCloseCollapsesIt() {
        // Drag from (300,300) to (100,250): x becomes 0 + (100 - 300) = -200 and y becomes 0 +
        // (250 - 300) = -50, and since it moved, the menu stays closed.
        touch(MotionEvent.ACTION_DOWN, 300, 300);
        touch(MotionEvent.ACTION_MOVE, 100, 250);
        touch(MotionEvent.ACTION_UP, 100, 250);
        assertEquals(-200, service.params.x);
        assertEquals(-50, service.params.y);
        assertEquals(View.GONE, FloatingModMenuService.mMenu.getVisibility());

        // A 200 px drag to the right brings x back from -200 to 0.
        touch(MotionEvent.ACTION_DOWN, 300, 300);
        touch(MotionEvent.ACTION_MOVE, 500, 300);
        touch(MotionEvent.ACTION_UP, 500, 300);
        assertEquals(0, service.params.x);
        assertEquals(View.GONE, FloatingModMenuService.mMenu.getVisibility());

        // A 5 px wobble between down and up still counts as a tap and opens the menu.
        touch(MotionEvent.ACTION_DOWN, 300, 300);
        touch(MotionEvent.ACTION_UP, 305, 295);
        assertEquals(View.VISIBLE, FloatingModMenuService.mMenu.getVisibility());
        assertEquals(View.GONE, service.mCollapsed.getVisibility());

        button("Close").performClick();
        assertEquals(View.GONE, FloatingModMenuService.mMenu.getVisibility());
        assertEquals(View.VISIBLE, service.mCollapsed.getVisibility());
    }

    @Test
    public void youtubeOpensTheChannelInANewTask() {
        button("Youtube").performClick();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://youtube.com/c/samplechannel", opened.getDataString());
        // The intent is started from a Service context, and Android requires
        // FLAG_ACTIVITY_NEW_TASK for that.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void togglesSwitchBetweenGreenOnAndRedOff() {
        // Each plain toggle turns green (#008000) with "On" and dark red (#8B0000) with "Off".
        for (String name : new String[] {"God Mode", "Stop Granny", "Stop Grandpa", "Fog"}) {
            Button toggle = button(name + ": Off");
            toggle.performClick();
            assertEquals(name + ": On", toggle.getText().toString());
            assertEquals(Color.parseColor("#008000"), color(toggle));
            toggle.performClick();
            assertEquals(name + ": Off", toggle.getText().toString());
            assertEquals(Color.parseColor("#8B0000"), color(toggle));
        }
    }

    @Test
    public void valueSlidersShowTheirRowAndLabelTheChosenStep() {
        // Each entry holds the toggle label, the index of its row in linearLayout, the step to set
        // and the label expected. Labels show a derived value, not the raw step: TimeScale at step
        // 4 reads 0.8, and Granny Scale at step 12 reads 4.
        Object[][] sliders = {
                {"SpeedHack", 6, 3, "SpeedHack: +6"}, {"TimeScale", 1, 4, "TimeScale: 0.8"},
                {"Player Scale", 2, 7, "Player Scale: 2"}, {"Granny Scale", 3, 12, "Granny Scale: 4"},
                {"Grandpa Scale", 4, 1, "Grandpa Scale: 0.2"}, {"Baby Scale", 5, 15, "Baby Scale: 7"}};
        for (Object[] slider : sliders) {
            LinearLayout row = service.linearLayout[(Integer) slider[1]];
            Button toggle = button(slider[0] + ": Off");
            toggle.performClick();
            assertEquals(View.VISIBLE, row.getVisibility());
            // A slider toggle turns orange while its row is open, not green like the plain
            // toggles.
            assertEquals(Color.parseColor("#ff9a03"), color(toggle));
            bar(row).setProgress((Integer) slider[2]);
            assertEquals(slider[3], label(row).getText().toString());
            toggle.performClick();
            assertEquals(View.GONE, row.getVisibility());
        }
    }

    @Test
    public void menuSettingsStyleTheIconAndTheMenu() {
        button("Menu Settings: Off").performClick();
        for (int i = 20; i <= 24; i++) assertEquals(View.VISIBLE, service.linearLayout[i].getVisibility());

        // Icon transparency at step 4 gives an image alpha of 150.
        bar(service.linearLayout[20]).setProgress(4);
        assertEquals(150, service.startimage.getImageAlpha());
        bar(service.linearLayout[21]).setProgress(2);
        // Icon size at step 2 is 30 dp; the expected value goes through dp2px, so screen density
        // doesn't matter.
        assertEquals(service.dp2px(30), service.startimage.getLayoutParams().width);
        assertEquals(service.dp2px(30), service.startimage.getLayoutParams().height);
        bar(service.linearLayout[22]).setProgress(1);
        assertEquals(Color.WHITE, service.bg.getColor().getDefaultColor());

        // The edge width is chosen first, and the stroke is checked only after the edge colour is
        // set. The test expects the stored width 4 and white to appear together at that point.
        bar(service.linearLayout[24]).setProgress(2);
        assertEquals("Edge Width: 4", label(service.linearLayout[24]).getText().toString());
        bar(service.linearLayout[23]).setProgress(1);
        assertEquals(4, shadowOf(service.bg).getStrokeWidth());
        assertEquals(Color.WHITE, shadowOf(service.bg).getStrokeColor());
    }

    @Test
    public void oneShotActionsFlashUntilTheirDelayEnds() {
        // A one-shot action turns #2555ee when clicked and goes back to #2888ee after its delay:
        // 200 ms for Kill Granny, so it is still flashing at 199 ms and has changed at 200.
        Button kill = button("Kill Granny");
        kill.performClick();
        assertEquals(Color.parseColor("#2555ee"), color(kill));
        idle(199);
        assertEquals(Color.parseColor("#2555ee"), color(kill));
        idle(1);
        assertEquals(Color.parseColor("#2888ee"), color(kill));

        // Tp Player Up uses a 10 ms delay instead.
        Button up = button("Tp Player Up");
        up.performClick();
        assertEquals(Color.parseColor("#2555ee"), color(up));
        idle(10);
        assertEquals(Color.parseColor("#2888ee"), color(up));
    }

    @Test
    public void soundButtonsPlayTheShippedClipAtMostOnceIn90Ms() {
        // The fake media info gives a 300 ms clip only when the player's data source is a file
        // that exists on disk, so playback succeeds only if the service really wrote the clip out.
        // The data source is read through reflection.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new File(Uri.parse(
                ReflectionHelpers.<String>getField(source, "dataSource")).getPath()).exists()
                ? new ShadowMediaPlayer.MediaInfo(300, 0) : null);
        Button fugu = button("Fugu");

        fugu.performClick();
        MediaPlayer first = service.FXPlayer;
        assertNotNull(first);
        assertTrue(first.isPlaying());
        // A click 89 ms after the first keeps the same player; at 90 ms a new player is created
        // and plays.
        idle(89);
        fugu.performClick();
        assertSame(first, service.FXPlayer);
        idle(1);
        fugu.performClick();
        assertNotSame(first, service.FXPlayer);
        assertTrue(service.FXPlayer.isPlaying());
    }

    @Test
    public void theOverlayHidesWhileTheAppIsInTheBackground() {
        ActivityManager activityManager = app.getSystemService(ActivityManager.class);
        // Fakes this process, with its package name and pid, as cached; within 1000 ms of looper
        // time the overlay turns INVISIBLE and not GONE.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), Process.myPid(), null);
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(activityManager).setProcesses(Collections.singletonList(info));
        idle(1000);
        assertEquals(View.INVISIBLE, service.mFloatingView.getVisibility());

        // Marking the process foreground again brings the overlay back within another second.
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(activityManager).setProcesses(Collections.singletonList(info));
        idle(1000);
        assertEquals(View.VISIBLE, service.mFloatingView.getVisibility());
    }

    @Test
    public void removingTheTaskStopsTheServiceAndDestroyingItRemovesTheOverlay() {
        // Removing the task makes the service stop itself.
        service.onTaskRemoved(new Intent());
        assertTrue(shadowOf(service).isStoppedBySelf());

        controller.destroy();
        // Lets any removal posted during destroy run before the detachment is checked.
        idle(0);
        assertFalse(service.mFloatingView.isAttachedToWindow());
    }
}
