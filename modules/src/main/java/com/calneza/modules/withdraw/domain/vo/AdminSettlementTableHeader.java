/*
 * Holds the totals shown above the admin settlement list. It covers the withdrawn amount and the
 * fees, each both overall and for the current day, plus the order count.
 */
package com.calneza.modules.withdraw.domain.vo;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString
@EqualsAndHashCode
public class AdminSettlementTableHeader {
    /**
     * 日累计提现
     */
    private BigDecimal dayTotalAmount;
    /**
     * 总提现
     */
    private BigDecimal totalAmount;

    /**
     * 总手续费
     */
    private BigDecimal totalFee;
    /**
     * 当天总手续费
     */
    private BigDecimal dayTotalFee;
    /**
     * 总订单
     */
    private Long total;
}
