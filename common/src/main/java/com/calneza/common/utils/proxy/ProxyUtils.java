package com.calneza.common.utils.proxy;

import org.springframework.stereotype.Component;

/**
 * 代理IP工具
 * 以 Spring 组件的形式注入到支付服务的下单接口和代理服务器业务中
 */
@Component
public class ProxyUtils
{
}
