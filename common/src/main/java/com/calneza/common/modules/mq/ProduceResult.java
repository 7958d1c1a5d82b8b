/*
 * Serializable value object returned by a produce channel; callers check code first, treating 1 as
 * failure and reading errMsg, and otherwise read payUrl, queryUrl and the order details.
 */
package com.calneza.common.modules.mq;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

/**
 * 产码结果
 * 渠道按面额卡和支付方式生产支付码后返回
 */
@Data
public class ProduceResult implements Serializable
{
    private static final long serialVersionUID = 1L;

    /** 结果码：1 失败，其它为成功 */
    private int code;

    /** 失败原因 */
    private String errMsg;

    /** 运营商单号 */
    private String ticketNo;

    /** 支付地址 */
    private String payUrl;

    /** 查单地址 */
    private String queryUrl;

    /** 充值手机号 */
    private String phoneNumber;

    /** 充值金额 */
    private BigDecimal amount;

    /** 产码所用的代理ip */
    private String proxyIp;

    /** 充值号码的城市信息 */
    private String userCity;

    /** 平台商户号 */
    private String platformMerchantId;
}
