package com.calneza.modules.merchant.domain;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.calneza.common.web.domain.BaseEntity;
import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * <p>
 * 商户交易报表
 * </p>
 */
@TableName("pay_merchant_money_report")
@Data
public class PayMerchantMoneyReport extends BaseEntity {

    /**
     * 主键id
     */
    @TableId(type = IdType.AUTO)
    private Long reportId;

    /**
     * 商户id
     */
    private Long merchantId;

    /**
     * 订单总数
     */
    private Long orderTotal;

    /**
     * 成功订单数
     */
    private Long orderSuccessTotal;

    /**
     * 失败订单数
     */
    private Long orderFailTotal;

    /**
     * 订单总额
     */
    private BigDecimal orderAmount;

    /**
     * 成功订单金额
     */
    private BigDecimal successAmount;

    /**
     * 商户收款总额
     */
    private BigDecimal receiptedAmount;

    /**
     * 冻结金额
     */
    private BigDecimal lockAmount;

    /**
     * 可用金额
     */
    private BigDecimal amount;

    /**
     * 已提现金额
     */
    private BigDecimal withdrawAmountTotal;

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

    /**
     * 今日商户收款总额
     */
    @TableField(exist = false)
    private BigDecimal dayReceiptedAmount;

}
