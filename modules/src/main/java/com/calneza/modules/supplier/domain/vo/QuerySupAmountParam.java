package com.calneza.modules.supplier.domain.vo;

import lombok.Data;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

/**
 * 供应商查询余额参数
 */
@Data
public class QuerySupAmountParam {

    /**
     * 供应商id
     */
    @NotNull(message = "供应商编号不能为空")
    private Long supplierId;

    /**
     * 签名
     */
    @NotBlank(message = "签名不能为空")
    private String sign;
}
