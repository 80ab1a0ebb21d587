// Stand-in for Google Play services (play-services-cast-framework): holds the current cast session.
// startSession() stands for the user picking the cast device.
package com.google.android.gms.cast.framework;

import java.util.ArrayList;
import java.util.List;

public class SessionManager {
    private final List<SessionManagerListener> listeners = new ArrayList<>();
    private CastSession currentSession;
    private int sessionCount;

    SessionManager() {
    }

    public CastSession getCurrentCastSession() {
        return currentSession;
    }

    public void addSessionManagerListener(SessionManagerListener<Session> listener) {
        listeners.add(listener);
    }

    public void removeSessionManagerListener(SessionManagerListener<Session> listener) {
        listeners.remove(listener);
    }

    @SuppressWarnings("unchecked")
    public CastSession startSession() {
        String sessionId = "stand-in-session-" + (++sessionCount);
        CastSession session = new CastSession();
        // Only the starting and started events are ever sent; this stub never ends, suspends or
        // resumes a session, unlike the SDK.
        for (SessionManagerListener listener : new ArrayList<>(listeners)) {
            listener.onSessionStarting(session);
        }
        currentSession = session;
        for (SessionManagerListener listener : new ArrayList<>(listeners)) {
            listener.onSessionStarted(session, sessionId);
        }
        return session;
    }
}
