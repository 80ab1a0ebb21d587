// Stand-in for Google Play services (play-services-cast-framework).
package com.google.android.gms.cast.framework;

public abstract class SessionProvider {
}
