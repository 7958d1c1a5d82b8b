package com.calneza.common.aspect.lang.enums;

/**
 * 操作人类别
 *
 */
public enum OperatorType
{
    /**
     * 其它
     */
    OTHER,

    /**
     * 商户用户
     */
    MERCHANT,

    /**
     * 后台用户
     */
    MANAGE
}
