/*
 * Static helper that gets a request's client IP by passing the request straight to
 * IpUtils.getIpAddr.
 */
package com.calneza.modules.DxUrl;

import com.calneza.common.utils.ip.IpUtils;

import javax.servlet.http.HttpServletRequest;

/**
 * 网络工具
 */
public class NetWorkUtil {

    /**
     * 获取客户端真实IP（经代理时取代理头中的地址）
     */
    public static String getIpAddress(HttpServletRequest request) {
        return IpUtils.getIpAddr(request);
    }
}
