/*
 * Keeps the ledger of merchant balance changes: each entry stores the amount, the balance before
 * and after, the linked business id and type, and a remark. It reads the current balance from the
 * money report service, which also calls back here after each balance update, so the two services
 * depend on each other. The date-based and full clearing calls go straight to the mapper.
 */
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
        // 调用方已先修改余额，当前余额即变更后余额，变更前余额 = 当前余额 - 变动金额
        PayMerchantMoneyReport report = merchantMoneyReportService.getMerchantMoneyReportByMerchantId(merchantId);
        // A report row must exist for merchantId; with none, report is null and the getAmount call
        // throws.
        PayMerchantMoneyChangeRecord changeRecord = new PayMerchantMoneyChangeRecord();
        changeRecord.setMerchantId(merchantId);
        // Worked case: a balance of 150 after a change of +50 gives an old balance of 100; a
        // withdrawal of -30 leaving 70 gives old = 70 - (-30) = 100.
        changeRecord.setOldMoney(report.getAmount().subtract(changeMoney));
        changeRecord.setAfterMoney(report.getAmount());
        // businessVo must not be null; its id and type are stored unchanged.
        changeRecord.setBusinessId(businessVo.getBusinessId());
        changeRecord.setBusinessType(businessVo.getBusinessType());
        changeRecord.setChangeMoney(changeMoney);
        changeRecord.setCreateTime(DateUtils.getNowDate());
        changeRecord.setRemark(remark);
        return save(changeRecord);
    }
}
