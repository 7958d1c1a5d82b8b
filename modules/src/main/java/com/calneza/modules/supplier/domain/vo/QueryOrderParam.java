package com.calneza.modules.supplier.domain.vo;

import lombok.Data;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

/**
 * 供应商查单参数
 */
@Data
public class QueryOrderParam {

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
     * 签名
     */
    @NotBlank(message = "签名不能为空")
    private String sign;
}
