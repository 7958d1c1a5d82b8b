package com.calneza.modules.controller;

import com.calneza.common.exception.BaseExceptionHandler;

import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * 支付服务的异常处理
 * 业务层抛出的异常（如商户已关闭或不存在）和参数校验失败都以 R 返回给供应商、商户
 */
@RestControllerAdvice
public class PayExceptionHandler extends BaseExceptionHandler {
}
