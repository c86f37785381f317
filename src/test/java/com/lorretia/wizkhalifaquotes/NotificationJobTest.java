/*
 * Checks the daily notification: the settings switch, scheduling on resume and on boot, and what a
 * single job run posts. The schedule is read from JobManager by the job's tag. The switch is
 * flipped by writing the default shared preferences directly instead of going through the settings
 * screen. Jobs are run inside the test through android-job's own runner rather than waiting for a
 * system trigger.
 */
package com.lorretia.wizkhalifaquotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.evernote.android.job.v21.PlatformJobService;
import com.lorretia.wizkhalifaquotes.pojos.Quotes;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class NotificationJobTest extends AppTest {

    private int scheduled() {
        // Counts every pending request under the tag, so a duplicate schedule would show as 2.
        return JobManager.instance().getAllJobRequestsForTag(QuoteJob.TAG).size();
    }

    private void setNotifications(boolean on) {
        // commit() writes synchronously, so the next resume or broadcast reads the new value.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("key_notifications", on).commit();
    }

    @Test
    public void settingsRowOpensTheSwitch() throws Exception {
        launch();
        // Row 6 starts the settings screen, which is then built by hand from the recorded intent.
        chooseDrawerRow(6);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        // The screen has exactly one row, the switch, and it is checked on first open.
        assertEquals(1, settings.getListView().getAdapter().getCount());
        SwitchPreference notifications = (SwitchPreference) settings.getListView().getAdapter().getItem(0);
        assertEquals("key_notifications", notifications.getKey());
        assertTrue(notifications.isChecked());
    }

    @Test
    public void resumeSchedulesOneDailyJobOrCancelsAll() {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, scheduled());
        // Pausing and resuming again must not add a second request.
        controller.pause().resume();
        assertEquals(1, scheduled());
        setNotifications(false);
        // With the switch off, resume cancels every request for the tag.
        controller.pause().resume();
        assertEquals(0, scheduled());
    }

    @Test
    public void bootReappliesTheSetting() {
        // No activity has run yet, so nothing is scheduled before the broadcast.
        assertEquals(0, scheduled());
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast is delivered through the main looper, so it must be idled before the count
        // changes.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, scheduled());
        setNotifications(false);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, scheduled());
    }

    /** Runs the job as android-job's PlatformJobService does, until each served quote was posted. */
    @Test
    public void jobPostsARandomQuoteThatOpensIt() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        boolean[] seen = new boolean[served.size()];
        // The 200-run cap turns an index that is never chosen into a failure instead of an endless
        // loop.
        for (int run = 0; run < 200 && !allTrue(seen); run++) {
            // A periodic job that has just run waits for its next period: schedule anew.
            MainActivity.scheduleJob(24 * 60 * 60 * 1000);
            // Takes the single pending request, and throws if scheduling left none.
            JobRequest request = JobManager.instance().getAllJobRequestsForTag(QuoteJob.TAG).iterator().next();
            // JobProxy.Common needs a service as its context, so a PlatformJobService is created
            // just to host the run.
            JobProxy.Common common = new JobProxy.Common(
                    Robolectric.setupService(PlatformJobService.class), new JobCat(), request.getJobId());
            // Runs the job on this thread and returns its result, which must be SUCCESS.
            assertEquals(Job.Result.SUCCESS, common.executeJobRequest(common.getPendingRequest(true, true)));
            // There is always exactly one notification, because each run replaces the one before.
            assertEquals(1, shadowOf(manager).getAllNotifications().size());
            Notification notification = shadowOf(manager).getAllNotifications().get(0);
            // The tap intent is read back from the PendingIntent to learn which quote it opens.
            Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
            assertTrue(tap.getBooleanExtra("hasPosition", false));
            // The default of -1 makes a missing position fail at served.get.
            int position = tap.getIntExtra("position", -1);
            Quotes quote = served.get(position);
            // A short text under 5 characters gives way to the full text. For example, a
            // quote_short of "Hi" shows quote_full, while one of 5 characters or more is shown as
            // it is.
            String expected = quote.getQuote_short().length() < 5 ? quote.getQuote_full() : quote.getQuote_short();
            assertEquals(expected, notification.extras.getString(Notification.EXTRA_TEXT));
            seen[position] = true;
        }
        assertTrue(allTrue(seen));
    }

    /**
     * This is true for an empty array, so with no served quotes the loop never runs.
     */
    private static boolean allTrue(boolean[] values) {
        for (boolean value : values) {
            if (!value) {
                return false;
            }
        }
        return true;
    }
}
