package com.calneza.framework.web.exception;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.validation.BindException;
import org.springframework.validation.FieldError;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

import com.calneza.common.exception.BaseException;
import com.calneza.common.exception.CustomException;
import com.calneza.common.utils.R;
import com.calneza.common.utils.StringUtils;

/**
 * 全局异常处理器
 * 异常都以 R 返回：业务异常带其消息（CustomException 带错误码时用它的码），参数校验失败返回字段的提示，
 * 没有权限返回 403，其余返回异常消息
 */
@RestControllerAdvice
public class GlobalExceptionHandler
{
    private static final Logger log = LoggerFactory.getLogger(GlobalExceptionHandler.class);

    /** 没有权限状态码 */
    private static final int FORBIDDEN = 403;

    /**
     * 基础异常
     */
    @ExceptionHandler(BaseException.class)
    public R baseException(BaseException e)
    {
        return R.error(e.getMessage());
    }

    /**
     * 业务异常
     */
    @ExceptionHandler(CustomException.class)
    public R businessException(CustomException e)
    {
        if (StringUtils.isNull(e.getCode()))
        {
            return R.error(e.getMessage());
        }
        return R.error(e.getCode(), e.getMessage());
    }

    /**
     * 没有权限（@PreAuthorize 不通过）
     */
    @ExceptionHandler(AccessDeniedException.class)
    public R handleAuthorizationException(AccessDeniedException e)
    {
        log.error(e.getMessage());
        return R.error(FORBIDDEN, "没有权限，请联系管理员授权");
    }

    /**
     * 自定义验证异常（@Valid 表单绑定与 @RequestBody 校验，MethodArgumentNotValidException 是它的子类）
     */
    @ExceptionHandler(BindException.class)
    public R validatedBindException(BindException e)
    {
        log.error(e.getMessage());
        FieldError fieldError = e.getBindingResult().getFieldError();
        String message = fieldError != null ? fieldError.getDefaultMessage()
                : e.getBindingResult().getAllErrors().get(0).getDefaultMessage();
        return R.error(message);
    }

    /**
     * 其它异常
     */
    @ExceptionHandler(Exception.class)
    public R handleException(Exception e)
    {
        log.error(e.getMessage(), e);
        return R.error(e.getMessage());
    }
}
