/*
 * Authentication hook for the framework's controller aspect. verify takes the current servlet
 * request from Spring's thread-bound RequestContextHolder and passes it to the injected Handler,
 * letting any BaseException propagate to reject the call. Outside a web request thread,
 * getRequestAttributes returns null and the cast-and-call fails with NullPointerException.
 */
package com.ai.bss.iot.auth.aspect;

import com.ai.abc.core.aspect.AuthenticationCallback;
import com.ai.abc.exception.BaseException;
import com.ai.bss.iot.auth.Handler;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Component
public class ControllerAuthenticationCallback implements AuthenticationCallback {

    private static final Logger log = LoggerFactory.getLogger(ControllerAuthenticationCallback.class);

    /**
     * Resolved by type against the Handler beans in the context, such as the front-end handler
     * component.
     */
    @Autowired
    Handler httpServletRequestHandler;

    public void verify() throws BaseException {
        HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();
        httpServletRequestHandler.handleRequest(request);

    }
}
