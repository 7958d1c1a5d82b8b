package com.calneza.modules.supplier.domain;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.calneza.common.web.domain.BaseEntity;
import com.calneza.modules.ticket.domain.PayRechargeTicket;
import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
import java.math.BigDecimal;
import java.util.Date;

/**
 * <p>
 * 话单订单（供应商下单，与充值工单共用同一个单号）
 * </p>
 */
@TableName("pay_supplier_order")
@Data
public class PaySupplierOrder extends BaseEntity {

    /**
     * 系统单号，与充值工单的 ticketId 相同
     */
    @TableId(type = IdType.INPUT)
    private String orderId;

    /**
     * 供应商id
     */
    @NotNull(message = "供应商编号不能为空")
    private Long supplierId;

    /**
     * 供应商订单号
     */
    @NotBlank(message = "订单号不能为空")
    private String orderNo;

    /**
     * 充值手机号
     */
    @NotBlank(message = "充值手机号不能为空")
    private String phoneNo;

    /**
     * 运营商（yd移动 lt联通 dx电信）
     */
    @NotBlank(message = "运营商不能为空")
    private String company;

    /**
     * 充值金额
     */
    @NotNull(message = "充值金额不能为空")
    private BigDecimal amount;

    /**
     * 返点金额
     */
    private BigDecimal discountAmount;

    /**
     * 实际扣款金额
     */
    private BigDecimal realAmount;

    /**
     * 回调通知地址
     */
    @NotBlank(message = "回调地址不能为空")
    private String notifyUrl;

    /**
     * 通知状态（0未通知 1成功 2失败）
     */
    private String notifyStatus;

    /**
     * 结算状态
     */
    private String settlementStatus;

    /**
     * 创建时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date createTime;

    /**
     * 签名
     */
    @TableField(exist = false)
    @NotBlank(message = "签名不能为空")
    private String sign;

    /**
     * 对应的充值工单
     */
    @TableField(exist = false)
    private PayRechargeTicket rechargeTicket;
}
