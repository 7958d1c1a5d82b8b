/*
 * Mapper for supplier balance-change records that adds whole-table and time-range deletes to the
 * inherited CRUD.
 */
package com.calneza.modules.supplier.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calneza.modules.supplier.domain.PaySupplierMoneyChangeRecord;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

/**
 * <p>
 * 话单余额记录 Mapper 接口
 * </p>
 */
@Component
public interface PaySupplierMoneyChangeRecordMapper extends BaseMapper<PaySupplierMoneyChangeRecord> {

    int clearDatabase();

    /**
     * Both bounds are strings bound by the names beginTime and endTime, and the result is an
     * affected row count.
     */
    int clearDataByDate(@Param("beginTime") String beginTime,@Param("endTime") String endTime);
}
