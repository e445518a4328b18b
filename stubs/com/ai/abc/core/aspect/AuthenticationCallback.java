// Stand-in for the abc host framework: the callback it runs before a controller method.
package com.ai.abc.core.aspect;

import com.ai.abc.exception.BaseException;

public interface AuthenticationCallback {
    public void verify() throws BaseException;
}
