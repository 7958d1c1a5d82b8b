package com.calneza.modules.merchant.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calneza.common.utils.DateUtils;
import com.calneza.modules.merchant.domain.PayMerchantMoneyChangeRecord;
import com.calneza.modules.merchant.domain.PayMerchantMoneyReport;
import com.calneza.modules.merchant.domain.vo.BusinessVo;
import com.calneza.modules.merchant.mapper.PayMerchantMoneyChangeRecordMapper;
import com.calneza.modules.merchant.service.IPayMerchantMoneyChangeRecordService;
import com.calneza.modules.merchant.service.IPayMerchantMoneyReportService;

import java.math.BigDecimal;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 商户余额变动记录Service业务层处理
 */
@Service
public class PayMerchantMoneyChangeRecordServiceImpl extends ServiceImpl<PayMerchantMoneyChangeRecordMapper, PayMerchantMoneyChangeRecord> implements IPayMerchantMoneyChangeRecordService
{
    @Autowired
    private IPayMerchantMoneyReportService merchantMoneyReportService;

    /**
     * 根据时间清除数据
     * @param beginTime
     * @param endTime
     * @return
     */
    @Override
    public int clearDataByDate(String beginTime, String endTime) {
        return baseMapper.clearDataByDate(beginTime, endTime);
    }

    /**
     * 清除支付金额改动记录
     * @return
     */
    @Override
    public int clearDatabase() {
        return baseMapper.clearDatabase();
    }

    /**
     * 生成余额变动记录
     * @param merchantId 商户id
     * @param changeMoney 变动金额
     * @param businessVo 业务关联
     * @param remark 备注
     * @return
     */
    @Override
    public boolean insertMoneyChangeRecord(Long merchantId, BigDecimal changeMoney, BusinessVo businessVo, String remark) {
        // Reads the current balance before building the record, so the caller must run this after
        // its balance update. The record then shows the balance after that update as old money.
        PayMerchantMoneyReport report = merchantMoneyReportService.getMerchantMoneyReportByMerchantId(merchantId);
        PayMerchantMoneyChangeRecord changeRecord = new PayMerchantMoneyChangeRecord();
        changeRecord.setMerchantId(merchantId);
        // A merchant without a report row gives a null report here and a NullPointerException.
        changeRecord.setOldMoney(report.getAmount());
        // After money is derived as old plus change, not read back; for example, 100.00 with a
        // change of -30.00 gives 70.00.
        changeRecord.setAfterMoney(report.getAmount().add(changeMoney));
        // businessVo must not be null; both of its fields are copied as they are.
        changeRecord.setBusinessId(businessVo.getBusinessId());
        changeRecord.setBusinessType(businessVo.getBusinessType());
        changeRecord.setChangeMoney(changeMoney);
        changeRecord.setCreateTime(DateUtils.getNowDate());
        changeRecord.setRemark(remark);
        return save(changeRecord);
    }
}
