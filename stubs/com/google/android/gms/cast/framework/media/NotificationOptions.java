// Stand-in for Google Play services (play-services-cast-framework).
package com.google.android.gms.cast.framework.media;

import java.util.List;

public class NotificationOptions {
    public static class Builder {
        /**
         * The actions and indices are ignored, unlike the SDK's builder, which keeps them.
         */
        public Builder setActions(List<String> actions, int[] compatActionIndices) {
            return this;
        }

        public Builder setTargetActivityClassName(String className) {
            return this;
        }

        public NotificationOptions build() {
            return new NotificationOptions();
        }
    }
}
