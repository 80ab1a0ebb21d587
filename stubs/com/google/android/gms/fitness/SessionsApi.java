// Stand-in for Google Play services (play-services-fitness): sessions are kept in memory.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.SessionInsertRequest;

import java.util.ArrayList;
import java.util.List;

public class SessionsApi {
    static final List<Session> STORE = new ArrayList<>();

    /** The sessions inserted and not deleted since the process started (stand-in only). */
    public static synchronized List<Session> getStoredSessions() {
        return new ArrayList<>(STORE);
    }

    public PendingResult<Status> insertSession(GoogleApiClient client, SessionInsertRequest request) {
        synchronized (SessionsApi.class) {
            STORE.add(request.getSession());
        }
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }
}
