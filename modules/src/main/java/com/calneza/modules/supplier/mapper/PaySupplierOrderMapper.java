/*
 * Mapper for supplier orders, offering time-range and whole-table deletes, a search listing driven
 * by SearchParamVo and an untyped Map of figures for the admin home panel.
 */
package com.calneza.modules.supplier.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calneza.modules.supplier.domain.PaySupplierOrder;
import com.calneza.modules.supplier.domain.vo.SearchParamVo;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

/**
 * <p>
 * 话单订单 Mapper 接口
 * </p>
 */
@Component
public interface PaySupplierOrderMapper extends BaseMapper<PaySupplierOrder> {

    /**
     * The bounds arrive as strings named beginTime and endTime.
     */
    int clearDataByDate(@Param("beginTime")String beginTime,@Param("endTime") String endTime);

    int clearDatabase();

    List<PaySupplierOrder> listTicketAndOrder(SearchParamVo search);

    Map statisticByAdminHomePanel();
}
