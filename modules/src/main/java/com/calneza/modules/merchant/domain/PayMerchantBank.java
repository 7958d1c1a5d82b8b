package com.calneza.modules.merchant.domain;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.calneza.common.web.domain.CommonEntity;
import lombok.Data;

import javax.validation.constraints.NotBlank;

/**
 * (PayMerchantBank)实体类
 */
@TableName("pay_merchant_bank")
@Data
public class PayMerchantBank extends CommonEntity {

    /**
     * ID
     */
    @TableId(type = IdType.AUTO)
    private Long bankId;
    /**
     * 商户ID
     */
    private Long merchantId;
    /**
     * 银行名称
     */
    @NotBlank(message = "请输入银行")
    private String bankName;
    /**
     * 支行
     */
    private String branchName;
    /**
     * 银行卡号
     */
    @NotBlank(message = "请输入卡号")
    private String bankNumber;
    /**
     * 姓名
     */
    @NotBlank(message = "请输入姓名")
    private String realName;
    /**
     * 省份
     */
    private String province;
    /**
     * 市
     */
    private String municipal;

}
