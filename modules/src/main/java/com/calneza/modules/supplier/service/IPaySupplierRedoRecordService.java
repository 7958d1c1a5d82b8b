/*
 * Service contract for correction records, offering a total of corrected money plus whole-table
 * and time-range deletes.
 */
package com.calneza.modules.supplier.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calneza.modules.supplier.domain.PaySupplierRedoRecord;

import java.math.BigDecimal;

/**
 * <p>
 * 话单修正记录 服务类
 * </p>
 */
public interface IPaySupplierRedoRecordService extends IService<PaySupplierRedoRecord> {

    int clearDatabase();

    BigDecimal sumRedoMoney();

    int clearDataByDate(String beginTime,String endTime);
}
