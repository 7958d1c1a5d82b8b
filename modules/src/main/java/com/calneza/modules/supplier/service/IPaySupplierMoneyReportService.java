/*
 * Service contract for supplier money reports. Each update reports whether the balance row
 * changed, and the create-order and expiry-refund paths also write a change record.
 */
package com.calneza.modules.supplier.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calneza.modules.supplier.domain.PaySupplierMoneyReport;
import com.calneza.modules.supplier.domain.PaySupplierOrder;
import com.calneza.modules.supplier.domain.PaySupplierRedoRecord;

import java.util.Map;

/**
 * <p>
 * 话单供应商流水统计 服务类
 * </p>
 */
public interface IPaySupplierMoneyReportService extends IService<PaySupplierMoneyReport> {

    int clearDatabase();

    PaySupplierMoneyReport getReportBySupplierId(Long supplierId);

    /**
     * This deducts the order's real amount from the supplier's balance.
     */
    boolean updateAmountByCreateOrder(PaySupplierOrder paySupplierOrder);

    boolean refundByTicketExpire(PaySupplierOrder paySupplierOrder);

    boolean paySucTicketExpire(PaySupplierOrder paySupplierOrder);

    /**
     * The correction record passed in is itself persisted before the balance is adjusted.
     */
    boolean updateAmountByRedo(PaySupplierRedoRecord paySupplierRedoRecord);

    Map sumTotalAmount();
}
