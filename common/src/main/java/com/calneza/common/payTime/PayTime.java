package com.calneza.common.payTime;

import java.io.Serializable;

import lombok.Data;

/**
 * 支付计时器
 * 按话单编号存在 redis 中，记录话单各环节的时间（毫秒时间戳）
 */
@Data
public class PayTime implements Serializable
{
    private static final long serialVersionUID = 1L;

    /** 下单时间（供应商下单） */
    private Long i;

    /** 产码时间 */
    private Long c;

    /** 支付时间（匹配给商户、开始支付） */
    private Long p;

    /** 状态：1 匹配中 */
    private String status;
}
