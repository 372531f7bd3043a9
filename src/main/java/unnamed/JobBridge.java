/*
 * Declares the calls for stopping a job by id, handling an Intent, and finishing a JobScheduler
 * job with a reschedule flag.
 */
package unnamed;

import android.app.job.JobParameters;
import android.content.Intent;

public interface JobBridge {
    boolean stopJob(int id);

    void handleIntent(Intent intent);

    void finishJob(JobParameters jobParameters, boolean needsReschedule);
}
