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
 * 话单供应商余额变更记录流水表
 * </p>
 */
@TableName("pay_supplier_money_change_record")
@Data
public class PaySupplierMoneyChangeRecord extends BaseEntity {

    /**
     * 流水号
     */
    @TableId(type = IdType.ID_WORKER_STR)
    private String transId;

    /**
     * 供应商id
     */
    private Long supplierId;

    /**
     * 变更前余额
     */
    private BigDecimal oldMoney;

    /**
     * 变更金额
     */
    private BigDecimal changeMoney;

    /**
     * 变更后金额
     */
    private BigDecimal afterMoney;

    /**
     * 创建时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date createTime;

    /**
     * 业务id
     */
    private String businessId;

    /**
     * 业务类型
     */
    private String businessType;

    /**
     * 备注
     */
    private String remark;
}
