/*
 * Maps three exception types to R error bodies and logs each message at error level; subclasses in
 * each service inherit these handler methods.
 */
package com.calneza.common.exception;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.validation.BindException;
import org.springframework.validation.FieldError;
import org.springframework.web.bind.annotation.ExceptionHandler;

import com.calneza.common.utils.R;
import com.calneza.common.utils.StringUtils;

/**
 * 各服务共用的异常处理：业务异常带其消息（CustomException 带错误码时用它的码），参数校验失败返回字段的提示
 * 本类不是 @RestControllerAdvice，由各服务的异常处理器继承后生效
 */
public class BaseExceptionHandler
{
    private static final Logger log = LoggerFactory.getLogger(BaseExceptionHandler.class);

    /**
     * 基础异常
     */
    @ExceptionHandler(BaseException.class)
    public R baseException(BaseException e)
    {
        log.error(e.getMessage());
        return R.error(e.getMessage());
    }

    /**
     * 业务异常
     */
    @ExceptionHandler(CustomException.class)
    public R businessException(CustomException e)
    {
        log.error(e.getMessage());
        // A CustomException built without a code falls back to the generic 500 error; with one,
        // such as 1003 for a missing order, that code replaces 500.
        if (StringUtils.isNull(e.getCode()))
        {
            return R.error(e.getMessage());
        }
        return R.error(e.getCode(), e.getMessage());
    }

    /**
     * 参数校验失败（@Valid 表单绑定与 @RequestBody 校验，MethodArgumentNotValidException 是它的子类）
     */
    @ExceptionHandler(BindException.class)
    public R validatedBindException(BindException e)
    {
        log.error(e.getMessage());
        // getFieldError returns the first field-level error; when validation failed only at object
        // level it is null, so the message of the first error of any kind is used instead.
        FieldError fieldError = e.getBindingResult().getFieldError();
        String message = fieldError != null ? fieldError.getDefaultMessage()
                : e.getBindingResult().getAllErrors().get(0).getDefaultMessage();
        return R.error(message);
    }
}
