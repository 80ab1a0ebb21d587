// Stand-in for Google Play services (play-services-fitness): disabling Fit drops the client's access.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class ConfigApi {
    public PendingResult<Status> disableFit(GoogleApiClient client) {
        client.disconnect();
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }
}
