/*
 * Answers unauthenticated requests to protected paths with a JSON R body instead of an HTTP error
 * status.
 */
package com.calneza.framework.security.handle;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.AuthenticationEntryPoint;
import org.springframework.stereotype.Component;

import com.alibaba.fastjson.JSON;
import com.calneza.common.utils.R;

/**
 * 认证失败处理类 返回未授权
 * 与其它错误一样以 HTTP 200 返回 JSON 的 R，code 为 401
 */
@Component
public class AuthenticationEntryPointImpl implements AuthenticationEntryPoint
{
    /** 未授权状态码 */
    public static final int UNAUTHORIZED = 401;

    /**
     * Clients must read the code field, not the HTTP status, which is forced to 200. For example,
     * GET /getInfo without a token yields code 401 and a message naming /getInfo.
     */
    @Override
    public void commence(HttpServletRequest request, HttpServletResponse response, AuthenticationException e)
            throws IOException
    {
        String msg = "请求访问：" + request.getRequestURI() + "，认证失败，无法访问系统资源";
        response.setStatus(HttpServletResponse.SC_OK);
        response.setContentType("application/json");
        response.setCharacterEncoding("utf-8");
        response.getWriter().print(JSON.toJSONString(R.error(UNAUTHORIZED, msg)));
    }
}
