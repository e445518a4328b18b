package com.ai.bss.iot.auth;

import javax.servlet.http.HttpServletRequest;

public interface Handler {
    public void handleRequest(HttpServletRequest httpServletRequest);
}
