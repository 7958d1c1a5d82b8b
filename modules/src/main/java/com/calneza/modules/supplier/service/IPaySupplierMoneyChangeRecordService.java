/*
 * Service contract for balance-change records, offering bulk deletes and a helper that logs a
 * single change.
 */
package com.calneza.modules.supplier.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calneza.modules.merchant.domain.vo.BusinessVo;
import com.calneza.modules.supplier.domain.PaySupplierMoneyChangeRecord;

import java.math.BigDecimal;

/**
 * <p>
 * 话单余额记录 服务类
 * </p>
 */
public interface IPaySupplierMoneyChangeRecordService extends IService<PaySupplierMoneyChangeRecord> {

    int clearDatabase();

    /**
     * The report service calls this after a correction, passing the corrected money, a BusinessVo
     * with the redo record id and type "3", and the record's remark.
     */
    boolean insertMoneyChangeRecord(Long supplierId, BigDecimal money,BusinessVo businessVo,String remark);

    int clearDataByDate(String beginTime,String endTime);
}
