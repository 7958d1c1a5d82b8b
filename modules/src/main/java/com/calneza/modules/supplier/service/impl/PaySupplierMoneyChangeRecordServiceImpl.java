/*
 * Writes and clears the supplier balance-change ledger. insertMoneyChangeRecord does not receive
 * the old balance: it reads the supplier's current balance from the money report table and treats
 * it as the balance after the change, so it must run after the caller has already updated that
 * balance, in the same flow. The two clear methods hand their work straight to mapper statements
 * and return the mapper's count unchanged.
 */
package com.calneza.modules.supplier.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calneza.common.utils.DateUtils;
import com.calneza.modules.merchant.domain.vo.BusinessVo;
import com.calneza.modules.supplier.domain.PaySupplierMoneyChangeRecord;
import com.calneza.modules.supplier.domain.PaySupplierMoneyReport;
import com.calneza.modules.supplier.mapper.PaySupplierMoneyChangeRecordMapper;
import com.calneza.modules.supplier.mapper.PaySupplierMoneyReportMapper;
import com.calneza.modules.supplier.service.IPaySupplierMoneyChangeRecordService;

import java.math.BigDecimal;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 话单余额记录 服务实现类
 * </p>
 */
@Service
public class PaySupplierMoneyChangeRecordServiceImpl extends ServiceImpl<PaySupplierMoneyChangeRecordMapper, PaySupplierMoneyChangeRecord> implements IPaySupplierMoneyChangeRecordService {

    /**
     * 直接读流水统计表（供应商流水统计服务本身依赖本服务，这里不再反向注入服务）
     */
    @Autowired
    private PaySupplierMoneyReportMapper supplierMoneyReportMapper;

    /**
     * 清除供应商余额变更记录
     * @return
     */
    @Override
    public int clearDatabase() {
        // Returns the mapper statement's result as is; no filtering happens in Java.
        return baseMapper.clearDatabase();
    }

    /**
     * 生成余额变动记录（在余额修改之后调用）
     * @param supplierId 供应商id
     * @param money 变动金额（带符号）
     * @param businessVo 业务关联
     * @param remark 备注
     * @return
     */
    @Override
    public boolean insertMoneyChangeRecord(Long supplierId, BigDecimal money, BusinessVo businessVo, String remark) {
        // 调用方已先修改余额（见 updateAmountByRedo），当前余额即变更后余额，变更前余额 = 当前余额 - 变动金额
        PaySupplierMoneyReport report = supplierMoneyReportMapper.selectOne(new QueryWrapper<PaySupplierMoneyReport>().eq("supplier_id", supplierId));
        // The report read above must exist for this supplier, because its amount is used on the
        // next lines to derive both balances.
        PaySupplierMoneyChangeRecord changeRecord = new PaySupplierMoneyChangeRecord();
        changeRecord.setSupplierId(supplierId);
        // Example: a +50 redo leaves the balance at 150, so oldMoney = 150 - 50 = 100; a -30
        // deduction leaving 70 gives oldMoney = 70 - (-30) = 100.
        changeRecord.setOldMoney(report.getAmount().subtract(money));
        changeRecord.setAfterMoney(report.getAmount());
        changeRecord.setChangeMoney(money);
        changeRecord.setBusinessId(businessVo.getBusinessId());
        changeRecord.setBusinessType(businessVo.getBusinessType());
        changeRecord.setCreateTime(DateUtils.getNowDate());
        changeRecord.setRemark(remark);
        // The boolean from save is returned as is, so false means the ledger row was not written
        // even though the balance change already happened.
        return save(changeRecord);
    }

    /**
     * 根据时间清除数据
     * @param beginTime
     * @param endTime
     * @return
     */
    @Override
    public int clearDataByDate(String beginTime, String endTime) {
        // The range strings go to the mapper unchanged; their format must match what its statement
        // expects.
        return baseMapper.clearDataByDate(beginTime, endTime);
    }
}
