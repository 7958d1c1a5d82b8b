/*
 * Data holder for recharge statistics: a recharge amount, order counts by source and state, and
 * order totals by payment channel.
 */
package com.calneza.modules.merchant.response;

import lombok.Data;

@Data
public class StatisticsVO {

    // 充值金额
    private Integer amount;

    // 供应订单数
    private Integer supplierOrderCount;

    // 商户订单数
    private Integer rechargeTicketCount;

    // 代理充值中订单数
    private Integer orderListCount;

    // 代理充值成功订单数
    private Integer orderSuccessCount;

    // 微信支付的订单总数
    private Integer wechatCount;

    // 支付宝支付的订单总数
    private Integer alipayCount;
}
