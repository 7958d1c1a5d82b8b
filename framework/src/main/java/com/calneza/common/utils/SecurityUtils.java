/*
 * Reads the current LoginUser from Spring Security's thread-bound context and wraps one shared
 * BCrypt encoder for hashing and checking passwords.
 */
package com.calneza.common.utils;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;

import com.calneza.common.exception.CustomException;
import com.calneza.common.security.LoginUser;
import com.calneza.framework.security.handle.AuthenticationEntryPointImpl;

/**
 * 安全服务工具类
 */
public class SecurityUtils
{
    private static final BCryptPasswordEncoder PASSWORD_ENCODER = new BCryptPasswordEncoder();

    /**
     * 获取当前登录用户的登录名（商户名、供应商名或系统用户名）
     */
    public static String getUsername()
    {
        // Throws as getLoginUser does when nobody is logged in, and returns null if the LoginUser
        // holds no subject.
        return getLoginUser().getUsername();
    }

    /**
     * 获取当前登录用户
     */
    public static LoginUser getLoginUser()
    {
        Authentication authentication = getAuthentication();
        // Anonymous requests carry a principal that is not a LoginUser, so they also end here with
        // the UNAUTHORIZED code.
        if (authentication == null || !(authentication.getPrincipal() instanceof LoginUser))
        {
            throw new CustomException("获取用户信息异常", AuthenticationEntryPointImpl.UNAUTHORIZED);
        }
        return (LoginUser) authentication.getPrincipal();
    }

    /**
     * 获取Authentication
     */
    public static Authentication getAuthentication()
    {
        return SecurityContextHolder.getContext().getAuthentication();
    }

    /**
     * 生成BCryptPasswordEncoder密码
     *
     * @param password 密码
     * @return 加密字符串
     */
    public static String encryptPassword(String password)
    {
        // A new random salt is used on each call, so the same password encodes to different
        // strings; compare with matchesPassword, not equals.
        return PASSWORD_ENCODER.encode(password);
    }

    /**
     * 判断密码是否相同
     *
     * @param rawPassword 真实密码
     * @param encodedPassword 加密后字符
     * @return 结果
     */
    public static boolean matchesPassword(String rawPassword, String encodedPassword)
    {
        return PASSWORD_ENCODER.matches(rawPassword, encodedPassword);
    }
}
