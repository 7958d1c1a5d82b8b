package com.calneza.modules.controller;

import com.calneza.common.exception.BaseException;
import com.calneza.common.exception.CustomException;
import com.calneza.common.utils.R;
import com.calneza.common.utils.StringUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.validation.BindException;
import org.springframework.validation.FieldError;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * 支付服务的异常处理
 * 业务层抛出的异常（如商户已关闭或不存在）和参数校验失败都以 R 返回给供应商、商户
 */
@RestControllerAdvice
public class PayExceptionHandler {
    private static final Logger pay_order_logger = LoggerFactory.getLogger("pay-order");

    /**
     * 基础异常
     */
    @ExceptionHandler(BaseException.class)
    public R baseException(BaseException e) {
        pay_order_logger.error(e.getMessage());
        return R.error(e.getMessage());
    }

    /**
     * 业务异常
     */
    @ExceptionHandler(CustomException.class)
    public R businessException(CustomException e) {
        pay_order_logger.error(e.getMessage());
        if (StringUtils.isNull(e.getCode())) {
            return R.error(e.getMessage());
        }
        return R.error(e.getCode(), e.getMessage());
    }

    /**
     * 参数校验失败（@Valid 表单绑定与 @RequestBody 校验）
     */
    @ExceptionHandler(BindException.class)
    public R validatedBindException(BindException e) {
        pay_order_logger.error(e.getMessage());
        FieldError fieldError = e.getBindingResult().getFieldError();
        String message = fieldError != null ? fieldError.getDefaultMessage()
                : e.getBindingResult().getAllErrors().get(0).getDefaultMessage();
        return R.error(message);
    }
}
