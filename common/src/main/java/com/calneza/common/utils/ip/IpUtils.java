package com.calneza.common.utils.ip;

import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

/**
 * 获取IP方法
 */
public class IpUtils
{
    /**
     * IPv4 地址：四段 0~255 的十进制数，以点分隔
     */
    private static final Pattern IPV4_PATTERN = Pattern.compile(
            "^(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)(\\.(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)){3}$");

    private static final String UNKNOWN = "unknown";

    /**
     * 获取客户端IP
     * 依次取代理头 X-Forwarded-For、Proxy-Client-IP、WL-Proxy-Client-IP、X-Real-IP，都没有时取连接地址；
     * 多级代理时取第一个非 unknown 的地址，本机 IPv6 地址 0:0:0:0:0:0:0:1 记为 127.0.0.1
     *
     * @param request 请求
     * @return IP地址
     */
    public static String getIpAddr(HttpServletRequest request)
    {
        // A null request yields the literal "unknown" instead of null, so callers can log or store
        // the result without a null check.
        if (request == null)
        {
            return UNKNOWN;
        }
        // Servlet header lookup ignores case, so this lowercase name also matches X-Forwarded-For.
        String ip = request.getHeader("x-forwarded-for");
        if (isUnknown(ip))
        {
            ip = request.getHeader("Proxy-Client-IP");
        }
        if (isUnknown(ip))
        {
            ip = request.getHeader("WL-Proxy-Client-IP");
        }
        if (isUnknown(ip))
        {
            ip = request.getHeader("X-Real-IP");
        }
        if (isUnknown(ip))
        {
            ip = request.getRemoteAddr();
        }
        ip = getMultistageReverseProxyIp(ip);
        // Only this exact expanded spelling is mapped; a compressed "::1" is returned unchanged.
        return "0:0:0:0:0:0:0:1".equals(ip) ? "127.0.0.1" : ip;
    }

    /**
     * 校验是否为合法的 IPv4 地址
     *
     * @param ip 地址字符串，不去除空格
     * @return 合法返回 true
     */
    public static boolean check(String ip)
    {
        return ip != null && IPV4_PATTERN.matcher(ip).matches();
    }

    /**
     * 判断 ip 是否在允许的地址列表中
     *
     * @param ip 待检查的地址
     * @param ips 允许的地址（调用方把逗号分隔的白名单拆分后传入）
     * @return ip 与其中任意一个相同返回 true
     */
    public static boolean checkIpInIps(String ip, String[] ips)
    {
        if (ip == null || ips == null)
        {
            return false;
        }
        for (String allowIp : ips)
        {
            // Allowed entries are trimmed but ip is not. A null entry in ips throws
            // NullPointerException.
            if (ip.equals(allowIp.trim()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 从多级反向代理中获得第一个非 unknown 的IP地址
     *
     * @param ip 获得的IP地址
     * @return 第一个非 unknown 的IP地址
     */
    private static String getMultistageReverseProxyIp(String ip)
    {
        if (ip != null && ip.indexOf(",") > 0)
        {
            for (String subIp : ip.split(","))
            {
                String trimmed = subIp.trim();
                if (!isUnknown(trimmed))
                {
                    return trimmed;
                }
            }
        }
        return ip;
    }

    private static boolean isUnknown(String ip)
    {
        return ip == null || ip.isEmpty() || UNKNOWN.equalsIgnoreCase(ip);
    }
}
