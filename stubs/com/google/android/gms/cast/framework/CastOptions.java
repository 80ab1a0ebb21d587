// Stand-in for Google Play services (play-services-cast-framework).
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.CastMediaOptions;

public class CastOptions {
    public static class Builder {
        /**
         * Each setter ignores its argument in this stub, so build() yields options that hold none
         * of them.
         */
        public Builder setReceiverApplicationId(String receiverApplicationId) {
            return this;
        }

        public Builder setResumeSavedSession(boolean resumeSavedSession) {
            return this;
        }

        public Builder setEnableReconnectionService(boolean enableReconnectionService) {
            return this;
        }

        public Builder setCastMediaOptions(CastMediaOptions castMediaOptions) {
            return this;
        }

        public CastOptions build() {
            return new CastOptions();
        }
    }
}
