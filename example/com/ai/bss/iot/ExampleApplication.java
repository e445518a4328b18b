/*
 * A Spring Boot app serving GET /userinfo. Each request first runs the injected authentication
 * callback. It then returns the HTTP session's "userinfo" attribute, or an empty map when none is
 * set. Any BaseException from the callback becomes an empty 401 response.
 */
package com.ai.bss.iot;

import com.ai.abc.core.aspect.AuthenticationCallback;
import com.ai.abc.exception.BaseException;

import java.util.Collections;

import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * Example host: does the abc framework's part, calling the authentication callback before its one controller method
 * and answering 401 when the callback refuses the request.
 */
@SpringBootApplication
@RestController
public class ExampleApplication {

    /**
     * Whichever callback bean the context holds decides whether a request passes.
     */
    @Autowired
    AuthenticationCallback authenticationCallback;

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    @GetMapping("/userinfo")
    public Object userinfo(HttpSession session) throws BaseException {
        // Runs before the session read so a refused request never reaches the attribute; its
        // BaseException goes to unauthorized().
        authenticationCallback.verify();
        Object userinfo = session.getAttribute("userinfo");
        // The empty map serializes as the JSON body {}, not an empty body.
        return userinfo == null ? Collections.emptyMap() : userinfo;
    }

    /**
     * Answers any BaseException with 401 and no body.
     */
    @ExceptionHandler(BaseException.class)
    @ResponseStatus(HttpStatus.UNAUTHORIZED)
    public void unauthorized() {
    }
}
