package com.calneza.modules.supplier.domain;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.calneza.common.web.domain.BaseEntity;
import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * <p>
 * 话单供应商流水统计
 * </p>
 */
@TableName("pay_supplier_money_report")
@Data
public class PaySupplierMoneyReport extends BaseEntity {

    /**
     * 主键id
     */
    @TableId(type = IdType.AUTO)
    private Long reportId;

    /**
     * 供应商id
     */
    private Long supplierId;

    /**
     * 成功订单总额
     */
    private BigDecimal sucOrderAmount;

    /**
     * 今日成功订单总额
     */
    private BigDecimal sucDayOrderAmount;

    /**
     * 返点总额
     */
    private BigDecimal discountAmount;

    /**
     * 今日返点总额
     */
    private BigDecimal dayDiscountAmount;

    /**
     * 冻结金额
     */
    private BigDecimal lockAmount;

    /**
     * 可用余额
     */
    private BigDecimal amount;

    /**
     * 创建时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date createTime;

    /**
     * 更新时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date updateTime;
}
