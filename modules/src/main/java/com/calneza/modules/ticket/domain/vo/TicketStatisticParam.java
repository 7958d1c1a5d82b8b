package com.calneza.modules.ticket.domain.vo;

import com.calneza.common.web.domain.BaseEntity;
import lombok.Data;

/**
 * 话单统计查询参数（时间范围取自 BaseEntity 的 beginTime、endTime）
 */
@Data
public class TicketStatisticParam extends BaseEntity {

    /**
     * 供应商id
     */
    private Long supplierId;
}
