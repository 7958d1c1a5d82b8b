/*
 * Unchecked exception that keeps its own message and optional Integer code instead of passing them
 * to RuntimeException; getMessage is overridden so handlers and logs read this stored message.
 */
package com.calneza.common.exception;

/**
 * 自定义异常
 * 可带错误码（见 CodeConstant），不带时 code 为 null
 */
public class CustomException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    private Integer code;

    private String message;

    public CustomException(String message)
    {
        this.message = message;
    }

    public CustomException(String message, Integer code)
    {
        this.message = message;
        this.code = code;
    }

    @Override
    public String getMessage()
    {
        return message;
    }

    public Integer getCode()
    {
        return code;
    }
}
