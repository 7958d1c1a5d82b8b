/*
 * Maps rows of the pay_withdraw_config table for MyBatis-Plus, with Lombok generating accessors,
 * equals and hashCode, and CommonEntity supplying inherited columns.
 */
package com.calneza.modules.withdraw.domain;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.calneza.common.web.domain.CommonEntity;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

@Data
@TableName("pay_withdraw_config")
public class PayWithdrawConfig extends CommonEntity {
    /**
     * The database assigns this key by auto-increment, so leave it null before insert.
     */
    @TableId(type = IdType.AUTO)
    private Long configId;
    private Long merchantId;
    private BigDecimal minMoney;
    private BigDecimal maxMoney;
    private String status;
    private BigDecimal feeRate;
    private BigDecimal feeFixed;
    private String feeType;
    private Date allowDateStart;
    private Date allowDateEnd;
    private String autoWithdraw;
}
