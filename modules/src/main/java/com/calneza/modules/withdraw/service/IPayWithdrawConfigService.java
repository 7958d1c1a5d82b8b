/*
 * Defines how a merchant's withdrawal configuration is found and how a requested amount is checked
 * against it.
 */
package com.calneza.modules.withdraw.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calneza.modules.withdraw.domain.PayWithdrawConfig;

import java.math.BigDecimal;

/**
 * 下发配置接口
 *
 */
public interface IPayWithdrawConfigService extends IService<PayWithdrawConfig>
{
    /**
     * 获取下发配置
     *
     * @param merchantId
     * @return 下发配置数据集合
     */
    public PayWithdrawConfig getWithdrawConfig(Long merchantId);

    /**
     * Signals a rejection by throwing, not by a return value, and expects the config obtained from
     * getWithdrawConfig.
     */
    public void checkMerchantAllowWithdraw(Long merchantId, BigDecimal amount,PayWithdrawConfig config);
}
