// Stand-in for Google's datatransport com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.util.Log;

/** The job that would upload queued telemetry. Nothing is uploaded: each job is logged and done. */
public class JobInfoSchedulerService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        Log.d("JobInfoScheduler", "Upload job " + params.getJobId() + ": nothing is sent");
        // Returning false ends the job at once; the library's service starts an upload, returns
        // true and finishes the job when the upload is done.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
