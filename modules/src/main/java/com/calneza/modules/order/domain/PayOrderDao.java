package com.calneza.modules.order.domain;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 商户请求下单记录（pay_order）
 */
@Data
public class PayOrderDao {

    /**
     * 商户id
     */
    private Long merchantId;

    /**
     * 商户单号
     */
    private String merchantOrderNo;

    /**
     * 订单金额
     */
    private BigDecimal money;

    /**
     * 支付方式
     */
    private String param1;

    /**
     * 请求时间
     */
    private Date createTime;
}
