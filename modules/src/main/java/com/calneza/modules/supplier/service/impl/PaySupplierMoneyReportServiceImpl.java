/*
 * Keeps each supplier's balance row in step with order and correction events and logs change
 * records for them. Order creation and unpaid-expiry refund first read the report to capture the
 * old balance, then apply a signed real amount through the mapper. Only when a row actually
 * changed do they save a record holding the old, change and after amounts. Paid-order expiry
 * updates the report figures and writes no record. A correction saves its redo record, moves the
 * balance, and then hands the logging to the change-record service with business type "3".
 */
package com.calneza.modules.supplier.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calneza.common.utils.DateUtils;
import com.calneza.modules.merchant.domain.vo.BusinessVo;
import com.calneza.modules.supplier.domain.PaySupplierMoneyChangeRecord;
import com.calneza.modules.supplier.domain.PaySupplierMoneyReport;
import com.calneza.modules.supplier.domain.PaySupplierOrder;
import com.calneza.modules.supplier.domain.PaySupplierRedoRecord;
import com.calneza.modules.supplier.mapper.PaySupplierMoneyReportMapper;
import com.calneza.modules.supplier.service.IPaySupplierMoneyChangeRecordService;
import com.calneza.modules.supplier.service.IPaySupplierMoneyReportService;
import com.calneza.modules.supplier.service.IPaySupplierRedoRecordService;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 话单供应商流水统计 服务实现类
 * </p>
 */
@Service
public class PaySupplierMoneyReportServiceImpl extends ServiceImpl<PaySupplierMoneyReportMapper, PaySupplierMoneyReport> implements IPaySupplierMoneyReportService {

    /**
     * This writes the change records that the balance moves leave behind.
     */
    @Autowired
    private IPaySupplierMoneyChangeRecordService supplierMoneyChangeRecordService;

    /**
     * This persists correction records before their money is applied.
     */
    @Autowired
    private IPaySupplierRedoRecordService supplierRedoRecordService;

    @Override
    public int clearDatabase() {
        return baseMapper.clearDatabase();
    }

    @Override
    public PaySupplierMoneyReport getReportBySupplierId(Long supplierId) {
        // getOne fails when several rows match, so the code assumes one report row per supplier,
        // and it returns null when there is none.
        return (PaySupplierMoneyReport) this.getOne((Wrapper) new QueryWrapper().eq("supplier_id", supplierId));
    }

    @Override
    public boolean updateAmountByCreateOrder(PaySupplierOrder paySupplierOrder) {
        // The report is read before the update so that oldMoney holds the balance as it was before
        // the deduction.
        PaySupplierMoneyReport report = getReportBySupplierId(paySupplierOrder.getSupplierId());
        // The amount is negated so that the mapper's update lowers the balance.
        int row = baseMapper.updateAmountByCreateOrder(paySupplierOrder.getRealAmount().negate(), paySupplierOrder.getSupplierId());
        if (row > 0) {
            //供应商扣款-话单分配冻结
            PaySupplierMoneyChangeRecord record = new PaySupplierMoneyChangeRecord();
            record.setSupplierId(paySupplierOrder.getSupplierId());
            record.setOldMoney(report.getAmount());
            record.setChangeMoney(paySupplierOrder.getRealAmount().negate());
            // The after amount is computed from the earlier read, not reloaded from the database;
            // for example, old 100 and real 30 give change -30 and after 70.
            record.setAfterMoney(report.getAmount().subtract(paySupplierOrder.getRealAmount()));
            record.setCreateTime(DateUtils.getNowDate());
            record.setBusinessId(paySupplierOrder.getOrderId());
            // Type 1 marks a creation deduction, while the refund uses 2 and the correction uses
            // 3.
            record.setBusinessType("1");
            record.setRemark("[话单业务]话单创建-收单预扣款");
            // This method has no @Transactional of its own, so the balance update and this save
            // commit together only inside a transaction the caller has opened.
            return supplierMoneyChangeRecordService.save(record);
        }
        // When zero rows were updated, no record is written.
        return false;
    }

    /**
     * The refund and its record commit together, but a false from save is returned rather than
     * thrown, so on its own it does not trigger a rollback.
     */
    @Transactional
    @Override
    public boolean refundByTicketExpire(PaySupplierOrder paySupplierOrder) {
        PaySupplierMoneyReport report = getReportBySupplierId(paySupplierOrder.getSupplierId());
        int row = baseMapper.refundByTicketExpire(paySupplierOrder.getRealAmount(), paySupplierOrder.getSupplierId());
        if (row > 0) {
            //供应商退款-话单过期未支付
            PaySupplierMoneyChangeRecord record = new PaySupplierMoneyChangeRecord();
            record.setSupplierId(paySupplierOrder.getSupplierId());
            record.setOldMoney(report.getAmount());
            record.setChangeMoney(paySupplierOrder.getRealAmount());
            // This mirrors the creation path; for example, old 70 and real 30 give change 30 and
            // after 100.
            record.setAfterMoney(report.getAmount().add(paySupplierOrder.getRealAmount()));
            record.setCreateTime(DateUtils.getNowDate());
            record.setBusinessId(paySupplierOrder.getOrderId());
            record.setBusinessType("2");
            record.setRemark("[话单业务]话单过期-执行退款");
            return supplierMoneyChangeRecordService.save(record);
        }
        return false;
    }

    @Override
    public boolean paySucTicketExpire(PaySupplierOrder paySupplierOrder) {
        //更新流水统计表基本信息
        int row = baseMapper.paySucTicketExpire(paySupplierOrder.getAmount(), paySupplierOrder.getDiscountAmount(), paySupplierOrder.getRealAmount(), paySupplierOrder.getSupplierId());
        // No change record is written for this event, unlike the creation and refund paths; the
        // result is just whether any report row changed.
        if (row > 0) {
            return true;
        }
        return false;
    }

    @Transactional
    @Override
    public boolean updateAmountByRedo(PaySupplierRedoRecord paySupplierRedoRecord) {
        // The record is saved first so that its id can serve as the business id below.
        boolean saved = supplierRedoRecordService.save(paySupplierRedoRecord);
        BusinessVo businessVo = new BusinessVo();
        // This reads recordId after the save and relies on the insert having populated it.
        businessVo.setBusinessId(paySupplierRedoRecord.getRecordId().toString());
        businessVo.setBusinessType("3");
        // Because of short-circuiting, the balance moves only if the record was saved, and the
        // correction money is passed on unchanged.
        if(saved&&baseMapper.updateAmountByRedo(paySupplierRedoRecord.getMoney(),paySupplierRedoRecord.getSupplierId())>0){
            // Logging is delegated with the money, the BusinessVo and the record's remark, so true
            // means all three steps succeeded.
            if(supplierMoneyChangeRecordService.insertMoneyChangeRecord(paySupplierRedoRecord.getSupplierId(),
                    paySupplierRedoRecord.getMoney(),businessVo,paySupplierRedoRecord.getRemark())){
                return true;
            }
        }
        return false;
    }

    @Override
    public Map sumTotalAmount() {
        // The untyped Map comes straight from the mapper, whose query decides its keys.
        return baseMapper.sumTotalAmount();
    }
}
