package com.calneza.modules.order.domain.vo;

import lombok.Data;

/**
 * 通知商户的参数
 */
@Data
public class NotifyParam {

    /**
     * 商户id
     */
    private String merchantId;

    /**
     * 系统单号
     */
    private String orderId;

    /**
     * 商户单号
     */
    private String orderNo;

    /**
     * 订单金额
     */
    private String money;

    /**
     * 订单状态
     */
    private String status;

    /**
     * 通知时间（毫秒时间戳）
     */
    private String notifyTime;

    /**
     * 签名
     */
    private String sign;
}
