// Stand-in for Google Play services (play-services-fitness).
package com.google.android.gms.fitness.request;

import java.util.concurrent.TimeUnit;

public class DataDeleteRequest {
    private long startMillis;
    private long endMillis;
    private boolean deleteAllSessions;

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    public boolean deleteAllSessions() {
        return deleteAllSessions;
    }

    public static class Builder {
        private final DataDeleteRequest request = new DataDeleteRequest();

        public Builder setTimeInterval(long startTime, long endTime, TimeUnit unit) {
            request.startMillis = unit.toMillis(startTime);
            request.endMillis = unit.toMillis(endTime);
            return this;
        }

        public Builder deleteAllSessions() {
            request.deleteAllSessions = true;
            return this;
        }

        /**
         * Returns the builder's one request unchecked, while Play services checks the interval and
         * builds a new request.
         */
        public DataDeleteRequest build() {
            return request;
        }
    }
}
