/*
 * Checks the drawer rows that open outside pages or dialogs, and the cookie notice shown at
 * launch. Started activities are read from Robolectric's record instead of being run. Which URI a
 * row opens depends on which schemes an installed activity can view, so the tests register viewers
 * to control this.
 */
package com.lorretia.wizkhalifaquotes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.TimeZone;

public class DrawerTest extends AppTest {

    /**
     * Each call consumes the next recorded intent, and it fails with a NullPointerException if the
     * row started nothing.
     */
    private String startedUri(int row) {
        chooseDrawerRow(row);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        return started.getDataString();
    }

    /** Registers an activity that views URIs of this scheme, as an installed app would. */
    private void addViewer(String scheme) {
        // The names only have to differ per scheme, because resolution matches the filter.
        ComponentName viewer = new ComponentName("com.example." + scheme, "com.example.Viewer");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // Implicit VIEW intents resolve only to filters in the DEFAULT category, so without it the
        // viewer would never match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        packages.addIntentFilterForActivity(viewer, filter);
    }

    @Test
    public void moreAppsAndRateOpenMarketOrElseWebPage() throws Exception {
        // With checkActivities on, starting an intent that no activity handles throws, so each row
        // must pick a URI that some activity can view.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // At first only http has a viewer, so rows 3 and 4 must fall back to web pages.
        addViewer("http");
        launch();
        assertEquals("http://play.google.com/store/apps/developer?id=ExampleStudio", startedUri(3));
        assertEquals("http://play.google.com/store/apps/details?id=com.lorretia.wizkhalifaquotes", startedUri(4));
        // Once market URIs have a viewer, the same rows switch to market links.
        addViewer("market");
        assertEquals("market://developer?id=ExampleStudio", startedUri(3));
        assertEquals("market://details?id=com.lorretia.wizkhalifaquotes", startedUri(4));
    }

    @Test
    public void aboutShowsCredits() {
        launch();
        chooseDrawerRow(5);
        ShadowAlertDialog about = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("About", about.getTitle().toString());
        assertEquals(app.getString(R.string.credits), about.getMessage().toString());
    }

    @Test
    public void cookieNoticeShowsInEuropeUntilClosed() {
        // The default time zone is process-wide, so it is saved and then restored in finally.
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
            launch();
            AlertDialog cookies = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Cookies", shadowOf(cookies).getTitle().toString());
            // Closing through the neutral button is what records the notice as seen.
            cookies.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // getShownDialogs keeps counting within a test, so a count that stays at 1 means the
            // relaunch opened no new notice.
            launch();
            assertEquals(1, ShadowDialog.getShownDialogs().size());

            // Clearing the stored preferences forgets the close, so from here the result depends
            // only on the region.
            app.getSharedPreferences("localPreferences", Context.MODE_PRIVATE).edit().clear().commit();
            TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
            // A US SIM and a US time zone give no notice, even though it was never closed.
            shadowOf(telephony).setSimCountryIso("us");
            TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
            launch();
            assertEquals(1, ShadowDialog.getShownDialogs().size());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void interstitialShowsOncePerLoad() {
        launch();
        // Counted after launch, so dialogs shown at launch do not affect the comparison.
        int shown = ShadowDialog.getShownDialogs().size();
        // Row 1 (search) shows the interstitial that was loaded at launch.
        chooseDrawerRow(1);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertEquals("Ad", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The next row shows no further ad: one load gives one showing.
        chooseDrawerRow(2);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }
}
