/*
 * Mapper for balance correction records that adds a total of corrected money and two kinds of
 * delete to the inherited CRUD.
 */
package com.calneza.modules.supplier.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calneza.modules.supplier.domain.PaySupplierRedoRecord;

import java.math.BigDecimal;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

/**
 * <p>
 * 话单修正记录 Mapper 接口
 * </p>
 */
@Component
public interface PaySupplierRedoRecordMapper extends BaseMapper<PaySupplierRedoRecord> {

    int clearDatabase();

    BigDecimal sumRedoMoney();

    /**
     * The bounds are strings bound by the names beginTime and endTime, and the result is an
     * affected row count.
     */
    int clearDataByDate(@Param("beginTime") String beginTime, @Param("endTime") String endTime);
}
