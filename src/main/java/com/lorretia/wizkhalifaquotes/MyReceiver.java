/*
 * Applies the notifications preference when a broadcast arrives, doing the same as
 * MainActivity.onResume. With key_notifications on (the default when unset), it schedules the
 * daily quotes_tag job; otherwise it cancels every scheduled job.
 */
package com.lorretia.wizkhalifaquotes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;

public class MyReceiver extends BroadcastReceiver {

    /**
     * Same request as MainActivity.scheduleJob. setUpdateCurrent(true) replaces any existing
     * quotes_tag job, so repeated broadcasts do not stack jobs.
     */
    public static void scheduleJob(long milliseconds) {
        PersistableBundleCompat bundleCompat = new PersistableBundleCompat();
        bundleCompat.putLong("timeStarted", System.currentTimeMillis());

        JobRequest jobRequest = new JobRequest.Builder("quotes_tag")
                .setPeriodic(milliseconds)
                .setRequirementsEnforced(true)
                .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                .setRequiresCharging(false)
                .setUpdateCurrent(true)
                .setRequiresDeviceIdle(false)
                .setPersisted(true)
                .setExtras(bundleCompat)
                .build();
        jobRequest.schedule();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Boolean notifications=PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .getBoolean("key_notifications", true);
        if(notifications)
        {
            // 24*60*60*1000 = 86,400,000 ms, one day between runs.
            scheduleJob(24*60*60*1000);
        }
        else
        {
            JobManager.instance().cancelAll();
        }
    }

}
