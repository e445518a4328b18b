/*
 * Reads the session_id and sign credentials from a servlet request. A cookie with the exact name
 * takes precedence, and a request header is the fallback.
 */
package com.ai.bss.iot.auth.util;

import java.util.Enumeration;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpServletRequestUtils {

    private static final Logger log = LoggerFactory.getLogger(HttpServletRequestUtils.class);

    public static String getSessionId(HttpServletRequest httpServletRequest) {
        return getHttpServletRequestValue(httpServletRequest, "session_id");
    }

    public static String getSign(HttpServletRequest httpServletRequest) {
        return getHttpServletRequestValue(httpServletRequest, "sign");
    }

    /**
     * Returns the value of the first cookie whose name equals the key. Otherwise it returns the
     * header named after the key with underscores turned into hyphens, so "session_id" is looked
     * up as "session-id". Returns null when neither is present.
     */
    private static String getHttpServletRequestValue(HttpServletRequest httpServletRequest, String key) {
        Cookie[] cookies = httpServletRequest.getCookies();
        if (cookies != null && cookies.length > 0) {
            for (int i = 0; i < cookies.length; i++) {
                log.debug("cookie name=" + cookies[i].getName());
                if (cookies[i].getName().equals(key)) {
                    log.debug("key=" + key + " cookie name=" + cookies[i].getName());
                    return cookies[i].getValue();
                }
            }
        }

        // This loop only logs header names at debug level and has no effect on the returned value.
        Enumeration header = httpServletRequest.getHeaderNames();
        while (header.hasMoreElements()){
            Object o = header.nextElement();
            log.debug("header name=" + o.toString());
        }

        // header names use '-' where cookie names use '_'
        String hkey = key.replace('_','-');
        log.debug("hkey="+hkey);

        return httpServletRequest.getHeader(hkey);

    }
}
