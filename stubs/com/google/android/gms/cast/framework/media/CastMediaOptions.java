// Stand-in for Google Play services (play-services-cast-framework).
package com.google.android.gms.cast.framework.media;

public class CastMediaOptions {
    public static class Builder {
        /**
         * These setters ignore their arguments, unlike the SDK's builder.
         */
        public Builder setNotificationOptions(NotificationOptions notificationOptions) {
            return this;
        }

        public Builder setExpandedControllerActivityClassName(String className) {
            return this;
        }

        public CastMediaOptions build() {
            return new CastMediaOptions();
        }
    }
}
