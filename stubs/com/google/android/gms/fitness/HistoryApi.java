// Stand-in for Google Play services (play-services-fitness): deletes from the in-memory sessions.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.DataDeleteRequest;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public class HistoryApi {
    /** With deleteAllSessions, removes the sessions that end inside the request's interval. */
    public PendingResult<Status> deleteData(GoogleApiClient client, DataDeleteRequest request) {
        // Only sessions are removed, matched by end time alone; the request's data types and the
        // client's connection state are ignored, unlike the SDK.
        if (request.deleteAllSessions()) {
            synchronized (SessionsApi.class) {
                for (Iterator<Session> it = SessionsApi.STORE.iterator(); it.hasNext(); ) {
                    long end = it.next().getEndTime(TimeUnit.MILLISECONDS);
                    if (end >= request.getStartTime(TimeUnit.MILLISECONDS) && end <= request.getEndTime(TimeUnit.MILLISECONDS)) {
                        it.remove();
                    }
                }
            }
        }
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }
}
