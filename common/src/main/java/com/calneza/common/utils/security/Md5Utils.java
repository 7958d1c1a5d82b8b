package com.calneza.common.utils.security;

import java.nio.charset.StandardCharsets;

import org.springframework.util.DigestUtils;

/**
 * Md5加密方法
 */
public class Md5Utils
{
    /**
     * 计算字符串（UTF-8 字节）的 MD5
     *
     * @param s 原文
     * @return 32 位小写十六进制摘要
     */
    public static String hash(String s)
    {
        // A null s throws NullPointerException. Fixing UTF-8 makes the digest independent of the
        // platform charset.
        return DigestUtils.md5DigestAsHex(s.getBytes(StandardCharsets.UTF_8));
    }
}
