// Stand-in for Google Play services (play-services-fitness): the Fit APIs.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.Api;

public final class Fitness {
    public static final Api<Void> SESSIONS_API = new Api<>("Fitness.SESSIONS_API");
    public static final Api<Void> HISTORY_API = new Api<>("Fitness.HISTORY_API");
    public static final Api<Void> CONFIG_API = new Api<>("Fitness.CONFIG_API");

    /**
     * Data stays in memory in this process; nothing reaches Google Fit.
     */
    public static final SessionsApi SessionsApi = new SessionsApi();
    public static final HistoryApi HistoryApi = new HistoryApi();
    public static final ConfigApi ConfigApi = new ConfigApi();
}
