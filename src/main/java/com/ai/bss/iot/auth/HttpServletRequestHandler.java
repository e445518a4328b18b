package com.ai.bss.iot.auth;

/**
 * Base for chainable handlers. Nothing here forwards to the successor, so each implementation
 * decides whether to call it.
 */
public abstract class HttpServletRequestHandler implements Handler{

    // The next element in the chain of responsibility
    protected HttpServletRequestHandler successor;

    public HttpServletRequestHandler getSuccessor() {
        return successor;
    }

    public void setSuccessor(HttpServletRequestHandler successor) {
        this.successor = successor;
    }
}
