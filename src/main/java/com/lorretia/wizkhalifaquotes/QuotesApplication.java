/*
 * Runs once per process before any activity, so job scheduling is ready whether a screen or the
 * system starts the app.
 */
package com.lorretia.wizkhalifaquotes;

import android.app.Application;

import com.evernote.android.job.JobManager;

/**
 * Creates the JobManager and registers QuoteJobCreator, so "quotes_tag" jobs become QuoteJobs.
 */
public class QuotesApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        JobManager.create(this).addJobCreator(new QuoteJobCreator());
    }
}
