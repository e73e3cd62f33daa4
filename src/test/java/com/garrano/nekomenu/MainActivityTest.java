/*
 * Robolectric tests of how MainActivity handles the overlay permission. When the permission is
 * already granted, it starts the menu service at once. Otherwise it opens the overlay permission
 * screen for its own package with request code 2002 and checks the permission again when that
 * result arrives. If the permission now holds, it starts the service; if not, it shows a toast and
 * finishes. Results with any other request code start nothing, show no toast and leave the
 * activity open.
 */
package com.garrano.nekomenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.belrinia.modmenu.FloatingModMenuService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launchWithOverlayAllowedStartsTheMenuService() {
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildActivity(MainActivity.class).setup();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FloatingModMenuService.class.getName(), started.getComponent().getClassName());
        // The static cache directory path ends with a slash, so file names can be appended to it
        // directly.
        assertTrue(MainActivity.cacheDir.endsWith("/"));
    }

    @Test
    public void withoutOverlayPermissionItAsksAndStartsTheServiceOnlyWhenAllowed() {
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.getAction());
        assertEquals("package:" + activity.getPackageName(), asked.intent.getDataString());
        // 2002 is the code that onActivityResult matches to recheck the permission.
        assertEquals(2002, asked.requestCode);
        assertNull(shadowOf(app).getNextStartedService());

        // The settings screen returns RESULT_CANCELED even when the user allows the overlay.
        ShadowSettings.setCanDrawOverlays(true);
        // The result code is ignored: only the rechecked permission decides whether the service
        // starts and the activity stays open.
        shadow.receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertEquals(FloatingModMenuService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void refusedPermissionToastsAndFinishes() {
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Called directly with the permission still refused, so the refusal branch runs.
        activity.onActivityResult(2002, Activity.RESULT_CANCELED, null);

        assertEquals("You need to allow Draw over other app permission. Closing the application",
                ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void otherRequestCodesGoToTheSuperclass() {
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Request code 7 is not the permission request, so nothing the activity does for 2002
        // takes place.
        activity.onActivityResult(7, Activity.RESULT_OK, null);

        assertNull(shadowOf(app).getNextStartedService());
        assertNull(ShadowToast.getLatestToast());
        assertFalse(activity.isFinishing());
    }
}
