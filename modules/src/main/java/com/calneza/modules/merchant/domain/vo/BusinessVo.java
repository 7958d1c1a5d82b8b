package com.calneza.modules.merchant.domain.vo;

import lombok.Data;

/**
 * 供商户记录
 */
@Data
public class BusinessVo {
    /**
     * 业务id
     */
    private String businessId;
    /**
     * 业务类型
     */
    private String businessType;
}
