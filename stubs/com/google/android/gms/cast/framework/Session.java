// Stand-in for Google Play services (play-services-cast-framework): a session with a cast device.
package com.google.android.gms.cast.framework;

public abstract class Session {
}
