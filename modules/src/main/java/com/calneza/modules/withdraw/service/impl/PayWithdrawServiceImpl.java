/*
 * Submits and processes withdrawals against a merchant's money report. A submission checks the
 * config, balance and bank ownership, computes the fee, saves a record in status "1" and then
 * debits the balance. Processing moves a record out of status "1" and, for status "2", credits the
 * money back. Both write methods are transactional, so an unchecked exception in any step rolls
 * back what was written.
 */
package com.calneza.modules.withdraw.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calneza.common.utils.DateUtils;
import com.calneza.common.utils.R;
import com.calneza.common.utils.StringUtils;
import com.calneza.modules.merchant.domain.PayMerchantBank;
import com.calneza.modules.merchant.domain.PayMerchantMoneyReport;
import com.calneza.modules.merchant.domain.vo.BusinessVo;
import com.calneza.modules.merchant.mapper.PayMerchantBankMapper;
import com.calneza.modules.merchant.service.IPayMerchantMoneyReportService;
import com.calneza.modules.withdraw.domain.PayWithdraw;
import com.calneza.modules.withdraw.domain.PayWithdrawConfig;
import com.calneza.modules.withdraw.domain.vo.AdminSettlementTableHeader;
import com.calneza.modules.withdraw.domain.vo.MerchantPageStatement;
import com.calneza.modules.withdraw.mapper.PayWithdrawMapper;
import com.calneza.modules.withdraw.service.IPayWithdrawConfigService;
import com.calneza.modules.withdraw.service.IPayWithdrawService;

import java.math.BigDecimal;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 *  服务实现类
 * </p>
 *
 */
@Service
public class PayWithdrawServiceImpl extends ServiceImpl<PayWithdrawMapper, PayWithdraw> implements IPayWithdrawService {

    @Autowired
    private IPayMerchantMoneyReportService merchantMoneyReportService;
    @Autowired
    private PayMerchantBankMapper merchantBankMapper;
    @Autowired
    private IPayWithdrawConfigService withdrawConfigService;
    /**
     * This is the service's own bean, and it is used to save the new record instead of calling
     * save on this.
     */
    @Autowired
    private IPayWithdrawService withdrawService;

    @Override
    public int clearDataByDate(String beginTime, String endTime) {
        return baseMapper.clearDataByDate(beginTime,endTime);
    }

    @Override
    public int clearDatabase() {
        return baseMapper.clearDatabase();
    }

    @Override
    public BigDecimal sumMoney() {
        return baseMapper.sumMoney();
    }

    /**
     * 下发
     * @param merchantId
     * @param amount
     * @param bankId
     * @param createBy
     * @return
     */
    @Override
    @Transactional
    public R withdrawAmount(Long merchantId, BigDecimal amount, Long bankId, String createBy) {
        //首先判断用户是否能够下发
        PayWithdrawConfig config = withdrawConfigService.getWithdrawConfig(merchantId);
        if(StringUtils.isNull(config)){
            return R.error("配置错误");
        }
        // Throws rather than returning an R, so a closed, out-of-window or out-of-range request
        // surfaces as an exception.
        withdrawConfigService.checkMerchantAllowWithdraw(merchantId,amount,config);
        PayMerchantMoneyReport report = merchantMoneyReportService.getMerchantMoneyReportByMerchantId(merchantId);
        // An amount equal to the balance passes, and the fee is not added because it is taken out
        // of the amount itself.
        if(report.getAmount().compareTo(amount) < 0){
            return R.error("余额不足");
        }
        // Matching both merchant_id and bank_id confirms that the chosen bank account belongs to
        // this merchant.
        PayMerchantBank bank = merchantBankMapper.selectOne(new QueryWrapper<PayMerchantBank>().eq("merchant_id",merchantId).eq("bank_id",bankId));
        if(StringUtils.isNull(bank)){
            return R.error("银行信息错误");
        }
        //计算手续费
        BigDecimal fee = new BigDecimal(0);
        // Type "2" charges a fixed fee, type "1" charges a rate on the amount, and any other type
        // leaves the fee at zero. For example, 1000 at rate 0.01 gives 10.00; the product is not
        // rounded.
        if("2".equals(config.getFeeType())){
            fee = config.getFeeFixed();
        }else if("1".equals(config.getFeeType())){
            fee = amount.multiply(config.getFeeRate());
        }
        //保存下发记录
        PayWithdraw withdraw = new PayWithdraw();
        withdraw.setMerchantId(merchantId);
        withdraw.setFee(fee);
        // The bank row is stored as a JSON snapshot, so later bank edits leave this record
        // unchanged.
        withdraw.setBankData(JSONObject.toJSON(bank).toString());
        withdraw.setMoney(amount);
        // The merchant receives the amount minus the fee, e.g. 1000 - 10.00 = 990.00, while the
        // balance is debited by the full amount.
        withdraw.setRealMoney(amount.subtract(fee));
        withdraw.setStatus("1");
        withdraw.setCreateTime(DateUtils.getNowDate());
        withdraw.setCreateBy(createBy);
        if(withdrawService.save(withdraw)){
            // 更新商户余额
            BusinessVo vo = new BusinessVo();
            // Read after save, relying on MyBatis-Plus filling the generated key into the entity;
            // the balance entry uses business type "1".
            vo.setBusinessId(withdraw.getWithdrawId().toString());
            vo.setBusinessType("1");
            // Debits the full requested amount, which is the same amount a rejection credits back.
            merchantMoneyReportService.updateAmountByWithdraw(amount,merchantId, vo);
            return R.success("申请提现成功!");
        }
        return R.error("提现失败,未知错误!");
    }

    /**
     * 商户提现页面，头部统计
     * @param merchantId
     * @param wrapper
     * @return
     */
    @Override
    public MerchantPageStatement statementByMerchantPage(Long merchantId, QueryWrapper<PayWithdraw> wrapper) {
        // Adds the merchant filter to the caller's wrapper, so the counts cover only this merchant
        // within the caller's other conditions.
        wrapper.eq("merchant_id", merchantId);
        // Any amount total from the query is then replaced by the report's withdrawal total, which
        // ignores the wrapper's filters.
        MerchantPageStatement statement = baseMapper.statementByMerchantPage(wrapper);
        // 总提现金额
        statement.setAmountTotal(merchantMoneyReportService.getMerchantMoneyReportByMerchantId(merchantId).getWithdrawAmountTotal());
        return statement;
    }

    /**
     * 下发处理
     * @param withdraw
     * @return
     */
    @Transactional
    @Override
    public boolean settlementWithdraw(PayWithdraw withdraw) {
        // Only an applied withdrawal (status 1) is handled, once, and only its status and audit
        // fields are written. The refund only happens after the row update succeeds; a failed
        // update leaves the balance untouched.
        PayWithdraw stored = getById(withdraw.getWithdrawId());
        // A concurrent call that has already moved the row out of status "1" makes this update
        // change zero rows. In that case the method returns false without touching the balance.
        if(StringUtils.isNotNull(stored) && update(new UpdateWrapper<PayWithdraw>().set("status", withdraw.getStatus())
                .set("update_by", withdraw.getUpdateBy()).set("update_time", withdraw.getUpdateTime())
                .eq("withdraw_id", stored.getWithdrawId()).eq("status", "1"))){
            //提现失败,退回余额并返回结果
            if("2".equals(withdraw.getStatus())){
                // 商户流水受理失败业务类型 = 5
                BusinessVo businessVo = new BusinessVo();
                businessVo.setBusinessType("5");
                businessVo.setBusinessId(withdraw.getWithdrawId());
                // The refund uses the stored money, the full debited amount, not realMoney.
                merchantMoneyReportService.updateAmountByRejectSettlement(stored.getMoney(), stored.getMerchantId(), businessVo);
            }
            // Returns true for any new status; statuses other than "2" change no balance.
            return true;
        }else{
            return false;
        }
    }

    @Override
    public AdminSettlementTableHeader statisticByAdminTableHeader() {
        // Takes no parameters, so the totals do not follow the admin list's current filters.
        return baseMapper.statisticByAdminTableHeader();
    }


}
