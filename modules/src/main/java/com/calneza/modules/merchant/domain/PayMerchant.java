package com.calneza.modules.merchant.domain;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.calneza.common.web.domain.CommonEntity;
import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 商户信息
 */
@TableName("pay_merchant")
@Data
public class PayMerchant extends CommonEntity {

    /**
     * 商户id
     */
    @TableId(type = IdType.AUTO)
    private Long merchantId;

    /**
     * 商户登录名
     */
    private String merchantName;

    /**
     * 登录密码
     */
    private String password;

    /**
     * 签名密钥
     */
    private String secret;

    /**
     * 费率
     */
    private BigDecimal rate;

    /**
     * 状态（0正常 1停用）
     */
    private String status;

    /**
     * 允许登录的ip，多个用逗号分隔
     */
    private String allowIps;

    /**
     * 最后登录ip
     */
    private String loginIp;

    /**
     * 最后登录时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date loginTime;

    /**
     * 谷歌验证密钥
     */
    private String googleKey;

    /**
     * 可用金额
     */
    @TableField(exist = false)
    private BigDecimal amount;

    /**
     * 冻结金额
     */
    @TableField(exist = false)
    private BigDecimal lockAmount;
}
