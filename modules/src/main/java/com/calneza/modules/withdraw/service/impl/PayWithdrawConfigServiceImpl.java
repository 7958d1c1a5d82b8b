/*
 * Resolves which withdrawal configuration applies to a merchant and validates a request against
 * it. The merchant's own row is preferred, and the row stored under merchant id 0 serves as the
 * shared fallback. The check rejects by throwing BaseException. It tests the status flag first,
 * then the allowed time window, then the amount range.
 */
package com.calneza.modules.withdraw.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calneza.common.exception.BaseException;
import com.calneza.common.utils.DateUtils;
import com.calneza.common.utils.StringUtils;
import com.calneza.modules.withdraw.domain.PayWithdrawConfig;
import com.calneza.modules.withdraw.mapper.PayWithdrawConfigMapper;
import com.calneza.modules.withdraw.service.IPayWithdrawConfigService;

import java.math.BigDecimal;
import java.util.Date;

import org.springframework.stereotype.Service;

@Service
public class PayWithdrawConfigServiceImpl extends ServiceImpl<PayWithdrawConfigMapper, PayWithdrawConfig> implements IPayWithdrawConfigService {

    @Override
    public PayWithdrawConfig getWithdrawConfig(Long merchantId) {
        PayWithdrawConfig payWithdrawConfig = baseMapper.selectOne(new QueryWrapper<PayWithdrawConfig>().eq("merchant_id",merchantId));
        // When no merchant-specific row exists, it falls back to the default row keyed by 0. If
        // that row is missing too, null is returned, and withdrawAmount turns that into a
        // configuration error.
        if(StringUtils.isNull(payWithdrawConfig)){
            payWithdrawConfig = baseMapper.selectOne(new QueryWrapper<PayWithdrawConfig>().eq("merchant_id",0));
        }
        return payWithdrawConfig;
    }

    @Override
    public void checkMerchantAllowWithdraw(Long merchantId, BigDecimal amount, PayWithdrawConfig config) {
        if("1".equals(config.getStatus())){
            throw new BaseException("提现功能已关闭");
        }
        Date nowDate = DateUtils.getNowDate();
        // The window is enforced only when at least one bound is set; with both null, any time
        // passes.
        if(StringUtils.isNotNull(config.getAllowDateStart()) || StringUtils.isNotNull(config.getAllowDateEnd())){
            boolean effectiveDate = DateUtils.isEffectiveDate(nowDate, config.getAllowDateStart(), config.getAllowDateEnd());
            if(!effectiveDate){
                throw new BaseException("不在下发时间段");
            }
        }
        // Both limits are inclusive. With min 100 and max 5000, amounts of 100 and 5000 pass,
        // while 99.99 and 5000.01 throw.
        if(amount.compareTo(config.getMinMoney()) < 0 || amount.compareTo(config.getMaxMoney()) > 0){
            throw new BaseException("金额错误");
        }
    }
}
