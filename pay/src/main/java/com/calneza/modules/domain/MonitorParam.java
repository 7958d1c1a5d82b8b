/*
 * Serializable payload describing one order to watch for payment: the carrier, the system, carrier
 * and work-order numbers, the query URL, the channel's monitor tag, the merchant and the balance
 * after the order. Lombok @Data generates accessors, equals, hashCode and toString, and Jackson
 * writes timeStamp as yyyy-MM-dd HH:mm:ss.
 */
package com.calneza.modules.domain;

import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 支付监视消息
 * 商户下单匹配到话单后发到监视队列，由监视端按查单地址检测支付结果
 */
@Data
public class MonitorParam implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 运营商
     */
    private String company;

    /**
     * 系统单号（商户订单）
     */
    private String orderId;

    /**
     * 查单地址
     */
    private String queryUrl;

    /**
     * 运营商单号
     */
    private String ticketNo;

    /**
     * 发出监视的时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date timeStamp;

    /**
     * 工单号
     */
    private String ticketId;

    /**
     * 监听标识（产码通道 + _monitor）
     */
    private String monitor;

    /**
     * 平台商户号
     */
    private String platformMerchantId;

    /**
     * 下单后的系统余额
     */
    private BigDecimal sysBalance;
}
