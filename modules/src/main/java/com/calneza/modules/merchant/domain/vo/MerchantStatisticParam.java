package com.calneza.modules.merchant.domain.vo;

import com.calneza.common.web.domain.BaseEntity;
import lombok.Data;

/**
 * 商户日统计查询参数（时间范围取自 BaseEntity 的 beginTime、endTime）
 */
@Data
public class MerchantStatisticParam extends BaseEntity {

    /**
     * 商户id
     */
    private Long merchantId;
}
