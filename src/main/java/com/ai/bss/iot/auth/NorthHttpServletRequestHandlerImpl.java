/*
 * Handler for the north side whose handleRequest performs no check and throws nothing, so any
 * request given to it passes. It carries no component annotation, so Spring does not create it
 * from this class alone.
 */
package com.ai.bss.iot.auth;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NorthHttpServletRequestHandlerImpl extends HttpServletRequestHandler {

    private static final Logger log = LoggerFactory.getLogger(NorthHttpServletRequestHandlerImpl.class);

    @Override
    public void handleRequest(HttpServletRequest httpServletRequest) {
        // 暂不做处理
    }
}
