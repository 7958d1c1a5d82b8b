package com.calneza.modules.order.domain.vo;

import lombok.Data;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

/**
 * 商户查单参数
 */
@Data
public class QueryParamVo {

    /**
     * 商户id
     */
    @NotNull(message = "商户编号不能为空")
    private Long merchantId;

    /**
     * 商户单号
     */
    @NotBlank(message = "商户单号不能为空")
    private String orderNo;

    /**
     * 签名
     */
    @NotBlank(message = "签名不能为空")
    private String sign;
}
