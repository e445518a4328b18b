// Stand-in for the abc host framework: its base exception.
package com.ai.abc.exception;

public class BaseException extends Exception {
}
