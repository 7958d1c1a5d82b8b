package com.calneza.common.utils.security.vo;

import lombok.Data;

/**
 * 谷歌验证器绑定参数
 */
@Data
public class GoogleVo
{
    /**
     * 谷歌密钥（生成谷歌密钥时返回给用户的 Base32 字符串）
     */
    private String secret;

    /**
     * 谷歌验证器上显示的 6 位验证码（字符串，保留前导 0）
     */
    private String code;
}
