/*
 * Applies balance changes to a merchant's money report row and, after each successful change,
 * appends a matching entry to the balance change ledger. Every balance method runs the mapper
 * update first and the ledger insert second, because the ledger derives the old balance from the
 * already-updated amount. The && chains short-circuit, so no ledger entry is written when the
 * update touches no row, and the method then returns false. Redo adjustments also save an admin
 * redo record first and use its id as the business link.
 */
package com.calneza.modules.merchant.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calneza.modules.merchant.domain.PayMerchantMoneyReport;
import com.calneza.modules.merchant.domain.PayMerchantRedoRecord;
import com.calneza.modules.merchant.domain.vo.BusinessVo;
import com.calneza.modules.merchant.mapper.PayMerchantMoneyReportMapper;
import com.calneza.modules.merchant.service.IPayMerchantMoneyChangeRecordService;
import com.calneza.modules.merchant.service.IPayMerchantMoneyReportService;
import com.calneza.modules.merchant.service.IPayMerchantRedoRecordService;

import java.math.BigDecimal;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 商户相关信息Service业务层处理
 */
@Service
public class PayMerchantMoneyReportServiceImpl extends ServiceImpl<PayMerchantMoneyReportMapper, PayMerchantMoneyReport> implements IPayMerchantMoneyReportService
{
    @Autowired
    private IPayMerchantMoneyChangeRecordService merchantMoneyChangeRecordService;
    @Autowired
    private IPayMerchantRedoRecordService merchantRedoRecordService;

    /**
     * 清除数据
     *
     * @return
     */
    @Override
    public int clearDatabase() {
        return baseMapper.clearDatabase();
    }

    /**
     * 当管理员拒绝用户提现时，将提现金额返还到商户账户
     *
     * @param settlementAmount 提现金额
     * @param merchantId 商户id
     * @param businessVo 业务关联
     * @return
     */
    @Override
    public boolean updateAmountByRejectSettlement(BigDecimal settlementAmount, Long merchantId, BusinessVo businessVo) {
        // Credits settlementAmount back and logs it as a positive change; an update that touches
        // no row skips the ledger entry.
        if (baseMapper.updateAmountByRejectSettlement(settlementAmount, merchantId)>0 && merchantMoneyChangeRecordService.insertMoneyChangeRecord(merchantId, settlementAmount, businessVo, "拒绝提现")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 修改商户的校正余额
     *
     * @param redoRecord 商户补单记录
     */
    @Override
    @Transactional
    public boolean updateAmountByRedo(PayMerchantRedoRecord redoRecord) {
        // The record is saved first so its id, read next, can become the ledger business id.
        boolean saved = merchantRedoRecordService.save(redoRecord);
        BusinessVo businessVo = new BusinessVo();
        businessVo.setBusinessId(redoRecord.getRecordId().toString());
        businessVo.setBusinessType("2");
        // The redo money is passed with its sign unchanged to both the report update and the
        // ledger.
        if (saved && baseMapper.updateAmountByRedo(redoRecord.getMoney(), redoRecord.getMerchantId())>0 && merchantMoneyChangeRecordService.insertMoneyChangeRecord(redoRecord.getMerchantId(), redoRecord.getMoney(), businessVo, redoRecord.getRemark())) {
            return true;
        }
        return false;
    }

    /**
     * 根据商户id获取对应的余额信息
     * @param merchantId 商户id
     * @return
     */
    @Override
    public PayMerchantMoneyReport getMerchantMoneyReportByMerchantId(Long merchantId) {
        // Matches on merchant_id through selectOne, which returns null when no row exists; more
        // than one match makes MyBatis-Plus throw.
        return baseMapper.selectOne(new QueryWrapper<PayMerchantMoneyReport>().eq("merchant_id", merchantId));
    }

    /**
     * 管理员确定用户提现后，修改商户余额信息
     * @param changeAmount 变更金额
     * @param merchantId 商户id
     * @param businessVo 业务关联
     * @return
     */
    @Override
    @Transactional
    public boolean updateAmountByWithdraw(BigDecimal changeAmount, Long merchantId, BusinessVo businessVo) {
        // Negated so the ledger records a withdrawal as a negative change, for example 30 becomes
        // -30; the mapper also receives the negated value.
        changeAmount = changeAmount.negate();
        if (baseMapper.updateAmountByWithdraw(changeAmount, merchantId)>0 && merchantMoneyChangeRecordService.insertMoneyChangeRecord(merchantId, changeAmount, businessVo, "用户出款")) {
            return true;
        }
        return false;
    }

    /**
     * 支付成功后，修改商户余额信息表及余额变动记录
     * @param orderAmount 订单金额
     * @param receiptedAmount 入账金额
     * @param merchantId 商户id
     * @param businessVo 业务关联
     * @return
     */
    @Override
    @Transactional
    public boolean updateAmountByPaySuc(BigDecimal orderAmount, BigDecimal receiptedAmount, Long merchantId, BusinessVo businessVo) {
        // Only receiptedAmount reaches the ledger, while orderAmount goes to the report update
        // alone; for example, an order of 100 with 98 received logs +98.
        if (baseMapper.updateAmountByPaySuc(orderAmount, receiptedAmount, merchantId)>0 && merchantMoneyChangeRecordService.insertMoneyChangeRecord(merchantId, receiptedAmount, businessVo, "支付成功")) {
            return true;
        }
        return false;
    }

    /**
     * 用户创建订单成功后，修改商户金额报表相关信息
     * @param orderAmount 订单金额
     * @param merchantId 商户id
     * @return
     */
    @Override
    public boolean updateReportBySendPay(BigDecimal orderAmount, Long merchantId) {
        // Only the report row changes here; no ledger entry is written.
        if (baseMapper.updateReportBySendPay(orderAmount, merchantId)>0 ) {
            return true;
        }
        return false;
    }

    /**
     * 计算已有的所有商户的金额报表总和
     * @return
     */
    @Override
    public Map sumTotalAmount() {
        // Returns the mapper's raw aggregate map over all report rows.
        return baseMapper.sumTotalAmount();
    }
}
