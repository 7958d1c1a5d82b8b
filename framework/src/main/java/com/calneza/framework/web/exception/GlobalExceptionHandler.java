/*
 * Adds two handlers to the inherited ones. Access denied becomes code 403 with a fixed message,
 * and any other uncaught Exception becomes R.error with the exception's own message.
 */
package com.calneza.framework.web.exception;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

import com.calneza.common.exception.BaseExceptionHandler;
import com.calneza.common.utils.R;

/**
 * 全局异常处理器
 * 异常都以 R 返回：业务异常与参数校验失败见 BaseExceptionHandler，没有权限返回 403，其余返回异常消息
 */
@RestControllerAdvice
public class GlobalExceptionHandler extends BaseExceptionHandler
{
    private static final Logger log = LoggerFactory.getLogger(GlobalExceptionHandler.class);

    /** 没有权限状态码 */
    private static final int FORBIDDEN = 403;

    /**
     * 没有权限（@PreAuthorize 不通过）
     */
    @ExceptionHandler(AccessDeniedException.class)
    public R handleAuthorizationException(AccessDeniedException e)
    {
        // Logged at error level without a stack trace.
        log.error(e.getMessage());
        return R.error(FORBIDDEN, "没有权限，请联系管理员授权");
    }

    /**
     * 其它异常
     */
    @ExceptionHandler(Exception.class)
    public R handleException(Exception e)
    {
        log.error(e.getMessage(), e);
        // Spring picks the most specific matching handler, so this catch-all only runs when no
        // narrower handler here or in the parent class matches.
        return R.error(e.getMessage());
    }
}
