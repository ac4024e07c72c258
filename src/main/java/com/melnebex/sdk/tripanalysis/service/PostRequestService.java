/*
 * Background task that uploads each stored trip file when the scheduler runs it; it lists the
 * app's internal files whose names contain "trip_" and passes each name to
 * RouteUploader.uploadFile.
 */
package com.melnebex.sdk.tripanalysis.service;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.TaskParams;

import java.io.File;
import java.io.FilenameFilter;

/**
 * {@link GcmTaskService} which sends the stored trip files
 */

public class PostRequestService extends GcmTaskService {



    @Override
    public int onRunTask(TaskParams taskParams) {
        for (String file : getFilesDir().list(new FilenameFilter() {
            @Override
            public boolean accept(File file, String s) {
                return s.contains("trip_");
            }
        })) {
            new RouteUploader(this).uploadFile(file);
        }

        // Success is returned whatever the uploads did, so the scheduler never retries this run.
        return GcmNetworkManager.RESULT_SUCCESS;
    }
}
