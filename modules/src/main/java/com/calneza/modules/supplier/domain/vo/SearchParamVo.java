package com.calneza.modules.supplier.domain.vo;

import com.calneza.common.web.domain.BaseEntity;
import lombok.Data;

/**
 * 话单订单查询参数（时间范围取自 BaseEntity 的 beginTime、endTime）
 */
@Data
public class SearchParamVo extends BaseEntity {

    /**
     * 供应商id，供应商后台由登录信息填入
     */
    private Long supplierId;
}
