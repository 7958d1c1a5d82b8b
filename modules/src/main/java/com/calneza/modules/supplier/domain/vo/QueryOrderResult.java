package com.calneza.modules.supplier.domain.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 供应商查单结果
 */
@Data
public class QueryOrderResult {

    /**
     * 系统单号
     */
    private String orderId;

    /**
     * 供应商id
     */
    private Long supplierId;

    /**
     * 充值手机号
     */
    private String phoneNo;

    /**
     * 充值金额
     */
    private BigDecimal amount;

    /**
     * 返点金额
     */
    private BigDecimal discountAmount;

    /**
     * 工单状态
     */
    private String status;

    /**
     * 通知状态
     */
    private String notifyStatus;

    /**
     * 支付方式
     */
    private String payType;

    /**
     * 官方单号
     */
    private String ticketNo;

    /**
     * 查单地址
     */
    private String queryUrl;

    /**
     * 创建时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date createTime;

    /**
     * 签名
     */
    private String sign;
}
