/*
 * MyBatis-Plus entity for table pay_card, one carrier face value per row. phoneNumber, realIp and
 * supplierId are marked exist = false, so they are never read from or written to the table and
 * only travel with the object to a produce channel.
 */
package com.calneza.common.modules.card.domian;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

/**
 * 面额卡
 * 每个运营商开通的充值面额，产码时带上充值号码等交给渠道
 */
@Data
@TableName("pay_card")
public class PayCard implements Serializable
{
    private static final long serialVersionUID = 1L;

    /** ID */
    @TableId(type = IdType.AUTO)
    private Long cardId;

    /** 运营商 yd 移动 / lt 联通 / dx 电信 */
    private String company;

    /** 面额 */
    private BigDecimal amount;

    /** 状态 0 正常 1 停用 */
    private String status;

    /** 充值手机号（产码时设置） */
    @TableField(exist = false)
    private String phoneNumber;

    /** 请求真实的ip（产码时设置） */
    @TableField(exist = false)
    private String realIp;

    /** 供应商id（产码时设置） */
    @TableField(exist = false)
    private Long supplierId;
}
