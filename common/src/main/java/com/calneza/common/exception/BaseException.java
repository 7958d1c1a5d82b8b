/*
 * Unchecked exception carrying only a message; BaseExceptionHandler turns it into an R error with
 * code 500.
 */
package com.calneza.common.exception;

/**
 * 基础异常
 * 业务规则不满足时抛出，消息原样返回给调用方
 */
public class BaseException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public BaseException(String message)
    {
        super(message);
    }
}
