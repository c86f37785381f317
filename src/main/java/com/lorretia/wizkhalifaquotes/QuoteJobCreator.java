/*
 * Maps the tag QuoteJob.TAG to a new QuoteJob, and returns null for any other tag.
 */
package com.lorretia.wizkhalifaquotes;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class QuoteJobCreator implements JobCreator {
    @Override
    public Job create(String tag) {
        switch (tag) {
            case QuoteJob.TAG:
                return new QuoteJob();
            default:
                return null;
        }
    }
}
