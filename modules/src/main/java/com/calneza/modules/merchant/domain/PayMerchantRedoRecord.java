package com.calneza.modules.merchant.domain;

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
 * 管理员修改商户金额记录（冲正）
 * </p>
 */
@TableName("pay_merchant_redo_record")
@Data
public class PayMerchantRedoRecord extends BaseEntity {

    /**
     * 记录id
     */
    @TableId(type = IdType.AUTO)
    private Long recordId;

    /**
     * 商户id
     */
    private Long merchantId;

    /**
     * 冲正金额（正数加款，负数扣款）
     */
    private BigDecimal money;

    /**
     * 备注
     */
    private String remark;

    /**
     * 创建者
     */
    private String createBy;

    /**
     * 创建时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date createTime;
}
