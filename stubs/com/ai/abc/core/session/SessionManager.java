// Stand-in for the abc host framework: keeps the session contexts by id.
package com.ai.abc.core.session;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();

    private final Map<String, SessionContext> sessions = new ConcurrentHashMap<>();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public SessionContext getSession(String id) {
        return sessions.get(id);
    }

    public void createSession(String id, SessionContext context) {
        sessions.put(id, context);
    }
}
