package com.calneza.common.security;

import lombok.Data;

/**
 * 用户登录对象
 */
@Data
public class LoginBody
{
    /**
     * 用户名
     */
    private String username;

    /**
     * 用户密码
     */
    private String password;

    /**
     * 验证码
     */
    private String code;

    /**
     * 唯一标识（取验证码时返回的 uuid）
     */
    private String uuid;
}
