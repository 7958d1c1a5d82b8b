/*
 * Merchant status: each constant pairs the stored code string, "0" or "1", with its display label.
 */
package com.calneza.common.enums;

/**
 * 商户状态
 */
public enum MerchantStatus
{
    OK("0", "正常"), DISABLE("1", "停用");

    private final String code;
    private final String info;

    MerchantStatus(String code, String info)
    {
        this.code = code;
        this.info = info;
    }

    public String getCode()
    {
        return code;
    }

    public String getInfo()
    {
        return info;
    }
}
