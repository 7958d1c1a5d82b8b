/*
 * Fetches the servlet request that Spring's RequestContextHolder has bound to the current thread.
 */
package com.calneza.common.utils;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 客户端工具类
 */
public class ServletUtils
{
    /**
     * 获取当前线程的 request
     */
    public static HttpServletRequest getRequest()
    {
        // Outside a request-handling thread getRequestAttributes returns null, so this call throws
        // NullPointerException.
        return getRequestAttributes().getRequest();
    }

    /**
     * 获取当前线程的请求属性
     */
    public static ServletRequestAttributes getRequestAttributes()
    {
        return (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
    }
}
