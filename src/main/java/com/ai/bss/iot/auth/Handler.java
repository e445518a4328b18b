/*
 * Single-method contract for checking a servlet request, which rejects it by throwing
 * BaseException.
 */
package com.ai.bss.iot.auth;

import com.ai.abc.exception.BaseException;

import javax.servlet.http.HttpServletRequest;

public interface Handler {
    public void handleRequest(HttpServletRequest httpServletRequest) throws BaseException;
}
