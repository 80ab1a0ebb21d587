// Stand-in for Google Play services (play-services-fitness).
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.Session;

public class SessionInsertRequest {
    private Session session;

    public Session getSession() {
        return session;
    }

    public static class Builder {
        private final SessionInsertRequest request = new SessionInsertRequest();

        public Builder setSession(Session session) {
            request.session = session;
            return this;
        }

        /**
         * Unlike Play services, this stub never checks that a session was set.
         */
        public SessionInsertRequest build() {
            return request;
        }
    }
}
