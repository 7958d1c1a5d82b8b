package com.calneza.modules.order.domain.vo;

import lombok.Data;

import java.math.BigDecimal;

/**
 * 最近7天收款统计柱状图数据
 */
@Data
public class BarChartStatement {

    /**
     * 日期
     */
    private String date;

    /**
     * 成功金额
     */
    private BigDecimal sucAmount;

    /**
     * 订单总金额
     */
    private BigDecimal totalAmount;
}
