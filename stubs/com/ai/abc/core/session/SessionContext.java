// Stand-in for the abc host framework: a session's context, kept by SessionManager.
package com.ai.abc.core.session;

public class SessionContext {

    private final String first;

    private final String second;

    public SessionContext(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
